/*
 * Sends request text to an HTTP gateway in the URL query of a POST with no body and returns the
 * response body as text. postRequest inserts the app id after the first word of the payload, then,
 * with the fixed request type, fills app.menurequest_params, serialises it, RSA-encrypts it and
 * sends it as json=. postDirectWebRequest posts to a caller-given URL as is. Per-call state lives
 * in instance fields, so overlapping calls on one instance overwrite each other.
 */
package com.raldezo.helper;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.raldezo.AMFBMobileApp;
import com.raldezo.models.MenuRequestParams;
import com.raldezo.security.Encryptor;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

public class GPRSManager {

    private String payload = null;
    private String msg = null;
    private String finalURL = null;
    /**
     * Read once from the gateway.url system property when the class loads; the value ends in ? so
     * parameters are appended directly.
     */
    private static String bURL = System.getProperty("gateway.url", "https://gateway.example/MobileGate/MessageReceiver?");

    private CloseableHttpClient client = null;
    private HttpPost httpPost = null;
    private HttpGet httpGet = null;
    private  HttpResponse response = null;
    private  HttpEntity httpEntity = null;
    private  BufferedReader reader = null;
    private  StringBuilder sb = null;
    private InputStream is;
    private AMFBMobileApp app;
    Context context;
    /**
     * Nothing in this class changes it, so postRequest always takes the 10002 branch.
     */
    private int requestType = 10002;


    public GPRSManager() {
        client = HttpClientBuilder.create().build();
        httpPost = new HttpPost();
        httpGet = new HttpGet();

    }

    /**
     * postRequest needs app and context; the no-arg constructor leaves both null, which only
     * postDirectWebRequest tolerates.
     */
    public GPRSManager(Context context) {
        this();
        this.app = (AMFBMobileApp) context.getApplicationContext();
        this.context = context;

    }

    public String postRequest(String payloadData) throws Exception {
        try {
            payload = payloadData;
            payload = payload.trim();

            // E.g. "?=ABC name 5" splits at index 3 and becomes "?=ABC*<appID> name 5".
            int x = payload.indexOf(" ");
            if (x < 0) {
                // A one-word payload such as "?RBA" gets the app id after its only word too.
                payload = payload + " ";
                x = payload.length() - 1;
            }

            String subString1 = payload.substring(0, x);
            subString1 = subString1.concat("*" + app.appID + " ");
            String subString3 = payload.substring(x + 1,payload.length());

            payload = subString1 + subString3;


            switch (requestType) {
                case 10001:
                    try {
                        msg = URLEncoder.encode(payload, "UTF-8");
                        msg = "&msg=" + msg;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Only the message is URL-encoded; the phone number goes in as is.
                    finalURL =  bURL + "id=" + app.intNatPhoneNum + msg  ;
                    break;

                case 10002:
                    String pversion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    int osVersion = Build.VERSION.SDK_INT;

                    // app.menurequest_params must already be filled by the caller's helper; this
                    // adds device and version fields and the app-id-tagged payload.
                    app.menurequest_params.setBver(pversion);
                    app.menurequest_params.setPhone_no(app.intNatPhoneNum);
                    app.menurequest_params.setD_id("4");
                    app.menurequest_params.setAppid("ABMFB");
                    app.menurequest_params.setMG(payload);
                    app.menurequest_params.setOSV(osVersion + "");

                    String jsonReq = app.xmlReqResp.prepareGeneralServerRequest(app.menurequest_params);
                    // The serialised request carries = in its escaped form backslash-u003d; this
                    // turns it back into = before encryption.
                    jsonReq = jsonReq.replaceAll("\\\\u003d", "=");
                    // On encryption failure encryptData returns an empty string, so the URL ends
                    // in json= with no value.
                    String encjsonReq = encryptData(jsonReq);

                    finalURL = bURL + "json=" + encjsonReq;

                    // Reset after use so the next request does not carry these fields.
                    app.menurequest_params = new MenuRequestParams();

            }

            httpPost.setURI(new URI(finalURL));
            response = client.execute(httpPost);
            httpEntity = response.getEntity();
            is = httpEntity.getContent();
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            sb = new StringBuilder();
            // Each line gets a trailing newline; an empty body yields the text null plus a
            // newline, since readLine returns null.
            sb.append(reader.readLine() + "\n");
            String line;

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            Log.d("RaldeZo", "gprs response :" + sb.toString());
            return sb.toString();
        }  catch (Exception e){
            Log.e("RaldeZo" , "Exception in GPRS postRequest method. :"+ e.toString());
            e.printStackTrace();
            // Logs and rethrows, whereas postDirectWebRequest returns null on failure.
            throw e;
        }
    }

    public String postDirectWebRequest(String urlData) throws Exception {
        try {
            payload = urlData;
            payload = payload.trim();

            // The URL must already be complete and encoded; new URI throws on illegal characters
            // and the method then returns null.
            finalURL =  payload  ;
            Log.d("RaldeZo", "GPRS finalURL: " + finalURL);
            httpPost.setURI(new URI(finalURL));
            response = client.execute(httpPost);
            httpEntity = response.getEntity();
            is = httpEntity.getContent();
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            sb = new StringBuilder();
            sb.append(reader.readLine() + "\n");
            String line;

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            Log.d("RaldeZo", "GPRS response: " + sb);
            return sb.toString();
        }  catch (Exception e){
            Log.e("RaldeZo" , "Exception in GPRS postRequest method. :"+ e.toString());
            e.printStackTrace();
        }
        return null;
    }




    /**
     * RSA-encrypts through Encryptor, then URL-encodes the result for the query string; any
     * failure gives an empty string.
     */
    private String encryptData(String payload){


            String encPayload= "";

            try {
                encPayload = new Encryptor().encryptRSA(payload);
                encPayload = URLEncoder.encode(encPayload, "UTF-8");
            } catch (Exception e1) {
                e1.printStackTrace();
                encPayload = "";
            }
            return encPayload;

    }
}
