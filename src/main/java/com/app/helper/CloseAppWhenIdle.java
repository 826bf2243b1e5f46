/*
 * Background thread that ends an idle session: run records the current time, then wakes every
 * period milliseconds and, once more than period has passed since the last touch, sets stop and
 * posts UI work that finishes the context's screen and opens login as a fresh task. Callers keep
 * the session alive with touch; run posts through the stored activity, so start it from the
 * three-argument constructor.
 */
package com.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.raldezo.AMFBMobileApp;
import com.raldezo.ui.LoginActivity;

public class CloseAppWhenIdle extends Thread
{
	private static final String TAG = CloseAppWhenIdle.class.getName();
	private long period;
	private volatile long lastUsed;
	private Context context;
	private AMFBMobileApp app;
	private volatile boolean stop;
	private Activity activity;

	public CloseAppWhenIdle( long period, Context context) {
		this.period = period;
		this.context = context;
		app = (AMFBMobileApp) context.getApplicationContext();

		this.stop = false;
	}

	public CloseAppWhenIdle( long period, Context context,final Activity activity ){
		this(period, context);
		this.activity = activity;
	}


	public void run () {
		touch();
		do {
			// Checks run a period apart, so closing comes between one and two periods after the
			// last touch, e.g. 60 to 120 seconds for period 60000.
			if (System.currentTimeMillis() - lastUsed > period) {
				stopThread();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.d("RaldeZo", "Session Timed out." + stop);
						// Close the current screen and go back to login
						((Activity) context).finish();
						Intent i = new Intent(context, LoginActivity.class);
						// Clearing the task removes the screens behind login from the back stack.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						context.startActivity(i);
					}
				});
			}
			try {
				Thread.sleep(period);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (!stop);
	}

	public synchronized void touch() {
		lastUsed = System.currentTimeMillis();
	}

	public synchronized void forceInterrupt() {
		interrupt();
	}
	public synchronized void stopThread() {

		stop = true;
	}

	public synchronized void setPeriod(long period) {
		this.period = period;
	}
}
