package com.app.helper;

/**
 * Reply of the JsonReceiver calls, e.g. {"status":0,"statusMessage":"..."}. Filled by Gson.
 */
public class JsonResponse {

	private int status;
	private String statusMessage;

	public int getStatus() {
		return status;
	}

	public String getStatusMessage() {
		return statusMessage;
	}
}
