/*
 * Drives each airtime and bill-payment screen end to end through the TestSupport helpers. Most
 * tests register a phone against ACCOUNT, open a screen, fill it and confirm, then check the reply
 * dialog and the balance the gateway holds for the account. Debits are compared in kobo, so a
 * naira amount N must lower the balance by N times 100. Saved billers are read back with
 * saved(type): the tests store postpaid numbers under 300, cable TV under 301, merchants under 304
 * and utilities under 305. Other tests check that each screen rejects bad input before any
 * request, and that an unverified or refused payment changes neither the balance, the saved
 * billers nor the inbox.
 */
package com.raldezo.ui;

import static com.raldezo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.helper.DBHelper;
import com.raldezo.models.ModelException;
import com.raldezo.models.PbBenificiaries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Airtime and bills: airtime, top-up, postpaid, cable TV, electricity, merchant, utility, saved billers. */
@RunWith(RobolectricTestRunner.class)
public class AirtimeAndBillsTest {

    private static final String ACCOUNT = "0123456789"; // ADA OBI
    /**
     * This is the account name that the saved-biller records carry, and the electricity
     * confirmation text ends with it.
     */
    private static final String ACCOUNT_NAME = "ABMFB-" + ACCOUNT;

    /**
     * Asks the app's beneficiary model for the saved billers of one type. The deletion test
     * expects type 0 to return the billers of every type together.
     */
    private static List<PbBenificiaries> saved(int type) {
        return app().pbbenificiaries.getRequestedBenificiaries(type, app());
    }

    /** Opens row of the bill payment menu. */
    private static <T extends Activity> T billMenu(int row, Class<T> cls) {
        // Menu rows count from 0: the tests open cable TV at 1, electricity at 2, merchant at 3
        // and utility at 4. next() then fails unless this click asked for cls.
        start(BillPaymentMenuListActivity.class).getListView().performItemClick(null, row, 0);
        return next(cls);
    }

    /**
     * Only types the fields and presses Send. Callers follow with confirm() when the input is
     * valid, or read the validation dialog with reply(). Passing "" leaves a field empty.
     */
    private static void fill(Activity a, String amount, String pin) {
        type(a, R.id.editAmount, amount);
        type(a, R.id.editPin, pin);
        a.findViewById(R.id.btnSend).performClick();
    }

    /** Pays amount with PIN 1234 and confirms; checks the reply's start and the debit of kobo; returns the reply. */
    private static String pays(Activity a, String amount, String replyStart, long kobo) {
        // The balance is read before typing, so the final assertion covers exactly this payment's
        // debit. For example, amount "700" must lower the balance by 70000 kobo.
        long before = GATEWAY.balanceOf(ACCOUNT);
        fill(a, amount, "1234");
        confirm();
        String message = reply();
        assertTrue(message, message.startsWith(replyStart));
        assertEquals(before - kobo, GATEWAY.balanceOf(ACCOUNT));
        return message;
    }

    @Test
    public void buyingAirtimeDebitsTheAccountAndTheNextBalanceShowsIt() {
        // Registration leaves the main menu's intent pending, so next() can start the menu. Row 2
        // of the menu opens the airtime purchase screen.
        register("08037000101", ACCOUNT, "1234", "secret");
        next(MainMenuActivity.class).getListView().performItemClick(null, 2, 0);
        BuyAirtimeActivity buy = next(BuyAirtimeActivity.class);
        long before = GATEWAY.balanceOf(ACCOUNT);
        type(buy, R.id.editMobileNum, "08031111111");
        pick(buy, R.id.spinnerMobNetOp, "MTN");
        // Lets the work that picking the network starts finish before a top-up value is picked.
        settle();
        pick(buy, R.id.spinnerTopupValue, "200");
        // The amount field is left empty because the value spinner supplies the 200, which is the
        // 20000 kobo debit checked below.
        fill(buy, "", "1234");
        confirm();
        assertTrue(reply().startsWith("Airtime purchase of NGN200.00 MTN for 08031111111 successful."));
        assertEquals(before - 20000, GATEWAY.balanceOf(ACCOUNT));
        clickDialog("OK");
        MainMenuActivity menu = next(MainMenuActivity.class);
        // The menu fetches the balance when it starts; settle() waits for that. The label must
        // then show the naira sign and the gateway's format, e.g. "1,500.00" for 150000 kobo.
        settle();
        assertEquals("\u20a6" + naira(before - 20000), ((TextView) menu.findViewById(R.id.tv_bal_amount)).getText().toString());
    }

    @Test
    public void topUpListsTheChosenNetworksValuesAndBuysPinsForThem() {
        register("08037000102", ACCOUNT, "1234", "secret");
        AirTimeTopupActivity topup = start(AirTimeTopupActivity.class);
        pick(topup, R.id.spinnerNetwork, "AIRTEL");
        settle();
        Spinner values = (Spinner) topup.findViewById(R.id.spinnerTopupValue);
        List<String> shown = new ArrayList<>();
        // Collects, in order, every item the value spinner shows after AIRTEL is picked, including
        // the trailing OTHERS.
        for (int i = 0; i < values.getCount(); i++) {
            shown.add(String.valueOf(values.getItemAtPosition(i)));
        }
        assertEquals(Arrays.asList("200", "500", "1000", "1500", "OTHERS"), shown); // AIRTEL's row: 2,6,7,5,32
        // The PIN toggle, quantity 2 and Self ask for two PINs of 500 for the registered phone.
        // The reply therefore names NGN1,000.00 and intNatPhoneNum, and the debit is 100000 kobo.
        topup.findViewById(R.id.tglbtnPIN).performClick();
        type(topup, R.id.editQuantity, "2");
        topup.findViewById(R.id.tglbtnSelf).performClick();
        pick(topup, R.id.spinnerTopupValue, "500");
        topup.findViewById(R.id.btnNext).performClick();
        AirtimeTopupCardActivity card = next(AirtimeTopupCardActivity.class);
        String message = pays(card, "500", "Airtime purchase of NGN1,000.00 AIRTEL for " + app().intNatPhoneNum + " successful.", 100000);
        // With a quantity of 2, the reply must list a second PIN.
        assertTrue(message.contains("PIN 2: "));
    }

    @Test
    public void postpaidBillNamesTheChosenNetworkAndSavesTheNumber() {
        // The phone was registered with MTN, but the reply must name GLOPOST, so the biller
        // follows the network picked on this screen.
        register("08037000103", ACCOUNT, "1234", "secret"); // registered on MTN
        AirtimePostpaidActivity postpaid = start(AirtimePostpaidActivity.class);
        type(postpaid, R.id.editMobileNum, "08034444444");
        pick(postpaid, R.id.spinnerMobNetOp, "GLO");
        pays(postpaid, "700", "Payment of NGN700.00 to GLOPOST for 08034444444 successful.", 70000);
        clickDialog("OK");
        // The payment is expected to save exactly one postpaid biller, carrying the number and
        // network typed here.
        List<PbBenificiaries> billers = saved(300);
        assertEquals(1, billers.size());
        assertEquals("08034444444", billers.get(0).getMobileNo());
        assertEquals("GLO", billers.get(0).getNetwork());
    }

    @Test
    public void topUpOpensWhereTheFirstNetworksIdIsNoListPosition() {
        // Nothing is registered here; the screen only has to build for this country, and its value
        // list must still end with OTHERS.
        app().selectedCountryId = 3; // COTE D'IVOIRE: networks 14, 15, 16 and OTHERS
        AirTimeTopupActivity topup = start(AirTimeTopupActivity.class);
        Spinner values = (Spinner) topup.findViewById(R.id.spinnerTopupValue);
        assertEquals("OTHERS", values.getItemAtPosition(values.getCount() - 1));
    }

    @Test
    public void postpaidBillForOthersNamesTheTypedNetwork() {
        register("08050230001", ACCOUNT, "1234", "secret");
        AirtimePostpaidActivity postpaid = start(AirtimePostpaidActivity.class);
        type(postpaid, R.id.editMobileNum, "08034444445");
        pick(postpaid, R.id.spinnerMobNetOp, "OTHERS");
        // With OTHERS picked, the typed network name is used: the reply names NTELPOST and the
        // saved record keeps NTEL.
        type(postpaid, R.id.edittopupNetwork, "NTEL");
        pays(postpaid, "700", "Payment of NGN700.00 to NTELPOST for 08034444445 successful.", 70000);
        clickDialog("OK");
        assertEquals("NTEL", saved(300).get(0).getNetwork());
    }

    @Test
    public void cableTvIsVerifiedPaidAndItsBillerSaved() {
        register("08037000104", ACCOUNT, "1234", "secret");
        PayCableTVActivity cable = billMenu(1, PayCableTVActivity.class);
        type(cable, R.id.editSmartCardNum, "1234567890");
        // Verify sends a name enquiry for the card. reply() waits for the answer, and the holder's
        // name must also appear in enquiry_name.
        cable.findViewById(R.id.btnVerify).performClick();
        assertEquals("Account belongs to \"IBRAHIM SANI\".", reply());
        assertEquals("IBRAHIM SANI", ((TextView) cable.findViewById(R.id.enquiry_name)).getText().toString());
        // Verification must leave no entries in the log under the app.payLoad tag.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("app.payLoad").isEmpty());
        // PROCEED closes the verification dialog and leaves the form ready for payment.
        clickDialog("PROCEED");
        pays(cable, "1500", "Payment of NGN1,500.00 to DSTV for 1234567890 (IBRAHIM SANI) successful.", 150000);
        clickDialog("OK");
        List<PbBenificiaries> billers = saved(301);
        assertEquals(1, billers.size());
        assertEquals("DSTV", billers.get(0).getProvider());
        assertEquals("1234567890", billers.get(0).getCardNum());
    }

    @Test
    public void electricityIsPaidAfterTheMeterIsVerified() {
        register("08037000105", ACCOUNT, "1234", "secret");
        PayElectricityActivity power = billMenu(2, PayElectricityActivity.class);
        // Verification needs a zone, a meter number and a matching confirmation, and on success
        // the reply holds only the customer's name.
        pick(power, R.id.spinnerZone, "EKO");
        type(power, R.id.editMeterNum, "45012345678");
        type(power, R.id.editConfirmMeterNum, "45012345678");
        power.findViewById(R.id.btnVerify).performClick();
        assertEquals("NGOZI EZE", reply());
        assertEquals("NGOZI EZE", ((TextView) power.findViewById(R.id.tVMeterName)).getText().toString());
        clickDialog("PROCEED");
        long before = GATEWAY.balanceOf(ACCOUNT);
        fill(power, "2000", "1234");
        // Electricity shows its own alert dialog, with the amount unformatted, instead of the
        // confirmation layout, so it is answered with clickDialog("Proceed") and not with
        // confirm().
        assertEquals("You are about to pay \u20a62000 into 45012345678 from " + ACCOUNT_NAME, reply());
        clickDialog("Proceed");
        assertTrue(reply().startsWith("Payment of NGN2,000.00 to PHCNEKO for 45012345678 (NGOZI EZE) successful."));
        assertEquals(before - 200000, GATEWAY.balanceOf(ACCOUNT));
        // The menu is started directly and not taken from a pending intent, and its balance label
        // must reflect the 200000 kobo debit.
        MainMenuActivity menu = start(MainMenuActivity.class);
        settle();
        assertEquals("\u20a6" + naira(before - 200000), ((TextView) menu.findViewById(R.id.tv_bal_amount)).getText().toString());
    }

    @Test
    public void merchantIsPaidAndSaved() {
        register("08037000106", ACCOUNT, "1234", "secret");
        PayMerchantActivity merchant = billMenu(3, PayMerchantActivity.class);
        type(merchant, R.id.editMerchantAlias, "SHOPRITE");
        pays(merchant, "1200", "Payment of NGN1,200.00 to SHOPRITE successful.", 120000);
        clickDialog("OK");
        // A merchant payment is saved under type 304 by its alias, which is stored as the company
        // name.
        assertEquals("SHOPRITE", saved(304).get(0).getCompanyName());
    }

    @Test
    public void utilityBillIsPaidAndSaved() {
        register("08037000107", ACCOUNT, "1234", "secret");
        UtilitiesBillActivity utility = billMenu(4, UtilitiesBillActivity.class);
        // The utility's service ID is saved as the record's card number, as the assertions after
        // the payment check.
        type(utility, R.id.editCompanyName, "LAWMA");
        type(utility, R.id.editServiceID, "SID42");
        pays(utility, "800", "Payment of NGN800.00 to LAWMA for SID42 successful.", 80000);
        clickDialog("OK");
        assertEquals("LAWMA", saved(305).get(0).getCompanyName());
        assertEquals("SID42", saved(305).get(0).getCardNum());
    }

    @Test
    public void savedBillersAreListedPaidAndDeleted() {
        register("08037000108", ACCOUNT, "1234", "secret");
        // Builds one record per biller type with the fields the pay screens fill, e.g. for 301 the
        // provider is DSTV and the card number is 1234567890.
        PbBenificiaries[] billers = {
                new PbBenificiaries(300, "GLO", "08034444444", "", "", "", "", "", "", "", "", "", ACCOUNT_NAME, ""),
                new PbBenificiaries(301, "", "", "DSTV", "1234567890", "", "", "", "", "", "", "", ACCOUNT_NAME, ""),
                new PbBenificiaries(302, "", "", "PHCNEKO", "", "Prepaid", "45012345678", "", "", "", "", "", ACCOUNT_NAME, ""),
                new PbBenificiaries(304, "", "", "", "", "", "", "SHOPRITE", "", "", "", "", ACCOUNT_NAME, ""),
                new PbBenificiaries(305, "", "", "", "SID42", "", "", "LAWMA", "", "", "", "", ACCOUNT_NAME, "")};
        // The group index is the biller's type minus 300, e.g. 304 is group 4. rows[i] is that
        // group's first child, and paid[i] is the part of the reply that follows the amount.
        int[] groups = {0, 1, 2, 4, 5};
        String[] rows = {"08034444444", "1234567890", "45012345678", "SHOPRITE", "LAWMA"};
        String[] paid = {"to GLOPOST for 08034444444", "to DSTV for 1234567890", "to PHCNEKO for 45012345678",
                "to SHOPRITE", "to LAWMA for SID42"};
        for (PbBenificiaries biller : billers) {
            biller.addToBenificiary(app());
        }
        for (int i = 0; i < billers.length; i++) {
            // The list screen is started again on each pass, so it is built from the current data.
            PaySavedBenficiariesActivity list = start(PaySavedBenficiariesActivity.class);
            ExpandableListView view = (ExpandableListView) list.findViewById(R.id.data_list);
            assertEquals(rows[i], view.getExpandableListAdapter().getChild(groups[i], 0));
            view.expandGroup(groups[i]);
            // Turns (group, first child) into a flat list position so that the click lands on the
            // saved biller inside the expanded group.
            view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groups[i], 0)), 0);
            // Drops the intents left by earlier screens, so that next() gets the one that the Yes
            // answer starts.
            shadowOf(app()).clearNextStartedActivities();
            clickDialog("Yes");
            // The payment runs on a recreated instance, so the chosen biller must survive the
            // saved-state restore.
            TransferToSavedBillersActivity pay = rotated(next(TransferToSavedBillersActivity.class));
            // Each saved biller is paid 50 naira, a debit of 5000 kobo.
            pays(pay, "50", "Payment of NGN50.00 " + paid[i], 5000);
            clickDialog("OK");
        }

        PaySavedBenficiariesActivity list = start(PaySavedBenficiariesActivity.class);
        ExpandableListView view = (ExpandableListView) list.findViewById(R.id.data_list);
        // Group 1 holds the DSTV record. A long press on its first child must ask for delete
        // confirmation.
        view.expandGroup(1);
        int flat = view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        view.getOnItemLongClickListener().onItemLongClick(view, null, flat, 0);
        assertEquals(list.getString(R.string.deleteconfirmationMsg), reply());
        clickDialog("Yes");
        assertTrue(saved(301).isEmpty());
        // Five billers were added and one deleted, so four must remain across all types.
        assertEquals(4, saved(0).size());
        // The adapter is read again from the same screen, and the emptied group must now show a
        // "No records found" child.
        ExpandableListAdapter shown = ((ExpandableListView) list.findViewById(R.id.data_list)).getExpandableListAdapter();
        assertEquals("No records found", shown.getChild(1, 0));
    }

    @Test
    public void aNetworkWithNoNumberInTheCountryRaisesModelException() {
        // For this country and network pair there is no number stored for TOPUP, so the lookup
        // must throw instead of returning a value.
        assertThrows(ModelException.class, () -> app().countryNw.getNumToSendFromDB(1, 7, "TOPUP"));
    }

    @Test
    public void eachScreenChecksItsFieldsBeforeAnyRequest() {
        // Nothing is registered, so every check must fail on the device. The assertNull at the end
        // confirms that no screen was started.
        BuyAirtimeActivity buy = start(BuyAirtimeActivity.class);
        buy.findViewById(R.id.btnSend).performClick();
        // A missing network is reported with a toast, not a dialog.
        assertEquals("Please select a network provider", ShadowToast.getTextOfLatestToast());
        pick(buy, R.id.spinnerMobNetOp, "MTN");
        settle();
        fill(buy, "", "1234");
        assertEquals("Please enter Mobile number.", reply());

        AirTimeTopupActivity topup = start(AirTimeTopupActivity.class);
        topup.findViewById(R.id.btnNext).performClick();
        assertEquals(topup.getString(R.string.selectRechargeTypeMsg), reply());
        // Choosing PINless, Prepaid and Third party satisfies the recharge-type check, so the
        // missing mobile number is reported next.
        topup.findViewById(R.id.tglbtnPINless).performClick();
        topup.findViewById(R.id.tglbtnPrepaid).performClick();
        topup.findViewById(R.id.tglbtnThirdParty).performClick();
        topup.findViewById(R.id.btnNext).performClick();
        assertEquals(topup.getString(R.string.enterMobileNumberMsg), reply());

        AirtimePostpaidActivity postpaid = start(AirtimePostpaidActivity.class);
        type(postpaid, R.id.editMobileNum, "08034444444");
        fill(postpaid, "", "1234");
        assertEquals("Please enter Amount.", reply());

        PayCableTVActivity cable = start(PayCableTVActivity.class);
        type(cable, R.id.editSmartCardNum, "12345");
        fill(cable, "100", "1234");
        assertEquals("Please specify a valid Smart card number.\nSmartcard number must be a minimum of 10 digits", reply());

        PayMerchantActivity merchant = start(PayMerchantActivity.class);
        type(merchant, R.id.editMerchantAlias, "SHOPRITE");
        fill(merchant, "100", "12");
        assertEquals("Please specify a valid pin. \n Pin must be 4 digits", reply());

        UtilitiesBillActivity utility = start(UtilitiesBillActivity.class);
        type(utility, R.id.editCompanyName, "LAWMA");
        fill(utility, "100", "1234");
        assertEquals("Please enter Service ID", reply());

        // The saved-biller payment screen is started directly with id 304, and an empty PIN must
        // give the invalid-PIN message.
        TransferToSavedBillersActivity saved = start(TransferToSavedBillersActivity.class,
                new Intent(app(), TransferToSavedBillersActivity.class).putExtra("id", 304));
        fill(saved, "100", "");
        assertEquals(saved.getString(R.string.invalidPinMsg), reply());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void paymentsWaitForVerification() {
        register("08037000109", ACCOUNT, "1234", "secret");
        // Read once, so the last assertion shows that neither screen debited anything.
        long before = GATEWAY.balanceOf(ACCOUNT);
        PayElectricityActivity power = start(PayElectricityActivity.class);
        pick(power, R.id.spinnerZone, "EKO");
        type(power, R.id.editMeterNum, "45012345678");
        // Paying before any verification is refused with a prompt to verify.
        fill(power, "2000", "1234");
        assertEquals("Please verify the phone number before you can make the payment", reply());
        clickDialog("PROCEED");
        // A mismatched confirmation is caught on the device with a toast.
        type(power, R.id.editConfirmMeterNum, "45012345679");
        power.findViewById(R.id.btnVerify).performClick();
        assertEquals("Confirmation must match Meter Number", ShadowToast.getTextOfLatestToast());
        type(power, R.id.editMeterNum, "45099999999");
        type(power, R.id.editConfirmMeterNum, "45099999999");
        power.findViewById(R.id.btnVerify).performClick();
        // The gateway does not know this meter, so its error is shown and the name label stays
        // empty.
        assertEquals("Your input is not correct. Customer 45099999999 not found at PHCNEKO.", reply());
        assertEquals("", ((TextView) power.findViewById(R.id.tVMeterName)).getText().toString());
        type(power, R.id.editMeterNum, "45012345678");
        type(power, R.id.editConfirmMeterNum, "45012345678");
        power.findViewById(R.id.btnVerify).performClick();
        assertEquals("NGOZI EZE", reply());
        clickDialog("PROCEED");
        // Changing the meter number after a successful verification makes the payment ask for
        // verification again.
        type(power, R.id.editMeterNum, "45099999999");
        fill(power, "2000", "1234");
        assertEquals("Please verify the phone number before you can make the payment", reply());
        clickDialog("PROCEED");

        PayCableTVActivity cable = start(PayCableTVActivity.class);
        // The gateway does not know this card, so verification fails and no name is filled in.
        type(cable, R.id.editSmartCardNum, "9999999999");
        cable.findViewById(R.id.btnVerify).performClick();
        assertEquals("Unable to verify the card number. Try again.", reply());
        assertEquals("", ((TextView) cable.findViewById(R.id.enquiry_name)).getText().toString());
        assertEquals(before, GATEWAY.balanceOf(ACCOUNT));
    }

    @Test
    public void aRefusedPaymentLeavesLocalDataUnchanged() {
        register("08037000110", ACCOUNT, "1234", "secret");
        // Clears pending intents, so the final assertNull shows that the refused payment started
        // no screen.
        shadowOf(app()).clearNextStartedActivities();
        long before = GATEWAY.balanceOf(ACCOUNT);
        DBHelper db = new DBHelper(app());
        // The inbox row count is taken before the payment and compared with the count afterwards.
        int inbox = db.getDataCount("inbox", null);
        PayCableTVActivity cable = start(PayCableTVActivity.class);
        type(cable, R.id.editSmartCardNum, "9999999999");
        // Pays without verifying, so the request reaches the gateway, which refuses it. The reply
        // is trimmed before it is compared.
        fill(cable, "1500", "1234");
        confirm();
        assertEquals("Your input is not correct. Customer 9999999999 not found at DSTV.", reply().trim());
        // After BACK, the balance, the saved billers and the inbox must all be as they were before
        // the payment.
        clickDialog("BACK");
        assertEquals(before, GATEWAY.balanceOf(ACCOUNT));
        assertTrue(saved(0).isEmpty());
        assertEquals(inbox, db.getDataCount("inbox", null));
        db.close();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
