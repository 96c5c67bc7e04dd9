/*
 * Routes content URIs under the "com.alnevio.u51" authority to tables in one SQLite database, so
 * the rest of the app can read and write that database through the ContentResolver. A static
 * UriMatcher turns each URI path into an integer code. query, insert, update and delete each
 * switch on that code and pass the caller's arguments straight through to the table for that code.
 * applyBatch wraps a list of operations in one transaction. bulkInsert has a fast REPLACE path for
 * ShoppingSheetNew and falls back to insert() one row at a time for every other code.
 */
package com.alnevio.u51.data.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alnevio.u51.data.db.schema.BankContract;
import com.alnevio.u51.data.db.schema.BankServiceExtContract;
import com.alnevio.u51.data.db.schema.BankServiceExtNewContract;
import com.alnevio.u51.data.db.schema.BillStageContract;
import com.alnevio.u51.data.db.schema.CategoryContract;
import com.alnevio.u51.data.db.schema.LocalRemindContract;
import com.alnevio.u51.data.db.schema.MailAccountContract;
import com.alnevio.u51.data.db.schema.MailBillRecordContract;
import com.alnevio.u51.data.db.schema.SafeboxCardContract;
import com.alnevio.u51.data.db.schema.ShoppingSheetNewContract;
import com.alnevio.u51.data.db.schema.SysMasterContract;
import com.alnevio.u51.data.db.schema.UserBankAccountContract;
import com.alnevio.u51.data.db.alipay.AlipayBill;
import com.alnevio.u51.data.db.alipay.AlipayBillLine;
import com.alnevio.u51.data.db.bankimport.BankImportAll;
import com.alnevio.u51.data.db.bill.Bill;
import com.alnevio.u51.data.db.bill.BillReturn;
import com.alnevio.u51.data.db.bill.CreditSurplus;
import com.alnevio.u51.data.db.bill.UserBank;
import com.alnevio.u51.data.db.bill.UserCard;
import com.alnevio.u51.data.db.cash.Cash;
import com.alnevio.u51.data.db.debit.DebtBill;
import com.alnevio.u51.data.db.debit.DebtBillLine;
import com.alnevio.u51.data.db.handinput.HandInputBill;
import com.alnevio.u51.data.db.handinput.HandInputShoppingSheet;
import com.alnevio.u51.data.db.table.order.OrderInfoTable;

import java.util.ArrayList;

/**
 * Each public method opens the database from databaseHelper, matches the URI once and works on one
 * table. Codes the switch does not handle fall to its default branch: query and insert return
 * null, update and delete return 0. No method here registers a notification URI on a cursor or
 * sends a change notification after a write.
 */
public class U51DataProvider extends ContentProvider {

    /**
     * Set once in onCreate and shared by every call. All methods ask it for a database on each
     * call rather than keeping a database in a field, so nothing here holds an open database
     * between calls.
     */
    private DatabaseHelper databaseHelper;

    /**
     * Passing this URI to query sends the selection string as a full SQL statement (see the
     * R_QUERY case). It is public, static and not final, so any class can read it or reassign it.
     */
    public static Uri rawQueryUri = Uri.parse("content://com.alnevio.u51/raw_query");
    public static Uri rawInsertUri = Uri.parse("content://com.alnevio.u51/raw_insert");

    private static final int R_QUERY = 1; // 原生查询
    private static final int R_INSERT = 2; // 原生插入
    /**
     * Each code only has to be distinct from the others and from UriMatcher.NO_MATCH (-1). The
     * number itself has no meaning outside the switch statements below.
     */
    private static final int BANK = 3;
    private static final int SINGLE_SYS_MASTER = 4;
    private static final int SINGLE_EBANK_ACCOUNT = 5;
    private static final int SINGLE_MAIL_ACCOUNT = 6;
    private static final int SINGLE_MAIL_BILL_RECORD = 7;
    private static final int BANK_SERVICE = 8;
    private static final int USER_BANK = 9;
    private static final int BILL = 10;
    private static final int SHOPPING_SHEET = 11;
    private static final int SHOPPING_SHEET_REMARK = 12;
    private static final int BILL_RETURN = 13;
    private static final int CATEGORY = 14;
    private static final int SAFEBOX_CARD = 15;
    private static final int HAND_INPUT_BILL = 16;
    private static final int HAND_INPUT_SHOPPING_SHEET = 17;
    private static final int SHOPPING_SHEET_NEW = 18;
    private static final int ALIPAY_BILL = 19;
    private static final int ALIPAY_BILL_LINE = 20;
    private static final int DEBT_BILL = 21;
    private static final int DEBT_BILL_LINE = 22;
    private static final int BANK_SERVICE_NEW = 23;
    private static final int CREDIT_SURPLUS = 24;
    private static final int CASH = 25;
    private static final int LOCAL_REMIND = 26;
    private static final int BILL_STAGE = 27;
    private static final int BANK_IMPORT_ALL = 28;
    private static final int USER_CARD = 29;
    private static final int FPTIP = 30;

    /**
     * Starts with NO_MATCH as the root code, so a URI that fits no registered path makes match()
     * return -1. Every switch below sends -1 to its default branch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.alnevio.u51", "raw_query", R_QUERY);
        uriMatcher.addURI("com.alnevio.u51", "raw_insert", R_INSERT);
        uriMatcher.addURI("com.alnevio.u51", "bank", BANK);
        uriMatcher.addURI("com.alnevio.u51", "sysmaster", SINGLE_SYS_MASTER);
        uriMatcher.addURI("com.alnevio.u51", "ebank_account", SINGLE_EBANK_ACCOUNT);
        uriMatcher.addURI("com.alnevio.u51", "mailaccount", SINGLE_MAIL_ACCOUNT);
        uriMatcher.addURI("com.alnevio.u51", "mailbillrecord", SINGLE_MAIL_BILL_RECORD);
        uriMatcher.addURI("com.alnevio.u51", "bank_service", BANK_SERVICE);
        uriMatcher.addURI("com.alnevio.u51", "userbank", USER_BANK);
        uriMatcher.addURI("com.alnevio.u51", "bill", BILL);
        uriMatcher.addURI("com.alnevio.u51", "shopping_sheet", SHOPPING_SHEET);
        uriMatcher.addURI("com.alnevio.u51", "shopping_sheet_remark", SHOPPING_SHEET_REMARK);
        uriMatcher.addURI("com.alnevio.u51", "billreturn", BILL_RETURN);
        uriMatcher.addURI("com.alnevio.u51", "category", CATEGORY);
        uriMatcher.addURI("com.alnevio.u51", "safeboxcard", SAFEBOX_CARD);
        uriMatcher.addURI("com.alnevio.u51", "hand_input_bill", HAND_INPUT_BILL);
        uriMatcher
                .addURI("com.alnevio.u51", "hand_input_shopping_sheet",
                        HAND_INPUT_SHOPPING_SHEET);
        uriMatcher.addURI("com.alnevio.u51", "shopping_sheet_new", SHOPPING_SHEET_NEW);
        uriMatcher.addURI("com.alnevio.u51", "alipay_bill", ALIPAY_BILL);
        uriMatcher.addURI("com.alnevio.u51", "alipay_billline", ALIPAY_BILL_LINE);
        uriMatcher.addURI("com.alnevio.u51", "debit_bill", DEBT_BILL);
        uriMatcher.addURI("com.alnevio.u51", "debit_billline", DEBT_BILL_LINE);
        uriMatcher.addURI("com.alnevio.u51", "bank_service_new", BANK_SERVICE_NEW);
        uriMatcher.addURI("com.alnevio.u51", "credit_surplus", CREDIT_SURPLUS);
        uriMatcher.addURI("com.alnevio.u51", "cash", CASH);
        uriMatcher.addURI("com.alnevio.u51", "local_remind", LOCAL_REMIND);
        uriMatcher.addURI("com.alnevio.u51", "bill_stage", BILL_STAGE);
        uriMatcher.addURI("com.alnevio.u51", "bank_import_all", BANK_IMPORT_ALL);
        uriMatcher.addURI("com.alnevio.u51", "usercard", USER_CARD);
        uriMatcher.addURI("com.alnevio.u51", "fptip", FPTIP);
    }

    /**
     * Only builds the helper; the database is requested later, inside each call. Returning true
     * tells the framework the provider loaded.
     */
    @Override
    public boolean onCreate() {
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // A readable database is enough because this method only reads. It is fetched on every
        // call, so query needs no setup beyond onCreate.
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // Stays null when the code has no case below. Callers of ContentResolver.query must
        // therefore be ready for a null cursor.
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case R_QUERY:
                // In this case selection holds the whole SQL statement and selectionArgs fills its
                // "?" placeholders. projection and sortOrder are ignored. For example, selection
                // "SELECT count(*) FROM Bill WHERE user_id = ?" with args {"7"} returns a one-row
                // cursor.
                cursor = db.rawQuery(selection, selectionArgs);
                break;
            case BANK:
                // Every table case has the same shape: projection, WHERE clause, args and ORDER BY
                // pass through unchanged, and groupBy and having are always null. A null
                // projection returns all columns and a null selection returns all rows.
                cursor = db.query("Bank", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case SINGLE_SYS_MASTER:
                cursor = db.query("SysMaster", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case SINGLE_EBANK_ACCOUNT:
                cursor = db.query("UserBankAccount", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case SINGLE_MAIL_ACCOUNT:
                cursor = db.query("MailAccount", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case SINGLE_MAIL_BILL_RECORD:
                cursor = db.query("MailBillRecord", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case BANK_SERVICE:
                cursor = db.query("BankServiceExt", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case USER_BANK:
                cursor = db.query("UserBank", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case BILL:
                cursor = db.query("Bill", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case BILL_RETURN:
                cursor = db.query("BillReturn", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case CATEGORY:
                cursor = db.query("Category", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case SAFEBOX_CARD:
                cursor = db.query("SafeboxCard", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case HAND_INPUT_BILL:
                cursor = db.query("HandInputBill", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case HAND_INPUT_SHOPPING_SHEET:
                cursor = db.query("HandInputShoppingSheet", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case SHOPPING_SHEET_NEW:
                cursor = db.query("ShoppingSheetNew", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case ALIPAY_BILL:
                cursor = db.query("AlipayBill", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case ALIPAY_BILL_LINE:
                cursor = db.query("AlipayBillLine", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case DEBT_BILL:
                cursor = db.query("DebtBill", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case DEBT_BILL_LINE:
                cursor = db.query("DebtBillLine", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case BANK_SERVICE_NEW:
                cursor = db.query("BankServiceExtNEW", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case CREDIT_SURPLUS:
                cursor = db.query("CreditSurplus", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case CASH:
                cursor = db.query("Cash", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case LOCAL_REMIND:
                cursor = db.query("LocalRemind", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case BILL_STAGE:
                cursor = db.query("BillStage", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case BANK_IMPORT_ALL:
                cursor = db.query("BankImportAll", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case USER_CARD:
                cursor = db.query("UserCard", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case FPTIP:
                cursor = db.query("FpTip", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            // Unmatched URIs and codes without a case end here, so the method returns null rather
            // than throwing.
            default:
                break;
        }
        // The caller owns the returned cursor and must close it.
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (uriMatcher.match(uri)) {
            case BANK:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.bank";
                break;
            case SINGLE_SYS_MASTER:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.sysmaster";
                break;
            case SINGLE_EBANK_ACCOUNT:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.ebank_account";
                break;
            case SINGLE_MAIL_ACCOUNT:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.mailaccount";
                break;
            case SINGLE_MAIL_BILL_RECORD:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.mailbillrecord";
                break;
            case BANK_SERVICE:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.bank_service";
                break;
            case BILL:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.bill";
                break;
            case BILL_RETURN:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.billreturn";
                break;
            case CATEGORY:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.category";
                break;
            case USER_BANK:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.userbank";
                break;
            case SAFEBOX_CARD:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.safeboxcard";
                break;
            case HAND_INPUT_BILL:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.hand_input_bill";
                break;
            case HAND_INPUT_SHOPPING_SHEET:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.hand_input_shopping_sheet";
                break;
            case SHOPPING_SHEET_NEW:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.shopping_sheet_new";
                break;
            case ALIPAY_BILL:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.alipay_bill";
                break;
            case ALIPAY_BILL_LINE:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.alipay_billline";
                break;
            case DEBT_BILL:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.debit_bill";
                break;
            case DEBT_BILL_LINE:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.debit_billline";
                break;
            case BANK_SERVICE_NEW:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.bank_service_new";
                break;
            case CREDIT_SURPLUS:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.credit_surplus";
                break;
            case CASH:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.cash";
                break;
            case LOCAL_REMIND:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.local_remind";
                break;
            case BILL_STAGE:
                type = "vnd.android.cursor.dir/vnd.zhangdan.app.bill_stage";
                break;
            case BANK_IMPORT_ALL:
                type = "vnd.android.cursor.dir/vnd.alnevio.u51.bank_import_all";
                break;
            case USER_CARD:
                type = "vnd.android.cursor.dir/vnd.zhangdan.app.usercard";
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The path goes through db.insert, which returns the new rowid or -1 when the insert
        // fails. The method does not throw in that case; it returns null.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        long id;
        // Stays null both for codes without a case and for failed inserts, so a null result cannot
        // tell the two apart.
        Uri newUri = null;
        switch (uriMatcher.match(uri)) {
            case BANK:
                id = db.insert("Bank", null, values);
                // Only a positive rowid counts as success, so -1 (failure) leaves newUri null. The
                // new row's URI is the table's content URI with the id appended. For id 12 that is
                // CONTENT_URI + "/12", a form this provider's own matcher does not accept (see the
                // static block).
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(BankContract.CONTENT_URI, id);
                }
                break;
            case SINGLE_SYS_MASTER:
                id = db.insert("SysMaster", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(SysMasterContract.CONTENT_URI, id);
                }
                break;
            case SINGLE_EBANK_ACCOUNT:
                id = db.insert("UserBankAccount", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(UserBankAccountContract.CONTENT_URI, id);
                }
                break;
            case SINGLE_MAIL_ACCOUNT:
                id = db.insert("MailAccount", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(MailAccountContract.CONTENT_URI, id);
                }
                break;
            case SINGLE_MAIL_BILL_RECORD:
                id = db.insert("MailBillRecord", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(MailBillRecordContract.CONTENT_URI, id);
                }
                break;
            case BANK_SERVICE:
                id = db.insert("BankServiceExt", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(BankServiceExtContract.CONTENT_URI, id);
                }
                break;
            case USER_BANK:
                id = db.insert("UserBank", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(UserBank.contentUri, id);
                }
                break;
            case BILL:
                id = db.insert("Bill", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(Bill.contentUri, id);
                }
                break;
            case BILL_RETURN:
                id = db.insert("BillReturn", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(BillReturn.contentUri, id);
                }
                break;
            case CATEGORY:
                id = db.insert("Category", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(CategoryContract.CONTENT_URI, id);
                }
                break;
            case SAFEBOX_CARD:
                id = db.insert("SafeboxCard", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(SafeboxCardContract.CONTENT_URI, id);
                }
                break;
            case HAND_INPUT_BILL:
                id = db.insert("HandInputBill", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(HandInputBill.CONTENT_URI, id);
                }
                break;
            case HAND_INPUT_SHOPPING_SHEET:
                id = db.insert("HandInputShoppingSheet", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(HandInputShoppingSheet.CONTENT_URI, id);
                }
                break;
            case SHOPPING_SHEET_NEW:
                id = db.insert("ShoppingSheetNew", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(ShoppingSheetNewContract.CONTENT_URI, id);
                }
                break;
            case ALIPAY_BILL:
                id = db.insert("AlipayBill", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(AlipayBill.contentUri, id);
                }
                break;
            case ALIPAY_BILL_LINE:
                id = db.insert("AlipayBillLine", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(AlipayBillLine.contentUri, id);
                }
                break;
            case DEBT_BILL:
                id = db.insert("DebtBill", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(DebtBill.contentUri, id);
                }
                break;
            case DEBT_BILL_LINE:
                id = db.insert("DebtBillLine", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(DebtBillLine.contentUri, id);
                }
                break;
            case BANK_SERVICE_NEW:
                id = db.insert("BankServiceExtNEW", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(BankServiceExtNewContract.CONTENT_URI, id);
                }
                break;
            case CREDIT_SURPLUS:
                id = db.insert("CreditSurplus", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(CreditSurplus.contentUri, id);
                }
                break;
            case CASH:
                id = db.insert("Cash", null, values);
                if (id >0) {
                    newUri = ContentUris.withAppendedId(Cash.contentUri, id);
                }
                break;
            case LOCAL_REMIND:
                id = db.insert("LocalRemind",null,values);
                if (id >0) {
                    newUri = ContentUris.withAppendedId(LocalRemindContract.CONTENT_URI, id);
                }
                break;
            case BILL_STAGE:
                id = db.insert("BillStage",null,values);
                if (id >0) {
                    newUri = ContentUris.withAppendedId(BillStageContract.CONTENT_URI, id);
                }
                break;
            case BANK_IMPORT_ALL:
                id = db.insert("BankImportAll",null,values);
                if (id >0) {
                    newUri = ContentUris.withAppendedId(BankImportAll.contentUri, id);
                }
                break;
            case USER_CARD:
                id = db.insert("UserCard",null,values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(UserCard.contentUri, id);
                }
                break;
            case FPTIP:
                id = db.insert("FpTip", null, values);
                if (id > 0) {
                    newUri = ContentUris.withAppendedId(OrderInfoTable.CONTENT_URI, id);
                }
                break;
            // Unknown codes insert nothing and leave newUri null.
            default:
                break;
        }
        return newUri;
    }

    /**
     * Runs every operation inside one transaction, so the batch commits or rolls back as a whole.
     * Each operation calls back into this provider's insert, update or delete, which fetch the
     * database again from the same helper. When the helper hands back the same database object,
     * those writes fall inside the transaction opened here.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The results array is sized to the batch up front and passed to each apply call.
            // Later operations can then read back-references to results already filled by earlier
            // ones at lower indexes.
            int size = operations.size();
            ContentProviderResult[] results = new ContentProviderResult[size];
            for (int i = 0; i < size; i++) {
                // If any apply throws, whether OperationApplicationException or a runtime error,
                // the loop stops and setTransactionSuccessful is skipped. The finally block then
                // rolls back all earlier operations in the batch.
                results[i] = operations.get(i).apply(this, results, i);
            }
            // Reached only after every operation returned. Marking success before endTransaction
            // is what makes endTransaction commit instead of rolling back.
            db.setTransactionSuccessful();
            return results;
        } finally {
            // Always runs, ending the transaction on both the success and the exception path. An
            // exception still propagates to the caller after the rollback.
            db.endTransaction();
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case SHOPPING_SHEET_NEW:
                // One transaction around all rows means SQLite commits once instead of once per
                // row, which is what makes this path faster than calling insert() repeatedly.
                db.beginTransaction();
                try {
                    StringBuffer sbSQL = new StringBuffer();
                    // SQLite's REPLACE deletes any existing row that conflicts on a unique or
                    // primary key and then inserts the new row. A row with the same key is
                    // therefore overwritten instead of failing. The 35 column names here must stay
                    // in the same order as the 35 "?" placeholders and the 35 values bound below;
                    // adding a column means changing all three.
                    sbSQL.append("REPLACE INTO ").append("ShoppingSheetNew(")
                            .append("user_id,")
                            .append("bank_id,")
                            .append("line_id,")
                            .append("bill_id,")
                            .append("owner_id,")
                            .append("group_code,")
                            .append("last_modifytime,")
                            .append("pay_date,")
                            .append("out_type,")
                            .append("attr,")
                            .append("tag,")
                            .append("category_id,")
                            .append("tcategoryid,")
                            .append("cost_id,")
                            .append("io_type,")
                            .append("amount_money,")
                            .append("card_id,")
                            .append("card_nums,")
                            .append("post_date,")
                            .append("trans_date,")
                            .append("currency_type,")
                            .append("trans_addr,")
                            .append("opposite_card_no,")
                            .append("name_on_opposite_card,")
                            .append("opposite_bank,")
                            .append("is_transfer,")
                            .append("decription,")
                            .append("group_time,")
                            .append("note,")
                            .append("not_out,")
                            .append("group_order,")
                            .append("pos_x,")
                            .append("pos_y,")
                            .append("atm,")
                            .append("balance")
                            .append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                    // The statement is built once per call and reused for every row. Only the
                    // bound values change between rows.
                    String replaceSql = sbSQL.toString();
                    // A null or empty array skips the loop but still commits an empty transaction.
                    // The method then returns 0 from its last line.
                    if ((values != null) && (values.length > 0)) {
                        for (ContentValues value : values) {
                            try {
                                // Each value is read by column name. A key missing from the
                                // ContentValues gives null, which is bound as SQL NULL for that
                                // column. The array order must match the column list: the first
                                // value goes to user_id, the last to balance.
                                db.execSQL(
                                        replaceSql,
                                        new Object[] { value.get("user_id"),
                                                value.get("bank_id"),
                                                value.get("line_id"),
                                                value.get("bill_id"),
                                                value.get("owner_id"),
                                                value.get("group_code"),
                                                value.get("last_modifytime"),
                                                value.get("pay_date"),
                                                value.get("out_type"),
                                                value.get("attr"),
                                                value.get("tag"),
                                                value.get("category_id"),
                                                value.get("tcategoryid"),
                                                value.get("cost_id"),
                                                value.get("io_type"),
                                                value.get("amount_money"),
                                                value.get("card_id"),
                                                value.get("card_nums"),
                                                value.get("post_date"),
                                                value.get("trans_date"),
                                                value.get("currency_type"),
                                                value.get("trans_addr"),
                                                value.get("opposite_card_no"),
                                                value.get("name_on_opposite_card"),
                                                value.get("opposite_bank"),
                                                value.get("is_transfer"),
                                                value.get("decription"),
                                                value.get("group_time"),
                                                value.get("note"),
                                                value.get("not_out"),
                                                value.get("group_order"),
                                                value.get("pos_x"),
                                                value.get("pos_y"),
                                                value.get("atm"),
                                                value.get("balance") });
                            } catch (SQLException e) {
                                // A failure on one row is printed and the loop moves on, so the
                                // rows that did succeed still commit when the transaction is
                                // marked successful below.
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached after all rows, including those whose SQLException was caught above,
                    // so the transaction commits whatever rows succeeded.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // Any other exception escaping the loop skips setTransactionSuccessful. The
                    // finally block then rolls back every row written in this call, and the method
                    // reports 0.
                    e.printStackTrace();
                    return 0;
                } finally {
                    // Runs on every path out of the try, including the early return 0, so the
                    // transaction is always closed.
                    db.endTransaction();
                }
                break;
            default:
                // Counts only rows where insert() returned a URI. For example, three values where
                // the second insert fails gives 2. A code with no case in insert() counts 0 for
                // every row.
                int count = 0;
                if (values != null) {
                    for (ContentValues value : values) {
                        // Each call opens no transaction of its own, so every row commits
                        // separately and an earlier success stays written if a later row fails.
                        if (insert(uri, value) != null) {
                            count++;
                        }
                    }
                }
                return count;
        }
        // Reached only by the ShoppingSheetNew path after a commit. It reports the array length
        // whether or not every REPLACE succeeded. For example, five values with one caught
        // SQLException still return 5.
        return (values != null) ? values.length : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int rows = 0;
        switch (uriMatcher.match(uri)) {
            case BANK:
                rows = db.update("Bank", values, selection, selectionArgs);
                break;
            case SINGLE_SYS_MASTER:
                rows = db.update("SysMaster", values, selection, selectionArgs);
                break;
            case SINGLE_EBANK_ACCOUNT:
                rows =
                        db.update("UserBankAccount", values, selection,
                                selectionArgs);
                break;
            case SINGLE_MAIL_ACCOUNT:
                rows =
                        db.update("MailAccount", values, selection,
                                selectionArgs);
                break;
            case SINGLE_MAIL_BILL_RECORD:
                rows =
                        db.update("MailBillRecord", values, selection,
                                selectionArgs);
                break;
            case BANK_SERVICE:
                rows =
                        db.update("BankServiceExt", values, selection,
                                selectionArgs);
                break;
            case USER_BANK:
                rows = db.update("UserBank", values, selection, selectionArgs);
                break;
            case BILL:
                rows = db.update("Bill", values, selection, selectionArgs);
                break;
            case BILL_RETURN:
                rows =
                        db.update("BillReturn", values, selection,
                                selectionArgs);
                break;
            case CATEGORY:
                rows =
                        db.update("Category", values, selection,
                                selectionArgs);
                break;
            case SAFEBOX_CARD:
                rows =
                        db.update("SafeboxCard", values, selection,
                                selectionArgs);
                break;
            case HAND_INPUT_BILL:
                rows = db.update("HandInputBill", values, selection, selectionArgs);
                break;
            case HAND_INPUT_SHOPPING_SHEET:
                rows =
                        db.update("HandInputShoppingSheet", values, selection, selectionArgs);
                break;
            case SHOPPING_SHEET_NEW:
                rows =
                        db.update("ShoppingSheetNew", values, selection, selectionArgs);
                break;
            case ALIPAY_BILL:
                rows = db.update("AlipayBill", values, selection, selectionArgs);
                break;
            case ALIPAY_BILL_LINE:
                rows = db.update("AlipayBillLine", values, selection, selectionArgs);
                break;
            case DEBT_BILL:
                rows = db.update("DebtBill", values, selection, selectionArgs);
                break;
            case DEBT_BILL_LINE:
                rows = db.update("DebtBillLine", values, selection, selectionArgs);
                break;
            case BANK_SERVICE_NEW:
                rows = db.update("BankServiceExtNEW", values, selection, selectionArgs);
                break;
            case CREDIT_SURPLUS:
                rows = db.update("CreditSurplus", values, selection, selectionArgs);
                break;
            case CASH:
                rows = db.update("Cash",values,selection,selectionArgs);
                break;
            case LOCAL_REMIND:
                rows = db.update("LocalRemind",values,selection,selectionArgs);
                break;
            case BILL_STAGE:
                rows = db.update("BillStage",values,selection,selectionArgs);
                break;
            case BANK_IMPORT_ALL:
                rows = db.update("BankImportAll",values,selection,selectionArgs);
                break;
            case USER_CARD:
                rows = db.update("UserCard",values,selection,selectionArgs);
                break;
            // Codes without a case change nothing and report 0 rows.
            default:
                break;
        }
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int rows = 0;
        switch (uriMatcher.match(uri)) {
            case BANK:
                rows = db.delete("Bank", selection, selectionArgs);
                break;
            case SINGLE_SYS_MASTER:
                rows = db.delete("SysMaster", selection, selectionArgs);
                break;
            case SINGLE_EBANK_ACCOUNT:
                rows =
                        db.delete("UserBankAccount", selection, selectionArgs);
                break;
            case SINGLE_MAIL_ACCOUNT:
                rows = db.delete("MailAccount", selection, selectionArgs);
                break;
            case SINGLE_MAIL_BILL_RECORD:
                rows =
                        db.delete("MailBillRecord", selection, selectionArgs);
                break;
            case BANK_SERVICE:
                rows = db.delete("BankServiceExt", selection, selectionArgs);
                break;
            case USER_BANK:
                rows = db.delete("UserBank", selection, selectionArgs);
                break;
            case BILL:
                rows = db.delete("Bill", selection, selectionArgs);
                break;
            case BILL_RETURN:
                rows = db.delete("BillReturn", selection, selectionArgs);
                break;
            case CATEGORY:
                rows = db.delete("Category", selection, selectionArgs);
                break;
            case SAFEBOX_CARD:
                rows = db.delete("SafeboxCard", selection, selectionArgs);
                break;
            case HAND_INPUT_BILL:
                rows = db.delete("HandInputBill", selection, selectionArgs);
                break;
            case HAND_INPUT_SHOPPING_SHEET:
                rows = db.delete("HandInputShoppingSheet", selection, selectionArgs);
                break;
            case SHOPPING_SHEET_NEW:
                rows = db.delete("ShoppingSheetNew", selection, selectionArgs);
                break;
            case ALIPAY_BILL:
                rows = db.delete("AlipayBill", selection, selectionArgs);
                break;
            case ALIPAY_BILL_LINE:
                rows = db.delete("AlipayBillLine", selection, selectionArgs);
                break;
            case DEBT_BILL:
                rows = db.delete("DebtBill", selection, selectionArgs);
                break;
            case DEBT_BILL_LINE:
                rows = db.delete("DebtBillLine", selection, selectionArgs);
                break;
            case BANK_SERVICE_NEW:
                rows = db.delete("BankServiceExtNEW", selection, selectionArgs);
                break;
            case CREDIT_SURPLUS:
                rows = db.delete("CreditSurplus", selection, selectionArgs);
                break;
            case CASH:
                rows = db.delete("Cash", selection, selectionArgs);
                break;
            case LOCAL_REMIND:
                rows = db.delete("LocalRemind", selection, selectionArgs);
                break;
            case BILL_STAGE:
                rows = db.delete("BillStage", selection, selectionArgs);
                break;
            case BANK_IMPORT_ALL:
                rows = db.delete("BankImportAll", selection, selectionArgs);
                break;
            case USER_CARD:
                rows = db.delete("UserCard", selection, selectionArgs);
                break;
            // Codes without a case delete nothing and return 0.
            default:
                break;
        }
        return rows;
    }

}
