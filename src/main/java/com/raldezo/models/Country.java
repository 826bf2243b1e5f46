/*
 * Models a country by id, name and code, and reads a country's dialling code from the country
 * table to turn a local mobile number into international form. Both lookups go through
 * getCountryCodeByCountryId with the context held from construction; that method returns the first
 * matching row's country_code_number.
 */
package com.raldezo.models;

import android.content.Context;

import com.app.helper.DBHelper;

import java.util.List;

public class Country {

    private int _id;
    private Context context;
    private String _name, _code;

    public Country() {

    }

    public Country(Context context) {
        this.context = context;
    }

    public Country(final int id, final String name, final String code, Context context) {
        this(context);
        this._id = id;
        this._name = name;
        this._code = code;
    }

    public int getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public String getCountryCode() {
        return _code;
    }

    /** The country_code_number of the country with this id, as getCountryCodeByCountryId reads it. */
    public String getCountryCodeById(int id) {
        // Uses the context stored by a constructor, so the object must be built with
        // Country(Context) or the four-argument constructor.
        return getCountryCodeByCountryId(id, context);
    }

    public String getCountryCodeByCountryId(int id, Context context) {
        List<String[]> results = null;

        if (context != null) {
            DBHelper dbHelper = new DBHelper(context);
            String[] columns = {"country_code_number"};
            // The int id is bound as its decimal text.
            String[] args = {"" + id};

            results = dbHelper.select("country", columns, "country_id=?", args, null, null, null);
            dbHelper.close();
        }
        return "" + results.get(0)[0];
    }

    /**
     * If the number does not already begin with the code, its first character is dropped and the
     * code is put in front. For example, code 234 and 08031234567 give 2348031234567, while a
     * number already starting with 234 is returned unchanged.
     */
    public String getInterNationalizedPhoneNumber(int selectedCountryId, String mobileNumber) {
        String interNationalizePhoneNumber = null;
        String code = getCountryCodeByCountryId(selectedCountryId, context);
        if (!mobileNumber.startsWith(code)) {
          interNationalizePhoneNumber =  code + mobileNumber.substring(1);
        }else{
            interNationalizePhoneNumber = mobileNumber;
        }
        return interNationalizePhoneNumber;
    }
}
