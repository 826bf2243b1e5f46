/*
 * Changes the user's memorable word: the current word must equal app.DefaultmemWord and the new
 * word must match its confirmation. On success it calls cardInfo.changeMemWord, reloads user data
 * through phoneSetup, and shows a dialog whose OK button returns to the main menu.
 */
package com.raldezo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raldezo.AMFBMobileApp;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;

public class ChangeMemWordActivity extends BaseActivity implements View.OnClickListener {
	// Declaration
	private EditText editCurrentMemWord, editNewMemWord, editConfirmNewMemWord;
	private String oldMemWord, newMemWord, confirmMemWord;
	private Button btnSend;
	private AMFBMobileApp app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_memorable_word);
		app = (AMFBMobileApp)getApplicationContext();

        initWidgets();
        
        btnSend.setOnClickListener(this);
	}

	public void initWidgets(){
		editCurrentMemWord = (EditText)findViewById(R.id.editCurrentMemWord);
        editNewMemWord = (EditText)findViewById(R.id.editNewMemWord);
        editConfirmNewMemWord = (EditText)findViewById(R.id.editConfirmNewMemWord);
        btnSend = (Button)findViewById(R.id.btnSend);
	}
	
	
	/**
	 * Checks run in order and alert only the first failure: any empty field, then a current word
	 * that differs from app.DefaultmemWord, then a new word that differs from its confirmation.
	 * All comparisons are exact and case-sensitive.
	 */
	public boolean memWordValidation() {
		boolean status = false;

		if (oldMemWord == null || oldMemWord.equals("") == true
				|| newMemWord == null || newMemWord.equals("") == true
				|| confirmMemWord == null || confirmMemWord.equals("") == true) {

			AlertHelper.Alert("Please specify a valid password.\nIt must not be empty.",this);
		} 
		else {
			if (!oldMemWord.equals(app.DefaultmemWord)) {
				AlertHelper.Alert("Kindly Ensure that your Old memorable word is correctly typed in.",this);
			}
			else {

				if (!newMemWord.equals(confirmMemWord)) {
					AlertHelper.Alert("Kindly Ensure that the New memorable word matches the Confirmed New memorable word."
								,this);
				}
				else {
					status = true;
				}
			}
		}
		return status;
	}
	
	public void onClick(View view) {
		oldMemWord = editCurrentMemWord.getText().toString();
		newMemWord = editNewMemWord.getText().toString();
		confirmMemWord = editConfirmNewMemWord.getText().toString();

		if(memWordValidation() == true){
			// No result from changeMemWord is read here; user data are reloaded and the success
			// dialog follows directly.
			app.cardInfo.changeMemWord(oldMemWord, newMemWord, this);
			
			app.phoneSetup.retrieveUserData(this);
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			// The dialog is not cancelable, so its OK button is the only way to leave it.
			builder1.setMessage("Password changed successfully.")
			.setTitle(getResources().getString(R.string.alert_app_name))
			.setCancelable(false)
			.setNeutralButton(android.R.string.ok,
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) 
			{
				//return to the main menu
				Intent i = new Intent(ChangeMemWordActivity.this, MainMenuActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainMenuActivity in the back stack
                // and removes the activities above it; finish then closes this screen as well.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
			}	});
		    AlertDialog alert11 = builder1.create();
		    alert11.show();
		}
	}

}
