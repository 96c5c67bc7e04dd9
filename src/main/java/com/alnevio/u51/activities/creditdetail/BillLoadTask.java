/*
 * Builds the bill list for a credit line in the background and installs it as the fragment's
 * adapter. doInBackground takes the line id from the first execute argument and wraps each bill
 * record from BillDao in a CreditCardWrapper. It puts a hidden, expanded group row in front, sets
 * that row's weight from the sheets queried with bill id 0, and loads the fragment's creditLine.
 * onPostExecute creates a CreditDetailAdapter from those rows, gives group 0 the bill-0
 * transactions, and expands and loads either group 0 or group 1.
 */
package com.alnevio.u51.activities.creditdetail;

import android.content.Context;

import com.alnevio.u51.activities.creditdetail.adapter.CreditDetailAdapter;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.ModelLoader;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.db.card2.BillDao;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.CreditCardWrapper;

import java.util.ArrayList;
import java.util.List;

final class BillLoadTask extends BackgroundTask {

    BillLoadTask(final CreditDetailBillFragment fragment, final Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
    }

    private final CreditDetailBillFragment fragment;

    private Context context;
    private List rows;
    private List transactions;
    private List records;
    private long lineId;

    @Override
    protected Object doInBackground(Object[] params) {
        Long[] ids = (Long[]) params;
        lineId = ids[0];
        if (context == null) {
            return null;
        }

        records = BillDao.listBillsByUserBank(context, lineId);

        // rows is built even when records is null, so once the context check passes the list holds
        // at least the leading group row.
        rows = new ArrayList();
        if (records != null) {
            for (Object next : records) {
                CreditCardDetail detail = (CreditCardDetail) next;
                CreditCardWrapper child = new CreditCardWrapper();
                child.setDetail(detail);
                rows.add(child);
            }
        }

        CreditCardWrapper group = new CreditCardWrapper();
        group.hide();
        group.expand();
        // Index 0 puts this synthetic group ahead of every bill record, which is why onPostExecute
        // attaches the bill-id-0 entries to group 0.
        rows.add(0, group);

        double yuan = 0;
        transactions = ShoppingSheetDao.listByBillAndLine(context, fragment.lineId,
				0);
        if (transactions != null) {
			for (Object o : transactions) {
				ShoppingSheetInfo sheet = (ShoppingSheetInfo) o;
				// Only OUT entries are summed, and inside this branch the IN test is false, so
				// each amount is negated. For example, OUT entries of 30 and 20 add toRmb(-30, c)
				// and toRmb(-20, c) to the weight.
				if (sheet.getIoType() == BillDirection.OUT.getCode()) {
					yuan += Currency.toRmb(Math.abs(sheet.getAmountMoney())
							* (sheet.getIoType() == BillDirection.IN.getCode() ? 1
									: -1), sheet.getCurrencyType());

				}
			}
		}
        group.setWeight(yuan);

        fragment.creditLine = ModelLoader.loadBill(context, lineId);

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Object data) {
        super.onPostExecute((Void) data);

        if (fragment.getActivity() != null) {
        	fragment.billAdapter = new CreditDetailAdapter(
                    fragment.getActivity(), rows, fragment.creditLine);
        	fragment.listView.setAdapter(fragment.billAdapter);

            if (fragment.billAdapter != null) {
            	fragment.billAdapter.setTransactions(0, transactions);

                if (transactions == null
                        || (transactions != null && transactions.size() == 0)) {
                	fragment.billAdapter.markGroupUnpaid(0);
                }
            }

            // When checkBillStatus accepts creditLine, the leading group 0 is opened; otherwise
            // group 1, the first bill record, is opened.
            if (CreditDetailBillFragment.checkBillStatus(fragment.creditLine)) {
            	CreditDetailBillFragment.loadGroupDetail(fragment, 0);
            	fragment.listView.expandGroup(0);
            } else {
            	CreditDetailBillFragment.loadGroupDetail(fragment, 1);
            	fragment.listView.expandGroup(1);
            }
        }
    }
}
