/*
 * Builds a password request from pwd. It writes app.payLoad as a space-separated line, starts
 * fresh menurequest_params and looks up the send number, all before TransmissionMode.selectMode
 * runs, so that shared app state is in place when the send mode is chosen. The forgotPwdCheck and
 * logCheck flags are only stored and returned.
 */
package com.raldezo.helper;

import android.content.Context;
import android.util.Log;

import com.raldezo.AMFBMobileApp;
import com.raldezo.models.MenuRequestParams;
import com.raldezo.models.ModelException;

public class ForgotPwdHelper {
    boolean forgotPwdCheck;
    boolean logCheck;

    public ForgotPwdHelper(String pwd) {
        this.pwd = pwd;
    }

    String pwd;
    public ForgotPwdHelper(){

    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isForgotPwdCheck() {
        return forgotPwdCheck;
    }

    public void setForgotPwdCheck(boolean forgotPwdCheck) {
        this.forgotPwdCheck = forgotPwdCheck;
    }

    public void preparetransferRequest(String transactionType, AMFBMobileApp app, Context context){
        //1. get account to send
        String acctCode = app.account.getAccountCode("Current");

        //2. get Time
        String time = System.currentTimeMillis() + "";

        // Layout: fixed prefix, account code, pwd and the millisecond clock as decimal text, each
        // separated by one space; a null pwd appears as the text null.
        app.payLoad = "?=FW Default" + " " + acctCode +" "+  pwd +" "+ time;

        app.menurequest_params = new MenuRequestParams();
        app.menurequest_params.setCmd(app.TokenCode);
        app.menurequest_params.setAct_type(acctCode);
        try {
            // If the lookup throws ModelException, NumberToSend keeps its earlier value and
            // selectMode still runs below.
            app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId, app.selectedNwId, "other");
        } catch (ModelException me) {
            Log.d("RaldeZo", "Forgot Pwd :"+ me.toString());
            me.printStackTrace();
        }
        TransmissionMode transMode = new TransmissionMode(context);
        transMode.selectMode();

    }

    public boolean isLogCheck() {
        return logCheck;
    }

    public void setLogCheck(boolean logCheck) {
        this.logCheck = logCheck;
    }
}
