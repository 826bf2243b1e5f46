/*
 * Models a beneficiary with a name, number, bank id and category, and saves or lists beneficiaries
 * in the fbl table of the local database. insertBeneficiary inserts a new row or updates an
 * existing one, keyed on number and bank id. getBeneficiaryByCategory returns the stored rows for
 * one category. The two status flags are only held and returned here.
 */
package com.raldezo.models;

import android.content.Context;

import com.app.helper.DBHelper;

import java.util.List;

public class FBL {
    private Context context;
    private int id;
    /**
     * String fields start empty rather than null, so an object built with fewer constructor
     * arguments still has non-null text in them.
     */
    private String benName = "", benNum = "", benBank = "", benCategory = "";
    private int benBankId;
    /**
     * Both flags default to false and change only through their setters.
     */
    private boolean addBeneficiaryStatus = false, addFundTrsBankBeneficiaryStatus = false;

    public FBL() {

    }

    public FBL(Context context) {
        this.context = context;
    }

    public FBL(int id, String benName, String benNo) {
        this.id = id;
        this.benName = benName;
        this.benNum = benNo;
    }

    public FBL(String benName) {
        this.benName = benName;
    }

    public FBL(String benName, String benNo) {
        this.benName = benName;
        this.benNum = benNo;
    }

    public FBL(String benName, String benNum, int benBankId, String benCategory) {
        this.benName = benName;
        this.benNum = benNum;
        this.benBankId = benBankId;
        this.benCategory = benCategory;
    }

    public FBL(int id, String benName, String benNum, int benBankId, String benCategory) {
        // Delegates to the four-argument constructor, then adds the id.
        this(benName, benNum, benBankId, benCategory);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBenName() {
        return benName;
    }

    public void setBenName(String benName) {
        this.benName = benName;
    }

    public String getBenNum() {
        return benNum;
    }

    public void setBenNum(String benNum) {
        this.benNum = benNum;
    }

    public String getBenBank() {
        return benBank;
    }

    public void setBenBank(String benBank) {
        this.benBank = benBank;
    }

    public String getBenCategory() {
        return benCategory;
    }

    public void setBenCategory(String benCategory) {
        this.benCategory = benCategory;
    }

    public int getBenBankId() {
        return benBankId;
    }

    public void setBenBankId(int benBankId) {
        this.benBankId = benBankId;
    }

    public boolean isAddBeneficiaryStatus() {
        return addBeneficiaryStatus;
    }

    public void setAddBeneficiaryStatus(boolean addBeneficiaryStatus) {
        this.addBeneficiaryStatus = addBeneficiaryStatus;
    }

    public boolean isAddFundTrsBankBeneficiaryStatus() {
        return addFundTrsBankBeneficiaryStatus;
    }

    public void setAddFundTrsBankBeneficiaryStatus(boolean addFundTrsBankBeneficiaryStatus) {
        this.addFundTrsBankBeneficiaryStatus = addFundTrsBankBeneficiaryStatus;
    }

    /**
     * Counts rows with the same number and bank id. If there are none, a new row is inserted;
     * otherwise the matching rows take the new name, so no duplicate number and bank pair is
     * added. For example, saving number 123 at bank 4 a second time under a new name only renames
     * it.
     */
    public boolean insertBeneficiary(Context context) {
        boolean row = false;
        DBHelper dbHelper = new DBHelper(context);
        String query = "INSERT INTO fbl (fbl_name,fbl_number,fbl_bank_id,fbl_category) VALUES(?,?,?,?)";
        // The category written is always the literal Account, whatever benCategory holds. The bank
        // id is sent as its decimal text.
        String[] values = {this.benName, this.benNum, "" + this.benBankId, "Account"};
        // quotes are doubled so the number cannot break out of the SQL literal
        String escapedNum = String.valueOf(this.benNum).replace("'", "''");
        if (dbHelper.getDataCount("fbl", "fbl_number = '" + escapedNum + "'" + " AND fbl_bank_id = '" + this.benBankId +"'") == 0) {
            row = dbHelper.insert(query, values);
        } else {
            // The update binds number and bank id as arguments, so it matches the same rows the
            // count found.
            row = dbHelper.upadate("fbl", new String[]{"fbl_name"}, new String[]{this.benName}, "fbl_number = ? AND fbl_bank_id = ? ", new String[]{this.benNum, "" + this.benBankId});
        }
        dbHelper.close();
        // Returns the result of whichever of insert or update ran.
        return row;
    }

    /**
     * A null context raises ModelException here. Each returned row holds name, number and bank id,
     * in that order.
     */
    public List<String[]> getBeneficiaryByCategory(Context context, String category) throws ModelException {
        List<String[]> results = null;

        if (context == null) {
            throw new ModelException("Application context found null");
        }

        DBHelper dbHelper = new DBHelper(context);
        String[] columns = {"fbl_name", "fbl_number", "fbl_bank_id"};
        String[] args = {category};

        results = dbHelper.select("fbl", columns, "fbl_category=?", args, null, null, null);
        dbHelper.close();
        return results;
    }
}
