/*
 * Turns beneficiary details plus a Card into a space-separated transfer payload stored on the
 * shared app object. Callers load the fields through the setters, then call one of the two process
 * methods, which read app.OTP, refresh the token code and write app.payLoad and app.NumberToSend.
 * A refused cardless amount or any exception leaves app.payLoad null, which callers check before
 * confirming. The description variant also adds a narration, Base64-encodes the access code
 * instead of OTP-encrypting it, and fills app.menurequest_params.
 */
package com.raldezo.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.raldezo.AMFBMobileApp;
import com.raldezo.models.Card;
import com.raldezo.models.MenuRequestParams;

public class FundTransferHelper {

    /**
     * Empty-string defaults let unset values drop out of the payload instead of printing null;
     * narration has no default and is tested for null.
     */
    private String fundTransBenCardAcntNum = "";
    private String fundTransBenPhnNum = "";
    private String fundTransBankCode = "";
    private String fundTransAccessCode = "";
    private String narration;

    /**
     * Set only by the Context constructor; both process methods dereference it, including in their
     * catch blocks.
     */
    private AMFBMobileApp app;

    public FundTransferHelper(){

    }

    public FundTransferHelper(Context context){
        app = (AMFBMobileApp) context.getApplicationContext();
    }

    public void setBenCardAcntNum(String cardNum){
        this.fundTransBenCardAcntNum = cardNum;
    }
    public void setFTAnyMobValues(String benMob, String accCode){
        this.fundTransBenPhnNum = benMob;
        this.fundTransAccessCode = accCode;

    }
    /**
     * Overwrites the account number set by setBenCardAcntNum, so call order decides which value is
     * used.
     */
    public void setFTBankAcntValues(String accNum, String benMob, String bankCode){
        this.fundTransBenCardAcntNum = accNum;
        this.fundTransBenPhnNum = benMob;
        this.fundTransBankCode = bankCode ;
    }

    public void processFundTransfer(String transactionType, Card cardInfo, Context context){
        // Single-space defaults keep one separator where the bank code and access code segments
        // are absent, e.g. acctCode + " " + benAcct.
        String bocd = " ";
        String acc = " ";
        String benifFlag ="";
        String benmobile = "";
        String benAcct = this.fundTransBenCardAcntNum;

        try{

            // Only this branch sets a bank code. A non-empty beneficiary mobile gets a trailing
            // space and the flag M, which lands right after the token code; a null mobile throws
            // here and ends in the catch with payLoad null.
            if (transactionType.equalsIgnoreCase("fundTransferBankAccount")){
                String bnkCode = this.fundTransBankCode;
                bocd = " " + bnkCode +" ";
                Log.d("RaldeZo","bankCode :"+bocd);
                String benMob = this.fundTransBenPhnNum;
                benmobile = benMob;
                Log.d("RaldeZo", "benmobile :"+ benmobile);
                if(benMob.equals("")){
                    benmobile = "";
                }else{
                    benmobile = benmobile + " " ;
                    benifFlag = "M";
                }
            }

            // Reformat the beneficiary account number for these bank codes
            if(bocd.equals(" 058 ") || bocd.equals(" 232 ") || bocd.equals(" 215 ")){
                // Only 12- and 13-character accounts change; others pass through. With positions
                // as letters, ABCDEFGHIJKL becomes ABC0DEFGHI0J000K0L0 and ABCDEFGHIJKLM becomes
                // ABC0DEFGHI0J00KLM0.
                int length = benAcct.length();
                String microSuffix = "";
                if(length == 12 || length ==13){
                    if(length == 12){
                        String str1 = (benAcct.substring(10, 11));
                        microSuffix = "000" + str1 + "0";
                    }else{
                        if(length == 13){
                            String str1 = (benAcct.substring(10, 12));
                            microSuffix = "00" + str1 ;
                        }
                    }
                    String str2 = benAcct.substring(0, 3);
                    String str3 =benAcct.substring(3, 9);
                    String str4 =benAcct.substring(9, 10);
                    String str5 =benAcct.substring(length-1);
                    benAcct = str2 + "0" + str3 + "0" + str4 + microSuffix + str5 + "0";
                }
            }

            // These types replace any mobile set above with the stored phone and add the access
            // code, encrypted with app.OTP, between single spaces.
            if(transactionType.equalsIgnoreCase("fundTransferAnyMobile")||transactionType.equalsIgnoreCase("cardlessCash")){
                String accessCode = this.fundTransAccessCode;
                benmobile = fundTransBenPhnNum + " ";

                String encryptedAccessCode = app.encryption.encryptAccessCode(accessCode,app.OTP);
                acc = " " + encryptedAccessCode + " ";
            }
            if(transactionType.equalsIgnoreCase("cardlessCash")){
                // A non-numeric amount throws NumberFormatException and lands in the catch; 2500
                // leaves remainder 500 and is refused, 3000 passes.
                long amount = Long.parseLong(cardInfo.getCardAmount());
                if(amount % 1000 !=0){
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setMessage("Invalid Amount. Must be a multiple of 1000");
                    AlertDialog dialog = alert.create();
                    dialog.show();
                    // No payload, so a later send fails instead of sending the previous one.
                    app.payLoad = null;
                    return;
                }
            }

            // Runs before the payload below reads app.TokenCode.
            app.getTokenCode(context, transactionType);
            String pin = app.encryption.scramblePin(cardInfo.getCardPIN(), app.OTP);
            String acctCode = app.account.getAccountCode(cardInfo.getCardAccount());
            app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId, app.selectedNwId, "other");
            // E.g. a bank transfer with mobile gives ?=<token>M <name> <acct> 058 <benAcct>
            // <mobile> <amount> <pin>; without a mobile the flag and mobile segment are absent.
            app.payLoad = "?=" + app.TokenCode + benifFlag +" "+ cardInfo.getCardName() + " " + acctCode + bocd + benAcct+ " " + benmobile + cardInfo.getCardAmount() + acc+ pin;
         }catch (Exception e){
                    Log.e("RaldeZo" , "Exception in processFundTransfer :"+ e.toString());
                    e.printStackTrace();
                    // Any failure, including a null field or a failed number lookup, clears the
                    // payload so callers see no request.
                    app.payLoad = null;
         }

    }

    /**
     * Same flow as processFundTransfer, but the narration is added for bank and any-mobile
     * transfers, the access code is only Base64-encoded, the flag is appended to app.TokenCode
     * itself, and menurequest_params is rebuilt from the same pieces.
     */
    public void processFundTransferWithDescription(String transactionType, Card cardInfo, Context context){
        String bocd = " ";
        String acc = " ";
        String benifFlag ="";
        String benmobile = "";
        String benAcct = this.fundTransBenCardAcntNum;
        String desc = "";

        try{
            if (transactionType.equalsIgnoreCase("fundTransferBankAccount")){
                String bnkCode = this.fundTransBankCode;
                bocd = " " + bnkCode +" ";
                String benMob = this.fundTransBenPhnNum;
                benmobile = benMob;
                if(benMob.equals("")){
                    benmobile = "";
                }else{
                    benmobile = benmobile + " " ;
                    benifFlag = "M";
                }
                // Narration gets a leading space so it sits between amount and access code; null
                // means no segment.
                if(getNarration() == null){
                    desc = "";
                }else{
                    desc = " " + getNarration();
                }
            }

            // Reformat the beneficiary account number for these bank codes
            if(bocd.equals(" 058 ") || bocd.equals(" 232 ") || bocd.equals(" 215 ")){
                int length = benAcct.length();
                String microSuffix = "";
                if(length == 12 || length ==13){
                    if(length == 12){
                        String str1 = (benAcct.substring(10, 11));
                        microSuffix = "000" + str1 + "0";
                    }else{
                        if(length == 13){
                            String str1 = (benAcct.substring(10, 12));
                            microSuffix = "00" + str1 ;
                        }
                    }
                    String str2 = benAcct.substring(0, 3);
                    String str3 =benAcct.substring(3, 9);
                    String str4 =benAcct.substring(9, 10);
                    String str5 =benAcct.substring(length-1);
                    benAcct = str2 + "0"+ str3 + "0"+ str4 + microSuffix + str5 + "0";
                }
            }

            if(transactionType.equalsIgnoreCase("fundTransferAnyMobile")||transactionType.equalsIgnoreCase("cardlessCash")){
                String accessCode = this.fundTransAccessCode;
                benmobile = fundTransBenPhnNum + " ";
                // Base64.DEFAULT ends its output with a newline, which trim removes before the
                // code is placed between spaces.
                byte[] byteArray = accessCode.getBytes("UTF-8");
                String encAccessCode = Base64.encodeToString(byteArray, Base64.DEFAULT).trim();
                acc = " " + encAccessCode + " ";
            }
            if(transactionType.equalsIgnoreCase("cardlessCash")){
                long amount = Long.parseLong(cardInfo.getCardAmount());
                if(amount % 1000 !=0){
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setMessage("Invalid Amount. Must be a multiple of 1000");
                    AlertDialog dialog = alert.create();
                    dialog.show();
                    // No payload, so a later send fails instead of sending the previous one.
                    app.payLoad = null;
                    return;
                }
            }

            app.getTokenCode(context, transactionType);
            String pin = app.encryption.scramblePin(cardInfo.getCardPIN(), app.OTP);
            String acctCode = app.account.getAccountCode(cardInfo.getCardAccount());
            app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId, app.selectedNwId, "other");
            // Changes the shared token code so both the payload and the menurequest_params cmd
            // carry the flag.
            app.TokenCode = app.TokenCode + benifFlag;
            // Cardless cash omits bank code, account and narration; any-mobile omits bank code and
            // account but keeps the narration; every other type uses the full bank layout.
            if(transactionType.equalsIgnoreCase("cardlessCash")){
                app.payLoad = "?=" + app.TokenCode +" "+ cardInfo.getCardName() + " " + acctCode + " " + benmobile + cardInfo.getCardAmount() + acc+ pin;
            }else if(transactionType.equalsIgnoreCase("fundTransferAnyMobile")){
                if(getNarration() == null){
                    desc = "";
                }else{
                    desc = " " + getNarration();
                }
                app.payLoad = "?=" + app.TokenCode +" "+ cardInfo.getCardName() + " " + acctCode + " " + benmobile + cardInfo.getCardAmount() +desc+ acc+ pin;
            }else{
                app.payLoad = "?=" + app.TokenCode +" "+ cardInfo.getCardName() + " " + acctCode + bocd + benAcct+ " " + benmobile + cardInfo.getCardAmount() +desc+ acc+ pin;
            }

            // A fresh object replaces the previous request's values; bk_code, desc and access_code
            // keep their surrounding spaces exactly as used in the payload.
            app.menurequest_params = new MenuRequestParams();
            app.menurequest_params.setPin(pin);
            app.menurequest_params.setCmd(app.TokenCode);
            app.menurequest_params.setAcn_no(benAcct);
            app.menurequest_params.setAct_type(acctCode);
            app.menurequest_params.setDesc(desc);
            app.menurequest_params.setBk_code(bocd);
            app.menurequest_params.setAmt(cardInfo.getCardAmount());
            app.menurequest_params.setAccess_code(acc);
        }catch (Exception e){
            Log.e("RaldeZo" , "Exception in processFundTransfer :"+ e.toString());
            e.printStackTrace();
            app.payLoad = null;
        }

    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }
}
