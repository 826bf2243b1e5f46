package com.raldezo.models;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import com.raldezo.ui.R;
import com.app.helper.DBHelper;

import java.util.List;

/**
 * Looks up the number a transaction is sent to for a country and network pair.
 */
public class CountryNetwork {

    private Context context;

    public CountryNetwork() {

    }

    public CountryNetwork(final Context context) {
        this.context = context;
    }

    /**
     * This method gets the network number to send transaction to for the selected country network based on the type of the transaction
     *
     * @param countryId - Id of the country
     * @param networkId - Id of the network
     * @param type      - Type of the transaction
     * @return String containing the number that the transaction will be sent to
     * @throws ModelException if the context is null or the pair has no row
     */

    public String getNumToSendFromDB(int countryId, int networkId, String type) throws ModelException {
        if (context == null) {
            throw new ModelException("Application context found null");
        }

        DBHelper dbHelper = new DBHelper(context);
        String query;
        // "TOPUP" in any case reads country_network_num. Every other type, such as "other", reads
        // country_network_num_othertranx. A null type throws NullPointerException, not
        // ModelException.
        if (type.equalsIgnoreCase("TOPUP")) {
            query = "SELECT country_network_num FROM country_network WHERE country_network_country_id = " + countryId + " AND country_network_network_id = " + networkId;
        } else {
            query = "SELECT country_network_num_othertranx FROM country_network WHERE country_network_country_id = " + countryId + " AND country_network_network_id = " + networkId;
        }
        Cursor cursor = dbHelper.getSQLiteDatabase().rawQuery(query, null);
        List<String[]> results = dbHelper.parseCursorToList(cursor);
        dbHelper.close();
        // With no row, the toast is shown and ModelException is thrown. Otherwise only the first
        // row is used.
        if (results.isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.no_result_found), Toast.LENGTH_LONG).show();
            throw new ModelException("No country_network row for country " + countryId + " and network " + networkId);
        }
        return "" + results.get(0)[0];
    }

}
