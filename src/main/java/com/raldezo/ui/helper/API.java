package com.raldezo.ui.helper;

import android.content.Context;

import java.text.DecimalFormat;

/**
 * Display helpers for transaction history rows.
 */
public class API {

	public API(Context context) {
	}

	/**
	 * Amount with groups of 3 and two decimals, e.g. "1234.5" becomes "1,234.50" and "0.5"
	 * becomes "0.50". Text that is not a number throws NumberFormatException.
	 */
	public String formatAmount(String amount) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		decimalFormat.setGroupingUsed(true);
		decimalFormat.setGroupingSize(3);
		return decimalFormat.format(Double.parseDouble(amount));
	}
}
