package com.raldezo.models;

/**
 * Gson request bean for the push server's send call. Field names are the JSON keys.
 */
public class MessageRequestParams {
	String message, appId, deviceId, recipient, flag, senderName, senderPhone;

	/**
	 * @param message     text to send
	 * @param appId       mobile application id
	 * @param deviceId    device type id
	 * @param recipient   recipient's mobile number
	 * @param flag        request flag
	 * @param senderName  sender's full name
	 * @param senderPhone sender's international phone number
	 */
	public MessageRequestParams(String message, String appId, String deviceId, String recipient,
			String flag, String senderName, String senderPhone) {
		this.message = message;
		this.appId = appId;
		this.deviceId = deviceId;
		this.recipient = recipient;
		this.flag = flag;
		this.senderName = senderName;
		this.senderPhone = senderPhone;
	}
}
