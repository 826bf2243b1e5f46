/*
 * Stores and reads beneficiary records in the pbbenificiary SQLite table through DBHelper.
 * addToBenificiary inserts one row from the instance's fields. The query methods count rows or
 * rebuild new instances, filtering on transaction_id when it is non-zero. Every call to
 * addToBenificiary adds a new row, so saving the same details twice leaves two rows. Each database
 * method opens its own DBHelper and closes it, or the database, before returning.
 */
package com.raldezo.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.helper.DBHelper;

import java.util.ArrayList;

public class PbBenificiaries {
	int transaction_id;
	/**
	 * Fields are package-private and stay null until set. id is filled only for instances rebuilt
	 * from the table.
	 */
	String network, mobileNo,provider,cardNum,meterType,meterNo, donorName,organisation,companyName,purpose,serviceId,account_used,zonecode,id;
	/**
	 * Not written by addToBenificiary and not set when reading, so instances read back always
	 * report false.
	 */
	boolean beficiaryFlag ;

	/**
	 * companyName comes before donorName in the parameters, matching their column positions 9 and
	 * 10 when read back. card_num is stored in cardNum, and id stays null.
	 */
	public PbBenificiaries(int transaction_id, String network, String mobileNo,
			String provider, String card_num, String meterType,
			String meterNo, String companyName, String donorName,
			String organisation, String purpose, String serviceId,
			String account_used, String zonecode) {

		this.transaction_id = transaction_id;
		this.network = network;
		this.mobileNo = mobileNo;
		this.provider = provider;
		this.cardNum = card_num;
		this.meterType = meterType;
		this.meterNo = meterNo;
		this.companyName = companyName;
		this.donorName = donorName;
		this.organisation = organisation;
		this.purpose = purpose;
		this.serviceId = serviceId;
		this.account_used = account_used;
		this.zonecode = zonecode;

	}

	public PbBenificiaries() {
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public int getTransaction_id() {
		return transaction_id;
	}
	public void setTransaction_id(int transaction_id) {
		this.transaction_id = transaction_id;
	}
	public String getNetwork() {
		return network;
	}
	public void setNetwork(String network) {
		this.network = network;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public String getCardNum() {
		return cardNum;
	}
	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	public String getMeterType() {
		return meterType;
	}
	public void setMeterType(String meterType) {
		this.meterType = meterType;
	}
	public String getMeterNo() {
		return meterNo;
	}
	public void setMeterNo(String meterNo) {
		this.meterNo = meterNo;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getDonorName() {
		return donorName;
	}
	public void setDonorName(String donorName) {
		this.donorName = donorName;
	}
	public String getOrganisation() {
		return organisation;
	}
	public void setOrganisation(String organisation) {
		this.organisation = organisation;
	}
	public String getPurpose() {
		return purpose;
	}
	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public String getAccount_used() {
		return account_used;
	}
	public void setAccount_used(String account_used) {
		this.account_used = account_used;
	}
	public String getZonecode() {
		return zonecode;
	}
	public void setZonecode(String zonecode) {
		this.zonecode = zonecode;
	}
	public boolean isBeficiaryFlag() {
		return beficiaryFlag;
	}
	public void setBeficiaryFlag(boolean beficiaryFlag) {
		this.beficiaryFlag = beficiaryFlag;
	}

	/**
	 * Writes all fourteen data columns from the fields under keys that must match the
	 * pbbenificiary column names. Null fields are stored as NULL.
	 */
	public void addToBenificiary(Context mCtx) {
		DBHelper dbHelper = new com.app.helper.DBHelper(mCtx);
		SQLiteDatabase db = dbHelper.getSQLiteDatabase();
		ContentValues values = new ContentValues();
		values.put("transaction_id", this.getTransaction_id());
		values.put("mobile_no", this.getMobileNo());
		values.put("network", this.getNetwork());
		values.put("provider", this.getProvider());
		values.put("account_used", this.getAccount_used());
		values.put("card_no", this.getCardNum());
		values.put("meter_type", this.getMeterType());
		values.put("meter_no", this.getMeterNo());
		values.put("company_name", this.getCompanyName());
		values.put("donor_name", this.getDonorName());
		values.put("organisation", this.getOrganisation());
		values.put("purpose", this.getPurpose());
		values.put("serviceid", this.getServiceId());
		values.put("zonecode", this.getZonecode());
		db.insert("pbbenificiary", null, values);
		db.close();
	}

	/**
	 * Counts with cursor.getCount over a SELECT * query. A trnsId of 0 counts every row in the
	 * table.
	 */
	public int getrequestedBenificiaryCount(int trnsId, Context mCtx) {
		int count = 0;
		DBHelper dbHelper = new com.app.helper.DBHelper(mCtx);
		SQLiteDatabase db = dbHelper.getSQLiteDatabase();

		String selectQuery = "";
		if (trnsId != 0)
			selectQuery = "SELECT  * FROM  pbbenificiary" + " WHERE "
					+ "transaction_id" + " = '" + trnsId + "'";
		else
			selectQuery = "SELECT  * FROM  pbbenificiary";

		Cursor cursor = db.rawQuery(selectQuery, null);

		count = cursor.getCount();
		cursor.close();
		dbHelper.close();

		return count;
	}

	/**
	 * criteria is appended verbatim after AND. For example, trnsId 4 with criteria meter_no = '12'
	 * runs SELECT * FROM pbbenificiary WHERE transaction_id = '4' AND meter_no = '12'.
	 */
	public int getrequestedBenificiaryCount(int trnsId, String criteria,
			Context mCtx) {
		int count = 0;
		DBHelper dbHelper = new com.app.helper.DBHelper(mCtx);
		SQLiteDatabase db = dbHelper.getSQLiteDatabase();

		String selectQuery = "";
		selectQuery = "SELECT  * FROM  pbbenificiary";
		if (trnsId != 0)
			selectQuery = "SELECT  * FROM  pbbenificiary" + " WHERE "
					+ "transaction_id" + " = '" + trnsId + "'";
		if (criteria != null && criteria.length() != 0)
			selectQuery += " AND " + criteria;
		Cursor cursor = db.rawQuery(selectQuery, null);

		count = cursor.getCount();
		cursor.close();
		dbHelper.close();

		return count;
	}

	/**
	 * Rebuilds instances by column position 0 to 14, so the mapping depends on the table's column
	 * order matching id followed by the fields in the order addToBenificiary writes them. An empty
	 * result gives an empty list.
	 */
	public ArrayList<PbBenificiaries> getRequestedBenificiaries(int trnsId,
			Context mCtx) {
		DBHelper dbHelper = new com.app.helper.DBHelper(mCtx);
		ArrayList<PbBenificiaries> benificiaries = new ArrayList<PbBenificiaries>();
		String selectQuery = "";
		if (trnsId != 0)
			selectQuery = "SELECT  * FROM  pbbenificiary" + " WHERE "
					+ "transaction_id" + " = '" + trnsId + "'";
		else
			selectQuery = "SELECT  * FROM  pbbenificiary";
		SQLiteDatabase db = dbHelper.getSQLiteDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				PbBenificiaries pb = new PbBenificiaries();
				pb.setId(cursor.getString(0));
				// Integer.parseInt throws NumberFormatException if the stored transaction_id is
				// null or not numeric, which aborts the whole read.
				pb.setTransaction_id(Integer.parseInt(cursor.getString(1)));
				pb.setMobileNo(cursor.getString(2));
				pb.setNetwork(cursor.getString(3));
				pb.setProvider(cursor.getString(4));
				pb.setAccount_used(cursor.getString(5));
				pb.setCardNum(cursor.getString(6));
				pb.setMeterType(cursor.getString(7));
				pb.setMeterNo(cursor.getString(8));
				pb.setCompanyName(cursor.getString(9));
				pb.setDonorName(cursor.getString(10));
				pb.setOrganisation(cursor.getString(11));
				pb.setPurpose(cursor.getString(12));
				pb.setServiceId(cursor.getString(13));
				pb.setZonecode(cursor.getString(14));
				benificiaries.add(pb);
			} while (cursor.moveToNext());

		}
		cursor.close();
		dbHelper.close();
		return benificiaries;

	}
}
