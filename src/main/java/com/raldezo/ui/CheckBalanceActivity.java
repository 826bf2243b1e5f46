package com.raldezo.ui;

import android.os.Bundle;

import com.raldezo.ui.composite.HeaderComponent;
import com.app.helper.Utility;

/**
 * A balance enquiry: the hot-list screen's account and PIN form, sent with the token
 * "checkBalance". The reply dialog of TransmissionMode shows the balance.
 */
public class CheckBalanceActivity extends HotListCardActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((HeaderComponent) findViewById(R.id.dynamicHeadingTxt)).setHeadingText(R.string.check_balance_heading);
		Utility.initTabContent(this, null);
	}

	@Override
	String tokenName() {
		return "checkBalance";
	}
}
