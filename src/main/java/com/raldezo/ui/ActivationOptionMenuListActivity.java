/*
 * Lists the activation options from a string-array resource. Choosing the first row records the
 * activation state on the shared application object, then opens ChangeSetupActivity.
 */
package com.raldezo.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.ui.composite.HeaderComponent;

public class ActivationOptionMenuListActivity extends ListActivity {
    private AMFBMobileApp app;
    private HeaderComponent head;

    private String[] activationMenu;
    private ArrayAdapter<String> adapter;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activation_option_menu);
            // The application object is shared across activities, so the status values written to
            // it below stay set after this screen is gone.
            app = ((AMFBMobileApp) getApplicationContext());
            activationMenu = getResources().getStringArray(R.array.ActivationMenus);
            adapter = new ArrayAdapter<String>(this, R.layout.list_item,R.id.txtMenu, activationMenu);
            setListAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
            Intent nextActivity=null;
            switch (position) {
            case 0:
                    // Both status fields are set before the intent is built, so they already hold
                    // these values when ChangeSetupActivity starts.
                    app.StartStatus = "Activation";
                    app.SecondStatus = "RegActivation";
                    nextActivity = new Intent(ActivationOptionMenuListActivity.this, ChangeSetupActivity.class);
                    break;
            // Only position 0 has a target; any other row leaves the intent null.
            default:
            	nextActivity=null;
                    break;
            }
            startActivity(nextActivity);
    }
}
