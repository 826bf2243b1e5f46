/*
 * Robolectric tests that drive the banking screens through their own views and check the results.
 * Most tests register a phone and account with the TestSupport helpers, start an activity, type
 * into fields and click its buttons. They then assert on the text returned by reply(), on dialogs,
 * toasts, started intents and the row counts of the card and fbl tables. Expected balances come
 * from GATEWAY.balanceOf, so the tests track whatever the gateway holds instead of fixed amounts.
 * transferOut creates known transactions for the statement tests.
 */
package com.raldezo.ui;

import static com.raldezo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.helper.DBHelper;
import com.raldezo.models.FBL;
import com.raldezo.models.ModelException;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Banking: main menu balance, check balance, statements, cheque book, accounts, beneficiaries. */
@RunWith(RobolectricTestRunner.class)
public class BankingTest {

    /**
     * Shared by transferOut, which pairs it with bank id "10", and by the beneficiary tests, which
     * pick the bank by name. The account, the id and the picked bank must refer to the same bank,
     * or the holder name and saved bank asserted later would not match.
     */
    private static final String OTHER_BANK_ACCOUNT = "0567891234"; // CHIOMA OKAFOR at GTBANK (058, bank id 10)

    /** Sends amount from the registered account to the other bank's account, as the transfer screen does. */
    private static void transferOut(String amount) {
        // The bank goes in as the id string under "bankSelected", not as the bank's display name.
        Intent intent = new Intent(app(), FundTransToBankAcnt.class)
                .putExtra("numberSelected", OTHER_BANK_ACCOUNT).putExtra("bankSelected", "10");
        // An explicit intent is passed so the extras are present when the screen is created.
        FundTransToBankAcnt transfer = start(FundTransToBankAcnt.class, intent);
        type(transfer, R.id.editBeneficiaryNum, "08031112222");
        type(transfer, R.id.editAmount, amount);
        type(transfer, R.id.editPin, "1234");
        transfer.findViewById(R.id.btnSend).performClick();
        // confirm() comes before reply(). Asserting "successful" here makes a refused transfer
        // fail inside the helper, not later as a missing statement line.
        confirm();
        assertTrue(reply().contains("successful"));
    }

    @Test
    public void mainMenuShowsTheRefreshedBalanceAndOpensItsNineRows() {
        register("08035100001", "0456789123", "1234", "secret");
        // Registration leads straight to the main menu, so next() picks up the activity it started
        // instead of starting a new one.
        MainMenuActivity menu = next(MainMenuActivity.class);
        // The balance label and the "Balance Updated" toast are checked only after settle(), which
        // lets the refresh finish.
        settle();
        TextView balance = (TextView) menu.findViewById(R.id.tv_bal_amount);
        assertEquals("\u20a6" + naira(GATEWAY.balanceOf("0456789123")), balance.getText().toString());
        assertEquals("Balance Updated", ShadowToast.getTextOfLatestToast());

        menu.findViewById(R.id.iv_refresh).performClick();
        // The refresh click replaces the as-of label with the progress text at once, before any
        // reply arrives.
        assertEquals("Updating balance...", ((TextView) menu.findViewById(R.id.tv_as_ofdate)).getText().toString());
        settle();
        // Only the "As at " prefix is checked, because the time that follows changes on every run.
        assertTrue(((TextView) menu.findViewById(R.id.tv_as_ofdate)).getText().toString().startsWith("As at "));

        // Order matters: clicking row i must open screens[i], so this array mirrors the menu rows
        // from top to bottom.
        Class<?>[] screens = {BankingMenuListActivity.class, SendMoneyMenuListActivity.class, BuyAirtimeActivity.class,
                BillPaymentMenuListActivity.class, ReceiveMoneyMenuListActivity.class, LoanActivity.class,
                SecurityMenuListActivity.class, SettingsMenuListActivity.class, ServiceMenuListActivity.class};
        ListView list = menu.getListView();
        assertEquals(screens.length, list.getCount());
        for (int i = 0; i < screens.length; i++) {
            // A null view and id 0 are enough here, since only the position is used to choose the
            // screen.
            list.performItemClick(null, i, 0);
            // getNextStartedActivity consumes the intent it returns, so each loop pass sees only
            // the start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void checkBalanceShowsTheBalanceOfTheChosenAccount() {
        register("08035100002", "0456789123", "1234", "secret");
        BankingMenuListActivity banking = start(BankingMenuListActivity.class);
        // Row 1 of the banking menu opens the balance check; other tests use row 2 for
        // beneficiaries.
        banking.getListView().performItemClick(null, 1, 0);
        CheckBalanceActivity check = next(CheckBalanceActivity.class);
        type(check, R.id.editPin, "1234");
        check.findViewById(R.id.btnSend).performClick();
        confirm();
        // The expected text holds the account number, the holder's name in parentheses, "NGN" and
        // the gateway balance formatted by naira().
        assertEquals("Balance of account 0456789123 (TUNDE BAKARE): NGN" + naira(GATEWAY.balanceOf("0456789123")), reply());
    }

    @Test
    public void aShortPinIsRefusedBeforeAnyRequest() {
        register("08035100003", "0456789123", "1234", "secret");
        // Clears the starts left over from registration, so the assertNull below sees only what
        // the short PIN causes.
        shadowOf(app()).clearNextStartedActivities();
        // All three screens share the editPin and btnSend ids, so one loop can drive each of them.
        for (Class<? extends Activity> cls : new Class[]{CheckBalanceActivity.class, StatementsActivity.class, RequestChequeBookActivity.class}) {
            Activity screen = start(cls);
            // A two-digit PIN is refused; the four-digit "1234" used elsewhere is accepted.
            type(screen, R.id.editPin, "12");
            screen.findViewById(R.id.btnSend).performClick();
            // The refusal shows without confirm(), and the next line checks that no activity was
            // started.
            assertEquals(screen.getString(R.string.invalidPinMsg), reply());
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
    }

    @Test
    public void statementsListTheAccountsTransactions() {
        register("08035100004", "0345678912", "1234", "secret");
        // Makes a debit of 100.50 so the statement has a known line to look for.
        transferOut("100.50");
        StatementsActivity statements = start(StatementsActivity.class);
        type(statements, R.id.editPin, "1234");
        // Unlike transferOut, no confirm() is needed: the click leads straight to the statement
        // dialog.
        statements.findViewById(R.id.btnSend).performClick();
        String message = reply();
        // The title is "Mini-Statements for B-" followed by the account number.
        assertEquals("Mini-Statements for B-0345678912", shadowOf(dialog()).getTitle().toString());
        // Lines read like "MMM, dd" (US locale), two spaces, "NGN", two spaces, then the amount.
        // LocalDate.now() matches because the transfer was just made on the same day.
        assertTrue(message, message.contains(LocalDate.now().format(DateTimeFormatter.ofPattern("MMM, dd", Locale.US)) + "  NGN  100.50"));

        // Without the phone-state permission the statement is still asked for, with no device id.
        transferOut("2.50");
        // The permission is refused both for the app and in the TelephonyManager shadow, so either
        // permission check sees it missing.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // Reuses the same screen, whose PIN field still holds "1234" from the first request.
        statements.findViewById(R.id.btnSend).performClick();
        // The newer 2.50 transfer is listed, which shows that a fresh request was still sent
        // without the device id.
        assertTrue(reply().contains("NGN  2.50"));
    }

    @Test
    public void miniStatementAsksForThePinAndShowsTheStatement() {
        register("08035100005", "0345678912", "1234", "secret");
        transferOut("20.25");
        Activity screen = start(BankingMenuListActivity.class);
        // Calls the static entry directly with the prefixed account name and the app's
        // international phone number, skipping the statement screen.
        MiniStmnt.showStOrError(screen, "ABMFB-0345678912", app().intNatPhoneNum);
        settle();
        AlertDialog pinDialog = dialog();
        // The PIN dialog's positive button stays disabled until a PIN is entered.
        assertFalse(pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((EditText) pinDialog.findViewById(R.id.user__pin)).setText("1234");
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The statement arrives asynchronously, so the test waits until a different dialog has
        // replaced the PIN dialog, comparing by identity.
        waitUntil(() -> dialog() != null && dialog() != pinDialog);
        assertEquals("Mini-Statements for B-0345678912", shadowOf(dialog()).getTitle().toString());
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().contains("NGN  20.25"));
    }

    @Test
    public void miniStatementOfAnUnknownAccountShowsTheGatewaysMessage() {
        register("08035100006", "0345678912", "1234", "secret");
        Activity screen = start(BankingMenuListActivity.class);
        // 0999999999 is an account the gateway does not know.
        MiniStmnt.showStOrError(screen, "ABMFB-0999999999", app().intNatPhoneNum);
        settle();
        AlertDialog pinDialog = dialog();
        ((EditText) pinDialog.findViewById(R.id.user__pin)).setText("1234");
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The error comes as a support-library AlertDialog, a different class from the framework
        // AlertDialog used for the PIN. This lets the wait end only when the error dialog appears.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog failure = ShadowDialog.getLatestDialog();
        assertTrue(failure.isShowing());
        assertTrue(((TextView) failure.findViewById(android.R.id.message)).getText().toString().contains("not registered"));
    }

    @Test
    public void chequeBookRequestIsSentAndMailed() {
        register("08035100007", "0456789123", "1234", "secret");
        RequestChequeBookActivity cheque = start(RequestChequeBookActivity.class);
        // pick() selects the spinner entry by its displayed text.
        pick(cheque, R.id.spinnerBranch, "Market Road Branch");
        type(cheque, R.id.editChequeNum, "50");
        type(cheque, R.id.editPin, "1234");
        cheque.findViewById(R.id.btnSend).performClick();
        // The mail intent is started by the send click itself, before confirm(), so it is read
        // first.
        Intent mail = shadowOf(app()).getNextStartedActivity();
        assertEquals("mailto:customercare@bank.example", mail.getDataString());
        // The body holds the branch, a blank line, the leaves label and the count, each separated
        // by a newline.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Market Road Branch\n\nNumber of Cheque Leaves:\n50"));
        confirm();
        // startsWith is used because more text follows the confirmation sentence.
        assertTrue(reply().startsWith("Cheque book request for account 0456789123 received successfully."));
    }

    @Test
    public void accountsAreAddedViewedAndDeleted() {
        register("08035100008", "0456789123", "1234", "secret");
        AccountManageMenuListActivity accounts = start(AccountManageMenuListActivity.class);
        // Rows of the account menu as used here: 0 add, 1 delete, 2 view.
        accounts.getListView().performItemClick(null, 0, 0);
        AddAccountActivity add = next(AddAccountActivity.class);
        type(add, R.id.editAccountNum, "0234567891");
        add.findViewById(R.id.btnSend).performClick();
        confirm();
        assertTrue(reply().contains("added successfully"));
        // Two card rows: the registered account plus the one just added.
        assertEquals(2, rows("card"));

        accounts.getListView().performItemClick(null, 2, 0);
        ListView view = next(ViewMyAccountActivity.class).getListView();
        // The newly added account is listed first, ahead of the registered one.
        assertEquals("ABMFB-0234567891", view.getItemAtPosition(0));
        assertEquals("ABMFB-0456789123", view.getItemAtPosition(1));

        accounts.getListView().performItemClick(null, 1, 0);
        DeleteAccountActivity delete = next(DeleteAccountActivity.class);
        // The added account is deleted, so the registered account stays.
        pick(delete, R.id.spinnerAccountName, "ABMFB-0234567891");
        type(delete, R.id.editPin, "1234");
        delete.findViewById(R.id.btnSend).performClick();
        confirm();
        assertTrue(reply().contains("deleted successfully"));
        assertEquals(1, rows("card"));
    }

    @Test
    public void accountRequestsCarryTheUsersPinAndEveryCardIsListed() throws Exception {
        // The PIN 5678 differs from the 1234 used elsewhere, so the payload checks prove that the
        // user's own PIN is sent.
        register("08050200001", "0456789123", "5678", "secret");
        // The same account number is added twice and both adds succeed, which gives three rows
        // later.
        for (int i = 0; i < 2; i++) {
            AddAccountActivity add = start(AddAccountActivity.class);
            type(add, R.id.editAccountNum, "0234567891");
            add.findViewById(R.id.btnSend).performClick();
            // The payload is checked right after the click, before confirm(). It must end with a
            // space and the PIN scrambled with the current OTP.
            assertTrue(app().payLoad.endsWith(" " + app().encryption.scramblePin("5678", app().OTP)));
            confirm();
            assertTrue(reply().contains("added successfully"));
        }
        // Three rows: the registered account plus the two adds.
        assertEquals(3, start(ViewMyAccountActivity.class).getListView().getCount());

        DeleteAccountActivity delete = start(DeleteAccountActivity.class);
        pick(delete, R.id.spinnerAccountName, "ABMFB-0234567891");
        type(delete, R.id.editPin, "5678");
        delete.findViewById(R.id.btnSend).performClick();
        // The delete payload carries the chosen account name, then the scrambled PIN, separated by
        // spaces.
        assertTrue(app().payLoad.endsWith(" ABMFB-0234567891 " + app().encryption.scramblePin("5678", app().OTP)));
        // A Card whose name contains a space is processed directly; the payload carries the name
        // with the space replaced by an underscore.
        new com.raldezo.models.Card("Ada Obi", null, "5678").processDeleteAccount("deleteAccount", app());
        assertTrue(app().payLoad.contains(" Ada_Obi "));
    }

    @Test
    public void accountChecksAndARefusedAddLeaveTheCardsUnchanged() {
        register("08035100009", "0456789123", "1234", "secret");
        AddAccountActivity add = start(AddAccountActivity.class);
        // A five-digit account is refused locally with the validation message; no confirm() takes
        // place.
        type(add, R.id.editAccountNum, "12345");
        add.findViewById(R.id.btnSend).performClick();
        assertEquals(add.getString(R.string.changeSetupValidationMsgAccount), reply());

        // The number is well formed, so it reaches the gateway, which does not know it.
        type(add, R.id.editAccountNum, "0999999999");
        add.findViewById(R.id.btnSend).performClick();
        confirm();
        assertTrue(reply().contains("not registered"));
        // The refused add leaves only the registered card.
        assertEquals(1, rows("card"));

        DeleteAccountActivity delete = start(DeleteAccountActivity.class);
        // No spinner pick is made: with a single account, deleting is refused by a toast and the
        // table is unchanged.
        type(delete, R.id.editPin, "1234");
        delete.findViewById(R.id.btnSend).performClick();
        assertEquals("Sorry, there must be one account left!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("card"));
    }

    @Test
    public void beneficiaryIsVerifiedSavedListedAndDeleted() {
        register("08035100010", "0456789123", "1234", "secret");
        BankingMenuListActivity banking = start(BankingMenuListActivity.class);
        // Row 2 of the banking menu opens the beneficiary screen.
        banking.getListView().performItemClick(null, 2, 0);
        AddFblActivity fbl = next(AddFblActivity.class);
        pick(fbl, R.id.spinnerBank, "GTBANK");
        type(fbl, R.id.editBeneficiaryNum, OTHER_BANK_ACCOUNT);
        // Verify asks the gateway for the holder; the reply is the name, a space and the account
        // number.
        fbl.findViewById(R.id.btnVerify).performClick();
        assertEquals("CHIOMA OKAFOR " + OTHER_BANK_ACCOUNT, reply());
        // Clicking OK copies the verified name into the name field.
        clickDialog("OK");
        assertEquals("CHIOMA OKAFOR", ((EditText) fbl.findViewById(R.id.editBeneficiaryName)).getText().toString());

        fbl.findViewById(R.id.btnSend).performClick();
        confirm();
        assertEquals("Beneficiary details added successfully!", reply());
        assertEquals(1, rows("fbl"));

        // A fresh start of the screen reads the saved beneficiaries into its list.
        fbl = start(AddFblActivity.class);
        ListView list = (ListView) fbl.findViewById(android.R.id.list);
        assertEquals(1, list.getCount());
        // The long-click listener is invoked directly with a null view, position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        clickDialog("Yes");
        assertEquals(0, rows("fbl"));
        // The same list shows zero rows once the row is deleted, so it is refreshed without a
        // restart.
        assertEquals(0, list.getCount());
    }

    @Test
    public void beneficiaryChecksAndARefusedVerifyLeaveTheNameEmpty() {
        register("08035100011", "0456789123", "1234", "secret");
        AddFblActivity fbl = start(AddFblActivity.class);
        // Five digits trigger the ten-digit message before any request is made.
        type(fbl, R.id.editBeneficiaryNum, "05678");
        fbl.findViewById(R.id.btnVerify).performClick();
        assertEquals("Please enter 10 digits beneficiary account number.", reply());

        type(fbl, R.id.editBeneficiaryNum, OTHER_BANK_ACCOUNT);
        // The earlier verify failed, so the name field is empty and Send is refused for the
        // missing name.
        fbl.findViewById(R.id.btnSend).performClick();
        assertEquals("Please enter beneficiary name.", reply());

        // The account is held at a different bank, so verifying against this bank fails.
        pick(fbl, R.id.spinnerBank, "ACCESS BANK");
        fbl.findViewById(R.id.btnVerify).performClick();
        assertTrue(reply().startsWith("Transaction failed."));
        clickDialog("BACK");
        // BACK on the failure dialog leaves the name empty, and nothing is saved.
        assertEquals("", ((EditText) fbl.findViewById(R.id.editBeneficiaryName)).getText().toString());
        assertEquals(0, rows("fbl"));
    }

    @Test
    public void beneficiaryIsConfirmedWithoutACardRow() {
        // With no card row, Send still reaches the confirmation dialog; only its btnSure button is
        // checked.
        AddFblActivity fbl = start(AddFblActivity.class); // no card row before registration
        type(fbl, R.id.editBeneficiaryNum, OTHER_BANK_ACCOUNT);
        type(fbl, R.id.editBeneficiaryName, "CHIOMA OKAFOR");
        fbl.findViewById(R.id.btnSend).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnSure));
    }

    @Test
    public void beneficiaryScreenWithoutBanksAsksForABank() {
        register("08050230002", "0456789123", "1234", "secret");
        DBHelper db = new DBHelper(app());
        // Emptying the bank table leaves the spinner with no bank. The helper database is closed
        // before the screen starts.
        db.getSQLiteDatabase().execSQL("DELETE FROM bank");
        db.close();
        AddFblActivity fbl = start(AddFblActivity.class);
        type(fbl, R.id.editBeneficiaryNum, OTHER_BANK_ACCOUNT);
        type(fbl, R.id.editBeneficiaryName, "CHIOMA OKAFOR");
        fbl.findViewById(R.id.btnSend).performClick();
        assertEquals("Please select the bank.", reply());
        // PROCEED dismisses the message so the next click shows a fresh one.
        clickDialog("PROCEED");
        fbl.findViewById(R.id.btnVerify).performClick();
        // Verify is refused with the same message as Send when no bank can be selected.
        assertEquals("Please select the bank.", reply());
    }

    @Test
    public void failedBeneficiaryReadsShowEmptyLists() {
        // Replaces the app's beneficiary model with one that throws on any category read.
        app().beneficiary = new FBL() {
            @Override
            public List<String[]> getBeneficiaryByCategory(Context context, String category) throws ModelException {
                throw new ModelException("read failed");
            }
        };
        // Both screens that list beneficiaries catch the failure and show an empty list.
        assertEquals(0, ((ListView) start(AddFblActivity.class).findViewById(android.R.id.list)).getCount());
        Intent intent = new Intent(app(), DisplayFBLActivity.class).putExtra("category", "Account");
        assertEquals(0, start(DisplayFBLActivity.class, intent).getListView().getCount());
    }

    @Test
    public void savedBeneficiaryIsPickedIntoTheTransferScreenWithItsBank() {
        register("08035100012", "0456789123", "1234", "secret");
        AddFblActivity fbl = start(AddFblActivity.class);
        pick(fbl, R.id.spinnerBank, "GTBANK");
        type(fbl, R.id.editBeneficiaryNum, OTHER_BANK_ACCOUNT);
        type(fbl, R.id.editBeneficiaryName, "CHIOMA OKAFOR");
        fbl.findViewById(R.id.btnSend).performClick();
        confirm();
        reply();

        // Started without extras, so the bank and account fields come only from the saved
        // beneficiary.
        FundTransToBankAcnt transfer = start(FundTransToBankAcnt.class);
        // The add image opens the list of saved beneficiaries.
        transfer.findViewById(R.id.imgVwAddButton).performClick();
        DisplayFBLActivity saved = next(DisplayFBLActivity.class);
        // Picking row 0 starts the transfer screen again, with the saved bank selected and the
        // account filled in.
        saved.getListView().performItemClick(null, 0, 0);
        transfer = next(FundTransToBankAcnt.class);
        assertEquals("GTBANK", ((Spinner) transfer.findViewById(R.id.spinnerBank)).getSelectedItem());
        assertEquals(OTHER_BANK_ACCOUNT, ((EditText) transfer.findViewById(R.id.editBeneficiaryAcnt)).getText().toString());
    }
}
