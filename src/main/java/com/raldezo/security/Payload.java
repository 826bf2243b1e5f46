/*
 * Builds encrypted request URLs. Most methods fill a RootObjectMobile (nameQuery a JSONObject)
 * with the caller's values, the shared static fields and the device id from imei. They serialise
 * it with Gson without HTML escaping and pass the JSON to jsonBuildUrl, which encrypts it through
 * the Encryptor instance and appends it to URL. All builders but nameQuery and
 * generateMiniStatementPayload store their account number in accountNo, and jsonBuildUrl leaves
 * its results in msg and FinalUrl, so those fields hold only the latest call.
 */
package com.raldezo.security;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.raldezo.AMFBMobileApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * This class handles the generation of various jsons that are used by the mobile banking
 * system. The jsons are RSA encrypted and then encoded into a URL of the format:
 * -> https://www.etranzact.net/MobileGate/JsonReceiver?&msgtype=json&id=??????&msg=
 * whereby a phone number fills the id (???) block and the encrypted json the msg block.
 */

public class Payload {

    public static String ACCOUNT_TYPE = "CA";

    private AMFBMobileApp app;

    /**
     * Overridable with the jsonreceiver.url system property; its default ends in id=, so the phone
     * number appended by jsonBuildUrl becomes the id value.
     */
    private static String URL = System.getProperty("jsonreceiver.url", "https://www.etranzact.net/MobileGate/JsonReceiver?&msgtype=json&id=");
    /**
     * These static values are public and mutable, so a change made through one Payload applies to
     * every later request from all instances.
     */
    public static String bver = "2.0.5";
    public static String d_id = "4";
    public static String OSV = "Android " + Build.VERSION.RELEASE;
    public static String appId = "RaldeZoIP";
    private String payload = "";
    private String msg;
    private String FinalUrl;

    /**
     * Created with this Payload, so its URLs are encrypted under gateway.key as read at that
     * moment.
     */
    Encryptor enc = new Encryptor();
    Context mContext;
    String accountNo = "";

    Gson gson;

    /**
     * Needs a Context whose application context is an AMFBMobileApp, otherwise the cast throws
     * ClassCastException.
     */
    public Payload(Context cxt) {
        app = (AMFBMobileApp) cxt.getApplicationContext();
        gson = new GsonBuilder().disableHtmlEscaping().create();
        mContext = cxt;
    }

    /**
     * Leaves app and mContext null, so only methods that avoid imei and the one-argument
     * jsonBuildUrl work on such an object, generateMiniStatementPayload among them.
     */
    public Payload() {
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    /**
     * Uses the phone_no value as phone, account and beneficiary number and as the URL id. If
     * phone_no is missing, the first getString throws JSONException, which is only printed, so an
     * empty object is encrypted with an empty id.
     */
    public String nameQuery(Context context, JSONObject jsonObject){

        JSONObject payload = new JSONObject();
        String phone_no = "";
        try {
            phone_no = jsonObject.getString("phone_no");
            payload.put("cmd", "CARDQUERY");
            payload.put("phone_no", jsonObject.getString("phone_no"));
            payload.put("acn_no", jsonObject.getString("phone_no"));
            payload.put("ben_num", jsonObject.getString("phone_no"));
            payload.put("act_type", "CA");
            payload.put("unique_time", "");
            payload.put("d_id", "4");
            payload.put("appid", "PocketMoni");
            payload.put("bver", bver);
            payload.put("alias", "Default");
            payload.put("country", "NG");
            // Math.round of a double in [0, 999999) gives a long from 0 to 999999; for example
            // Math.random() of 0.5 gives 499999.5, which rounds up to 500000.
            payload.put("rand", Math.round(Math.random() * 999999));
            payload.put("imei", imei());
            payload.put("osv", OSV);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The two-argument jsonBuildUrl puts this request's phone_no in the URL instead of the
        // app's stored number.
        return jsonBuildUrl(payload.toString(), phone_no);
    }

    /**
     * Builds the cmd "B" request; alias is "ABMFB-" plus the account number, as in most builders
     * here.
     */
    public String generateACCINFOPayload(String accountNumber, String phoneNumber, String accountType, String pin) {
        this.accountNo = accountNumber;
        RootObjectMobile rootObject = new RootObjectMobile();
        rootObject.setPin(pin);
        rootObject.setPhone_no(phoneNumber);
        rootObject.setD_id(d_id);
        rootObject.setAcn_no(accountNumber);
        rootObject.setAct_type(accountType);
        rootObject.setCmd("B");
        rootObject.setImei(imei());
        rootObject.setAppid(appId);
        rootObject.setCountry("NG");
        rootObject.setAlias("ABMFB-" + accountNumber);
        rootObject.setOSV(OSV);
        rootObject.setBver(bver);
        return jsonBuildUrl(gson.toJson(rootObject));
    }

    /**
     * Same as generateACCINFOPayload, with cmd "BNP" and no setPin call.
     */
    public String generateACCINFOPayloadBNP(String accountNumber, String phoneNumber, String accountType) {
        this.accountNo = accountNumber;
        RootObjectMobile rootObject = new RootObjectMobile();
        rootObject.setPhone_no(phoneNumber);
        rootObject.setD_id(d_id);
        rootObject.setAcn_no(accountNumber);
        rootObject.setAct_type(accountType);
        rootObject.setCmd("BNP");
        rootObject.setImei(imei());
        rootObject.setAppid(appId);
        rootObject.setCountry("NG");
        rootObject.setAlias("ABMFB-" + accountNumber);
        rootObject.setOSV(OSV);
        rootObject.setBver(bver);
        return jsonBuildUrl(gson.toJson(rootObject));

    }

    public String verifyCableTV(String accountNumber, String phoneNumber, String merchAlias, String cust_id, String pin) {
        this.accountNo = accountNumber;
        RootObjectMobile rootObject = new RootObjectMobile();
        rootObject.setAcn_no(accountNumber);
        rootObject.setAlias("ABMFB-" + accountNumber);
        rootObject.setCmd("BILLQUERY");
        rootObject.setCust_id(cust_id);
        rootObject.setMerch_alias(merchAlias);
        // Message type is fixed at "3" here; verifyElectricity takes it as a parameter and
        // otherwise builds the same BILLQUERY request.
        rootObject.setMsgType("3");
        rootObject.setPhone_no(phoneNumber);
        rootObject.setAct_type("CA");
        rootObject.setAppid(appId);
        rootObject.setPin(pin);
        rootObject.setBver(bver);
        rootObject.setCountry("NG");
        rootObject.setD_id(d_id);
        rootObject.setImei(imei());
        rootObject.setOSV(OSV);

        return jsonBuildUrl(gson.toJson(rootObject));
    }

    public String electricityBillPayload(String accountNumber, String phoneNumber, String merchAlias, String cust_id, String pin, String meterType, String amt) {
        // Plain concatenation, not a digest: with phoneNumber p and the default static fields it
        // is p + "BILL" + appId + "4" + p + "CA" + p, followed by a fixed suffix.
        String hashedcode = phoneNumber + "BILL" + appId + d_id + phoneNumber + "CA" + phoneNumber + "NANGNANANANANANA";
        this.accountNo = accountNumber;
        RootObjectMobile rootObject = new RootObjectMobile();
        rootObject.setAppid(appId);
        rootObject.setPhone_no(phoneNumber);
        rootObject.setAcn_no(accountNumber);
        rootObject.setAct_type("CA");
        rootObject.setPin(pin);
        rootObject.setAlias("ABMFB-" + accountNumber);
        rootObject.setCust_id(cust_id);
        rootObject.setMeterType(meterType);
        rootObject.setMerch_alias(merchAlias);
        rootObject.setAmt(amt);
        rootObject.setCountry("NG");
        rootObject.setHashedCode(hashedcode);
        rootObject.setCmd("BILL");
        rootObject.setBver(bver);
        rootObject.setD_id(d_id);
        rootObject.setImei(imei());
        rootObject.setOSV(OSV);

        return jsonBuildUrl(gson.toJson(rootObject));
    }

    /**
     * Same BILL request as electricityBillPayload, without meter type or hashedCode.
     */
    public String electricityBillPayloadSd(String accountNumber, String phoneNumber, String merchAlias, String cust_id, String pin, String amt) {
        this.accountNo = accountNumber;
        RootObjectMobile rootObject = new RootObjectMobile();
        rootObject.setAcn_no(accountNumber);
        rootObject.setAlias("ABMFB-" + accountNumber);
        rootObject.setAmt(amt);
        rootObject.setCmd("BILL");
        rootObject.setCust_id(cust_id);
        rootObject.setMerch_alias(merchAlias);
        rootObject.setPhone_no(phoneNumber);
        rootObject.setPin(pin);
        rootObject.setAct_type("CA");
        rootObject.setAppid(appId);
        rootObject.setBver(bver);
        rootObject.setCountry("NG");
        rootObject.setD_id(d_id);
        rootObject.setImei(imei());
        rootObject.setOSV(OSV);

        return jsonBuildUrl(gson.toJson(rootObject));

    }

    /**
     * Differs from getTransHistory only in fixing the account type to "CA".
     */
    public String miniPayloadSd(String accountNumber, String phoneNumber, String pin) {
        this.accountNo = accountNumber;
        RootObjectMobile rootObject = new RootObjectMobile();
        rootObject.setAcn_no(accountNumber);
        rootObject.setPhone_no(phoneNumber);
        rootObject.setAlias("ABMFB-" + accountNumber);
        rootObject.setPin(pin);
        rootObject.setCmd("L");
        rootObject.setAct_type("CA");
        rootObject.setAppid(appId);
        rootObject.setBver(bver);
        rootObject.setCountry("NG");
        rootObject.setD_id(d_id);
        rootObject.setImei(imei());
        rootObject.setOSV(OSV);

        return jsonBuildUrl(gson.toJson(rootObject));
    }

    public String verifyElectricity(String accountNumber, String phoneNumber, String merchAlias, String cust_id, String pin, String msgType) {
        this.accountNo = accountNumber;
        RootObjectMobile rootObject = new RootObjectMobile();
        rootObject.setAcn_no(accountNumber);
        rootObject.setAlias("ABMFB-" + accountNumber);
        rootObject.setCmd("BILLQUERY");
        rootObject.setCust_id(cust_id);
        rootObject.setMerch_alias(merchAlias);
        rootObject.setMsgType(msgType);
        rootObject.setPhone_no(phoneNumber);
        rootObject.setAct_type("CA");
        rootObject.setAppid(appId);
        rootObject.setPin(pin);
        rootObject.setBver(bver);
        rootObject.setCountry("NG");
        // Literal "4" rather than the static d_id, so reassigning d_id does not change this
        // request.
        rootObject.setD_id("4");
        rootObject.setImei(imei());
        rootObject.setOSV(OSV);
        return jsonBuildUrl(gson.toJson(rootObject));
    }

    /**
     * Unlike the other builders, returns plain Gson JSON with no encryption or URL, and leaves the
     * accountNo field untouched because the parameter shadows it.
     */
    public String generateMiniStatementPayload(String accountNo, String Alias, String PIN, String phoneNumber) {

        // Overwrites the payload field; for example accountNo "0123", Alias "A" and PIN "1111"
        // give "?=L*" + appId + " 0123 A 1111".
        payload = "?=" + "L" + "*" + appId + " " + accountNo + " " + Alias + " " + PIN;
        RootObjectMobile rootObject = new RootObjectMobile();
        rootObject.setPin(PIN);
        rootObject.setPhone_no(phoneNumber);
        rootObject.setD_id(d_id);
        rootObject.setAcn_no(accountNo);
        rootObject.setCmd("L");
        rootObject.setAppid(appId);
        rootObject.setMG(payload);
        rootObject.setOSV(OSV);
        rootObject.setBver(bver);

        return gson.toJson(rootObject);
    }

    public String getTransHistory(String accountNumber, String phoneNumber, String accountType, String pin) {
        this.accountNo = accountNumber;
        RootObjectMobile rootObject = new RootObjectMobile();
        rootObject.setPin(pin);
        rootObject.setPhone_no(phoneNumber);
        rootObject.setD_id(d_id);
        rootObject.setAcn_no(accountNumber);
        rootObject.setAct_type(accountType);
        rootObject.setCmd("L");
        rootObject.setImei(imei());
        rootObject.setAppid(appId);
        rootObject.setCountry("NG");
        rootObject.setAlias("ABMFB-" + accountNumber);
        rootObject.setOSV(OSV);
        rootObject.setBver(bver);
        return jsonBuildUrl(gson.toJson(rootObject));
    }

    /**
     * Trims the JSON, RSA-encrypts it, URL-encodes the Base64 text as UTF-8 and uses the app's
     * intNatPhoneNum as the id; requires the Context constructor.
     */
    public String jsonBuildUrl(String payload) {

        payload = payload.trim();
        String x = enc.encryptRSA(payload);

        try {
            // URL-encoding keeps Base64 characters intact in the query: '+' would otherwise read
            // as a space, so it becomes %2B, and '/' becomes %2F.
            msg = URLEncoder.encode(x, "UTF-8");
        } catch (Exception e) {
        }
        FinalUrl = URL + app.intNatPhoneNum + "&msg=" + msg;
        return FinalUrl;
    }

    /**
     * Same as the one-argument form, but the caller's phone_no fills the id, so it needs no app.
     */
    public String jsonBuildUrl(String payload, String phone_no) {

        payload = payload.trim();
        String x = enc.encryptRSA(payload);

        try {
            msg = URLEncoder.encode(x, "UTF-8");
        } catch (Exception e) {
        }
        FinalUrl = URL + phone_no + "&msg=" + msg;
        return FinalUrl;
    }

    /**
     * Returns the TelephonyManager device id when READ_PHONE_STATE is granted; every builder that
     * calls it needs mContext set.
     */
    public String imei() {
        TelephonyManager telephonyManager = null;
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            toastPhoneState();
            // Without the permission getDeviceId throws; the request goes without a device id.
            return null;
        }
        return telephonyManager.getDeviceId();
    }

    /**
     * Called only from imei, when the phone-state permission is missing.
     */
    private void toastPhoneState() {
        Toast.makeText(mContext, "Please allow permissions to read phone state", Toast.LENGTH_SHORT).show();
    }

}
