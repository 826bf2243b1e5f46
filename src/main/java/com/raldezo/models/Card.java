/*
 * Models a card by name, account, number, PIN and amount, stores cards and meters in the local
 * database, and builds the outgoing request text for adding a card, deleting a card and changing a
 * PIN. Those request methods take their token and encryption from the AMFBMobileApp instance and
 * write the request into app.payLoad and the destination into app.NumberToSend, so a caller reads
 * those app fields after the call. changePin also keeps the old and new PIN on the object, which
 * updatePin later uses to rewrite the stored PIN, so the two must run in that order on the same
 * Card. The remaining methods update the memorable word and its login and ESA flags, and read back
 * the login flag.
 */
package com.raldezo.models;

import android.content.Context;
import android.util.Log;

import com.raldezo.AMFBMobileApp;
import com.app.helper.DBHelper;

import java.util.List;

public class Card {
    private AMFBMobileApp app;
    /**
     * Only Card(Context) sets this. getCardNumberForCard reads through it, while the other
     * database methods take a context argument instead.
     */
    private Context context;
    private int cardID;
    private String cardName, cardNumber, cardPIN, cardAmount, cardAccount, meterNumber;
    /**
     * Each flag defaults to false and is only stored and returned by its accessors here.
     */
    private boolean addCardStatus = false, addMeterStatus = false, deleteCardStatus = false, changePinStatus = false;
    /**
     * Filled by changePin and read by updatePin: newPIN is the value to write and oldPIN is the
     * value to match.
     */
    private String oldPIN, newPIN;

    public Card() {

    }

    public Card(String cardName) {
        this.cardName = cardName;
    }

    public Card(int id, String name) {
        this.cardID = id;
        this.cardName = name;
    }

    public Card(Context context) {
        this.context = context;
    }

    public Card(String cardName, String cardAccount) {
        this.cardName = cardName;
        this.cardAccount = cardAccount;
    }

    public Card(String cardName, String cardAccount, String cardPIN, String cardAmount) {
        // Chains through the three-argument constructor and then the two-argument one, so all four
        // fields end up set.
        this(cardName, cardAccount, cardPIN);
        this.cardAmount = cardAmount;
    }

    public Card(String cardName, String cardAccount, String cardPIN) {
        this(cardName, cardAccount);
        this.cardPIN = cardPIN;
    }

    public int getId() {
        return cardID;
    }


    public String getCardName() {
        return cardName;
    }


    public String getCardNumber() {
        return cardNumber;
    }


    public String getCardAmount() {
        return cardAmount;
    }


    public String getCardAccount() {
        return cardAccount;
    }


    public String getCardPIN() {
        return cardPIN;
    }

    public int getCardID() {
        return cardID;
    }

    public void setCardID(int cardID) {
        this.cardID = cardID;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardAmount(String cardAmount) {
        this.cardAmount = cardAmount;
    }

    public void setCardAccount(String cardAccount) {
        this.cardAccount = cardAccount;
    }

    public void setCardPIN(String cardPIN) {
        this.cardPIN = cardPIN;
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public void setMeterNumber(String meterNumber) {
        this.meterNumber = meterNumber;
    }

    public boolean isAddCardStatus() {
        return addCardStatus;
    }

    public boolean isAddMeterStatus() {
        return addMeterStatus;
    }

    public void setAddMeterStatus(boolean addMeterStatus) {
        this.addMeterStatus = addMeterStatus;
    }

    public void setAddCardStatus(boolean addCardStatus) {
        this.addCardStatus = addCardStatus;
    }

    public boolean isDeleteCardStatus() {
        return deleteCardStatus;
    }

    public void setDeleteCardStatus(boolean deleteCardStatus) {
        this.deleteCardStatus = deleteCardStatus;
    }

    public boolean isChangePinStatus() {
        return changePinStatus;
    }

    public void setChangePinStatus(boolean changePinStatus) {
        this.changePinStatus = changePinStatus;
    }

    /**
     * No constructor sets cardNumber, so setCardNumber must run first or the row is built with a
     * null number.
     */
    public boolean insertCard(Context context) {
        boolean row = false;
        DBHelper dbHelper = new DBHelper(context);
        String query = "INSERT INTO card (card_name,card_number) VALUES(?,?)";
        String[] values = {cardName, cardNumber};
        row = dbHelper.insert(query, values);
        dbHelper.close();
        return row;
    }

    /**
     * meterNumber is only set through setMeterNumber, which has to run before this insert.
     */
    public boolean insertMeter(Context context) {
        boolean row = false;
        DBHelper dbHelper = new DBHelper(context);
        String query = "INSERT INTO  meter (meter_number) VALUES(?)";
        String[] values = {meterNumber};
        row = dbHelper.insert(query, values);
        dbHelper.close();
        return row;
    }

    /**
     * Uses the context held from Card(Context), not an argument. Returns the card_number of the
     * first row whose card_name matches.
     */
    public String getCardNumberForCard(String cardName) {
        List<String[]> results = null;
        if (context != null) {
            DBHelper dbHelper = new DBHelper(context);
            String[] columns = {"card_number"};
            String[] args = {cardName};
            results = dbHelper.select("card", columns, "card_name=?", args, null, null, null);
            dbHelper.close();
        }
        return "" + results.get(0)[0];
    }

    /**
     * Deletes every card row whose name equals cardName. Any exception is logged and the method
     * returns false.
     */
    public boolean deleteCardFromDB(Context context) {
        boolean deleteStatus = false;
        try {
            DBHelper dbHelper = new DBHelper(context);
            String whereClause = "card_name =?";
            String[] values = {cardName};
            deleteStatus = dbHelper.delete("card", whereClause, values);
            dbHelper.close();
        } catch (Exception e) {
            Log.e("RaldeZo","Exception while deleting Card. :"+e.toString());
            e.printStackTrace();
        }
        return deleteStatus;
    }

    public void processAddAccount(String tokenName, String cName, String cNum, Context context) {
        // The application context is cast to AMFBMobileApp and kept in app for the steps that
        // follow.
        this.app = (AMFBMobileApp) context.getApplicationContext();
        try {
            // Runs before the payload is built; the payload then reads app.TokenCode and app.OTP.
            app.getTokenCode(context, tokenName);
            // Spaces become underscores because payload fields are separated by spaces. For
            // example, "Main Card" is sent as Main_Card.
            String customerName = cName.replace(' ', '_');
            String customerAccount = app.encryption.encrytData(cNum, app.OTP);
            // The user's PIN, as PhoneSetup.retrieveUserData stored it in app.DefaultPin.
            String clearPinAdd = app.DefaultPin;
            String customerPIN = app.encryption.scramblePin(clearPinAdd, app.OTP);
            // Field order is token, name, encrypted account, the fixed 000000 field and the
            // scrambled PIN. For token T, encrypted account A and scrambled PIN P this gives "?=T
            // Main_Card A 000000 P".
            app.payLoad = "?=" + app.TokenCode + " " + customerName + " " + customerAccount + " 000000 " + customerPIN;
            try {
                // If this lookup throws ModelException, the payload is already set but
                // NumberToSend keeps its previous value.
                app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId, app.selectedNwId, "other");
            } catch (ModelException e) {
                Log.e("RaldeZo","NumberToSend exception in add account :"+e.toString());
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("RaldeZo","Exception in add account :"+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as the add: token first, then a payload of token, card name (spaces
     * as underscores, as in the add) and the scrambled PIN the user entered (cardPIN).
     */
    public void processDeleteAccount(String tokenName, Context context) {
        try {
            this.app = (AMFBMobileApp) context.getApplicationContext();
            app.getTokenCode(context, tokenName);
            // cardPIN comes from a constructor or setCardPIN, whereas the add path uses
            // app.DefaultPin.
            String clearPinDelete = cardPIN;
            String customerPIN = app.encryption.scramblePin(clearPinDelete, app.OTP);
            // Unlike the add, no encrypted account is sent. The fields are token, underscored card
            // name and scrambled PIN.
            app.payLoad = "?=" + app.TokenCode + " " + cardName.replace(' ', '_') + " " + customerPIN;
            try {
                app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId, app.selectedNwId, "other");
            } catch (ModelException e) {
                Log.e("RaldeZo","NumberToSend exception in delete card :"+e.toString());
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("RaldeZo","Exception in delete card :"+e.toString());
            e.printStackTrace();
        }
    }

    public boolean changePin(String tokenName, String oPIN, String nPIN, String tempPinNo, Context context) {
        try {
            // Stored before anything can fail, so that updatePin can later match oldPIN and write
            // newPIN.
            this.newPIN = nPIN;
            this.oldPIN = oPIN;
            this.app = (AMFBMobileApp) context.getApplicationContext();
            app.getTokenCode(context, tokenName);
            // Looks up account_code with cardAccount as the account_type, through the app's shared
            // Account instance.
            String accType = app.account.getAccountCode(cardAccount);
            // Fields are token, card name as it stands (spaces are not replaced here), account
            // code, scrambled old PIN and scrambled new PIN. Both PINs are scrambled with the same
            // app.OTP.
            app.payLoad = "?=" + app.TokenCode + " " + cardName + " " + accType + " " + app.encryption.scramblePin(oPIN, app.OTP) + " " + app.encryption.scramblePin(nPIN, app.OTP);
            try {
                app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId, app.selectedNwId, "other");
            } catch (ModelException e) {
                Log.e("RaldeZo","NumberToSend exception in change pin :"+e.toString());
                e.printStackTrace();
            }
            // Returns true even when the NumberToSend lookup failed, because that ModelException
            // is caught above. It returns false only for exceptions from the outer steps.
            return true;
        } catch (Exception e) {
            Log.e("RaldeZo","Exception in change pin. :"+e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Replaces phone_setup_pin with newPIN in rows where it equals oldPIN. Both values come from
     * the last changePin call, so an old PIN that is not stored matches no row.
     */
    public boolean updatePin(Context context) {
        boolean upadatePin = false;
        DBHelper dbHelper = new DBHelper(context);
        upadatePin = dbHelper.upadate("phone_setup", new String[]{"phone_setup_pin"}, new String[]{newPIN}, "phone_setup_pin=?", new String[]{oldPIN});
        dbHelper.close();
        return upadatePin;
    }

    public boolean changeMemWord(String oWord, String nWord, Context context) {
        boolean changeMemWord = false;
        DBHelper dbHelper = new DBHelper(context);
        // The method's result comes only from this phone_setup update. The memorable_word update
        // below runs either way, and its result is not returned.
        changeMemWord = dbHelper.upadate("phone_setup", new String[]{"phone_setup_mem_word"}, new String[]{nWord}, "phone_setup_mem_word=?", new String[]{oWord});
        dbHelper.upadate("memorable_word", new String[]{"memorable_word_wordtxt"}, new String[]{nWord}, "memorable_word_wordtxt=?", new String[]{oWord});
        dbHelper.close();
        return changeMemWord;
    }

    /**
     * An action of "Login", in any letter case, sets memorable_word_for_login to 1; any other
     * action sets memorable_word_for_ESA to 1. Only rows whose word text matches are updated.
     */
    public boolean updateSecuritySettings(String wordTxt, String action, Context context) {
        boolean status = false;
        try {
            DBHelper dbHelper = new DBHelper(context);
            if (action.equalsIgnoreCase("Login")) {
                status = dbHelper.upadate("memorable_word", new String[]{"memorable_word_for_login"}, new String[]{"1"}, "memorable_word_wordtxt=?", new String[]{wordTxt});
            } else {
                status = dbHelper.upadate("memorable_word", new String[]{"memorable_word_for_ESA"}, new String[]{"1"}, "memorable_word_wordtxt=?", new String[]{wordTxt});
            }
            dbHelper.close();
        } catch (Exception e) {
            Log.e("RaldeZo","Exception while updating Security settings : "+e.toString());
            e.printStackTrace();
        }
        return status;
    }

    public boolean getLoginStatus(Context context) {
        // Starts true and stays true unless the flag reads 11. A missing row or a non-numeric
        // value is caught and also returns true.
        boolean status = true;
        try {
            List<String[]> results = null;
            if (context != null) {
                DBHelper dbHelper = new DBHelper(context);
                String[] columns = {"memorable_word_for_login"};

                results = dbHelper.select("memorable_word", columns, null, null, null, null, null);

                dbHelper.close();
            }
            // Only the first row's memorable_word_for_login is read, because the select has no
            // filter.
            int temp = Integer.parseInt(results.get(0)[0]);
            Log.e("RaldeZo","Temp value :"+temp);
            // Worked cases: "1" and "0" give true, "11" gives false, and any other number such as
            // "5" keeps the default true.
            if (temp == 1) {
                status = true;
            } else if (temp == 0) {
                status = true;
            } else if (temp == 11) {
                status = false;
            }
        } catch (Exception e) {
            Log.e("RaldeZo","Exception in getLoginStatus :"+e.toString());
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Chooses the column the same way as the two-argument form above, but writes the given status
     * instead of 1, so it can also reset a flag.
     */
    public boolean updateSecuritySettings(String wordTxt, String action, String status, Context context) {
        boolean result = false;
        try {
            DBHelper dbHelper = new DBHelper(context);
            if (action.equalsIgnoreCase("Login")) {
                result = dbHelper.upadate("memorable_word", new String[]{"memorable_word_for_login"}, new String[]{status}, "memorable_word_wordtxt=?", new String[]{wordTxt});
            } else {
                result = dbHelper.upadate("memorable_word", new String[]{"memorable_word_for_ESA"}, new String[]{status}, "memorable_word_wordtxt=?", new String[]{wordTxt});
            }
            dbHelper.close();
        } catch (Exception e) {
            Log.e("RaldeZo","Exception while updating Security settings : "+e.toString());
            e.printStackTrace();
        }
        return result;
    }
}
