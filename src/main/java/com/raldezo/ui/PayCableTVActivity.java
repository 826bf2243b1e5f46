/*
 * Pays a cable TV bill from one of the user's accounts and can first look up the name behind a
 * smart card number. The verify button builds a request from stored card and phone data with a
 * scrambled PIN, posts it on a background task and shows the returned full name. The send button
 * checks the fields, hands them to PayCableTvHelper and sets the beneficiary flag when no saved
 * entry matches the card yet. The two paths share the selection fields and app.payLoad, which
 * verifyBill fills before the task reads it.
 */
package com.raldezo.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.GPRSManager;
import com.raldezo.helper.PayCableTvHelper;
import com.raldezo.models.PbBenificiaries;
import com.raldezo.security.Encryption;
import com.raldezo.security.Payload;
import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.DBHelper;
import com.app.helper.Utility;

import java.util.List;

import org.json.JSONObject;

public class PayCableTVActivity extends BaseActivity implements View.OnClickListener {

    private EditText editSmartCardNumber;
    private Spinner spnrCableProvider;
    private EditText enquiry_name;
    private AccountComponent accountComponent;
    private Button btnSend;
    private String[] cableTVProvider;
    private AMFBMobileApp app;
    private String smartCardNum;
    private String amountEntered;
    private String accountNameSelected;
    private String accountTypeSelected;
    private String cableTvSelected;
    private String pin;
    private String AccountCode;
    private ArrayAdapter<String> dataAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_cabletv);
        app = (AMFBMobileApp) this.getApplicationContext();

        initWidgets();

        // Provider names come from a string-array resource and appear in the spinner in that
        // order.
        cableTVProvider = getResources().getStringArray(R.array.cableTvProvider);

        dataAdapter = new ArrayAdapter<String>(PayCableTVActivity.this,
                android.R.layout.simple_spinner_item, cableTVProvider);

        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrCableProvider.setAdapter(dataAdapter);
        btnSend.setOnClickListener(this);
        Utility.initTabContent(this, null);
        View view0 = findViewById(R.id.btnVerify);
        view0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A number made only of spaces counts as empty here, though verifyBill reads the
                // untrimmed text.
                if (!editSmartCardNumber.getText().toString().trim().equals("")) {
                    verifyBill();

                } else {
                    Toast.makeText(getApplicationContext(), "Enter the Smart Card Number to verify.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void initWidgets() {
        spnrCableProvider = (Spinner) findViewById(R.id.spinnerProvider);
        editSmartCardNumber = (EditText) findViewById(R.id.editSmartCardNum);
        accountComponent = (AccountComponent) findViewById(R.id.reusableAccountComponent);
        enquiry_name = (EditText) findViewById(R.id.enquiry_name);
        // The shared account widget shows the amount, hides the account type and supplies its own
        // send button as this screen's send button.
        accountComponent.setAmountVisibility(true);
        accountComponent.setAccountTypeVisibility(false);
        btnSend = accountComponent.getButtonSend();

    }

    /**
     * Returns on the first failing check. Example: a 9-digit number fails with the smart card
     * alert for any provider, GOTV included; a 10-digit number with an empty amount returns false
     * with no alert; the PIN must then have exactly 4 characters.
     */
    public boolean checkFieldConstraints() {
        if ((smartCardNum == null) || (smartCardNum.length() < 10) || (smartCardNum.equals(""))) {


            if (cableTvSelected.trim().equalsIgnoreCase("GOTV")) {
                if (smartCardNum.length() < 10) {
                    AlertHelper.Alert("Please specify a valid Smart card number.\nSmartcard number must be a minimum of 10 digits", PayCableTVActivity.this);
                    return false;
                }
                return true;
            }

            AlertHelper.Alert("Please specify a valid Smart card number.\nSmartcard number must be a minimum of 10 digits", PayCableTVActivity.this);
            return false;
        } else if ((amountEntered == null) || (amountEntered.equals(""))) {
            return false;
        } else if ((pin.length() != 4) || (pin == null) || (pin.equals(""))) {
            AlertHelper.Alert(getString(R.string.invalidPinMsg), PayCableTVActivity.this);
            return false;
        } else {
            return true;
        }

    }

    /**
     * Every field is read again from the widgets on each click, before validation.
     */
    public void onClick(View view) {
        cableTvSelected = (String) spnrCableProvider.getSelectedItem();
        smartCardNum = editSmartCardNumber.getText().toString();
        amountEntered = accountComponent.getSelectedAmount();
        accountNameSelected = accountComponent.getSelectedAccountName();
        accountTypeSelected = accountComponent.getSelectedAccountType();
        pin = accountComponent.getEnteredPin();
        if (checkFieldConstraints()) {
            // The beneficiary record below is set up straight after this call, without checking
            // any result from it.
            new PayCableTvHelper(cableTvSelected, smartCardNum,
                    accountNameSelected, accountTypeSelected, amountEntered,
                    pin).preparetransferRequest("payCableTv", app,
                    PayCableTVActivity.this);
            // Only the type, provider, card number and account name are filled; the other fields
            // are empty strings.
            app.pbbenificiaries = new PbBenificiaries(Utility.pb_cable_tv, "", "", cableTvSelected, smartCardNum, "", "", "", "", "", "", "", accountNameSelected, "");
            // quotes are doubled so the card number stays a plain SQL literal
            String escapedCardNum = smartCardNum.replace("'", "''");
            // Example: the card 12'34 yields the clause card_no = '12''34'; a count of 0 means no
            // saved entry has this card, and only then is the flag set to true.
            if (app.pbbenificiaries.getrequestedBenificiaryCount(Utility.pb_cable_tv, "card_no = '" + escapedCardNum + "'", PayCableTVActivity.this) == 0) {
                app.pbbenificiaries.setBeficiaryFlag(true);
            }
        }
    }

    public void setEnquiryName(String s) {
        enquiry_name.setText(s);
    }

    /**
     * Provider and number are read fresh, and app.payLoad is built on the main thread before the
     * background task starts and reads it.
     */
    private void verifyBill() {
        cableTvSelected = (String) spnrCableProvider.getSelectedItem();
        smartCardNum = editSmartCardNumber.getText().toString();

        DBHelper dbHelper = new DBHelper(getApplicationContext());

        // Takes the third column of the first card row, so at least one card row must exist.
        String cardNumber = dbHelper.select("card").get(0)[2];

        try {
            List array = dbHelper.select("phone_setup");
            // From the first phone_setup row, column 3 is the stored PIN text and column 2 the
            // international number, which is also copied to app.intNatPhoneNum.
            final String pinText = ((String[]) array.get(0))[3];
            final String intlPhoneNum = ((String[]) array.get(0))[2];

            app.intNatPhoneNum = intlPhoneNum;
            Encryption encryption = new Encryption(getApplicationContext());
            Payload payload = new Payload(getApplicationContext());

            String encryptedPin = encryption.scramblePin(pinText, intlPhoneNum);
            app.payLoad = payload.verifyCableTV(cardNumber, intlPhoneNum, cableTvSelected, smartCardNum, encryptedPin);
        } catch (Exception e) {
            e.printStackTrace();
            AlertHelper.Alert("Unable to verify the card number. Try again.", PayCableTVActivity.this);
            return;
        }
        new VerifySmartNumberTask(PayCableTVActivity.this).execute((Void) null);
    }

    /**
     * Posts one request; onPreExecute and onPostExecute run on the main thread around
     * doInBackground.
     */
    private class VerifySmartNumberTask extends
            AsyncTask<Void, Void, Boolean> {
        private boolean flag = false;
        /**
         * Starts empty, so a failed post leads onPostExecute to its failure branch.
         */
        private String GPRSResult = "";
        private int requestFrom;
        private ProgressDialog prgrsDialg;
        private Context ctx;

        public VerifySmartNumberTask(Context ctx) {
            this.ctx = ctx;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            prgrsDialg = new ProgressDialog(ctx);
            prgrsDialg.setMessage("Verifying SmartCard Number...");
            // Not cancelable, so the dialog stays until the reply or the error is handled.
            prgrsDialg.setCancelable(false);
            prgrsDialg.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {
                // Sends the payload verifyBill stored on app; an exception leaves GPRSResult empty
                // and flag false.
                GPRSResult = new GPRSManager(ctx).postDirectWebRequest(app.payLoad);
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            prgrsDialg.dismiss();

            // An empty reply, unparsable JSON or a missing fullname all end the same way: the name
            // field cleared and the same alert.
            if (!TextUtils.isEmpty(GPRSResult)) {
                try {
                    JSONObject json = new JSONObject(GPRSResult);
                    String name = json.getString("statusMessage");
                    // statusMessage holds a second JSON document. The "zz" at its start and end is
                    // removed and every \" becomes ", so text like zz{\"fullname\":\"A B\"}zz becomes
                    // {"fullname":"A B"}.
                    name = name.replaceAll("^zz|zz$", "");
                    name = name.replace("\\\"", "\"");

                    json = new JSONObject(name);
                    Log.e("data", json.toString());

                    setEnquiryName(json.getString("fullname"));
                    AlertHelper.Alert("Account belongs to \"" + json.getString("fullname") + "\".", PayCableTVActivity.this);
                } catch (Exception e) {
                    setEnquiryName("");
                    AlertHelper.Alert("Unable to verify the card number. Try again.", PayCableTVActivity.this);
                    e.printStackTrace();
                }
            } else {
                setEnquiryName("");
                AlertHelper.Alert("Unable to verify the card number. Try again.", PayCableTVActivity.this);
            }
        }
    }
}
