/*
 * Lets the user into the app only when the typed memorable word equals app.DefaultmemWord. On a
 * match it restarts the idle-timeout thread and opens MainMenuActivity. The screen also links to
 * DisclaimerActivity, an FAQ screen and an external web page, and starts a password-recovery
 * request through ForgotPwdHelper. On creation it installs an updated security provider on API
 * levels 16 to 19 and asks, in one batch, for each listed runtime permission not yet granted.
 */
package com.raldezo.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.ForgotPwdHelper;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.CloseAppWhenIdle;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;

public class LoginActivity extends BaseActivity 
implements View.OnClickListener
{
	private AMFBMobileApp app;
	private String memWord;
	private EditText editMemWord;
	private Button btnSubmit;
	private TextView tv_forgot_pwd,tv_new_users,tv_faq;
	TextView hyperlink;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		int currentAPILevel = Build.VERSION.SDK_INT;
		// JELLY_BEAN is inclusive and KITKAT_WATCH exclusive, so only API levels 16 to 19 take
		// this path.
		if (currentAPILevel >= Build.VERSION_CODES.JELLY_BEAN &&
				currentAPILevel < Build.VERSION_CODES.KITKAT_WATCH) {
			updateAndroidSecurityProvider(this);
		}
		this.app=((AMFBMobileApp)getApplication());
		initWidgets();
		RequestPermissions();
		tv_forgot_pwd.setOnClickListener(this);
		tv_new_users.setOnClickListener(this);
		tv_faq.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		hyperlink.setClickable(true);
		hyperlink.setOnClickListener(this);
	}

	public void initWidgets(){
		hyperlink=(TextView)findViewById(R.id.hyperlink);
		editMemWord=(EditText)findViewById(R.id.editMemWord);
		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		tv_forgot_pwd = (TextView) findViewById(R.id.tv_forgot_pwd);
		tv_new_users = (TextView) findViewById(R.id.tv_new_users);
		tv_faq = (TextView) findViewById(R.id.tv_faq);
	}

	public boolean checkFieldConstraints(){
		boolean isValidated=false;
		// An exact, case-sensitive comparison; on a mismatch the user is alerted and the field is
		// cleared.
		if(!memWord.equals(app.DefaultmemWord)){
			AlertHelper.Alert(getString(R.string.invalidEnteredMemorableWordMsg),this);
			clearText();
		}
		else{
			isValidated=true;
		}
		return isValidated;
	}

	public void onClick(View v) {
		// The field is read on every click, not only on submit.
		memWord=editMemWord.getText().toString();
		switch (v.getId()) {
		case R.id.btnSubmit:
			if(checkFieldConstraints()){
				Intent intent = new Intent().setClass(this,MainMenuActivity.class);
				// CLEAR_TOP removes any activities above an existing MainMenuActivity in the task.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The idle thread is restarted before the menu screen is launched.
				startTheThreadsAfterLogin();
				startActivity(intent);
			}
			else{
				clearText();
			}
			break;

		case R.id.tv_new_users:
			Intent lIntent = new Intent(this, DisclaimerActivity.class);
			startActivity(lIntent);


			break;
			
		case R.id.hyperlink:
			Uri webpage = Uri.parse("https://www.loanbank.example/freemobile.php");
			Intent intent1 = new Intent();
			intent1.setAction(Intent.ACTION_VIEW);
			intent1.addCategory(Intent.CATEGORY_BROWSABLE);
			intent1.setData(webpage);
			// startActivity throws when no app can handle the view intent; the catch only logs it
			// and the user stays on this screen.
			try {

				startActivity(intent1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;		

		case R.id.tv_forgot_pwd:

			///Retrieve password:
			if(TextUtils.isEmpty(app.DefaultmemWord))
			{
				// A null or empty stored word stops here with the register-first alert, before any
				// dialog is built.
				AlertHelper.Alert(getResources().getString(R.string.register_first),this);
				return;

			}
			// 1. Instantiate an AlertDialog.Builder with its constructor
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// 2. Chain together various setter methods to set the dialog characteristics
			builder.setMessage(getResources().getString(R.string.lbl_pwd_send_to_email))
			.setCancelable(true)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					//create request to send password:
					app.forgotpwdhelper = new ForgotPwdHelper(app.DefaultmemWord);
					// Both flags are set on the helper before the request is prepared.
					app.forgotpwdhelper.setForgotPwdCheck(true);
					app.forgotpwdhelper.setLogCheck(true);

					// The helper is kept on app, so it stays reachable after this dialog is
					// dismissed.
					app.forgotpwdhelper.preparetransferRequest("forgotPwd",app, LoginActivity.this);			               

				}
			})
			.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int which) {


				}
			});

			// 3. Show the dialog
			builder.show();
			break;

		case R.id.tv_faq:

			Intent lFaqIntent = new Intent(this, LoginFAQActivity.class);
			startActivity(lFaqIntent);

			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes this screen, then brings MainMenuActivity back with CLEAR_TOP and the boolean
		// extra "Exit me" set to true.
		finish();
		Intent broadcastIntent = new Intent(this,MainMenuActivity.class);
		broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		broadcastIntent.putExtra("Exit me", true);
		startActivity(broadcastIntent);
		
	}

	/**
	 * Stops any running idle thread first. The broad catch also absorbs a NullPointerException
	 * when app.closeAppWhenIdle has not been created yet.
	 */
	public void startTheThreadsAfterLogin(){
		try {
			app.closeAppWhenIdle.stopThread();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new idle thread is created and started only when getLoginStatus reports true.
		if(app.cardInfo.getLoginStatus(this)){
			long expiryTime = 180000;
			app.closeAppWhenIdle = new CloseAppWhenIdle(expiryTime,this,new Activity());
			app.closeAppWhenIdle.start();
		}
	}
	
	public void clearText(){
		editMemWord.setText("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}
	
  /**
   * Request code that ties onRequestPermissionsResult to the request made in RequestPermissions.
   */
  int MY_PERMISSIONS_REQUEST=11;	
    ArrayList<String> arrPerm;
	@Override
	public void onRequestPermissionsResult(int 	requestCode,		
                    	                   String[] permissions,		
			                               int[] grantResults)		
	{		
		// Only results for MY_PERMISSIONS_REQUEST are handled. An empty result array finishes the
		// activity.
		if (requestCode == MY_PERMISSIONS_REQUEST) 		
		{		
			if (grantResults.length > 0)		
			{		
				for(int i=0;i < grantResults.length;i++) 	
				{		
					if(Manifest.permission.READ_PHONE_STATE.equals(permissions[i]))		
					{		
						int rmp = grantResults[i];		
					}		
					
				}		
			}		
			else		
			{		
				finish();		
			}		
		}		
		
	} 		
	
	/**
	 * Checks eight permissions and collects those not granted. The request is made only when at
	 * least one is missing, so with all of them granted no dialog appears and no result callback
	 * follows.
	 */
	public void RequestPermissions() 		
	{		
		//Specify permission is not given & permission string		
 	arrPerm = new ArrayList<String>();		

		if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)			
				!= PackageManager.PERMISSION_GRANTED)		
		{		
			arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);		
		}		
		if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)			
				!= PackageManager.PERMISSION_GRANTED)		
		{		
			arrPerm.add(Manifest.permission.READ_EXTERNAL_STORAGE);		
		}		
		if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE)			
				!= PackageManager.PERMISSION_GRANTED)		
		{		
			arrPerm.add(Manifest.permission.READ_PHONE_STATE);		
		}		
		if(ContextCompat.checkSelfPermission(this,Manifest.permission.INTERNET)			
				!= PackageManager.PERMISSION_GRANTED)		
		{		
			arrPerm.add(Manifest.permission.INTERNET);		
		}		
		if(ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_NETWORK_STATE)			
				!= PackageManager.PERMISSION_GRANTED)		
		{		
			arrPerm.add(Manifest.permission.ACCESS_NETWORK_STATE);		
		}		
		if(ContextCompat.checkSelfPermission(this,Manifest.permission.SYSTEM_ALERT_WINDOW)			
				!= PackageManager.PERMISSION_GRANTED)		
		{		
			arrPerm.add(Manifest.permission.SYSTEM_ALERT_WINDOW);		
		}		
		if(ContextCompat.checkSelfPermission(this,Manifest.permission.GET_ACCOUNTS)			
				!= PackageManager.PERMISSION_GRANTED)		
		{		
			arrPerm.add(Manifest.permission.GET_ACCOUNTS);		
		}		
		if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS)			
				!= PackageManager.PERMISSION_GRANTED)		
		{		
			arrPerm.add(Manifest.permission.READ_CONTACTS);		
		}		

		if(!arrPerm.isEmpty())		
		{		
			// The array is sized to the list so toArray fills it in place.
			String[] perm = new String[arrPerm.size()];		
			//Convert array list to array		
			ActivityCompat.requestPermissions(this,arrPerm.toArray(perm),MY_PERMISSIONS_REQUEST);		
			
		}		
		
	}


	/**
	 * ProviderInstaller updates the platform security provider through Google Play services, and
	 * then a TLSv1.2 context and engine are created. Every listed failure is only printed, and
	 * login carries on.
	 */
	private void updateAndroidSecurityProvider(Activity callingActivity) {
		try {
			ProviderInstaller.installIfNeeded(getApplicationContext());
			SSLContext sslContext;
			sslContext = SSLContext.getInstance("TLSv1.2");
			// Passing nulls makes the context use the default key managers, trust managers and
			// random source.
			sslContext.init(null, null, null);
			sslContext.createSSLEngine();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
	}

}
