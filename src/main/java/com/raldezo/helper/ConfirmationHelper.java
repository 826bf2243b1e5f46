/*
 * Shows a confirmation dialog built from parallel label and value arrays. On confirm it either
 * saves beneficiary and issuer-bank data held in the application's models, or moves on to choosing
 * a payment method. ConfirmEntries stores the arrays and calls createDialogue, which inflates the
 * confirmation layout, adds one row per pair through addTextViews, shows a plain Dialog and wires
 * the layout's own confirm and cancel buttons. Status flags on app.beneficiary and app.bank choose
 * the save path and are reset after saving. The one-argument constructor is required, since it
 * sets both the context and the application object.
 */
package com.raldezo.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.ui.MainMenuActivity;
import com.raldezo.ui.R;

public class ConfirmationHelper {

    private Dialog confirmationDialog;
    private Context context;
    /**
     * Obtained by casting the application context, so the application must be an AMFBMobileApp.
     */
    private AMFBMobileApp app;
    private LayoutInflater inflator;

    private Button btnConfirm;
    private Button btnCancel;


    /**
     * Kept by reference; labels and values pair by index.
     */
    private String[] selectedMenu;
    private String[] selectedValue;

    private int menuValueSize;
    private LinearLayout lv;
    private RelativeLayout reltive;


    public ConfirmationHelper(Context context) {
        this.context = context;
        app = (AMFBMobileApp) context.getApplicationContext();
    }

    /**
     * Leaves context and app null.
     */
    public ConfirmationHelper() {
    }


    /**
     * selectedValue must have at least as many entries as selectedMenu, because the row count
     * comes from the labels alone; an empty label array gives a dialog with no rows.
     */
    public void ConfirmEntries(String[] selectedMenu, String[] selectedValue) {
        this.selectedMenu = selectedMenu;
        this.selectedValue = selectedValue;
        menuValueSize = this.selectedMenu.length;
        createDialogue();

    }

    //Create Dialog
    void createDialogue() {
        inflator = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        reltive = (RelativeLayout) inflator.inflate(R.layout.confirmation, null);
        for (int i = 0; i < menuValueSize; i++) {
            // Two leading spaces pad each label and one trailing space pads each value, so a label
            // Amount shows as two spaces, Amount and a colon.
            addTextViews(reltive, "  " + selectedMenu[i] + " : ", selectedValue[i] + " ");
        }
        //create the dialog
        confirmationDialog = new Dialog(this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With MATCH_PARENT width the whole layout, including its btnSure and btnCancel buttons,
        // becomes the dialog's content.
        confirmationDialog.addContentView(reltive, params);
        confirmationDialog.setTitle(R.string.confirmation_message);
        // Shown before the buttons are wired; the listeners are attached right after, within the
        // same call.
        confirmationDialog.show();
        btnConfirm = (Button) reltive.findViewById(R.id.btnSure);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closed first on both paths, so only the result alert or the payment-method
                // dialog stays open.
                dismissDialog();//Dismiss current request dialog
                if(app.beneficiary.isAddBeneficiaryStatus() == true ||  app.bank.isAddIssuerBankStatus() ==  true){
                    // The issuer bank and the fund-transfer beneficiary are saved before
                    // insertBeneficiary, which runs only when a beneficiary is being added.
                    if(app.bank.isAddIssuerBankStatus() == true)
                        app.bank.insertIssuerBank(context);
                    if(app.beneficiary.isAddFundTrsBankBeneficiaryStatus() == true)
                        app.ftbenificiaries.addToBenificiary(context,app.beneficiary.getBenName());

                    String message = "";
                    // Success is also reported when no beneficiary is being added: with only the
                    // issuer-bank flag set, insertIssuerBank runs, insertBeneficiary is skipped
                    // and the success text is shown.
                    if(!app.beneficiary.isAddBeneficiaryStatus() || app.beneficiary.insertBeneficiary(context))
                        message = "Beneficiary details added successfully!";
                    else
                        message = "Beneficiary details NOT added successfully!";

                    // PROCEED opens the main menu with CLEAR_TOP, so any screens above an existing
                    // main menu in the task are closed.
                    new AlertDialog.Builder(context)
                            .setMessage(message).setTitle("myABMobile")
                            .setIcon(R.drawable.abm_logo).setCancelable(true).setNeutralButton("PROCEED",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent i = new Intent().setClass(context, MainMenuActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(i);
                                    return;
                                }
                            }).show();
                    // Both flags are cleared as soon as show returns, since show does not wait for
                    // the user, so the next confirm takes the payment path unless a flag is set
                    // again.
                    app.beneficiary.setAddBeneficiaryStatus(false);
                    app.bank.setAddIssuerBankStatus(false);
                }else{
                    // With neither flag set, the confirmation leads to a TransmissionMode dialog
                    // built on the same context.
                    new TransmissionMode(context).selectMode();//show payment method dialog
                }
            }
        });
        btnCancel = (Button) reltive.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; no flag is changed.
                dismissDialog();//Dismiss current request dialog
            }
        });
    }

    //Function to addTextView inside relative layout (confirmation.xml)
    void addTextViews(RelativeLayout rel, String menutext, String value) {

        // Rows are appended to the layout's vertical container in array order.
        lv = (LinearLayout) rel.findViewById(R.id.linearLayoutVertical);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 5-pixel left and 10-pixel top margins, both raw pixels; unlike in the beneficiary
        // helper, both text views here are left-aligned.
        param.setMargins(5, 10, 0, 0);
        //for setting alignment
        LinearLayout linLay = new LinearLayout(context);
        linLay.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramText1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        TextView tv1 = new TextView(context);
        tv1.setText(menutext);
        tv1.setTextColor(Color.BLACK);
        tv1.setGravity(Gravity.LEFT);
        linLay.addView(tv1, paramText1);
        LinearLayout.LayoutParams paramText2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        TextView tv2 = new TextView(context);
        tv2.setText(value);
        tv2.setTextColor(Color.BLACK);
        tv2.setGravity(Gravity.LEFT);
        tv2.setPadding(5, 0, 0, 0);
        linLay.addView(tv2, paramText2);
        lv.addView(linLay, param);

    }

    /**
     * Needs createDialogue to have run, since the dialog is created there.
     */
    public void dismissDialog() {
        confirmationDialog.dismiss();
    }


}
