package com.raldezo.models;

import android.content.Context;
import android.util.Log;

import com.raldezo.AMFBMobileApp;
import com.app.helper.DBHelper;

import java.util.List;
import java.util.Vector;

/**
 * Topup model, This class is used for insert, retrieve topup value data from
 * topup table
 * 
 */
public final class Topup {

	/** represents AMFBMobileApp instance */
	private AMFBMobileApp app;

	/** Represents executiation context. */
	private Context context;

	/** Represents topup table id column name */
	private int _id;

	/** Represents topup table topup_value column name */
	private String _value;

	/** Represents mobileNum */
	private String mobileNum = "";

	// topup_self_params
	private String rechargeType;// PINless /PIN

	// topup_self_params
	private String lineType;// Postpaid/Prepaid

	// topup_self_params
	private String category; // Self/Third Party

	private String network;

	// topup_self_params
	private String topupValue;

	private String network_id;

	private String quantity = "";

	/**
	 * Constructs <code>topup</code> class with default constructor.
	 */
	public Topup() {
	}

	/**
	 * Constructs <code>Topup</code> class with specified id and value
	 * parameter.
	 * 
	 * @param id
	 * @param value
	 */
	public Topup(int id, String value) {
		this._id = id;
		this._value = value;
	}

	/**
	 * Constructs <code>Topup</code> class with specified context value
	 * parameter.
	 * 
	 * @param context
	 */
	public Topup(Context context) {
		this.context = context;
		this.app = (AMFBMobileApp) context.getApplicationContext();
	}

	/** Returns topup id. */
	public int getId() {
		return _id;
	}

	/** Returns topup value. */
	public String getValue() {
		return _value;
	}

	/** Returns network_id. */
	public String getNetwork_id() {
		return network_id;
	}

	/** Set network_id. */
	public void setNetwork_id(String network_id) {
		this.network_id = network_id;
	}

	/**
	 * This method is used for set self pinless topup data details
	 * 
	 * @param rechargeType
	 * @param linetype
	 * @param category
	 * @param network
	 * @param topupValue
	 */
	public void setPinlessSelfValues(String rechargeType, String linetype,
			String category, String network, String topupValue) {
		this.rechargeType = rechargeType;
		this.lineType = linetype;
		this.category = category;
		this.network = network;
		this.topupValue = topupValue;
	}

	/**
	 * This method is used for set third party pinless topup data details
	 * 
	 * @param rechargeType
	 * @param linetype
	 * @param category
	 * @param network
	 * @param topupValue
	 * @param mobileNumber
	 */

	public void setPinlessTrdPrtyValues(String rechargeType, String linetype,
			String category, String network, String topupValue, String mobileNumber) {
		this.rechargeType = rechargeType;
		this.lineType = linetype;
		this.category = category;
		this.network = network;
		this.topupValue = topupValue;
		this.mobileNum = mobileNumber;
	}

	/**
	 * This method is used for set self pin topup data details
	 * 
	 * @param rechargeType
	 * @param quantity
	 * @param category
	 * @param network
	 * @param topupValue
	 */

	public void setPinSelfValues(String rechargeType, String quantity,
			String category, String network, String topupValue) {
		this.rechargeType = rechargeType;
		this.quantity = quantity;
		this.category = category;
		this.network = network;
		this.topupValue = topupValue;
	}

	/**
	 * This method is used for set third party pin topup data details
	 * 
	 * @param rechargeType
	 * @param quantity
	 * @param category
	 * @param network
	 * @param topupValue
	 * @param mobileNumber
	 */

	public void setPinTrdPrtyValues(String rechargeType, String quantity,
			String category, String network, String topupValue, String mobileNumber) {
		this.rechargeType = rechargeType;
		this.quantity = quantity;
		this.category = category;
		this.network = network;
		this.topupValue = topupValue;
		this.mobileNum = mobileNumber;
	}

	/**
	 * This method is used to get topup value by id
	 * 
	 * @return the topup value
	 */
	public String getTopupValueById(int id, Context context) {
		String[] topupvalueName = null;

		if (context != null) {
			String[] column = new String[] { "topup_value" };

			String[] args = new String[] { "" + id };

			DBHelper dbHelper = new DBHelper(context);

			List list_data = dbHelper.select("topup", column,
					"topup_id=?", args, null, null, null);

			dbHelper.close();
			topupvalueName = (String[]) list_data.get(0);
		}

		Log.d("RaldeZo", "topup_value :" + topupvalueName[0]);

		return "" + topupvalueName[0];
	}

	/**
	 * This method is used to get topup value list from topup table for the
	 * selected countryId and networkId from country network table
	 * 
	 * @return Vector of top values selected countryID and networkID
	 */
	public Vector getTopupByCountryNetwork(int countryID, int networkID,
			Context context) throws ModelException {

		Vector topupName = new Vector();
		String value = "";

		if (context != null) {

			String[] column = new String[] { "country_network_topup_iD" };

			String[] args = new String[] { "" + countryID,
					"" + networkID };

			DBHelper dbHelper = new DBHelper(context);

			List categoryList = dbHelper.select("country_network", column,
					"country_network_country_id = ? AND country_network_network_id=?",
					args, null, null, null);

			dbHelper.close();

			String[] data = (String[]) categoryList.get(0);

			String[] ids = data[0].split(",");

			for (int i = 0; i < ids.length; i++) {

				value = getTopupValueById(Integer.parseInt(ids[i]), context);

				topupName.add(value);
			}

		}
		return topupName;
	}

	/**
	 * @return the rechargeType
	 */
	public String getRechargeType() {
		return rechargeType;
	}

	/**
	 * @param rechargeType
	 *            the rechargeType to set
	 */
	public void setRechargeType(String rechargeType) {
		this.rechargeType = rechargeType;
	}

	/**
	 * @return the lineType
	 */
	public String getLineType() {
		return lineType;
	}

	/**
	 * @param linetype
	 *            the lineType to set
	 */
	public void setLineType(String linetype) {
		this.lineType = linetype;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return the network
	 */
	public String getNetwork() {
		return network;
	}

	/**
	 * @param network
	 *            the network to set
	 */
	public void setNetwork(String network) {
		this.network = network;
	}

	/**
	 * @return the topupValue
	 */
	public String getTopupValue() {
		return topupValue;
	}

	/**
	 * @param topupValue
	 *            the topupValue to set
	 */
	public void setTopupValue(String topupValue) {
		this.topupValue = topupValue;
	}

	/**
	 * @return the mobileNum
	 */
	public String getMobileNum() {
		return mobileNum;
	}

	/**
	 * @param mobileNum
	 *            the mobileNum to set
	 */
	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	/**
	 * @return the quantity
	 */
	public String getQuantity() {
		return quantity;
	}

	/**
	 * @param quantity
	 *            the quantity to set
	 */
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * This method builds the topup request payload. On any failure, the destination number
	 * lookup included, app.payLoad is left null.
	 * 
	 * @param tokenName
	 * @param context
	 */
	public void processTopup(String tokenName, Context context) {
		String num = " ";
		app = (AMFBMobileApp) context.getApplicationContext();
		try {

			app.getTokenCode(context, tokenName);

			String accountCode = app.account.getAccountCode(app.cardInfo
					.getCardAccount());

			String pin = app.encryption.scramblePin(app.cardInfo.getCardPIN(),
					app.OTP);
			
			try {

				app.NumberToSend = app.countryNw.getNumToSendFromDB(
						app.selectedCountryId, app.selectedNwId, "TOPUP");
			} catch (ModelException e) {
				Log.e("RaldeZo", "NumberToSend exception in process payment :" + e.toString());
				e.printStackTrace();
				throw e;
			}

			if (category.equalsIgnoreCase("Third Party")) {
				num = " " + mobileNum + " ";
			}

			if (rechargeType.equalsIgnoreCase("PINless")) {

				String line_type = "";
				if (lineType.equalsIgnoreCase("PREPAID")) {
					line_type = "0";
				} else {
					line_type = "1";
				}

				app.payLoad = ("?=" + app.TokenCode + "L" + " "
						+ app.cardInfo.getCardName() + " " + accountCode
						+ " " + network + num + app.cardInfo.getCardAmount()
						+ " " + 1 + " " + line_type + " " + pin);
			} else {
				app.payLoad = ("?=" + app.TokenCode + " "
						+ app.cardInfo.getCardName() + " " + accountCode
						+ " " + network + num + app.cardInfo.getCardAmount()
						+ " " + quantity + " " + pin);
			}
		
		} catch (Exception e) {
			Log.e("RaldeZo", "process Topup exception " + e.toString());
			e.printStackTrace();
			// No earlier request is sent again: GPRSManager sends nothing for a null payload.
			app.payLoad = null;
		}

	}
}
