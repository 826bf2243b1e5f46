package com.raldezo.models;

/**
 * Gson response bean of the push server's reg call, e.g. {"responseCode":"0"}; "0" is success.
 */
public class GcmRespParams {
	String responseCode;

	public String getResponseCode() {
		return responseCode;
	}
}
