/*
 * Shows the bill-payment menu as a list whose rows come from the BillPaymentMenus string array,
 * under a header set to the bill payment heading, and opens a payment screen for the tapped row.
 * Row positions are fixed in onListItemClick, so reordering the array changes which screen each
 * row opens.
 */
package com.raldezo.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldezo.ui.composite.HeaderComponent;
import com.app.helper.AlertHelper;
import com.app.helper.Utility;

public class BillPaymentMenuListActivity extends ListActivity {
	
	//Declarations
	private HeaderComponent head;
	private ArrayAdapter<String> adapter;
	private String[] billPaymentMenu;
	
	@Override
  	public void onCreate(Bundle savedInstanceState) {
  	    super.onCreate(savedInstanceState);
  	    setContentView(R.layout.main);
  	    
  	    head = (HeaderComponent)findViewById(R.id.dynamicHeadingTxt);
  	    head.setHeadingText(R.string.bill_payment_heading);
  	    
  		billPaymentMenu = getResources().getStringArray(R.array.BillPaymentMenus);
        adapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.txtMenu, billPaymentMenu);
        setListAdapter(adapter);
        
        //initialize bottom navigation bar        
        Utility.initTabContent(this,  null);

   }
	
	@Override
	 protected void onListItemClick(ListView listView, View itemView, int position, long id) {
		Intent billPaymentIntent=null;
		
		// Position 0 only shows a coming-soon alert and leaves the intent null; positions 1 to 5
		// each pick one screen, and any higher position matches no case.
		switch(position)
        {
        case 0:
        	AlertHelper.Alert(getResources().getString(R.string.coming_soon), getResources().getString(R.string.in_future_release_working_on), this);
        	break;
        case 1:
        	billPaymentIntent = new Intent(this, PayCableTVActivity.class);
        	break;
        case 2:
        	billPaymentIntent = new Intent(this, PayElectricityActivity.class);
        	break;
        case 3:
        	billPaymentIntent = new Intent(this, PayMerchantActivity.class);
        	break;
        case 4:
        	billPaymentIntent = new Intent(this, UtilitiesBillActivity.class);
        	break;
        case 5:
        	billPaymentIntent = new Intent(this, PaySavedBenficiariesActivity.class);
        	break;
        }
		
		// The null check skips launching for row 0 and for any unmatched row.
		if(billPaymentIntent != null){
			startActivity(billPaymentIntent);
		}
	}

}
