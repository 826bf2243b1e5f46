package com.raldezo.models;

import android.content.Context;
import android.util.Log;

import com.raldezo.AMFBMobileApp;
import com.raldezo.security.popBin;
import com.app.helper.DBHelper;
import com.etz.security.AccessEncoder;

import java.util.Date;
import java.util.List;

/** Phone setup model, This class is used for insert, retrieve
 * PhoneSetup(Otp) data from phone setup table
 */
public final class PhoneSetup {
	/** Represents application context */
	private Context context;

	/** Represents AMFBMobileApp instance */
	private AMFBMobileApp app;

	/** Represents phone_setup table row id */
	private int id = 1;

	/** Log tag */
	private String TAG = "PhoneSetup";

	/** Represents Country id */
	private int countryId;

	/** Represents country code */
	private String countryCode;

	/** Represents phone number */
	private String phoneNo = null;

	/** Represents account number */
	private String accountNo = null;

	/** Represents PIN number */
	private String PIN;

	/** Represents memorable word */
	private String memWord;

	/** Represents network id */
	private int nwId;

	/** Represents interNational phone number */
	private String intNatPhoneNum;

	/** Represents OTP number */
	private String OTP;

	/** Represents date value */
	private String syncDate;
	
	/** Holds selectedChannel value. */
	private String selectedChannel;

	private String acntOfcrMobileNumber="";

	private String clientId;

	private String last4digitsCardNum="";

	private String birthDate;
	private String expiryDate=null;
	private String emailId;
	
	/** Holds first6Digits value. */
	private String first6Digits;

	public PhoneSetup() {
	}

	/**
	 * @param countryId
	 * @param countryCode
	 * @param phoneNo
	 * @param accountNo
	 * @param PIN
	 * @param memWord
	 * @param expiryDate
	 * @param nwId
	 */
	public PhoneSetup(int countryId, String countryCode, String phoneNo,
			String accountNo, String PIN, String memWord,
			String expiryDate, int nwId) {
		this.countryId = countryId;
		this.countryCode = countryCode;
		this.phoneNo = phoneNo;
		this.accountNo = accountNo;
		this.PIN = PIN;
		this.memWord = memWord;
		this.expiryDate=expiryDate;
		this.nwId = nwId;
	}
	
	/** Constructs <code>PhoneSetup</code> class with given param.
	 * 
	 * @param countryId
	 * @param countryCode
	 * @param phoneNo
	 * @param accountNo
	 * @param memWord
	 * @param nwId
	 * @param selectedChannel
	 * @param PIN
	 */
	public PhoneSetup(int countryId, String countryCode, String phoneNo,
			String accountNo, String memWord, int nwId,String selectedChannel,String PIN) {
		this.countryId = countryId;
		this.countryCode = countryCode;
		this.phoneNo = phoneNo;
		this.accountNo = accountNo;
		this.PIN = PIN;
		this.memWord = memWord;
		this.nwId = nwId;
		this.selectedChannel=selectedChannel;
	}
	
	/** Constructs <code>PhoneSetup</code> class with given param
	 * 
	 * @param context
	 */
	public PhoneSetup(Context context) {
		this.context = context;
		this.app = (AMFBMobileApp) context.getApplicationContext();
	}

	/**
	 * @param context
	 * @param id
	 * @param OTP
	 * @param intNatPhoneNum
	 * @param countryId
	 * @param nwId
	 */
	public PhoneSetup(Context context, int id, String OTP, String intNatPhoneNum, int countryId, int nwId) {
		this(context);
		this.id = id;
		this.OTP = OTP;
		this.intNatPhoneNum = intNatPhoneNum;
		this.countryId = countryId;
		this.nwId = nwId;
	}

	/**
	 * @param context
	 * @param id
	 * @param OTP
	 * @param memWord
	 * @param intNatPhoneNum
	 * @param countryId
	 * @param nwId
	 */
	public PhoneSetup(Context context, int id, String OTP, String memWord, String intNatPhoneNum, int countryId, int nwId) {
		this(context);
		this.id = id;
		this.OTP = OTP;
		this.memWord=memWord;
		this.intNatPhoneNum = intNatPhoneNum;
		this.countryId = countryId;
		this.nwId = nwId;
	}
	
	/** Constructs <code>PhoneSetup</code> class with given param.
	 * 
	 * @param context
	 * @param id
	 * @param OTP
	 * @param intNatPhoneNum
	 * @param PIN
	 * @param nwId
	 * @param syncDate
	 * @param memWord
	 * @param countryId
	 */
	public PhoneSetup(Context context, int id, String OTP, String intNatPhoneNum, String PIN, int nwId, String syncDate,String memWord, int countryId) {
		this(context);
		this.id = id;
		this.OTP = OTP;
		this.intNatPhoneNum = intNatPhoneNum;
		this.PIN = PIN;
		this.nwId = nwId;
		this.syncDate = syncDate;
		this.memWord=memWord;
		this.countryId = countryId;
	}
	
	public String getFirst6Digits() {
		return first6Digits;
	}

	public void setFirst6Digits(String first6Digits) {
		this.first6Digits = first6Digits;
	}
	
	/**
	 * @return the last4digitsCardNum
	 */
	public String getLast4digitsCardNum() {
		return last4digitsCardNum;
	}

	public void setLast4digitsCardNum(String last4digitsCardNum) {
		this.last4digitsCardNum = last4digitsCardNum;
	}

	/**
	 * @return the expiryDate
	 */
	public String getExpiryDate() {
		return expiryDate;
	}
	
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	/** This method is used to get country id.
	 *
	 * @return countryId
	 */
	public int getCountryId() {
		return countryId;
	}

	/**@return the clientId*/
	public String getClientId() {
		return clientId;
	}
	
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * @return the emailId
	 */
	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}


	/** This method is used to get interNational phone number.
	 *
	 * @return intNatPhoneNum
	 */
	public String getInterNationalizedPhoneNumber() {

		if (!phoneNo.startsWith(countryCode)) {

			intNatPhoneNum = countryCode
					+ phoneNo.substring(1);

		} else {
			intNatPhoneNum = phoneNo;
		}
		return intNatPhoneNum;
	}

	/**
	 * Removes all '-' characters from the given date string.
	 * 
	 * @param contentDate
	 * @return the date without separators
	 */
	public String formatDate(String contentDate) {

		int dateIndx;

		while ((dateIndx = contentDate.indexOf("-")) != -1) {
			String str1 = contentDate.substring(0, dateIndx);
			String str2 = contentDate.substring(dateIndx + 1, contentDate
					.length());

			contentDate = str1.concat(str2);

		}
		contentDate = contentDate.trim();

		return contentDate;
	}

	/** Builds the sync payload for registering with an account number.
	 * 
	 * @param context
	 */
	public void syncWithAccount(Context context) {
		try {
			app = (AMFBMobileApp) context.getApplicationContext();

			app.intNatPhoneNum = getInterNationalizedPhoneNumber();

			String usersyncKey = app.encryption.getUserSyncKey(PIN,
					intNatPhoneNum);

			OTP = new popBin().getOTP2(usersyncKey, new Date());
			String pin = app.encryption.scramblePin(PIN, intNatPhoneNum);
			if (app.StartStatus.equalsIgnoreCase("Activation")) {
				app.DeviceCode = new AccessEncoder().getESACode(
						intNatPhoneNum, PIN)
						+ " ";
			} else {
				app.DeviceCode = "";
			}
			String otp = app.encryption.encrytData(OTP, intNatPhoneNum);

			String clientid = app.encryption.encrytData(accountNo,
					intNatPhoneNum);

			System.out.println("email address is >>"+app.phoneSetup.getEmailId());
			String emailAddr = app.encryption.encrytData(app.phoneSetup.getEmailId(), intNatPhoneNum);

			app.getTokenCode(context, "registerPIN");
			app.payLoad = "?" + "=" + app.TokenCode + " " + otp + " "
					+ clientid + " " + pin + " " + "000000" + " "
					+ app.appID + " " + new AccessEncoder().getSystemDate()+ " " + emailAddr;
			app.menurequest_params = new MenuRequestParams();
			app.menurequest_params.setPin(pin);
			app.menurequest_params.setCmd(app.TokenCode);
			app.menurequest_params.setAcn_no(clientid);		
			app.menurequest_params.setNetwork("" + nwId);
			
			Log.e("RaldeZo", "sync payload built");
			try {
				app.NumberToSend = new CountryNetwork(context)
						.getNumToSendFromDB(countryId, nwId, "SYNC");
			} catch (ModelException e) {
				Log.e("RaldeZo", "Exception in syncUser num to send:" + e.toString());
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("RaldeZo", "Exception in syncUser :" + e.toString());
			e.printStackTrace();
		}

	}

	/** Builds the BANKSYNC payload using debit card details.
	 * 
	 * @param context
	 */
	public void syncWithDebitCard(Context context) {
		try {
			app = (AMFBMobileApp) context.getApplicationContext();

			app.intNatPhoneNum = getInterNationalizedPhoneNumber();

			String usersyncKey = app.encryption.getUserSyncKey(PIN,
					intNatPhoneNum);

			OTP = new popBin().getOTP2(usersyncKey, new Date());
			String pin = app.encryption.scramblePin(PIN, intNatPhoneNum);
			if (app.StartStatus.equalsIgnoreCase("Activation")) {
				app.DeviceCode = new AccessEncoder().getESACode(
						intNatPhoneNum, PIN)
						+ " ";
			} else {
				app.DeviceCode = "";
			}
			String otp = app.encryption.encrytData(OTP, intNatPhoneNum);
			String first6DigitsCardNum=app.encryption.encrytData(this.first6Digits, intNatPhoneNum);

			String last4DigitsCardNum=app.encryption.encrytData(this.last4digitsCardNum, intNatPhoneNum);

			String clientid = app.encryption.encrytData(accountNo,
					intNatPhoneNum);

			String encryptExpDate = app.encryption.encrytData(formatDate(expiryDate)
					, intNatPhoneNum);

			Log.d("encryptExpdat ", encryptExpDate);

			// the birth date is sent unencrypted
			String formattedBirthDate = this.formatDate(birthDate);

			Log.d("encryptBirthDate ", formattedBirthDate);

			app.payLoad = "?=BANKSYNC"+" "+otp+" "+first6DigitsCardNum+" "+last4DigitsCardNum+" "+clientid+" "
			+encryptExpDate+formattedBirthDate+" "+app.appID;

			Log.d("RaldeZo", "app.payLoad built");

			try {
				app.NumberToSend = new CountryNetwork(context)
						.getNumToSendFromDB(countryId, nwId, "SYNC");
			} catch (ModelException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("RaldeZo", "Exception in syncUser :" + e.toString());
			e.printStackTrace();
		}

	}
	
	/** Builds the ACT activation payload for a prepaid card.
	 * 
	 * @param context
	 */
	public void syncWithPrepaidCard(Context context) {		
			try {
				app = (AMFBMobileApp) context.getApplicationContext();
				PIN="0000";
				String cardCode=clientId+"#"+last4digitsCardNum;
				
				app.intNatPhoneNum = getInterNationalizedPhoneNumber();
				
				String usersyncKey = app.encryption.getUserSyncKey(PIN, intNatPhoneNum);
				
				OTP = new popBin().getOTP2(usersyncKey, new Date());
				String pin = app.encryption.scramblePin(PIN, intNatPhoneNum);
				if(app.StartStatus.equalsIgnoreCase("Activation")){
					app.DeviceCode=new AccessEncoder().getESACode(intNatPhoneNum, PIN)+" ";
				}else {
					app.DeviceCode="";
				}
				
				String otp = app.encryption.encrytData(OTP, intNatPhoneNum);
				
				String clientid = app.encryption.encrytData(accountNo,intNatPhoneNum);
		String accountNum="000000";			
		app.payLoad = "?=ACT"+" " + app.cardInfo.getCardName()+" CA "+ otp +" "+cardCode + " "+accountNum+" "+ pin +" "+app.appID;

				
				 try {
					 app.NumberToSend = new CountryNetwork(context)
																.getNumToSendFromDB(countryId, nwId, "SYNC");
					} catch (ModelException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					Log.e("RaldeZo", "Exception in syncUser :" + e.toString());
					e.printStackTrace();
				}

	}
	/** This method is used to check whether phone setup data is available or not in phone setup table.
	 * 
	 * @return
	 */
	public boolean isSet() {
		DBHelper dbhelper = new DBHelper(context);
		boolean flag = dbhelper.isNotEmpty(toString());
		dbhelper.close();
		return flag;
	}

	/**
	 * This method is used to insert phone setup data into phone setup table.
	 * 
	 * @param context
	 * @return
	 */
	public boolean insertSetupData(Context context) {

		String[] values = { OTP, intNatPhoneNum,
				 PIN, nwId + "",
				new Long(new Date().getTime()).toString(), memWord, countryId+"",app.DeviceCode};

		DBHelper dbHelper = new DBHelper(context);

		dbHelper
				.insert(
						"INSERT INTO  phone_setup (phone_setup_key, phone_setup_mob_no, phone_setup_pin, phone_setup_network_id, phone_setup_syncdate, phone_setup_mem_word,phone_setup_country_id,phone_setup_device_code) VALUES(?, ?, ?, ?, ?, ?, ?, ?)",
						values);

		boolean flag = dbHelper.isNotEmpty(toString());

		String[] values2 = {memWord, "0","0"};
		dbHelper.insert(
						"INSERT into memorable_word (memorable_word_wordtxt,memorable_word_for_login,memorable_word_for_ESA) VALUES(?,?,?)",
						values2);

		dbHelper.close();

		return flag;
	}

	/**
	 * This method retrieve phone setup data from phone setup table.
	 * 
	 * @param context
	 */
	public void retrieveUserData(Context context) {

		try {
			DBHelper dbHelper = new DBHelper(context);
			List mobile_number_list = dbHelper.select("phone_setup");
			dbHelper.close();
			Object[] mobile_number = (Object[]) mobile_number_list.get(0);
			app.OTP = String.valueOf(mobile_number[1]);
			app.intNatPhoneNum = String.valueOf(mobile_number[2]);
			app.DefaultPin = String.valueOf(mobile_number[3]);
			app.selectedNwId = Integer.parseInt(String
					.valueOf(mobile_number[4]));
			app.selectedCountryId = Integer.parseInt(String
					.valueOf(mobile_number[7]));
			app.selectedNwName = new Network(context).networkName(
					app.selectedNwId, context);
			app.DefaultmemWord = String.valueOf(mobile_number[6]);
			app.DeviceCode= String.valueOf(mobile_number[8]);
			app.loginStatus = app.cardInfo.getLoginStatus(context);
		} catch (Exception e) {
			Log.d("RaldeZo", "Database error in retrieveUserData :" + e.toString());
			e.printStackTrace();
		}
	}

	public boolean updateSetupData(Context context) {

		DBHelper dbHelper = new DBHelper(context);
		boolean result = dbHelper
				.upadate(
						"phone_setup",
						new String[] { "phone_setup_key",
								"phone_setup_mob_no", "phone_setup_pin",
								"phone_setup_network_id", "phone_setup_syncdate",
								"phone_setup_mem_word","phone_setup_country_id","phone_setup_device_code" },
						new String[] { OTP, intNatPhoneNum, PIN,
								nwId + "",
								new Long(new Date().getTime()).toString(), memWord,
								countryId+"",app.DeviceCode },
						"phone_setup_id=?", new String[] { id + "" });
		dbHelper.close();
		return result;

	}

	/**
	 * @param OTP
	 * @param context 
	 * @return
	 */
	public boolean reSyncUpdate(String OTP, Context context) {
		DBHelper dbHelper = new DBHelper(context);
		boolean result = dbHelper.upadate("phone_setup",
								new String[]{
								"phone_setup_key","phone_setup_syncdate"},
								new String[]{OTP, new Long(new Date().getTime())
								.toString().trim()}, "phone_setup_id=?",
					new String[] { id+ "" });
		dbHelper.close();
		return result;
	}

	/** This method is used to get the table name
	 * @return phone setup
	 */
	@Override
	public String toString() {
		return "phone_setup";
	}

}
