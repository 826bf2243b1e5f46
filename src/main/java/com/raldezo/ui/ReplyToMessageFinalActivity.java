/*
 * Lets the user type a reply to a recipient given in the launching intent, and sends it over HTTP
 * in the background. On Send, the text must be non-empty. It is then wrapped in a
 * MessageRequestParams, serialized by the app's shared xmlReqResp helper, URL-encoded into a query
 * string and stored in the app-wide payLoad field. A background task posts that payload and passes
 * the reply back to the UI thread, where xmlReqResp parses it into app.messageresponse_params. The
 * user then sees a success or failure alert whose OK button returns to the main menu.
 */
package com.raldezo.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.GPRSManager;
import com.raldezo.models.MessageRequestParams;
import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// Sends a reply message to the chat service
public class ReplyToMessageFinalActivity extends BaseActivity implements View.OnClickListener{
	//VIEWS
	private Button btnSend;
	private EditText editMessage;
	private TextView txtUserNumber;  
	
	//COMPOSITE ACCOUNT
	private AccountComponent acntComponent;
	
	private AMFBMobileApp app;
	private String AccountCode;
	private String accountTypeSelected, accountNameSelected, pin;
	private final int PICK = 1;
	boolean isUser = false, isAnyMobile = false;
	/**
	 * msg and testMobNo are filled on each Send click; mobNo comes from the "mobNo" extra, and
	 * getString returns null if that key is absent.
	 */
	private String userName = "", mobNo = "", msg = "", testMobNo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply_to_message);
		
		app = (AMFBMobileApp) getApplicationContext();		
		
		// Read on every create, so a recreated screen keeps the recipient.
		Bundle extras = this.getIntent().getExtras();
		if(extras !=null)
		{
			userName = extras.getString("userName");
			mobNo = extras.getString("mobNo");
		} 
		
		initWidgets();
		
		btnSend.setOnClickListener(this);
		
		Utility.initTabContent(this, "history_located");		
	}
	
	public void initWidgets() 
	{
		editMessage = (EditText) findViewById(R.id.editMessage);
		txtUserNumber = (TextView) findViewById(R.id.txt_recepient_number);		
		// Shows the recipient number read from the extras; a TextView displays null as empty text.
		txtUserNumber.setText(mobNo);
		btnSend = (Button) findViewById(R.id.btnSubmit);
	}	
	
	/**
	 * Returns false and shows an alert when msg is null or empty; whitespace-only text passes,
	 * because TextUtils.isEmpty does not trim.
	 */
	public boolean checkFieldConstraints() 
	{	
		boolean isValid = false;
		
		if(TextUtils.isEmpty(msg)){
			isValid = false;
			AlertHelper.Alert(getResources().getString(R.string.valid_msg), this);
		}
		else
		{
			isValid = true;
		}			
		return isValid;
	}
		
	@Override
	public void onClick(View v) 
	{		
		if (v.equals(btnSend)) 
		{
			msg = editMessage.getText().toString();
			testMobNo = mobNo;			
							
			if (checkFieldConstraints()) 
			{								
				// Combines the typed text, the app ID, the recipient number, the persisted full
				// user name and the app's international phone number; the two literal string codes
				// are passed through unchanged.
				MessageRequestParams msgRequest = new MessageRequestParams(msg, app.appID, "4", testMobNo, "1", Utility.getPersistedData("HEADER_FULL_USERNAME", this), app.intNatPhoneNum);
				String MSG = app.xmlReqResp.prepareSendMessageRequest(msgRequest);
				
				try {
					// Uses the base URL from the push.url system property, or the built-in default
					// when it is unset, then appends send?json= and the URL-encoded request. UTF-8
					// is a charset every Java platform must support, so the catch is not expected
					// to run.
					app.payLoad = System.getProperty("push.url", "http://demo.example/Push/") + "send?json=" + URLEncoder.encode(MSG, "UTF-8");
				} 
				catch (UnsupportedEncodingException e) 
				{					
					e.printStackTrace();
				}	
				// Request code 102 is the value onPostExecute checks before handling the reply.
				new SendDirectWebRequestTask(this, 102).execute((Void) null);
			}
		}
	}	
	
private class SendDirectWebRequestTask extends AsyncTask<Void, Void, Boolean>
	{
		private Context ctx;
		private int requestFrom;
		private boolean flag = false;
		private ProgressDialog prgrsDialg;
		/**
		 * Starts empty, so a post that throws leaves an empty string, which onPostExecute handles
		 * the same as a blank reply.
		 */
		private String GPRSResult = "";
		
		public SendDirectWebRequestTask(final Context c, int requestCode)
		{
			ctx = c;
			requestFrom = requestCode;
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Init prgs dialog
			prgrsDialg = new ProgressDialog(ctx);
			prgrsDialg.setMessage("Sending request...");
			// Not cancelable, so the back key cannot dismiss the dialog while the post is in
			// flight.
			prgrsDialg.setCancelable(false);
			prgrsDialg.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) 
		{
			try{
				// Reads app.payLoad when the task runs, so it posts whatever value that shared
				// field holds at that moment.
				GPRSResult = new GPRSManager(ctx).postDirectWebRequest(app.payLoad);
				flag = true;
			}catch(Exception e)
			{
				try{
					e.printStackTrace();
				}catch(Exception e1)
				{
					e1.printStackTrace();
				}
			}			
			// True only if the post returned without throwing; onPostExecute ignores this value
			// and relies on GPRSResult and the parsed params instead.
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			prgrsDialg.dismiss();
			if(requestFrom == 102)
			{
				try
				{
					// A failed, blank or unreadable reply leaves no earlier reply to be read as
					// this one's.
					app.messageresponse_params = null;
					if(GPRSResult != null && !TextUtils.isEmpty(GPRSResult.trim())){
						app.xmlReqResp.processSendMessageResponse(GPRSResult);
					}
					String resultMsg = "";
					// Counts as success only when getSuccess is non-null and equals 1; for
					// example, 0 or null both show the failure text.
					if(app.messageresponse_params != null){
						if(app.messageresponse_params.getSuccess() != null && 
								app.messageresponse_params.getSuccess().intValue() == 1){
							resultMsg = getResources().getString(R.string.msg_sent_success);
						}
						else{
							resultMsg = getResources().getString(R.string.msg_sent_failure);
						}
					}
					else{
						resultMsg = getResources().getString(R.string.msg_sent_failure);
					}
					
					AlertDialog.Builder builder = new AlertDialog.Builder(ReplyToMessageFinalActivity.this);
						builder.setMessage(resultMsg)
							.setTitle(getResources().getString(R.string.alert_app_name))
							.setCancelable(true)
							.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int id)
								{
									Intent intent = new Intent(ReplyToMessageFinalActivity.this, MainMenuActivity.class);
									// CLEAR_TOP finishes any activities above an existing
									// MainMenuActivity in the task, this screen included.
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);							
									startActivity(intent);				
								}
							});
						builder.show();
				}
				catch(Exception e){}		
			}
		}
	}
}
