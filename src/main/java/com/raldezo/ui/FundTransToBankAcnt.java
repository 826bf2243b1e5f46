/*
 * Lets the user send money to an account at another bank and check the beneficiary's name before
 * sending. onCreate loads bank rows from the local database into a spinner whose first entry is a
 * prompt, so spinner position p maps to banklist row p - 1, and it may preselect a bank passed in
 * the intent. Send copies the form into fields, validates them, hands a request to
 * FundTransferToBankHelper and records the beneficiary on the shared app object. Verify runs an
 * asynchronous name query by phone number for bank code 700; for other banks it builds a
 * space-separated payload on the app object and passes control to TransmissionMode. Each created
 * instance stores itself in a static field that getInstance returns.
 */
package com.raldezo.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.FundTransferHelper;
import com.raldezo.helper.FundTransferToBankHelper;
import com.raldezo.helper.TransmissionMode;
import com.raldezo.models.FBL;
import com.raldezo.models.FtBenificiaries;
import com.raldezo.models.MenuRequestParams;
import com.raldezo.models.ModelException;
import com.raldezo.security.Payload;
import com.raldezo.ui.composite.AccountComponent;
import com.afollestad.bridge.Bridge;
import com.afollestad.bridge.BridgeException;
import com.afollestad.bridge.Callback;
import com.afollestad.bridge.Request;
import com.afollestad.bridge.Response;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.DBHelper;
import com.app.helper.Utility;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FundTransToBankAcnt extends BaseActivity implements View.OnClickListener {

    /**
     * Spinner labels: index 0 is a prompt and index i holds the name from banklist row i - 1.
     */
    private String[] bankName;
    /**
     * Rows from the local bank table; the code reads column 0 as the numeric bank id, column 1 as
     * the name and column 2 as the bank code.
     */
    private List<String[]> banklist;

    private ArrayAdapter<String> dataAdapter;
    private EditText editBeneficiaryAcnt, editBeneficiaryNum, enquiry_name, editNarration;
    private Spinner spnrBank;
    private ImageView imgAddBtn, imgContactBtn;
    private Button btnSend, btnVerify;
    /**
     * Form values copied from the widgets on each Send or Verify click; the validation methods
     * read these fields, not the widgets.
     */
    private String benAccount, benNumber, amountEntered, cardPin, accountNameSelected, accountTypeSelected, strNarration, beneCategory;

    private AccountComponent acntComponent;

    private AMFBMobileApp app;
    private FundTransferHelper fundTransHelp;
    private String selectedbank;
    /**
     * Request code that links the contact picker started in onClick to its result in
     * onActivityResult.
     */
    private final int PICK = 1;
    private DBHelper dbhelper;
    /**
     * Created on first use by displayProgress and reused for every later message.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_transfer_to_bank_account);

        app = (AMFBMobileApp) getApplicationContext();
        fundTransHelp = new FundTransferHelper(this);
        // Category passed to DisplayFBLActivity when the add button is tapped.
        beneCategory = "Account";

        // The order matters: banklist must be loaded before names are built from it, and the
        // widgets and adapter must exist before getIntentData selects a spinner position.
        initWidgets();
        getBankDataFromDB();
        getBankNameFromList();
        addItemsOnSpinnerBank();
        getIntentData();

        //Logic
        imgAddBtn.setOnClickListener(this);
        imgContactBtn.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnVerify.setOnClickListener(this);

        Utility.initTabContent(this, null);
        // Overwritten by every onCreate, so getInstance returns the most recently created screen.
        fundTransToBankAcnt = this;

    }

    /**
     * Shows one shared dialog that touches outside it do not cancel; a second call while it is up
     * only changes the message.
     */
    private void displayProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so every callback path can
     * call it.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Looks up the account holder's name for a phone number in international form and, on success,
     * puts it in the enquiry field and shows it in an alert. The request is sent asynchronously
     * through Bridge, so this method returns before the name arrives.
     */
    public void pmEnquiry(String phoneNum) {

        JSONObject jsObject = new JSONObject();
        try {
            jsObject = new JSONObject();
            jsObject.put("phone_no", phoneNum);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The dialog stays up until the callback dismisses it, which happens on every outcome.
        displayProgress("Verifying Account...");
        Bridge.get(new Payload(getApplicationContext()).nameQuery(getApplicationContext(), jsObject)).header("User-Agent", "Java")
                .request(new Callback() {

                    @Override
                    public void response(Request request, Response response, BridgeException e) {
                        // Dismissed first so every branch below, including the catch, leaves no
                        // dialog showing.
                        dismissProgress();
                        try {
                            // A transport error or missing response clears any earlier name
                            // instead of leaving a stale one.
                            if (e != null || response == null) {
                                setEnquiryName("");
                                AlertHelper.Alert("Unable to verify the account.", FundTransToBankAcnt.this);
                                return;
                            }
                            JSONObject json = new JSONObject(response.asString());
                            // Its value is unused, but getString throws when the key is absent,
                            // which sends the reply to the catch branch.
                            json.getString("status");
                            String statusMessage = json.getString("statusMessage");
                            // Name parts are separated by '~'
                            String[] values = statusMessage.split("~");
                            // Only the first two parts are joined; e.g. "A~B~C" gives "A B". A
                            // message with no '~' makes values[1] throw and ends in the generic
                            // alert.
                            String name = values[0] + " " + values[1];
                            setEnquiryName(name);
                            AlertHelper.Alert(name, FundTransToBankAcnt.this);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            enquiry_name.setText("");
                            AlertHelper.Alert("Unable to complete your request. Try again.", FundTransToBankAcnt.this);
                        }
                    }
                });
    }

    /**
     * Must run before anything touches the widget fields; btnSend comes from the AccountComponent
     * rather than from this layout.
     */
    public void initWidgets() {
        spnrBank = (Spinner) findViewById(R.id.spinnerBank);
        editBeneficiaryAcnt = (EditText) findViewById(R.id.editBeneficiaryAcnt);
        // Prefills the account from the numberSelected extra passed by the caller, if any.
        editBeneficiaryAcnt.setText((getIntent().getStringExtra("numberSelected")));
        editBeneficiaryNum = (EditText) findViewById(R.id.editBeneficiaryNum);
        editNarration = (EditText) findViewById(R.id.editTransactionDescription);
        enquiry_name = (EditText) findViewById(R.id.enquiry_name);

        acntComponent = (AccountComponent) findViewById(R.id.reusableComponent);
        acntComponent.setAmountVisibility(true);

        // The account type picker is hidden here; Verify uses the fixed type Current.
        this.acntComponent.setAccountTypeVisibility(false);

        imgAddBtn = (ImageView) findViewById(R.id.imgVwAddButton);
        imgContactBtn = (ImageView) findViewById(R.id.imgVwAddContactButton);

        btnSend = this.acntComponent.getButtonSend();
        btnVerify = (Button) findViewById(R.id.btnVerify);
    }

    /**
     * Loads every row of the bank table into banklist and closes the helper straight after the
     * select.
     */
    public void getBankDataFromDB() {
        dbhelper = new DBHelper(this);
        banklist = dbhelper.select("bank");
        dbhelper.close();
    }

    /**
     * Builds the spinner labels from banklist. With a null banklist the spinner gets a single "-"
     * entry, so its only position is 0 and Send rejects it with the select-bank toast. Otherwise
     * three rows give four labels: the prompt plus the three names.
     */
    public void getBankNameFromList() {
        if (banklist == null) {
            this.bankName = new String[1];
            this.bankName[0] = "-";
            return;
        }
        this.bankName = new String[banklist.size() + 1];
        this.bankName[0] = "-- Select Bank --";
        int i = 1;

        for (Object[] a : banklist) {
            bankName[i] = String.valueOf(a[1]);
            // Logs each bank name as the tag with its bank code as the message.
            Log.e(a[1].toString(), a[2].toString());
            i++;
        }
    }

    /**
     * Must run after getBankNameFromList, since the adapter wraps the bankName array built there.
     */
    public void addItemsOnSpinnerBank() {
        this.dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.bankName);
        this.dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spnrBank.setAdapter(this.dataAdapter);
    }

    /**
     * Checks the Send fields in the order account, beneficiary number, amount, PIN; the first
     * failure shows its alert and returns false. The PIN must be exactly four characters; e.g.
     * "123" fails and "1234" passes.
     */
    public boolean checkFieldConstraints() {
        boolean isAllFieldsOccupied = false;

        if (this.benAccount == null || this.benAccount.equals("")) {
            AlertHelper.Alert("Please specify a valid Beneficiary Account", this);
            return isAllFieldsOccupied;
        }

        if (this.benNumber == null || this.benNumber.equals("")) {
            AlertHelper.Alert("Please enter Beneficiary number", this);
            return isAllFieldsOccupied;
        }

        if (this.amountEntered == null || this.amountEntered.equals("")) {
            AlertHelper.Alert("Please enter Amount", this);
            return isAllFieldsOccupied;
        }

        if (this.cardPin.length() != 4 || this.cardPin == null || this.cardPin.equals("")) {
            AlertHelper.Alert("Please specify a valid pin.\nPin must be 4 digits", this);
            return isAllFieldsOccupied;
        }
        isAllFieldsOccupied = true;
        return isAllFieldsOccupied;
    }

    /**
     * Dispatches on which view was tapped: add opens the saved-beneficiary list, contact opens the
     * picker, Send submits a transfer and Verify checks the beneficiary name.
     */
    public void onClick(View v) {


        if (v.equals(this.imgAddBtn)) {
            Intent showFBLIntent = new Intent(this, DisplayFBLActivity.class);
            showFBLIntent.putExtra("category", this.beneCategory);
            startActivity(showFBLIntent);
        } else if (v.equals(this.imgContactBtn)) {
            Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // The chosen contact comes back in onActivityResult under PICK.
            startActivityForResult(i, PICK);
        } else if (v.equals(this.btnSend)) {
            // Get the Selected Bank - Name and Code
            String bank = (String) this.spnrBank.getSelectedItem();
            this.benAccount = this.editBeneficiaryAcnt.getText().toString();
            // Turns an 11-digit local number into international form, e.g. 08000000001 becomes
            // 2348000000001; other lengths are kept as typed.
            if (this.benAccount.length() == 11 && this.benAccount.startsWith("0")) {
                this.benAccount = "234" + this.benAccount.substring(1);
            }
            this.benNumber = this.editBeneficiaryNum.getText().toString();

            this.amountEntered = this.acntComponent.getSelectedAmount();
            this.strNarration = (this.editNarration.getText().toString());
            this.accountNameSelected = this.acntComponent.getSelectedAccountName();
            this.accountTypeSelected = this.acntComponent.getSelectedAccountType();
            this.cardPin = this.acntComponent.getEnteredPin();

            // The bank check comes after the field checks, so an empty form shows the field alert
            // first.
            if (checkFieldConstraints()) {
                if (this.spnrBank.getSelectedItemPosition() < 1) {
                    Toast.makeText(this, "Please select a bank", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Position 0 is the prompt, so spinner position 3 reads banklist row 2.
                Object[] bankVector = this.banklist.get(this.spnrBank.getSelectedItemPosition() - 1);
                String bCode = String.valueOf(bankVector[2]);
                Log.e(bankVector[2].toString(), bankVector[1].toString());
                // Integer.parseInt throws NumberFormatException if column 0 is not an integer
                // string.
                int bankId = Integer.parseInt(String.valueOf(bankVector[0]));

                try {
                    // Spaces become '+' before encoding, and encoding then turns each '+' into
                    // %2B; e.g. "rent due" becomes "rent%2Bdue". If encoding throws, the plain '+'
                    // form is kept.
                    this.strNarration = URLEncoder.encode(this.strNarration.replace(' ', '+'), "UTF-8");
                } catch (Exception e) {
                    this.strNarration = this.strNarration.replace(' ', '+');
                }
                // CALLs the FundTransfer Helper Class
                FundTransferToBankHelper fundTransferToBankHelp = new FundTransferToBankHelper(bank, bCode, this.benAccount, this.benNumber, this.strNarration, this.accountNameSelected, this.accountTypeSelected, this.amountEntered, this.cardPin);
                // The request is prepared first; the beneficiary records on app are set only after
                // this call returns.
                fundTransferToBankHelp.preparetransferRequest("fundTransferBankAccount", this.app, this);
                // The encoded narration is stored here too, not the text as typed.
                this.app.ftbenificiaries = new FtBenificiaries(Utility.ft_bank_accnt, this.benNumber, this.benAccount, bank, bCode, "", this.accountNameSelected, this.strNarration);
                this.app.beneficiary = new FBL("", this.benAccount, bankId, "");
                // Counts saved beneficiaries with this account number and bank code;
                // sqlEscapeString wraps each value in single quotes for the SQL condition.
                int benCount = this.app.ftbenificiaries.getrequestedBenificiaryCount(Utility.ft_bank_accnt, "acc_no = " + DatabaseUtils.sqlEscapeString(this.benAccount) + " AND bank_code = " + DatabaseUtils.sqlEscapeString(bCode), this);
                // When no matching beneficiary is saved yet, both flags are raised on the new
                // record.
                if (benCount == 0) {
                    this.app.ftbenificiaries.setBeficiaryFlag(true);
                    this.app.ftbenificiaries.setAddFBLStatus(true);
                }
            }
        } else if (v.equals(this.btnVerify)) {
            // The bank label goes into selectedbank, which checkVerifyFieldConstraints compares
            // before the spinner position is used.
            this.selectedbank = (String) this.spnrBank.getSelectedItem();
            this.benAccount = this.editBeneficiaryAcnt.getText().toString();
            this.accountNameSelected = this.acntComponent.getSelectedAccountName();
            // Verification always uses the Current account type, whatever the hidden picker holds.
            this.accountTypeSelected = "Current";
            String bCode;


            if (checkVerifyFieldConstraints()) {
                // Detects the prompt by its label text, so this string must match the one set in
                // getBankNameFromList.
                if (this.spnrBank.getSelectedItem().toString().equals("-- Select Bank --")) {
                    Toast.makeText(this, "Please select a bank", Toast.LENGTH_SHORT).show();
                } else {
                    Object[] bankVector = this.banklist.get(this.spnrBank.getSelectedItemPosition() - 1);
                    bCode = String.valueOf(bankVector[2]);
                    Log.e(bankVector[2].toString(), bankVector[1].toString());

                    // Bank code 700 is verified by a phone number name query
                    if (bCode.equals("700")) {
                        String phoneUsed = editBeneficiaryAcnt.getText().toString().trim();
                        // Same 11-digit local-to-international rewrite as Send, applied here to
                        // the trimmed text.
                        if (phoneUsed.startsWith("0") && phoneUsed.length() == 11) {
                            phoneUsed = "234" + phoneUsed.substring(1);
                        }
                        pmEnquiry(phoneUsed);

                    } else {


                        // Must run before TokenCode is read on the next lines, which put it in
                        // both the payload and the command.
                        this.app.getTokenCode(this, "verifyQuery");
                        String accTypeCode = this.app.account.getAccountCode(this.accountTypeSelected);
                        //Building message to send
                        this.app.payLoad = "?=" + this.app.TokenCode + " " + this.accountNameSelected + " " + accTypeCode + " " + bCode + " " + this.benAccount + " " + System.currentTimeMillis();

                        //Creating the menu_params object
                        this.app.menurequest_params = new MenuRequestParams();
                        // The same values are also set as named parameters on the fresh
                        // MenuRequestParams.
                        this.app.menurequest_params.setCmd(this.app.TokenCode);
                        this.app.menurequest_params.setAct_type(accTypeCode);
                        this.app.menurequest_params.setAcn_no(this.accountNameSelected);
                        this.app.menurequest_params.setBk_code(bCode);
                        this.app.menurequest_params.setBen_acc(this.benAccount);
                        //Gets the number to send
                        try {
                            // On ModelException the error is alerted and no request is sent.
                            this.app.NumberToSend = this.app.countryNw.getNumToSendFromDB(this.app.selectedCountryId, this.app.selectedNwId, "other");
                        } catch (ModelException e) {
                            Log.d("RaldeZo", "Verify exception :" + e.toString());
                            e.printStackTrace();
                            AlertHelper.Alert("Unable to complete your request. Try again.", this);
                            return;
                        }


                        // Both flags are raised on app before selectMode hands off the request.
                        this.app.setBankVerifyReq(true);
                        this.app.setFundTransferToBankReq(true);
                        //Selects the mode of transport
                        TransmissionMode mode = new TransmissionMode(this);
                        // The payload, parameters and flags set on app above are the state the
                        // chosen mode works from; this screen keeps no handle on the reply.
                        mode.selectMode("BB");

                    }

                }


            }

        }

    }

    /**
     * Writes the verified name into the read-out field; called from the asynchronous enquiry
     * callback.
     */
    public void setEnquiryName(String name) {
        enquiry_name.setText(name);
    }

    /**
     * Validates Verify input: first the bank label against a prompt string, then the trimmed
     * account text, which must be 9 to 13 characters; e.g. 10 characters pass, 8 or 14 fail.
     */
    public boolean checkVerifyFieldConstraints() {
        boolean isAllFieldsOccupied = false;
        String accNo = editBeneficiaryAcnt.getText().toString().trim();

        if (this.selectedbank.equals("--Select a Bank--")) {
            AlertHelper.Alert("Please select the bank.", this);
            return isAllFieldsOccupied;
        } else if (accNo.equals("") || (accNo.length() < 9 || accNo.length() > 13)) {
            AlertHelper.Alert(getResources().getString(R.string.fundTransferBankVerifyValidationMsg), this);
            return isAllFieldsOccupied;
        }

        isAllFieldsOccupied = true;
        return isAllFieldsOccupied;
    }

    /**
     * Handles the contact picker result; any other request code or a cancelled pick leaves the
     * form unchanged.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);


        if (reqCode == PICK) {
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                ContentResolver cr = getContentResolver();
                // This cursor is managed by the activity, so only the phone cursor below is closed
                // here.
                Cursor c = managedQuery(contactData, null, null, null, null);
                if (c.getCount() > 0) {

                    while (c.moveToNext()) {
                        String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));


                        // HAS_PHONE_NUMBER is read as a string and parsed; contacts without phones
                        // are skipped with no second query.
                        if (Integer.parseInt(c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                            Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                            while (pCur.moveToNext()) {
                                String phoneNo = pCur.getString(pCur.
                                        getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                int phoneType = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

                                // Only mobile numbers are used
                                if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                                    // Each mobile number overwrites the field, so with several the
                                    // last one returned wins; with none the field keeps its text.
                                    this.editBeneficiaryNum.setText(phoneNo);
                                }
                            }
                            pCur.close();


                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a bank id from column 0 to its spinner position; an id not in banklist returns 0, which
     * selects the prompt.
     */
    private int getIndex(String bankId) {
        int index = 0;
        int i = 0;
        for (Object[] obj : banklist) {
            if (obj[0].toString().equals(bankId)) {
                System.out.println("reached.");
                // The spinner's first entry is the "-- Select Bank --" prompt
                index = i + 1;
                break;
            }
            i++;
        }

        return index;
    }

    /**
     * Preselects the bank whose id came in the bankSelected extra; a missing or empty extra leaves
     * the spinner at the prompt.
     */
    private void getIntentData() {
        String bankId = "";
        try {
            bankId = getIntent().getStringExtra("bankSelected");
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(bankId)) {
            int index = getIndex(bankId);
            spnrBank.setSelection(index);
        }
    }

    static FundTransToBankAcnt fundTransToBankAcnt;

    /**
     * Returns the instance stored by the latest onCreate, or null if none has been created yet.
     */
    public static FundTransToBankAcnt getInstance() {
        return fundTransToBankAcnt;
    }
}
