/*
 * Wraps one app-wide SQLite database. OpenHelper creates sixteen tables from TABLE_SCHEMAS and
 * fills the lookup tables from inline value arrays, while DBHelper offers generic insert, update,
 * delete, count and select calls that take the table by name. The constructor opens a writable
 * handle at once. That is when SQLiteOpenHelper runs onCreate for a new file, or onUpgrade when
 * the stored version is below DATABASE_VERSION. Every select variant passes its cursor through
 * parseCursorToList, which turns each row into a String array in cursor column order and closes
 * the cursor. The one handle lives until close is called, and getSQLiteDatabase hands out that
 * same handle.
 */
package com.app.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Each instance builds its own OpenHelper and opens its own handle on the same file, so every
 * instance needs its own close call.
 */
public class DBHelper {
    /**
     * Changing this name makes the app start on a new file, which goes through onCreate and
     * seeding instead of upgrading the old data.
     */
    private static final String DATABASE_NAME = "amfbmobile.db";
    /**
     * Raising this number makes installed apps run onUpgrade on their next open. On an existing
     * file that is the only path that rebuilds the lookup tables, because onCreate runs only for a
     * file that does not exist yet.
     */
    private static final int DATABASE_VERSION = 12;


    private Context context;
    /**
     * Holds only the statement of the insert call in progress; insert compiles a new one each time
     * and closes it before returning.
     */
    private SQLiteStatement insertStmt;
    /**
     * Each entry is "name (column definitions)", and the text before the first space is taken as
     * the table name by delete() and onUpgrade. onUpgrade picks the tables to keep by position in
     * this array, so reordering entries or inserting one in the middle changes which tables
     * survive an upgrade.
     */
    private static String[] TABLE_SCHEMAS = {
            "account (account_id INTEGER PRIMARY KEY  NOT NULL ," +
                    " account_type VARCHAR NOT NULL " +
                    ", account_code VARCHAR)",
            "bank (bank_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE " +
                    ", bank_name VARCHAR NOT NULL  UNIQUE" +
                    ",bank_code VARCHAR)",
            "card (card_id INTEGER PRIMARY KEY  NOT NULL " +
                    ",card_name VARCHAR NOT NULL" +
                    ",card_number VARCHAR NOT NULL)",
            "country (country_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL" +
                    ", country_name VARCHAR NOT NULL" +
                    ",country_code_number VARCHAR NOT NULL" +
                    ", country_currency VARCHAR NOT NULL" +
                    ", country_code_text VARCHAR NOT NULL" +
                    ",country_currency_code VARCHAR NOT NULL)",
            "topup (topup_id INTEGER PRIMARY KEY  NOT NULL " +
                    ",topup_value VARCHAR NOT NULL )",
            "network (network_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE " +
                    ", network_name VARCHAR NOT NULL  UNIQUE " +
                    ", network_code VARCHAR)",
            "country_network (country_network_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE " +
                    ",country_network_country_id INTEGER, country_network_network_id INTEGER," +
                    "country_network_num VARCHAR, country_network_num_othertranx VARCHAR, " +
                    "country_network_topup_iD TEXT," +
                    "FOREIGN KEY(country_network_country_id) REFERENCES country(country_id)" +
                    "FOREIGN KEY(country_network_network_id) REFERENCES network(network_id))",
            "fbl (fbl_id INTEGER PRIMARY KEY  NOT NULL " +
                    ",fbl_name VARCHAR NOT NULL " +
                    ",fbl_number VARCHAR NOT NULL " +
                    ",fbl_bank_id INTEGER NOT NULL " +
                    ",fbl_category VARCHAR NOT NULL," +
                    "FOREIGN KEY(fbl_bank_id) REFERENCES bank(bank_id))",
            "memorable_word (memorable_word_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , memorable_word_wordtxt VARCHAR NOT NULL , memorable_word_for_login INTEGER NOT NULL  DEFAULT 0, memorable_word_for_ESA INTEGER NOT NULL  DEFAULT 0)",
            "messege_token (messege_token_id INTEGER PRIMARY KEY  NOT NULL " +
                    ",messege_token_type VARCHAR NOT NULL " +
                    ",messege_token_code VARCHAR NOT NULL , messege_token_name VARCHAR)",
            "phone_setup (phone_setup_id INTEGER PRIMARY KEY  NOT NULL " +
                    ",phone_setup_key VARCHAR NOT NULL " +
                    ",phone_setup_mob_no VARCHAR NOT NULL " +
                    ",phone_setup_pin VARCHAR NOT NULL " +
                    ",phone_setup_network_id INTEGER NOT NULL " +
                    ",phone_setup_syncdate VARCHAR NOT NULL " +
                    ",phone_setup_mem_word VARCHAR NOT NULL " +
                    ",phone_setup_country_id INTEGER" +
                    ",phone_setup_device_code VARCHAR NOT NULL "+
                    ", FOREIGN KEY(phone_setup_country_id) REFERENCES country(country_id)" +
                    "FOREIGN KEY(phone_setup_network_id) REFERENCES network(network_id))",
            "zone (zone_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ," +
                    " zone_name VARCHAR NOT NULL , zone_code VARCHAR)",
            "inbox (ID integer PRIMARY KEY AUTOINCREMENT,msg_title text,msg text,msgdate text,msgtime text,inbox_type text,read_status text)",
            "pbbenificiary (id integer PRIMARY KEY AUTOINCREMENT UNIQUE,transaction_id text,mobile_no text,network text,provider text,account_used text,card_no text,meter_type text,meter_no text,company_name text,donor_name text,organisation text,purpose text,serviceid text,zonecode text)",
            "FAQ (id integer PRIMARY KEY AUTOINCREMENT UNIQUE,question text,answer text)",
            "ftbenificiary (id integer PRIMARY KEY AUTOINCREMENT UNIQUE,transaction_id text,mobile_no text,bank_name text,bank_code text,acc_no text,account_used text,access_code text,description text,acc_holdername text)"
    };


    /**
     * Created in the constructor; after that only the handle it returned is used.
     */
    OpenHelper openHelper;
    /**
     * Assigned once in the constructor and never reopened, so after close() every method that goes
     * through it fails.
     */
    private SQLiteDatabase db;

    public DBHelper(Context context) {
        this.context = context;
        openHelper = new OpenHelper(this.context);
        if (db != null)
            db.close();
        // New files get onCreate here, and older versions get onUpgrade with its drop and reseed,
        // on whatever thread builds this object.
        db = openHelper.getWritableDatabase();
    }

    public void close() {
        // Closes the handle shared with any caller of getSQLiteDatabase, so their copy is closed
        // as well.
        if (db != null)
            db.close();
    }

    public SQLiteDatabase getSQLiteDatabase() {
        // Returns the live handle, not a copy; closing it here or through close() ends it for
        // both.
        return db;
    }

    /**
     * sqlstr must be a complete INSERT with one ? per entry of values, in order. For example,
     * "INSERT INTO inbox (msg_title,msg) VALUES (?,?)" with {"Hi","Body"} binds "Hi" to slot 1 and
     * "Body" to slot 2. Every value is bound as text, so numeric columns rely on SQLite column
     * affinity to convert them.
     */
    public boolean insert(String sqlstr, String[] values) {
        boolean isInsertDone = false;

        // Malformed SQL throws here, before any value is bound.
        insertStmt = db.compileStatement(sqlstr);
        for (int i = 0; i < values.length; i++) {
            // SQLite bind slots start at 1, hence i + 1. Android's bindString rejects a null value
            // with IllegalArgumentException, so every entry must be non-null.
            insertStmt.bindString(i + 1, values[i]);
        }
        // executeInsert gives the new rowid, or -1 when no row was inserted; only a positive rowid
        // counts as success.
        if (insertStmt.executeInsert() > 0) {
            isInsertDone = true;
        }
        insertStmt.close();
        return isInsertDone;
    }

    /**
     * columns and setValue are parallel arrays of column names and new values, and setValue must be
     * at least as long as columns. A null whereClause updates every row. The result is true only when
     * at least one row changed, so a clause that matches nothing gives false.
     */
    public boolean upadate(String table, String[] columns, String[] setValue, String whereClause, String[] whereArgs) {
        boolean isUpdateDone = false;
        // The loop runs over columns only, so extra entries in setValue are ignored.
        final int len = columns.length;
        final ContentValues cv2 = new ContentValues(len);

        for (int i = 0; i < len; i++) {
            // Values go in as Strings, so numeric columns again depend on SQLite affinity.
            cv2.put(columns[i], setValue[i]);
        }

        // whereArgs fill the ? placeholders of whereClause in order, and db.update returns how
        // many rows changed.
        if (db.update(table, cv2, whereClause, whereArgs) > 0) {
            isUpdateDone = true;
        }
        return isUpdateDone;
    }

    /**
     * A null where removes every row of the table. The result is true only when at least one row
     * was deleted.
     */
    public boolean delete(String table, String where, String[] bindIds) {
        return db.delete(table, where, bindIds) > 0;
    }
    /**
     * Empties every table listed in TABLE_SCHEMAS, seeded lookup tables included. Tables and their
     * schemas stay in place; nothing is dropped or reseeded.
     */
    public void delete() {
        String tableName = "";
        for (String table : TABLE_SCHEMAS) {
            // Takes the text before the first space, so "account (account_id ..." gives "account".
            tableName = table.split(Pattern.quote(" "))[0];
            // A null where clause deletes all rows; the returned count is not used.
            db.delete(tableName, null, null);
        }
    }

    /**
     * Turns each row into a String array whose positions follow the cursor's column order. This
     * method closes the cursor, so callers must not read it afterwards.
     */
    public List<String[]> parseCursorToList(Cursor cursor) {
        List<String[]> rtlist = new ArrayList<String[]>();
        String[] array = null;
        int size = 0;
        // Column names are read once; every row array has this length and order.
        String[] columns = cursor.getColumnNames();
        String col = "";
        // An empty cursor makes moveToFirst false, so the result is an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                // A fresh array for each row keeps the rows stored in the list from sharing
                // storage.
                array = new String[columns.length];
                size = 0;
                for (String str : columns) {
                    // Every column is read through getString, so numbers come back in their text
                    // form.
                    col = cursor.getString(cursor.getColumnIndex(str));
                    array[size++] = col;
                }
                rtlist.add(array);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return rtlist;
    } // end of parseCursorToList

    /**
     * distinct goes to SQLiteDatabase.query as its distinct flag, so true collapses duplicate
     * rows. Rows come sorted by the orderBy column.
     */
    public List<String[]> select(boolean distinct, String table, String orderBy) {
        //if distinct false then query return all table data
        Cursor cursor = null;
        List<String[]> rtlist = null;

        // Selects every column with no filter. Passing null for orderBy leaves the row order to
        // SQLite.
        cursor = db.query(distinct, table, new String[]{"*"}, null, null, null, null, orderBy, null);
        // parseCursorToList has already closed the cursor, so the check below acts only if that
        // did not happen.
        rtlist = parseCursorToList(cursor);
        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return rtlist;
    } // end of select

    public List<String[]> select(String table) {
        Cursor cursor = null;
        List<String[]> rtlist = null;

        // Same result as select(false, table, null): all columns and all rows, in no set order.
        cursor = db.query(table, new String[]{"*"}, null, null, null, null, null);
        rtlist = parseCursorToList(cursor);
        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return rtlist;
    } // end of select

    /**
     * Arguments go straight to SQLiteDatabase.query. A null columns array returns every column,
     * and selection may hold ? placeholders filled in order from selectionArgs.
     */
    public List<String[]> select(String table, String[] columns, String selection,
                                 String[] selectionArgs, String groupBy, String having,
                                 String orderBy) {
        Cursor cursor = null;
        List<String[]> rtlist = null;
        cursor = db.query(table, columns, selection, selectionArgs, groupBy, having,
                orderBy);
        rtlist = parseCursorToList(cursor);
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return rtlist;
    } // end of select

    /**
     * Counts the rows matching a raw WHERE fragment. For example, ("inbox", "read_status='0'")
     * runs "SELECT  * FROM inbox WHERE read_status='0'", while a null or empty clause counts the
     * whole table.
     */
    public int getDataCount(String tablename, String whereClause) {
        String selectQuery = "SELECT  * FROM " + tablename;
        if (whereClause != null && whereClause.length() != 0) {
            selectQuery += " WHERE " + whereClause;
        }
        // No bind arguments are passed, so any literal in whereClause must already be quoted as
        // SQL.
        Cursor cursor = db.rawQuery(selectQuery, null);
        // getCount steps through the full result to count it, so the cost grows with the number of
        // rows matched.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns true when the table has at least one row; a missing table or any other query error
     * also ends as false.
     */
    public boolean isNotEmpty(String tablename){
        Cursor mcursor = null;
        try{
            mcursor = db.rawQuery("select * from "+tablename, null);
            // moveToFirst is true exactly when a first row exists. The finally block still closes
            // the cursor after this return.
            return mcursor.moveToFirst();
        }catch(Exception e){
            Log.e("RaldeZo","Exception in isNotEmpty inDBhelper :"+e.getMessage());
            e.printStackTrace();
        }finally {
            if(mcursor!=null)
                mcursor.close();
        }
        return false;
    }



    /**
     * Deletes every inbox row whose id is not among the 30 highest. With 45 rows, ids 1 to 15 go
     * and 16 to 45 stay; with 30 or fewer rows nothing is removed. The column is declared as ID,
     * and SQLite matches column names without regard to case.
     */
    public void refreashInboxTable() {
        // keep only the 30 newest inbox rows
        delete("inbox","id NOT IN ( SELECT id FROM inbox ORDER BY id DESC LIMIT 30 )",null);
    }

    /**
     * Holds the seed data and the create and upgrade logic that SQLiteOpenHelper calls back into.
     * It is static, so it reads TABLE_SCHEMAS and the constants but no DBHelper instance state.
     */
    private static class OpenHelper extends SQLiteOpenHelper {
        /**
         * Each entry is the literal text of a SQL VALUES list, spliced unchanged into an INSERT:
         * id, name, code. Bare NULL stores SQL NULL. network_name is UNIQUE, so a repeated name
         * makes the INSERT in onCreate throw.
         */
        private String[] networkValues = {
                " 1,'MTN','4045' ",
                " 2,'AIRTEL','32060' ",
                " 3,'GLO','31030' ",
                " 4,'9MOBILE','32060' ",
                " 5,'STARCOMMS','32060' ",
                " 6,'VISAFONE','32060' ",
                " 7,'VODAFONE','32060' ",
                " 8,'ZOOM',NULL ",
                " 9,'tiGO',NULL ",
                " 10,'1Touch',NULL ",
                " 11,'Kasapa',NULL ",
                " 12,'Vodacom',NULL ",
                " 13,'Cellc',NULL ",
                " 14,'Econet',NULL ",
                " 15,'Telecel',NULL ",
                " 16,'Netone',NULL ",
                " 17,'Moov',NULL ",
                " 18,'KOZ',NULL ",
                " 19,'ORANGE',NULL ",
                " 20,'T-MOBILE',NULL ",
                " 21,'O2',NULL ",
                " 22,'VIRGIN',NULL ",
                " 23,'OTHERS',NULL "};

        /**
         * Two rows in the order id, account_type, account_code.
         */
        private String[] accountValues = {
                " 1,'Current','CA' ",
                " 2,'Saving','SA' "
        };
        /**
         * Order is id, bank_name, bank_code. The codes are quoted so their leading zeros survive
         * as text. bank_name is UNIQUE, so names must not repeat.
         */
        private String[] bankValues = {
                " 1,'AB MICROFINANCE BANK','755'",
                " 2,'ACCESS BANK','044'",
                " 3,'CMFB','733'",
                " 4,'ACCESS BANK(DIAMOND)','063'",
                " 5,'ECOBANK','050'",
                " 6,'ETRANZACT POCKETMONI','700'",
                " 7,'FCMB','214'",
                " 8,'FIDELITY','070'",
                " 9,'FIRSTBANK','011'",
                " 10,'GTBANK','058'",
                " 11,'HERITAGE BANK','030'",
                " 12,'KEYSTONE BANK','082'",
                " 13,'POLARIS BANK','076'",
                " 14,'STANBIC IBTC','039'",
                " 15,'STERLING BANK','232'",
                " 16,'UBA','033'",
                " 17,'UNION BANK','032'",
                " 18,'UNITY BANK','215'",
                " 19,'WEMA BANK','035'",
                " 20,'ZENITH BANK','057'"
        };

        /**
         * Order is id, topup_value, with every value stored as quoted text. Ids follow insertion
         * order, not amount, and the last row holds a non-numeric value.
         */
        private String[] topupValues =
                {
                        " 1 ,'100' ",
                        " 2,'200' ",
                        " 3,'400' ",
                        " 4,'750' ",
                        " 5,'1500' ",
                        " 6,'500' ",
                        " 7,'1000' ",
                        " 8,'150' ",
                        " 9,'250' ",
                        " 10,'600' ",
                        " 11,'5' ",
                        " 12,'10' ",
                        " 13,'20' ",
                        " 14,'50' ",
                        " 15,'180' ",
                        " 16,'300' ",
                        " 17,'2000' ",
                        " 18,'3000' ",
                        " 19,'5000' ",
                        " 20,'6000' ",
                        " 21,'10000' ",
                        " 22,'20000' ",
                        " 23,'30000' ",
                        " 24,'35000' ",
                        " 25,'50000' ",
                        " 26,'65000' ",
                        " 27,'80000' ",
                        " 28,'100000' ",
                        " 29,'150000' ",
                        " 30,'200000' ",
                        " 31,'500000' ",
                        " 32,'OTHERS' "
                };

        /**
         * Order is id, country id, network id, the two quoted number fields, then a quoted list.
         * Inside the quotes the list is a single TEXT value, so its commas do not split the VALUES
         * list.
         */
        private String[] countrynetworkValues = {
                " 1,1,1,'4011','20220','1,2,3,4,5,18,20,32' ",
                " 2,1,2,'20220','20220','2,6,7,5,32' ",
                " 3,1,8,'38060','38060','6,7,32' ",
                " 4,1,4,'4045','4045','9,6,4,7,32' ",
                " 5,1,6,'38060','38060','2,6,7,32' ",
                " 6,1,5,'4046','4045','6,7,32' ",
                " 7,1,3,'31030','31030','1,8,6,7,32' ",
                " 8,2,1,'1401','20220','8,9,3,10,32' ",
                " 9,2,9,'1401','20220','19,21,22,24,26,32' ",
                " 10,2,10,'1401','20220','19,21,22,23,32' ",
                " 11,2,11,'1401','20220','21,22,23,25,27,28,29,32' ",
                " 12,2,3,'1401','20220','8,9,3,10,32' ",
                " 13,2,2,'1401','20220','19,21,22,24,26,32' ",
                " 14,2,7,'1401','20220','19,21,22,24,26,32' ",
                " 16,7,1,'38060','20220','11,12,13,14,1,15,16,32' ",
                " 17,7,12,'38060','20220','11,12,13,14,1,15,16,32' ",
                " 18,7,13,'38060','20220','11,12,13,14,1,15,16,32' ",
                " 19,3,14,'777','20220','25,28,29,30,31,32' ",
                " 20,3,15,'777','20220','25,28,30,32' ",
                " 21,3,16,'777','20220','22,25,28,32' ",
                " 22,4,1,'20220','20220','6,7,5,17,19,32' ",
                " 23,4,17,'20220','20220','6,7,17,32' ",
                " 24,4,18,'20220','20220','2,6,7,32' ",
                " 25,4,19,'20220','20220','2,6,7,32' ",
                " 26,5,1,'20220','20220','5,20,32' ",
                " 27,5,2,'20220','20220','7,19,32' ",
                " 28,5,3,'20220','20220','7,17,32' ",
                " 29,5,6,'20220','20220','2,6,7,5,32' ",
                " 30,6,20,'20220','20220','5,20,32' ",
                " 31,6,7,'20220','20220','7,19,32' ",
                " 32,6,21,'20220','20220','7,17,32' ",
                " 33,6,19,'20220','20220','7,32' ",
                " 34,6,22,'20220','20220','7,17,32' ",
                " 35,8,0,'20220','20220','32' ",
                " 36,1,23,'20220','20220','32' ",
                " 37,2,23,'20220','20220','32' ",
                " 38,3,23,'20220','20220','32' ",
                " 39,4,23,'20220','20220','32' ",
                " 40,5,23,'20220','20220','32' ",
                " 41,6,23,'20220','20220','32' ",
                " 42,7,23,'20220','20220','32' ",
                " 43,8,23,'20220','20220','32' "
        };

        /**
         * Six values per row, in the exact column order of the country schema, because that INSERT
         * names no columns. An apostrophe inside a name must be doubled, as in the third entry.
         */
        private String[] countryValues = {
                " 1,'NIGERIA', '234','NAIRA','NG','NGN' ",
                " 2,'GHANA', '233','CEDI','GH','GHC' " ,
                " 3,'COTE D''IVOIRE','225','CFA','CI','CFA' ",
                " 4,'SOUTH AFRICA','27','RAND','ZA','ZAR' ",
                " 5,'KENYA','254','SH','KE','SH' ",
                " 7,'UNITED KINGDOM','44','POUNDS STERLING','GB','GBP' ",
                " 8,'UNITED STATES OF AMERICA','1','US DOLLARS','US','USD' ",
                " 9,'CANADA','1','CANADIAN DOLLAR','CA','CAD' ",
                " 10,'ZIMBABWE','263','ZIM DOLLARS','ZW','ZIM' ",
                " 11,'EGYPT','20','US DOLLARS','EG','USD' ",
                " 12,'UAE','971','AED','UA','AED' ",
                " 13,'INDIA','91','RUPEES','IN','RS' ",
                " 14,'MALAWI','265','MWK','MW','MWK' ",
                " 15,'ZAMBIA','260','ZMK','ZM','ZMK' ",
                " 16,'BOTSWANA','267','BWP','BW','BWP' ",
                " 17,'MEXICO','52','MX','MX','MX' ",
                " 18,'COLOMBIA','57','COP','CO','COP' ",
                " 19,'DRC','243','DRC','CD','DRC' ",
                " 20,'CONGO BRAZZAVILLE','242','CBR','CG','CBR' ",
                " 21,'BENIN REPUBLIC','229','BNR','BJ','BNR' ",
                " 22,'GABON','241','GO','GA','GO' ",
                " 23,'MOZAMBIQUE','258','MZN','MZ','MZN' ",
                " 24,'BELGIUM','32','EURO','BE','EUR' ",
                " 25,'FRANCE','33','EURO','FR','EUR' ",
                " 26,'GERMANY','49','EURO','DE','EUR' ",
                " 27,'IRELAND','353','EURO','IE','EUR' ",
                " 28,'ITALY','39','EURO','IT','EUR' ",
                " 29,'SPAIN','34','EURO','ES','EUR' ",
                " 30,'NETHERLANDS','31','EURO','NL','EUR' ",
                " 31,'DENMARK','45','EURO','DK','EUR' ",
                " 32,'PORTUGAL','351','EURO','PT','EUR' ",
                " 33,'POLAND','48','EURO','PL','EUR' ",
                " 34,'YUGOSLAVIA','38','EURO','FY','EUR' ",
                " 35,'SWEDEN','46','EURO','SE','EUR' ",
                " 36,'ANGOLA','244','AOA','AO','AOA' ",
                " 37,'UGANDA','256','UGX','UG','UGX' "
        };
        /**
         * Order is id, zone_name, zone_code. Row 1 is a placeholder label with an empty code.
         */
        private String[] zoneValues =
                {
                        " 1,'--Select Zone--','' ",
                        " 2,'EKO','PHCNEKO' ",
                        " 3,'IKEJA','PHCNIKJ' ",
                        " 4,'VGC','PHCNVGC' ",
                        " 5,'1004','PHCN1T4' ",
                        " 6,'IBADAN','PHCNIBD' ",
                        " 7,'BENIN','PHCNBEN' ",
                        " 8,'ENUGU','PHCNENU' ",
                        " 9,'JOS','PHCNJOS' ",
                        " 10,'ABUJA','PHCNABJ' ",
                        " 11,'KANO','PHCNKAN' ",
                        " 12,'KADUNA','PHCNKAD' ",
                        " 13,'YOLA','PHCNYOL' ",
                        " 14,'PORTHARCOURT','PHCNPHC' "
                };

        /**
         * Order is id, type, code, name. The name may be NULL, and codes repeat across rows
         * because the schema puts no UNIQUE constraint on them.
         */
        private String[] messegetokenValues =
                {
                        " 1,'TOPUP','V','topup' ",
                        " 2,'BILL','BILL',NULL ",
                        " 3,'BANKING_BALANCE','B','checkBalance' ",
                        " 4,'BANKING_LAST5','L','last5Trans' ",
                        " 5,'BANKING_TRANSFER_CARD_MOBILE','T','fundTransferCardMobile' ",
                        " 6,'BANKING_TRANSFER_ANYMOBILE','MT','fundTransferAnyMobile' ",
                        " 7,'BANKING_TRANSFER_OTHER_CARDS','TX','fundTransferOtherCard' ",
                        " 8,'BANKING_TRANSFER_BANKACCOUNT','TA','fundTransferBankAccount' ",
                        " 9,'BANKING_INTLFUNDSTRANSFER','L',NULL ",
                        " 10,'BANKING_CASH_IN','CIN',NULL ",
                        " 11,'BANKING_CASH_OUT','CSH',NULL ",
                        " 12,'BANKING_CASH_UOUT','COUT',NULL ",
                        " 13,'BANKING_AUTHPAYMENTS','TA','authPayment' ",
                        " 14,'VERIFY_ACCOUNT','VA',NULL ",
                        " 15,'ATM_LOC','ATML',NULL ",
                        " 16,'BRANCH_LOC','BRANL',NULL ",
                        " 17,'REQUEST_CHEQUE_BOOK','RCB','reqChequeBook' ",
                        " 18,'STOP_CHEQUE_BOOK','SCB','stopCheque' ",
                        " 19,'REQUEST_BANK_DRAFT','RBD','reqBankDraft' ",
                        " 20,'RESEND_CARD','RSC',NULL ",
                        " 21,'BANKING_TRANSFER_EREMIT_CARD_MOBILE','FT','eremitCardMobile' ",
                        " 22,'BANKING_TRANSFER_EREMIT_ANYMOBILE','FMT','eremitAnyMobile' ",
                        " 23,'BANKING_TRANSFER_EREMIT_OTHER_CARDS','FTX','eremitOtherCard' ",
                        " 24,'BANKING_TRANSFER_EREMIT_BANKACCOUNT','FTA','eremitBankAccount' ",
                        " 25,'CARDLESS_CASH','CC','cardlessCash' ",
                        " 26,'CANCEL_TRANSACTION','CCT','cancelTrans' ",
                        " 27,'BILLPAY_UTILITIES','BILL','utilitiesBill' ",
                        " 28,'BILLPAY_POSTPAID','BILL','postPaid' ",
                        " 29,'BILLPAY_PAYMERCHANT','P','payMerchant' ",
                        " 30,'BILLPAY_CHECKBILL','CBILL','checkBill' ",
                        " 31,'PAY_DSTV','DSTV','payDSTV' ",
                        " 32,'PAY_TRENDTV','TRENDTV','payTRENDTV' ",
                        " 33,'PAY_GOTV','GOTV','payGOTV' ",
                        " 34,'PAY_MYTV','MYTV','payMYTV' ",
                        " 35,'PAY_STARTIMES','STARTIMES','paySTARTIMES' ",
                        " 36,'SERVICES_CHANGEPIN','CP','changePIN' ",
                        " 37,'SERVICES_CHANGEPASSWORD','CW','changePwd' ",
                        " 38,'SERVICES_CHANGEACCOUNT','MA',NULL ",
                        " 39,'SERVICES_ACTIVATION','ACT',NULL ",
                        " 40,'SERVICES_CHANGESETUP','CHS','changeSetup' ",
                        " 41,'SERVICES_AUTHDEBIT','AUTH',NULL ",
                        " 42,'SERVICES_DEBITALERT','DA','debitAlert' ",
                        " 43,'SERVICES_CREDITALERT','CA','creditAlert' ",
                        " 44,'SERVICES_WEBLOGIN','LOGIN',NULL ",
                        " 45,'SERVICES_WEBPAY','WEB',NULL ",
                        " 46,'SERVICES_ADDCARD','AD','addCard' ",
                        " 47,'SERVICES_DELETECARD','DC','deleteCard' ",
                        " 48,'SERVICES_ATMACCESSKEYGEN','ATK',NULL ",
                        " 49,'SERVICES_ESA_WEB','EWEB',NULL ",
                        " 50,'SERVICES_ESA_ATM','EAT',NULL ",
                        " 51,'HELP','HELP','help' ",
                        " 52,'BANKING_REQUESTCODES','EK',NULL ",
                        " 53,'REQUEST_BILLALIAS','RBA','reqBillAlias' ",
                        " 54,'SERVICES_HOTLISTCARD','HOT','hotListCard' ",
                        " 55,'SERVICES_DOWNLOAD_UPDATE','D','dwnldUpdate' ",
                        " 56,'SECURITY_ADD_DEVICE','ADS','addDevice' ",
                        " 57,'SECURITY_DELETE_DEVICE','DDS','deleteDevice' ",
                        " 58,'SUBSCRIPTION','MSUB','registerUser' ",
                        " 59,'BILLPAY_PAYINSURANCE','BILL','payInsurance' ",
                        " 60,'BILLPAY_WAKANOW','BILL','wakanow' ",
                        " 61,'BILLPAY_PHCN','BILL','phcn' ",
                        " 62,'SEND_MONEY_MMONEYACCOUNT','T','sendMoneyToPocketmoni' ",
                        " 63,'SEND_MONEY_CARD_MOBILE','T','sendMoneyToCardMobile' ",
                        " 64,'SEND_MONEY_ANYMOBILE','MT','sendMoneyToAnyMobile' ",
                        " 65,'SEND_MONEY_BANKACCOUNT','TA','sendMoneyToBankAccount' ",
                        " 66,'SEND_MONEY_OTHER_CARDS','TX','sendMoneyToOtherCard' ",
                        " 67,'TRANSFER_TO_POCKETMONI','CFUND','transferToPocketmoni' ",
                        " 68,'CASH_WITHDRAWAL','MT','cashWithdrawal' ",
                        " 69,'CARD_ACTIVATE','VET','activate' ",
                        " 70,'ADD_ACCOUNT','ACCAD','addAccount' ",
                        " 71,'DELETE_ACCOUNT','ACCDC','deleteAccount' ",
                        " 72,'REGISTRATION','ACCSYNC','register' ",
                        " 73,'PAY CABLE TV','BILL','payCableTv' ",
                        " 74,'VERIFY','QUERY','verifyQuery' ",
                        " 75,'REGISTRATION','ACCSYNCP','registerPIN' "

                };

        /**
         * Order is id, question, answer. Any apostrophe in the text must be doubled, or the INSERT
         * built from it fails to parse.
         */
        String[] FAQ_value = {
                " 1,'What is AMFBMobile?','AMFBMobile is a service designed to make banking easier and more convenient for you. It basically places your bank in your phone.' ",
                " 2,'What are the benefits of AMFBMobile?','It allows you check your account balance on the Go, Purchase airtime (Airtel, Etisalat, Glo, MTN), Pay bills (DStv, PHCN, e.t.c), Transfer money \ufffd to AMFB Bank, other bank accounts and so much more.' ",
                " 3,'Where can I download and register for the service?','For smartphone users (Blackberry OS 10, Andriod, Iphones), you can download the application from the application store of your smartphone; BlackBerry App World for Blackberry OS 10 phones, iTunes Store for iPhones & Google Play Store for Android phones. You can download the application as far as your phone has an active and reliable GPRS (3G, 4G, H or H+) service or Wi-Fi connection. If it does not, you can access the platform via Unstructured Supplementary Service Data (USSD) by dialing *000*000#' ",
                " 4,'Who can use the AMFBMobile Service?','AB Microfinance Mobile banking service is available to every AMFB customer with a phone.' ",
                " 5,'Will I be charged for transferring money into another AMFB account?','No, transferring money within AMFB is FREE, while there shall be a processing charge for transfers to accounts in other banks.' ",
                " 6,'What happens if my phone/SIM is lost, stolen or damaged?','Your money is safe. Your Account PIN protects your AMFBMobile account. All you need to do is to contact us for support.' ",
                " 7,'Whom do I contact for support?','Contact our Center on this number: 09000000000' "
        };

        /**
         * Passes the file name, a null cursor factory (the default) and the version that decides
         * whether onUpgrade runs.
         */
        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            for (String s : TABLE_SCHEMAS) {
                // For example, the entry "zone (zone_id ...)" becomes "CREATE TABLE IF NOT EXISTS
                // zone (zone_id ...)".
                db.execSQL("CREATE TABLE IF NOT EXISTS " + s);
            }
            String sql = "";

            for (String data : countryValues) {
                // No column list is given, so each entry must supply every country column in
                // schema order.
                sql = "INSERT INTO country  VALUES (" + data + ")";
                db.execSQL(sql);
            }

            for (String data : networkValues) {
                // Ids are given explicitly even on AUTOINCREMENT keys, so other tables can refer
                // to these fixed numbers. A repeated id makes the INSERT throw.
                sql = "INSERT INTO network (network_id , network_name , network_code ) VALUES (" + data + ")";
                db.execSQL(sql);
            }

            for (String data : accountValues) {
                sql = "INSERT INTO account (account_id, account_type, account_code) VALUES (" + data + ")";
                db.execSQL(sql);
            }
            for (String data : bankValues) {
                sql = "INSERT INTO bank (bank_id, bank_name,bank_code)VALUES (" + data + ")";
                db.execSQL(sql);
            }
            for (String data : topupValues) {
                sql = "INSERT INTO topup (topup_id ,topup_value )VALUES (" + data + ")";
                db.execSQL(sql);
            }
            for (String data : countrynetworkValues) {
                sql = "INSERT INTO country_network (country_network_id,country_network_country_id , country_network_network_id ,country_network_num , country_network_num_othertranx , country_network_topup_iD) VALUES (" + data + ")";
                db.execSQL(sql);
            }
            for (String data : messegetokenValues) {
                sql = "INSERT INTO messege_token (messege_token_id ,messege_token_type  ,messege_token_code , messege_token_name )VALUES (" + data + ")";
                db.execSQL(sql);
            }
            for (String data : zoneValues) {
                sql = "INSERT INTO zone(zone_id, zone_name, zone_code) VALUES (" + data + ")";
                db.execSQL(sql);
            }
            // FAQ is kept on upgrade, so rows already there are left as they are.
            for (String data : FAQ_value) {
                // Rows whose id already exists are skipped, so editing an existing question or
                // answer here does not change rows already stored; only new ids are added.
                sql = "INSERT OR IGNORE INTO FAQ (id, question, answer) VALUES (" + data + ")";
                db.execSQL(sql);
            }
        }


        /**
         * Both version arguments are ignored, so every older version takes the same path.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            Log.d("RaldeZo", "upgrading database :"
                    + DATABASE_NAME);
            // user data tables are kept; the seeded ones are dropped and rebuilt
            for (String s : TABLE_SCHEMAS) {
                System.out.println(TABLE_SCHEMAS[9]);
                // Position-based keep list: card, fbl, memorable_word, phone_setup, inbox,
                // pbbenificiary, FAQ and ftbenificiary stay, while account, bank, country, topup,
                // network, country_network, messege_token and zone are dropped. The match compares
                // whole schema strings, so it depends on these positions pointing at the intended
                // entries.
                if (!s.equalsIgnoreCase(TABLE_SCHEMAS[2]) &&
                        !s.equalsIgnoreCase(TABLE_SCHEMAS[7]) &&
                        !s.equalsIgnoreCase(TABLE_SCHEMAS[8]) &&
                        !s.equalsIgnoreCase(TABLE_SCHEMAS[10]) &&
                        !s.equalsIgnoreCase(TABLE_SCHEMAS[12]) &&
                        !s.equalsIgnoreCase(TABLE_SCHEMAS[13]) &&
                        !s.equalsIgnoreCase(TABLE_SCHEMAS[14]) &&
                        !s.equalsIgnoreCase(TABLE_SCHEMAS[15]))
                    db.execSQL("DROP TABLE IF EXISTS "
                            + s.substring(0, s.indexOf(" ")));
            }
            // Recreates and reseeds only the dropped tables. Kept tables already exist, so CREATE
            // TABLE IF NOT EXISTS skips them and their rows remain.
            onCreate(db);
        }
    }

}
