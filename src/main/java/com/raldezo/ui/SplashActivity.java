package com.raldezo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.raldezo.AMFBMobileApp;
import com.raldezo.models.PhoneSetup;
import com.app.helper.DBHelper;
import com.app.helper.NetworkHelper;
import com.app.helper.Utility;

/**
 * Waits _splashTime, loads stored setup, then routes to login, card activation, one-time word
 * confirmation or main menu.
 */
public class SplashActivity extends Activity
{

	/**
	 * Delay in milliseconds; 3000 gives a three-second splash.
	 */
	protected int _splashTime = 3000;
	private SharedPreferences prefs;
	private Boolean flag, status;
	private AMFBMobileApp app;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		/* Other initializations */
		app = (AMFBMobileApp) getApplication();

		setContentView(R.layout.splash);
		prefs = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);

		/** Get parameter from intent "Exit me" */
		Boolean exit = getIntent().getBooleanExtra("Exit me", false);
		// Another screen can start this activity with "Exit me" set to true to close here without
		// running the checks.
		if (exit)
		{
			finish();
			return;
		}

		/* If not exit, what to do ? */
		CheckUserTask task = new CheckUserTask(SplashActivity.this);
		task.execute();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed before any class is loaded from a secondary dex file, so it
		// runs here rather than in onCreate.
		MultiDex.install(this);

	}

	// Checks whether the user setup has been done
	private class CheckUserTask extends AsyncTask<Void, Void, Boolean>
	{
		private Context ctx;
		private boolean userStatus = false;

		public CheckUserTask(Context ctx)
		{
			this.ctx = ctx;
		}

		/**
		 * Runs off the main thread so the sleep and the database reads do not block the UI.
		 */
		protected Boolean doInBackground(Void... params)
		{
			// Step 1 : Check the stored GCM ID (result unused)
			TextUtils.isEmpty(Utility.getPersistedData("GCM_REG_ID", SplashActivity.this));

			// Step 2 : Sleep the thread for 3 secs
			try
			{
				Thread.sleep(_splashTime);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			// Step 3 : Close all the DB connection if any open
			new DBHelper(ctx).close();

			// Step 4 : Check if the GPRS connection exists
			app.connectionStatus = NetworkHelper.isOnline(ctx);

			// Step 5 : Check if the user setup has been done
			userStatus = new PhoneSetup(ctx).isSet();
			Log.d("RaldeZo", "userStatus :" + userStatus);
			// User data and login status are loaded only when setup exists; otherwise
			// app.loginStatus keeps its previous value.
			if (userStatus)
			{
				app.phoneSetup.retrieveUserData(ctx);
				app.loginStatus = app.cardInfo.getLoginStatus(ctx);
			}

			return userStatus;
		}

		protected void onPostExecute(Boolean result)
		{
			Intent i;
			// No setup goes to login. Login mode goes to CodeActivation only when ActivationFlag
			// is stored as false, otherwise to login. The other mode goes to word confirmation
			// when DefaultmemWord is empty, otherwise to the main menu.
			if (result)
			{
				// User setup done -- Check the login status
				if (app.loginStatus)
				{
					// User was using Login
					i = new Intent(SplashActivity.this, LoginActivity.class);

					// Get the activation flag status
					flag = prefs.contains("ActivationFlag");
					Log.d("info", "" + flag);

					// A missing ActivationFlag key is treated like an activated card.
					if (!flag)
						// Go to login screen
						i = new Intent(SplashActivity.this, LoginActivity.class);
					else
					{
						// Check if the card is already activated
						Boolean activ_flag = prefs.getBoolean("ActivationFlag", false);
						Log.d("info", "" + activ_flag);

						if (!activ_flag)
							// Go to Card Activation screen
							i = new Intent(SplashActivity.this, CodeActivation.class);
						else
							// Go to login screen
							i = new Intent(SplashActivity.this, LoginActivity.class);
					}
				}
				else
				{
					// User was using Exclusive Sign ON
					if (app.DefaultmemWord.equals(""))
						i = new Intent(SplashActivity.this, OneTimeMemWordConfirmActivity.class);
					else
						// Go to main menu
						i = new Intent(SplashActivity.this, MainMenuActivity.class);
				}

			}
			else
				// Card setup not done
				i = new Intent(SplashActivity.this, LoginActivity.class);

			// Finishing keeps the splash off the back stack, so Back from the next screen does not
			// return here.
			startActivity(i);

			// Don't show Splash next time
			SplashActivity.this.finish();
		}
	}

}
