/*
 * Exercises the fund-transfer screens: bank account with name check, saved beneficiaries, card,
 * mobile and cardless cash, plus the empty transfer menu. Each test fills the screens through the
 * shared helpers, passes the confirmation step, and checks the reply text against the gateway's
 * balances and the local tables. Balances are kept in hundredths, so a transfer of NGN2,500.00
 * moves 250000. Tests that expect no navigation clear Robolectric's started-intent queue first.
 * Beneficiaries are saved directly through FtBenificiaries, so the saved-list tests do not depend
 * on a completed transfer.
 */
package com.raldezo.ui;

import static com.raldezo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.raldezo.models.FtBenificiaries;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Transfers: to a bank account, to saved beneficiaries, to a card, to a mobile; the empty transfer menu. */
@RunWith(RobolectricTestRunner.class)
public class TransfersTest {

    private static final String ACCOUNT = "0456789123"; // TUNDE BAKARE, the registered account
    private static final String PAYEE = "0234567891"; // EMEKA NWANKWO, same bank (755)
    private static final String CARD = "5399412345678901"; // EMEKA NWANKWO's prepaid card in the stand-in's ledger

    /**
     * Reads the text of a TextView or any subclass, such as an EditText, by id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Saves a bank beneficiary as the transfer screen's save dialog does. */
    private static void saveBeneficiary(String mobile) {
        // 501 is the key the beneficiary is stored under; the saved-list test reads it back with
        // getRequestedBenificiaries(501, ...). The mobile may be empty, which the validation test
        // relies on.
        new FtBenificiaries(501, mobile, PAYEE, "AB MICROFINANCE BANK", "755", "", "ABMFB-" + ACCOUNT, "")
                .addToBenificiary(app(), "Emeka");
    }

    private static FundTransferSavedBenficiariesActivity savedList() {
        SendMoneyMenuListActivity menu = start(SendMoneyMenuListActivity.class);
        // Item 3 of the send-money menu opens the saved beneficiaries list.
        menu.getListView().performItemClick(null, 3, 0);
        FundTransferSavedBenficiariesActivity saved = next(FundTransferSavedBenficiariesActivity.class);
        ((ExpandableListView) saved.findViewById(R.id.data_list)).expandGroup(0);
        // Group 0 is expanded so its children have flat positions. Flat position 0 is the group
        // header and 1 is the first beneficiary, which is why the tests click position 1.
        return saved;
    }

    private static void fill(Activity a, int numberId, String number, String amount) {
        type(a, numberId, number);
        type(a, R.id.editAmount, amount);
        // "1234" matches the PIN each test registers with, so the PIN check passes.
        type(a, R.id.editPin, "1234");
    }

    @Test
    public void transferToABankAccountChecksTheNameSendsAndSavesTheBeneficiary() {
        register("08036000101", ACCOUNT, "1234", "secret");
        start(SendMoneyMenuListActivity.class).getListView().performItemClick(null, 0, 0);
        FundTransToBankAcnt transfer = next(FundTransToBankAcnt.class);
        pick(transfer, R.id.spinnerBank, "AB MICROFINANCE BANK");
        type(transfer, R.id.editBeneficiaryAcnt, PAYEE);
        transfer.findViewById(R.id.btnVerify).performClick();
        // A successful name check shows the holder's name followed by the account, in both the
        // dialog and the name field.
        assertEquals("EMEKA NWANKWO " + PAYEE, reply());
        assertEquals("EMEKA NWANKWO " + PAYEE, text(transfer, R.id.enquiry_name));
        clickDialog("OK");

        // Both balances are taken after verification, so the checks below measure only the
        // transfer.
        long from = GATEWAY.balanceOf(ACCOUNT), to = GATEWAY.balanceOf(PAYEE);
        fill(transfer, R.id.editBeneficiaryNum, "08039998888", "2500");
        type(transfer, R.id.editTransactionDescription, "rent due");
        transfer.findViewById(R.id.btnSend).performClick();
        confirm();
        assertTrue(reply().startsWith("Transfer of NGN2,500.00 from " + ACCOUNT + " to " + PAYEE + " (EMEKA NWANKWO) successful."));
        // 2500 entered becomes 250000 in hundredths, taken from the sender and added to the payee.
        assertEquals(from - 250000, GATEWAY.balanceOf(ACCOUNT));
        assertEquals(to + 250000, GATEWAY.balanceOf(PAYEE));

        clickDialog("OK");
        // After the success dialog, the screen offers to save the payee as a beneficiary.
        assertEquals(transfer.getString(R.string.lbl_save_benif_confirm), reply());
        clickDialog(transfer.getString(android.R.string.yes));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.EnterBenifName)).setText("Emeka");
        // Saving under a name returns to the main menu.
        name.findViewById(R.id.btnOkay).performClick();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The saved record keeps the payee's account, bank code and the beneficiary mobile typed
        // into the transfer form.
        List<FtBenificiaries> saved = new FtBenificiaries().getRequestedBenificiaries(501, app());
        assertEquals(1, saved.size());
        assertEquals("Emeka", saved.get(0).getBenif_holder_name());
        assertEquals(PAYEE, saved.get(0).getAcc_number());
        assertEquals("755", saved.get(0).getBankCode());
        assertEquals("08039998888", saved.get(0).getMobileNo());
        // One transfer writes exactly one row to fbl.
        assertEquals(1, rows("fbl"));
    }

    @Test
    public void aWalletAccountIsNamedThroughTheBridgeQuery() {
        register("08036000102", ACCOUNT, "1234", "secret");
        FundTransToBankAcnt transfer = start(FundTransToBankAcnt.class);
        pick(transfer, R.id.spinnerBank, "ETRANZACT POCKETMONI");
        // For the wallet bank, the account field takes the user's mobile number.
        type(transfer, R.id.editBeneficiaryAcnt, "08036000102");
        transfer.findViewById(R.id.btnVerify).performClick();
        // This name lookup answers asynchronously, so the test waits for the dialog before reading
        // it.
        waitUntil(() -> dialog() != null);
        assertEquals("TUNDE BAKARE", reply());
        assertEquals("TUNDE BAKARE", text(transfer, R.id.enquiry_name));
        clickDialog("PROCEED");

        type(transfer, R.id.editBeneficiaryAcnt, "08036999999");
        transfer.findViewById(R.id.btnVerify).performClick();
        waitUntil(() -> dialog() != null);
        // An unknown wallet number gives a generic retry message and leaves the name field blank.
        assertEquals("Unable to complete your request. Try again.", reply());
        assertEquals("", text(transfer, R.id.enquiry_name));
    }

    @Test
    public void theTransferScreensCheckTheirFieldsBeforeSending() {
        register("08036000103", ACCOUNT, "1234", "secret");
        FundTransToBankAcnt bank = start(FundTransToBankAcnt.class);
        // Each click fixes one field and exposes the next check, so the order below is the order
        // the screen validates in: account, beneficiary number, amount, PIN length, then bank.
        bank.findViewById(R.id.btnSend).performClick();
        assertEquals("Please specify a valid Beneficiary Account", reply());
        type(bank, R.id.editBeneficiaryAcnt, PAYEE);
        bank.findViewById(R.id.btnSend).performClick();
        assertEquals("Please enter Beneficiary number", reply());
        type(bank, R.id.editBeneficiaryNum, "08039998888");
        bank.findViewById(R.id.btnSend).performClick();
        assertEquals("Please enter Amount", reply());
        type(bank, R.id.editAmount, "100");
        type(bank, R.id.editPin, "12");
        bank.findViewById(R.id.btnSend).performClick();
        assertEquals("Please specify a valid pin.\nPin must be 4 digits", reply());
        type(bank, R.id.editPin, "1234");
        bank.findViewById(R.id.btnSend).performClick();
        // A missing bank is reported as a toast, not a dialog.
        assertEquals("Please select a bank", ShadowToast.getTextOfLatestToast());
        type(bank, R.id.editBeneficiaryAcnt, "12345");
        bank.findViewById(R.id.btnVerify).performClick();
        assertEquals(bank.getString(R.string.fundTransferBankVerifyValidationMsg), reply());

        FundTransToCardActivity card = start(FundTransToCardActivity.class);
        // Dropping the first digit leaves a 15-digit card number, one short of 16.
        fill(card, R.id.editCardNum, CARD.substring(1), "100");
        card.findViewById(R.id.btnSend).performClick();
        assertEquals("Please enter a valid Card number.\nCard number must be 16 digits", reply());

        FundTransToMobilePhone mobile = start(FundTransToMobilePhone.class);
        fill(mobile, R.id.editBeneficiaryNum, "08031112222", "100");
        // A 5-digit access code is one short of the required 6.
        type(mobile, R.id.editAccessCode, "12345");
        mobile.findViewById(R.id.btnSend).performClick();
        assertEquals("Please specify a valid Access code. \n Access code must be 6 digits", reply());

        // A beneficiary saved without a mobile number forces the send screen to show and require a
        // mobile field.
        saveBeneficiary("");
        ((ExpandableListView) savedList().findViewById(R.id.data_list)).performItemClick(null, 1, 0);
        clickDialog("Yes");
        TransferToFT_SavedBenificiriesActivity toSaved = next(TransferToFT_SavedBenificiriesActivity.class);
        assertTrue(toSaved.findViewById(R.id.lv_benif_mobile).isShown());
        fill(toSaved, R.id.editMobileNo, "0803111", "100");
        toSaved.findViewById(R.id.btnSend).performClick();
        // A 7-digit mobile is rejected; the stored beneficiary's mobile stays empty.
        assertEquals("Enter 11 digit mobile Number", reply());
        assertEquals("", app().ftbenificiaries.getMobileNo());
    }

    @Test
    public void failureRepliesLeaveTheLedgerAndLocalDataUnchanged() {
        register("08036000104", ACCOUNT, "1234", "secret");
        shadowOf(app()).clearNextStartedActivities();
        int inbox = rows("inbox");
        long before = GATEWAY.balanceOf(ACCOUNT);
        FundTransToBankAcnt bank = start(FundTransToBankAcnt.class);
        pick(bank, R.id.spinnerBank, "AB MICROFINANCE BANK");
        // The amount is the balance in whole units plus 1000, so it always exceeds the funds. For
        // example, a balance of 500000 gives 6000.
        fill(bank, R.id.editBeneficiaryAcnt, PAYEE, String.valueOf(before / 100 + 1000));
        type(bank, R.id.editBeneficiaryNum, "08039998888");
        bank.findViewById(R.id.btnSend).performClick();
        confirm();
        assertEquals("Transaction failed. Insufficient funds in account " + ACCOUNT + ".", reply().trim());
        clickDialog("BACK");

        pick(bank, R.id.spinnerBank, "ACCESS BANK");
        type(bank, R.id.editBeneficiaryAcnt, "0999999999");
        bank.findViewById(R.id.btnVerify).performClick();
        assertEquals("Transaction failed. Account 0999999999 not found at bank 044.", reply().trim());
        clickDialog("BACK");
        // A refused name check leaves the name field blank.
        assertEquals("", text(bank, R.id.enquiry_name));

        FundTransToCardActivity card = start(FundTransToCardActivity.class,
                new Intent(app(), FundTransToCardActivity.class).putExtra("FTtoOption", "otherCard"));
        fill(card, R.id.editCardNum, "5399000000000000", "100");
        card.findViewById(R.id.btnSend).performClick();
        confirm();
        // A card the gateway does not know is refused after confirmation.
        assertTrue(reply().startsWith("This card cannot be used."));
        clickDialog("BACK");

        // None of the three failures started a screen, moved money, saved a beneficiary or added
        // an inbox row.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(before, GATEWAY.balanceOf(ACCOUNT));
        assertEquals(0, rows("ftbenificiary"));
        assertEquals(0, rows("fbl"));
        assertEquals(inbox, rows("inbox"));
    }

    @Test
    public void aTransferAfterARefusedNameCheckIsAnsweredAsATransfer() {
        register("08036000110", ACCOUNT, "1234", "secret");
        FundTransToBankAcnt bank = start(FundTransToBankAcnt.class);
        pick(bank, R.id.spinnerBank, "ACCESS BANK");
        type(bank, R.id.editBeneficiaryAcnt, "0999999999");
        bank.findViewById(R.id.btnVerify).performClick();
        assertTrue(reply().startsWith("Transaction failed."));
        clickDialog("BACK");
        pick(bank, R.id.spinnerBank, "AB MICROFINANCE BANK");
        fill(bank, R.id.editBeneficiaryAcnt, PAYEE, "900");
        type(bank, R.id.editBeneficiaryNum, "08039998888");
        bank.findViewById(R.id.btnSend).performClick();
        confirm();
        // The send after a refused check is still reported as a transfer, not as a name-check
        // failure.
        assertTrue(reply().startsWith("Transfer of NGN900.00"));
        assertEquals("", text(bank, R.id.enquiry_name));
        clickDialog("OK");
        // The save-beneficiary prompt is still offered after this transfer.
        assertEquals(bank.getString(R.string.lbl_save_benif_confirm), reply());
    }

    @Test
    public void aTapOnASavedBeneficiarySendsToIt() {
        register("08036000105", ACCOUNT, "1234", "secret");
        saveBeneficiary("08039998888");
        FundTransferSavedBenficiariesActivity saved = savedList();
        ExpandableListView list = (ExpandableListView) saved.findViewById(R.id.data_list);
        // Each child shows the saved name, then on the next line the bank name and account
        // separated by three spaces.
        assertEquals("Emeka\nAB MICROFINANCE BANK   " + PAYEE, list.getExpandableListAdapter().getChild(0, 0));
        list.performItemClick(null, 1, 0);
        ViewGroup rows = (ViewGroup) dialog().findViewById(R.id.linearLayoutVertical);
        // Row 2 of the confirmation dialog holds the account in its second column.
        assertEquals(PAYEE, ((TextView) ((ViewGroup) rows.getChildAt(2)).getChildAt(1)).getText().toString());
        clickDialog("Yes");
        // The screen is recreated by rotation before use, so it must keep its beneficiary across
        // recreation.
        TransferToFT_SavedBenificiriesActivity send = rotated(next(TransferToFT_SavedBenificiriesActivity.class));
        // This beneficiary has a mobile number, so the mobile field stays hidden.
        assertFalse(send.findViewById(R.id.lv_benif_mobile).isShown());

        long from = GATEWAY.balanceOf(ACCOUNT);
        type(send, R.id.editNarration, "school fees");
        type(send, R.id.editAmount, "1200");
        type(send, R.id.editPin, "1234");
        send.findViewById(R.id.btnSend).performClick();
        confirm();
        assertTrue(reply().startsWith("Transfer of NGN1,200.00 from " + ACCOUNT + " to " + PAYEE + " (EMEKA NWANKWO) successful."));
        // 1200 entered becomes 120000 in hundredths.
        assertEquals(from - 120000, GATEWAY.balanceOf(ACCOUNT));
        clickDialog("OK");
        assertEquals(MainMenuActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Sending to a saved beneficiary does not add a second row.
        assertEquals(1, rows("ftbenificiary"));
    }

    @Test
    public void aLongPressDeletesASavedBeneficiary() {
        saveBeneficiary("08039998888");
        FundTransferSavedBenficiariesActivity saved = savedList();
        ExpandableListView list = (ExpandableListView) saved.findViewById(R.id.data_list);
        // The long-click listener is called directly on flat position 1, the first beneficiary.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        assertEquals(saved.getString(R.string.deleteconfirmationMsg), reply());
        clickDialog("Yes");
        assertEquals(0, rows("ftbenificiary"));
        // The list is fetched again after the delete so that its current adapter is read.
        list = (ExpandableListView) saved.findViewById(R.id.data_list);
        // With no rows left, the group shows one placeholder child.
        assertEquals("No records found", list.getExpandableListAdapter().getChild(0, 0));
    }

    @Test
    public void transferToACardDebitsTheAccount() {
        register("08036000107", ACCOUNT, "1234", "secret");
        long from = GATEWAY.balanceOf(ACCOUNT), to = GATEWAY.balanceOf(CARD);
        FundTransToCardActivity card = start(FundTransToCardActivity.class,
                new Intent(app(), FundTransToCardActivity.class).putExtra("FTtoOption", "toCard"));
        fill(card, R.id.editCardNum, CARD, "1500");
        card.findViewById(R.id.btnSend).performClick();
        confirm();
        assertTrue(reply().startsWith("Transfer of NGN1,500.00 from " + ACCOUNT + " to " + CARD + " (EMEKA NWANKWO) successful."));
        // 1500 entered becomes 150000, debited from the account and credited to the card.
        assertEquals(from - 150000, GATEWAY.balanceOf(ACCOUNT));
        assertEquals(to + 150000, GATEWAY.balanceOf(CARD));
        clickDialog("OK");
        assertEquals(MainMenuActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void transferToAMobileAndCardlessCashDebitTheAccount() {
        register("08036000108", ACCOUNT, "1234", "secret");
        long from = GATEWAY.balanceOf(ACCOUNT);
        FundTransToMobilePhone mobile = start(FundTransToMobilePhone.class,
                new Intent(app(), FundTransToMobilePhone.class).putExtra("FTtoOption", "anyMobile"));
        fill(mobile, R.id.editBeneficiaryNum, "08031112222", "1500");
        type(mobile, R.id.editAccessCode, "123456");
        mobile.findViewById(R.id.btnSend).performClick();
        confirm();
        assertTrue(reply().startsWith("Transfer of NGN1,500.00 to mobile 08031112222 successful."));
        clickDialog("OK");

        FundTransToMobilePhone cash = start(FundTransToMobilePhone.class,
                new Intent(app(), FundTransToMobilePhone.class).putExtra("FTtoOption", "ATMcardlessCash"));
        fill(cash, R.id.editBeneficiaryNum, "08031112222", "2000");
        type(cash, R.id.editAccessCode, "654321");
        cash.findViewById(R.id.btnSend).performClick();
        confirm();
        assertTrue(reply().startsWith("Cardless cash of NGN2,000.00 to mobile 08031112222 successful."));
        clickDialog("OK");
        // An amount the helper refuses is not offered for confirmation, and nothing is sent.
        for (String amount : new String[]{"2000.5", "1500"}) {
            type(cash, R.id.editAmount, amount);
            cash.findViewById(R.id.btnSend).performClick();
            settle();
            assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnSure));
        }
        // The last dialog shown is the error message for the refused amount.
        assertEquals("Invalid Amount. Must be a multiple of 1000", reply());
        // Only the two successful sends are debited: (1500 + 2000) × 100 = 350000.
        assertEquals(from - 350000, GATEWAY.balanceOf(ACCOUNT));
    }

    @Test
    public void theEmptyTransferMenuOpens() {
        FundTransferMenuListActivity menu = start(FundTransferMenuListActivity.class);
        assertFalse(menu.isFinishing());
        // The transfer menu opens and stays open even though its list has no items.
        assertEquals(0, menu.getListView().getCount());
    }
}
