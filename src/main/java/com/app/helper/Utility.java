/*
 * Static helpers shared by the app's screens. The largest, initTabContent, takes an Activity that
 * holds the bottom tab bar. It highlights the current tab, wires each tab's navigation, and starts
 * a one-second timer. While the application's gcmMessageCheck flag is set, that timer reads the
 * unread inbox count and puts it on a badge over the messages tab. The other methods stand alone:
 * list sizing, deduplication, preference strings, reflective resource id lookup, spinner selection
 * and touch handling, and a readable device name. The string constants are keys and markers passed
 * between these helpers and other screens.
 */
package com.app.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.raldezo.AMFBMobileApp;
import com.raldezo.ui.AboutActivity;
import com.raldezo.ui.CustomerServiceMenuActivity;
import com.raldezo.ui.LoginActivity;
import com.raldezo.ui.MainMenuActivity;
import com.raldezo.ui.MessageMenuListActivity;
import com.raldezo.ui.R;
import com.raldezo.ui.helper.BadgeView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Utility {

	public static final String HEAD_USERNAME = "HEADER_USERNAME";
	public static final String HEAD_BALANCE = "HEADER_BALANCE";
	public static final String HEAD_MOB = "HEADER_MOBILE_NO";
	public static final String HEADER_FULL_USERNAME = "HEADER_FULL_USERNAME";
	public static final String enbale_dis_balance = "ENDISBALANCE";

	public static final int ft_bank_accnt = 501;
	public static final int ft_atm_cardlex = 502;
	public static final int pb_airtime_post = 300;
	public static final int pb_cable_tv = 301;
	public static final int pb_electricity_pre = 302;
	public static final int pb_electricity_post = 303;
	public static final int pb_merchants = 304;
	public static final int pb_other_payments = 305;

	/**
	 * These values are passed as located to initTabContent to choose which tab icon shows as
	 * active.
	 */
	public static final String home = "home_located";
	public static final String history = "history_located";
	public static final String about = "about_located";
	public static final String cust_service = "customer_service";
	public static final String logout = "logout_located";

	// GCM related
	public static final String GCM_REG_ID_KEY = "GCM_REG_ID";
	public static final String GCM_REG_SUCCESS = "GCM_SUCCESS";
	public static final String GCM_REG_PENDING = "GCM_PENDING";
	public static final String GCM_KEY_REG_CHECK = "GCM_REG_CHECK";

	/**
	 * Sets a list view's height to the sum of its rows. Each row is built and measured with the
	 * list's current width as the upper bound, and dividers add (count - 1) times their height.
	 * Example: three rows of 50 with a divider of 2 give 154. A list without an adapter is left
	 * untouched.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View view = listAdapter.getView(i, null, listView);
			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	// remove duplicate strings from array list
	public static ArrayList<String> removeDuplicates(ArrayList<String> arrayList) {
		// Returns a new list and leaves the input unchanged. Example: [a, b, a, c] gives [a, b,
		// c], in quadratic time.
		ArrayList<String> newArray = new ArrayList<String>();
		boolean alreadyExist = false;
		for (int i = 0; i < arrayList.size(); i++) {
			String country = arrayList.get(i);
			// only earlier entries are compared, so the first occurrence is kept
			for (int c = 0; c < arrayList.size() && i != c; c++) {
				if (arrayList.get(c).equals(country)) {
					alreadyExist = true;
					break;
				}
			}
			if (alreadyExist == false)
				newArray.add(country);
			else {
				// The flag is cleared after a duplicate so the next entry starts unmarked.
				alreadyExist = false;
			}
		}
		return newArray;
	}

	public static String getPersistedData(String key, Context context) {
		// Reads from the app's default shared preferences, giving an empty string when the key is
		// absent.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(key, "");

	}

	public static void savePersistedData(String key, String Data, Context context) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, Data);
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}

	public static void initTabContent(final Context context, String located) {

		// The context is cast to Activity and each tab is found by id, so the caller's layout must
		// contain all five tab views. A null or unknown located highlights no tab.
		final Activity activity = (Activity) context;
		final AMFBMobileApp app = (AMFBMobileApp) activity.getApplication();
		ImageView tabHome = (ImageView) activity.findViewById(R.id.tab_home);
		ImageView tabHistory = (ImageView) activity.findViewById(R.id.tab_history);
		ImageView tabCustService = (ImageView) activity.findViewById(R.id.tab_customer_service);
		ImageView tabAbout = (ImageView) activity.findViewById(R.id.tab_about);
		ImageView tabLogout = (ImageView) activity.findViewById(R.id.tab_logout);

		if (located != null) {
			if (located.equals(Utility.home)) {
				tabHome.setImageResource(R.drawable.home_active);
			} else if (located.equals(Utility.history)) {
				tabHistory.setImageResource(R.drawable.messaging_active);
			} else if (located.equals(Utility.about)) {
				tabAbout.setImageResource(R.drawable.about_active);
			} else if (located.equals(Utility.cust_service)) {
				tabCustService.setImageResource(R.drawable.help_active);
			} else if (located.equals(Utility.logout)) {
				tabLogout.setImageResource(R.drawable.logout_active);
			}
		}

		// SET INBOX BADGE DATA
		app.gcmMessageCheck = true;
		// The flag set just above lets the timer's first tick query the inbox. The UI update
		// clears the flag, so after one badge update the count stays fixed until something sets
		// the flag again.
		final DBHelper dbh = new DBHelper(context);
		final BadgeView badgeView = new BadgeView(context, activity.findViewById(R.id.tab_history));
		// Runs every second on a timer thread. While gcmMessageCheck is true, it checks the inbox
		// for unread messages and, if there are any, posts a badge update to the UI thread. Once
		// the screen is destroyed, the timer stops and its thread ends.
		final Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Cancelling from inside the task ends the timer once this run returns, so a
				// finished screen stops polling.
				if (activity.isDestroyed()) {
					timer.cancel();
					return;
				}
				if(app.gcmMessageCheck) {
					// Unread inbox rows are counted here and counted again on the UI thread, so
					// the badge shows the latest value.
					int unreadMsgCount = dbh.getDataCount("inbox", "read_status = 'UNREAD'");
					if (unreadMsgCount > 0) {
						try {
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									int unreadMsgCount = dbh.getDataCount("inbox", "read_status = 'UNREAD'");
									insertInboxBadgeData(((Activity) context).findViewById(R.id.tab_history), unreadMsgCount + "", badgeView, context);
									app.gcmMessageCheck = false;
								}
							});
						} catch (Exception e) {

						}

					}
				}
			}
		}, 0, 1000);

		// CLEAR_TOP closes any screens above an existing main menu instead of stacking another
		// copy.
		tabHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(context, MainMenuActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			}
		});

		tabHistory.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(context, MessageMenuListActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		});

		tabAbout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(context, AboutActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		});

		tabCustService.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(context, CustomerServiceMenuActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		});

		tabLogout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Logout asks for confirmation. On OK it sends the "Exit me" extra with CLEAR_TOP,
				// to the login screen when signed in and to the main menu otherwise.
				new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.app_logout_msg)).setCancelable(true)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								if (app.loginStatus) {
									Intent i = new Intent(context, LoginActivity.class);
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									i.putExtra("Exit me", true);
									context.startActivity(i);
								} else {
									Intent i = new Intent(context, MainMenuActivity.class);
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									i.putExtra("Exit me", true);
									context.startActivity(i);
								}
							}
						}).setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {

							}
						}).show();
			}
		});
	}

	// Inbox badge system
	private static void insertInboxBadgeData(View inboxView, String unreadCount, final BadgeView badge, Context context) {

		// Both branches set the text, and only a hidden badge also needs show().
		if (badge.isShown()) {
			badge.setText(unreadCount);
		} else {
			badge.setText(unreadCount);
			badge.show();
		}

	}

	/**
	 * Looks up each name, lower-cased, as a declared int field of the given class and returns the
	 * ids in input order. Example: "Home_Active" on R.drawable reads field home_active. Any
	 * missing name or other error returns null for the whole array, never a partial one.
	 */
	public static int[] getResId(String[] resourceID, Context context, Class<?> c) {

		int[] ResIdList = new int[resourceID.length];

		try {
			for (int i = 0; i < resourceID.length; i++) {
				Field idField = c.getDeclaredField(resourceID[i].toLowerCase());
				// Passing the Field as the instance works for static fields, because getInt
				// ignores the instance argument for them.
				int resId = idField.getInt(idField);
				ResIdList[i] = resId;

			}
		} catch (Exception e) {

			return null;
		}
		return ResIdList;

	}

	/* GET THE DEFAULT SELECTION */
	public static int getdefaultSelection(String[] resourceId, String previouslySelected) {

		// Returns one more than the index of the first trimmed, case-insensitive match. An empty
		// or null previous choice gives 0, and so does no match, since selection stays -1.
		// Example: {"A","B"} with " b " gives 2.
		if (previouslySelected == null || previouslySelected.length() == 0)
			return 0;

		int selection = -1;
		for (int i = 0; i < resourceId.length; i++) {
			if (resourceId[i].trim().equalsIgnoreCase(previouslySelected.trim())) {
				selection = i;
				break;
			}
		}
		return selection + 1;
	}

	public static void setEmptySpinnerListener(final Spinner spinner, final String toastMessage, final Context context) {

		// On finger lift, a spinner with no adapter shows an alert with the given message, and an
		// empty adapter shows a "No data" toast. Returning true consumes the touch so the dropdown
		// does not open; other events return false.
		spinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (MotionEvent.ACTION_UP == motionEvent.getAction() && spinner.getAdapter() == null) {
					AlertHelper.Alert("", toastMessage, context);
					spinner.setPressed(false);
					return true;
				}
				else if (MotionEvent.ACTION_UP == motionEvent.getAction() && spinner.getAdapter().getCount() == 0) {
					Toast.makeText(context, "No data", Toast.LENGTH_SHORT).show();
					spinner.setPressed(false);
					return true;
				}

				return false;
			}
		});
	}

	/**
	 * Returns the model alone when it already starts with the manufacturer, and manufacturer plus
	 * model otherwise, with the first letter upper-cased. Example: manufacturer "acme" and model
	 * "Z1" give "Acme Z1".
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	private static String capitalize(String s) {
		// Only the first character changes, and null or empty gives an empty string.
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

}
