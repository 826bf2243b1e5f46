/*
 * Shows a confirmation dialog that lists the filled-in fields of a saved biller or fund-transfer
 * beneficiary as label and value rows, and on Yes opens the matching saved-beneficiary transfer
 * screen with the entry's transaction id. Each ConfirmEntries overload rebuilds two parallel lists
 * and the id, records which kind it was given while clearing the other, and then calls
 * createDialogue. createDialogue inflates the confirmation layout, adds one row per list pair
 * through addTextViews and builds an AlertDialog whose buttons replace the layout's own. The
 * context from the one-argument constructor is required, since every step uses it.
 */
package com.raldezo.helper;

import android.app.AlertDialog;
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

import com.raldezo.models.FtBenificiaries;
import com.raldezo.models.PbBenificiaries;
import com.raldezo.ui.R;
import com.raldezo.ui.TransferToFT_SavedBenificiriesActivity;
import com.raldezo.ui.TransferToSavedBillersActivity;

import java.util.ArrayList;

public class ConfirmationBenificiaryHelper {

    /**
     * Builder for the dialog; createDialogue makes a new one on each call.
     */
    private AlertDialog.Builder confirmationDialog;
    /**
     * Used for inflating, building views, reading strings and starting screens; createDialogue
     * needs it to be non-null.
     */
    private Context context;
    private LayoutInflater inflator;

    private Button btnConfirm;
    private Button btnCancel;

    /**
     * After a ConfirmEntries call at most one of these two is non-null; the Yes handler checks the
     * biller field first.
     */
    PbBenificiaries pay_bills_benificiary_helper;
    FtBenificiaries ft_benificiaries_helper;

    /**
     * Parallel lists: the label at index i belongs to the value at index i, and both are replaced
     * on each ConfirmEntries call.
     */
    private ArrayList<String> selectedMenu;
    private ArrayList<String> selectedValue;

    /**
     * Row count, taken from selectedMenu in createDialogue.
     */
    private int menuValueSize;
    /**
     * Row container, looked up again on each addTextViews call.
     */
    private LinearLayout lv;
    private RelativeLayout reltive;
    /**
     * Transaction id passed to the target screen under the extra key id.
     */
    private int id;


    /**
     * createDialogue both shows a dialog and starts screens with this context, so it must be one
     * that can host a dialog.
     */
    public ConfirmationBenificiaryHelper(Context context) {
        this.context = context;
    }

    /**
     * Leaves context null, so createDialogue cannot be used on this instance.
     */
    public ConfirmationBenificiaryHelper() {
    }


    /**
     * Lists a biller's fields in a fixed order (mobile, network, provider, account used, card,
     * meter type, meter number, company, donor, organisation, purpose, service id) and skips any
     * that are null or zero-length; a value made only of spaces still counts. For example, a
     * biller with only network and meter number set and transaction id 12 yields the rows Network
     * and Meter No, and Yes opens the saved-billers screen with id 12.
     */
    public void ConfirmEntries(PbBenificiaries pay_bills_benificiary_helper) {
        selectedMenu = new ArrayList<String>();
        selectedValue = new ArrayList<String>();
        id = 0;

        // A zero transaction id leaves id at 0; an earlier call's id is not kept.
        if (pay_bills_benificiary_helper.getTransaction_id() != 0) {
            this.id = pay_bills_benificiary_helper.getTransaction_id();
        }
        if (pay_bills_benificiary_helper.getMobileNo() != null && pay_bills_benificiary_helper.getMobileNo().length() != 0) {
            selectedMenu.add("Mobile no");
            selectedValue.add(pay_bills_benificiary_helper.getMobileNo());
        }
        if (pay_bills_benificiary_helper.getNetwork() != null && pay_bills_benificiary_helper.getNetwork().length() != 0) {
            selectedMenu.add("Network");
            selectedValue.add(pay_bills_benificiary_helper.getNetwork());
        }
        if (pay_bills_benificiary_helper.getProvider() != null && pay_bills_benificiary_helper.getProvider().length() != 0) {
            selectedMenu.add("Provider");
            selectedValue.add(pay_bills_benificiary_helper.getProvider());
        }
        if (pay_bills_benificiary_helper.getAccount_used() != null && pay_bills_benificiary_helper.getAccount_used().length() != 0) {
            selectedMenu.add("Account Used");
            selectedValue.add(pay_bills_benificiary_helper.getAccount_used());
        }
        if (pay_bills_benificiary_helper.getCardNum() != null && pay_bills_benificiary_helper.getCardNum().length() != 0) {
            selectedMenu.add("Card No");
            selectedValue.add(pay_bills_benificiary_helper.getCardNum());
        }
        if (pay_bills_benificiary_helper.getMeterType() != null && pay_bills_benificiary_helper.getMeterType().length() != 0) {
            selectedMenu.add("Meter Type");
            selectedValue.add(pay_bills_benificiary_helper.getMeterType());
        }
        if (pay_bills_benificiary_helper.getMeterNo() != null && pay_bills_benificiary_helper.getMeterNo().length() != 0) {
            selectedMenu.add("Meter No");
            selectedValue.add(pay_bills_benificiary_helper.getMeterNo());
        }

        if (pay_bills_benificiary_helper.getCompanyName() != null && pay_bills_benificiary_helper.getCompanyName().length() != 0) {
            selectedMenu.add("Company Name");
            selectedValue.add(pay_bills_benificiary_helper.getCompanyName());
        }
        if (pay_bills_benificiary_helper.getDonorName() != null && pay_bills_benificiary_helper.getDonorName().length() != 0) {
            selectedMenu.add("Donor Name");
            selectedValue.add(pay_bills_benificiary_helper.getDonorName());
        }
        if (pay_bills_benificiary_helper.getOrganisation() != null && pay_bills_benificiary_helper.getOrganisation().length() != 0) {
            selectedMenu.add("Organisation");
            selectedValue.add(pay_bills_benificiary_helper.getOrganisation());
        }
        if (pay_bills_benificiary_helper.getPurpose() != null && pay_bills_benificiary_helper.getPurpose().length() != 0) {
            selectedMenu.add("Purpose");
            selectedValue.add(pay_bills_benificiary_helper.getPurpose());
        }
        if (pay_bills_benificiary_helper.getServiceId() != null && pay_bills_benificiary_helper.getServiceId().length() != 0) {
            selectedMenu.add("Service Id");
            selectedValue.add(pay_bills_benificiary_helper.getServiceId());
        }
        // Stored after the rows are built; the Yes handler uses this field to choose the target
        // screen, so the transfer field of an earlier call is cleared.
        this.pay_bills_benificiary_helper = pay_bills_benificiary_helper;
        this.ft_benificiaries_helper = null;

        // Runs last, after the lists, the id and the kind field are final, because the dialog and
        // its Yes handler read them.
        createDialogue();
    }

    /**
     * Same rules as the biller overload, applied to a transfer beneficiary: rows follow this
     * order, empty fields are skipped and a zero id leaves id at 0.
     */
    public void ConfirmEntries(FtBenificiaries ft_benificiaries_helper) {
        // New lists on each call, so rows from an earlier entry never carry over.
        selectedMenu = new ArrayList<String>();
        selectedValue = new ArrayList<String>();
        id = 0;

        if (ft_benificiaries_helper.getTransaction_id() != 0) {
            this.id = ft_benificiaries_helper.getTransaction_id();
        }
        if (ft_benificiaries_helper.getMobileNo() != null && ft_benificiaries_helper.getMobileNo().length() != 0) {
            selectedMenu.add("Mobile no");
            selectedValue.add(ft_benificiaries_helper.getMobileNo());
        }
        if (ft_benificiaries_helper.getBankName() != null && ft_benificiaries_helper.getBankName().length() != 0) {
            selectedMenu.add("Bank");
            selectedValue.add(ft_benificiaries_helper.getBankName());
        }
        if (ft_benificiaries_helper.getAcc_number() != null && ft_benificiaries_helper.getAcc_number().length() != 0) {
            selectedMenu.add("Account Number");
            selectedValue.add(ft_benificiaries_helper.getAcc_number());
        }
        if (ft_benificiaries_helper.getAccount_used() != null && ft_benificiaries_helper.getAccount_used().length() != 0) {
            selectedMenu.add("Account Used");
            selectedValue.add(ft_benificiaries_helper.getAccount_used());
        }
        if (ft_benificiaries_helper.getAccess_code() != null && ft_benificiaries_helper.getAccess_code().length() != 0) {
            selectedMenu.add("Access Code");
            selectedValue.add(ft_benificiaries_helper.getAccess_code());
        }


        // The biller field of an earlier call is cleared, so Yes opens the transfer screen.
        this.ft_benificiaries_helper = ft_benificiaries_helper;
        this.pay_bills_benificiary_helper = null;

        createDialogue();

    }
    //Create Dialog

    void createDialogue() {
        // Inflated with no parent, so each dialog gets a fresh copy of the layout and rows from
        // earlier dialogs are not reused.
        inflator = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        reltive = (RelativeLayout) inflator.inflate(R.layout.confirmation, null);
        // Taken from the label list; the value list has the same length because both overloads
        // always add to the two lists together.
        menuValueSize = selectedMenu.size();

        // Each label gets a trailing colon, so a row reads Bank : followed by the bank value.
        for (int i = 0; i < menuValueSize; i++) {
            addTextViews(reltive, selectedMenu.get(i) + " : ", selectedValue.get(i));
        }
        //create the dialog
        confirmationDialog = new AlertDialog.Builder(this.context);
        // The rows are shown in the dialog; its own Yes and Cancel stand in for the layout's buttons.
        reltive.findViewById(R.id.btnSure).setVisibility(View.GONE);
        reltive.findViewById(R.id.btnCancel).setVisibility(View.GONE);
        // The layout becomes the custom view; setMessage puts the proceed prompt above it.
        confirmationDialog.setView(reltive);
        confirmationDialog.setTitle(context.getResources().getString(R.string.confirmation_message));
        // Cancelable, so back or a touch outside closes the dialog the same way Cancel does.
        confirmationDialog
                .setMessage(context.getResources().getString(R.string.proceedRequest))
                .setCancelable(true)
                .setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    // Picks the screen from whichever kind field is set; the AlertDialog closes
                    // itself after the click either way, and if neither field is set nothing
                    // opens.
                    public void onClick(DialogInterface dialog, int which) {
                        if (pay_bills_benificiary_helper != null) {
                            Intent intent = new Intent(context, TransferToSavedBillersActivity.class);
                            intent.putExtra("id", id);
                            context.startActivity(intent);
                        } else if (ft_benificiaries_helper != null) {
                            Intent intent = new Intent(context, TransferToFT_SavedBenificiriesActivity.class);
                            intent.putExtra("id", id);
                            context.startActivity(intent);
                        }

                    }

                });
        // Cancel only closes the dialog; the kind fields and id stay until the next ConfirmEntries
        // call overwrites them.
        confirmationDialog.setNegativeButton(context.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }

                });

        // Built and shown once per call, so each ConfirmEntries call opens a new dialog.
        AlertDialog alert = confirmationDialog.create();
        alert.show();

    }

    //Function to addTextView inside relative layout (confirmation.xml)
    void addTextViews(RelativeLayout rel, String menutext, String value) {

        // Rows go into the layout's vertical container in call order.
        lv = (LinearLayout) rel.findViewById(R.id.linearLayoutVertical);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 10-pixel top margin between rows; setMargins takes raw pixels, not dp.
        param.setMargins(0, 10, 0, 0);
        //for setting alignment
        LinearLayout linLay = new LinearLayout(context);
        linLay.setOrientation(LinearLayout.HORIZONTAL);
        // Both text views have weight 1 and FILL_PARENT width, so each ends up with half the row.
        LinearLayout.LayoutParams paramText1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        TextView tv1 = new TextView(context);
        tv1.setText(menutext);
        tv1.setTextColor(Color.BLACK);
        // The label is right-aligned and the value left-aligned, so the two meet at the middle of
        // the row.
        tv1.setGravity(Gravity.RIGHT);
        linLay.addView(tv1, paramText1);
        LinearLayout.LayoutParams paramText2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        TextView tv2 = new TextView(context);
        tv2.setText(value);
        tv2.setTextColor(Color.BLACK);
        tv2.setGravity(Gravity.LEFT);
        // 5-pixel left padding keeps the value from touching the label.
        tv2.setPadding(5, 0, 0, 0);
        linLay.addView(tv2, paramText2);
        lv.addView(linLay, param);

    }


}
