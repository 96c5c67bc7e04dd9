/*
 * Shows every installment statement of the current user as a tappable row under a grand total,
 * with a bar chart in a horizontal scroller. onCreateView wires the views, starts a StageLoadTask
 * for the profile's user id and prepares bankList from the app's account records. The task reports
 * back through onLoadStart and onLoadFinished. onLoadFinished builds one row per statement and
 * sums the total. Each row's color, taken from the shared color table, goes both to its color
 * block and to its detail click listener. onDestroy frees the chart's bitmap cache.
 */
package com.alnevio.u51.activities.credit.billstage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.safebox.comparator.ModelIdComparator;
import com.alnevio.u51.activities.safebox.util.MessageUtils;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.CreditStatement;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BillStageFragment extends BaseFragment implements LoadCallback {
    
    /**
     * Root of the inflated fragment_bill_stage layout, returned from onCreateView.
     */
    private View                   rootView;

    private TextView               totalAmountView;
    private LinearLayout           contentLayout;
    private BillStageSummaryView   summaryView;
    private HorizontalScrollView   scrollView;    
    private LinearLayout           totalSumLayout;
    
    private ProgressBar            progressBar;
    private TextView               hintView;
    /**
     * Built in onCreateView and indexed by row position modulo 20. Entries 12 to 19 all repeat
     * bill_stage_color12, so every row from the twelfth on gets that color.
     */
    private int[]                  colors;
    
    private View.OnClickListener  totalSumClickListener = new BillStageTotalClickListener(this);;

    /**
     * Groups thousands and keeps two decimals, so 1234567.5 becomes "1,234,567.50" and 0 becomes
     * "0.00".
     */
    private DecimalFormat          amountFormat         = new DecimalFormat("###,###,###,##0.00");

    @Override
    public final void onLoadStart() {
        if (getActivity() == null && isDetached()) {
            return;
        }
        // While loading, the spinner and hint show and the total block is hidden with INVISIBLE,
        // so it keeps its space in the layout.
        progressBar.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
        totalSumLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Account records filtered and sorted in onCreateView. They are matched against each
     * statement's period count to pick the bank name.
     */
    private List bankList;  
    
    @Override
    public final void onLoadFinished(final List creditList) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        
        progressBar.setVisibility(View.INVISIBLE);
        
        // On null or empty data, only the hint text changes to the no-data message. The hint stays
        // visible from onLoadStart and no rows are added.
        if (creditList == null || creditList.size() <= 0) {
            hintView.setText(getString(R.string.bill_stage_nodata));
            return;
        }
        
        totalSumLayout.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.INVISIBLE);    
        
        float density = getResources().getDisplayMetrics().density;
        double total = 0;
        int count = creditList.size();
        for (int i = 0; i < count; i++) {
            CreditStatement csm = (CreditStatement) creditList.get(i);
            // total accumulates every statement's total amount and is shown once after the loop.
            total += csm.getTotalAmount();
            View stageView = getActivity().getLayoutInflater().inflate(
                    R.layout.list_item_stage_card_sum_desc, null);

            TextView bankNameV = (TextView) stageView.findViewById(R.id.TextView_Stage_Bank_Name);
            TextView stageNameV = (TextView) stageView.findViewById(R.id.TextView_Stage_Name);
            TextView cardNameV = (TextView) stageView.findViewById(R.id.TextView_Stage_CardNo);
            TextView stageSumTotalV = (TextView) stageView.findViewById(R.id.TextView_Stage_Sum_totalamount);
            BillStageColumView columView = (BillStageColumView) stageView.findViewById(R.id.ImageView_Stage_Color_Block);

            int periodCount = csm.getPeriodCount();
            // The statement's own card number gives the name through MessageUtils when the period
            // count is -1 or 0, or when there are no account records to match.
            if (periodCount == -1 || periodCount == 0 || bankList == null || bankList.size() <= 0) {
                bankNameV.setText(MessageUtils.getBankName(csm.getCardNo()));
            } else {
                // The loop does not break, so the last record whose id equals the period count
                // supplies the name. If none match, the layout's default text stays.
                for (int j = 0; j < bankList.size(); j++) {
                    AccountRecord ar = (AccountRecord) bankList.get(j);
                    int rid = ar.getRecordId();
                    if (periodCount == rid) {
                        bankNameV.setText(ar.getSubtitle());
                    }
                }
            }         
            
            stageSumTotalV.setText("￥" + amountFormat.format(csm.getTotalAmount()));
            
            // The note fills the stage-name field and the status text fills the card-number field.
            // Either shows "--" when MessageUtils reports it empty.
            String stageName = csm.getNote();
            if( MessageUtils.isEmpty(stageName) ){
                stageName = "--" ;
            }
            
            String cardNo = csm.getStatusText();
            if ( MessageUtils.isEmpty(cardNo) ){
                cardNo = "--" ;
            }                
            
            stageNameV.setText(stageName);
            cardNameV.setText(cardNo);                

            // Row 0 gets colors[0] and row 21 gets colors[1]. The same value is passed to the
            // detail listener so the detail screen can match this row's block.
            columView.setColor(colors[i % 20]);
            int color = colors[i % 20];

            stageView.setOnClickListener(new BillStageDetailClickListener(BillStageFragment.this, csm, color));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Rows are indented and separated by 10 dp, which is 20 pixels at density 2.
            params.leftMargin = (int) (10 * density);
            params.topMargin = (int) (10 * density);
            contentLayout.addView(stageView, params);
        }
        
        // The summary chart receives the same list, so its rows line up in order with the
        // statement rows added above.
        if ( getActivity() != null ) {
            summaryView = new BillStageSummaryView(getActivity(), creditList);
            scrollView.addView(summaryView);
            
            totalAmountView.setText("￥" + amountFormat.format(total));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bill_stage, null);
        // Resolved here rather than in a field initializer because getResources needs the fragment
        // attached.
        colors = new int[] { 
            getResources().getColor(R.color.bill_stage_color1), 
            getResources().getColor(R.color.bill_stage_color2),
            getResources().getColor(R.color.bill_stage_color3), 
            getResources().getColor(R.color.bill_stage_color4),
            getResources().getColor(R.color.bill_stage_color5), 
            getResources().getColor(R.color.bill_stage_color6),
            getResources().getColor(R.color.bill_stage_color7), 
            getResources().getColor(R.color.bill_stage_color8),
            getResources().getColor(R.color.bill_stage_color9), 
            getResources().getColor(R.color.bill_stage_color10),
            getResources().getColor(R.color.bill_stage_color11), 
            getResources().getColor(R.color.bill_stage_color12),
            getResources().getColor(R.color.bill_stage_color12), 
            getResources().getColor(R.color.bill_stage_color12),
            getResources().getColor(R.color.bill_stage_color12), 
            getResources().getColor(R.color.bill_stage_color12),
            getResources().getColor(R.color.bill_stage_color12), 
            getResources().getColor(R.color.bill_stage_color12),
            getResources().getColor(R.color.bill_stage_color12), 
            getResources().getColor(R.color.bill_stage_color12)
        };
        
        TitleLayout title = (TitleLayout) rootView.findViewById(R.id.TitleLayout_BillStage);
        title.setTitle(R.string.bill_stage);
        title.setLeftIcon(R.drawable.icon_back);
        title.getLeftContainer().setOnClickListener(new BillStageBackClickListener(this));
        
        View view = rootView;
        
        totalAmountView = (TextView) view.findViewById(R.id.TextView_Stage_Total_Amount);
        
        contentLayout = (LinearLayout) view.findViewById(R.id.LinearLayout_Stage_Content);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.HorizontalScrollView_Bill_Stage);
        
        totalSumLayout = (LinearLayout) view.findViewById(R.id.LinearLayout_Stage_TotalSum);
        totalSumLayout.setOnClickListener(totalSumClickListener);
        
        progressBar = (ProgressBar) view.findViewById(R.id.ProgressBar_Bill_Stage);
        hintView = (TextView) view.findViewById(R.id.TextView_Bill_Stage_Hint);
        // No load starts without a profile. In that case the spinner and hint keep whatever state
        // the layout gives them.
        UserInfo profile = AppDataHolder.getInstance().getProfile();
        if( profile != null ){
            String userId = profile.getUserId();
            StageLoadTask task = new StageLoadTask(getActivity()
                    .getApplicationContext());
            task.setListener(this);
            task.execute(new String[] { userId });
        }   
        List list = new ArrayList();
        // Records with an id of 0 or less, or an id of 58, are left out. The rest are sorted by
        // ModelIdComparator before being stored.
        List blist = AppDataHolder.getInstance().getItemList();
        if ( blist != null && blist.size() > 0 ) {
            for ( int i = 0; i < blist.size(); i ++ ){
                AccountRecord item = ( AccountRecord )blist.get( i );
                int rid = item.getRecordId();
                if ( rid <= 0 || rid == 58 ){
                    continue ;
                }
                list.add( item );
            }
            if ( list != null && list.size() > 0 ){
                list = ModelIdComparator.sort( list );
            }
        }
        // onLoadFinished reads this field, and it is assigned only here, after the task has been
        // started.
        bankList = list;
        return rootView;
    }        
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling the chart's bitmap is wrapped so a failure there is only logged and cannot
        // interrupt destruction.
        try {
            if ( summaryView != null ) {
                summaryView.recycleCache();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
