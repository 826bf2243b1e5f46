/*
 * Lets the user set a new memorable word, used as the login password, by typing it twice. Once
 * both entries are non-empty and equal, it changes the word, updates the security settings,
 * retrieves user data, opens the main menu and closes itself. Before that, onCreate asks Google
 * Play services to install an updated security provider if needed, then builds a TLSv1.2 SSL
 * context and engine.
 */
package com.raldezo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raldezo.AMFBMobileApp;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class OneTimeMemWordConfirmActivity extends BaseActivity implements
        View.OnClickListener {

    private Button btnSend;
    private EditText editNewMemWord;
    private EditText editConfirmNewMemWord;
    private String newMemWord;
    private String confirmMemWord;
    private AMFBMobileApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_time_memorable_word_confirmation);

        // Runs before any widget setup; every failure in it is only printed, so the screen opens
        // either way.
        updateAndroidSecurityProvider(this);
        app = (AMFBMobileApp) getApplicationContext();
        initWidgets();

        btnSend.setOnClickListener(this);

        Utility.initTabContent(this, null);
    }

    public void initWidgets() {

        editNewMemWord = (EditText) findViewById(R.id.editCreateMemWord);
        editConfirmNewMemWord = (EditText) findViewById(R.id.editConfirmCreateMemWord);
        btnSend = (Button) findViewById(R.id.btnSend);
    }

    /**
     * Only the first failing rule is alerted. Example: "" fails with the empty message, "abc" and
     * "abd" fail with the mismatch message, and "abc" twice passes; the comparison is exact and
     * case-sensitive without trimming, so "abc " differs from "abc".
     */
    public boolean memWordValidation() {
        boolean valid = false;
        if ((newMemWord == null) || (newMemWord.equals("")) || (confirmMemWord == null) || (confirmMemWord.equals(""))) {
            AlertHelper
                    .Alert("Please specify a valid password.\nIt must not be empty.",
                            OneTimeMemWordConfirmActivity.this);
        } else if (!newMemWord.equals(confirmMemWord)) {
            AlertHelper
                    .Alert("Kindly Ensure that the Create Password matches the Confirmed create Password.",
                            OneTimeMemWordConfirmActivity.this);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Both fields are read again on each click, so validation always sees the current text.
     */
    public void onClick(View view) {
        newMemWord = editNewMemWord.getText().toString();
        confirmMemWord = editConfirmNewMemWord.getText().toString();
        if (memWordValidation()) {
            // An empty string goes in as the first argument, with the new word as the second.
            app.cardInfo.changeMemWord("", newMemWord,
                    OneTimeMemWordConfirmActivity.this);
            app.cardInfo.updateSecuritySettings(newMemWord, getResources().getString(R.string.login), "1", OneTimeMemWordConfirmActivity.this);

            app.phoneSetup.retrieveUserData(OneTimeMemWordConfirmActivity.this);
            startActivity(new Intent(OneTimeMemWordConfirmActivity.this, MainMenuActivity.class));
            // Finishing removes this screen, so Back from the main menu does not return to it.
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    /**
     * The two Play services exceptions mean the provider could not be installed, the other two
     * come from the TLS context; all four are only printed.
     */
    private void updateAndroidSecurityProvider(Activity callingActivity) {
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }
}
