/*
 * Shows a non-cancelable alert whose OK button can also finish the calling activity. A String is
 * shown as text; any other object is parsed as an integer and used as a string resource id.
 */
package com.app.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MessageBox {

	public static void alert(final Object message, final Activity activity, final boolean exitOnOk) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		if(message instanceof String){
			builder.setMessage(""+message);
		}
		else {
			builder.setMessage(Integer.parseInt("" + message));
		}
		
		builder.setTitle("Alert !").setCancelable(false).setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

						if (exitOnOk)
							activity.finish();

					}
				}).show();
	}
}
