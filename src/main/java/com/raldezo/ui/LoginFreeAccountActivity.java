/*
 * Opens the free-account sign-up web page in this screen's WebView with JavaScript and geolocation
 * turned on, hides the shared header and shows a cancelable loading dialog until a page finishes.
 * Each link followed loads in the same WebView, and back returns to LoginActivity.
 */
package com.raldezo.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;

import com.raldezo.ui.composite.HeaderComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginFreeAccountActivity extends Activity {
	
	WebView webView;
	private String[] faq_questions;	
	
	ArrayList<List<String[]>> msg_faq_data = new ArrayList<List<String[]>>();
	
	ExpandableListView expListView;	
	
	List<String> groupList;
	List<String> childList;
	
	Map<String, List<String>> dataCollection;
	String listId[];
	
	ProgressDialog mProgress;
	
	private HeaderComponent head;
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_free_account);
        head = (HeaderComponent)findViewById(R.id.dynamicHeadingTxt);
        head.setVisibility(View.GONE);
		
		initWidgets();		
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.getSettings().setGeolocationEnabled(true);
		mProgress = new ProgressDialog(this,
		ProgressDialog.THEME_HOLO_LIGHT);
		// Progress dialog for showing a loading animation
		mProgress.setMessage("Loading...");
		mProgress.setCancelable(true);
		// The dialog is shown before the client is set and the URL loaded, so that onPageFinished
		// has a showing dialog to dismiss.
		mProgress.show();
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {			
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished runs for every page that loads, and the user may already have
				// cancelled the dialog, so it is dismissed only while it shows.
				if (mProgress.isShowing()) {
					mProgress.dismiss();
				}
			}
		});
		
		webView.loadUrl("https://www.mobile-banking.example/freemobile.php/");
		
	}	
	
	

	private void initWidgets() {
		
		webView = (WebView) findViewById(R.id.webView1);	
		
	}

	
	@Override
	public void onBackPressed() {	
			super.onBackPressed();
			startActivity(new Intent(LoginFreeAccountActivity.this, LoginActivity.class));
	}	

	
}
