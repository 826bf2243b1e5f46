/*
 * Lets the user pick a bank and enter a beneficiary's name, 10-character account number and mobile
 * number, then either confirm adding the beneficiary or send a request to verify the account. On
 * creation it loads the bank table into banklist and fills the bank spinner with column 1 of each
 * row in the same order, so a spinner position is also a banklist index. It also lists saved
 * beneficiaries of the "Account" category. Tapping a saved row copies it into the form, and
 * long-pressing deletes it after a prompt. Send stores FBL and FtBenificiaries objects on the
 * shared application object before ConfirmationHelper shows the entries. Verify builds app.payLoad
 * and hands off to TransmissionMode, and onResponse fills the name from the reply.
 */
package com.raldezo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.AddFBLVerifyListener;
import com.raldezo.helper.ConfirmationHelper;
import com.raldezo.helper.TransmissionMode;
import com.raldezo.models.FBL;
import com.raldezo.models.FtBenificiaries;
import com.raldezo.models.ModelException;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.DBHelper;
import com.app.helper.Utility;

import java.util.List;

public class AddFblActivity extends BaseActivity implements View.OnClickListener, AddFBLVerifyListener {
  private Button btnSend;
  private Button btnVerify;
  private DBHelper dbhelper;
  private EditText editBeneficiaryName, editBeneficiaryNum, editBeneficiaryMobNum;
  private String benName;
  private String benNumber;
  private String benMob;
  private Spinner spnrBank,spnrCategory;
  private List<String[]> banklist;
  private List<String[]> beneficiarylist;
  private ArrayAdapter<String> dataAdapter;
  private String[] bankName;
  private TextView txt_avail_benif;
  private AMFBMobileApp app;
  /**
   * Category passed to populateBeneficiary; it is only read, never reassigned, so the list always
   * holds "Account" beneficiaries.
   */
  private String beneCategory="Account";
  /**
   * Set to "Default" on Send and to the first card's name on Verify, where it becomes part of the
   * payload.
   */
  private String accountNameSelected;
  private String accountTypeSelected;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.fbl);
    app = (AMFBMobileApp) getApplicationContext();
    initWidgets();
    // The bank rows must be loaded before the name array and spinner adapter are built from them,
    // and initWidgets must run first because every later step uses the views.
    getBankDataFromDB();
    getBankNameFromList();
    addItemsOnSpinnerBank();
    btnSend.setOnClickListener(this);
    btnVerify.setOnClickListener(this);
    refreashList();
    Utility.initTabContent(this, null);
  }

  /**
   * Reloads the beneficiaries and attaches a new adapter and new listeners on every call; it runs
   * again after each delete.
   */
  private void refreashList() {
    populateBeneficiary(beneCategory);

    if (beneficiarylist != null && beneficiarylist.size() != 0) {
      txt_avail_benif.setVisibility(View.VISIBLE);
    } else {
      txt_avail_benif.setVisibility(View.GONE);
    }
    ListView listView = (ListView) findViewById(android.R.id.list);
    MyCustomBaseAdapter customBaseAdapter = new MyCustomBaseAdapter(this);
    listView.setAdapter(customBaseAdapter);
      // keep the parent from intercepting scroll gestures while the list is touched
      listView.setOnTouchListener( new View.OnTouchListener() {
          @Override
          public boolean onTouch(View view, MotionEvent event) {
              int action = event.getAction();
              switch(action) {
                  case MotionEvent.ACTION_DOWN:
                      view.getParent().requestDisallowInterceptTouchEvent(true);
                      break;

                  case MotionEvent.ACTION_UP:
                      view.getParent().requestDisallowInterceptTouchEvent(false);
                      break;
              }
              // The event is passed to the list's own handler and then reported as consumed, so
              // scrolling still works while the parent is blocked from taking the gesture.
              view.onTouchEvent(event);
              return true;
          }
      });
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        editBeneficiaryName.setText(beneficiarylist.get(position)[0]);
        editBeneficiaryNum.setText(beneficiarylist.get(position)[1]);
        
        // Rows are [name, number] or [name, number, bank id]; for a two-column row bankID stays 0
        // and getIndex("0") is used.
        int bankID=0;
        String tag_bank="";
        if(beneficiarylist.get(position).length > 2){
          tag_bank=beneficiarylist.get(position)[2];
          bankID=Integer.parseInt(tag_bank);
        }
        Log.d("TAGBenef",tag_bank);
        // The spinner shows the row's bank, found by its id in banklist; a row without one shows
        // the first bank.
        spnrBank.setSelection(getIndex(String.valueOf(bankID)));
      }

    });

    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(AddFblActivity.this);
        builder1.setIcon(android.R.drawable.ic_dialog_alert);
        builder1.setMessage(getResources().getString(R.string.deleteconfirmationMsg));
        builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The number column is the delete key for both tables: fbl_number in fbl and mobile_no
            // in ftbenificiary.
            String num = beneficiarylist.get(position)[1];
            String name = beneficiarylist.get(position)[0];
            deleteBeneficiary(AddFblActivity.this, num);
            deleteFundTransferBeneficiary(AddFblActivity.this, num);
            refreashList();
          }
        });
        builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
        });
        builder1.show();
        return false;
      }

    });
  }

  public void initWidgets() {
    spnrBank = (Spinner) findViewById(R.id.spinnerBank);
    txt_avail_benif = (TextView) findViewById(R.id.txt_avail_benif);
    editBeneficiaryName = (EditText) findViewById(R.id.editBeneficiaryName);
    editBeneficiaryNum = (EditText) findViewById(R.id.editBeneficiaryNum);
    editBeneficiaryMobNum = (EditText) findViewById(R.id.editMobileNo);
    btnSend = (Button) findViewById(R.id.btnSend);
    btnVerify = (Button) findViewById(R.id.btnVerify);
  }

  /**
   * Each bank row is used as column 0 id, column 1 name, column 2 code.
   */
  public void getBankDataFromDB() {
    dbhelper = new DBHelper(this);
    banklist = dbhelper.select("bank");
    dbhelper.close();
  }

  /**
   * Builds bankName parallel to banklist, so index i names banklist row i; with no bank list the
   * spinner shows a single "-".
   */
  public void getBankNameFromList() {
    int index = 0;
    if (banklist != null) {
      bankName = new String[banklist.size()];
      for (Object[] array : banklist) {
        bankName[index] = String.valueOf(array[1]);
        index++;
      }
    } else {
      bankName = new String[1];
      bankName[0] = "-";
    }
  }

  // add items into spinner dynamically
  public void addItemsOnSpinnerBank() {
    dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bankName);
    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spnrBank.setAdapter(dataAdapter);
  }

  /**
   * Checks the account number first, so only one alert appears; for example, a 9-character number
   * with an empty name reports only the number. Only the length is checked, not whether the
   * characters are digits.
   */
  public boolean checkFieldConstraints() {
    boolean filedConstraints = false;
    if (benNumber != null && benNumber.length() == 10) {
      if (benName != null && !benName.equals("")) {
        filedConstraints = true;
      } else {
        String msg = "Please enter beneficiary name.";
        AlertHelper.Alert(msg, AddFblActivity.this);
      }
    } else {
      String msg = "Please enter 10 digits beneficiary account number.";
      AlertHelper.Alert(msg, AddFblActivity.this);
    }
    return filedConstraints;
  }

  public void onClick(View view) {
    if (view.equals(btnSend)) {
      benName = editBeneficiaryName.getText().toString();
      benNumber = editBeneficiaryNum.getText().toString();
      benMob = editBeneficiaryMobNum.getText().toString();
      String bankname = (String) spnrBank.getSelectedItem();
      if (checkFieldConstraints() && checkBankSelected()) {
        // The spinner position indexes banklist directly because bankName was built in banklist
        // order.
        Object[] array = banklist.get(spnrBank.getSelectedItemPosition());
        int bankId = Integer.parseInt(String.valueOf(array[0]));
        String bankcode = String.valueOf(array[2]);

        app.beneficiary = new FBL(benName, benNumber, bankId, "");
        app.beneficiary.setAddBeneficiaryStatus(true);
        app.beneficiary.setAddFundTrsBankBeneficiaryStatus(true);
        DBHelper dbHelper = new DBHelper(this);
        List<String[]> cardlist= dbHelper.select("card");
        // The first card's name, or "" when the card table is empty.
        String cardName=cardlist.isEmpty() ? "" : cardlist.get(0)[1];
        accountNameSelected="Default";

        // Stored on the application object next to app.beneficiary, with the mobile number and the
        // selected bank's name and code.
        app.ftbenificiaries = new FtBenificiaries(Utility.ft_bank_accnt, benMob, benNumber, bankname, bankcode, "", accountNameSelected, "");

        String headLabels[] = {"Beneficiary Name", "Beneficiary Number", "Bank"};
        String values[] = {benName, benNumber, bankname};
        // Nothing is written to the database here; the labels and values are passed to
        // ConfirmationHelper in matching order.
        new ConfirmationHelper(AddFblActivity.this).ConfirmEntries(headLabels, values);
      }
    } else if (view.equals(btnVerify)) {
      String bankName = (String) spnrBank.getSelectedItem();
      benNumber = editBeneficiaryNum.getText().toString();
      DBHelper dbHelper = new DBHelper(this);
      List<String[]> cardlist= dbHelper.select("card");
      // Verify uses column 1 of the first card row as the account name.
      accountNameSelected=cardlist.get(0)[1];
      accountTypeSelected="Current";
      // Verify needs only the account number and a bank, not the name, which onResponse can fill
      // in.
      if(checkVerifyFieldConstraints() && checkBankSelected()) {
      int pos = spnrBank.getSelectedItemPosition();
      String bankCode = String.valueOf(banklist.get(pos)[2]);
      // validating beneficiary account
      app.getTokenCode(AddFblActivity.this, "verifyQuery");
      String accountCode=app.account.getAccountCode(accountTypeSelected);
      // Payload format: "?=" followed by token, account name, account code, bank code, beneficiary
      // number and current time in milliseconds, separated by single spaces.
      app.payLoad = "?=" + app.TokenCode +" "+ accountNameSelected +" "+ accountCode + " " + bankCode + " " + benNumber + " " + System.currentTimeMillis()+"";
      try {
        // If the destination number cannot be read, the request stops with an alert before the
        // verify flag is set or any transmission starts.
        app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId, app.selectedNwId, "other");
      } catch (ModelException e) {
        Log.d("RaldeZo", "Verify exception :" + e.toString());
        e.printStackTrace();
        AlertHelper.Alert("Unable to complete your request. Try again.", AddFblActivity.this);
        return;
      }
      // The verify flag is set before the mode is selected, so it is already in place when
      // TransmissionMode runs.
      app.setBankVerifyReq(true);
      new TransmissionMode(AddFblActivity.this, this).selectMode("BB");
    }
    }
  }

  /**
   * Applies the same 10-character rule as checkFieldConstraints but skips the name check.
   */
  public boolean checkVerifyFieldConstraints(){

    boolean filedConstra=false;
      if (benNumber != null && benNumber.length() == 10) {
      filedConstra= true;
      }else {
        String msg = "Please enter 10 digits beneficiary account number.";
        AlertHelper.Alert(msg, AddFblActivity.this);
      }

return filedConstra;
  }

  /**
   * The spinner has no selected bank when the bank table is empty.
   */
  public boolean checkBankSelected() {
    // AdapterView reports -1 (INVALID_POSITION) when no item is selected.
    if (spnrBank.getSelectedItemPosition() < 0) {
      AlertHelper.Alert("Please select the bank.", AddFblActivity.this);
      return false;
    }
    return true;
  }

  // for populate the data to listview
  public void populateBeneficiary(String BenCategory) {
    try {
      beneficiarylist = app.beneficiary.getBeneficiaryByCategory(AddFblActivity.this, BenCategory);
    } catch (ModelException e) {
      Log.d("RaldeZo", "failed to retrieve beneficiary data :" + e.toString());
      e.printStackTrace();
    }

  }

  /**
   * Reads the activity's beneficiarylist at draw time instead of keeping its own copy.
   */
  class MyCustomBaseAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    public MyCustomBaseAdapter(Context context) {
      mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
      // The list stays null when populateBeneficiary failed.
      return beneficiarylist == null ? 0 : beneficiarylist.size();
    }

    public Object getItem(int position) {
      return beneficiarylist.get(position);
    }

    public long getItemId(int position) {
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // A new row is inflated only when no recycled view is passed in; its TextViews are cached in
      // a ViewHolder stored as the tag.
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.custom_row_view_benif, null);
        holder.txtName = (TextView) convertView.findViewById(R.id.name);
        holder.txtNumber = (TextView) convertView.findViewById(R.id.number);
        holder.txtBank = (TextView) convertView.findViewById(R.id.bank);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      // A row shows column 0 as the name and column 1 as the number.
      holder.txtName.setText(beneficiarylist.get(position)[0]);
      holder.txtNumber.setText(beneficiarylist.get(position)[1]);
      return convertView;
    }

  }

  static class ViewHolder {
    TextView txtName;
    TextView txtNumber;
    TextView txtBank;
  }

  /**
   * Returns the banklist index whose column 0 equals bankId. Returns 0 when nothing matches, the
   * same as a match on the first row.
   */
  private int getIndex(String bankId) {
    int index = 0;
    int pos = 0;
    for (Object[] array : banklist) {
      // Ids are compared as strings, so with bank ids 1 and 3, getIndex("3") returns 1, while "03"
      // would match nothing and return 0.
      if (array[0].toString().equals(bankId)) {
        System.out.println("reached.");
        pos = index;
        break;
      }
      index++;
    }
    return pos;
  }

  // escapes single quotes for use inside a quoted SQL literal
  private static String escapeSql(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Removes fbl rows matching both the number and the bank id. It counts first so that delete runs
   * only when a match exists, and returns false when there is none.
   */
  public static boolean deleteBeneficiary(Context context, String BNumber, String bankIds) {
    boolean isdeleted = false;
    DBHelper dbHelper = new DBHelper(context);
    if (dbHelper.getDataCount("fbl", "fbl_number = '" + escapeSql(BNumber) + "' AND fbl_bank_id = '" + escapeSql(bankIds) + "'") != 0) {
      isdeleted = dbHelper.delete("fbl", "fbl_number = ? AND fbl_bank_id = ? ", new String[] {BNumber, bankIds});

    }
    dbHelper.close();
    return isdeleted;
  }

  /**
   * Matches on the number alone, so matching rows for any bank are removed.
   */
  public static boolean deleteBeneficiary(Context context, String bnMob) {
    boolean isdeleted = false;
    DBHelper dbHelper = new DBHelper(context);
    if (dbHelper.getDataCount("fbl", "fbl_number = '" + escapeSql(bnMob) + "'") != 0) {
      isdeleted = dbHelper.delete("fbl", "fbl_number = ? ", new String[] {bnMob});

    }
    dbHelper.close();
    return isdeleted;
  }
  
  /**
   * Removes ftbenificiary rows whose mobile_no equals the given value; the list calls it with the
   * row's number column.
   */
  public boolean deleteFundTransferBeneficiary(Context context, String ftHndsetNum) {
    boolean isdeleted = false;
    DBHelper dbHelper = new DBHelper(context);
    if (dbHelper.getDataCount("ftbenificiary", "mobile_no = '" + escapeSql(ftHndsetNum) + "'") != 0) {
      isdeleted = dbHelper.delete("ftbenificiary", "mobile_no = ?", new String[] {ftHndsetNum});
    }
    dbHelper.close();
    return isdeleted;
  }


  @Override
  public void onResponse(String verifyResponse) {
    if (!TextUtils.isEmpty(verifyResponse)) {
      if (verifyResponse.contains("~") && verifyResponse.split("~").length > 2) {
        String benefName = verifyResponse.split("~")[0];
          editBeneficiaryName.setText(benefName);
      }
    }
  }
}
