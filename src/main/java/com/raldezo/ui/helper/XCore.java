package com.raldezo.ui.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Handles the creation and display of alert dialogs
 */
public class XCore {
	
	/**
	 * Creates and shows a non-cancelable dialog with a single button that dismisses it
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param buttonText
	 * @return
	 */
	public static AlertDialog.Builder dialog(Context context, String title,
			String message, String buttonText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The dialog is already shown here. Calling show() on the returned builder opens a second
		// dialog. Back cannot dismiss it, and the empty handler lets the button close it.
		builder.setMessage(message).setTitle(title).setCancelable(false)
				.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) 
							{
							}
						}).show();
		return builder;
	}
}
