/*
 * Reads and writes credit-card rows through the content provider at UserCard.contentUri, using
 * auto_id to split rows into two groups: auto_id = 0 for lookups by ub_id and the unsaved
 * summaries, auto_id > 0 for saved rows. Full rows become CreditCard objects through fromCursor,
 * while the summary queries fill only alias, ub_id and card_num. Writes go through the same URI.
 * saveCards checks each card with exists, then sends updates or inserts in one batch, and the two
 * update methods change chosen columns keyed by auto_id. Query failures are printed and swallowed,
 * and "nothing found" comes back as null rather than an empty list.
 */
package com.alnevio.u51.data.db.card2;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.alnevio.u51.activities.safebox.util.MessageUtils;
import com.alnevio.u51.data.db.bill.UserCard;
import com.alnevio.u51.data.model.credit.CreditCard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static methods, and each one gets its own ContentResolver from the Context it is
 * given, so no state is shared between calls.
 */
public final class CardDao {
    /**
     * Builds the selection with ubId inline, so 42 becomes "auto_id = 0 and ub_id = 42", and
     * returns null when the provider gives no cursor, no row matches, or fromCursor throws.
     */
    public static CreditCard findByUbId(Context context, long ubId) {
        CreditCard result = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(UserCard.contentUri, null, "auto_id = 0 and ub_id = " + ubId, null, null);
        if (cursor != null) {
            try {
                // Only the first matching row is mapped; any further rows with the same ub_id are
                // ignored.
                if (cursor.moveToFirst()) {
                    result = fromCursor(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Reads every column by name from the row the cursor is on, so callers must position the
     * cursor first and query with a null projection, which brings back all columns.
     */
    private static CreditCard fromCursor(Cursor cursor) {
        CreditCard card = new CreditCard();
        long autoId = cursor.getLong(cursor.getColumnIndex("auto_id"));
        String userId = cursor.getString(cursor.getColumnIndex("user_id"));
        String ubId = cursor.getString(cursor.getColumnIndex("ub_id"));
        int bankId = cursor.getInt(cursor.getColumnIndex("bank_id"));
        String cardNum = cursor.getString(cursor.getColumnIndex("card_num"));
        String status = cursor.getString(cursor.getColumnIndex("status"));
        String carFee = cursor.getString(cursor.getColumnIndex("card_fee"));
        String feeMonth = cursor.getString(cursor.getColumnIndex("fee_month"));
        String nameOnCard = cursor.getString(cursor.getColumnIndex("name_on_card"));
        String fullCardNum = cursor.getString(cursor.getColumnIndex("full_card_num"));
        String idNo = cursor.getString(cursor.getColumnIndex("id_no"));
        String trueName = cursor.getString(cursor.getColumnIndex("true_name"));
        String alias = cursor.getString(cursor.getColumnIndex("alias"));
        String annualDate = cursor.getString(cursor.getColumnIndex("annual_date"));
        String annualTimes = cursor.getString(cursor.getColumnIndex("annual_times"));
        String annualAmount = cursor.getString(cursor.getColumnIndex("annual_amount"));
        String annualCoins = cursor.getString(cursor.getColumnIndex("annual_coins"));
        cursor.getString(cursor.getColumnIndex("is_set_annual_fee"));
        String bankName = cursor.getString(cursor.getColumnIndex("bank_name"));
        String secretInfo = cursor.getString(cursor.getColumnIndex("secret_info"));
        // Columns are copied into setters whose names differ from the column names, for example
        // alias into setNote and annual_date into setAddress. saveCards and updateAnnualInfo read
        // the same getters back into the same columns, so all three methods must keep this pairing
        // in step.
        card.setAutoId(autoId);
        card.setUserId(userId);
        card.setUbId(ubId);
        card.setBankId(bankId);
        card.setCardNum(cardNum);
        card.setStatus(status);
        card.setCarFee(carFee);
        card.setFeeMonth(feeMonth);
        card.setNameOnCard(nameOnCard);
        card.setFullCardNum(fullCardNum);
        card.setIdNo(idNo);
        card.setTrueName(trueName);
        card.setNote(alias);
        card.setAddress(annualDate);
        card.setBankBranch(annualTimes);
        card.setRegion(annualAmount);
        card.setCity(annualCoins);
        card.setMemo(bankName);
        card.setToken(secretInfo);
        String currAmount = cursor.getString(cursor.getColumnIndex("curr_amount"));
        String currCount = cursor.getString(cursor.getColumnIndex("curr_count"));
        // curr_amount and curr_count land in displayName and phone, the same pair that
        // updateCurrentAmount writes.
        card.setDisplayName(currAmount);
        card.setPhone(currCount);

        // annual_fee_auto_id is parsed into lastModified. "123" gives 123L, while an empty value
        // skips the parse and "abc" is caught, so in both cases the field keeps its default.
        String lastModified = cursor.getString(cursor.getColumnIndex("annual_fee_auto_id"));
        if (!MessageUtils.isEmpty(lastModified)) {
            try {
                card.setLastModified(Long.valueOf(lastModified));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return card;
    }


    /**
     * Returns saved rows (auto_id > 0) with only ub_id, alias and card_num filled, so every other
     * CreditCard field stays at its default.
     */
    public static List getSavedCardSummaries(Context context) {
        ContentResolver resolver = context.getContentResolver();
        StringBuffer where = new StringBuffer();
        where.append("auto_id > 0");

        Cursor cursor = resolver.query(UserCard.contentUri,
                new String[]{"alias", "ub_id", "card_num"},
                where.toString(),
                null,
                null);
        List result = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = new ArrayList();
                    do {
                        // Indexes 0 to 2 follow the order of the projection array above, so the
                        // two must change together.
                        String alias = cursor.getString(0);
                        String ubId = cursor.getString(1);
                        String cardNum = cursor.getString(2);

                        CreditCard card = new CreditCard();
                        card.setUbId(ubId);
                        card.setNote(alias);
                        card.setCardNum(cardNum);
                        result.add(card);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Returns full saved rows for one ub_id, filtered by card number when a non-empty list is
     * given. For ubId 7 and ["1111","2222"] the selection is "auto_id > 0 and ub_id = 7 and
     * card_num in (?,?)" with those two strings as arguments. A null or empty list drops the
     * card_num filter, and each element must be a String or the cast throws before any query runs.
     */
    public static List queryCards(Context context, long ubId, List cardNums) {
        ContentResolver resolver = context.getContentResolver();
        StringBuffer where = new StringBuffer();
        where.append("auto_id > 0");
        where.append(" and ub_id = ").append(ubId);
        String[] selectionArgs = null;
        if (cardNums != null && cardNums.size() > 0) {
            where.append(" and card_num in (");
            int size = cardNums.size();
            selectionArgs = new String[size];
            for (int i = 0; i < size; i++) {
                where.append("?");
                selectionArgs[i] = String.valueOf((String) cardNums.get(i));
                // Puts a comma after every placeholder except the last; for size 3 this yields
                // "?,?,?".
                if (i < size - 1) {
                    where.append(",");
                }
            }
            where.append(")");
        }
        Cursor cursor = resolver.query(UserCard.contentUri,
                null,
                where.toString(),
                selectionArgs,
                null);
        // Stays null when no row matches, so callers must check for null rather than for an empty
        // list.
        List result = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = new ArrayList();
                    do {
                        CreditCard card = fromCursor(cursor);
                        result.add(card);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Overwrites both columns on the row whose auto_id matches, and does nothing when context is
     * null. The number of rows changed is not returned or checked.
     */
    public static void updateCurrentAmount(Context context, long autoId, String currAmount, String currCount) {
        if (context == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("curr_amount", currAmount);
        values.put("curr_count", currCount);
        context.getContentResolver().update(UserCard.contentUri, values, "auto_id = " + autoId, null);
    }

    /**
     * Sends one existence query per card, then applies all inserts and updates in a single batch;
     * a null or empty list returns before any provider call.
     */
    public static void saveCards(Context context, List cards) {
        if (cards == null || cards.isEmpty()) {
            return;
        }
        ArrayList operations = new ArrayList();
        ContentResolver resolver = context.getContentResolver();
        Iterator it = cards.iterator();
        while (it.hasNext()) {
            CreditCard card = (CreditCard) it.next();
            long autoId = card.getAutoId();
            String ubId = card.getUbId();
            String cardNum = card.getCardNum();

            // Only identity and descriptive columns are written here, so an update leaves the
            // annual and curr_* columns as they were and an insert leaves them unset.
            ContentValues values = new ContentValues();
            values.put("auto_id", card.getAutoId());
            values.put("user_id", card.getUserId());
            values.put("ub_id", card.getUbId());
            values.put("bank_id", card.getBankId());
            values.put("card_num", card.getCardNum());
            values.put("status", card.getStatus());
            values.put("card_fee", card.getCarFee());
            values.put("fee_month", card.getFeeMonth());
            values.put("name_on_card", card.getNameOnCard());
            values.put("full_card_num", card.getFullCardNum());
            values.put("id_no", card.getIdNo());
            values.put("true_name", card.getTrueName());
            values.put("alias", card.getNote());

            // Rows match on auto_id, ub_id and card_num together, so a card whose card_num has
            // changed is inserted as a new row instead of updating the old one.
            if (exists(resolver, "auto_id = ? and ub_id = ? and card_num = ?", autoId, ubId, cardNum)) {
                ContentProviderOperation operation = ContentProviderOperation
                        .newUpdate(UserCard.contentUri)
                        .withValues(values)
                        .withSelection("auto_id = ? and ub_id = ? and card_num = ?", new String[]{autoId + "", ubId, cardNum})
                        .build();
                operations.add(operation);
            } else {
                ContentProviderOperation operation = ContentProviderOperation
                        .newInsert(UserCard.contentUri)
                        .withValues(values)
                        .build();
                operations.add(operation);
            }
        }
        try {
            // Failures of the batch are only printed, so the caller cannot tell whether the cards
            // were stored.
            resolver.applyBatch("com.alnevio.u51", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * The where string must hold exactly three placeholders, bound in the order auto_id, ub_id,
     * card_num. The method returns true when at least one row matches and false when none match or
     * the provider gives no cursor.
     */
    private static boolean exists(ContentResolver resolver, String where, long autoId, String ubId, String cardNum) {
        boolean isExist = false;
        Cursor cursor = resolver.query(UserCard.contentUri,
                new String[]{"_id"},
                where,
                new String[]{autoId + "", ubId, cardNum},
                null);
        if (cursor != null) {
            try {
                // moveToFirst is true only when the cursor has at least one row, so this is the
                // match test itself.
                isExist = cursor.moveToFirst() & true;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return isExist;
    }


    /**
     * Same projection and mapping as getSavedCardSummaries, but it selects rows with auto_id = 0
     * instead.
     */
    public static List getUnsavedCardSummaries(Context context) {
        ContentResolver resolver = context.getContentResolver();
        StringBuffer where = new StringBuffer();
        where.append("auto_id = 0");

        Cursor cursor = resolver.query(UserCard.contentUri,
                new String[]{"alias", "ub_id", "card_num"},
                where.toString(),
                null,
                null);
        // Stays null when the cursor is missing or empty.
        List result = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = new ArrayList();
                    do {
                        String alias = cursor.getString(0);
                        String ubId = cursor.getString(1);
                        String cardNum = cursor.getString(2);

                        CreditCard card = new CreditCard();
                        card.setUbId(ubId);
                        card.setNote(alias);
                        card.setCardNum(cardNum);
                        result.add(card);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Collects the alias column of saved rows for one ub_id, in provider order. An entry can be
     * null where a row has no alias, and the list itself is null when nothing matches.
     */
    public static List getAliases(Context context, long ubId) {
        ContentResolver resolver = context.getContentResolver();
        StringBuffer where = new StringBuffer();
        where.append("auto_id > 0");
        where.append(" and ub_id = ").append(ubId);
        Cursor cursor = resolver.query(UserCard.contentUri,
                new String[]{"alias"},
                where.toString(),
                null,
                null);
        // Stays null when no row matches, so callers must check for null rather than for an empty
        // list.
        List result = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = new ArrayList();
                    do {
                        result.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Writes each card's annual-fee fields onto the row with its auto_id and sets
     * is_set_annual_fee to "1". It returns at once on a null or empty list or a null context.
     */
    public static void updateAnnualInfo(Context context, List cards) {
        if (cards == null || cards.isEmpty() || (context == null)) {
            return;
        }

        ContentResolver resolver = context.getContentResolver();
        ArrayList operations = new ArrayList();
        Iterator iterator = cards.iterator();
        while (iterator.hasNext()) {
            CreditCard next = (CreditCard) iterator.next();
            ContentValues values = new ContentValues();
            // These getters are the same ones fromCursor fills from these columns, so a card read
            // by queryCards can be changed and written back with its fields in the right places.
            values.put("annual_date", next.getAddress());
            values.put("annual_times", next.getBankBranch());
            values.put("annual_amount", next.getRegion());
            values.put("annual_coins", next.getCity());
            values.put("secret_info", next.getToken());
            values.put("bank_name", next.getMemo());
            // card_type is written from getPostcode, but fromCursor never reads that column back.
            values.put("card_type", next.getPostcode());
            // lastModified goes into annual_fee_auto_id, the column that fromCursor parses back
            // into a long.
            values.put("annual_fee_auto_id", next.getLastModified());
            values.put("is_set_annual_fee", "1");

            ContentProviderOperation operation = ContentProviderOperation
                    .newUpdate(UserCard.contentUri)
                    .withValues(values)
                    .withSelection("auto_id = " + next.getAutoId(), null)
                    .build();
            operations.add(operation);

            try {
                resolver.applyBatch("com.alnevio.u51", operations);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }

}
