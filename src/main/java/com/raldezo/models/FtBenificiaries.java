/*
 * Persists and reads beneficiary records in the ftbenificiary SQLite table through DBHelper. An
 * instance is filled through the constructor or setters and written by addToBenificiary. That
 * method normally inserts a row. For transaction id Utility.ft_bank_accnt with a bank code and
 * account number already stored, it only rewrites the stored mobile number instead. The query
 * methods each open their own DBHelper and filter on transaction_id when it is non-zero, then
 * either count rows or rebuild new instances from positional columns. Each database method closes
 * its handle before returning, so no connection is shared between calls.
 */
package com.raldezo.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.app.helper.DBHelper;
import com.app.helper.Utility;

import java.util.ArrayList;
import java.util.List;

public class FtBenificiaries {
	/**
	 * Fields are package-private and stay null until set. benif_holder_name is filled only when a
	 * row is read back from column 9; addToBenificiary takes the holder name as a parameter
	 * instead of using this field.
	 */
	String id, mobileNo, acc_number, bankName, account_used, bankCode, access_code, description ,benif_holder_name;
	/**
	 * These flags and addFBLStatus are neither written by addToBenificiary nor set when reading
	 * rows, so on rows read back they stay false.
	 */
	boolean beficiaryFlag , addAccountFlag;
	int transaction_id;
	boolean addFBLStatus;
	/**
	 * id and benif_holder_name are left null here; id gets a value only for instances rebuilt from
	 * the table.
	 */
	public FtBenificiaries(int tid, String mob_no, String acc_no,
			String bank_name, String bank_code, String access_code,
			String account_used, String description) {
		this.transaction_id = tid;
		this.mobileNo = mob_no;
		this.acc_number = acc_no;
		this.bankName = bank_name;
		this.bankCode = bank_code;
		this.access_code = access_code;
		this.account_used = account_used;
		this.description = description;
	}

	public FtBenificiaries() {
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

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getAcc_number() {
		return acc_number;
	}

	public void setAcc_number(String acc_number) {
		this.acc_number = acc_number;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getAccount_used() {
		return account_used;
	}

	public void setAccount_used(String account_used) {
		this.account_used = account_used;
	}

	public boolean isBeficiaryFlag() {
		return beficiaryFlag;
	}

	public void setBeficiaryFlag(boolean beficiaryFlag) {
		this.beficiaryFlag = beficiaryFlag;
	}

	public boolean isAddAccountFlag() {
		return addAccountFlag;
	}

	public void setAddAccountFlag(boolean addAccountFlag) {
		this.addAccountFlag = addAccountFlag;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getAccess_code() {
		return access_code;
	}

	public void setAccess_code(String access_code) {
		this.access_code = access_code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBenif_holder_name() {
		return benif_holder_name;
	}

	public void setBenif_holder_name(String benif_holder_name) {
		this.benif_holder_name = benif_holder_name;
	}
	public boolean isAddFBLStatus() {
		return addFBLStatus;
	}

	public void setAddFBLStatus(boolean addFBLStatus) {
		this.addFBLStatus = addFBLStatus;
	}

	/**
	 * Builds one ContentValues row from the fields plus accHolderName and then inserts or updates
	 * it in ftbenificiary. The keys must match the table's column names.
	 */
	public void addToBenificiary(Context mCtx, String accHolderName) {
		DBHelper dbHelper = new com.app.helper.DBHelper(mCtx);
		SQLiteDatabase db = dbHelper.getSQLiteDatabase();

		ContentValues values = new ContentValues();
		values.put("transaction_id", this.getTransaction_id());
		values.put("mobile_no", this.getMobileNo());
		values.put("bank_name", this.getBankName());
		values.put("bank_code", this.getBankCode());
		values.put("acc_no", this.getAcc_number());
		values.put("account_used", this.getAccount_used());
		values.put("access_code", this.getAccess_code());
		values.put("description", this.getDescription());
		values.put("acc_holdername", accHolderName);
		Log.d("GRR bank name", this.getBankCode());
		Log.d("GRR bank code", this.getBankCode());
		// For transaction 501 an already saved beneficiary only gets its mobile number updated
		if(this.getTransaction_id()==Utility.ft_bank_accnt){
		// Rows are matched on bank code, account number and transaction id. Single quotes are
		// doubled so each value fits inside a SQL text literal: bank code A'1 becomes 'A''1'.
		// String.valueOf turns a null field into the text null.
		if(dbHelper.getDataCount("ftbenificiary", "bank_code = '"+String.valueOf(this.getBankCode()).replace("'", "''")
				+"' AND acc_no = '"+String.valueOf(this.getAcc_number()).replace("'", "''")+"' AND "+
				"transaction_id = '"+this.getTransaction_id()+"'") == 0){
			// No row matches, so the full set of values is stored as a new beneficiary.
			db.insert("ftbenificiary", null, values);

		}else{
			// Uses bound arguments, and only mobile_no is changed. Bank name, description, holder
			// name and the other values from this call are discarded for the existing row.
			dbHelper.upadate("ftbenificiary", new String[] { "mobile_no" }, new String[] {this.getMobileNo()},"bank_code = ? AND acc_no = ? AND " +
					"transaction_id = ?",new String[]{this.getBankCode(),this.getAcc_number(),this.getTransaction_id()+""});
		}
		}else
			db.insert("ftbenificiary", null, values);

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
			selectQuery = "SELECT  * FROM  ftbenificiary" + " WHERE "
					+ "transaction_id" + " = '" + trnsId + "'";
		else
			selectQuery = "SELECT  * FROM  ftbenificiary";
		Cursor cursor = db.rawQuery(selectQuery, null);

		count = cursor.getCount();
		cursor.close();
		dbHelper.close();

		return count;
	}

	/**
	 * criteria is appended verbatim after AND. For example, trnsId 4 with criteria acc_no = '12'
	 * runs SELECT * FROM ftbenificiary WHERE transaction_id = '4' AND acc_no = '12'.
	 */
	public int getrequestedBenificiaryCount(int trnsId, String criteria,
			Context mCtx) {
		int count = 0;
		DBHelper dbHelper = new com.app.helper.DBHelper(mCtx);
		SQLiteDatabase db = dbHelper.getSQLiteDatabase();

		String selectQuery = "";
		selectQuery = "SELECT  * FROM  ftbenificiary";
		if (trnsId != 0)
			selectQuery = "SELECT  * FROM  ftbenificiary" + " WHERE "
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
	 * Rebuilds instances by column position 0 to 9, so the mapping depends on the table's column
	 * order matching id, transaction_id, mobile_no, bank_name, bank_code, acc_no, account_used,
	 * access_code, description, acc_holdername. An empty result gives an empty list.
	 */
	public ArrayList<FtBenificiaries> getRequestedBenificiaries(int trnsId,
			Context mCtx) {
		DBHelper dbHelper = new com.app.helper.DBHelper(mCtx);
		ArrayList<FtBenificiaries> benificiaries = new ArrayList<>();
		String selectQuery = "";
		if (trnsId != 0)
			selectQuery = "SELECT  * FROM  ftbenificiary" + " WHERE "
					+ "transaction_id" + " = '" + trnsId + "'";
		else
			selectQuery = "SELECT  * FROM  ftbenificiary";
		SQLiteDatabase db = dbHelper.getSQLiteDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				FtBenificiaries ft = new FtBenificiaries();
				ft.setId(cursor.getString(0));
				// Integer.parseInt throws NumberFormatException if the stored transaction_id is
				// null or not numeric, which aborts the whole read.
				ft.setTransaction_id(Integer.parseInt(cursor.getString(1)));
				ft.setMobileNo(cursor.getString(2));
				ft.setBankName(cursor.getString(3));
				ft.setBankCode(cursor.getString(4));
				ft.setAcc_number(cursor.getString(5));
				ft.setAccount_used(cursor.getString(6));
				ft.setAccess_code(cursor.getString(7));
				ft.setDescription(cursor.getString(8));
				ft.setBenif_holder_name(cursor.getString(9));
				benificiaries.add(ft);
			} while (cursor.moveToNext());

		}
		cursor.close();
		dbHelper.close();
		return benificiaries;

	}

	/**
	 * bankCode and accNo are bound as parameters. String.valueOf binds a null argument as the text
	 * null, which does not match a NULL column.
	 */
	public ArrayList<FtBenificiaries> getRequestedBenificiaries(int trnsId,
			String bankCode, String accNo, Context mCtx) {
		ArrayList<FtBenificiaries> benificiaries = new ArrayList<>();
		DBHelper dbHelper = new com.app.helper.DBHelper(mCtx);
		String selectQuery = "";
		selectQuery = "SELECT  * FROM  ftbenificiary" + "  WHERE "
				+ "transaction_id" + " = '" + trnsId
				+ "' AND bank_code = ?" + " AND acc_no = ?";
		SQLiteDatabase db = dbHelper.getSQLiteDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(bankCode), String.valueOf(accNo) });
		if (cursor.moveToFirst()) {
			do {
				FtBenificiaries ft = new FtBenificiaries();
				ft.setId(cursor.getString(0));
				ft.setTransaction_id(Integer.parseInt(cursor.getString(1)));
				ft.setMobileNo(cursor.getString(2));
				ft.setBankName(cursor.getString(3));
				ft.setBankCode(cursor.getString(4));
				ft.setAcc_number(cursor.getString(5));
				ft.setAccount_used(cursor.getString(6));
				ft.setAccess_code(cursor.getString(7));
				ft.setDescription(cursor.getString(8));
				ft.setBenif_holder_name(cursor.getString(9));
				benificiaries.add(ft);
			} while (cursor.moveToNext());

		}

		cursor.close();
		dbHelper.close();
		return benificiaries;

	}
	/**
	 * Asks DBHelper.select for only the holder name, account number and bank name columns, in that
	 * order, for rows with the bound transaction id.
	 */
	public List<String[]> getRequestedBankBenificiaries(int trnsId, Context mContext) throws ModelException {
		if(null == mContext)
			throw new ModelException("Application context found null");
		String [] columns = {"acc_holdername", "acc_no", "bank_name"};
		String [] value = {trnsId+""};
		List<String[]> list = null;
        DBHelper dbHelper = null;
		dbHelper = new DBHelper(mContext);
		list = dbHelper.select("ftbenificiary", columns, "transaction_id=?",value, null, null, null);
		dbHelper.close();
		return list;
	}
}
