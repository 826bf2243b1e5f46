/*
 * Lets the user choose a recipient's mobile number, either typed in or picked from contacts, and
 * asks the server whether that number belongs to a user before moving on. On create, country rows
 * from the local database fill a country spinner. Send checks that the number is not empty and
 * converts it to international form using the country code of app.selectedCountryId. getUserData
 * then writes the prepared request into the shared app.payLoad, and SendDirectWebRequestTask posts
 * it off the UI thread. If the reply parses into a usable name, SendMessageFinalActivity opens
 * with that name and number; otherwise an alert says the user is not verified.
 */
package com.raldezo.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.GPRSManager;
import com.raldezo.models.UserDetailsRequestParams;
import com.raldezo.ui.composite.AccountComponent;
import com.raldezo.ui.helper.EnhancedArrayAdapter;
import com.raldezo.ui.helper.MySpinner;
import com.raldezo.ui.helper.NothingSelectedSpinnerAdapter;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.DBHelper;
import com.app.helper.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

/**
 * SendMessageActivity lets the client enter or pick a mobile number and verifies the user
 * before continuing to compose the message.
 */

public class SendMessageActivity extends BaseActivity implements View.OnClickListener{

	
	private ImageView imgContactUserBtn, imgContactAnyMobBtn;
	private Button btnUserSend;
	private EditText editUserMobileNo, editAnyMobileNo;

	private String accountNameSelected, AccountCode, accountTypeSelected, pin;
	private AccountComponent acntComponent;
	private AMFBMobileApp app;
	
	/**
	 * Both contact buttons use this one request code, so onActivityResult tells them apart through
	 * the isUser and isAnyMobile flags rather than through the code.
	 */
	private final int PICK = 1;
	/**
	 * Parallel arrays: the same index in each refers to the same country row, in ascending order
	 * of country name.
	 */
	private String[] country_name, country_code, country_code_number ;
	
	EnhancedArrayAdapter adapter;
	private MySpinner spinner_country;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_message);
		app = (AMFBMobileApp) getApplicationContext();
		
		initWidgets();
		
		imgContactUserBtn.setOnClickListener(this);
		imgContactAnyMobBtn.setOnClickListener(this);
		btnUserSend.setOnClickListener(this);
		
		Utility.initTabContent(this, "history_located");
	}

	 
	 public void initWidgets(){
		 imgContactUserBtn 	= (ImageView)findViewById(R.id.imgVwAddButton);
		 imgContactAnyMobBtn = (ImageView)findViewById(R.id.imgVwAddContactButton);
			
		 editUserMobileNo 	= (EditText)findViewById(R.id.editMobileNo);
		 editAnyMobileNo	= (EditText)findViewById(R.id.editMobNum);
		 
		 btnUserSend		= (Button)findViewById(R.id.btnUserSubmit);
		  
		 
		 // The column order here fixes the indexes used below: 0 is the name, 1 is the text code
		 // and 2 is the numeric code.
		 List<String[]> data = new DBHelper(this).select("country", 
					new String[] {"country_name", "country_code_text", "country_code_number"},
					null, null,   null, null, "country_name ASC");

			// If a row is shorter than three columns, the exception leaves the later arrays null,
			// and the spinner setup below then fails inside its own catch.
			try {
				country_name = getDataFromList(data, 0) ;
				country_code = getDataFromList(data, 1) ; 
				country_code_number=getDataFromList(data, 2) ;
			} catch(Exception ex){} 
			 
			try{
				spinner_country = (MySpinner) findViewById(R.id.spinner_country);
				// One drawable id is looked up in R.drawable for each entry of country_code, so
				// resId follows the same order as country_name.
				int[] resId = Utility.getResId(country_code, SendMessageActivity.this, R.drawable.class);
				adapter = new EnhancedArrayAdapter(this, android.R.layout.simple_spinner_item, country_name, resId);
				// The wrapping adapter shows the contact_spinner_row_nothing_selected row in place
				// of a country until the user picks one.
				spinner_country.setAdapter(new NothingSelectedSpinnerAdapter( adapter, R.layout.contact_spinner_row_nothing_selected, SendMessageActivity.this)); 
	 
				spinner_country.setSelection(Utility.getdefaultSelection(country_name, "NIGERIA"));
			}catch(Exception ex){}
		 
	 }
	 
	 
	 /**
	  * Reads the userMobileNo field, which onClick assigns just before calling this method, so it
	  * must not be called first. Only emptiness is checked; the alert is shown and false is
	  * returned straight away.
	  */
	 public boolean checkFieldConstraints(){
			boolean isValid = true; 
			if(TextUtils.isEmpty(userMobileNo)){
				AlertHelper.Alert("Please enter Mobile number.", SendMessageActivity.this);
				isValid = false;
				return isValid;
			} 
 
						
			return isValid;
		}
	 
	 /**
		 * Method to get table data and store it into respective arrays fetching
		 * specific columns
		 * 
		 * @param data
		 * @param columnposition
		 */
		private String[] getDataFromList(List<String[]> data, int columnposition) {
			// Copies one column from every row, in row order. For example, rows {"A","a","1"} and
			// {"B","b","2"} with column 1 give {"a","b"}. A null list gives the single entry "-",
			// and an empty list gives an empty array.
			String[] result = null;
			if (data != null) {
				int i = 0;
				result = new String[data.size()];
				Iterator<String[]> iter = data.iterator();
				while (iter.hasNext()) {
					String[] tmp = iter.next();
					result[i++] = tmp[columnposition];
				}
			} else {
				result = new String[] { "-" };
			}
			return result;
		}
		
		/**
		 * Set just before the picker opens (the other one cleared) and cleared once a mobile
		 * number is written, so only the first mobile-type number fills the field.
		 */
		boolean isUser = false, isAnyMobile = false;
		
		String userMobileNo;
	/**
	 * Dispatches by which view was clicked. Both picker buttons launch the same contact picker and
	 * differ only in which flag they set.
	 */
	@Override
	public void onClick(View v) {
		if(v.equals(imgContactUserBtn))
		{
			// Setting one flag and clearing the other decides which text field the picked number
			// goes into. The flags stay set until a mobile-type number is written.
			isUser = true;
			isAnyMobile = false;
			Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactPickerIntent, PICK);
		}
		else if(v.equals(imgContactAnyMobBtn))
		{
			isAnyMobile = true;
			isUser = false;
			Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactPickerIntent, PICK);
		}
		else if(v.equals(btnUserSend))
		{
			// Kept in a field because checkFieldConstraints and the task's onPostExecute read it
			// again later.
			userMobileNo = editUserMobileNo.getText().toString();
			if( checkFieldConstraints() )
			{
				getUserData(userMobileNo);
			}
		}
		
	}

	/**
	 * The country code comes from app.selectedCountryId, not from the spinner selection. The
	 * international number is built from it before the request is prepared.
	 */
	private void getUserData(String mobileNo) {
		
		String countryCode = app.country.getCountryCodeByCountryId(app.selectedCountryId, SendMessageActivity.this);
		
		UserDetailsRequestParams userDetailsRequestParams = new UserDetailsRequestParams(app.appID, "4", getInterNationalizedPhoneNumber(mobileNo,countryCode), "1");
		
		String strXMLData = app.xmlReqResp.prepareUserDataRequest(userDetailsRequestParams);
		
		 try {
			// The system property push.url, if set, replaces the base address. UTF-8 is a charset
			// every Java platform must support, so the catch is not reached in practice.
			app.payLoad=System.getProperty("push.url", "https://push.example/Push/") + "getUserDetails?json="+URLEncoder.encode(strXMLData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			 
			e.printStackTrace();
		}
		
		// 100 tags the request; onPostExecute only handles the reply when this tag matches.
		new SendDirectWebRequestTask(SendMessageActivity.this, 100).execute();  
	}
	
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) { 
		super.onActivityResult(reqCode, resultCode, data);
		 
		switch (reqCode) {
        case (PICK):
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                ContentResolver cr = getContentResolver();
            	Cursor cur = managedQuery(contactData, null, null, null, null);
                 if ( cur.getCount() > 0 ) {

                     while ( cur.moveToNext() ) {
                         String id = cur.getString( cur.getColumnIndex( ContactsContract.Contacts._ID ) );
                         
                         // HAS_PHONE_NUMBER is read as a string and parsed, so "1" passes and "0"
                         // skips the contact.
                         if ( Integer.parseInt(cur.getString( cur.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER ))) > 0 ) {

                              Cursor pCur = cr.query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{ id }, null);

                              while (pCur.moveToNext()) {
                            	  String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
                            	  
                            	  int type = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                                  if(type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                                  {
                                	  if(isUser)
                                	  {
                                		  editUserMobileNo.setText(phoneNo);
                                		  isUser = false;
                                	  }
                                	  else if(isAnyMobile)
                                	  {
                                		  editAnyMobileNo.setText(phoneNo);
                                		  isAnyMobile = false;
                                	  } 
                                  }
                              }
                              // pCur comes from the resolver directly and is closed here. cur was
                              // obtained through managedQuery and is left for the activity to
                              // manage.
                              pCur.close();
                        }
                    }
                }
            }
        }
	}
	
	

	/**
	 * Shows a progress dialog that cannot be cancelled, posts app.payLoad on a background thread,
	 * and handles the reply on the UI thread. onPostExecute decides from GPRSResult rather than
	 * from the returned flag.
	 */
	private class SendDirectWebRequestTask extends AsyncTask<Void, Void, Boolean> {

	    private ProgressDialog prgrsDialg;
	    private Context ctx;
	    private int requestFrom;
	    /**
	     * Starts empty, so when the post throws, onPostExecute sees a blank reply and reports the
	     * user as not verified.
	     */
	    private String GPRSResult = "";
	    private boolean flag = false;
	    
	    public SendDirectWebRequestTask(Context ctx, int requestFrom) {
	        this.ctx = ctx;
	        this.requestFrom = requestFrom;
	    }
	    
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        prgrsDialg = new ProgressDialog(ctx);
	        prgrsDialg.setMessage("Sending request...");
	        prgrsDialg.setCancelable(false);
	        prgrsDialg.show();
	    }

	    @Override
	    protected Boolean doInBackground(Void... params) {
	    
	    	 try{ 
		    		GPRSManager gprs = new GPRSManager(ctx);
		    		GPRSResult = gprs.postDirectWebRequest(app.payLoad);
		    		// Becomes true only when postDirectWebRequest returns without throwing.
		    		flag = true; 
		    	}catch(Exception ex){
		    		try{
		    		ex.printStackTrace();
		    		
		    		}catch(Exception ex1){ex1.printStackTrace();}
		    	}
	    	 
	        return flag;
	    }

	    @Override
	    protected void onPostExecute(final Boolean success) {
	        // Dismissed first so the next screen or the alert does not open behind the spinner.
	        prgrsDialg.dismiss();
	        
	        if(requestFrom == 100)
		        try{
		    	// Recomputed from the same app.selectedCountryId so the number passed on matches
		    	// the one that was checked.
		    	String countryCode = app.country.getCountryCodeByCountryId(app.selectedCountryId, SendMessageActivity.this); 
	        	
		    	// The earlier reply is cleared first, so a failed, blank or unreadable reply
		    	// counts as an unverified user.
		    	app.userdetailsresponse_params = null;
		    	if(GPRSResult != null && !TextUtils.isEmpty(GPRSResult.trim()))
		    		app.xmlReqResp.processUserDataResponse(GPRSResult); 
	        	
	        	// A missing name, a blank name, or a name of "-" after trimming all mean that no
	        	// user matched the number.
	        	if( app.userdetailsresponse_params != null && 
	        		!TextUtils.isEmpty(app.userdetailsresponse_params.getName()) && 
	        		!app.userdetailsresponse_params.getName().trim().equals("-") )
	        	{ 
	                Intent intent = new Intent(SendMessageActivity.this, SendMessageFinalActivity.class);
	                intent.putExtra("userName", app.userdetailsresponse_params.getName());
	                // With country code "234", a typed "08031234567" is passed on as
	                // "2348031234567".
	                intent.putExtra("mobNo", getInterNationalizedPhoneNumber(userMobileNo, countryCode));
	        		startActivity(intent);
	        	} 
	        	else
	        		AlertHelper.Alert("User not verified", SendMessageActivity.this);
	        	
		        }catch(Exception ex){}
	    }
	}
	
	/**
	 * Drops the first character and prepends the country code unless the number already starts
	 * with it. With code "234": "08031234567" becomes "2348031234567", "2348031234567" stays as
	 * is, and "+2348031234567" becomes "2348031234567" (the plus sign is dropped first). An empty
	 * number throws from substring(1), which checkFieldConstraints prevents.
	 */
	public String getInterNationalizedPhoneNumber(String mobileNo, String countryCode) {
		if (mobileNo.startsWith("+" + countryCode))
			mobileNo = mobileNo.substring(1);
		String intNatPhoneNum = mobileNo;
		if (!mobileNo.startsWith(countryCode))
			intNatPhoneNum = countryCode + mobileNo.substring(1);

		return intNatPhoneNum;
	}
}
