package com.raldezo.models;

/**
 * Gson request bean for the push server's reg call. Field names are the JSON keys.
 */
public class GcmReqParams {
	String appId, phone, pushToken, deviceId, fullName;

	public GcmReqParams() {
	}

	/**
	 * @param appId     mobile application id
	 * @param phone     international phone number
	 * @param pushToken push token id
	 * @param deviceId  device type id
	 * @param fullName  user's full name
	 */
	public GcmReqParams(String appId, String phone, String pushToken, String deviceId, String fullName) {
		this.appId = appId;
		this.phone = phone;
		this.pushToken = pushToken;
		this.deviceId = deviceId;
		this.fullName = fullName;
	}
}
