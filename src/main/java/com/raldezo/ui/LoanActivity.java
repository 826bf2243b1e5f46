/*
 * Shows a loan calculator web page in a WebView under a heading, with JavaScript and script-opened
 * windows enabled on a fixed background colour.
 */
package com.raldezo.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.raldezo.ui.composite.HeaderComponent;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;

public class LoanActivity extends BaseActivity {
	private HeaderComponent head;
	WebView webView;
	String listId[];
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.customer_helppage);
		head = (HeaderComponent) findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.heading_LOAN);
		initWidgets();
		// The settings are applied before loadUrl, so the page loads with JavaScript already on.
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.parseColor("#054a89"));
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.loadUrl("https://www.loanbank.example/calculator.htm");
		Utility.initTabContent(this, null);
	}
 
	private void initWidgets() {
		webView = (WebView) findViewById(R.id.webView1);
	}
	

}
