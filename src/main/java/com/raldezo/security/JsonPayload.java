package com.raldezo.security;

import android.os.Build;

import com.app.helper.Utility;

/**
 *
 * Contains the fields osv, d_id, bver, appid, country, act_type and imei.
 * These fields are shared by the JSON payloads, as such are being defined in this class.
 */
public class JsonPayload {

    protected String osv = String.valueOf(Build.VERSION.SDK_INT)+ "|" + Utility.getDeviceName();

    protected String d_id = "4";

    protected String bver = "2.4.0";

    protected String appid = "RaldeZoIP";

    protected String country = "NG";

    protected String act_type = "CA";

    protected String imei = "354455444445553";
}
