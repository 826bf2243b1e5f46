/*
 * Declares a list screen that adds nothing to ListActivity's inherited behavior.
 */
package com.raldezo.ui;

import android.app.ListActivity;

public class FundTransferMenuListActivity extends ListActivity {
}
