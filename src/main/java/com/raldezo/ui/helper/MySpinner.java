package com.raldezo.ui.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldezo.ui.R;

import java.lang.reflect.Field;

/**
 * This extends {@link Spinner}. It specifies the custom styling for Spinner present in the application 
 */
public class MySpinner extends Spinner {
	AdapterView.OnItemSelectedListener listener;
	boolean firstTime=true;

	/**
	 * Constructor with basic parameters
	 * @param context
	 * @param attrs
	 */
	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This runs after super has applied the XML attributes, so it replaces any background set
		// in the layout.
		this.setBackgroundResource(R.drawable.ic_dropdown_bg);
	}

	/**
	 * Checks whether the spinner is rendered for the first time
	 * @return
	 */
	public boolean isFirstTime() {
		return firstTime;
	}

	/**
	 * Sets the the status of firstTime, which checks if the spinner is rendered for the first time
	 * @param firstTime
	 */
	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}

	@Override
	public void setSelection(int position) {
		// Reset AdapterView's remembered selection so reselecting the same item still fires
		try {
			// Three steps up from MySpinner reach AdapterView, which declares the field. A
			// subclass of MySpinner shifts the chain, so the lookup fails silently and only the
			// plain selection below happens.
			Field mOldSelectedPosition = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mOldSelectedPosition");
			mOldSelectedPosition.setAccessible(true);
			mOldSelectedPosition.setInt(this, INVALID_POSITION);
		}
		catch (Exception e) {}
		super.setSelection(position);
	}

	/**
	 * Overrides the default selection of first item in the spinner with null
	 * @param AmtTxt
	 */
	public void setdefaultnull(final TextView AmtTxt) {
		// Only the first call blanks the text. Later calls do nothing until setFirstTime(true).
		if (firstTime) {
			AmtTxt.setText(" ");
			firstTime=false;
		}
	}
}
