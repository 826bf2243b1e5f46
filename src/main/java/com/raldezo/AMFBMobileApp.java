/*
 * Holds process-wide state for the app as one Application object: onCreate builds the shared
 * model, helper and request objects and publishes this instance through two static fields, and
 * other code reads and writes its public fields and flags directly. Token lookups read the
 * messege_token table through DBHelper, and getTokenCode must run before insertinboxData, which
 * needs TokenName set and uses it to title a transaction entry in the inbox table. Push payloads
 * go to the same inbox table through insertGCMinboxData. touch forwards user activity to the idle
 * closer, and isConnectedToInternet reports whether any network is connected.
 */
package com.raldezo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDex;

import com.raldezo.helper.ConfirmationHelper;
import com.raldezo.helper.ForgotPwdHelper;
import com.raldezo.models.Account;
import com.raldezo.models.Bank;
import com.raldezo.models.Card;
import com.raldezo.models.Country;
import com.raldezo.models.CountryNetwork;
import com.raldezo.models.FBL;
import com.raldezo.models.FtBenificiaries;
import com.raldezo.models.GcmReqParams;
import com.raldezo.models.GcmRespParams;
import com.raldezo.models.MenuRequestParams;
import com.raldezo.models.MessageResponseParams;
import com.raldezo.models.Network;
import com.raldezo.models.PbBenificiaries;
import com.raldezo.models.PhoneSetup;
import com.raldezo.models.Topup;
import com.raldezo.models.UserDetailsResponseParams;
import com.raldezo.security.Encryption;
import com.app.helper.CloseAppWhenIdle;
import com.app.helper.DBHelper;
import com.app.helper.XMLRequestResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AMFBMobileApp extends Application {
    /**
     * Static handle to the running instance, set in onCreate and read by getMyapp and
     * isConnectedToInternet; it is null until onCreate runs.
     */
    static AMFBMobileApp myapp;
    public static final String APP_ID = "ABMFB";
    public static final String DeviceID = "4";
    public static final String TAG = "RaldeZo";
    public Account account;
    public Bank bank;
    public Card cardInfo;
    public CountryNetwork countryNw;
    public FBL beneficiary;
    public FtBenificiaries ftbenificiaries;
    /**
     * Request flags, false until set; each has a getter and setter below, but the fields are
     * public, so they can also be set directly.
     */
    public boolean bankVerifyReq;
    public boolean fBLReq;
    public boolean fundTransferToBankReq;
    public boolean last5TranxChecker;
    public String DeviceCode;
    public String DefaultPin;
    public String DefaultmemWord;
    public String payLoad;
    public Country country;
    public Network network;
    public PhoneSetup phoneSetup;
    public ConfirmationHelper confirmHelp;
    public ForgotPwdHelper forgotpwdhelper;
    public String NumberToSend;
    public String OTP;
    public MenuRequestParams menurequest_params;
    public MessageResponseParams messageresponse_params;
    public UserDetailsResponseParams userdetailsresponse_params;
    public GcmReqParams gcm_req_params; //GCM Req Params
    public GcmRespParams gcm_resp_params; //GCM Res Params
    public Encryption encryption;
    public CloseAppWhenIdle closeAppWhenIdle;

    //To check if the GCM is received
    public boolean gcmMessageCheck = false;


    public XMLRequestResponse xmlReqResp;
    /**
     * Check for connectivity
     */
    public  boolean connectionStatus = false;
    Context mContext;

    /**
     * Second static handle to the same instance, returned by the synchronized getInstance.
     */
    private static AMFBMobileApp mInstance;
    public String intNatPhoneNum;
    /**
     * Name of the last token looked up by getTokenCode; insertinboxData reads it to choose the
     * inbox title.
     */
    public String TokenName;
    /**
     * Built by string concatenation in getTokenCode, so a null column value becomes the
     * four-letter text null.
     */
    public String TokenCode;

    public String defaultBankName = "ABMFB";
    public PbBenificiaries pbbenificiaries;
    public Topup topup;
    public String StartStatus = "";
    public String SecondStatus = "";

    /**
     * Selection state for network and country; the country id starts at 1 and the network id at 0
     * until set.
     */
    public int selectedNwId;
    public String selectedNwName;
    public int selectedCountryId = 1;
    public boolean loginStatus=true;

    public String appID = "RaldeZoIP";



    /**
     * Returns the instance stored in onCreate; a caller that runs before onCreate gets null.
     */
    public static synchronized AMFBMobileApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getMyapp, getInstance and isConnectedToInternet see this instance. Each model
        // below gets this as its context and lives as long as the process.
        this.myapp = this;
        mInstance = this;
        this.phoneSetup = new PhoneSetup(this);
        this.country = new Country(this);
        this.encryption=new Encryption(this);
        this.topup = new Topup(this);
        this.network = new Network(this);
        this.account = new Account(this);
        this.cardInfo = new Card(this);
        this.bank = new Bank(this);
        this.beneficiary = new FBL(this);
        this.ftbenificiaries = new FtBenificiaries();
        this.countryNw = new CountryNetwork(this);
        this.menurequest_params = new MenuRequestParams();
        this.xmlReqResp = new XMLRequestResponse(this);
        this.forgotpwdhelper=new ForgotPwdHelper();
        this.pbbenificiaries = new PbBenificiaries();
        this.messageresponse_params = new MessageResponseParams();
        this.userdetailsresponse_params = new UserDetailsResponseParams();
        this.gcm_req_params = new GcmReqParams(); //GCM Req Params
        this.gcm_resp_params = new GcmRespParams(); //GCM Res Params
        // idle timeout in milliseconds
        this.closeAppWhenIdle = new CloseAppWhenIdle(180000L, this, new Activity());
    }
    @Override
    protected void attachBaseContext(Context context)  {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    /**
     * Needs onCreate to have run, since closeAppWhenIdle is assigned there.
     */
    public void touch(){
        closeAppWhenIdle.touch();
    }

    public boolean isBankVerifyReq() {
        return bankVerifyReq;
    }

    public boolean isFBLReq() {
        return fBLReq;
    }

    public boolean isFundTransferToBankReq() {
        return fundTransferToBankReq;
    }

    public void setBankVerifyReq(boolean bankVerifyReq) {
        this.bankVerifyReq = bankVerifyReq;
    }

    public void setFBLReq(boolean fBLReq) {
        this.fBLReq = fBLReq;
    }

    public void setFundTransferToBankReq(boolean fundTransferToBankReq) {
        this.fundTransferToBankReq = fundTransferToBankReq;
    }

    /**
     * Stores the name first, then puts the first column of the first matching messege_token row
     * into TokenCode. It needs a non-null context and at least one stored row for the name; with
     * several matches only the first is used.
     */
    public void getTokenCode(Context context, String TokenName) {
        List<String[]> tokenRows = null;
        this.TokenName = TokenName;
        if (context != null) {
            String[] fields = {"messege_token_code"};
            String[] args = {TokenName};
            DBHelper mydb=new DBHelper(context);
            tokenRows = mydb.select("messege_token", fields, "messege_token_name=?", args, null, null, null);
            mydb.close();
        }

        this.TokenCode = "" + tokenRows.get(0)[0];
    }

    /**
     * Same lookup as getTokenCode but returns the messege_token_type column and stores nothing;
     * insertinboxData uses the result as the inbox title.
     */
    private String getTokenType(Context context, String TokenName) {
        List<String[]> tokenRows = null;
        if (context != null) {
            String[] fields = {"messege_token_type"};
            String[] args = {TokenName};
            DBHelper mydb=new DBHelper(context);
            tokenRows = mydb.select("messege_token", fields, "messege_token_name=?", args, null, null, null);
            mydb.close();
        }

        return tokenRows.get(0)[0];
    }

    /**
     * Adds a transaction message to the inbox, marked as already read. Nothing is stored when
     * msgData is null or only whitespace, or when aMFBApp or its TokenName is null, so
     * getTokenCode must have run first to set the name.
     */
    public void insertinboxData(Context context, AMFBMobileApp aMFBApp, String msgData) {

        if (msgData == null || msgData.trim().length() == 0) {
            return;
        }
        if (aMFBApp != null && aMFBApp.TokenName != null) {
            DBHelper dbh = new DBHelper(context);
            // The inbox table is refreshed through the same helper that then does the insert.
            dbh.refreashInboxTable();
            String msg_title = getTokenType(context, aMFBApp.TokenName);
            String msg = msgData;
            // Date text is day-month-year with two-digit day and month; the fixed English locale
            // keeps the output independent of the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            String currentDateandTime = sdf.format(new Date());
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            String msg_date = currentDateandTime;
            // Hour and minute are joined without zero padding, so 9:05 is stored as 9:5 while
            // 14:30 stays 14:30.
            String msg_time = hour + ":" + minute;
            String sql = "INSERT INTO inbox (msg_title ,msg ,msgdate ,msgtime ,inbox_type ,read_status ) VALUES(?, ?, ?,? ,?,?)";
            // Values bind to the placeholders in column order, so the message text never becomes
            // part of the SQL string.
            String[] values = {msg_title, msg, msg_date, msg_time, "TRANSACTION", "READ"};
            dbh.insert(sql, values);
            dbh.close();

        } else {

            return;
        }

    }

    //For inbox - GCM
    public void insertGCMinboxData(Context context, String payloadContent,String payLoad) {
        // Reads the payLoad parameter, not the field of the same name; a null or blank body stores
        // nothing, while payloadContent becomes the title as given.
        if (payLoad == null || payLoad.trim().length() == 0) {
            return;
        }
        DBHelper dbh = new DBHelper(context);
        dbh.refreashInboxTable();
        String msg = payLoad;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String currentDateandTime = sdf.format(new Date());
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        String msg_date = currentDateandTime;
        // Same unpadded hour:minute form as insertinboxData.
        String msg_time = hour + ":" + minute;
        String sql = "INSERT INTO inbox (msg_title ,msg ,msgdate ,msgtime ,inbox_type ,read_status ) VALUES(?, ?, ?,?,?,?)";
        // Push entries are typed PUSH and start UNREAD, while transaction entries are stored as
        // READ.
        String[] values = {payloadContent, msg, msg_date, msg_time, "PUSH","UNREAD"};
        dbh.insert(sql, values);
        dbh.close();



    }
    public boolean isLast5TranxChecker() {
        return last5TranxChecker;
    }

    public void setLast5TranxChecker(boolean last5TranxChecker) {
        this.last5TranxChecker = last5TranxChecker;
    }

    /**
     * Returns true as soon as any network entry reports CONNECTED, and false when the service or
     * the list is missing or none is connected. It goes through the static myapp, so onCreate must
     * have run, and it does not update connectionStatus.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) myapp.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfo[] = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the same instance as getInstance, without synchronization.
     */
    public static AMFBMobileApp getMyapp() {
        return myapp;
    }
}
