/*
 * Collects an issuer name and code and, when both are non-empty, stores a Bank built from them on
 * the shared application object, marks it with setAddIssuerBankStatus(true) and passes both values
 * to ConfirmationHelper for display.
 */
package com.raldezo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.ConfirmationHelper;
import com.raldezo.models.Bank;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;

public class AddIssueractivity extends BaseActivity implements View.OnClickListener {
  private Button btnSend;
  private EditText editIssuerName, editIssuerCode;
  private String issuerName;
  private String issuerCode;
  private AMFBMobileApp app;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.add_issuer);
    app = (AMFBMobileApp) getApplicationContext();
    initWidgets();
    btnSend.setOnClickListener(this);
  }

  public void initWidgets() {
    editIssuerName = (EditText) findViewById(R.id.editIssuerName);
    editIssuerCode = (EditText) findViewById(R.id.editIssuerCode);
    btnSend = (Button) findViewById(R.id.btnSend);
  }

  /**
   * The name is checked before the code, so only the first missing field is reported.
   */
  public boolean checkFieldConstraints() {
    boolean filedConstraints = false;
    if (issuerName != null && !issuerName.equals("")) {
      if (issuerCode != null && !issuerCode.equals("")) {
        filedConstraints = true;
      } else {
        String msg = "Please enter issuer Code.";
        AlertHelper.Alert(msg, AddIssueractivity.this);
      }
    } else {
      String msg = "Please enter issuer name.";
      AlertHelper.Alert(msg, AddIssueractivity.this);
    }
    return filedConstraints;
  }

  @Override
  public void onClick(View view) {
    issuerName = editIssuerName.getText().toString();
    issuerCode = editIssuerCode.getText().toString();
    if (checkFieldConstraints()) {
      // Replaces any Bank already held in app.bank, so the confirmation step works on the latest
      // entry.
      app.bank = new Bank(issuerName, issuerCode);
      app.bank.setAddIssuerBankStatus(true);
      String headLabels[] = {"Issuer Name", "Issuer Code"};
      String values[] = {issuerName, issuerCode};
      new ConfirmationHelper(AddIssueractivity.this).ConfirmEntries(headLabels, values);
    }
  }
}
