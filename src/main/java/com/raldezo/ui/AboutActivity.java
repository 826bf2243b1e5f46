/*
 * Shows the about page with the installed package's version name, then calls
 * Utility.initTabContent with the key "about_located".
 */
package com.raldezo.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.app.helper.BaseActivity;
import com.app.helper.Utility;

public class AboutActivity extends BaseActivity {

	/**
	 * Shown as it stands if the package lookup throws, so the fallback text lacks the "Version "
	 * prefix.
	 */
	String appVersion="1.0";
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.about_page);
		TextView versionTxt = (TextView)this.findViewById(R.id.version);
		try {
			appVersion="Version "+this.getPackageManager().getPackageInfo(this.getPackageName(),0).versionName; 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionTxt.setText(appVersion);
		
		Utility.initTabContent(this, "about_located");
	}
}
