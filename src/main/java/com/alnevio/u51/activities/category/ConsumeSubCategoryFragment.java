/*
 * Shows, for one category passed in the arguments, the same pie chart, legend, list and trend
 * chart as the top-level screen, but with the sub-category icon hidden. onCreate restores
 * categoryId, time and categoryName from the arguments and then from saved state, and
 * onSaveInstanceState writes them back under the same keys. onCreateView derives a month span from
 * time and starts ChartDataLoadTask through loadSubCategoryData. selectMonth then serves months
 * from monthCache or starts CategoryListLoadTask, and bindData draws whichever list is current.
 */
package com.alnevio.u51.activities.category;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.bill.CategoryFlowFragment;
import com.alnevio.u51.activities.category.adapter.ConsumeCategoryAdapter;
import com.alnevio.u51.activities.category.sorting.ValueDescendingComparator;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.widget.BillPieChartView;
import com.alnevio.u51.widget.LabelItem;
import com.alnevio.u51.widget.EntrySelectListener;
import com.alnevio.u51.widget.LineTrendChartView;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消费分类二级界面，选择日期分类
 * 
 */
public class ConsumeSubCategoryFragment extends BaseFragment
{
    View rootView;

    /** 折线图 */
    LineTrendChartView trendChart;

    /** 图表和下面的Layout */
    View chartLayout;

    /** 折线图数据下面的list */
    ListView listView;

    /** 饼状图 */
    BillPieChartView pieChart;
    private TextView dateText;
    private View bottomLayout;
    Map categoryMap;
    /** 二级分类对应的list */
    List items;

    ConsumeCategoryAdapter adapter;

    LoadingLayout loadingLayout;

    TitleLayout titleLayout;
    private TextView bottomNameText;// 图例名称
    private TextView bottomPercentText;// 图例百分比
    private TextView bottomAmountText;// 图例金额
    /** 内容布局 */
    private ViewGroup contentLayout;
    private View subCategoryIcon;// 子分类按钮
    /** 二级分类ID */
    int categoryId;
    /** 当前显示的时间 */
    String selectedMonth;
    /** 传入的分类时间 */
    String time;
    /** 二级分类当前选择的时间  */
    String currentMonth;
    boolean firstLoad = true;
    /** 按月份缓存的分类数据 */
    Map monthCache = new HashMap();
    private DecimalFormat amountFormat = new DecimalFormat("###,###,###,##0.00");

    /**
     * 二级分类点击图例回调
     */
    EntrySelectListener chartListener = new SubNodeClickListener(this);

    /**
     * 二级分类点击按钮回调
     */
    private View.OnClickListener bottomClickListener = new ConsumeBottomClickListener(this);

    /**
     * list的item点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new ConsumeItemClickListener(this);
    View.OnClickListener iconClickListener = new ConsumeSearchClickListener(this);

    /**
     * Used only to build the title; null keeps the default sub-category title.
     */
    private String categoryName;

    /**
     * 选中某个月份时，优先使用缓存数据，否则从服务器加载
     */
    static void selectMonth(ConsumeSubCategoryFragment fragment, LabelItem node)
    {
        if (fragment.getActivity() != null && node != null)
        {
            UserInfo user = AppDataHolder.getInstance().getProfile();
            // sortKey is both the cache key and the month sent to CategoryListLoadTask, so it must
            // match the keys stored in monthCache.
            String date = node.sortKey;
            List list = (List) fragment.monthCache.get(date);
            // On a cache hit the list is bound with no network call. A miss loads only when a user
            // is logged in; otherwise nothing changes.
            if (list != null)
            {
                fragment.items = list;
                fragment.bindData(date);
            }
            else if (user != null)
            {
                new CategoryListLoadTask(fragment).execute(new String[] { user.getUserId(), user.getToken(), date });
            }
        }
    }

    /**
     * 打开分类流水界面
     */
    static void showCategoryFlow(ConsumeSubCategoryFragment fragment, String date, RepaymentSummary summary)
    {
        CategoryFlowFragment flowFragment = new CategoryFlowFragment();
        Bundle bundle = new Bundle();
        RepaymentRecord record = summary.getRecord();
        // A summary with no linked record opens the flow screen with an empty name.
        bundle.putString("cate_name", record != null ? record.getRepayTitle() : "");
        // getPlanCount is passed as the category id, matching the key bindData uses for the record
        // lookup.
        bundle.putInt("cate_id", summary.getPlanCount());
        bundle.putString("waterbill_date", date);
        flowFragment.setArguments(bundle);
        fragment.addFragment(flowFragment, "category_flow", "category_flow");
    }

    /**
     * The string array carries only startTime, next to the user id and token. endTime reaches the
     * task through its constructor and also becomes selectedMonth.
     */
    final void loadSubCategoryData(String startTime, String endTime)
    {
        UserInfo user = AppDataHolder.getInstance().getProfile();
        if (user != null)
        {
            String userId = user.getUserId();
            String token = user.getToken();
            selectedMonth = endTime;
            ChartDataLoadTask task = new ChartDataLoadTask(this, endTime);
            task.execute(new String[] { userId, token, startTime});
        }
    }

    /**
     * 更新底部图例
     */
    void showBottomSummary(RepaymentSummary summary, double amountF, double percentF)
    {
        bottomNameText.setText(summary == null ? "" : (summary.getRecord() != null ? summary.getRecord()
            .getRepayTitle() : ""));
        bottomAmountText.setText("￥" + amountFormat.format(amountF));
        DecimalFormat df = new DecimalFormat("#0.00");
        bottomPercentText.setText("占" + df.format(percentF * 100) + "%");
        // Unlike the top-level screen, only the legend row is tagged; the sub-category icon,
        // hidden in onCreateView, gets no summary.
        bottomLayout.setTag(summary);
    }

    /**
     * 更新每次图例数据
     */
    final void bindData(String endTime)
    {
        // 上面选择日期
        SimpleDateFormat formatSrc = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            // endTime must be yyyy-MM-dd and is shown as yyyy-MM. A parse error leaves the label
            // unchanged and binding goes on.
            Date date = formatSrc.parse(endTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            String month = sdf.format(date);
            dateText.setText(month);
        }
        catch (ParseException e1)
        {
            e1.printStackTrace();
        }

        double[] values = null;
        RepaymentSummary summary = null;
        double total = 0d;
        double firstAmount = 0;
        if (items != null && items.size() > 0)
        {
            // The in-place sort also reorders any list shared with monthCache. The first item
            // after sorting feeds the legend.
            Collections.sort(items, new ValueDescendingComparator());
            int N = items.size();
            values = new double[N];
            summary = (RepaymentSummary) items.get(0);
            for (int i = 0; i < N; i++)
            {
                RepaymentSummary item = (RepaymentSummary) items.get(i);
                values[i] = item.getTotalAmount();
                total += values[i];
                /** 关联分类信息 */
                SparseArray map = AppDataHolder.getInstance().getCategoryMap();
                // The map is read on every pass; when it is null, items keep their existing
                // records.
                if (map != null)
                {
                    RepaymentRecord record = (RepaymentRecord) map.get(item.getPlanCount());
                    item.setRecord(record);
                }
            }
        }
        // A null or empty list passes null values and leaves total at 0.
        pieChart.setData(values, true);
        ((TextView) rootView.findViewById(R.id.TextView_Consume_Category_Amount)).setText("￥"
            + amountFormat.format(total));

        ((TextView) rootView.findViewById(R.id.TextView_Consume_Category_Name)).setText(R.string.all);

        double percent = 0d;
        // Replacing a zero total with Double.MAX_VALUE yields a share of 0 instead of NaN. For
        // amounts 50, 150 and 300, with 300 sorted first, the share is 300/500 = 0.6, shown as
        // 占60.00%.
        if (total == 0d)
        {
            total = Double.MAX_VALUE;
        }
        if(summary!=null)
        {
	        firstAmount = summary.getTotalAmount();
        }
        percent = firstAmount / total;
        showBottomSummary(summary, firstAmount, percent);
        // Built once per list view. It passes 1 where the top-level screen passes 0, and the footer goes in
        // before setAdapter.
        if (adapter == null || listView.getAdapter() == null)
        {
        	// onCreateView never clears adapter on this screen, so the getAdapter check is what
        	// rebuilds the adapter and footer for a freshly created list view.
        	adapter = new ConsumeCategoryAdapter(getActivity(), 1,this);
            View emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
            listView.addFooterView(emptyView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
        }
        // The adapter gets the current list reference, which can be null.
        adapter.setItems(items);
        pieChart.setTag(endTime);
        listView.setTag(endTime);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are read first and saved state second, so after a restore the saved values
        // win. Missing keys give 0 for the id and null for the strings.
        Bundle argBdl = getArguments();
        if (argBdl != null)
        {
            // The key is spelled "extra_key_subcategort_id", and every writer of the arguments or
            // saved state must use that exact spelling.
            categoryId = argBdl.getInt("extra_key_subcategort_id", 0);
            time = argBdl.getString("extra_key_subcategory_time");
            categoryName = argBdl.getString("extra_key_subcategory_name");
        }
        if (savedInstanceState != null)
        {
            categoryId = savedInstanceState.getInt("extra_key_subcategort_id", 0);
            time = savedInstanceState.getString("extra_key_subcategory_time");
            categoryName = savedInstanceState.getString("extra_key_subcategory_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Same layout as the top-level screen, inflated without a parent.
        rootView = inflater.inflate(R.layout.fragment_consume_category, null);
        contentLayout = (ViewGroup) rootView.findViewById(R.id.RelativeLayout_Content_Sweep);
        contentLayout.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
        titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Consume_Category);
        titleLayout.setTitle(R.string.consume_sub_category);
        if (categoryName != null)
        {
            // A known name replaces the default title, with 消费分析 appended to it.
            titleLayout.setTitle(categoryName + "消费分析");
        }
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.setRightIcon(R.drawable.icon_list);
        titleLayout.getLeftContainer().setOnClickListener(new SubBackClickListener(this));
        titleLayout.getRightContainer().setOnClickListener(new SubToggleViewClickListener(this));

        trendChart = (LineTrendChartView) rootView.findViewById(R.id.LineTrendChartView_Consume_Category);
        trendChart.setOnTopListener(new SubAmountPlusListener(this));
        trendChart.setOnBottomListener(new SubAmountMinusListener(this));

        chartLayout = rootView.findViewById(R.id.RelativeLayout_Category_Chart);

        listView = (ListView) rootView.findViewById(R.id.ListView_Category_List);

        chartLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
        // firstLoad is reset here, but adapter is not, unlike on the top-level screen.
        firstLoad = true;
        dateText = (TextView) rootView.findViewById(R.id.TextView_Category_Date);
        bottomNameText = (TextView) chartLayout.findViewById(R.id.TextView_Consume_Category_Bottom_Name);
        bottomPercentText = (TextView) chartLayout.findViewById(R.id.TextView_Consume_Category_Bottom_Percentage);
        bottomAmountText = (TextView) chartLayout.findViewById(R.id.TextView_Consume_Category_Bottom_Amount);
        // The icon is still looked up so it can be hidden; only the legend row gets a click
        // listener.
        subCategoryIcon = chartLayout.findViewById(R.id.ImageView_Sub_Category);
        bottomLayout = chartLayout.findViewById(R.id.RelativeLayout_Consume_Category_Bottom);
        bottomLayout.setOnClickListener(bottomClickListener);
        // 消费分类二级界面不显示子分类按钮
        subCategoryIcon.setVisibility(View.GONE);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.LoadingLayout_Month_Flow);

        pieChart = (BillPieChartView) rootView.findViewById(R.id.BillPieChartView_Consume_Category);
        pieChart.setSliceListener(new SubSectionClickListener(this));
        // 以传入时间为基准偏移-5个月
        String startTime = DateUtils.getMonthStartOffsetFrom(time, -5);
        // 不超过当前月份
        if (isFutureDate(startTime))
        {
            // A start that is not earlier than the current month is replaced by the current month
            // start.
            startTime = DateUtils.getCurrentMonthStart();
        }
        // The other end lies eleven months from the clamped start, computed with the same
        // getMonthStartOffsetFrom helper.
        String endTime = DateUtils.getMonthStartOffsetFrom(startTime, 11);
        // currentMonth keeps the clamped start.
        currentMonth = startTime;
        // The local endTime is passed as the startTime parameter and the local startTime as
        // endTime. As a result, selectedMonth and the task's constructor month become the clamped
        // start, while the computed endTime goes into the task's string array.
        loadSubCategoryData(endTime, startTime);
        return rootView;
    }

    /**
     * 判断日期是否不早于当前月份
     * 
     * @param date
     * @return true:不早于当前月份 false:早于当前月份
     */
    static boolean isFutureDate(String date)
    {
        // Both dates are compared as numbers from DateUtils.toDateInt in yyyy-MM-dd form. Equality
        // with the current month start counts as not earlier and returns true.
        long startDateInt = DateUtils.toDateInt(date, new SimpleDateFormat("yyyy-MM-dd"));
        long endDateInt = DateUtils.toDateInt(DateUtils.getCurrentMonthStart(), new SimpleDateFormat("yyyy-MM-dd"));
        if (startDateInt < endDateInt)
        {
            return false;
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Writes the same three keys that onCreate reads back, so a recreated fragment keeps its
        // category, time and title.
        outState.putInt("extra_key_subcategort_id", categoryId);
        outState.putString("extra_key_subcategory_time", time);
        outState.putString("extra_key_subcategory_name", categoryName);
    }
}
