package com.raldezo.ui;

import com.raldezo.ui.composite.HeaderComponent;

/**
 * The FAQ before sign-in: the questions and answers of the FAQ table as an expandable list, with
 * no tab bar.
 */
public class LoginFAQActivity extends FAQActivity {

	@Override
	void showPage() {
		setContentView(R.layout.login_faq);
		((HeaderComponent) findViewById(R.id.dynamicHeadingTxt)).setHeadingText(R.string.heading_FAQ);
		showFAQList();
	}
}
