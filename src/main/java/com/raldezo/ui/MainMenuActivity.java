/*
 * Main screen after login: it shows a greeting area, a balance with an "As at" time, and a menu
 * whose rows open the banking feature screens. The balance first comes from the persisted
 * HEADER_BALANCE value. getUserData then builds an account-info request into the shared
 * app.payLoad field, and SendDirectWebRequestTask posts it off the UI thread; onPostExecute parses
 * the reply, shows the new balance and persists it. The same task, started with code 101 from
 * doGCMRelatedProcess, posts a push registration and records the outcome in GCM_REG_CHECK.
 */
package com.raldezo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.GPRSManager;
import com.raldezo.models.GcmReqParams;
import com.raldezo.security.Encryption;
import com.raldezo.security.Payload;
import com.raldezo.ui.composite.HeaderComponent;
import com.raldezo.ui.helper.PreferenceHelper;
import com.app.helper.DBHelper;
import com.app.helper.Utility;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class MainMenuActivity extends ListActivity {

	TextView tv_greet_name, tv_bal_amount, tv_as_ofdate,
			tv_opening_balance_is;

	/**
	 * Menu labels and their icons are loaded from resource arrays in onCreate and read by
	 * position, so the icon at index n is drawn beside the label at index n and the two arrays
	 * must list entries in the same order.
	 */
	private String[] mainMenu = null;
	private TypedArray mainMenuIcon = null;
	private ImageView iv_refresh, iv_profile_pic;
	private AMFBMobileApp app;
	private HeaderComponent head;
	private TextView tv_custName;
	boolean forceStart = true;
	String firstName = "";
	String fullName = "";
	/**
	 * Holds the formatted stored balance after onCreate, and is replaced by the raw, comma-free
	 * value from each balance reply that parses.
	 */
	String balance = "0.0";

	/**
	 * Keeps a row's views in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView txtvw;
		ImageView imgvw;
	}

	class MainListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MainListAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The row count follows the label array alone.
			return mainMenu.length;
		}

		@Override
		public Object getItem(int position) {
			// Rows carry no data object; onListItemClick acts on the position only.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			View v = convertView;
			// A null convertView means there is no row to recycle, so one is inflated and tagged
			// with a new holder; otherwise the holder stored earlier is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.list_item2, null);
				holder.imgvw = (ImageView) v.findViewById(R.id.imageView1);
				holder.txtvw = (TextView) v.findViewById(R.id.txtMenu);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// Bind the data efficiently with the holder.
			holder.imgvw.setImageResource(mainMenuIcon.getResourceId(position,
					-1));
			holder.txtvw.setText(mainMenu[position]);

			return v;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);

		// The Play services security provider update and the TLSv1.2 context set-up run only on
		// API levels from Jelly Bean up to, but not including, KitKat Watch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
			updateAndroidSecurityProvider(this);

		try {
			// A launch carrying the "Exit me" extra, as the back dialog sends, closes this screen
			// before its views are filled or any request is sent. An error while reading the extra
			// is ignored and start-up goes on.
			if (getIntent().getBooleanExtra("Exit me", false)) {
				finish();
				return;
			}
		} catch (Exception e) {
		}
		
		try {
			forceStart = getIntent().getBooleanExtra("force_start", false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If no full user name is stored but a short one is, the short one is copied into
		// HEADER_FULL_USERNAME, which doGCMRelatedProcess later sends with the push registration.
		if (TextUtils.isEmpty(Utility.getPersistedData("HEADER_FULL_USERNAME", MainMenuActivity.this))
				&& !TextUtils.isEmpty(Utility.getPersistedData("HEADER_USERNAME", MainMenuActivity.this))){
			Utility.savePersistedData("HEADER_FULL_USERNAME", Utility.getPersistedData("HEADER_USERNAME", MainMenuActivity.this), MainMenuActivity.this);
		}
		

		// The application object carries state shared across screens, including the login status,
		// the phone number and the pending request payload.
		app = (AMFBMobileApp) getApplicationContext();

		tv_greet_name = (TextView) findViewById(R.id.tv_greet_name);
		tv_bal_amount = (TextView) findViewById(R.id.tv_bal_amount);
		tv_as_ofdate = (TextView) findViewById(R.id.tv_as_ofdate);
		tv_opening_balance_is = (TextView) findViewById(R.id.tv_opening_balance_is);
		iv_refresh = (ImageView) findViewById(R.id.iv_refresh);


		// set "as at" date
		SimpleDateFormat timeSp = new SimpleDateFormat("MMM dd, yyyy hh:mma",
				Locale.ENGLISH);
		Calendar now = Calendar.getInstance();
		String dateTime = timeSp.format(now.getTime());
		tv_as_ofdate.setText("As at " + dateTime);

		 String bal = Utility.getPersistedData("HEADER_BALANCE",MainMenuActivity.this);

		// A missing or non-numeric stored value formats to an empty string, which becomes 0.0
		// below.
		String cardBal= getFormattedBalance(bal);
		if(cardBal.trim().equals("")){
			cardBal = "0.0";
		}
		setBalanceText("\u20a6" + cardBal);
		balance = cardBal;

		// Add menu list
		mainMenu = getResources().getStringArray(R.array.main_menus);
		mainMenuIcon = getResources().obtainTypedArray(
				R.array.main_menu_images);
		// The adapter reads mainMenu and mainMenuIcon, so both are loaded above before it is
		// attached.
		MainListAdapter adapter = new MainListAdapter(this);
		setListAdapter(adapter);
		Utility.initTabContent(MainMenuActivity.this, "home_located");

		// Starts a balance refresh at once; the refresh icon below repeats it on demand.
		getUserData();
		
		iv_refresh.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
						getUserData();
			}
		});	
		
		clearStoredPreferences();
		
	}
	
	/**
	 * Blanks the registration pin, password, email, account number and mobile number kept in
	 * preferences, each time this screen is created.
	 */
	private void clearStoredPreferences(){
		//clear stored passwords from preferences
		PreferenceHelper helper = new PreferenceHelper(MainMenuActivity.this);
		helper.putRegPin("");
		helper.putRegPassword("");	
		helper.putEmailId( "" );
		helper.putAccNumber("");
		helper.putMobileNumber("");
	}

	public void setWelcomeHeadingText(String greet){		
		tv_greet_name.setText(greet);
	}

	public void setBalanceText(String balance){		
		tv_bal_amount.setText(balance);
	}	


	/**
	 * Formats an amount with two fixed decimals and groups of three digits, using the default
	 * locale's separators: with comma grouping, "1234567.5" gives 1,234,567.50. "0.5" gives .50
	 * because the pattern makes the integer part optional. Null or unparsable input is logged, and
	 * the method returns an empty string.
	 */
	private String getFormattedBalance(String balanceAmt){
		String formattedBalance="";
		try{
			DecimalFormat decimalFormat = new DecimalFormat( "#.00" );
			decimalFormat.setGroupingUsed(true);
			decimalFormat.setGroupingSize(3);
			formattedBalance= decimalFormat.format(Double.parseDouble(balanceAmt));
		}catch (Exception e) {
			Log.e("RaldeZo", e.toString());

		}

		return formattedBalance;
	}


	public void getHeaderData() {
	}

	/**
	 * Builds the account-info request and starts it with code 100. The entity comes from the third
	 * column of the first card row; the phone number and secret come from the third and fourth
	 * columns of the first phone_setup row. A failed card lookup leaves entity empty, but the
	 * request is still built.
	 */
	private void getUserData() {
		// This text is replaced by the "As at" time when onPostExecute runs, whether or not the
		// request succeeded.
		tv_as_ofdate.setText("Updating balance...");

		DBHelper dbHelper = new DBHelper(MainMenuActivity.this);
		String entity=""; 
		try {
			List<String[]> log = dbHelper.select("card");
			entity = log.get(0)[2];
		}
		catch (Exception e) {
			e.printStackTrace();
		}


		try{
			List<String[]> log = dbHelper.select("phone_setup");
			String password = log.get(0)[3];
			app.intNatPhoneNum= log.get(0)[2];

			Encryption encryption = new Encryption(getApplicationContext());
			Payload payload = new Payload(getApplicationContext());
			// The pin is scrambled together with the phone number before it goes into the payload.
			String encryMPin = encryption.scramblePin(password, app.intNatPhoneNum);
			// If phone_setup has no row, app.payLoad is cleared below, so the task posts no
			// earlier request and keeps the balance on screen.
			app.payLoad = payload.generateACCINFOPayload(entity, app.intNatPhoneNum, Payload.ACCOUNT_TYPE,encryMPin);

		}catch (Exception e) {
			e.printStackTrace();
			app.payLoad = null;
		}



		// app.payLoad must hold this request before execute, because doInBackground reads the
		// shared field when it runs, not when the task is created.
		SendDirectWebRequestTask task = new SendDirectWebRequestTask(MainMenuActivity.this, 100);
		task.execute((Void)null);
	}




	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and shown as a confirmation dialog; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuActivity.this);
			builder.setMessage(getResources().getString(R.string.app_logout_msg))
					.setCancelable(true)
					.setPositiveButton(
							android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// When logged in, the stack is cleared back to LoginActivity
									// with the "Exit me" extra. Otherwise this activity is
									// relaunched with CLEAR_TOP and "Exit me", which onCreate
									// answers by finishing.
									if (app.loginStatus) {	
									
										Intent i = new Intent(
												MainMenuActivity.this,
												LoginActivity.class);

										i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

										i.putExtra("Exit me", true);

										startActivity(i);
									} else {
										Intent i = new Intent(
												MainMenuActivity.this,
												MainMenuActivity.class);

										i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

										i.putExtra("Exit me", true);

										startActivity(i);

									}
								}
							})
					.setNeutralButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();

			// Returning true stops the framework's own back handling for this key press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = null;
		// Positions follow the order of R.array.main_menus; any other position leaves intent null
		// and does nothing.
		switch (position) {
		case 0:
			intent = new Intent(MainMenuActivity.this,
					BankingMenuListActivity.class);
			break;

		case 1:
			intent = new Intent(MainMenuActivity.this,
					SendMoneyMenuListActivity.class);
			break;

		case 2:
			intent = new Intent(MainMenuActivity.this, BuyAirtimeActivity.class);
			break;

		case 3:
			intent = new Intent(MainMenuActivity.this,
					BillPaymentMenuListActivity.class);
			break;

		case 4:
			intent = new Intent(MainMenuActivity.this,
					ReceiveMoneyMenuListActivity.class);
			break;

		case 5:
			intent = new Intent(MainMenuActivity.this, LoanActivity.class);
			break;

		case 6:
			intent = new Intent(MainMenuActivity.this,
					SecurityMenuListActivity.class);
			break;

		case 7:
			intent = new Intent(MainMenuActivity.this,
					SettingsMenuListActivity.class);
			break;

		case 8:
			intent = new Intent(MainMenuActivity.this, ServiceMenuListActivity.class);
			break;

		}
		if (intent != null)
			startActivity(intent);
	}


	/**
	 * Registers the stored push token with the push server, but only when a token is stored and
	 * GCM_REG_CHECK does not already read GCM_SUCCESS. The text from prepareGCMServerRequest is
	 * URL-encoded into the json query parameter of the push URL, which comes from the push.url
	 * system property or the built-in default. The result is placed in app.payLoad for a code 101
	 * task.
	 */
	private void doGCMRelatedProcess() {
		// ensure there is a valid GCM id, and that such ID has not been
		// registered for this particular user
		String regId = Utility.getPersistedData("GCM_REG_ID", MainMenuActivity.this);
		Log.d("RaldeZo", "Reg id  " + regId);

		if (!TextUtils.isEmpty(regId)) {
			regId = Utility.getPersistedData("GCM_REG_ID", MainMenuActivity.this);
		}

		if (!TextUtils.isEmpty(regId)) {
			String checkGCMReg = Utility.getPersistedData("GCM_REG_CHECK", MainMenuActivity.this);

			if (!checkGCMReg.equalsIgnoreCase("GCM_SUCCESS")) {
				app.gcm_req_params = new GcmReqParams(app.appID,app.intNatPhoneNum, regId,  // 1.MobileAppId, 2. Phone number, 3. Push Token ID,
						"4", Utility.getPersistedData("HEADER_FULL_USERNAME", MainMenuActivity.this));

				String xmlResult = app.xmlReqResp.prepareGCMServerRequest(app.gcm_req_params);

				try {
					// If encoding fails, app.payLoad keeps whatever it held before, and the task
					// posts that.
					app.payLoad = System.getProperty("push.url", "https://push.example/Push/") + "reg?json=" + URLEncoder.encode(xmlResult, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				SendDirectWebRequestTask task = new SendDirectWebRequestTask(MainMenuActivity.this, 101);
				task.execute((Void) null);
			}
		}
	}

	/**
	 * Posts app.payLoad through GPRSManager on a background thread, then handles the reply on the
	 * UI thread according to requestFrom: 100 for balance and 101 for push registration.
	 */
	private class SendDirectWebRequestTask extends AsyncTask<Void, Void, Boolean> {
		private Context ctx;
		private int requestFrom;
		private boolean flag = false;
		/**
		 * Stays empty when the post throws, and case 100 treats that the same as no reply.
		 */
		private String GPRSResult = "";

		public SendDirectWebRequestTask(Context ctx, int from) {
			this.ctx = ctx;
			this.requestFrom = from;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				GPRSResult = new GPRSManager(ctx).postDirectWebRequest(app.payLoad);

				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			//set "as at" date
			SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy hh:mma",
					Locale.ENGLISH);
			Calendar now = Calendar.getInstance();
			String dateTime = format.format(now.getTime());
			tv_as_ofdate.setText("As at " + dateTime);

			switch (requestFrom) {

			case 100:

				try {

					// An empty reply only updates the time above, and the balance on screen stays.
					// This break leaves the switch.
					if(TextUtils.isEmpty(GPRSResult)){

						break;
					}else{
						try {
							JSONObject jObj = new JSONObject(GPRSResult);
							// Strips commas and the NGN prefix so that the value parses:
							// "NGN12,345.00" becomes "12345.00", which is shown as 12,345.00 and
							// persisted raw.
							balance = jObj.getString("balance").replace(",", "").replace("NGN", "");
							// Only a non-empty balance is shown and persisted, together with the
							// phone number it belongs to, so that onCreate can show it next time.
							// An empty one shows 0.0 instead.
							if(!balance.equals("")){
								Toast.makeText(getApplicationContext(), "Balance Updated" , Toast.LENGTH_LONG).show();								
								setBalanceText("\u20a6"+getFormattedBalance(balance));
								Utility.savePersistedData("HEADER_MOBILE_NO", app.intNatPhoneNum.trim(), MainMenuActivity.this);
								Utility.savePersistedData("HEADER_BALANCE", balance, MainMenuActivity.this);


							}else{								
								setBalanceText("\u20a60.0");
							}

						} catch (JSONException e) {
							// The balance already on screen stays.
							Toast.makeText(getApplicationContext(), "Unable to update you balance at the moment. Try again.", Toast.LENGTH_LONG).show();
							e.printStackTrace();

						}}		
				} catch (Exception e) {
					// Any other error while handling the reply replaces the shown balance with
					// 0.0.
					e.printStackTrace();
					setBalanceText("\u20a60.0");					
				}
				break;
			case 101:// registration for push

				app.xmlReqResp.processGCMServerResponse(GPRSResult);

				// Only response code "0" counts as success; a non-zero code is stored as
				// GCM_PENDING as well.
				if (app.gcm_resp_params != null && !TextUtils.isEmpty(app.gcm_resp_params.getResponseCode())) {
					if (app.gcm_resp_params.getResponseCode().equals("0"))
						Utility.savePersistedData("GCM_REG_CHECK", "GCM_SUCCESS", MainMenuActivity.this);
					else
						Utility.savePersistedData("GCM_REG_CHECK", "GCM_PENDING", MainMenuActivity.this);
				} else
					// registration probably failed, set as pending so the next
					// time this is run, a retried is attempted.
					Utility.savePersistedData("GCM_REG_CHECK", "GCM_PENDING", MainMenuActivity.this);

				break;
			}
		}
	}


	/**
	 * Checks if the two phone numbers are same.
	 * 
	 * @param wallnum
	 *            Wallet number to validate
	 * @return true if numbers are same, false otherwise
	 */
	public boolean checkDataValidity(String wallnum) {
		// Compares the stored international phone number with the wallet number after it is put
		// into international form, using the selected country's code.
		String wallCountryCode = app.country.getCountryCodeByCountryId(app.selectedCountryId, MainMenuActivity.this);

		if (app.intNatPhoneNum.trim().equals(getInterNationalizedPhoneNumber(wallnum.trim(), wallCountryCode))) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Treats a number that does not start with the country code as local: it drops the first
	 * character and prefixes the code, so "0123" with code "99" becomes "99123". A number that
	 * already starts with the code, or any number when the code is empty, is returned unchanged.
	 */
	public String getInterNationalizedPhoneNumber(String localPhoneNum, String countryCode) {
		String intPhoneNum = localPhoneNum;
		if (!localPhoneNum.startsWith(countryCode))
			intPhoneNum = countryCode + localPhoneNum.substring(1);

		return intPhoneNum;
	}

	/**
	 * Asks Google Play services to install or update the security provider, then creates a TLSv1.2
	 * context with the default key managers, trust managers and random source, and builds an
	 * engine from it. Each failure is only logged, so the screen opens either way.
	 */
	private void updateAndroidSecurityProvider(Activity mainActivity) {
		try {
			ProviderInstaller.installIfNeeded(getApplicationContext());
			SSLContext sslContext;
			sslContext = SSLContext.getInstance("TLSv1.2");
			sslContext.init(null, null, null);
			sslContext.createSSLEngine();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the same logout dialog as onKeyDown, with the same OK and cancel actions.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuActivity.this);
		builder.setMessage(getResources().getString(R.string.app_logout_msg))
				.setCancelable(true)
				.setPositiveButton(
						android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								if (app.loginStatus) {

									Intent i = new Intent(
											MainMenuActivity.this,
											LoginActivity.class);

									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

									i.putExtra("Exit me", true);

									startActivity(i);
								} else {
									Intent i = new Intent(
											MainMenuActivity.this,
											MainMenuActivity.class);

									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

									i.putExtra("Exit me", true);

									startActivity(i);

								}
							}
						})
				.setNeutralButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
							}
						}).show();
	}

}
