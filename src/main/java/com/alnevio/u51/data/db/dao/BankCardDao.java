/*
 * Reads and writes bank card rows through the content provider at SafeboxCardContract.CONTENT_URI,
 * turning CreditCard objects into column values and back. Writes build their values in
 * toContentValues and reads rebuild cards in cursorToCard. The two map columns to CreditCard
 * properties under different names, for example _id to sourceType and is_modified to version.
 * Every public method except insertCardForUri and getCardById is static synchronized on the class,
 * so those calls do not run at the same time as each other. Sync bookkeeping lives in is_modified,
 * mongo_key, mongo_content and last_back_time, which resetSyncState and setAllModified rewrite
 * across the table.
 */
package com.alnevio.u51.data.db.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alnevio.u51.data.db.schema.SafeboxCardContract;
import com.alnevio.u51.data.model.card.CreditCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state: every method is static and works through the Context's ContentResolver, so
 * callers need no instance.
 */
public final class BankCardDao {
    // 重置Sync一致性
    public static synchronized int resetSyncState(Context context) {
        // Empty strings, not SQL NULL, go into the three text columns. The update has no
        // selection, so it covers the whole table. The result is the row count the provider
        // reports, or 0 when context is null.
        int updateCount = 0;
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("is_modified", 0);
            values.put("mongo_key", "");
            values.put("mongo_content", "");
            values.put("last_back_time", "");
            updateCount = context.getContentResolver().update(SafeboxCardContract.CONTENT_URI, values, null, null);
        }
        return updateCount;
    }
    
    /**
     * 将全部记录的修改标记设为给定值
     */
    public static synchronized int setAllModified(Context context, int version) {
        int updateCount = 0;
        if (context == null) {
            return updateCount;
        }

        ContentValues uptVal = new ContentValues();
        // The value lands in is_modified of every row, the same column that cursorToCard reads
        // into setVersion. A null context returns 0 without touching anything.
        uptVal.put("is_modified", version);
        updateCount = context.getContentResolver().update(SafeboxCardContract.CONTENT_URI, uptVal, null, null);
        return updateCount;
    }
    
    /**
     * Returns false only when the context or its resolver is null.
     */
    public static synchronized boolean insertCard(Context context, CreditCard user) {
        if (context == null) {
            return false;
        }
        
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return false;
        }
        
        ContentValues values = toContentValues(user);
        // The Uri returned by insert is dropped, so true only means the insert was issued. Callers
        // that need the new row use insertCardForUri.
        resolver.insert(SafeboxCardContract.CONTENT_URI, values);
        return true;
    }
     
    /**
     * Same write as insertCard, but it returns the provider's Uri for the new row. It takes no
     * class lock and has no null check, so a null context throws NullPointerException.
     */
    public static Uri insertCardForUri(Context context, CreditCard user) {
    	ContentResolver resolver = context.getContentResolver();
    	ContentValues values = toContentValues(user);
    	return resolver.insert(SafeboxCardContract.CONTENT_URI, values);
    }
    
    /**
     * Builds the column set for both insert and update. Columns are not named after the getters:
     * bankCode goes to user_id, serverKey to mongo_key, period to bill_date_type, dueType to
     * pay_date_type, cardAlias to card_order, syncFlag to is_deleted, version to is_modified,
     * remoteId to mongo_content and accountId to check_pwd. The row id (sourceType) is never put
     * here, so updates must name the row in their selection.
     */
    private static ContentValues toContentValues(CreditCard user) {  	
	   ContentValues values = new ContentValues();
	   // user_id, mongo_key, mongo_content, check_pwd and the three sync times are written only when
	   // non-null (non-zero for the numbers). An update with any of these unset leaves the stored value untouched.
	   if (user.getBankCode() != null) {
		   values.put("user_id", user.getBankCode());
	   }
	   if (user.getServerKey() != null) {
		   values.put("mongo_key", user.getServerKey());
	   }
	   // The columns from here on are put unconditionally, so on update a null string from a
	   // getter stores NULL over whatever was there.
	   values.put("card_no", user.getCardNo());
	   values.put("bank_id", user.getBankId());
	   values.put("bank_name", user.getBankName());
	   values.put("simple_name", user.getSimpleName());
	   values.put("valid_date", user.getValidity());
	   values.put("bill_date", user.getBillDate());
	   values.put("pay_due_date", user.getPayDueDate());
	   values.put("card_limit", user.getCardLimit());
	   values.put("card_type", user.getCardType());
	   values.put("bill_date_type", user.getPeriod());
	   values.put("pay_date_type", user.getDueType());
	   values.put("card_holder", user.getHolderName());
	   values.put("card_order", user.getCardAlias());
	   values.put("remark", user.getMemo());
	   values.put("is_credit", user.getCredit());
	   values.put("desc", user.getDescription());
	   values.put("positive_photo", user.getFrontImage());
	   values.put("negative_photo", user.getBackImage());
	   values.put("is_modified", user.getVersion());
	   values.put("is_deleted", user.getSyncFlag());
	   if (user.getRemoteId() != null) {
		   values.put("mongo_content", user.getRemoteId());
	   }
	   if (user.getAccountId() != null) {
		   values.put("check_pwd", user.getAccountId());
	   }
	   // 3个同步时间
	   if (user.getCreateTime() != 0) {
		   values.put("last_modify_time", user.getCreateTime());
	   }
	   if (user.getUpdateTime() != 0) {
		   values.put("create_time", user.getUpdateTime());
	   }
	   if (user.getDeleteTime() != 0) {
		   values.put("last_back_time", user.getDeleteTime());
	   }
       return values;
    }
    
    /**
     * Returns false only for a null context or resolver. Otherwise it returns true once the update
     * is issued, even when no row has that _id.
     */
    public static synchronized boolean updateCard(Context context, int id, CreditCard user) {
        if (context == null) {
            return false;
        }
        
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return false;
        }
        
        ContentValues values = toContentValues(user);
        // The id is bound as text, so id 7 gives the argument "7" for the _id = ? placeholder.
        resolver.update(SafeboxCardContract.CONTENT_URI, values, "_id = ? ", new String[] { "" + id });
        return true;
    }
    
    /**
     * Returns the card for the first matching row, or null when none matches. The long id is
     * written straight into the selection text, so id 42 gives _id = 42. No class lock is taken,
     * and a null context throws.
     */
    public static CreditCard getCardById(Context context, long id) {
        CreditCard card = null;
        Cursor result = context.getContentResolver().query(SafeboxCardContract.CONTENT_URI, null, "_id = " + id, null, null);
        
        // The finally closes the cursor even if cursorToCard throws partway through a row.
        try {
            if (result != null && result.moveToFirst()) {
                card = cursorToCard(result);
            }
        } finally {
            if (result != null) {
                result.close();
            }
        }
        return card;
    }
    
    /**
     * Returns every row, in the provider's default order, as CreditCard objects in a raw List. An
     * empty table or a null cursor yields an empty list, never null.
     */
    public static synchronized List getAllCards(Context context) {
        List cardList = new ArrayList();
        Cursor result = context.getContentResolver()
                .query(SafeboxCardContract.CONTENT_URI, null, null, null, null);
        try {
            // moveToFirst guards the do-while so its body runs only when a first row exists.
            // moveToNext then walks to the end and stops the loop after the last row.
            if (result != null && result.moveToFirst()) {
                do {
                    CreditCard card = cursorToCard(result);
                    cardList.add(card);
                } while (result.moveToNext());
            }
        } finally {
            if (result != null) {
                result.close();
            }
        }
        return cardList;
    }
    
    /**
     * Credit cards are rows with is_credit 1 and getDebitCards takes is_credit 0, so a row holding
     * any other value shows up in neither list.
     */
    public static synchronized List getCreditCards(Context context) {
        String where = "is_credit = ? ";
        String[] whereArgs = new String[] { "1" };
        List cardList = new ArrayList();
        Cursor result = context.getContentResolver().query(
                SafeboxCardContract.CONTENT_URI, null, where, whereArgs, null);

        try {
            if (result != null && result.moveToFirst()) {
                do {
                    CreditCard card = cursorToCard(result);
                    cardList.add(card);
                } while (result.moveToNext());
            }
        } finally {
            if (result != null) {
                result.close();
            }
        }
        return cardList;
    }
    
    /**
     * Matches cards of bank bid whose card_no ends with cardNum. The pattern is "%" + cardNum with
     * no trailing wildcard, so "1234" matches "6222001234" but not "1234567". A % or _ inside
     * cardNum also acts as a wildcard, and a null cardNum becomes the pattern "%null".
     */
    public static synchronized List searchCards(Context context, int bid, String cardNum) {
        String where = "bank_id = ?  AND card_no LIKE ? ";
        String[] whereArgs = new String[] { Integer.toString(bid), "%" + cardNum };
        List cardList = new ArrayList();
        Cursor result = context.getContentResolver().query(
                SafeboxCardContract.CONTENT_URI, null, where, whereArgs, null);

        try {
            if (result != null && result.moveToFirst()) {
                do {
                    CreditCard card = cursorToCard(result);
                    cardList.add(card);
                } while (result.moveToNext());
            }
        } finally {
            if (result != null) {
                result.close();
            }
        }
        return cardList;
    }
    
    public static synchronized List getDebitCards(Context context) {
        String where = "is_credit = 0 ";
        List cardList = new ArrayList();
        Cursor result = context.getContentResolver().query(
                SafeboxCardContract.CONTENT_URI, null, where, null, null);

        try {
            if (result != null && result.moveToFirst()) {
                do {
                    CreditCard card = cursorToCard(result);
                    cardList.add(card);
                } while (result.moveToNext());
            }
        } finally {
            if (result != null) {
                result.close();
            }
        }
        return cardList;
    }

    /**
     * Copies the row at the cursor's current position into a new card without moving the cursor,
     * so callers must position it first. Columns are looked up by name, so the cursor must carry
     * every column read here, which the null projections used by the callers provide.
     * mongo_content, check_pwd and the three time columns are not read.
     */
    private static CreditCard cursorToCard(Cursor cursor) {
        CreditCard card = new CreditCard();
        int id = cursor.getInt(cursor
                .getColumnIndex("_id"));
        String userId = cursor
                .getString(cursor.getColumnIndex("user_id"));
        String cardNo = cursor
               .getString(cursor.getColumnIndex("card_no"));
        int bankId = cursor.getInt(cursor
                .getColumnIndex("bank_id"));
        String bankName = cursor
                .getString(cursor.getColumnIndex("bank_name"));
        String simpleName = cursor
                .getString(cursor.getColumnIndex("simple_name"));
        int isCredit = cursor.getInt(cursor
                .getColumnIndex("is_credit"));
        String validDate = cursor
                .getString(cursor.getColumnIndex("valid_date"));
        int billDate = cursor.getInt(cursor
                .getColumnIndex("bill_date"));
        int payDueDate = cursor.getInt(cursor
                .getColumnIndex("pay_due_date"));
        String cardLimit = cursor
                .getString(cursor.getColumnIndex("card_limit"));
        int billDateType = cursor.getInt(cursor
                .getColumnIndex("bill_date_type"));
        int payDateType = cursor.getInt(cursor
                .getColumnIndex("pay_date_type"));
        String cardHolder = cursor
               .getString(cursor.getColumnIndex("card_holder"));
        String cardType = cursor
                .getString(cursor.getColumnIndex("card_type"));
        String description = cursor
               .getString(cursor.getColumnIndex("desc"));
        String cardOrder = cursor
               .getString(cursor.getColumnIndex("card_order"));
        String remark = cursor.getString(cursor
                .getColumnIndex("remark"));
        String positivePhoto = cursor
                .getString(cursor.getColumnIndex("positive_photo"));
        String negativePhoto = cursor
              .getString(cursor.getColumnIndex("negative_photo"));
        int isDeleted = cursor.getInt(cursor
                .getColumnIndex("is_deleted"));
        int isModified = cursor.getInt(cursor
                .getColumnIndex("is_modified"));
        String mongoKey = cursor
                .getString(cursor.getColumnIndex("mongo_key"));
        // _id goes into sourceType, the value updateCardWithId uses as the row id, so a card read
        // here can be written back to the same row.
        card.setSourceType(id);
        card.setBankCode(userId);
        card.setCardNo(cardNo);
        card.setBankId(bankId);
        card.setBankName(bankName);
        card.setSimpleName(simpleName);
        card.setCredit(isCredit);
        card.setBillDate(billDate);
        card.setPeriod(billDateType);
        card.setDueType(payDateType);
        card.setPayDueDate(payDueDate);
        card.setCardLimit(cardLimit);
        card.setDescription(description);
        card.setCardAlias(cardOrder);
        card.setCardType(cardType);
        card.setValidity(validDate);
        card.setHolderName(cardHolder);
        card.setMemo(remark);
        card.setFrontImage(positivePhoto);
        card.setBackImage(negativePhoto);
        // is_deleted fills syncFlag and is_modified fills version, the reverse of toContentValues,
        // so a read followed by a write keeps both values.
        card.setSyncFlag(isDeleted);
        card.setVersion(isModified);
        card.setServerKey(mongoKey);
        return card;
    }
    
    /**
     * Writes only positive_photo of row id and leaves every other column as it is. Returns true
     * once the update is issued, and false only for a null context or resolver.
     */
    public static synchronized boolean updatePositivePhoto(Context context, int id, String path) {
        boolean bf = false;
        if (context == null) {
            return bf;
        }
        
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return bf;
        }
        
        ContentValues values = new ContentValues();
        values.put("positive_photo", path);
        resolver.update(SafeboxCardContract.CONTENT_URI, values, "_id = ? ", new String[] { "" + id });
        bf = true;
        
        return bf;
    }
    
    /**
     * Same as updatePositivePhoto, but for the negative_photo column.
     */
    public static synchronized boolean updateNegativePhoto(Context context, int id, String path) {
        boolean bf = false;
        if (context == null) {
            return bf;
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return bf;
        }
        
        ContentValues values = new ContentValues();
        values.put("negative_photo", path);
        resolver.update(SafeboxCardContract.CONTENT_URI, values, "_id = ? ", new String[] { "" + id });
        bf = true;
        
        return bf;
    }
    
    /**
     * The target row comes from getSourceType, so this suits cards loaded through cursorToCard,
     * which set sourceType from _id.
     */
    public static synchronized boolean updateCardWithId(Context context, CreditCard user) {
        boolean bf = false;
        if (context == null) {
            return bf;
        }
        
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return bf;
        }
        
        ContentValues values = toContentValues(user);
        resolver.update(SafeboxCardContract.CONTENT_URI, values, "_id = ? ", new String[] { "" + user.getSourceType() });
        bf = true;
        return bf;
    }
    
    /**
     * Passes the caller's selection and arguments to the provider unchanged and returns the first
     * row, or null when nothing matches. With no sort order, "first" follows the provider's
     * default order.
     */
    public static synchronized CreditCard getFirstCard(Context context, String where, String[] whereArgs) {
        CreditCard card = null;
        Cursor result = context.getContentResolver().query(
                SafeboxCardContract.CONTENT_URI, null, where, whereArgs, null);

        try {
            if (result != null && result.moveToFirst()) {
                card = cursorToCard(result);
            }
        } finally {
            if (result != null) {
                result.close();
            }
        }
        return card;
    }
    
    /**
     * Queries all rows and jumps to the end with moveToLast. Since no sort is given, which row is
     * last depends on the provider's default order.
     */
    public static synchronized CreditCard getLastCard(Context context) {
        CreditCard card = null;
        Cursor result = context.getContentResolver().query(
                SafeboxCardContract.CONTENT_URI, null, null, null, null);

        try {
            if (result != null && result.moveToLast()) {
                card = cursorToCard(result);
            }
        } finally {
            if (result != null) {
                result.close();
            }
        }
        return card;
    }
    
    /**
     * The selection and its arguments pass to the provider unchanged, so a null where deletes with
     * no filter.
     */
    public static synchronized boolean deleteCards(Context context, String where, String[] whereArgs) {
        boolean bf = false;
        if (context == null) {
            return bf;
        }
        
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return bf;
        }
         
        // Only -1 counts as failure, so a delete that removes 0 rows still returns true.
        if (resolver.delete(SafeboxCardContract.CONTENT_URI, where, whereArgs) != -1) {
            bf = true;
        }
        return bf;
    }

    /**
     * Returns each distinct non-empty holder name once, in whatever order the provider returns the
     * groups.
     */
    public static synchronized List getCardHolderNames(Context context) {
        String[] projections = {
            "card_holder"
        };
        // The GROUP BY rides inside the selection text after the always-true 1 = 1, which gives
        // the WHERE a condition for the grouping to follow.
        String where = " 1 = 1  group by card_holder";
        List holderList = new ArrayList();
        Cursor result = context.getContentResolver().query(
                SafeboxCardContract.CONTENT_URI, projections, where, null, null);

        try {
            if (result != null && result.moveToFirst()) {
                do {
                    String name = result.getString(result.getColumnIndex("card_holder"));
                    // isEmpty drops both null and "" holders, so a group of rows without a holder
                    // never reaches the list.
                    if (!TextUtils.isEmpty(name)) {
                        holderList.add(name);
                    }
                } while (result.moveToNext());
            }
        } finally {
            if (result != null) {
                result.close();
            }
        }
        return holderList;
    }
}
