/*
 * Loads network rows from the SQLite database through DBHelper and turns them into parallel arrays
 * of names and ids for a selection list. getByCountry joins network to country through
 * country_network and returns rows of network_id and network_name. populateNetwork caches these in
 * lstNetwork, and the two list helpers split them by column. The name array carries a placeholder
 * at index 0, so name index i pairs with id index i - 1.
 */
package com.raldezo.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.app.helper.DBHelper;

import java.util.List;

public final class Network {
	private List<String[]> lstNetwork;
	private String [] networkName;
	private String [] networkId;
	private Context context;
	/**
	 * The no-argument constructor leaves context null, which makes getByCountry throw
	 * ModelException.
	 */
	public Network() {
		
	}
	public Network(Context context){
		this();
		this.context = context;
	}
	
	public Network(Context context, int id, String name) {
		this.context = context;
		this._id = id;
		this._name = name;
	}
	public Network(Context context, int id, String name, String code) {
		this.context = context;
		this._id = id;
		this._name = name;
		this._code = code;
	}
	
	private int _id;

	public int getId() {
		return this._id;
	}

	// name
	private String _name;

	public String getName() {
		return this._name;
	}
	// code
	private String _code;

	public String getCode() {
		return this._code;
	}
	public List<String[]> getByCountry(int countryId) throws ModelException {
		if(null == context)
			throw new ModelException("Application context found null");
		DBHelper dbHelper = null;
		dbHelper = new DBHelper(context);
		String query = ("SELECT network_id , network_name From network JOIN country_network ON network.network_id = " +
				"country_network.country_network_network_id JOIN country ON (country_network.country_network_country_id = " +
				"country.country_id) WHERE country_id = "+countryId);
		
		SQLiteDatabase sqlight = dbHelper.getSQLiteDatabase();
		// Columns come back in select order, so index 0 is network_id and index 1 is network_name.
		// getNetworkIdFromList and getNetworkNameFromList depend on that order.
		List<String[]> list = dbHelper.parseCursorToList(sqlight.rawQuery(query, null));
		
		dbHelper.close();
		return list;
	}
	public String networkName(int networkId, Context c){
		List<String[]> netLst=null ;
		if(null != this.context){
				String [] columns = {"network_name"};
				String [] value = {networkId+""};
				DBHelper dbHelper = null;
        		dbHelper = new DBHelper(context);
				netLst = dbHelper.select("network", columns, "network_id=?",value, null, null, null);
				dbHelper.close();
		}
        Log.d("RaldeZo", "network_name :"+ netLst.get(0)[0]);
		// Returns the first column of the first matching row, converted to a String by the
		// concatenation.
		return ""+netLst.get(0)[0];
	}

	public List<String[]> populateNetwork(int countryId){
		
		// Exceptions are only printed. On failure the method returns whatever lstNetwork held
		// before, which is null if no earlier call succeeded.
		try {
			lstNetwork = getByCountry(countryId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ModelException e) {
			e.printStackTrace();
		}
		return lstNetwork;
	}
	public String[] getNetworkNameFromList(List<String[]> netLst){
		Log.e("network", (netLst != null ? netLst.size() : 0)+"");
		if(null != netLst){
			// Example: rows 3,A and 7,B give names -- Select Network --, A, B and ids 3, 7. A null
			// list gives one-element arrays in both helpers.
			networkName = new String[netLst.size()+1];
			networkName [0] ="-- Select Network --";
			int i = 1;
			for(Object[] obj : netLst){
				networkName[i] = String.valueOf(obj[1]);
				Log.e("network", networkName[i]);
				i = i+1;
			}
		}else{
			networkName = new String[1];
			networkName [0] ="-";
		}
			
		return networkName;
	}
	public String[] getNetworkIdFromList(List<String[]> netLst){
		if(null != netLst){
			networkId = new String[netLst.size()];
			int i = 0;
			for(Object[] obj : netLst){
				networkId[i] = String.valueOf(obj[0]);
				i = i+1;
			}
		}else{
			networkId = new String[1];
			networkId [0] ="";
		}
		return networkId;
		
	}
	

}
