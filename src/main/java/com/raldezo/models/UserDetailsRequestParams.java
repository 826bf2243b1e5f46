package com.raldezo.models;

/**
 * Gson request bean for the push server's getUserDetails call. Field names are the JSON keys.
 */
public class UserDetailsRequestParams {
	String appId, deviceId, phone, flag;

	/**
	 * @param appId    mobile application id
	 * @param deviceId device type id
	 * @param phone    international phone number to look up
	 * @param flag     request flag
	 */
	public UserDetailsRequestParams(String appId, String deviceId, String phone, String flag) {
		this.appId = appId;
		this.deviceId = deviceId;
		this.phone = phone;
		this.flag = flag;
	}
}
