/*
 * Shows the terms and makes activation depend on accepting them. Next proceeds only when the
 * accept box is checked: it sets app.StartStatus to "Activation" and then opens the activation
 * option menu. An unchecked box leaves the screen as it is. Going back opens the login screen
 * after the default back handling.
 */
package com.raldezo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.raldezo.AMFBMobileApp;
import com.app.helper.BaseActivity;

public class DisclaimerActivity extends BaseActivity implements View.OnClickListener {
	private AMFBMobileApp app;
	private Button btnNext;
	private CheckBox chkbxAccept;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer);
		app = (AMFBMobileApp) getApplicationContext();
		initWidgets();
		btnNext.setOnClickListener(this);
	}

	
	public void initWidgets(){
		chkbxAccept = (CheckBox)findViewById(R.id.chkBoxAccept);
		btnNext = (Button)findViewById(R.id.btnNext);
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
			case R.id.btnNext :
				if(chkbxAccept.isChecked()){
					app.StartStatus ="Activation";
					Intent intent = new Intent(this, ActivationOptionMenuListActivity .class);
					startActivity(intent);
				}
		}
	}
	
	public void onBackPressed(){
	    super.onBackPressed();
	    startActivity(new Intent(this,LoginActivity.class));
	}
}
