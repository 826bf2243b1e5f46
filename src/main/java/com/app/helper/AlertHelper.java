/*
 * Shows a one-button message dialog with a fixed icon; one overload uses a fixed title and the
 * other takes the caller's title. Each call puts a fresh builder into the shared static field
 * before showing, so no settings carry over between calls.
 */
package com.app.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.raldezo.ui.R;

public class AlertHelper {

	private static AlertDialog.Builder builder;

	public static void Alert(String message, Context context) {
		builder = new AlertDialog.Builder(context);
		// The neutral button only closes the dialog, and being cancelable lets back close it too.
		builder.setMessage(message)
				.setTitle("myABMobile")
				.setCancelable(true)
				.setIcon(R.drawable.abm_logo)
				.setNeutralButton("PROCEED",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						}).show();
	}

	public static void Alert(String title, String message, Context context) {
		builder = new AlertDialog.Builder(context);
		builder.setMessage(message).setTitle(title)
				.setCancelable(true)
				.setIcon(R.drawable.abm_logo)
				.setNeutralButton("PROCEED",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						}).show();
	}

}
