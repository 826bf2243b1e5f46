/*
 * Models a bank by id, name and code, and maps between those three values through the bank table
 * of the local database. Each lookup opens a DBHelper on the given context, selects one column
 * filtered by another, closes the helper and returns the first column of the first row.
 * insertIssuerBank adds a new row from the object's own name and code. The issuer-bank flag is
 * only stored and returned here.
 */
package com.raldezo.models;

import android.content.Context;
import android.util.Log;

import com.raldezo.AMFBMobileApp;
import com.app.helper.DBHelper;

import java.util.List;

public final class Bank {
    private int bankId;
    private String bankName;
    private String bankCode;
    /**
     * Defaults to false, and only the setter changes it.
     */
    private boolean addIssuerBankStatus = false;
    private AMFBMobileApp app;

    public Bank() {

    }

    public Bank(final int bankId, final String bankName, final String bankCode) {
        this.bankId = bankId;
        this.bankName = bankName;
        this.bankCode = bankCode;
    }

    public Bank(final Context context) {
        // The application context must be an AMFBMobileApp, or the cast throws ClassCastException.
        this.app = (AMFBMobileApp) context.getApplicationContext();
    }

    public Bank(String bankName, String bankCode) {
        this.bankName = bankName;
        this.bankCode = bankCode;
    }

    public int getId() {
        return bankId;
    }

    public String getName() {
        return bankName;
    }

    public String getCode() {
        return bankCode;
    }

    public boolean isAddIssuerBankStatus() {
        return addIssuerBankStatus;
    }

    public void setAddIssuerBankStatus(boolean addIssuerBankStatus) {
        this.addIssuerBankStatus = addIssuerBankStatus;
    }

    /**
     * Returns the bank_code of the row whose bank_id matches. Only the first row is read, even if
     * several match.
     */
    public String getBankCodeForBankId(String bankid, Context context) {

        List<String[]> results = null;
        if (context != null) {
            DBHelper dbHelper = new DBHelper(context);
            String[] columns = {"bank_code"};
            String[] args = {bankid};

            results = dbHelper.select("bank", columns, "bank_id=?", args, null, null, null);
            dbHelper.close();
        }
        // Concatenating with "" turns a null column value into the text "null" instead of
        // returning null.
        return "" + results.get(0)[0];
    }

    /**
     * Looks up by exact bank_name. getBankIdForBankCode and getBankNameForBankId let a caller go
     * on from this code to the id and the name.
     */
    public String getBankCodeForBank(String bankName, Context context) {
        List<String[]> results = null;
        if (context != null) {
            DBHelper dbHelper = new DBHelper(context);
            String[] columns = {"bank_code"};
            String[] args = {bankName};

            results = dbHelper.select("bank", columns, "bank_name=?", args, null, null, null);
            dbHelper.close();
        }
        Log.d("RaldeZo","bank_code :"+results.get(0)[0]);
        return "" + results.get(0)[0];
    }

    public String getBankNameForBankId(String bankid, Context context) {

        List<String[]> results = null;
        if (context != null) {
            DBHelper dbHelper = new DBHelper(context);
            String[] columns = {"bank_name"};
            String[] args = {bankid};

            results = dbHelper.select("bank", columns, "bank_id=?", args, null, null, null);
            dbHelper.close();
        }
        Log.d("RaldeZo","bank_name :"+results.get(0)[0]);
        return "" + results.get(0)[0];
    }

    public String getBankIdForBankCode(String bankCode, Context context) {
        List<String[]> results = null;
        if (context != null) {
            DBHelper dbHelper = new DBHelper(context);
            String[] columns = {"bank_id"};
            String[] args = {bankCode};

            results = dbHelper.select("bank", columns, "bank_code=?", args, null, null, null);
            dbHelper.close();
        }
        Log.d("RaldeZo","bank_id :"+results.get(0)[0]);
        return "" + results.get(0)[0];
    }

    /**
     * Inserts only name and code, so the table assigns bank_id. The result is whatever
     * DBHelper.insert reports.
     */
    public boolean insertIssuerBank(Context context) {
        boolean row = false;
        DBHelper dbHelper = new DBHelper(context);
        String query = "INSERT INTO  bank (bank_name,bank_code) VALUES(?,?)";
        // Reads the fields, so the object should come from a constructor that sets bankName and
        // bankCode, such as Bank(String, String).
        String[] values = {this.bankName, this.bankCode};

        row = dbHelper.insert(query, values);
        dbHelper.close();
        return row;
    }
}
