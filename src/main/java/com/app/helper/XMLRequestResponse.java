/*
 * Converts request model objects into JSON strings with Gson, and parses JSON response strings
 * into model objects stored on the application object for other code to read. Each prepare method
 * returns null if serialization throws. Each process method prints and swallows parse errors,
 * leaving the previously stored value in place. Process methods write through the application
 * reference, so they store nothing on an instance built with the no-argument constructor, because
 * the resulting exception is caught.
 */
package com.app.helper;

import android.content.Context;

import com.raldezo.AMFBMobileApp;
import com.raldezo.models.GcmReqParams;
import com.raldezo.models.GcmRespParams;
import com.raldezo.models.MenuRequestParams;
import com.raldezo.models.MessageRequestParams;
import com.raldezo.models.MessageResponseParams;
import com.raldezo.models.UserDetailsRequestParams;
import com.raldezo.models.UserDetailsResponseParams;
import com.google.gson.Gson;

public class XMLRequestResponse {

	/**
	 * Holds the application object that receives parsed responses; it stays null with the
	 * no-argument constructor.
	 */
	private AMFBMobileApp app = null;

	public XMLRequestResponse() {

	}

	public XMLRequestResponse(Context context) {
		app = (AMFBMobileApp) context.getApplicationContext();
	}

	// GENERATE REQUEST PARAMETERS
	public String prepareGeneralServerRequest(MenuRequestParams menudetails_params) {
		Gson gson = null;
		String jsondata = null;
		try {
			gson = new Gson();
			// Gson writes each model field under its field name and leaves null fields out by
			// default.
			jsondata = gson.toJson(menudetails_params);

		} catch (Exception e) {
			jsondata = null;
			e.printStackTrace();
		}

		return jsondata;

	}

	// SEND MESSAGE SERVER REQUEST
	public String prepareSendMessageRequest(MessageRequestParams messagerequest_params) {
		Gson gson = null;
		String jsondata = null;
		try {
			gson = new Gson();
			jsondata = gson.toJson(messagerequest_params);

		} catch (Exception e) {
			jsondata = null;
			e.printStackTrace();
		}

		return jsondata;

	}

	// SEND MSG SERVER RESPONSE
	public void processSendMessageResponse(String jsondata) {
		Gson gson = null;
		try {
			gson = new Gson();
			// Gson returns null for a null or empty string, and that null replaces the stored
			// response.
			app.messageresponse_params = gson.fromJson(jsondata, MessageResponseParams.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// USERDATA SERVER REQUEST
	public String prepareUserDataRequest(UserDetailsRequestParams userdetailsrequest_params) {
		Gson gson = null;
		String jsondata = null;
		try {
			gson = new Gson();
			jsondata = gson.toJson(userdetailsrequest_params);

		} catch (Exception e) {
			jsondata = null;
			e.printStackTrace();
		}

		return jsondata;

	}

	// USERDATA SERVER RESPONSE
	public void processUserDataResponse(String jsondata) {
		Gson gson = null;
		try {
			gson = new Gson();
			// A malformed string throws before the assignment, so the earlier user details stay in
			// place.
			app.userdetailsresponse_params = gson.fromJson(jsondata, UserDetailsResponseParams.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// GCM REQUEST
	public String prepareGCMServerRequest(GcmReqParams gcmRequest_params) {
		Gson gson = null;
		String jsondata = null;
		try {
			gson = new Gson();
			jsondata = gson.toJson(gcmRequest_params);

		} catch (Exception e) {
			jsondata = null;
			e.printStackTrace();
		}

		return jsondata;

	}

	// GCM RESPONSE
	public void processGCMServerResponse(String jsondata) {
		Gson gson = null;
		try {
			gson = new Gson();
			// Parse failures here are dropped without the stack trace that the other process
			// methods print.
			app.gcm_resp_params = gson.fromJson(jsondata, GcmRespParams.class);

		} catch (Exception e) {

		}
	}

}
