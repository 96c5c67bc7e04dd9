/*
 * Reads and writes rows of the ShoppingSheetNew table through the app's ContentResolver. Plain
 * inserts, updates and deletes go to the contract URI, while counts, sums and paged lists send
 * hand-built SQL to rawQueryUri. readSheet and toContentValues convert between cursor rows or
 * ContentValues and ShoppingSheetInfo, and each method that returns sheets builds them with
 * readSheet. The paged list methods fetch one page ordered by group_time descending, then pull
 * rows that carry a group_code out of the page and replace them, through listByGroupCode or
 * listByGroupCodeOrdered, with a head row holding its children or with the children themselves.
 * saveAll, hasCostRecord and the mark methods set the flag_update column, which countNotUpdated
 * and listLineOutCounts read back.
 */
package com.alnevio.u51.data.db.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.db.U51DataProvider;
import com.alnevio.u51.data.db.schema.ShoppingSheetNewContract;
import com.alnevio.u51.data.model.bill2.BillRevision;
import com.alnevio.u51.data.model.bill2.BillSyncState;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Holds only static methods. The synchronized ones (deleteAll, saveAll and the four mark methods)
 * lock on the class, so they exclude one another but not the unsynchronized readers and updaters.
 */
public final class ShoppingSheetDao {

	/**
	 * Passes a null selection, so every row of the table is deleted for every user; returns the
	 * count reported by the resolver.
	 */
	public static synchronized int deleteAll(Context context) {
		ContentResolver resolver = context.getContentResolver();
		return resolver.delete(ShoppingSheetNewContract.CONTENT_URI,
				null, null);
	}
	
	public static int updateCategoryId(Context context, int newCategoryId, int id) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("category_id", newCategoryId);
		
		// The id goes straight into the SQL text, so no arguments are bound; the result is the
		// number of rows changed, 0 when no row has that _id.
		return resolver.update(ShoppingSheetNewContract.CONTENT_URI, values,
				"_id = " + id, null);
	}
	/**
	 * Counts a user's rows whose comma-separated tag list contains tagId as a whole entry,
	 * optionally limited to one io_type.
	 */
	public static int countByTagAndUser(Context context, int tagId,
			int ioFlag,String userNm) {
		ContentResolver resolver = context.getContentResolver();
		StringBuffer whereQury = new StringBuffer();
		whereQury.append("select count(*) from ");
		whereQury.append("ShoppingSheetNew");
		whereQury.append(" where ");
	
		// Wrapping the stored tag in commas lets one LIKE pattern match a first, middle or last
		// entry: tag "3,5,12" becomes ",3,5,12," and matches '%,5,%', while tag "15" becomes
		// ",15," and does not match 5.
		whereQury.append("(','||");
		whereQury.append("tag");
		whereQury.append("||',') like ");
		whereQury.append("'%," + tagId + ",%'");
		// io_type is filtered only for a positive ioFlag; 0 or a negative value counts rows of
		// every io_type.
		if (ioFlag > 0) {
			whereQury.append(" and ").append("io_type");
			whereQury.append(" = ").append(ioFlag);
		}
		whereQury.append(" and ").append("user_id");
		// userNm is the only bound argument; tagId and ioFlag are written into the SQL text as
		// numbers.
		whereQury.append(" = ?");

		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				whereQury.toString(), new String[] { userNm }, null);
		try {
			// count(*) yields one row even when nothing matches, so the 0 fallback below covers a
			// null or empty cursor.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return 0;
	}

	/**
	 * Counts a user's rows, optionally limited to one io_type and to an inclusive group_time
	 * window, leaving out rows whose attr contains the letter A.
	 */
	public static int countByUserAndTimeRange(Context context, int ioFlag,
			String userNm, String startDate, String endDate) {
		ContentResolver resolver = context.getContentResolver();
		StringBuffer whereQury = new StringBuffer();
		whereQury.append("select count(*) from ");
		whereQury.append("ShoppingSheetNew");
		whereQury.append(" where ");
		whereQury.append("ShoppingSheetNew");
		whereQury.append(".");

		whereQury.append("user_id");
		whereQury.append(" = ?");

		if (ioFlag > 0) {
			whereQury.append(" and ");
			whereQury.append("ShoppingSheetNew");
			whereQury.append(".");
			whereQury.append("io_type");
			whereQury.append(" = ").append(ioFlag);
		}

		// The window applies only when both bounds are given; with either one null, no time filter
		// is added and only userNm is bound.
		if (startDate != null && endDate != null) {
			whereQury.append(" and ");
			whereQury.append("group_time");
			whereQury.append(" >= ? and ");
			whereQury.append("group_time");
			whereQury.append(" <= ?");
		}
		
		// SQLite's LIKE ignores ASCII case by default, so attr holding a or A excludes the row; a
		// NULL attr also excludes it, because NOT LIKE on NULL yields NULL rather than true.
		whereQury.append(" and ").append("attr");
		whereQury.append(" not like '%A%'");

		// The argument array must follow the order of the ? marks in the text: userNm first, then
		// startDate and endDate when the window was added.
		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				whereQury.toString(), (startDate != null && endDate != null)
						? new String[] { userNm, startDate, endDate } : new String[] { userNm }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return 0;
	}

	/**
	 * Counts rows for one line_id and out_type across all users; both values are written into the
	 * SQL text, so nothing is bound.
	 */
	public static int countByLineAndOutType(Context context, long lineId,
			int outType) {
		ContentResolver resolver = context.getContentResolver();
		StringBuffer whereQury = new StringBuffer();
		whereQury.append("select count(*) from ");
		whereQury.append("ShoppingSheetNew");
		whereQury.append(" where ");
		whereQury.append("line_id");
		whereQury.append(" = ").append(lineId);
		whereQury.append(" and ").append("out_type");
		whereQury.append(" = ").append(outType);
		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				whereQury.toString(), null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return 0;
	}

	public static int updateSheet(Context context, ShoppingSheetInfo sheet) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = toContentValues(sheet);
		// Matches by the sheet's _id, so getId must be set. toContentValues leaves out _id,
		// user_id and flag_update, so those columns keep their stored values after the update.
		return resolver.update(ShoppingSheetNewContract.CONTENT_URI, values,
				"_id" + " = " + sheet.getId(), null);
	}

	/**
	 * Counts a user's rows with out_type 4. The same literal selects the rows summed by
	 * sumAmountByIoType and the third branch of the union queries.
	 */
	public static int countAlipayByUser(Context context, String userNm) {
		ContentResolver resolver = context.getContentResolver();
		StringBuffer whereQury = new StringBuffer();
		whereQury.append("select count(*) from ");
		whereQury.append("ShoppingSheetNew");
		whereQury.append(" where ");
		whereQury.append("user_id");
		whereQury.append(" = ?");
		whereQury.append(" and ");
		whereQury.append("out_type");
		whereQury.append(" = ");
		whereQury.append("4");

		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				whereQury.toString(), new String[] { userNm }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return 0;
	}

	/**
	 * Replaces attr on the row with that _id. A value containing A in either case hides the row
	 * from every query here that filters on attr not like '%A%'.
	 */
	public static int updateAttr(Context context, String newAttr, int id) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("attr", newAttr);
		return resolver.update(ShoppingSheetNewContract.CONTENT_URI, values,
				"_id" + " = " + id, null);
	}

	/**
	 * Counts a user's rows that belong to categoryId or to one of its direct children, optionally
	 * within an inclusive group_time window, leaving out rows whose attr contains A.
	 */
	public static int countByCategoryTree(Context context, String userNm,
			int categoryId, String startDate, String endDate) {
        long t1 = System.currentTimeMillis();
		StringBuffer queryCatagoryIds = new StringBuffer();

		// The category itself plus its direct children
		queryCatagoryIds.append("(");
		// Builds the derived table queryCatagoryIdTable with one column, queryCatagoryId: the
		// Category row whose id is categoryId, unioned with the rows whose parent_id is
		// categoryId. Only one level is followed, so grandchildren are not included, and
		// categoryId itself enters the set only if a Category row with that id exists.
		queryCatagoryIds.append("(select ").append("category_id").append(" as queryCatagoryId from ");
		queryCatagoryIds.append("(select * from ").append("Category");
		queryCatagoryIds.append(" where ").append("category_id").append(" = " + categoryId);
		queryCatagoryIds.append(" union select * from ").append("Category");
		queryCatagoryIds.append(" where ").append("parent_id");
		queryCatagoryIds.append(" = " + categoryId).append("))").append(" queryCatagoryIdTable)");
		long t2 = System.currentTimeMillis();
		String t2Message = "Count t2 - t1 = " + (t2 - t1) + "ms";
		ContentResolver resolver = context.getContentResolver();
		StringBuffer whereQury = new StringBuffer();
		whereQury.append("select count(*) from ");
		whereQury.append("ShoppingSheetNew");
		whereQury.append(" where ");
		whereQury.append("ShoppingSheetNew");
		whereQury.append(".");
		whereQury.append("user_id");
		whereQury.append(" = ?");

		// Both bounds are needed for the window; they are bound after userNm, in the order of the
		// ? marks.
		if (startDate != null && endDate != null) {
			whereQury.append(" and ");
			whereQury.append("group_time");
			whereQury.append(" >= ? and ");
			whereQury.append("group_time");
			whereQury.append(" <= ?");
		}
		// exists is true when at least one id in the derived table satisfies the condition, so
		// each sheet row is counted once however many ids match.
		whereQury.append(" and exists");
		whereQury.append(" (select ");
		whereQury.append("queryCatagoryIdTable");
		whereQury.append(".queryCatagoryId").append(" from ");
		whereQury.append(queryCatagoryIds);
		whereQury.append(" where (");
		// A row is matched by its own category_id when that is nonzero, and by tcategoryid only
		// when category_id is 0. For categoryId 10 with child 12: category_id 12 matches;
		// category_id 0 with tcategoryid 12 matches; category_id 7 with tcategoryid 12 does not,
		// because the nonzero category_id decides.
		String catagoryIdStrQuery = "(queryCatagoryIdTable.queryCatagoryId == ShoppingSheetNew.category_id and ShoppingSheetNew.category_id <> 0)";
		String tCategoryIdStrQuery = "(ShoppingSheetNew.category_id == 0 and queryCatagoryIdTable.queryCatagoryId == ShoppingSheetNew.tcategoryid)";
		whereQury.append(catagoryIdStrQuery).append(" or ");
		whereQury.append(tCategoryIdStrQuery);
		whereQury.append("))");
				
		// The same attr exclusion as countByUserAndTimeRange, applied after the category test.
		whereQury.append(" and ").append("attr");
		whereQury.append(" not like '%A%'");

		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				whereQury.toString(), (startDate != null && endDate != null)
						? new String[] { userNm, startDate, endDate } : new String[] { userNm }, null);
		long t3 = System.currentTimeMillis();
		String t3Message = "Count t3 - t2 = " + (t3 - t2) + "ms";
		try {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return 0;
	}

	/**
	 * Counts a user's rows within the inclusive group_time range startTime to endTime that have
	 * one of three shapes: linked to a line with an empty group_code, unlinked (line_id 0) with a
	 * non-empty group_code, or unlinked with out_type 4.
	 */
	public static int countByGroupTimeRange(Context context, String userNm,
			String startTime, String endTime) {
		ContentResolver resolver = context.getContentResolver();
		StringBuffer whereQury = new StringBuffer();
		whereQury.append("select count(*) from ");
		whereQury.append("ShoppingSheetNew");
		whereQury.append(" where ");
		whereQury.append("group_time");
		whereQury.append(" >= ?");
		whereQury.append(" and ");
		whereQury.append("group_time");
		whereQury.append(" <= ?");
		whereQury.append(" and ");
		whereQury.append("user_id");
		whereQury.append(" = ?");
		// A NULL group_code fails both the = '' and the <> '' tests, so such a row counts only
		// through the out_type 4 branch.
		whereQury.append(" and ((").append("line_id").append(" > 0 and ");
		whereQury.append("group_code").append(" = '')");
		whereQury.append(" or (").append("line_id").append(" = 0 and ");
		whereQury.append("group_code").append(" <> '')");
		whereQury.append(" or (").append("line_id").append(" = 0 and ");
		whereQury.append("out_type").append(" = ");
		whereQury.append("4").append("))");

		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				whereQury.toString(), new String[] { startTime, endTime, userNm }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return 0;
	}

	/**
	 * Maps sheet fields onto column names for insert and update. _id, user_id, flag_update and the
	 * child list are not written; saveAll adds user_id itself. Column names must match those
	 * readSheet reads, including decription.
	 */
	private static ContentValues toContentValues(ShoppingSheetInfo sheet) {
		ContentValues values = new ContentValues();
		values.put("bank_id", sheet.getBankId());
		values.put("line_id", sheet.getLineId());
		values.put("bill_id", sheet.getBillId());
		values.put("owner_id", sheet.getOwnerId());
		values.put("group_code", sheet.getGroupCode());
		values
				.put("last_modifytime", sheet
						.getLastModifyTime());
		values.put("pay_date", sheet.getPayDate());
		values.put("out_type", sheet.getOutType());
		values.put("attr", sheet.getAttr());
		values.put("tag", sheet.getTag());
		values.put("category_id", sheet
						.getCategoryId());
		values.put("tcategoryid", sheet
				.getTCategoryId());
		values.put("cost_id", sheet.getCostId());
		values.put("io_type", sheet.getIoType());
		values.put("amount_money", sheet
				.getAmountMoney());
		values.put("card_id", sheet.getCardId());
		values.put("card_nums", sheet.getCardNums());
		values.put("post_date", sheet.getPostDate());
		values.put("trans_date", sheet.getTransDate());
		values.put("currency_type", sheet
				.getCurrencyType());
		values.put("trans_addr", sheet.getTransAddr());
		values.put("opposite_card_no", sheet
				.getOppositeCardNo());
		values.put("name_on_opposite_card", sheet
				.getNameOnOppositeCard());
		values.put("opposite_bank", sheet
				.getOppositeBank());
		values.put("is_transfer", sheet.getTransfer());
		values.put("decription", sheet
				.getDescription());
		values.put("group_time", sheet
				.getGroupTime());
		values.put("note", sheet.getNote());
		values.put("not_out", sheet.getNotOut());
		values.put("group_order", sheet.getGroupOrder());
		values.put("pos_x", sheet.getPosX());
		values.put("pos_y", sheet.getPosY());
		values.put("atm", sheet.getAtm());
		values.put("balance", sheet.getBalance());
		return values;
	}

	/**
	 * Builds a ShoppingSheetInfo from the cursor's current row without moving the cursor. Columns
	 * are looked up by name, so the cursor must carry every one of them; each caller here selects
	 * * or ShoppingSheetNew.*, which satisfies this.
	 */
	private static ShoppingSheetInfo readSheet(Cursor cursor) {
		ShoppingSheetInfo sheet = new ShoppingSheetInfo();
		int id = cursor.getInt(cursor
				.getColumnIndex("_id"));
		int bankId = cursor.getInt(cursor
				.getColumnIndex("bank_id"));
		long lineId = cursor.getLong(cursor
				.getColumnIndex("line_id"));
		long billId = cursor.getLong(cursor
				.getColumnIndex("bill_id"));
		String ownerId = cursor.getString(cursor
				.getColumnIndex("owner_id"));
		String groupCode = cursor.getString(cursor
				.getColumnIndex("group_code"));
		String lastModifyTime = cursor.getString(cursor
				.getColumnIndex("last_modifytime"));
		String payDate = cursor.getString(cursor
				.getColumnIndex("pay_date"));
		int outType = cursor.getInt(cursor
				.getColumnIndex("out_type"));
		String attr = cursor.getString(cursor
				.getColumnIndex("attr"));
		String tag = cursor.getString(cursor
				.getColumnIndex("tag"));
		int categoryId = cursor.getInt(cursor
				.getColumnIndex("category_id"));
		int tCategoryId = cursor.getInt(cursor
				.getColumnIndex("tcategoryid"));
		long costId = cursor.getLong(cursor
				.getColumnIndex("cost_id"));
		int ioType = cursor.getInt(cursor
				.getColumnIndex("io_type"));
		double amountMoney = cursor.getDouble(cursor
				.getColumnIndex("amount_money"));
		int cardId = cursor.getInt(cursor
				.getColumnIndex("card_id"));
		String cardNums = cursor.getString(cursor
				.getColumnIndex("card_nums"));
		String postDate = cursor.getString(cursor
				.getColumnIndex("post_date"));
		String transDate = cursor.getString(cursor
				.getColumnIndex("trans_date"));
		int currencyType = cursor.getInt(cursor
				.getColumnIndex("currency_type"));
		String transAddr = cursor.getString(cursor
				.getColumnIndex("trans_addr"));
		String oppositeCardNo = cursor.getString(cursor
				.getColumnIndex("opposite_card_no"));
		String nameOnOppositeCard = cursor.getString(cursor
				.getColumnIndex("name_on_opposite_card"));
		String oppositeBank = cursor.getString(cursor
				.getColumnIndex("opposite_bank"));
		int transfer = cursor.getInt(cursor
				.getColumnIndex("is_transfer"));
		String description = cursor.getString(cursor
				.getColumnIndex("decription"));
		String groupTime = cursor.getString(cursor
				.getColumnIndex("group_time"));
		String note = cursor.getString(cursor
				.getColumnIndex("note"));
		int notOut = cursor.getInt(cursor
				.getColumnIndex("not_out"));

		// flag_update is read here although toContentValues never writes it, so its value reflects
		// saveAll, the mark methods or the column default.
		int fupdate = cursor.getInt(cursor
				.getColumnIndex("flag_update"));
		int groupOrder = cursor.getInt(cursor
				.getColumnIndex("group_order"));
		double posX = cursor.getDouble(cursor
				.getColumnIndex("pos_x"));
		double posY = cursor.getDouble(cursor
				.getColumnIndex("pos_y"));
		int atm = cursor.getInt(cursor
				.getColumnIndex("atm"));
		double balance = cursor.getDouble(cursor
				.getColumnIndex("balance"));
		sheet.setId(id);
		sheet.setBankId(bankId);
		sheet.setLineId(lineId);
		sheet.setBillId(billId);
		sheet.setOwnerId(ownerId);
		sheet.setGroupCode(groupCode);
		sheet.setLastModifyTime(lastModifyTime);
		sheet.setPayDate(payDate);
		sheet.setOutType(outType);
		sheet.setAttr(attr);
		sheet.setTag(tag);
		sheet.setCategoryId(categoryId);
		sheet.setTCategoryId(tCategoryId);
		sheet.setCostId(costId);
		sheet.setIoType(ioType);
		sheet.setAmountMoney(amountMoney);
		sheet.setCardId(cardId);
		sheet.setCardNums(cardNums);
		sheet.setPostDate(postDate);
		sheet.setTransDate(transDate);
		sheet.setCurrencyType(currencyType);
		sheet.setTransAddr(transAddr);
		sheet.setOppositeCardNo(oppositeCardNo);
		sheet.setNameOnOppositeCard(nameOnOppositeCard);
		sheet.setOppositeBank(oppositeBank);
		sheet.setTransfer(transfer);
		sheet.setDescription(description);
		sheet.setGroupTime(groupTime);
		sheet.setNote(note);
		sheet.setNotOut(notOut);
		sheet.setFlagUpdate(fupdate);
		sheet.setGroupOrder(groupOrder);
        sheet.setPosX(posX);
        sheet.setPosY(posY);
		sheet.setAtm(atm);
        sheet.setBalance(balance);
		return sheet;
	}
	/**
	 * Returns one page of a user's rows tagged with tagId, newest group_time first, after folding
	 * grouped rows; returns null rather than an empty list when the page has no rows.
	 */
	public static List listByTagPaged(Context context, int tagId, int ioFlag,
            String userNm, int pageIndex, int pageCount) {
        long startTime = System.currentTimeMillis();
        ContentResolver resolver = context.getContentResolver();
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select * from ").append("ShoppingSheetNew");
        // The same comma-wrapping tag match as countByTagAndUser, so the unfolded page counts line
        // up with that method.
        queryBuffer.append(" where (','||").append("tag").append("||',') like ");
        queryBuffer.append("'%," + tagId + ",%'");
        if (ioFlag > 0) {
            queryBuffer.append(" and ").append("io_type");
            queryBuffer.append(" = ").append(ioFlag);
        }
    
        queryBuffer.append(" and ").append("user_id");
        queryBuffer.append(" = ?");
        queryBuffer.append(" order by ").append("group_time").append(" desc");
        queryBuffer.append(" limit ").append(pageCount);
        // pageIndex is 1-based: pageIndex 3 with pageCount 20 gives offset 40, returning rows 41
        // to 60 of the ordered set.
        queryBuffer.append(" offset ").append((pageIndex - 1) * pageCount);

        Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
                queryBuffer.toString(), new String[] { userNm }, null);
        long queryTime = System.currentTimeMillis();
        String queryTimeMessage = "queryTime - startTime = " + (queryTime - startTime) + "ms";
        try {
            if (cursor != null && cursor.moveToFirst()) {
                List list = new ArrayList();
                do {
                    ShoppingSheetInfo sheet = readSheet(cursor);
                    list.add(sheet);
                } while (cursor.moveToNext());
                // Grouped rows are replaced by their group head (with children) or by the children
                Iterator iter = list.iterator();
                // Keyed by group_code; if two rows on the page share a code, the later one
                // overwrites the earlier, so each group is folded once.
                Map pageGroups = new HashMap();
                while (iter.hasNext()) {
                    ShoppingSheetInfo sheetInfo = (ShoppingSheetInfo) iter.next();
                    String sheetInfoGroupCode = sheetInfo.getGroupCode();
                    // Rows whose group_code isBlank reports as blank stay in the page as ordinary
                    // rows.
                    if (StringFormatUtil.isBlank(sheetInfoGroupCode)) {
                        continue;
                    }
                    pageGroups.put(sheetInfoGroupCode, sheetInfo);
                    // Removing through the iterator is what allows deleting during the loop;
                    // calling list.remove would make the next call to next throw
                    // ConcurrentModificationException.
                    iter.remove();
                }
                if (pageGroups.size() > 0) {
                    Map groupResults = new HashMap();
                    Set entrySet = pageGroups.entrySet();
                    Iterator groupIterator = entrySet.iterator();
                    while (groupIterator.hasNext()) {
                        Entry entry = (Entry) groupIterator.next();
                        String groupCode = (String) entry.getKey();
                        ShoppingSheetInfo tempSheet = (ShoppingSheetInfo) groupResults
                                .get(groupCode);
                        if (tempSheet == null) {
                            // Loads every row with that group_code, with no user, tag or attr
                            // filter, ordered by group_order then cost_id. A null or single-row
                            // result leaves nothing to fold, so the row taken from the page is
                            // kept as it is.
                            List groupRows = listByGroupCode(context, groupCode);
                            if ((groupRows == null) || (groupRows.size() <= 1)) {
                                tempSheet = (ShoppingSheetInfo) entry.getValue();
                                groupResults.put(groupCode,
                                        tempSheet);
                            } else {
                                List childList = new ArrayList();
                                Iterator listIterator = groupRows.iterator();
                                ShoppingSheetInfo headSheet = null;
                                while (listIterator.hasNext()) {
                                    ShoppingSheetInfo item = (ShoppingSheetInfo) listIterator
                                            .next();
                                    // A head is a row with both bill_id and line_id 0; any other
                                    // row is a child. If several rows qualify, the last one in
                                    // query order becomes the head and the earlier ones are in
                                    // neither the head slot nor the child list.
                                    if ((item.getBillId() == 0L)
                                            && (item.getLineId() == 0L)) {
                                        headSheet = item;
                                    } else {
                                        childList.add(item);
                                    }
                                }
                                if (headSheet != null) {
                                    headSheet.setChildList(childList);
                                    String headTag = headSheet.getTag();

                                    // The head is kept only if its own tag list contains tagId,
                                    // tested with the same comma wrapping as the SQL, and, for a
                                    // nonzero ioFlag, only if its io_type equals ioFlag. Otherwise
                                    // the whole group drops out of the page.
                                    if (("," + headTag + ",").contains("," + tagId + ",")) {
                                        if(ioFlag != 0){
                                            if (headSheet.getIoType() == ioFlag) {
                                                groupResults.put(
                                                        groupCode, headSheet);
                                            }
                                        }else{
                                            groupResults.put(groupCode, headSheet);
                                        }

                                    }
                                } else {
                                    // Without a head, every child goes straight into the page list
                                    // after the ungrouped rows, and none is checked against tagId
                                    // or ioFlag.
                                    Iterator childIterator = childList.iterator();
                                    while (childIterator.hasNext()) {
                                        ShoppingSheetInfo item = (ShoppingSheetInfo) childIterator
                                                .next();
                                        list.add(item);
                                    }
                                }
                            }
                        }
                    }
                    // Heads and unfolded single rows are appended last, in HashMap iteration
                    // order, so they do not follow the group_time order of the rows above them.
                    Iterator resultIterator = groupResults
                            .entrySet().iterator();
                    while (resultIterator.hasNext()) {
                        Map.Entry resultEntry = (Map.Entry) resultIterator.next();
                        list.add((ShoppingSheetInfo) resultEntry.getValue());
                    }

                }
                // The list can be longer or shorter than pageCount, since a group may expand into
                // many children or drop out entirely.
                return list;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
	/**
	 * Returns one page of a user's rows, optionally limited to one io_type and an inclusive
	 * group_time window and leaving out attr containing A. Groups are folded as in listByTagPaged,
	 * but through listByGroupCodeOrdered and without a tag test; returns null when the page is
	 * empty.
	 */
	public static List listByUserPaged(Context context, int ioFlag,
			String userNm, int pageIndex, int maxPageCount, String lastDate,
			String nextDate) {
        long startTime = System.currentTimeMillis();
		ContentResolver resolver = context.getContentResolver();
		StringBuffer queryBuffer = new StringBuffer();
	
        queryBuffer.append("select " + "ShoppingSheetNew"+".*").append(" from ");
		queryBuffer.append("ShoppingSheetNew");

		queryBuffer.append(" where ");

		queryBuffer.append("ShoppingSheetNew");
		queryBuffer.append(".");

		queryBuffer.append("user_id");
		queryBuffer.append(" = ?");
		if (ioFlag > 0) {
			queryBuffer.append(" and ");
			queryBuffer.append("ShoppingSheetNew");
			queryBuffer.append(".");
			queryBuffer.append("io_type");
			queryBuffer.append(" = ").append(ioFlag);
		}

		// The window is added only when both bounds are non-null; lastDate is the lower bound and
		// nextDate the upper.
		if (lastDate != null && nextDate != null) {
			queryBuffer.append(" and ");
			queryBuffer.append("group_time");
			queryBuffer.append(" >= ? and ");
			queryBuffer.append("group_time");
			queryBuffer.append(" <= ?");
		}
		queryBuffer.append(" and ").append("attr");
		queryBuffer.append(" not like '%A%'");
		queryBuffer.append(" order by ");
		queryBuffer.append("group_time").append(" desc");
		queryBuffer.append(" limit ").append(maxPageCount);
		// pageIndex 1 gives offset 0, so the first page starts at the newest row; each further
		// page skips maxPageCount more rows.
		queryBuffer.append(" offset ").append((pageIndex - 1) * maxPageCount);
        

		// userNm is always the first argument; the two dates follow only when the window clause
		// was added.
		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				queryBuffer.toString(), (lastDate != null && nextDate != null)
						? new String[] { userNm, lastDate, nextDate } : new String[] { userNm },
				null);
        long queryTime = System.currentTimeMillis();
        String queryTimeMessage = "queryTime - startTime = " + (queryTime - startTime) + "ms";
		try {
			if (cursor != null && cursor.moveToFirst()) {
				List list = new ArrayList();
				do {
					ShoppingSheetInfo sheet = readSheet(cursor);
					list.add(sheet);
				} while (cursor.moveToNext());
                // Grouped rows are replaced by their group head (with children) or by the children
                Iterator iter = list.iterator();
                Map pageGroups = new HashMap();
                while (iter.hasNext()) {
                    ShoppingSheetInfo sheetInfo = (ShoppingSheetInfo) iter.next();
                    String sheetInfoGroupCode = sheetInfo.getGroupCode();
                    if (StringFormatUtil.isBlank(sheetInfoGroupCode)) {
                        continue;
                    }
                    pageGroups.put(sheetInfoGroupCode, sheetInfo);
                    iter.remove();
                }
                if (pageGroups.size() > 0) {
                    Map groupResults = new HashMap();
                    Set entrySet = pageGroups.entrySet();
                    Iterator groupIterator = entrySet.iterator();
                    while (groupIterator.hasNext()) {
                        Entry entry = (Entry) groupIterator.next();
                        String groupCode = (String) entry.getKey();
                        ShoppingSheetInfo tempSheet = (ShoppingSheetInfo) groupResults
                                .get(groupCode);
                        if (tempSheet == null) {
                            // This variant drops group rows whose attr contains A and orders by
                            // line_id then cost_id, so the line_id 0 rows, from which the head is
                            // chosen, come first.
                            List groupRows = listByGroupCodeOrdered(context, groupCode);
                            if ((groupRows == null) || (groupRows.size() <= 1)) {
                                tempSheet = (ShoppingSheetInfo) entry.getValue();
                                groupResults.put(groupCode,
                                        tempSheet);
                            } else {
                                List childList = new ArrayList();
                                Iterator listIterator = groupRows.iterator();
                                ShoppingSheetInfo headSheet = null;
                                while (listIterator.hasNext()) {
                                    ShoppingSheetInfo item = (ShoppingSheetInfo) listIterator
                                            .next();
                                    // Same head rule as listByTagPaged: both bill_id and line_id
                                    // 0; among several, the one with the highest cost_id is kept
                                    // as head.
                                    if ((item.getBillId() == 0L)
                                            && (item.getLineId() == 0L)) {
                                        headSheet = item;
                                    } else {
                                        childList.add(item);
                                    }
                                }
                                if (headSheet != null) {
                                    headSheet.setChildList(childList);

                                        // Only io_type is checked here; for ioFlag 0 every head is
                                        // kept.
                                        if(ioFlag != 0){
                                            if (headSheet.getIoType() == ioFlag) {
                                                groupResults.put(
                                                        groupCode, headSheet);
                                            }
                                        }else{
                                            groupResults.put(groupCode, headSheet);
                                        }

                                } else {
                                    // Headless groups contribute all their children, which
                                    // listByGroupCodeOrdered has already filtered by attr.
                                    Iterator childIterator = childList.iterator();
                                    while (childIterator.hasNext()) {
                                        ShoppingSheetInfo item = (ShoppingSheetInfo) childIterator
                                                .next();
                                        list.add(item);
                                    }
                                }
                            }
                        }
                    }
                    Iterator resultIterator = groupResults
                            .entrySet().iterator();
                    while (resultIterator.hasNext()) {
                        Map.Entry resultEntry = (Map.Entry) resultIterator.next();
                        list.add((ShoppingSheetInfo) resultEntry.getValue());
                    }

                }
                // Holds ungrouped rows, then children of headless groups, then heads and single
                // rows; null is returned below only when the page query matched nothing.
                return list;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns every row with that bill_id, across all users, newest post_date first, with no group
	 * folding; gives an empty list rather than null when none match.
	 */
	public static List listByBillId(Context context, long billId) {
		ContentResolver resolver = context.getContentResolver();
		List list = new ArrayList();
		Cursor cursor = resolver.query(ShoppingSheetNewContract.CONTENT_URI,
				null, "bill_id" + " = " + billId, null,
				"post_date" + " desc");
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					list.add(readSheet(cursor));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Returns rows matching both bill_id and line_id, across all users, newest post_date first,
	 * with no group folding; gives an empty list when none match.
	 */
	public static List listByBillAndLine(Context context, long lineId,
			long billId) {
		ContentResolver resolver = context.getContentResolver();
		List list = new ArrayList();
		// Both ids go into the SQL text as numbers; rows must match both.
		Cursor cursor = resolver.query(ShoppingSheetNewContract.CONTENT_URI,
				null, "bill_id" + " = " + billId
						+ " and " + "line_id" + " = "
						+ lineId, null, "post_date"
						+ " desc");
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					ShoppingSheetInfo sheet = readSheet(cursor);
					list.add(sheet);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Returns one page of a user's rows for a given line_id and out_type, newest group_time first,
	 * with no group folding; returns null when the page is empty.
	 */
	public static List listByLineAndOutType(Context context, String userNm, long lineId,
			int outType, int pageIndex, int maxPageCount) {
        long t1 = System.currentTimeMillis();
		ContentResolver resolver = context.getContentResolver();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select * from ").append("ShoppingSheetNew");
		queryBuffer.append(" where ");
		queryBuffer.append("line_id");
		queryBuffer.append(" = ").append(lineId);
		queryBuffer.append(" and ").append("out_type");
		queryBuffer.append(" = ").append(outType);
        queryBuffer.append(" and ").append("user_id");
        queryBuffer.append(" = ?");
		queryBuffer.append(" order by ").append("group_time").append(" desc");
		queryBuffer.append(" limit ").append(maxPageCount);
		// Same 1-based paging as the other list methods: pageIndex 2 with maxPageCount 50 gives
		// offset 50.
		queryBuffer.append(" offset ").append((pageIndex - 1) * maxPageCount);

		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				queryBuffer.toString(), new String[] { userNm }, null);
        long t2 = System.currentTimeMillis();
        String t2Message = "t2 - t1 = " + (t2 - t1) + "ms";
		try {
			if (cursor != null && cursor.moveToFirst()) {
				List list = new ArrayList();
				do {
					ShoppingSheetInfo sheet = readSheet(cursor);
					list.add(sheet);
				} while (cursor.moveToNext());
                long t3 = System.currentTimeMillis();
                String t3Message = "t3 - t2 = " + (t3 - t2) + "ms";
				return list;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Pages the row set that countByCategoryTree counts, using the same derived table of
	 * categoryId and its direct children and the same attr exclusion, then folds groups. Heads
	 * found by the folding are kept without any category, date or user check.
	 */
	public static List listByCategoryTreePaged(Context context, String userNm,
			int categoryId, int pageIndex, int pageCount, String startDate,
			String endDate) {
        long t1 = System.currentTimeMillis();
		StringBuffer queryCatagoryIds = new StringBuffer();

		// The category itself plus its direct children
		queryCatagoryIds.append("(");
		// The derived table holds categoryId and the ids of Category rows whose parent_id is
		// categoryId, one level deep, as in countByCategoryTree.
		queryCatagoryIds.append("(select ").append("category_id").append(" as queryCatagoryId from ");
		queryCatagoryIds.append("(select * from ").append("Category");
		queryCatagoryIds.append(" where ").append("category_id").append(" = " + categoryId);
		queryCatagoryIds.append(" union select * from ").append("Category");
		queryCatagoryIds.append(" where ").append("parent_id");
		queryCatagoryIds.append(" = " + categoryId).append("))").append(" queryCatagoryIdTable)");
		long t2 = System.currentTimeMillis();
		String t2Message = "t2 - t1 = " + (t2 - t1) + "ms";
		ContentResolver resolver = context.getContentResolver();
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select " + "ShoppingSheetNew" + ".*").append(" from ");
		queryBuffer.append("ShoppingSheetNew");

		queryBuffer.append(" where ");

		queryBuffer.append("ShoppingSheetNew");
		queryBuffer.append(".");
		queryBuffer.append("user_id");
		queryBuffer.append(" = ?");
		
		if (startDate != null && endDate != null) {
			queryBuffer.append(" and ");
			queryBuffer.append("group_time");
			queryBuffer.append(" >= ? and ");
			queryBuffer.append("group_time");
			queryBuffer.append(" <= ?");
		}
		
		queryBuffer.append(" and exists");
		queryBuffer.append(" (select ");
		queryBuffer.append("queryCatagoryIdTable");
		queryBuffer.append(".queryCatagoryId").append(" from ");
		queryBuffer.append(queryCatagoryIds);
		queryBuffer.append(" where (");
		// Nonzero category_id must be in the set; tcategoryid is used only when category_id is 0.
		String catagoryIdStrQuery = "(queryCatagoryIdTable.queryCatagoryId == ShoppingSheetNew.category_id and ShoppingSheetNew.category_id <> 0)";
		String tCategoryIdStrQuery = "(ShoppingSheetNew.category_id == 0 and queryCatagoryIdTable.queryCatagoryId == ShoppingSheetNew.tcategoryid)";
		queryBuffer.append(catagoryIdStrQuery).append(" or ");
		queryBuffer.append(tCategoryIdStrQuery);
		queryBuffer.append("))");

		queryBuffer.append(" and ").append("attr");
		queryBuffer.append(" not like '%A%'");

		queryBuffer.append(" order by ");
		queryBuffer.append("group_time");
		queryBuffer.append(" desc");

		// Paging is applied after the category filter, so a page holds up to pageCount matching
		// rows before folding.
		queryBuffer.append(" limit ").append(pageCount);
		queryBuffer.append(" offset ").append((pageIndex - 1) * pageCount);

		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				queryBuffer.toString(), (startDate != null && endDate != null)
						? new String[] { userNm, startDate, endDate } : new String[] { userNm },
				null);
		long t3 = System.currentTimeMillis();
		String t3Message = "t3- t2 = " + (t3 - t2) + "ms";
		try {
			if (cursor != null && cursor.moveToFirst()) {
				List list = new ArrayList();
				do {
					ShoppingSheetInfo sheet = readSheet(cursor);
					list.add(sheet);
				} while (cursor.moveToNext());
                // Grouped rows are replaced by their group head (with children) or by the children
                Iterator iter = list.iterator();
                Map<String, ShoppingSheetInfo> pageGroups = new HashMap<String, ShoppingSheetInfo>();
                while (iter.hasNext()) {
                    ShoppingSheetInfo sheetInfo = (ShoppingSheetInfo) iter.next();
                    String sheetInfoGroupCode = sheetInfo.getGroupCode();
                    if (StringFormatUtil.isBlank(sheetInfoGroupCode)) {
                        continue;
                    }
                    pageGroups.put(sheetInfoGroupCode, sheetInfo);
                    iter.remove();
                }
                if (pageGroups.size() > 0) {
                    Map<String, ShoppingSheetInfo> groupResults = new HashMap<String, ShoppingSheetInfo>();
                    Set<Map.Entry<String,ShoppingSheetInfo>> entrySet = pageGroups.entrySet();
                    Iterator<Entry<String, ShoppingSheetInfo>> groupIterator = entrySet.iterator();
                    while (groupIterator.hasNext()) {
                        Map.Entry<String, ShoppingSheetInfo> entry = groupIterator.next();
                        String groupCode = entry.getKey();
                        ShoppingSheetInfo tempSheet = groupResults
                                .get(groupCode);
                        if (tempSheet == null) {
                            // Uses listByGroupCode, so group rows whose attr contains A can still
                            // come back as head or children although the page query left such rows
                            // out.
                            List groupRows = listByGroupCode(context, groupCode);
                            if ((groupRows == null) || (groupRows.size() <= 1)) {
                                tempSheet = entry.getValue();
                                groupResults.put(groupCode,
                                        tempSheet);
                            } else {
                                List childList = new ArrayList();
                                Iterator listIterator = groupRows.iterator();
                                ShoppingSheetInfo headSheet = null;
                                while (listIterator.hasNext()) {
                                    ShoppingSheetInfo item = (ShoppingSheetInfo) listIterator
                                            .next();
                                    if ((item.getBillId() == 0L)
                                            && (item.getLineId() == 0L)) {
                                        headSheet = item;
                                    } else {
                                        childList.add(item);
                                    }
                                }
                                // Every head found is kept, with no tag or io_type test.
                                if (headSheet != null) {
                                    headSheet.setChildList(childList);

                                    groupResults.put(groupCode, headSheet);
                                } else {
                                    // Headless groups add all their children to the end of the
                                    // page list.
                                    Iterator<ShoppingSheetInfo> childIterator = childList.iterator();
                                    while (childIterator.hasNext()) {
                                        ShoppingSheetInfo item = childIterator
                                                .next();
                                        list.add(item);
                                    }
                                }
                            }
                        }
                    }
                    Iterator<Entry<String, ShoppingSheetInfo>> resultIterator = groupResults
                            .entrySet().iterator();
                    while (resultIterator.hasNext()) {
                        Entry<String, ShoppingSheetInfo> resultEntry = resultIterator.next();
                        list.add(resultEntry.getValue());
                    }

                }
                long t4 = System.currentTimeMillis();
                String t4Message = "t4- t3 = " + (t4 - t3) + "ms";
				return list;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}
    /**
     * Pages, for one user, the three row shapes that countUnionAll counts, ordered by group_time
     * descending across the combined set, then folds groups through listByGroupCode and keeps
     * every head found; returns null when the page is empty.
     */
    public static List listUnionPaged(Context context, String userNm, int pageIndex, int pageCount) {
        long t1 = System.currentTimeMillis();
        ContentResolver resolver = context.getContentResolver();
        StringBuffer queryBuffer = new StringBuffer();

        queryBuffer.append("select * from (");
        queryBuffer.append("select * from ").append("ShoppingSheetNew");
        queryBuffer.append(" where ");
        queryBuffer.append("line_id").append(" > 0 and ");
        queryBuffer.append("group_code").append(" = '' and ");
        queryBuffer.append("user_id").append(" = ?");
        // union all keeps duplicates, so a row with line_id 0, a non-empty group_code and out_type
        // 4 comes back from both the second and the third branch; folding then merges them, since
        // both carry the same group_code.
        queryBuffer.append(" union all ");
        queryBuffer.append("select * from ").append("ShoppingSheetNew");
        queryBuffer.append(" where ");
        queryBuffer.append("line_id").append(" = 0 and ");
        queryBuffer.append("group_code").append(" <> '' and ");
        queryBuffer.append("user_id").append(" = ?");
        queryBuffer.append(" union all ");
        queryBuffer.append("select * from ").append("ShoppingSheetNew");
        queryBuffer.append(" where ");
        queryBuffer.append("line_id").append(" = 0 and ");
        queryBuffer.append("out_type").append(" = 4").append(" and ");
        queryBuffer.append("user_id").append(" = ?");
        // Ordering and paging are applied to the combined result t, not to each branch, so one
        // page can mix all three shapes.
        queryBuffer.append(") t order by ");
        queryBuffer.append("t.").append("group_time").append(" desc");
        queryBuffer.append(" limit ").append(pageCount);
        queryBuffer.append(" offset ").append((pageIndex - 1) * pageCount);

        // userNm is bound three times, once for each branch, in text order.
        Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
                queryBuffer.toString(), new String[] { userNm, userNm, userNm },
                null);
        long t2 = System.currentTimeMillis();
        String t2Message = "t2 - t1 = " + (t2 - t1) + "ms";
        try {
            if (cursor != null && cursor.moveToFirst()) {
                List list = new ArrayList();
                do {
                    ShoppingSheetInfo sheet = readSheet(cursor);
                    list.add(sheet);
                } while (cursor.moveToNext());
                long t3 = System.currentTimeMillis();
                String t3Message = "t3 - t2 = " + (t3 - t2) + "ms";
                // Grouped rows are replaced by their group head (with children) or by the children
                Iterator iter = list.iterator();
                Map<String, ShoppingSheetInfo> pageGroups = new HashMap<String, ShoppingSheetInfo>();
                while (iter.hasNext()) {
                    ShoppingSheetInfo sheetInfo = (ShoppingSheetInfo) iter.next();
                    String sheetInfoGroupCode = sheetInfo.getGroupCode();
                    if (StringFormatUtil.isBlank(sheetInfoGroupCode)) {
                        continue;
                    }
                    pageGroups.put(sheetInfoGroupCode, sheetInfo);
                    iter.remove();
                }
                if (pageGroups.size() > 0) {
                    Map<String, ShoppingSheetInfo> groupResults = new HashMap<String, ShoppingSheetInfo>();
                    Set<Map.Entry<String,ShoppingSheetInfo>> entrySet = pageGroups.entrySet();
                    Iterator<Entry<String, ShoppingSheetInfo>> groupIterator = entrySet.iterator();
                    while (groupIterator.hasNext()) {
                        Map.Entry<String, ShoppingSheetInfo> entry = groupIterator.next();
                        String groupCode = entry.getKey();
                        ShoppingSheetInfo tempSheet = groupResults
                                .get(groupCode);
                        if (tempSheet == null) {
                            // A null or single-row group keeps the row taken from the page.
                            List groupRows = listByGroupCode(context, groupCode);
                            if ((groupRows == null) || (groupRows.size() <= 1)) {
                                tempSheet = entry.getValue();
                                groupResults.put(groupCode,
                                        tempSheet);
                            } else {
                                List childList = new ArrayList();
                                Iterator listIterator = groupRows.iterator();
                                ShoppingSheetInfo headSheet = null;
                                while (listIterator.hasNext()) {
                                    ShoppingSheetInfo item = (ShoppingSheetInfo) listIterator
                                            .next();
                                    if ((item.getBillId() == 0L)
                                            && (item.getLineId() == 0L)) {
                                        headSheet = item;
                                    } else {
                                        childList.add(item);
                                    }
                                }
                                // Every head found is kept with its children; there is no tag or
                                // io_type filter in this method.
                                if (headSheet != null) {
                                    headSheet.setChildList(childList);
                                    groupResults.put(groupCode, headSheet);
                                } else {
                                    Iterator<ShoppingSheetInfo> childIterator = childList.iterator();
                                    while (childIterator.hasNext()) {
                                        ShoppingSheetInfo item = childIterator
                                                .next();
                                        list.add(item);
                                    }
                                }
                            }
                        }
                    }
                    Iterator<Entry<String, ShoppingSheetInfo>> resultIterator = groupResults
                            .entrySet().iterator();
                    while (resultIterator.hasNext()) {
                        Entry<String, ShoppingSheetInfo> resultEntry = resultIterator.next();
                        list.add(resultEntry.getValue());
                    }

                }
                long t4 = System.currentTimeMillis();
                String t4Message = "t4 - t3 = " + (t4 - t3) + "ms";
                return list;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

	/**
	 * Deletes rows matching each key's triple: getSyncTime is compared with cost_id, getSyncCount
	 * with out_type and getSyncStatus with not_out. One delete runs per key, with no user filter;
	 * a null context or a null or empty list does nothing.
	 */
	public static void deleteByCostKeys(Context context, List<BillSyncState> costkeys) {
		if (context == null || costkeys == null || costkeys.isEmpty()) {
			return;
		}

		ContentResolver resolver = context.getContentResolver();
		StringBuffer buffer = new StringBuffer();
		for (BillSyncState detailKey : costkeys) {
			// The buffer is cleared before each key, so each selection holds only that key's three
			// terms.
			buffer.delete(0, buffer.length());
			buffer.append("cost_id").append(" = ").append(detailKey.getSyncTime());
			buffer.append(" and ");
			buffer.append("out_type").append(" = ").append(detailKey.getSyncCount());
			buffer.append(" and ");
			buffer.append("not_out").append(" = ").append(detailKey.getSyncStatus());

			// A key that matches no row deletes nothing, and the per-key counts are not returned.
			resolver.delete(ShoppingSheetNewContract.CONTENT_URI,
					buffer.toString(), null);
		}
	}

	/**
	 * Inserts every sheet as a new row for userNm in one bulkInsert. When flagUpdate is true,
	 * sheets with line_id above 0 that already have a stored row with the same cost_id, out_type
	 * and not_out are noted first, and after the insert every row with that triple, old and new
	 * alike, gets flag_update 1.
	 */
	public static synchronized void saveAll(Context context,
			List<ShoppingSheetInfo> listSheet,String   userNm,boolean flagUpdate) {
		// A null context or a null or empty list returns before any query or insert.
		if (context == null || listSheet == null || listSheet.isEmpty()) {
			return;
		}
		String saveCountMessage = "start save ..." + listSheet.size() + "条数据";
		String startTimeMessage = "start time: " + System.currentTimeMillis();
		ContentResolver resolver = context.getContentResolver();

		// Batch Save
		ContentValues[] valuesArray = new ContentValues[listSheet.size()];
		int i = 0;
		for (ShoppingSheetInfo sheet : listSheet) {
			ContentValues values = toContentValues(sheet);
			// user_id comes from the argument rather than the sheet, because toContentValues never
			// writes it.
			values.put("user_id",userNm);
			valuesArray[i] = values;
			i++;
		}

		List<ShoppingSheetInfo> needUpdateSheets = null;
		if (flagUpdate) {
			// Collect sheets that already have a stored record
			needUpdateSheets = new ArrayList<ShoppingSheetInfo>();
			// The lookup must run before bulkInsert: checked afterwards, every sheet would find
			// its own freshly inserted row and all of them would be marked.
			for (ShoppingSheetInfo sheet : listSheet) {
				long lineId = sheet.getLineId();
				// hasCostRecord issues one count query per sheet and matches rows of any user;
				// sheets with line_id 0 or below are never marked.
				if (lineId > 0 && hasCostRecord(resolver, sheet)) {
					needUpdateSheets.add(sheet);
				}
			}
		}

		// Rows are always inserted, never replaced, so an existing row with the same triple stays
		// beside the new one.
		resolver.bulkInsert(ShoppingSheetNewContract.CONTENT_URI, valuesArray);

		// Mark those records as updated
		if (needUpdateSheets != null && !needUpdateSheets.isEmpty()) {
			ContentValues values = new ContentValues();
			values.put("flag_update", 1);
			for (ShoppingSheetInfo sheet : needUpdateSheets) {
				// The triple is bound as strings built by concatenation, for example cost_id 9001
				// becomes "9001"; a sheet listed twice just repeats the same update.
				resolver.update(ShoppingSheetNewContract.CONTENT_URI, values,
						"cost_id" + " = ? and "
						+ "out_type" + " = ? and "
						+ "not_out" + " = ?",
						new String[] { sheet.getCostId() + "",
						sheet.getOutType() + "", sheet.getNotOut() + "" });
			}
		}
	}

	/**
	 * Returns true when at least one row, of any user, has the sheet's cost_id, out_type and
	 * not_out; returns false also when the resolver gives no cursor.
	 */
	private static boolean hasCostRecord(ContentResolver resolver,
			ShoppingSheetInfo sheet) {
		boolean result = false;

		StringBuffer whereQury = new StringBuffer();
		whereQury.append("select count(*) from ");
		whereQury.append("ShoppingSheetNew");
		whereQury.append(" where ");
		whereQury.append("cost_id");
		whereQury.append(" = ").append(sheet.getCostId());
		whereQury.append(" and ");
		whereQury.append("out_type");
		whereQury.append(" = ").append(sheet.getOutType());
		whereQury.append(" and ");
		whereQury.append("not_out");
		whereQury.append(" = ").append(sheet.getNotOut());

		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				whereQury.toString(), null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int count = cursor.getInt(0);
				result = (count > 0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Replaces the tag column on the row with that _id. Tag matching elsewhere wraps the value in
	 * commas and looks for ",id,", so an entry written with a space, as in "3, 5", does not match
	 * 5.
	 */
	public static int updateTag(Context context, String tag, int id) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("tag", tag);

		return resolver.update(ShoppingSheetNewContract.CONTENT_URI, values,
				"_id" + " = " + id, null);
	}

	/**
	 * Returns the first row with that _id, or null when none exists or the resolver gives no
	 * cursor.
	 */
	public static ShoppingSheetInfo getById(Context context, long id) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(ShoppingSheetNewContract.CONTENT_URI,
				null, "_id" + " = " + id, null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				return readSheet(cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

	/**
	 * Returns every row sharing groupCode, across all users, ordered by group_order then cost_id;
	 * returns null rather than an empty list when none exist, which the paged methods treat like a
	 * single-row group.
	 */
	public static List listByGroupCode(Context context, String groupCode) {
		List list = null;

		ContentResolver resolver = context.getContentResolver();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select * from ").append(
				"ShoppingSheetNew");
		queryBuffer.append(" where ");
		queryBuffer.append("group_code");
		queryBuffer.append(" = ?");
		queryBuffer.append(" order by ");
		queryBuffer.append("group_order").append(" asc, ");
		queryBuffer.append("cost_id").append(" asc");

		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				queryBuffer.toString(), new String[] { groupCode }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				list = new ArrayList();
				do {
					ShoppingSheetInfo sheet = readSheet(cursor);
					list.add(sheet);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * Returns the rows sharing groupCode whose attr does not contain A, ordered by line_id then
	 * cost_id, across all users; null when none remain.
	 */
	private static List listByGroupCodeOrdered(Context context, String groupCode) {
		List list = null;

		ContentResolver resolver = context.getContentResolver();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select * from ").append("ShoppingSheetNew");
		queryBuffer.append(" where ");
		queryBuffer.append("group_code");
		queryBuffer.append(" = ?");
        queryBuffer.append(" and ");
        // A NULL attr also drops the row, since NOT LIKE on NULL is not true.
        queryBuffer.append("attr").append(" not like '%A%'");
		queryBuffer.append(" order by ").append("line_id").append(" asc, ");
		queryBuffer.append("cost_id").append(" asc");

		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				queryBuffer.toString(), new String[] { groupCode }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				list = new ArrayList();
				do {
					ShoppingSheetInfo sheet = readSheet(cursor);
					list.add(sheet);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Sets flag_update to 1 on every row whose out_type equals the CREDIT account type's id, for
	 * all users at once.
	 */
	public static synchronized void markCreditUpdated(Context context) {
		ContentValues values = new ContentValues();
		values.put("flag_update", 1);
		context.getContentResolver().update(
				ShoppingSheetNewContract.CONTENT_URI,
				values, "out_type" + " = "
				+ AccountType.CREDIT.getId(), null);
	}

	/**
	 * Sets flag_update to 1 on every row with that line_id and out_type, for all users; both
	 * values are written into the SQL text.
	 */
	public static synchronized void markLineOutUpdated(Context context, long lineId, int outType) {
		ContentValues values = new ContentValues();
		values.put("flag_update", 1);
		context.getContentResolver().update(
				ShoppingSheetNewContract.CONTENT_URI, values,
				"line_id" + " = " + lineId + " and "
				+ "out_type" + " = " + outType, null);
	}

	/**
	 * Sums amount_money over a user's rows with out_type 4 and the given io_type. With no matching
	 * rows, SQL sum yields NULL rather than 0.
	 */
	public static double sumAmountByIoType(Context context,
			String userNM, int ioType) {
		ContentResolver resolver = context.getContentResolver();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select sum(").append("amount_money").append(") from ");
		queryBuffer.append("ShoppingSheetNew");
		queryBuffer.append(" where ");
		queryBuffer.append("ShoppingSheetNew");
		queryBuffer.append(".");
		queryBuffer.append("user_id");
		queryBuffer.append(" = ?").append(" and ");
		queryBuffer.append("ShoppingSheetNew");
		queryBuffer.append(".");
		queryBuffer.append("out_type").append(" = ");
		queryBuffer.append("4");
		queryBuffer.append(" and ");
		queryBuffer.append("io_type").append(" = " + ioType);

		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				queryBuffer.toString(), new String[] { userNM }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getDouble(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return 0;
	}

	/**
	 * Counts rows in the group that are linked to a line (line_id above 0), across all users; a
	 * group whose rows all have line_id 0 gives 0.
	 */
	public static int countLinkedByGroup(Context context, String groupCode) {
		ContentResolver resolver = context.getContentResolver();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select ").append("count(*)").append(" from ");
		queryBuffer.append("ShoppingSheetNew");
		queryBuffer.append(" where ");
		queryBuffer.append("group_code");
		queryBuffer.append(" = ? and ");
		queryBuffer.append("line_id").append(" > 0");

		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				queryBuffer.toString(), new String[] { groupCode }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return 0;
	}

	/**
	 * Sets flag_update to 1 on every row whose out_type equals the DEBIT account type's id, for
	 * all users.
	 */
	public static synchronized void markDebitUpdated(Context context) {
		ContentValues values = new ContentValues();
		values.put("flag_update", 1);
		context.getContentResolver().update(
				ShoppingSheetNewContract.CONTENT_URI,
				values, "out_type" + " = "
				+ AccountType.DEBIT.getId(), null);
	}

	/**
	 * Counts a user's rows over the same three branches that listUnionPaged pages. Because union
	 * all keeps duplicates, a row meeting both unlinked conditions is counted twice, matching how
	 * listUnionPaged returns it before folding.
	 */
	public static int countUnionAll(Context context, String userNm) {
		ContentResolver resolver = context.getContentResolver();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(*) from (");
		queryBuffer.append("select * from ").append("ShoppingSheetNew");
		queryBuffer.append(" where ");
		queryBuffer.append("line_id").append(" > 0 and ");
		queryBuffer.append("group_code").append(" = ").append("''").append(" and ");
		queryBuffer.append("user_id").append(" = ?");
		queryBuffer.append(" union all ");
		queryBuffer.append("select * from ").append("ShoppingSheetNew");
		queryBuffer.append(" where ");
		queryBuffer.append("line_id").append(" = 0 and ");
		queryBuffer.append("group_code").append(" <> ").append("''").append(" and ");
		queryBuffer.append("user_id").append(" = ?");
		queryBuffer.append(" union all ");
		queryBuffer.append("select * from ").append("ShoppingSheetNew");
		queryBuffer.append(" where ");
		queryBuffer.append("line_id").append(" = 0 and ");
		queryBuffer.append("out_type").append(" = ");
		queryBuffer.append("4").append(" and ");
		queryBuffer.append("user_id").append(" = ?");
		queryBuffer.append(") t");

		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				queryBuffer.toString(), new String[] { userNm, userNm, userNm }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return 0;
	}

	/**
	 * Sets flag_update to 1 on every row whose out_type equals the ALIPAY account type's id, for
	 * all users.
	 */
	public static synchronized void markAlipayUpdated(Context context) {
		ContentValues values = new ContentValues();
		values.put("flag_update", 1);
		context.getContentResolver().update(
				ShoppingSheetNewContract.CONTENT_URI,
				values, "out_type" + " = "
				+ AccountType.ALIPAY.getId(), null);
	}

	/**
	 * Counts a user's line-linked rows (line_id above 0) whose flag_update is still 0, meaning not
	 * set to 1 by saveAll or by a mark method here.
	 */
	public static int countNotUpdated(Context context, String userNm) {
		ContentResolver resolver = context.getContentResolver();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(*) from ").append("ShoppingSheetNew");
		queryBuffer.append(" where ");
		queryBuffer.append("line_id").append(" > 0");
		queryBuffer.append(" and ");
		queryBuffer.append("flag_update").append(" = 0");
		queryBuffer.append(" and ");
		queryBuffer.append("user_id").append(" = ?");
		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				queryBuffer.toString(), new String[] { userNm }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * Groups rows with flag_update 0, across all users, by line_id and out_type, and returns one
	 * BillRevision per pair, or null when no such rows exist.
	 */
	public static List listLineOutCounts(Context context) {
		List counts = null;

		ContentResolver resolver = context.getContentResolver();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select ").append("line_id").append(",");
		queryBuffer.append("out_type").append(",");
		// count(flag_update) counts non-null values, which here equals the row count, since the
		// where clause requires flag_update = 0.
		queryBuffer.append("count(").append("flag_update").append(") count from ");
		queryBuffer.append("ShoppingSheetNew");
		queryBuffer.append(" where ");
		queryBuffer.append("flag_update").append(" = 0");
		queryBuffer.append(" group by ").append("line_id");
		queryBuffer.append(",").append("out_type");

		Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
				queryBuffer.toString(), null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				counts = new ArrayList();
				do {
					long lineId = cursor.getLong(0);
					int outType = cursor.getInt(1);
					int status = cursor.getInt(2);
					BillRevision revision = new BillRevision();
					revision.setRevisionTime(lineId);
					revision.setRevisionCount(outType);
					revision.setRevisionStatus(status);
					counts.add(revision);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return counts;
	}
}
