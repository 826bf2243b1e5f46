/*
 * Lets the user switch the stored login setting between two toggles that exclude each other, and
 * saves the change only after the memorable word is entered. onCreate sets the toggles from the
 * current login status. onClick keeps one toggle checked, and on Send it compares the typed word
 * with app.DefaultmemWord before calling confirmAlert. Confirming writes the chosen status through
 * app.cardInfo, refreshes app.loginStatus and returns to the main menu.
 */
package com.raldezo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.raldezo.AMFBMobileApp;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;

public class SettingsActivity extends BaseActivity implements View.OnClickListener
{
	private AMFBMobileApp app;

	private ToggleButton tglbtnOn = null, tglbtnOff = null;
	private EditText editMemWord;
	private Button btnSend;

	private String category, memWord;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		app = (AMFBMobileApp) getApplicationContext();

		initWidgets();

		// A true login status checks the first toggle. The checked toggle is made unclickable, so
		// tapping it again cannot leave both toggles unchecked.
		if (app.cardInfo.getLoginStatus(this))
		{
			tglbtnOn.setChecked(true);
			tglbtnOn.setClickable(false);
			tglbtnOff.setChecked(false);
			tglbtnOff.setClickable(true);
		}
		else
		{
			tglbtnOff.setChecked(true);
			tglbtnOff.setClickable(false);
			tglbtnOn.setChecked(false);
			tglbtnOn.setClickable(true);
		}
		tglbtnOn.setOnClickListener(this);
		tglbtnOff.setOnClickListener(this);
		btnSend.setOnClickListener(this);

		// category holds the R.string.login text and is passed with the status code when the
		// settings are saved.
		category = getResources().getString(R.string.login);
		
		Utility.initTabContent(this, null);
	}

	public void initWidgets()
	{
		tglbtnOn = (ToggleButton) findViewById(R.id.tglbtnLogin);
		tglbtnOff = (ToggleButton) findViewById(R.id.tglbtnESA);
		editMemWord = (EditText) findViewById(R.id.editMemWord);
		btnSend = (Button) findViewById(R.id.btnSend);
	}

	public void onClick(View v)
	{
		// Each toggle branch unchecks the other one, so the pair behaves like a radio group.
		if (v.equals(tglbtnOn))
		{
			tglbtnOff.setChecked(false);
			tglbtnOff.setClickable(true);
			tglbtnOn.setClickable(false);
			tglbtnOn.setChecked(true);
		}
		else if (v.equals(tglbtnOff))
		{
			tglbtnOn.setChecked(false);
			tglbtnOn.setClickable(true);
			tglbtnOff.setClickable(false);
			tglbtnOff.setChecked(true);

		}
		else if (v.equals(btnSend))
		{
			// Empty text skips the comparison and shows the enter-password alert at the else
			// branch instead.
			if (editMemWord.getText().toString() != null
					&& (!editMemWord.getText().toString().equalsIgnoreCase("")))
			{
				memWord = editMemWord.getText().toString();
				// The comparison ignores case, so "Abc" and "abc" both lead to the confirmation.
				if (memWord.equalsIgnoreCase(app.DefaultmemWord))
					confirmAlert();
				else
					new AlertDialog.Builder(SettingsActivity.this)
							.setMessage("Password doesn't match.\nPlease enter proper Password.")
							.setTitle("Setting Alert")
							.setCancelable(true)
							.setNeutralButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										// Does nothing, so the OK button only closes the dialog.
										public void onClick(DialogInterface dialog, int whichButton) {}
									}).show();

			}
			else
				AlertHelper.Alert("", getResources().getString(R.string.enter_pwd_to_chnge_settings), SettingsActivity.this);

		}

	}

	public void confirmAlert()
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog is not cancelable, so the user has to choose Yes or No.
		builder.setMessage("Are you sure you want to save the changes ?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								memWord = editMemWord.getText().toString();
								// Status code "1" is sent when the first toggle is checked and
								// "11" otherwise.
								String statusCode = (tglbtnOn.isChecked()) ? "1" : "11";

								// The word is read and checked again here. On a mismatch the
								// dialog closes without saving.
								if (memWord.equalsIgnoreCase(app.DefaultmemWord))
								{
									app.cardInfo.updateSecuritySettings(memWord, category, statusCode, SettingsActivity.this);
									// Reloaded after the update so that app.loginStatus, which the
									// splash screen uses to choose the next screen, matches what
									// was stored.
									app.loginStatus = app.cardInfo.getLoginStatus(SettingsActivity.this);
									Log.d("loginstatus in Settings", "" + app.loginStatus);
									// Go to main menu
									Intent i = new Intent(SettingsActivity.this, MainMenuActivity.class);
									// CLEAR_TOP brings back an existing main menu and removes the
									// activities above it, instead of stacking a new instance.
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(i);
								}

							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
