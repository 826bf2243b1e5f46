/*
 * Builds the mini-statement request as JSON, with Gson also writing the fields inherited from
 * JsonPayload, and returns it RSA-encrypted and URL-encoded.
 */
package com.raldezo.security;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URLEncoder;

public class MiniStPayload extends JsonPayload {

    private String cmd = "L";

    private String acn_no;

    private String phone_no;

    private String alias;

    private String pin;

    public MiniStPayload(String acn_no, String phone_no, String alias, String pin){
        this.acn_no = acn_no;
        this.phone_no = phone_no;
        this.alias = alias;
        this.pin = pin;
    }

    public String toUrlRsaPayload(Context context){
        // Replaces pin with its scrambled form, so a second call would scramble the already
        // scrambled value; call once per object.
        this.pin = new Encryption(context).scramblePin(pin, phone_no);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String payload = gson.toJson(this, MiniStPayload.class);
        return URLEncoder.encode(Encryptor.second_encryptRSA(payload));
    }
}
