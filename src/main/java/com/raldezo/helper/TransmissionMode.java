/*
 * Sends the payload held on the shared application object to a server on a background task, shows
 * the reply in a dialog, and then updates local setup, card, beneficiary and activation data
 * according to flags on that object and to the reply text. selectMode checks for a connected
 * network and starts SendRequestTask. Its doInBackground posts app.payLoad and keeps the reply in
 * GPRSResult. Its onPostExecute, on the UI thread, sorts the text into failure or success and
 * picks the dialog and the next activity. Callers set the app flags (StartStatus, SecondStatus,
 * bank verify, fund transfer, beneficiary flags) before selectMode, and the dialog handlers clear
 * them.
 */
package com.raldezo.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raldezo.AMFBMobileApp;
import com.raldezo.ui.CodeActivation;
import com.raldezo.ui.FundTransToBankAcnt;
import com.raldezo.ui.MainMenuActivity;
import com.raldezo.ui.R;
import com.raldezo.ui.helper.PreferenceHelper;

import java.util.Locale;

public class TransmissionMode {
	
	/**
	 * context is used by every method that shows UI or starts an activity. alert keeps only the
	 * most recently shown dialog.
	 */
	private Context context;private AlertDialog alert;
	private AlertDialog.Builder builder = null;
	private SharedPreferences prefs;private AMFBMobileApp app;
	private String cardNumber;private int selectedItem;
	/**
	 * Raw reply of the last request, written on the background thread and read after it in
	 * onPostExecute; a failed post leaves the previous value in place.
	 */
	private String GPRSResult="";
	private CharSequence[] txChannel = { "GPRS", "Cancel" };
	/**
	 * Receives the raw reply once a bank verify request is confirmed; it may be null, and each
	 * call site checks for that.
	 */
	AddFBLVerifyListener addfbl_listener;
	
	/**
	 * Leaves context null, so selectMode, isConnectedToInternet and the task need an instance
	 * built with a Context.
	 */
	public TransmissionMode() {
		app = AMFBMobileApp.getInstance();
	}
	
	public TransmissionMode(Context con) {
		 this.context = con;
		// The cast requires the application object to be an AMFBMobileApp.
		app =(AMFBMobileApp) context.getApplicationContext();
	 }
	
	public TransmissionMode(Context con, AddFBLVerifyListener listener) {
		this.context = con;
		this.addfbl_listener = listener;
		app =(AMFBMobileApp) context.getApplicationContext();
	}

	/**
	 * Each call builds a new task, because an AsyncTask instance can be executed only once.
	 */
	public void selectMode() {
		if(isConnectedToInternet()) {
			new SendRequestTask(context).execute();
		}else {
			Toast.makeText(context, "No internet connection found", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Runs the same network check and task as the no-argument version.
	 */
	public void selectMode(final String operation) {
		if(isConnectedToInternet()) {
			new SendRequestTask(context).execute();
		}else {
			Toast.makeText(context, "No internet connection found", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Applies pending local changes after a reply that was not treated as a failure. Each flag is
	 * cleared right after its step so a later reply does not repeat it, and the reply is then
	 * stored through insertinboxData.
	 */
	public void updateAfterTransmission(){
		if (app.StartStatus.equalsIgnoreCase("Normal")) {
			app.phoneSetup.updateSetupData(context);
			app.phoneSetup.retrieveUserData(context);
			app.StartStatus = "";
		}
		// During Activation the card is not inserted here, because the OK handler inserts it
		// together with the setup data once the reply carries its status code.
		if (app.cardInfo.isAddCardStatus() && !app.StartStatus.equalsIgnoreCase("Activation")) {
			app.cardInfo.insertCard(context);
			app.cardInfo.setAddCardStatus(false);
		}
		if (app.cardInfo.isDeleteCardStatus()) {
			app.cardInfo.deleteCardFromDB(context);
			app.cardInfo.setDeleteCardStatus(false);
		}
		// User data is reloaded after the pin update so the new pin is in memory.
		if (app.cardInfo.isChangePinStatus()) {
			app.cardInfo.updatePin(context);
			app.phoneSetup.retrieveUserData(context);
			app.cardInfo.setChangePinStatus(false);
		}
		app.insertinboxData(context, this.app, GPRSResult);
	}
	
	/**
	 * flag becomes true only when postRequest returns without throwing, and doInBackground returns
	 * that value.
	 */
	private class SendRequestTask extends AsyncTask<Void, Void, Boolean> {
		
		private ProgressDialog prgrsDialg;
		private boolean flag=false;
		private Context ctx;
		
		public SendRequestTask(Context context){
			ctx = context;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is tied to ctx and dismissed at the start of onPostExecute.
			prgrsDialg = new ProgressDialog(ctx);
			prgrsDialg.setMessage("Sending request...");
			prgrsDialg.show();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				app.appID = "RaldeZoIP";
				GPRSManager gprsManager;

				try {
					// Built from the outer context, the same object that selectMode passes in as
					// ctx.
					gprsManager = new GPRSManager(context);
					GPRSResult = gprsManager.postRequest(app.payLoad);
					flag = true;
				} catch (Exception e) {
					Log.e("RaldeZo", "GPRS exception in Transmission mode :" + e.toString());
					e.printStackTrace();
				}
			} catch (Exception e) {
				Log.e("RaldeZo", "Transmission mode exception :" + e.toString());
				e.printStackTrace();
			}
			return flag;
		}
		
		@Override
		protected void onPostExecute(final Boolean result) {
		
			// res holds the text shown to the user. It stays empty if the reply is null.
			String res="";
			final Intent intent = new Intent(context, MainMenuActivity.class);
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (prgrsDialg != null && prgrsDialg.isShowing()) {
				prgrsDialg.dismiss();
			}
			
			// The cast needs an Activity. When that activity is finishing, no dialog is shown and
			// no local data changes.
			if (((Activity) context).isFinishing()) {
				return;
			} else {
				if (result) {
					if (GPRSResult != null) {
						if(GPRSResult.length()!=0){
							// For the last-five-transactions check, entries split by semicolons
							// are put on separate lines, e.g. "A;B" becomes "A" and "B" on two
							// lines.
							if (app.isLast5TranxChecker()) {
								if(GPRSResult.contains(";")) {
									res = GPRSResult.replace(";", "\n");
								} else
									res = GPRSResult;
							} else
								res = GPRSResult;

							// A reply counts as failed only if it has none of the success words
							// and contains one of these phrases. Any other text falls through to
							// updateAfterTransmission. Returning here leaves local data unchanged,
							// and a refused name check no longer applies to the next reply.
							if (!res.contains("successful") && !res.contains("successfully") && !res.contains("congrat")
									&& (res.contains("Your input is not correct")
									|| res.contains("The Service you requested failed")
									|| res.contains("This card cannot be used")
									|| res.contains("This transaction cannot be processed at this time")
									|| res.contains("Unable to obtain Transaction Status")
									|| res.contains("You have entered a phone/account number that is not registered with ABMFB")
									|| res.contains("You have previously opted out of this service")
									|| res.contains("We were not able to process your request")
									|| res.contains("Transactions are no longer allowed on this app")
									|| res.contains("Bank Account Restricted") || res.contains("Wrong pin")
									|| res.contains("Transaction failed") || res.contains("We were not able to process") 
									|| res.contains("You have used up the maximum pin entries")
									|| res.contains("Please try again") || res.contains("An unexpected error")
									|| res.contains("Request send failed"))) {
								app.setBankVerifyReq(false);
								app.setFundTransferToBankReq(false);
								AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
								alt_bld.setMessage(res).setTitle("myABMobile").setIcon(R.drawable.abm_logo).setCancelable(true)
										.setNeutralButton("BACK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
											}
										});
								alert = alt_bld.create();
								alert.show();
								return;
							}
							// Don't insert User Data when Activation or RegActivation fails
							if ((app.StartStatus.equalsIgnoreCase("Activation") 
									|| app.SecondStatus.equalsIgnoreCase("RegActivation"))
									&& (!res.contains("successful") 
											&& !res.contains("successfully") 
											&& !res.contains("congrat"))) {
								// During activation, any reply without a success word ends here,
								// even if it matched no failure phrase above, so
								// updateAfterTransmission and the activation inserts are skipped.
								AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
								alt_bld.setMessage(res).setTitle("myABMobile").setIcon(R.drawable.abm_logo)
										.setCancelable(true)
										.setNeutralButton("BACK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
											}
										});
								alert = alt_bld.create();
								alert.show();
								return;
							}
							updateAfterTransmission();
							} else {
								// An empty reply becomes a time-out text. It does not match the
								// send-failure check below, so it is shown with the OK dialog.
								res = "Connection time-out. Please try again.";
							}
					}
				} else {
					res = "Request send failed. Please try again.";
				}
			}
			// Only the send-failure text gets a BACK dialog with no follow-up action.
			if(res.contains("Request send failed. Please try again.")){
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
				alt_bld.setMessage(res).setTitle("myABMobile").setIcon(R.drawable.abm_logo).setCancelable(true)
						.setNeutralButton("BACK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				alert = alt_bld.create();
				alert.show();
				return;
			}else{
				if(res.contains("~")){
					// Only the part after the first tilde is shown, e.g. "0~Done" shows "Done".
					// For a bank verify the first two parts are joined, giving "0 Done".
					String[] msg=res.split("~");
					res=msg[1];
					if(app.isBankVerifyReq())
						res=msg[0]+" "+msg[1];					
				}
				// Runs of two or more whitespace characters become one space, e.g. "A\n\nB"
				// becomes "A B". A single newline from the semicolon step is kept.
				res=res.replaceAll("\\s{2,}", " ").trim();
				// With both flags set, the context must be a FundTransToBankAcnt. Only the fund
				// transfer flag is cleared, so the OK handler still forwards the reply to the
				// listener.
				if(app.isBankVerifyReq() && app.isFundTransferToBankReq()) {
					((FundTransToBankAcnt)context).setEnquiryName(res);
					app.setFundTransferToBankReq(false);
				}
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
				alt_bld.setMessage(res).setTitle("myABMobile").setIcon(R.drawable.abm_logo).setCancelable(true)
				.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The checks run in order: bank verify, then forgot password, then the
						// beneficiary flags, then the activation code. The first three can end the
						// handler early.
						if (app.isBankVerifyReq()) {
							app.setBankVerifyReq(false);
							if(addfbl_listener != null)
								addfbl_listener.onResponse(GPRSResult);
							return;
						}
						if (app.forgotpwdhelper.isForgotPwdCheck()) {
							app.forgotpwdhelper.setForgotPwdCheck(false);
							return;
						} else if (app.pbbenificiaries.isBeficiaryFlag()) {
							app.pbbenificiaries.setBeficiaryFlag(false);
							app.pbbenificiaries.addToBenificiary(context);
						}
						if (app.ftbenificiaries.isBeficiaryFlag()) {
							app.ftbenificiaries.setBeficiaryFlag(false);
							// A case-insensitive "success" or "received" offers to save the
							// transfer beneficiary. Yes opens the name dialog and No returns to
							// the main menu.
							if (GPRSResult != null && (GPRSResult.toLowerCase(Locale.ENGLISH).contains("success")
									|| GPRSResult.toLowerCase(Locale.ENGLISH).contains("received"))) {
								builder = new AlertDialog.Builder(context);
								builder.setMessage(context.getResources().getString(R.string.lbl_save_benif_confirm)).setTitle("")
										.setCancelable(true).setNeutralButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										enterBenifNameDialog(context, 1);
									}
								}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										context.startActivity(intent);
									}
								}).show();
								return;
							}else {
								if (app.isBankVerifyReq()) {
									Log.d("LOG", "This is the result i got:::" + GPRSResult);
									app.setBankVerifyReq(false);
									if(addfbl_listener != null)
										addfbl_listener.onResponse(GPRSResult);
									return;
								}
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
							}
							return;
						}
						app.StartStatus.equalsIgnoreCase("PayElectricityBill");
						// The reply's status code sets ActivationFlag. "0~" stores false and opens
						// CodeActivation, "1~" stores true and opens the main menu. A reply
						// containing "10~" matches "0~" first.
						if (GPRSResult != null && GPRSResult.toLowerCase(Locale.ENGLISH).contains("0~")) {
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("ActivationFlag", false);
							editor.commit();
							// Activation data is written only here, after the code is known, which
							// is why updateAfterTransmission holds back the card insert during
							// Activation.
							if (app.StartStatus.equalsIgnoreCase("Activation")) {
								app.phoneSetup.insertSetupData(context);
								app.phoneSetup.retrieveUserData(context);
								app.cardInfo.insertCard(context);
								app.StartStatus = "";
								if (app.SecondStatus.equalsIgnoreCase("RegActivation")) {
									// On registration activation the activated card number becomes
									// the default account.
									new PreferenceHelper(context).putDefaultAccount(app.cardInfo.getCardNumber());
									app.SecondStatus = "";
								}
							}
							// This local intent targets CodeActivation and hides the outer main
							// menu intent.
							Intent intent = new Intent(context, CodeActivation.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intent);
						} else if (GPRSResult != null && GPRSResult.toLowerCase(Locale.ENGLISH).contains("1~")) {
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("ActivationFlag", true);
							editor.commit();
							if (app.StartStatus.equalsIgnoreCase("Activation")) {
								app.phoneSetup.insertSetupData(context);
								app.phoneSetup.retrieveUserData(context);
								app.cardInfo.insertCard(context);
								app.StartStatus = "";
								if (app.SecondStatus.equalsIgnoreCase("RegActivation")) {
									new PreferenceHelper(context).putDefaultAccount(app.cardInfo.getCardNumber());
									app.SecondStatus = "";
								}

							}
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intent);
						} else {
							Log.d("msg", "clearing u forcefully");
							// With no status code, the main menu opens without
							// FLAG_ACTIVITY_CLEAR_TOP.
							Intent intent = new Intent(context, MainMenuActivity.class);
							context.startActivity(intent);
						}
					}
				});
				alert = alt_bld.create();
				alert.show();
				
			}
		}
		
	}	
	
	/**
	 * Asks for a beneficiary name. Only benif_identifier 1 has an OK action, so any other value
	 * leaves OK with nothing to do. The context parameter hides the field.
	 */
	public void enterBenifNameDialog(final Context context, final int benif_identifier) {
		final Dialog dialog = new Dialog(context);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.benif_holder_name_dialog);
		final EditText editBenifName = (EditText) dialog.findViewById(R.id.EnterBenifName);
		Button okbtn = (Button) dialog.findViewById(R.id.btnOkay);
		okbtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (benif_identifier == 1) {
					// The name goes to the transfer beneficiaries. When the add status is set, a
					// beneficiary record with the same name is also inserted, and the status is
					// cleared first so it happens once.
					app.ftbenificiaries.addToBenificiary(context, editBenifName.getText().toString());
					if (app.ftbenificiaries.isAddFBLStatus() == true) {
						app.ftbenificiaries.setAddFBLStatus(false);
						app.beneficiary.setBenName(editBenifName.getText().toString());
						app.beneficiary.insertBeneficiary(context);
					}
					Intent intent = new Intent(context, MainMenuActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				}
			}
		});
		Button clsbtn = (Button) dialog.findViewById(R.id.btnCancel);
		clsbtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel clears the pending add status, so nothing is saved for this reply.
				dialog.dismiss();
				if (app.ftbenificiaries.isAddFBLStatus() == true) {
					app.ftbenificiaries.setAddFBLStatus(false);
				}
				Intent intent = new Intent(context, MainMenuActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		});

		dialog.show();
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false when the service or its
	 * network list is null or none is connected.
	 */
	public boolean isConnectedToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
			}
		}
		return false;
	}
	
	public void close(){
	}	
	
}
