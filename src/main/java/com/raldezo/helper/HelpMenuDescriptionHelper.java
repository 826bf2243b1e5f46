/*
 * Shows a cancelable dialog titled with the given heading and a description looked up from string
 * resources for three known headings. The dialog is kept so the OK button or dismissDialog can
 * close it.
 */
package com.raldezo.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.raldezo.ui.R;

public class HelpMenuDescriptionHelper {

    private String heading;
    private String description;
    private Context context;
    private Dialog menuDescriptionDialog;

    public HelpMenuDescriptionHelper(){
        super();
    }

    /**
     * The no-arg constructor leaves context null, so only this one can build a dialog.
     */
    public HelpMenuDescriptionHelper(Context context){
        this.context = context;
    }

    public void describeHelpMenu(String headingOption) {

        heading = headingOption;
        //create dialog
        createDialogue();
    }

    public void createDialogue() {
        // Matching ignores case; an unknown heading leaves description at its previous value, null
        // on first use.
        if(heading.equalsIgnoreCase("About Topup")){
            description = context.getString(R.string.about_topup_description);
        }else if(heading.equalsIgnoreCase("About Banking")){
            description = context.getString(R.string.about_banking_description);
        }else if(heading.equalsIgnoreCase("About Bill Payment")){
            description = context.getString(R.string.about_bill_payment_description);
        }
        menuDescriptionDialog = new AlertDialog.Builder(context)
               .setMessage(description)
               .setTitle(heading)
               .setCancelable(true)
               .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int whichButton) {
                      menuDescriptionDialog.dismiss();
                   }
               })
               .show();
    }

    /**
     * Only valid after describeHelpMenu or createDialogue has run; before that the dialog field is
     * null.
     */
    public void dismissDialog() {
        menuDescriptionDialog.dismiss();
    }
}
