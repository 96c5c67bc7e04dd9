/*
 * Keeps a table of EngineConfig rows in the app's content provider, keyed by the three values
 * cmdId, cardNum and bankID. saveConfigs optionally wipes the table, reads the keys already
 * stored, then for each config queues an update when its key matches a stored row and an insert
 * otherwise, and applies them in one batch stamped with a single modify_time. getConfigs reads
 * every row back into EngineConfig objects, and clearConfigs deletes them all. All three methods
 * are synchronized on the class, so within one process a read never runs in the middle of a save.
 */
package com.alnevio.u51.data.db.engine;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.alnevio.u51.data.db.bankimport.BankImportAll;
import com.alnevio.u51.data.model.ebank.EngineConfig;

import java.util.ArrayList;
import java.util.List;

public final class EngineConfigStore {

    /**
     * Removes every row of the table; a null context does nothing.
     */
    public synchronized static void clearConfigs(Context context) {
        if (context == null) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.delete(BankImportAll.contentUri, null, null);
    }

    /**
     * With reset true the table is emptied first, so the key lookup below finds nothing and every
     * config becomes an insert. Nothing is done, not even the reset, for a null context or a null
     * or empty list.
     */
    public synchronized static void saveConfigs(Context context, List<EngineConfig> configs,
                                                boolean reset) {
        if (context == null || configs == null || configs.size() == 0) {
            return;
        }

        final ContentResolver contentResolver = context.getContentResolver();

        if (reset) {
            contentResolver.delete(BankImportAll.contentUri, null, null);
        }

        // keys (cmdId, cardNum, bankID) of the rows already stored
        List<String[]> ids = null;
        // The whole table is scanned for keys, with no selection.
        Cursor cursor = contentResolver.query(BankImportAll.contentUri, new String[]{
                "cmdId",
                "cardNum",
                "bankID",
        }, null, null, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ids = new ArrayList<>();

                    do {
                        String[] strid = new String[3];
                        // Each key is kept as three strings so it can be compared with the
                        // config's values turned into text; for example cmdId 4, card "1234" and
                        // bankID 2 become {"4", "1234", "2"}.
                        strid[0] = cursor.getInt(cursor.getColumnIndex("cmdId")) + "";
                        strid[1] = cursor.getString(cursor.getColumnIndex("cardNum"))
                                + "";
                        strid[2] = cursor.getInt(cursor.getColumnIndex("bankID")) + "";
                        ids.add(strid);
                    } while (cursor.moveToNext());

                }

            }
        } catch (Exception e) {
            // If reading fails, the error is printed and the keys gathered before it are used, so
            // later configs may fall back to inserts.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        ContentProviderOperation.Builder builder = null;

        // One timestamp, in milliseconds, is shared by every row written in this call.
        long lastTime = System.currentTimeMillis();

        for (EngineConfig config : configs) {
            ContentValues values = new ContentValues();
            values.put("bankID", config.getBankId());
            values.put("accountId", config.getAccountId());
            values.put("cmdId", config.getCmdId());
            values.put("model", config.getModel());
            values.put("type", config.getType());
            values.put("state", config.getState());
            values.put("rate", config.getRate());
            values.put("verifyShow", config.getVerifyShow());
            values.put("verifyType", config.getVerifyType());
            // The add, modify and delete values are stored under the column names adds, modifys
            // and deletes.
            values.put("adds", config.getAdd());
            values.put("modifys", config.getModify());
            values.put("deletes", config.getDelete());
            values.put("complete", config.getComplete());
            values.put("bankToken", config.getBankToken());
            values.put("msg", config.getMsg());
            values.put("trueName", config.getTrueName());
            values.put("verifyUrl", config.getVerifyUrl());
            values.put("bankName", config.getBankName());
            values.put("cardNum", config.getCardNum());
            values.put("result", config.getResult());
            values.put("result_list", config.getResultList());
            values.put("modify_time", lastTime);

            boolean isExists = false;
            // When no key was read, ids stays null and the config goes straight to an insert.
            if (ids != null && ids.size() > 0) {
                for (String[] strs : ids) {
                    if (strs != null && strs.length > 2) {
                        // A null card number is compared as the text "null", the same way a
                        // stored null card number was read above.
                        if (strs[0].equals(config.getCmdId() + "") && strs[1].equals(config.getCardNum() + "")
                                && strs[2].equals(config.getBankId() + "")) {
                            isExists = true;
                            break;
                        }
                    }
                }
            }

            // Example: stored key {"4", "null", "2"} matches a config with cmdId 4, no card number
            // and bankId 2, so that row is updated rather than a second one inserted.
            if (isExists) {
                // The selection uses the same three keys as text, matching how they were compared
                // above. A null card number is selected with "is null".
                builder = ContentProviderOperation.newUpdate(BankImportAll.contentUri)
                        .withValues(values);
                if (config.getCardNum() == null) {
                    builder.withSelection("cmdId = ? and cardNum is null and bankID = ? ",
                            new String[]{config.getCmdId() + "", config.getBankId() + ""});
                } else {
                    builder.withSelection(
                            "cmdId = ? and cardNum = ? and bankID = ? ",
                            new String[]{
                                    config.getCmdId() + "",
                                    config.getCardNum() + "",
                                    config.getBankId() + ""
                            });
                }
            } else {
                builder = ContentProviderOperation.newInsert(BankImportAll.contentUri)
                        .withValues(values);
            }

            operations.add(builder.build());
        }

        try {
            // All updates and inserts go in one batch in list order; RemoteException and
            // OperationApplicationException are printed and not passed to the caller.
            contentResolver.applyBatch("com.alnevio.u51", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns every stored row as an EngineConfig, or null when the context is null, the table is
     * empty, or reading fails before the first row.
     */
    public synchronized static List<EngineConfig> getConfigs(Context context) {
        if (context == null) {
            return null;
        }

        ContentResolver contentResolver = context.getContentResolver();

        List<EngineConfig> configs = null;
        Cursor cursor = contentResolver.query(BankImportAll.contentUri, null, null, null, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    configs = new ArrayList<>();
                    do {
                        EngineConfig config = new EngineConfig();
                        config.setBankId(cursor.getInt(cursor.getColumnIndex("bankID")));
                        config.setAccountId(cursor.getInt(cursor.getColumnIndex("accountId")));
                        config.setCmdId(cursor.getInt(cursor.getColumnIndex("cmdId")));
                        config.setModel(cursor.getInt(cursor.getColumnIndex("model")));
                        config.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        config.setState(cursor.getInt(cursor.getColumnIndex("state")));
                        config.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
                        config.setVerifyShow(cursor.getInt(cursor.getColumnIndex("verifyShow")));
                        config.setVerifyType(cursor.getInt(cursor.getColumnIndex("verifyType")));
                        config.setAdd(cursor.getInt(cursor.getColumnIndex("adds")));
                        config.setModify(cursor.getInt(cursor.getColumnIndex("modifys")));
                        config.setDelete(cursor.getInt(cursor.getColumnIndex("deletes")));
                        config.setComplete(cursor.getInt(cursor.getColumnIndex("complete")));
                        config.setBankToken(cursor.getString(cursor.getColumnIndex("bankToken")));
                        config.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                        config.setTrueName(cursor.getString(cursor.getColumnIndex("trueName")));
                        config.setVerifyUrl(cursor.getString(cursor.getColumnIndex("verifyUrl")));
                        config.setBankName(cursor.getString(cursor.getColumnIndex("bankName")));
                        config.setCardNum(cursor.getString(cursor.getColumnIndex("cardNum")));
                        config.setResult(cursor.getString(cursor.getColumnIndex("result")));
                        config.setResultList(cursor.getString(cursor.getColumnIndex("result_list")));
                        // The modify_time stamped by saveConfigs comes back as text in extraInfo.
                        config.setExtraInfo(cursor.getString(cursor.getColumnIndex("modify_time")));

                        configs.add(config);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // An error while reading is printed, and the configs read before it are still
            // returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return configs;
    }

}
