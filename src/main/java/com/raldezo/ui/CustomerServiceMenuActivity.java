/*
 * Serves the customer service menu. Five text views share one click listener, and onClick maps
 * each view id to an action. Call us opens the contact list screen, and FAQ opens a web page in a
 * browser. Forgot PIN only shows an alert. The two reporting entries show an alert and then open a
 * mail composer through the mail method below.
 */
package com.raldezo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldezo.AMFBMobileApp;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;

public class CustomerServiceMenuActivity extends BaseActivity implements
		View.OnClickListener {
	private AMFBMobileApp app;

	TextView txt_call_us, txt_FAQ, txt_forgot_pin,
			txt_report_failed_transaction, txt_block_my_atm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_info_menu);

		app = (AMFBMobileApp) getApplicationContext();
		initWidgets();
		Utility.initTabContent(this,"customer_service");
	}

	public void initWidgets() {
		txt_call_us = (TextView) findViewById(R.id.txt_call_us);
		txt_FAQ = (TextView) findViewById(R.id.txt_FAQ);
		txt_forgot_pin = (TextView) findViewById(R.id.txt_forgot_pin);
		txt_report_failed_transaction = (TextView) findViewById(R.id.txt_report_failed_transaction);
		txt_block_my_atm = (TextView) findViewById(R.id.txt_block_my_atm);
		txt_call_us.setOnClickListener(this);
		txt_FAQ.setOnClickListener(this);
		txt_forgot_pin.setOnClickListener(this);
		txt_report_failed_transaction.setOnClickListener(this);
		txt_block_my_atm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.txt_call_us:
			intent = new Intent(this, ContactUsActivity.class);
			break;
		case R.id.txt_FAQ:
			
			intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(Uri.parse("https://www.bank.example/ebanking/faqs.htm"));
			// The browser intent is started here inside a try, so a missing handler only prints a
			// stack trace. intent is then cleared so the shared start at the end does not launch
			// it a second time.
			try{
			startActivity(intent);
			}catch(Exception e){
				e.printStackTrace();
			}
			// already started above
			intent = null;
			break;
		case R.id.txt_forgot_pin:
			AlertHelper.Alert("Forgot PIN", getResources().getString(R.string.visit_branch),this);
			break;
		case R.id.txt_report_failed_transaction:
			AlertHelper.Alert("Report",getResources().getString(R.string.report_failed_trans),
					this);
			fireGmail("Failed Transaction Report","");
			break;
		case R.id.txt_block_my_atm:
			AlertHelper.Alert("Block My ATM Card",
					getResources().getString(R.string.block_atm), this);
			fireGmail("Block My ATM Card","");
			break;
		default:
			break;

		}
		// Only the call-us entry leaves intent set, so that is the one path launched here.
		if (intent != null)
			startActivity(intent);
	}

	/**
	 * Opens a mailto URI with ACTION_VIEW and attaches the subject and body as extras. The address
	 * is fixed in the URI, and both callers here pass an empty body.
	 */
	public void fireGmail(String subject,String body){
		 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:customercare@bank.example"));
		 i.putExtra(Intent.EXTRA_SUBJECT, subject);
		 i.putExtra(Intent.EXTRA_TEXT   , body);
		 startActivity(i);
	}
	
}
