/*
 * Keeps a user's bank account configuration rows in the content provider at
 * UserBankAccountContract.CONTENT_URI, mapping BankAccountConfig fields onto columns whose names
 * differ from the getters: getLineId goes to bank_id, getBankId to account_id, getCardType to
 * login_model, getAddCount to login_type and getVerifyState to cmd_id. The token, the SMS code and
 * the bank name go through DesCipher.encrypt on the way in and DesCipher.decrypt on the way out,
 * so the write path and both read paths must keep the same column-to-field pairing. saveAll reads
 * the user's existing identity keys first and then sends one batch of updates and inserts. Every
 * public method is static synchronized on the class, so calls from this process never interleave.
 */
package com.alnevio.u51.data.db.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.alnevio.u51.data.db.schema.UserBankAccountContract;
import com.alnevio.u51.data.model.ebank.BankAccountConfig;
import com.alnevio.u51.util.DesCipher;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BankAccountConfigStore {
    /**
     * Builds the full row for one config under the given user id. If a getter or encrypt throws,
     * the trace is printed and the partly filled values are still returned, so the columns after
     * the failing step are simply absent from the insert or update.
     */
    private static ContentValues toContentValues(BankAccountConfig bank,
            String userId) {
        ContentValues values = new ContentValues();
        try {
            values.put("user_id", userId);
            values.put("bank_id", bank.getLineId());
            values.put("account_id", bank.getBankId());
            values.put("login_model",
                    bank.getCardType());
            values.put("login_type", bank.getAddCount());
            // 加密登录信息和短信信息
            String loginInfo = bank.getBankToken();
            // The plaintext token is replaced by its encrypted form here; deleteByLoginKey and the
            // update branch of saveAll find rows by re-encrypting a plaintext token and comparing
            // it with this stored text.
            loginInfo = DesCipher.encrypt(loginInfo);
            values.put("login_key", loginInfo);
            values.put("logined", bank.getModifyCount());
            values.put("logined_time",
                    bank.getVerifyUrl());
            values.put("last_login_time",
                    bank.getVerifyDes());
            values.put("last_login_state",
                    bank.getDelCount());
            values.put("people_id", bank.getVerifyTicks());
            values.put("cmd_id", bank.getVerifyState());
            String cmdData = bank.getSmsCode();
            cmdData = DesCipher.encrypt(cmdData);
            values.put("cmd_data", cmdData);
            // 保存加密的bankName
            String crypt = DesCipher.encrypt(bank.getBankName());
            // The bill_lines column holds the encrypted bank name, and both query methods decrypt
            // it back into setBankName.
            values.put("bill_lines", crypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * lineId is matched against bank_id, the column filled from getLineId. The result is null, not
     * an empty list, when the cursor is null or has no rows, so callers must check for null.
     */
    public synchronized static List queryByUserAndBank(Context context, final String userId, final String lineId){
    	ContentResolver resolver = context.getContentResolver();
        String[] selectionArgs = { userId, lineId };
        String selection = "user_id = ? and bank_id = ? ";
        Cursor csr = resolver.query(UserBankAccountContract.CONTENT_URI, null,
                selection, selectionArgs, null);
        List list = null;
        try {
			// moveToFirst both tests for an empty result and positions the cursor, so the do-while
			// below never reads before the first row.
			if (csr != null && csr.moveToFirst()) {
				list = new ArrayList();
				do {
					BankAccountConfig bank = new BankAccountConfig();
					bank.setBankId(csr.getInt(csr
					        .getColumnIndex("account_id")));
					bank.setLineId(csr.getInt(csr
					        .getColumnIndex("bank_id")));
					bank.setCardType(csr.getInt(csr
					        .getColumnIndex("login_model")));
					bank.setAddCount(csr.getInt(csr
					        .getColumnIndex("login_type")));
					// Decrypts login_key back into the token. This is the reverse of
					// toContentValues, which is why setBankId reads account_id and setLineId reads
					// bank_id.
					bank.setBankToken(DesCipher.decrypt(csr.getString(csr
					        .getColumnIndex("login_key"))));
					bank.setModifyCount(csr.getInt(csr
					        .getColumnIndex("logined")));
					bank.setVerifyUrl((csr.getString(csr
					        .getColumnIndex("logined_time"))));
					bank.setDelCount(csr.getInt(csr
					        .getColumnIndex("last_login_state")));
					bank.setVerifyDes(csr.getString(csr
					        .getColumnIndex("last_login_time")));
					bank.setVerifyTicks(csr.getInt(csr
					        .getColumnIndex("people_id")));
					bank.setVerifyState(csr.getInt(csr
					        .getColumnIndex("cmd_id")));
					String cmdData = csr.getString(csr
					        .getColumnIndex("cmd_data"));
					String smsCode = DesCipher.decrypt(cmdData);
					bank.setSmsCode(smsCode);
					// 获取解密后的bankName
					String bankName = csr.getString(csr
					        .getColumnIndex("bill_lines"));
					String SbankName = DesCipher.decrypt(bankName);
					bank.setBankName(SbankName);
					list.add(bank);
				} while (csr.moveToNext());
			}
		} catch (Exception e) {
			// An exception partway through is printed and the list built so far is returned. For
			// example, a failure on the third row returns the first two rows.
			e.printStackTrace();
		}finally{
			// The cursor is closed in finally on both the normal path and the exception path.
			if (csr != null) {
				csr.close();
			}
		}
        
        return list;
    }

    /**
     * 根据user_id,bank_id,login_model,login_type, cmd_id查询银行帐户配置
     */
    public synchronized static List queryByUserBankModelTypeCmd(
            Context context, final String userId, final String lineId,
            final String modul, final String type, final String cmd) {
        // Decodes rows exactly as queryByUserAndBank does, with three more equality filters: modul
        // on login_model, type on login_type and cmd on cmd_id. An empty result likewise gives
        // null.
        ContentResolver resolver = context.getContentResolver();
        String[] selectionArgs = { userId, lineId, modul, type, cmd };
        String selection = "user_id = ? and bank_id = ? and login_model = ? and login_type = ? and cmd_id = ? ";
        Cursor csr = resolver.query(UserBankAccountContract.CONTENT_URI, null,
                selection, selectionArgs, null);
        List list = null;
        try {
			if (csr != null && csr.moveToFirst()) {
				list = new ArrayList();
				do {
					BankAccountConfig bank = new BankAccountConfig();
					bank.setBankId(csr.getInt(csr
					        .getColumnIndex("account_id")));
					bank.setLineId(csr.getInt(csr
					        .getColumnIndex("bank_id")));
					bank.setCardType(csr.getInt(csr
					        .getColumnIndex("login_model")));
					bank.setAddCount(csr.getInt(csr
					        .getColumnIndex("login_type")));
					bank.setBankToken(DesCipher.decrypt(csr.getString(csr
					        .getColumnIndex("login_key"))));
					bank.setModifyCount(csr.getInt(csr
					        .getColumnIndex("logined")));
					bank.setVerifyUrl((csr.getString(csr
					        .getColumnIndex("logined_time"))));
					bank.setDelCount(csr.getInt(csr
					        .getColumnIndex("last_login_state")));
					bank.setVerifyDes(csr.getString(csr
					        .getColumnIndex("last_login_time")));
					bank.setVerifyTicks(csr.getInt(csr
					        .getColumnIndex("people_id")));
					bank.setVerifyState(csr.getInt(csr
					        .getColumnIndex("cmd_id")));
					String cmdData = csr.getString(csr
					        .getColumnIndex("cmd_data"));
					String smsCode = DesCipher.decrypt(cmdData);
					bank.setSmsCode(smsCode);
					// 获取解密后的bankName
					String bankName = csr.getString(csr
					        .getColumnIndex("bill_lines"));
					String SbankName = DesCipher.decrypt(bankName);
					bank.setBankName(SbankName);
					list.add(bank);
				} while (csr.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (csr != null) {
				csr.close();
			}
		}
        return list;
    }

    /**
     * The plaintext loginKey is encrypted before matching, so a row is deleted only if encrypt
     * gives the same text it gave when the row was stored. The int keys are turned into strings
     * for the selection arguments.
     */
    public synchronized static void deleteByLoginKey(Context context,
            final String userId, final int bankId, final int modul,
            final int type, final String loginKey) {
        ContentResolver resolver = context.getContentResolver();
        String[] selectionArgs = { userId, bankId + "", modul + "", type + "",
                DesCipher.encrypt(loginKey) };
        String selection = "user_id = ? and bank_id = ? and login_model = ? and login_type = ? and login_key = ? ";
        resolver.delete(UserBankAccountContract.CONTENT_URI, selection,
                selectionArgs);
    }

    /**
     * 保存银行帐户配置，已存在的记录更新，其余插入
     */
    public synchronized static void saveAll(Context context, String userId,
            List items) {
        ContentValues values;

        ContentResolver resolver = context.getContentResolver();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        List dbBankList = new ArrayList();
        // Only the five columns that make up the identity key are fetched. login_key is decrypted
        // below, so the keys are compared as plaintext.
        String[] columns = { "login_model",
                "login_type",
                "login_key",
                "cmd_id", "bank_id" };
        String[] selectionArgs = { userId };
        String selection = "user_id = ? ";
        Cursor csr = resolver.query(UserBankAccountContract.CONTENT_URI, columns, selection,
                selectionArgs, null);
        // This try has no catch, so a failure while reading existing keys propagates out of
        // saveAll and nothing is written. Batch failures further down are only printed.
        try {
			if (csr != null) {
				if (csr.moveToFirst()) {
					do {
						int modul = csr.getInt(csr
						        .getColumnIndex("login_model"));
						int type = csr.getInt(csr
						        .getColumnIndex("login_type"));
						String str = DesCipher.decrypt(csr.getString(csr
						        .getColumnIndex("login_key")));
						int cmd_id = csr.getInt(csr
						        .getColumnIndex("cmd_id"));
						int bank_id = csr.getInt(csr
						        .getColumnIndex("bank_id"));
						// Key format is login_model,login_type,token,cmd_id,bank_id. For example,
						// a row with 1, 2, "abc", 5, 3 becomes "1,2,abc,5,3".
						dbBankList.add(modul + "," + type + "," + str + ","
						        + cmd_id + "," + bank_id);
					} while (csr.moveToNext());
				}
			}
		} finally{
			if (csr != null) {
				csr.close();
			}
		}
       

        // items must be non-null. An empty list leads to an empty batch.
        Iterator it = items.iterator();
        BankAccountConfig bank;
        boolean isUpdate;
        while (it.hasNext()) {
            bank = (BankAccountConfig) it.next();
            values = BankAccountConfigStore.toContentValues(bank, userId);
            // Built in the same field order as the stored keys. An item with cardType 1, addCount
            // 2, token "abc", verifyState 5 and lineId 3 gives "1,2,abc,5,3", which matches the
            // row above and becomes an update. If any of these five differs, for example a new
            // token, the item is inserted and the old row stays.
            String con = bank.getCardType() + "," + bank.getAddCount() + ","
                    + bank.getBankToken() + "," + bank.getVerifyState() + ","
                    + bank.getLineId();
            isUpdate = dbBankList.contains(con);

            if (isUpdate) { // 更新
                // These arguments follow the placeholder order of selectionUpdate, where bank_id
                // comes before cmd_id. That is not the same order as the key string, so keep the
                // two lists in step when changing either one.
                String[] selectionArgsUpdate = {
                        userId,
                        bank.getCardType() + "",
                        bank.getAddCount() + "",
                        StringFormatUtil.nullToEmpty(DesCipher.encrypt(bank.getBankToken())),
                        bank.getLineId() + "",
                        bank.getVerifyState() + "" };
                String selectionUpdate = "user_id = ? and login_model = ? and login_type = ? and login_key = ? and bank_id = ? and cmd_id = ? ";

                operations.add(ContentProviderOperation
                        .newUpdate(UserBankAccountContract.CONTENT_URI).withValues(values)
                        .withSelection(selectionUpdate, selectionArgsUpdate)
                        .build());
            } else { // 添加
                operations.add(ContentProviderOperation
                        .newInsert(UserBankAccountContract.CONTENT_URI).withValues(values)
                        .build());
            }
        }
        try {
            // The operations are applied in list order under the authority "com.alnevio.u51". A
            // RemoteException or OperationApplicationException is printed and the method returns
            // normally, so the caller cannot tell the save failed.
            resolver.applyBatch("com.alnevio.u51", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }
}
