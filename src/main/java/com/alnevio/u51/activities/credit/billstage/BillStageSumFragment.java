/*
 * Lists the user's installment payments month by month as a running schedule, one row per month
 * from the current month on. onCreateView starts a StageLoadTask for the profile's user id.
 * onLoadFinished finds the longest period count among the statements, sums what all statements owe
 * in each month and hands the rows to a BillStageAdapter for the list.
 */
package com.alnevio.u51.activities.credit.billstage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.CreditStatement;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class BillStageSumFragment extends BaseFragment implements LoadCallback {

    private View        rootView;
    private ListView    listView;

    /**
     * Largest maximum period count seen so far. It is never reset, so a later load with shorter
     * statements still produces the earlier, longer number of rows.
     */
    private int monthCount;

    private DecimalFormat amountFormat = new DecimalFormat("###,###,###,##0.00");

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onLoadFinished(List data) {
        if (getActivity() == null) {
            return;
        }
        
        // With null or empty data no adapter is set, so the list stays empty.
        if (data == null || data.size() <= 0) {
            return;
        }

        for (Iterator iterator = data.iterator(); iterator.hasNext();) {
            CreditStatement csm = (CreditStatement) iterator.next();
            int mc = csm.getMaxPeriodCount();
            if (monthCount < mc) {
                monthCount = mc;
            }           
        }

        // Calendar months are zero-based, hence the +1 that makes January 1.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        List newData = new ArrayList();
        for (int i = 0; i < monthCount; i++) {
            // Labels take the form year/MM with a zero-padded month. Starting in month 11 gives
            // year/11, year/12, then next-year/01.
            String monthStr = "" + year + "/" + (month < 10 ? "0" : "") + month;
            BillStageRow stageRow = new BillStageRow();
            stageRow.setDate(monthStr);
            double total = 0;
            int count = data.size();
            for (int j = 0; j < count; j++) {
                CreditStatement csm = (CreditStatement) data.get(j);
                int period = i;
                int no = period;
                // Row i sums getAmountAt(i) over every statement. For statements of 200 and 150 in
                // that period the row reads "￥350.00".
                total += csm.getAmountAt(no);
            }
            stageRow.setAmountText("￥" + amountFormat.format(total));
            stageRow.setAmount(total);
            newData.add(stageRow);
            // After December the month wraps to 1 and the year advances, so labels stay continuous
            // across years.
            month++;
            if (month > 12) {
                month = 1;
                year = year + 1;
            }
        }

        BillStageAdapter adapter = new BillStageAdapter(getActivity(), newData);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The task is started before the title is wired; the listener only touches listView, which
        // is already found here.
        rootView = inflater.inflate(R.layout.fragment_bill_stage_sum, null);
        listView = (ListView) rootView.findViewById(R.id.ListView_BillStage_Sum);
        UserInfo profile = AppDataHolder.getInstance().getProfile();
        if( profile != null ){
            String userId = profile.getUserId();
            StageLoadTask task = new StageLoadTask(getActivity()
                    .getApplicationContext());
            task.setListener(this);
            task.execute(new String[] { userId });
        }

        TitleLayout title = (TitleLayout) rootView.findViewById(R.id.TitleLayout_BillStage_Sum);
        title.setTitle(R.string.bill_stage_sum);
        title.setLeftIcon(R.drawable.icon_back);
        title.getLeftContainer().setOnClickListener(new BillStageSumBackClickListener(this));

        return rootView;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
