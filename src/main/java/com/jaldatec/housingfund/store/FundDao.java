/*
 * Reads and writes housing-fund accounts, their transaction records and the city list in the local
 * SQLite database. It moves data between those tables and the in-memory HousingAccount,
 * AccountInfo, City, AppState and WebManager objects. The constructor opens one writable
 * connection, and every method uses it until close. Sensitive account fields go through GatewayApi
 * encryption on save and decryption on load, and the args column holds the account token as JSON.
 * Nearly every method catches and prints its own exceptions, so callers see a failure only as
 * missing data or an unchanged database.
 */
package com.jaldatec.housingfund.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaldatec.housingfund.account.AccountInfo;
import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.City;
import com.jaldatec.housingfund.account.HousingAccount;
import com.jaldatec.housingfund.account.TransactionRecord;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.bridge.GatewayApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class FundDao {
    private DatabaseHelper helper;

    private SQLiteDatabase db;

    public FundDao(Context context) {
        // getWritableDatabase is where DatabaseHelper creates or upgrades the schema, so that
        // happens as soon as the DAO is constructed.
        this.helper = new DatabaseHelper(context);
        this.db = this.helper.getWritableDatabase();
        // Stops SQLite from waiting for each write to reach disk, which makes writes faster but
        // gives weaker durability if the device crashes.
        this.db.execSQL("PRAGMA synchronous = OFF;");
    }

    /**
     * Builds a HousingAccount from the cursor's current gjjinfo row. The ID and name columns hold
     * encrypted text and are decrypted here. The surname column is read into the phone field,
     * matching saveGjjInfo, which writes getPhone there. Any exception stops the filling partway
     * and returns the account with only the fields set so far, never null.
     */
    private static HousingAccount readGjjInfo(Cursor cursor) {
        HousingAccount housingAccount = null;
        try {
            housingAccount = new HousingAccount();
            housingAccount.setRecordTime(cursor.getString(cursor
                    .getColumnIndex("record_date")));
            housingAccount.setSurnameId(cursor.getString(cursor
                    .getColumnIndex("sid")));
            housingAccount.setCompany(cursor.getString(cursor
                    .getColumnIndex("company")));
            // refresh_time is declared VARCHAR but read as a long, the same value saveGjjInfo
            // wrote with Long.valueOf.
            housingAccount.setRefreshTime(cursor.getLong(cursor
                    .getColumnIndex("refresh_time")));
            housingAccount.setBalance(cursor.getString(cursor
                    .getColumnIndex("balance")));
            housingAccount.setBase(cursor.getString(cursor
                    .getColumnIndex("base")));
            housingAccount.setIdNum(GatewayApi.decryptString(cursor
                    .getString(cursor.getColumnIndex("ID"))));
            housingAccount.setCustomerId(cursor.getString(cursor
                    .getColumnIndex("customer_id")));
            housingAccount.setPhone(cursor.getString(cursor
                    .getColumnIndex("surname")));
            housingAccount.setRealName(GatewayApi.decryptString(cursor
                    .getString(cursor.getColumnIndex("name"))));
            housingAccount.setState(cursor.getString(cursor
                    .getColumnIndex("state")));
            // location_cid is the key into AppState.cityMap, so the city is null unless that map
            // already holds this id.
            int t = cursor.getInt(cursor.getColumnIndex("location_cid"));
            housingAccount.setCity(AppState.cityMap.get(Integer
                    .valueOf(t)));
            // checkcode holds the account status integer.
            housingAccount.setStatus(cursor.getInt(cursor
                    .getColumnIndex("checkcode")));
            String args = cursor.getString(cursor.getColumnIndex("args"));
            // An empty value, or the literal text null, leaves the token unset.
            if ((args != null) && (args.length() > 0)
                    && (!args.contentEquals("null"))) {
                // Malformed JSON throws here and is caught below, so the account comes back
                // without a token.
                JSONObject jsonObject = new JSONObject(args);
                // 解密一些可能存在的加密字段
                GatewayApi.decryptSensitiveFields(jsonObject);

                AccountInfo accountInfo = new AccountInfo();
                accountInfo.fromJson(jsonObject);
                housingAccount.setToken(accountInfo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return housingAccount;
    }

    /**
     * Linear scan comparing without regard to case. It does not stop at a match, so it always
     * walks the whole list. For example, 2015 in the list 2016, 2015 gives true.
     */
    private static boolean containsIgnoreCase(List<String> list, String str) {
        boolean result = false;
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if (str.compareToIgnoreCase(s) == 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Closes the shared connection, so no other method of this instance can work after this.
     */
    public final void close() {
        this.db.close();
    }

    /**
     * Inserts the account's records that are not stored yet, matched on record_id together with
     * sid, all in one transaction. Existing rows are never updated, so a stored record keeps its
     * first-saved values. If any step throws, the finally block ends the transaction without
     * marking it successful, and every insert from this call is rolled back.
     */
    public final void saveRecords(HousingAccount housingAccount) {
        try {
            ArrayList<TransactionRecord> records = housingAccount.records;
            this.db.beginTransaction();
            try {
            for (int i = 0; i < records.size(); i++) {
                TransactionRecord record = records.get(i);
                // The existence query runs once per record, so saving n records costs n lookups
                // plus one insert for each new record.
                Cursor cursor = this.db.rawQuery(
                        "select * from record where record_id=? and sid=?",
                        new String[] { record.getId().toString(),
                                record.getSurnameSid() });
                try {
                // A row with this id and sid exists already, so nothing is written.
                if (cursor.moveToFirst()) {
                    cursor.close();
                } else {
                    this.db.execSQL(
                            "INSERT INTO record(record_id,sid,order_id,record_date,op_type,record_month,amount,balance,company) VALUES(?,?,?,?,?,?,?,?,?)",
                            new Object[] { record.getId(),
                                    record.getSurnameSid(),
                                    record.getOrderId(),
                                    record.getRecordDate(),
                                    record.getOpType(),
                                    record.getRecordMonth(),
                                    record.getAmount(),
                                    record.getBalance(), record.getCompany() });
                    cursor.close();
                }
                } finally {
                    cursor.close();
                }
            }
            // Reached only when every record was handled without an exception.
            this.db.setTransactionSuccessful();
            } finally {
            this.db.endTransaction();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the in-memory records with the stored ones for this sid whose record_date starts
     * with year, ordered newest first by order_id, then date, then id. The list is cleared before
     * the query, so if the query fails the list stays empty.
     */
    public final void loadRecords(HousingAccount housingAccount, String year) {
        try {
            housingAccount.records.clear();
            // For example, year 2015 gives the LIKE pattern 2015%, which matches any record_date
            // beginning with 2015.
            String y = year + "%";
            Cursor cursor = this.db
                    .rawQuery(
                            "select * from record where record_date like ? and sid=? order by order_id desc,record_date desc,record_id desc",
                            new String[] { y, housingAccount.getSurnameId() });
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TransactionRecord record = new TransactionRecord();
                    record.setOrderId(cursor.getString(cursor
                            .getColumnIndex("order_id")));
                    record.setSurnameSid(cursor.getString(cursor
                            .getColumnIndex("sid")));
                    record.setRecordMonth(cursor.getString(cursor
                            .getColumnIndex("record_month")));
                    record.setRecordDate(cursor.getString(cursor
                            .getColumnIndex("record_date")));
                    record.setAmount(cursor.getString(cursor
                            .getColumnIndex("amount")));
                    record.setBalance(cursor.getString(cursor
                            .getColumnIndex("balance")));
                    record.setCompany(cursor.getString(cursor
                            .getColumnIndex("company")));
                    record.setOpType(cursor.getString(cursor
                            .getColumnIndex("op_type")));
                    // record_id goes back into the Integer id that saveRecords used for its
                    // duplicate check.
                    record.setId(Integer.valueOf(cursor.getInt(cursor
                            .getColumnIndex("record_id"))));
                    housingAccount.records.add(record);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes only the account row. Its transaction records stay until deleteRecords is called
     * with the same sid.
     */
    public final void deleteGjjInfo(String surnameId) {
        try {
            this.db.execSQL("delete from gjjinfo where sid=?",
                    new Object[] { surnameId });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes every city in AppState.cityMap to the location table in one transaction, updating the
     * row with the same location_cid or inserting a new one. Column names do not match City
     * fields: pinyin holds the code, pinyinspace the region, region the province, and detail is 1
     * for an other-area city and 0 otherwise. loadLocations reads them back with the same mapping.
     */
    public final void saveLocations() {
        try {
            HashMap<Integer, City> hashMap = AppState.cityMap;
            Iterator<Integer> it = hashMap.keySet().iterator();
            this.db.beginTransaction();
            try {
            while (it.hasNext()) {
                Integer key = it.next();
                City city = hashMap.get(key);
                Cursor cursor = this.db
                        .rawQuery(
                                "select * from location where location_cid=?",
                                new String[] { new StringBuilder(String
                                        .valueOf(city.getId()))
                                        .toString() });
                try {
                // A city already stored under this id is overwritten with the in-memory values.
                if (cursor.moveToFirst()) {
                    this.db.execSQL(
                            "update location set location=?,detail=?,pinyin=?,pinyinspace=?,region=? where location_cid=?",
                            new Object[] { city.getName(),
                                    Integer.valueOf(city.isOtherArea() ? 1 : 0),
                                    city.getCode(), city.getRegion(),
                                    city.getProvince(), Integer.valueOf(city.getId()) });
                    cursor.close();
                } else {
                    this.db.execSQL(
                            "INSERT INTO location(location_cid,location,detail,pinyin,pinyinspace,region) VALUES(?,?,?,?,?,?)",
                            new Object[] { Integer.valueOf(city.getId()),
                                    city.getName(),
                                    Integer.valueOf(city.isOtherArea() ? 1 : 0),
                                    city.getCode(), city.getRegion(),
                                    city.getProvince() });
                    cursor.close();
                }
                } finally {
                    cursor.close();
                }
            }
            // Any exception skips this line, so endTransaction rolls back every city written in
            // this pass.
            this.db.setTransactionSuccessful();
            } finally {
            this.db.endTransaction();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Upserts the account's gjjinfo row by sid: it updates when a row exists and inserts
     * otherwise. ID and name are encrypted through GatewayApi, and passport is set to WebManager's
     * current url, which loadByPassport and removeAccount later match on. There is no transaction;
     * an exception is printed and the single statement either ran or did not.
     */
    public final void saveGjjInfo(HousingAccount housingAccount) {
        try {
            // args stays null when there is no token, and readGjjInfo then restores none.
            String args = null;
            if ((housingAccount.getToken() != null)
                    && (housingAccount.getToken().toJson() != null)) {
                args = GatewayApi.encryptSensitiveFields(
                        housingAccount.getToken().toJson()).toString();
            }
            // The cursor is used only to test whether a row exists for this sid.
            Cursor cursor = this.db.rawQuery(
                    "select * from gjjinfo where sid=?",
                    new String[] { housingAccount.getSurnameId() });
            if (cursor.moveToFirst()) {
                this.db.execSQL(
                        "update gjjinfo set surname=?,ID=?,name=?,customer_id=?,location_cid=?,base=?,balance=?,company=?,record_date=?,refresh_time=?,state=?,args=?,passport=?,checkcode=? where sid=?",
                        new Object[] {
                                housingAccount.getPhone(),
                                GatewayApi.encryptString(housingAccount
                                        .getIdNum()),
                                GatewayApi.encryptString(housingAccount
                                        .getRealName()),
                                housingAccount.getCustomerId(),
                                Integer.valueOf(housingAccount.getCity()
                                        .getId()), housingAccount.getBase(),
                                housingAccount.getBalance(),
                                housingAccount.getCompany(),
                                housingAccount.getRecordTime(),
                                Long.valueOf(housingAccount.getRefreshTime()),
                                housingAccount.getState(), args,
                                WebManager.getInstance().url,
                                Integer.valueOf(housingAccount.getStatus()),
                                housingAccount.getSurnameId() });
            } else {
                // Parameter order differs between the update and the insert, so each array must
                // follow its own column list.
                this.db.execSQL(
                        "INSERT INTO gjjinfo(sid,surname,ID,name,location_cid,base,balance,company,record_date,customer_id,refresh_time,state,passport,args,checkcode) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[] {
                                housingAccount.getSurnameId(),
                                housingAccount.getPhone(),
                                GatewayApi.encryptString(housingAccount
                                        .getIdNum()),
                                GatewayApi.encryptString(housingAccount
                                        .getRealName()),
                                Integer.valueOf(housingAccount.getCity()
                                        .getId()), housingAccount.getBase(),
                                housingAccount.getBalance(),
                                housingAccount.getCompany(),
                                housingAccount.getRecordTime(),
                                housingAccount.getCustomerId(),
                                Long.valueOf(housingAccount.getRefreshTime()),
                                housingAccount.getState(),
                                WebManager.getInstance().url, args,
                                Integer.valueOf(housingAccount.getStatus()) });
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Stores the account and its records. */
    public final void addAccount(HousingAccount housingAccount) {
        // The account row is written before the records. The two writes are separate, so a failure
        // in one does not undo the other.
        saveGjjInfo(housingAccount);
        saveRecords(housingAccount);
    }

    /** Drops every account stored for a passport. */
    public final void removeAccount(String passport) {
        try {
            // Only gjjinfo rows go; record rows for those sids stay until deleteRecords is called
            // for each one.
            this.db.execSQL("delete from gjjinfo where passport=?",
                    new Object[] { passport });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void deleteRecords(String surnameId) {
        try {
            // Leaves the gjjinfo row in place; deleteGjjInfo removes that row.
            this.db.execSQL("delete from record where sid=?",
                    new Object[] { surnameId });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the account for sid, or null when no row exists or the query throws. Only the first
     * matching row is read.
     */
    public final HousingAccount loadGjjInfo(String surnameId) {
        Cursor cursor;
        HousingAccount housingAccount = null;
        try {
            cursor = this.db.rawQuery("select * from gjjinfo where sid=?",
                    new String[] { surnameId });
            if (cursor.moveToFirst()) {
                housingAccount = readGjjInfo(cursor);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return housingAccount;
    }

    /**
     * Rebuilds AppState.cityMap from the location table, keyed by location_cid. The map is cleared
     * before the query, so a failure leaves it empty, and readGjjInfo resolves cities from this
     * map.
     */
    public final void loadLocations() {
        try {
            AppState.cityMap.clear();
            Cursor cursor = this.db.query("location", null, null, null, null,
                    null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    City city = new City();
                    city.setId(cursor.getInt(cursor
                            .getColumnIndex("location_cid")));
                    city.setName(cursor.getString(cursor
                            .getColumnIndex("location")));
                    city.setCode(cursor.getString(cursor
                            .getColumnIndex("pinyin")));
                    city.setRegion(cursor.getString(cursor
                            .getColumnIndex("pinyinspace")));
                    // A detail value of 1 marks an other-area city, matching what saveLocations
                    // writes.
                    city.setOtherArea(cursor.getInt(cursor
                            .getColumnIndex("detail")) == 1);
                    city.setProvince(cursor.getString(cursor
                            .getColumnIndex("region")));
                    AppState.cityMap.put(Integer.valueOf(city.getId()), city);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Refills WebManager's balances map with the accounts saved under passport, keyed by sid. A
     * row is skipped when an account already in the map has the same city id and the same ID
     * number, ignoring case. So when two rows differ only in sid, the one the cursor returns first
     * wins. The map is cleared first, so rows are compared only with what this loop has added.
     */
    public final void loadByPassport(String passport) {
        try {
            WebManager.getInstance().balances.clear();
            Cursor cursor = this.db.rawQuery(
                    "select * from gjjinfo where passport=?",
                    new String[] { passport });
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    HousingAccount housingAccount = readGjjInfo(cursor);

                    Iterator<Map.Entry<String, HousingAccount>> it = WebManager
                            .getInstance().balances.entrySet().iterator();
                    boolean contains = false;
                    while (it.hasNext()) {
                        Map.Entry<String, HousingAccount> entry = it
                                .next();
                        HousingAccount account = entry
                                .getValue();
                        // An account with no city resolved throws here, and the catch below ends
                        // the whole load with whatever was added so far.
                        if (account.getCity().getId() == housingAccount
                                .getCity().getId()
                                && account.getIdNum().equalsIgnoreCase(
                                        housingAccount.getIdNum())) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        WebManager.getInstance().balances.put(
                                housingAccount.getSurnameId(), housingAccount);
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists the distinct four-character year prefixes of the account's record dates. For example,
     * dates starting 2016, 2015 and 2015 give 2016 and 2015. years stays null when there are no
     * records.
     */
    public final List<String> loadRecordYears(String surnameId) {
        List<String> years = null;
        try {
            Cursor cursor = this.db
                    .rawQuery(
                            "select * from record where sid=? order by record_date desc",
                            new String[] { surnameId });
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (years == null) {
                        years = new ArrayList<String>();
                    }
                    // A record_date shorter than four characters makes substring throw, which ends
                    // the scan and keeps only the years found so far.
                    String year = cursor.getString(
                            cursor.getColumnIndex("record_date")).substring(0,
                            4);
                    if (!containsIgnoreCase(years, year)) {
                        years.add(year);
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Ordering is left to CommonUtils, which receives null when no record was found.
        return CommonUtils.sortListDescending(years);
    }
}
