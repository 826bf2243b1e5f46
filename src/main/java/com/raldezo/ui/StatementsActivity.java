/*
 * Requests a mini statement for the selected account and shows it as dated, coloured amounts.
 * onClick checks that the PIN is four characters long and that the device is online. It then reads
 * the account number and the phone setup rows from the database, builds app.payLoad and starts
 * HistoryRequestTask. The task posts that payload in the background while a progress dialog is
 * shown. It then parses the JSON reply: known failure phrases in statusMessage, or a status other
 * than "0", produce alerts, and success turns each statement entry into a line of text.
 */
package com.raldezo.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.GPRSManager;
import com.raldezo.security.Encryption;
import com.raldezo.security.Payload;
import com.raldezo.ui.composite.AccountComponent;
import com.raldezo.ui.composite.HeaderComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.DBHelper;
import com.app.helper.Utility;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class StatementsActivity extends BaseActivity implements View.OnClickListener
{
	private Button btnSend;
	private AccountComponent acntComponent;
	/**
	 * AccountNo is set in onClick from the card table and read again by the task for the dialog
	 * title.
	 */
	private String accountNameSelected, accountTypeSelected, AccountCode, pin, AccountNo;
	private HeaderComponent head;
	private LinearLayout mini_statement_list;
	private AMFBMobileApp app;
	/**
	 * The static formatters and patterns are shared by every instance and are used only in
	 * onPostExecute, which runs on the main thread.
	 */
	static SimpleDateFormat dateFormat;
    static SimpleDateFormat dateF;
    static Pattern datePattern;
    static Pattern moneyPattern;
    String response;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_balance_statements);

		app = (AMFBMobileApp) getApplicationContext();

		head = (HeaderComponent)findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.statements_heading);

		initWidgets();
		mini_statement_list = (LinearLayout) findViewById(R.id.mini_statement_list);
		mini_statement_list.setVisibility(View.INVISIBLE);
		btnSend.setOnClickListener(this);
		
		Utility.initTabContent(this, null);
	}
	
	 static
	    {
	        // dateFormat parses the day/month/year text found in an entry, and dateF writes it
	        // back as an abbreviated month, a comma and a two-digit day.
	        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
	        dateF = new SimpleDateFormat("MMM, dd", Locale.US);
	        datePattern = Pattern.compile("[0-9]{2}/[0-9]{2}/[0-9]{4}");
	        // An amount needs digits, a dot and more digits, so "1500.00" matches while "1500"
	        // does not.
	        moneyPattern = Pattern.compile("[0-9]+[.][0-9]+");
	    }

	public void initWidgets()
	{

		acntComponent = (AccountComponent) findViewById(R.id.reusableComponent);
		acntComponent.setAmountVisibility(false);
		btnSend = acntComponent.getButtonSend();
	}

	/** Validates the entered PIN */
	public boolean checkFieldConstraints()
	{
		boolean flag = true;

		// Only a PIN of exactly four characters passes; anything else shows the invalid-PIN alert.
		if ((pin.length() != 4) || (pin == null) || (pin.equals("")))
		{
			AlertHelper.Alert(getString(R.string.invalidPinMsg), this);
			flag = false;
		}

		return flag;
	}

	public void onClick(View v)
	{
		// Get stuff from spinners and editable text
		accountNameSelected = acntComponent.getSelectedAccountName();
		accountTypeSelected = acntComponent.getSelectedAccountType();
		pin = acntComponent.getEnteredPin();

		// When validation fails the alert has already been shown and no request is built.
		if (checkFieldConstraints())
		{
			// Get correct AccountCode
			AccountCode = app.account.getAccountCode(accountTypeSelected);

			// When offline, a toast is shown and nothing is read or sent.
			if (!app.isConnectedToInternet())
			{
				Toast.makeText(app, app.getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
				return;
			}

			// Scramble the PIN with the OTP (result unused)
			app.encryption.scramblePin(pin, app.OTP);

			DBHelper dbh = new DBHelper(this);
			List<String[]> cardInfo = dbh.select("card");
			// Column 2 of the first card row is taken as the account number.
			AccountNo = cardInfo.get(0)[2];

			try
			{
				List<String[]> resultSet = dbh.select("phone_setup");
				// The first phone_setup row gives the stored PIN (column 3) and the
				// international number (column 2).
				String storedPin = resultSet.get(0)[3];
				String intNatPhoneNo = resultSet.get(0)[2];
				app.intNatPhoneNum = intNatPhoneNo;
				Encryption encryption = new Encryption(getApplicationContext());
				Payload payload = new Payload(getApplicationContext());
				// The PIN is scrambled with the international number as key before it
				// goes into the payload.
				String scrambledPin = encryption.scramblePin(storedPin, intNatPhoneNo);

				// generate payload
				app.payLoad = payload.miniPayloadSd(AccountNo, intNatPhoneNo, scrambledPin);
			}
			catch (Exception ex)
			{
				// Failures are only logged. The task below is started either way and posts
				// whatever app.payLoad currently holds.
				ex.printStackTrace();
			}

			// send statement request
			new HistoryRequestTask(StatementsActivity.this).execute((Void) null);
		}
	}

	// Colours an amount red for debits (preceded by '(') and green otherwise
	private CharSequence getSpannedMoney(char sign, String amount)
    {
        // sign is the character just before the matched amount, so "(250.00)" passes '(' and is
        // shown in red, while " 250.00" is shown in green.
        SpannableString spanString = new SpannableString(amount);
        ForegroundColorSpan fcs = null;
        if (sign == '(')
        {
            fcs = new ForegroundColorSpan(Color.RED);
        }
        else
        {
            fcs = new ForegroundColorSpan(Color.GREEN);
        }
        spanString.setSpan(fcs, 0, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
	
	
	
	// Task that sends statement request
	private class HistoryRequestTask extends AsyncTask<Void, Void, Boolean>
	{
		/**
		 * flag turns true only if the post returns without throwing. onPostExecute decides by
		 * GPRSResult instead of by this result.
		 */
		private boolean flag = false;
		private ProgressDialog prgrsDialg;
		private String GPRSResult = "";
		private Context ctx;

		public HistoryRequestTask(Context ctx)
		{
			this.ctx = ctx;
		}

		protected void onPreExecute()
		{
			super.onPreExecute();

			// Show a progress dialog
			prgrsDialg = new ProgressDialog(ctx);
			prgrsDialg.setMessage(StatementsActivity.this.getResources().getString(R.string.progress_dialog_loading));
			// Cancelling the dialog only hides it; the background post keeps running.
			prgrsDialg.setCancelable(true);
			prgrsDialg.show();
		}

		protected Boolean doInBackground(Void... Params)
		{
			try
			{
				GPRSResult = new GPRSManager(ctx).postDirectWebRequest(app.payLoad);
				flag = true;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

			return flag;
		}

		protected void onPostExecute(Boolean result)
		{
			if (GPRSResult == null)
				return;

			if (prgrsDialg.isShowing())
				prgrsDialg.dismiss();

			// An empty reply skips parsing and shows the generic "Unable to retrieve statement"
			// alert.
			if (!TextUtils.isEmpty(GPRSResult))
			{
				// This default text is what the catch block shows if the JSON cannot be parsed or
				// has no statusMessage.
				String sts = "Unable to retrieve last 10 transactions. Try again.";

				try
				{
					JSONObject jsonObject = new JSONObject(GPRSResult);
					sts = jsonObject.getString("statusMessage");
					
					// Each phrase is matched as a substring anywhere in statusMessage. Any match
					// shows the message with a BACK button and skips the status check.
					if (sts.contains("Your input is not correct") || sts.contains("The Service you requested failed")
							|| sts.contains("This card cannot be used")
							|| sts.contains("This transaction cannot be processed at this time")
							|| sts.contains("Unable to obtain Transaction Status")
							|| sts.contains("You have entered a phone/account number that is not registered with ABMFB")
							|| sts.contains("You have previously opted out of this service")
							|| sts.contains("We were not able to process your request")
							|| sts.contains("Transactions are no longer allowed on this app")
							|| sts.contains("Bank Account Restricted")
							|| sts.contains("Wrong pin")
							|| sts.contains("Transaction failed")
							|| sts.contains("We were not able to process")
							|| sts.contains("You have used up the maximum pin entries")
							|| sts.contains("Please try again")
							|| sts.contains("An unexpected error"))
					{
						new AlertDialog.Builder(StatementsActivity.this)
						.setMessage(sts)
						.setTitle("myABMobile").setIcon(R.drawable.abm_logo)
						.setCancelable(true)
						.setNeutralButton("BACK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {}
						}).show();
						return;
					}

					
					// A status of "0" means a statement was returned; any other status shows
					// statusMessage in a plain alert.
					if (jsonObject.getString("status").equals("0"))
					{
						
						// Only the first line is used. Its text between the first and second colon
						// holds the entries separated by semicolons, so "Txns: A;B;C" gives three
						// entries. With no colon, keyValue[1] throws and the catch shows sts.
						String tmp = sts.split("\n")[0];
			            String[] keyValue = tmp.split(":");
			            String key = keyValue[0].trim();
			            String value = keyValue[1].trim();
			            String[] dataSet = value.split(";");
			            SpannableStringBuilder strBuilder = new SpannableStringBuilder();
			            String sysNewLine = System.getProperty("line.separator");
			            String[] entries = dataSet;
			            int count = dataSet.length;
			            for (int i = 0; i < count; i++)
			            {
			            	tmp = entries[i];
			                Matcher dateMatcher = datePattern.matcher(tmp);
			                // An entry without a date adds nothing for the date. A date that
			                // matches the pattern but fails to parse leaves the parse index at 0
			                // and shows "No date".
			                if (dateMatcher.find())
			                {
			                    ParsePosition pp = new ParsePosition(0);
			                    Date date = dateFormat.parse(dateMatcher.group(), pp);
			                    if (pp.getIndex() != 0){
			                    	strBuilder.append(dateF.format(date));
			                    	}
			                    else{
			                        strBuilder.append("No date");
			                    }
			                }
			                Matcher moneyMatcher = moneyPattern.matcher(tmp);
			                // A found amount adds two spaces, the currency label and the coloured
			                // amount after any date.
			                if (moneyMatcher.find()){
			                    strBuilder.append("  ");
			                    strBuilder.append("NGN  ");
			                    
			                    int signIndex = moneyMatcher.start() - 1;
			                    char sign = tmp.charAt(signIndex);
			                    
			                    strBuilder.append(getSpannedMoney(sign, moneyMatcher.group()));
			                    
			                    
			                }
			                // Every entry ends with the system line separator, including entries
			                // where neither a date nor an amount was found.
			                strBuilder.append(sysNewLine);
			            }
			            
			            // substring(4) removes the first four characters of the six-character
			            // prefix, so the title shows the last two prefix characters followed by
			            // the account number.
			            String acc_no = "ABMFB-" + AccountNo;
			            new AlertDialog.Builder(StatementsActivity.this).setTitle("Mini-Statements for " + acc_no.substring(4))
			            .setMessage(strBuilder)
			            .setPositiveButton("Ok", null)
			            .show();
						
						
					}
					else
					{
						AlertHelper.Alert(sts, StatementsActivity.this);
					}

				}
				catch (Exception ex)
				{
					// This catches both JSON errors and errors in splitting the entries. It shows
					// sts, which still holds the default text if statusMessage was never read.
					AlertHelper.Alert(sts, StatementsActivity.this);
					ex.printStackTrace();
				}
			}
			else
			{
				AlertHelper.Alert("Unable to retrieve statement. Try again.", StatementsActivity.this);
			}
		}
	}

}
