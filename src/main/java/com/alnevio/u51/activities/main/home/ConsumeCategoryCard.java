/*
 * Drives the home-page category spending card: it binds the card's views, fills the date-range
 * labels, starts CategoryLoadTask through loadData and renders that task's result through
 * showCategories. The task reaches back into the package-visible fields (pieChart, categoryList,
 * emptyHint, loadingLayout, fragment, refreshListener) to switch between the loading, retry and
 * content states. showCategories turns the category list into at most six pie slices with matching
 * colored rows and percentage labels. It also fills the total and the yesterday, week and month
 * amounts. A click anywhere on the card logs the event and opens ConsumeCategoryFragment.
 */
package com.alnevio.u51.activities.main.home;

import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.category.ConsumeCategoryFragment;
import com.alnevio.u51.activities.category.sorting.ValueDescendingComparator;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.data.model.chart.GeoPosition;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.DateFormatUtils;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.widget.BillPieChartView;
import com.alnevio.u51.widget.CircleColorView;
import com.alnevio.u51.widget.LoadingLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 分类消费卡片 主要用于主页显示分类消费
 * 
 */
public final class ConsumeCategoryCard implements View.OnClickListener {

    private View root;

    private TextView monthTitle; // 上月标识

    private TextView yesterdayLabel; // 昨日时间标识

    private TextView weekLabel; // 本周时间标识

    private TextView monthLabel; // 本月时间标识

    private TextView totalAmount; // 分类消费总额

    private TextView yesterdayAmount; // 昨日消费￥金额

    private TextView weekAmount; // 本周消费￥金额

    private TextView monthAmount; // 本月消费￥金额

    BillPieChartView pieChart; // 分类消费饼状图

    LinearLayout categoryList; // 分类列表

    TextView emptyHint; // 空提示信息

    LoadingLayout loadingLayout; // 加载显示

    BaseFragment fragment;

    /**
     * Shared with CategoryLoadTask, which installs it as the retry action so that a retry reruns
     * loadData(true).
     */
    View.OnClickListener refreshListener = new CategoryRefreshListener(this);

    public ConsumeCategoryCard(BaseFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
        // The whole card is the click target for onClick.
        this.root.setOnClickListener(this);
        this.monthTitle = (TextView) this.root
                .findViewById(R.id.TextView_HomePage_Consume_Category_Month);
        this.yesterdayLabel = (TextView) this.root.findViewById(R.id.TextView_Consume_Yesterday_Label);
        this.weekLabel = (TextView) this.root.findViewById(R.id.TextView_Consume_Week_Label);
        this.monthLabel = (TextView) this.root.findViewById(R.id.TextView_Consume_Month_Label);
        this.totalAmount = (TextView) this.root
                .findViewById(R.id.TextView_HomePage_Consume_Category_TotalAmount);
        this.pieChart = (BillPieChartView) this.root
                .findViewById(R.id.BillPieChartView_HomePage_Consume_Category);
        this.categoryList = (LinearLayout) this.root.findViewById(R.id.LinearLayout_Consume_Category);
        this.emptyHint = (TextView) this.root.findViewById(R.id.TextView_Consume_Category_Empty_Hint);
        this.yesterdayAmount = (TextView) this.root.findViewById(R.id.TextView_Consume_Yesterday);
        this.weekAmount = (TextView) this.root.findViewById(R.id.TextView_Consume_Week);
        this.monthAmount = (TextView) this.root.findViewById(R.id.TextView_Consume_Month);
        this.loadingLayout = (LoadingLayout) this.root.findViewById(R.id.LoadingLayout_Category);

        // Labels are filled once at construction and again after each successful load.
        updateDateLabels();
    }

    public final void updateDateLabels() {
        // The title shows the previous month's number: January (1) becomes 0 and wraps to 12, and
        // March (3) shows 2.
        int month = DateUtils.getCurrentMonth();
        month -= 1;
        month = month == 0 ? 12 : month;
        this.monthTitle.setText(month + fragment.getString(R.string.month));

        // 昨日
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(System.currentTimeMillis());
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        this.yesterdayLabel.setText(this.fragment.getString(R.string.consume_preday_label,
                DateFormatUtils.formatDate(DateFormatUtils.getFormat("yyyy.MM.dd"), yesterday.getTime())));

        // 本周：周一至周日
        SimpleDateFormat weekFormat = DateFormatUtils.getFormat("MM.dd");
        Calendar week = Calendar.getInstance();
        week.setTimeInMillis(System.currentTimeMillis());
        // Calendar numbers Sunday as 1 and Monday as 2, so this counts the days back to Monday.
        // Sunday gives -1, which is shifted to 6, so the week runs Monday to Sunday. Example:
        // Wednesday (4) steps back 2 days, then adding 6 reaches the following Sunday.
        int daysFromMonday = week.get(Calendar.DAY_OF_WEEK) - 2;
        week.add(Calendar.DAY_OF_MONTH, -(daysFromMonday < 0 ? daysFromMonday + 7 : daysFromMonday));
        String weekStart = DateFormatUtils.formatDate(weekFormat, week.getTime());
        week.add(Calendar.DAY_OF_MONTH, 6);
        this.weekLabel.setText(this.fragment.getString(com.alnevio.u51.R.string.consume_curr_week_label,
                weekStart + "-" + DateFormatUtils.formatDate(weekFormat, week.getTime())));

        // 本月：首日至末日
        SimpleDateFormat monthFormat = DateFormatUtils.getFormat("MM.dd");
        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.setTimeInMillis(System.currentTimeMillis());
        // The last day is read before the day is changed, so it belongs to the current month, e.g.
        // 31 for March.
        int lastDay = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int year = monthCalendar.get(Calendar.YEAR);
        int monthOfYear = monthCalendar.get(Calendar.MONTH);
        monthCalendar.set(year, monthOfYear, 1);
        String monthStart = DateFormatUtils.formatDate(monthFormat, monthCalendar.getTime());
        monthCalendar.set(year, monthOfYear, lastDay);
        this.monthLabel.setText(this.fragment.getString(com.alnevio.u51.R.string.consume_curr_month_label,
                monthStart + "-" + DateFormatUtils.formatDate(monthFormat, monthCalendar.getTime())));
    }

    /**
     * categories must hold RepaymentSummary items. The list is changed in place by the filter and
     * the sort below, so the caller sees it filtered and reordered. When preConsume is null, the
     * yesterday, week and month amounts keep their previous text.
     */
    public final void showCategories(List categories, GeoPosition preConsume) {
        this.pieChart.setVisibility(View.VISIBLE);

        if (categories != null) {
            SparseArray map = AppDataHolder.getInstance().getCategoryMap();
            if (map != null) {
                // Removals are collected first and applied after the loop, because removing from
                // the list while iterating over it would throw ConcurrentModificationException.
                List waitForRemove = new ArrayList();

                for (Iterator it = categories.iterator(); it.hasNext();) {
                    RepaymentSummary summary = (RepaymentSummary) it.next();
                    // Each summary is matched to its record through the category map, keyed by
                    // getPlanCount(). Summaries whose record reports getOverdueDays() == 2 are
                    // dropped, and unmatched ones are kept.
                    RepaymentRecord record = (RepaymentRecord) map.get(summary.getPlanCount());
                    if (record != null) {
                        if (record.getOverdueDays() == 2) {
                            waitForRemove.add(summary);
                        }
                    }
                }

                categories.removeAll(waitForRemove);
            }
        }

        // Stays null when the list is null or empty, which selects the empty-hint branch below and
        // a total of zero.
        double chartData[] = null;
        // 对分类进行排序
        if (categories != null && categories.size() > 0) {
            Collections.sort(categories, new ValueDescendingComparator());
            // Up to six categories get one slice each. With more, the first five keep their own
            // slices and the rest are summed into a sixth. Example: eight sorted amounts 50, 40,
            // 30, 20, 10, 5, 3, 2 give slices 50, 40, 30, 20, 10 and 10.
            if (categories.size() <= 6) {
                chartData = new double[categories.size()];
                for (int i = 0; i < chartData.length; i++) {
                    chartData[i] = ((RepaymentSummary) categories.get(i)).getTotalAmount();
                }
            } else {
                chartData = new double[6];
                double otherSum = 0;
                for (int i = 0, size = categories.size(); i < size; i++) {
                    if (i < 5) {
                        chartData[i] = ((RepaymentSummary) categories.get(i)).getTotalAmount();
                    } else {
                        otherSum += ((RepaymentSummary) categories.get(i)).getTotalAmount();
                    }
                }
                chartData[chartData.length - 1] = otherSum;
            }
        }

        this.pieChart.setData(chartData, false);

        // Rows are rebuilt on every call so that repeated loads do not stack duplicate rows.
        this.categoryList.removeAllViews();

        if (chartData == null) {
            this.categoryList.setVisibility(View.INVISIBLE);
            this.emptyHint.setVisibility(View.VISIBLE);
        } else {
            this.categoryList.setVisibility(View.VISIBLE);
            this.emptyHint.setVisibility(View.INVISIBLE);

            Resources resources = fragment.getResources();
            // The six colors match the at most six slices, so categoryColors[i] stays in range.
            int[] categoryColors = { resources.getColor(R.color.consume_category_color1),
                    resources.getColor(R.color.consume_category_color2),
                    resources.getColor(R.color.consume_category_color3),
                    resources.getColor(R.color.consume_category_color4),
                    resources.getColor(R.color.consume_category_color5),
                    resources.getColor(R.color.consume_category_color6) };

            double sum = 0;
            for (int i = 0; i < chartData.length; i++) {
                sum += chartData[i];
            }
            // A zero total is replaced by Double.MAX_VALUE so that each percentage comes out as
            // 0.00% instead of NaN.
            sum = sum == 0 ? Double.MAX_VALUE : sum;

            SparseArray map = AppDataHolder.getInstance().getCategoryMap();

            DecimalFormat df = new DecimalFormat("#0.00");

            // Each row shows its slice's share of the slice total to two decimals; for example,
            // slices 30 and 10 show 75.00% and 25.00%.
            for (int i = 0; i < chartData.length; i++) {
                View view = fragment.getActivity().getLayoutInflater()
                        .inflate(R.layout.item_consume_category, null);
                CircleColorView colorView = (CircleColorView) view
                        .findViewById(R.id.ImageView_Consume_Category_Color);
                TextView categoryName = (TextView) view.findViewById(R.id.TextView_Consume_Category_Name);
                TextView tagAmount = (TextView) view.findViewById(R.id.TextView_Consume_Category_Amount);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 5dp top margin is converted to pixels with the screen density, e.g. 10px at
                // density 2.0.
                lp.topMargin = (int) (5.0f * resources.getDisplayMetrics().density);

                categoryList.addView(view, lp);

                colorView.setColor(categoryColors[i]);

                tagAmount.setText(df.format(chartData[i] / sum * 100) + "%");

                // Rows 0 to 4 always map to a single category. Row 5 is the merged remainder only
                // when there are more than six categories; otherwise it is the sixth category
                // itself. A missing map or record leaves the name empty.
                if (i < 5) {
                    RepaymentRecord record = null;
                    if (map != null) {
                        record = (RepaymentRecord) map.get(((RepaymentSummary) categories.get(i))
                                .getPlanCount());
                    }
                    categoryName.setText(record != null ? record.getRepayTitle() : "");
                } else {
                    if (categories.size() > 6) {
                        categoryName.setText(R.string.remain_category);
                    } else {
                        RepaymentRecord record = null;
                        if (map != null) {
                            record = (RepaymentRecord) map.get(((RepaymentSummary) categories.get(i))
                                    .getPlanCount());
                        }
                        categoryName.setText(record != null ? record.getRepayTitle() : "");
                    }
                }
            }
        }

        // The total is the sum of the slices, so filtered-out categories are excluded and an empty
        // list shows ￥0.00.
        double sum = 0;
        if (chartData != null) {
            for (int i = 0; i < chartData.length; i++) {
                sum += chartData[i];
            }
        }

        // Groups thousands with commas, e.g. 1234567.5 formats as ￥1,234,567.50.
        DecimalFormat df = new DecimalFormat("￥###,###,###,##0.00");

        this.totalAmount.setText(df.format(sum));

        // The summary's latitude, longitude and altitude carry the yesterday, week and month
        // amounts, in that order.
        if (preConsume != null) {
            this.yesterdayAmount.setText(df.format(preConsume.getLatitude()));
            this.weekAmount.setText(df.format(preConsume.getLongitude()));
            this.monthAmount.setText(df.format(preConsume.getAltitude()));
        }
    }

    /**
     * Does nothing when AppDataHolder has no profile. Otherwise it starts a new CategoryLoadTask
     * with the user id, the token and the date from DateUtils.getMonthStartOffset(1), in the order
     * doInBackground reads them.
     */
    public final void loadData(boolean showLoading) {
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        if (userInfo != null) {
            String userId = userInfo.getUserId();
            String token = userInfo.getToken();
            String start = DateUtils.getMonthStartOffset(1);
            new CategoryLoadTask(this, showLoading).execute(new String[] { userId, token, start });
        }
    }

    @Override
    public final void onClick(View v) {
        // Skipped when the fragment is detached, since tracking and navigation need the activity.
        if (fragment.getActivity() != null) {
            EventTracker.trackEvent(fragment.getActivity(), "home_consume_category");

            AppDataHolder dataHolder = AppDataHolder.getInstance();
            UserInfo profile = dataHolder.getProfile();
            LogManager.getInstance().logEvent(profile != null ? profile.getUserId() : null,
                    dataHolder.getKeyword(), "P010", "A0045");

            // This local variable shadows the field, so this.fragment is the host that adds the
            // new fragment.
            ConsumeCategoryFragment fragment = new ConsumeCategoryFragment();
            this.fragment.addFragment(fragment, "consume_category", "consume_category");
        }
    }
}
