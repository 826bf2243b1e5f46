/*
 * Sends an SMS after inserting the application id: "*" and the id are appended to the first word
 * of the message, and the rest follows after a space. Broadcast pending intents are attached for
 * the sent and delivered reports.
 */
package com.app.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.gsm.SmsManager;
import android.util.Log;

import com.raldezo.AMFBMobileApp;

public class SendSmsHelper {
	private Context context;
	private AMFBMobileApp app;

	public SendSmsHelper(Context context) {
		this.context = context;
		app = (AMFBMobileApp) this.context.getApplicationContext();
	}

	public void sendSMS(String smsnumber, String smsmessage) {

		// Example: "BAL 1234" with id 77 becomes "BAL*77 1234". The trimmed message needs a space,
		// because an index of -1 makes substring throw.
		smsmessage = smsmessage.trim();
		int index = smsmessage.indexOf(" ");
		String header = smsmessage.substring(0, index);
		String appID = app.appID;
		String msg = smsmessage.substring(index + 1, smsmessage.length());

		String message = header.concat("*" + appID + " ");

		String finalmsg = message + msg;
		Log.d("RaldeZo", "SMS final msg :" + finalmsg);

		// Both intents use request code 0 and flags 0, so repeat calls get matching pending
		// intents back.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(
				"SMS_SENT"), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,
				new Intent("SMS_DELIVERED"), 0);

		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(smsnumber, null, finalmsg, sentPI, deliveredPI);

	}
}
