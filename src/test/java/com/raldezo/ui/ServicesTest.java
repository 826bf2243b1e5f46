/*
 * Checks the services, utilities, cheque, alert and receive-money screens against the test gateway
 * and the local database. A typical test registers a phone and steps a screen through its
 * validation alerts with the shared alertOn and opens helpers. It then confirms the request and
 * compares the gateway reply and account balance with the expected change. storedKey reads the
 * phone's stored key, so the re-synchronisation test can see it replaced. One test breaks the
 * country network lookup to show that a failure stops before the confirmation dialog.
 */
package com.raldezo.ui;

import static com.raldezo.TestSupport.*;
import static com.raldezo.ui.SecurityTest.alertOn;
import static com.raldezo.ui.SecurityTest.opens;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.helper.DBHelper;
import com.raldezo.models.CountryNetwork;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Services, utilities, cheques and receiving money. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private static String storedKey() {
        DBHelper db = new DBHelper(app());
        // Column 1 of the first phone_setup row holds the key that re-synchronisation replaces.
        String key = db.select("phone_setup").get(0)[1];
        db.close();
        return key;
    }

    @Test
    public void theServicesMenuOpensItsScreensAndSendsItsRequests() {
        register("08038000101", "0234567891", "1234", "secret");
        ServiceMenuListActivity menu = start(ServiceMenuListActivity.class);
        opens(menu, 0, AccountManageMenuListActivity.class);
        opens(menu, 2, UtilitiesMenuListActivity.class);
        opens(menu, 3, CancelTransactionActivity.class);

        String key = storedKey();
        // Row 1 re-synchronises the phone. The reply names the phone in international form, the
        // stored key changes, and the app's OTP field takes the new value.
        menu.getListView().performItemClick(null, 1, 0);
        assertEquals("Re-synchronisation of phone 2348038000101 successful.", reply());
        clickDialog("OK");
        assertNotEquals(key, storedKey());
        assertEquals(storedKey(), app().OTP);

        // Row 5 runs an update check, whose reply ends with a fixed success sentence.
        menu.getListView().performItemClick(null, 5, 0);
        assertTrue(reply().endsWith("of EnterpriseMobile is the latest version. Update check successful."));
    }

    @Test
    public void requestingTheBillPaymentAliasesListsTheBillers() {
        register("08038000105", "0234567891", "1234", "secret");
        // Row 4 requests the bill payment aliases, and the reply lists the billers.
        start(ServiceMenuListActivity.class).getListView().performItemClick(null, 4, 0);
        assertEquals("Bill payment aliases: DSTV, GOTV, PHCNEKO. Request successful.", reply());
    }

    @Test
    public void theUtilitiesMenuOpensItsScreens() {
        UtilitiesMenuListActivity menu = start(UtilitiesMenuListActivity.class);
        opens(menu, 0, ChangeSetupActivity.class);
        assertEquals("Normal", app().StartStatus);
        opens(menu, 1, AddIssueractivity.class);
        opens(menu, 3, CreditAlertActivity.class);
        opens(menu, 4, DebitAlertActivity.class);
        // Row 2 starts no screen.
        menu.getListView().performItemClick(null, 2, 0);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void addingAnIssuerSavesItInsteadOfSending() {
        AddIssueractivity screen = start(AddIssueractivity.class);
        // The name and then the code are required before anything is confirmed.
        assertEquals("Please enter issuer name.", alertOn(screen, R.id.btnSend));
        type(screen, R.id.editIssuerName, "KEYSTONE");
        assertEquals("Please enter issuer Code.", alertOn(screen, R.id.btnSend));
        type(screen, R.id.editIssuerCode, "901");
        screen.findViewById(R.id.btnSend).performClick();
        confirm();
        assertEquals("Beneficiary details added successfully!", reply());
        DBHelper db = new DBHelper(app());
        // The issuer is written to the local bank table under its code, and the fbl table stays
        // empty.
        assertEquals("KEYSTONE", db.select("bank", new String[]{"bank_name"}, "bank_code=?", new String[]{"901"}, null, null, null).get(0)[0]);
        db.close();
        assertEquals(0, rows("fbl"));
        clickDialog("PROCEED");
        // Dismissing the success alert returns to the main menu and clears the add-issuer flag.
        assertEquals(MainMenuActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(app().bank.isAddIssuerBankStatus());
    }

    @Test
    public void creditAndDebitAlertsAreRequestedForTheAccount() {
        register("08038000102", "0345678912", "1234", "secret");
        CreditAlertActivity credit = start(CreditAlertActivity.class);
        type(credit, R.id.editPin, "1234");
        // An amount is required even with a valid PIN, and a two-digit PIN is refused once the
        // amount is present.
        assertEquals("Please enter amount.", alertOn(credit, R.id.btnSend));
        type(credit, R.id.editAmount, "5000");
        type(credit, R.id.editPin, "12");
        assertEquals(credit.getString(R.string.invalidPinMsg), alertOn(credit, R.id.btnSend));
        type(credit, R.id.editPin, "1234");
        credit.findViewById(R.id.btnSend).performClick();
        confirm();
        assertEquals("Credit alert for account 0345678912 activated successfully.", reply());
        clickDialog("OK");

        DebitAlertActivity debit = start(DebitAlertActivity.class);
        type(debit, R.id.editAmount, "5000");
        type(debit, R.id.editPin, "1234");
        debit.findViewById(R.id.btnSend).performClick();
        confirm();
        assertEquals("Debit alert for account 0345678912 activated successfully.", reply());
    }

    @Test
    public void cancellingATransferToAMobileReturnsTheMoney() {
        register("08038000103", "0456789123", "1234", "secret");
        // The balance before the transfer, compared after the transfer and again after the
        // cancellation.
        long before = GATEWAY.balanceOf("0456789123");
        FundTransToMobilePhone transfer = start(FundTransToMobilePhone.class,
                new Intent(app(), FundTransToMobilePhone.class).putExtra("FTtoOption", "anyMobile"));
        type(transfer, R.id.editBeneficiaryNum, "08038000199");
        type(transfer, R.id.editAccessCode, "246810");
        type(transfer, R.id.editAmount, "2000");
        type(transfer, R.id.editPin, "1234");
        transfer.findViewById(R.id.btnSend).performClick();
        confirm();
        // The transfer reply carries the reference number, and group 1 captures its digits for the
        // cancellation.
        Matcher ref = Pattern.compile("Ref (\\d+)").matcher(reply());
        assertTrue(ref.find());
        clickDialog("OK");
        // A transfer of 2000 lowers the gateway balance by 200000, so the gateway keeps balances
        // in hundredths of the typed amount.
        assertEquals(before - 200000, GATEWAY.balanceOf("0456789123"));

        CancelTransactionActivity cancel = start(CancelTransactionActivity.class);
        // The reference, the amount and a six-digit access code are checked in that order, so 2468
        // with four digits is refused last.
        assertEquals("Please specify Reference number", alertOn(cancel, R.id.btnSend));
        type(cancel, R.id.editReferenceNum, ref.group(1));
        assertEquals("Please enter Amount", alertOn(cancel, R.id.btnSend));
        type(cancel, R.id.editAmount, "2000");
        type(cancel, R.id.editAccessCode, "2468");
        assertEquals("Please specify a valid Access code.\n Access code must be 6 digits", alertOn(cancel, R.id.btnSend));
        type(cancel, R.id.editAccessCode, "246810");
        cancel.findViewById(R.id.btnSend).performClick();
        confirm();
        assertTrue(reply().startsWith("Transaction " + ref.group(1) + " cancelled successfully."));
        // Cancelling with the same reference, amount and access code restores the whole balance.
        assertEquals(before, GATEWAY.balanceOf("0456789123"));
    }

    @Test
    public void aFailedLookupStopsTheCancellationBeforeItsConfirmation() {
        app().countryNw = new CountryNetwork(); // no context: the lookup throws ModelException
        // The lookup failure ends in a retry alert, and the latest dialog is not the confirmation.
        CancelTransactionActivity cancel = start(CancelTransactionActivity.class);
        type(cancel, R.id.editReferenceNum, "100001");
        type(cancel, R.id.editAmount, "2000");
        type(cancel, R.id.editAccessCode, "246810");
        assertEquals("Unable to complete your request. Try again.", alertOn(cancel, R.id.btnSend));
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnSure));
    }

    @Test
    public void stoppingAChequeAndRequestingABankDraft() {
        register("08038000104", "0234567891", "1234", "secret");
        StopChequeActivity stop = start(StopChequeActivity.class);
        // An empty PIN gets the same invalid PIN alert as a short one.
        type(stop, R.id.editPin, "");
        assertEquals(stop.getString(R.string.invalidPinMsg), alertOn(stop, R.id.btnSend));
        type(stop, R.id.editPin, "1234");
        stop.findViewById(R.id.btnSend).performClick();
        confirm();
        assertTrue(reply().startsWith("Stop cheque request for account 0234567891 received successfully."));
        clickDialog("OK");

        long before = GATEWAY.balanceOf("0234567891");
        RequestBankDraftActivity draft = start(RequestBankDraftActivity.class);
        type(draft, R.id.editPin, "1234");
        assertEquals("Please enter Amount", alertOn(draft, R.id.btnSend));
        type(draft, R.id.editAmount, "1500");
        draft.findViewById(R.id.btnSend).performClick();
        confirm();
        assertTrue(reply().startsWith("Bank draft request of NGN1,500.00 on account 0234567891 received successfully."));
        // A draft of 1500 takes 150000 from the balance, the same hundredths as in the transfer
        // test. The reply shows the amount as NGN1,500.00.
        assertEquals(before - 150000, GATEWAY.balanceOf("0234567891"));
    }

    @Test
    public void receivingMoneyIsComingSoonAndItsScreensOpenAsWritten() {
        ReceiveMoneyMenuListActivity menu = start(ReceiveMoneyMenuListActivity.class);
        // Rows 0 and 1 each show the same not-yet-available alert and start nothing.
        for (int row = 0; row < 2; row++) {
            menu.getListView().performItemClick(null, row, 0);
            assertEquals(menu.getString(R.string.in_future_release_working_on), reply());
            clickDialog("PROCEED");
        }
        assertNull(shadowOf(app()).getNextStartedActivity());

        Activity moneyGram = start(ReceiveMoneyGramTransActivity.class);
        Activity westernUnion = start(ReceiveWesternUnionTransActivity.class);
        assertNotNull(moneyGram.findViewById(R.id.edt_ref_no));
        assertNotNull(westernUnion.findViewById(R.id.edt_mctn));
        // Both receive screens have their input fields, but pressing send on either shows no
        // dialog and starts no screen.
        moneyGram.findViewById(R.id.btnSend).performClick();
        westernUnion.findViewById(R.id.btnSend).performClick();
        assertNull(dialog());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
