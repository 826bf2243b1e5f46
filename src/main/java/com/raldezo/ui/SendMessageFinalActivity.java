/*
 * Sends a message to the recipient chosen on the previous screen. The recipient's name and
 * international number come from the launching intent, and the name is shown above the message
 * box. Send checks that the message is not empty, builds the request with the persisted full
 * username and app.intNatPhoneNum, and encodes it into the shared app.payLoad.
 * SendDirectWebRequestTask then posts it off the UI thread. The parsed reply picks a success or
 * failure text, and the dialog's OK button returns to MainMenuActivity.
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

/**
 * SendMessageFinalActivity lets the client compose and send a message to the verified user
 * 
 */

public class SendMessageFinalActivity extends BaseActivity implements View.OnClickListener{

	
	private Button btnSend;
	private EditText editMessage;
	private TextView txtUserName;

	private String accountNameSelected, AccountCode, accountTypeSelected, pin;
	private AccountComponent acntComponent;
	private AMFBMobileApp app;
	
	private final int PICK = 1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_message_final);
		app = (AMFBMobileApp) getApplicationContext();
		
		Bundle extras;
		// Extras are read on every create, so a recreated screen keeps the recipient.
		extras = getIntent().getExtras();
		// Without extras, userName and mobNo keep their "" defaults from the field initializers,
		// which run before onCreate.
		if (extras != null) {
			userName = extras.getString("userName");
			mobNo = extras.getString("mobNo");
		}
		
		// Must come after the extras are read, because initWidgets shows userName in txtUserName.
		initWidgets();
		
		btnSend.setOnClickListener(this);
		  
		
		Utility.initTabContent(this, "history_located");
	} 
	 
	 public void initWidgets(){ 
			
		 editMessage 	= (EditText)findViewById(R.id.editMessage);
		 txtUserName	= (TextView)findViewById(R.id.txtUserName);
		 txtUserName.setText(userName);
		 
		 btnSend		= (Button)findViewById(R.id.btnSubmit); 
		  
		 
	 }
	 
	 
	 /**
	  * Reads the msg field, which onClick assigns just before calling this method. An empty
	  * message shows R.string.valid_msg and returns false.
	  */
	 public boolean checkFieldConstraints(){
			boolean isValid = true; 
			if(TextUtils.isEmpty(msg)){
				AlertHelper.Alert( getResources().getString(R.string.valid_msg),  SendMessageFinalActivity.this);
				isValid = false;
				return isValid;
			} 
 
						
			return isValid;
		}
	 
		boolean isUser = false, isAnyMobile = false;
		
	private String userName="", mobNo="", msg="", testMobNo ="";
	@Override
	public void onClick(View v) {
		if(v.equals(btnSend))
		{ 
			msg = editMessage.getText().toString(); 
			// The request is sent to the verified recipient's international number, not to a
			// number typed on this screen.
			testMobNo = mobNo;
			if( checkFieldConstraints() )
			{
				// The last argument is app.intNatPhoneNum, the app's own number. The "4" and "1"
				// are passed as given.
				MessageRequestParams msgReqParams = new MessageRequestParams(msg, app.appID, "4",testMobNo,"1",Utility.getPersistedData("HEADER_FULL_USERNAME", SendMessageFinalActivity.this), app.intNatPhoneNum);
				
				String strXMLData = app.xmlReqResp.prepareSendMessageRequest(msgReqParams);
				
				try {
					app.payLoad=System.getProperty("push.url", "https://push.example/Push/") + "send?json="+URLEncoder.encode(strXMLData, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					 
					e.printStackTrace();
				}
				
				// 102 tags the request; onPostExecute only handles the reply when this tag
				// matches.
				new SendDirectWebRequestTask(SendMessageFinalActivity.this, 102).execute(); 
			}
		}
		
	}

	private class SendDirectWebRequestTask extends AsyncTask<Void, Void, Boolean> {

	    private ProgressDialog prgrsDialg;
	    private Context ctx;
	    private int requestFrom;
	    private String GPRSResult = "";
	    private boolean flag = false;
	    
	    public SendDirectWebRequestTask(Context ctx, int requestFrom) {
	        this.ctx = ctx;
	        this.requestFrom = requestFrom;
	    }
	    
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        prgrsDialg = new ProgressDialog(ctx);
	        prgrsDialg.setMessage("Sending request...");
	        prgrsDialg.setCancelable(false);
	        prgrsDialg.show();
	    }

	    @Override
	    protected Boolean doInBackground(Void... params) {
	    
	    	 try{ 
		    		GPRSManager gprs = new GPRSManager(ctx);
		    		// GPRSResult stays "" if this call throws, and that blank reply leads to the
		    		// failure text.
		    		GPRSResult = gprs.postDirectWebRequest(app.payLoad);
		    		flag = true; 
		    	}catch(Exception ex){
		    		try{
		    		ex.printStackTrace();
		    		
		    		}catch(Exception ex1){ex1.printStackTrace();}
		    	}
	    	 
	        return flag;
	    }

	    @Override
	    protected void onPostExecute(final Boolean success) {
	        prgrsDialg.dismiss();
	        
	        if(requestFrom == 102)
		        try{ 
			    	// The earlier reply is cleared first, so a failed, blank or unreadable reply
			    	// counts as a failure.
			    	app.messageresponse_params = null;
			    	if(GPRSResult != null && !TextUtils.isEmpty(GPRSResult.trim()))
			    		app.xmlReqResp.processSendMessageResponse(GPRSResult); 
		        	 
			        String msg = getResources().getString(R.string.msg_sent_failure);
			        // Success requires getSuccess() to equal 1. The null check comes first because
			        // the Integer comparison would otherwise unbox null and throw.
			        if(app.messageresponse_params != null && 
	        		  app.messageresponse_params.getSuccess() != null &&
	        		  app.messageresponse_params.getSuccess() == 1)
	        		  msg = getResources().getString(R.string.msg_sent_success);
	        		  
			        AlertDialog.Builder newAlter = new AlertDialog.Builder(SendMessageFinalActivity.this)
			                .setMessage(msg)
			                .setTitle(getResources().getString(R.string.alert_app_name))
			                .setCancelable(true)
			                .setNeutralButton(android.R.string.ok,
			                			new DialogInterface.OnClickListener(){
						                    	public void onClick(DialogInterface dialog, int whichButton){ 
						                    		Intent cat = new Intent(SendMessageFinalActivity.this, MainMenuActivity.class);
						                    		// CLEAR_TOP finishes any activities above an
						                    		// existing MainMenuActivity in the task. Dismissing
						                    		// the dialog with back does not navigate anywhere.
						                    		cat.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						            				startActivity(cat);
						                    	}
						                	});
			        newAlter.show();
	        		 
		        }catch(Exception ex){}
	    }
	}
}
