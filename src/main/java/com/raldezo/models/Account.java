/*
 * Holds an account's id, type and code, and looks up an account code in the local database by
 * account type. The lookup reads through a context that only the Account(Context) constructor
 * sets, and returns the first column of the first matching row as text.
 */
package com.raldezo.models;

import android.content.Context;

import com.app.helper.DBHelper;

import java.util.List;

public final class Account {
    private Context context;
    private int _id;
    private String _type;
    private String _code;

    public Account() {

    }

    public Account(final Context context) {
        this.context = context;
    }

    public Account(final int id, final String type) {
        this._id = id;
        this._type = type;
    }

    public Account(final int id, final String type, final String code) {
        this._id = id;
        this._type = type;
        this._code = code;
    }

    public int getId() {
        return _id;
    }

    public String getType() {
        return _type;
    }

    public String getCode() {
        return _code;
    }

    /**
     * Selects account_code where account_type equals the argument and closes the helper before
     * reading the result. Card.changePin passes a card's account into this lookup through the
     * app's shared Account.
     */
    public String getAccountCode(String accountType) {
        List<String[]> results = null;
        if (context != null) {
            DBHelper dbHelper = new DBHelper(context);
            String[] columns = {"account_code"};
            String[] args = {accountType};
            results = dbHelper.select("account", columns, "account_type=?", args, null, null, null);
            dbHelper.close();
        }
        return "" + results.get(0)[0];
    }

}
