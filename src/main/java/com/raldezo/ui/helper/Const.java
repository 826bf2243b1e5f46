package com.raldezo.ui.helper;

/**
 * Shared constants.
 */
public class Const {

	/**
	 * Name of the private SharedPreferences file used by PreferenceHelper.
	 */
	public static final String PREF_NAME = "AMFBMobilePrefs";
}
