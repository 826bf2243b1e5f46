package com.raldezo.ui.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Handles the shared preference operations
 */

public class PreferenceHelper {

	/**
	 * The shared preferences member
	 */
	private SharedPreferences app_prefs;
	/**
	 * The context member
	 */
	private Context context;

	/**
	 * The key value for default account
	 */
	private final String DEFAULT = "default_account";
	/**
	 * The key value for activation payload
	 */
	private final String ACTIVATION_PAYLOAD="activation_payload";
	/**
	 * The key value for add account
	 */
	private final String ADD_ACCOUNT = "add_account";
	/**
	 * The key value for the account name
	 */
	private final String ACCOUNT_NAME = "account_name";
	/**
	 * The key value for the account number
	 */
	private final String ACCOUNT_NUMBER="account_number";
	/**
	 * The key value for the beneficiary name on verification
	 */
	private final String BENEFICIARY_NAME_ON_VERIFICATION="beneficiary_name_on_verification";
	/**
	 * The key value for the decoder card holder name
	 */
	private final String DECODER_HOLDER_NAME = "decoder_holder_name";
	/**
	 * The key value for the account number
	 */
	private final String Acc_Number = "acc_number";
	/**
	 * The key value for the mobile number
	 */
	private final String Mobile_Number = "mobile_number";
	/**
	 * The default value for the network provider
	 */
	private final Integer NetIn_Provider = 1;
	/**
	 * The key value for the network provider
	 */
	private final String Net_Provider="net_prov";
	/**
	 * The key value for registration password
	 */
	private final String Reg_Password = "reg_password";
	/**
	 * The key value for the registration pin
	 */
	private final String Reg_Pin = "reg_pin";

	/**
	 * The key value for the email id.
	 */
	private final String Email_id = "email_id";

	/**
	 * The Constructor with the Shared Preference and context parameter
	 * 
	 * @param context
	 */
	public PreferenceHelper(Context context) {
		// Every instance reads and writes the same private file named by Const.PREF_NAME, so
		// values persist across instances and app restarts.
		app_prefs = context.getSharedPreferences(Const.PREF_NAME,Context.MODE_PRIVATE);
		this.context = context;
	}

	/**
	 * Adds the string represented account to Shared Preference
	 * 
	 * @param string
	 */
	public void putDefaultAccount(String string) {
		SharedPreferences.Editor editor = app_prefs.edit();
		// Passing null removes the key, so the matching getter returns null again.
		editor.putString(DEFAULT, string);
		// commit() writes to disk synchronously on the calling thread. Its boolean result is
		// ignored, so a failed write goes unreported. The same applies to every put method below.
		editor.commit();
	}

	/**
	 * Returns the default account
	 * 
	 * @return String
	 */
	public String getDefaultAccount() {
		// Returns null if nothing was ever stored. Every String getter here behaves the same way.
		return app_prefs.getString(DEFAULT, null);
	}

	/**
	 * Adds the string represented account name to Shared Preference
	 * 
	 * @param string
	 */
	public void putAccountName(String string) {
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(ACCOUNT_NAME, string);
		editor.commit();
	}

	/**
	 * Returns the account name
	 * 
	 * @return String
	 */

	public String getAccountName() {
		return app_prefs.getString(ACCOUNT_NAME, null);
	}

	/**
	 * Adds the string represented account number to Shared Preference
	 * 
	 * @param string
	 */
	public void putAccountNumber(String string) {
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(ACCOUNT_NUMBER, string);
		editor.commit();
	}

	/**
	 * Returns the account number
	 * 
	 * @return String
	 */

	public String getAccountNumber() {
		return app_prefs.getString(ACCOUNT_NUMBER, null);
	}

	/**
	 * Adds the string represented activation payload to Shared Preference
	 * 
	 * @param string
	 */
	public void putActivationPayload(String string) {
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(ACTIVATION_PAYLOAD, string);
		editor.commit();
	}

	/**
	 * Returns the activation payload
	 * 
	 * @return String
	 */

	public String getActivationPayload() {
		return app_prefs.getString(ACTIVATION_PAYLOAD, null);
	}

	/**
	 * Adds the add account preference to Shared Preference
	 * 
	 * @param string
	 */
	public void putAddAccount(String string) {
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(ADD_ACCOUNT, string);
		editor.commit();
	}

	/**
	 * Returns the add account preference
	 * 
	 * @return String
	 */
	public String getAddAccount() {
		return app_prefs.getString(ADD_ACCOUNT, null);
	}

	/**
	 * Adds the string represented beneficiary name to Shared Preference
	 * 
	 * @param string
	 */
	public void putBeneficairyName(String string) {
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(BENEFICIARY_NAME_ON_VERIFICATION, string);
		editor.commit();
	}

	/**
	 * Returns the beneficiary name
	 * 
	 * @return String
	 */

	public String getBeneficairyName() {
		return app_prefs.getString(BENEFICIARY_NAME_ON_VERIFICATION, null);
	}

	/**
	 * Adds the string represented decoder holder name to Shared Preference
	 * 
	 * @param string
	 */
	public void putDecoderHolderName(String string) {
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(DECODER_HOLDER_NAME, string);
		editor.commit();
	}

	/**
	 * Returns the decoder holder name
	 * 
	 * @return String
	 */
	public String getDecoderHolderName() {
		return app_prefs.getString(DECODER_HOLDER_NAME, null);
	}

	/**
	 * Adds the string represented mobile number to Shared Preference
	 * 
	 * @param string
	 */
	public void putMobileNumber(String string) {
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(Mobile_Number, string);
		editor.commit();
	}

	/**
	 * Returns the Mobile_Number
	 * 
	 * @return string
	 */
	public String getMobileNumber() {
		return app_prefs.getString(Mobile_Number, null);
	}

	/**
	 * Adds the string represented account number to Shared Preference
	 * 
	 * @param string
	 */
	public void putAccNumber(String string) {
		SharedPreferences.Editor editor = app_prefs.edit();
		// "acc_number" is a separate key from ACCOUNT_NUMBER ("account_number"). Values written
		// through one pair of methods are not visible through the other.
		editor.putString(Acc_Number, string);
		editor.commit();
	}

	/**
	 * Returns the Account Number
	 * 
	 * @return string
	 */
	public String getAccNumber() {
		return app_prefs.getString(Acc_Number, null);
	}

	/**
	 * Adds the integer represented network provider to Shared Preference
	 * 
	 * @param provider
	 */
	public void putNetProvider(Integer provider) {
		SharedPreferences.Editor editor = app_prefs.edit();
		// A null argument stores NetIn_Provider (1), so after any put this key always holds an
		// int.
		editor.putInt(Net_Provider, provider != null ? provider : NetIn_Provider);
		editor.commit();
	}

	/**
	 * Gets the preference for the network provider
	 * 
	 * @return Integer
	 */
	public Integer getNetProvider() {
		// Returns 1 when the key is absent. It throws ClassCastException if the key holds a
		// non-int value.
		return app_prefs.getInt(Net_Provider, NetIn_Provider);
	}

	/**
	 * Adds the string represented Registration Password to Shared Preference
	 * 
	 * @param string
	 */
	public void putRegPassword(String string) {
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(Reg_Password, string);
		editor.commit();
	}

	/**
	 * Gets the Registration Password
	 * 
	 * @return string
	 */
	public String getRegPassword() {
		return app_prefs.getString(Reg_Password, null);
	}

	/**
	 * Adds the string represented Registration PIN to Shared Preference
	 * 
	 * @param string
	 */
	public void putRegPin(String string) {
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(Reg_Pin, string);
		editor.commit();
	}

	/**
	 * Gets the Registration PIN
	 * 
	 * @return string
	 */
	public String getRegPin() {
		return app_prefs.getString(Reg_Pin, null);
	}

	/**
	 * Adds the string represented email id to Shared Preference
	 *
	 * @param string
	 */
	public void putEmailId(String string) {
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(Email_id, string);
		editor.commit();
	}

	/**
	 * Gets the Email ID
	 *
	 * @return string
	 */
	public String getEmailId() {
		return app_prefs.getString(Email_id, null);
	}

}
