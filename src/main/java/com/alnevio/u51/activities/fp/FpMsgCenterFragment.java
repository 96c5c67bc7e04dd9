/*
 * Builds the message center screen: a ViewPager driven by MsgCenterPagerAdapter, a tab strip bound
 * to that pager, and a transparent title bar whose back icon pops the fragment. The three page
 * fragment fields are package-visible so the pager adapter can create each page once and keep it
 * here.
 */
package com.alnevio.u51.activities.fp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.fp.msgcenter.FinanceInfoFragment;
import com.alnevio.u51.activities.fp.msgcenter.FinanceMonthReportFragment;
import com.alnevio.u51.activities.fp.msgcenter.HistoryRecommendFragment;
import com.alnevio.u51.widget.PagerSlidingTabStrip;
import com.alnevio.u51.widget.TitleLayout;

public class FpMsgCenterFragment extends BaseFragment
{
    public static final String TAG = FpMsgCenterFragment.class.getSimpleName();
    private View rootView;
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    private PagerSlidingTabStrip tabStrip;
    FinanceInfoFragment financeInfoFragment;
    FinanceMonthReportFragment financeMonthReportFragment;
    HistoryRecommendFragment historyRecommendFragment;
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_fp_msg_center, null, false);
        final ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        // Uses the child fragment manager, so the page fragments are managed under this fragment
        // rather than the activity.
        final MsgCenterPagerAdapter adapter = new MsgCenterPagerAdapter(this, this.getChildFragmentManager());

        pager.setAdapter(adapter);

        // The adapter has three pages, so a limit of 4 on each side keeps every page alive once it
        // is created.
        pager.setOffscreenPageLimit(4);

        // 绑定Tab标题
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        tabStrip.setViewPager(pager);

        final DisplayMetrics dm = getResources().getDisplayMetrics();

        tabStrip.b();
        tabStrip.a();
        // Sizes are converted to pixels and truncated to int. 0 dip stays 0. At a density of 3, 2
        // dip becomes 6 px and 14 sp becomes 42 px; at a density of 2.625, 2 dip gives 5.25, which
        // becomes 5.
        tabStrip.c((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        tabStrip.b((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabStrip.d((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        // #ffffff parses to opaque white, the value given to both colour calls.
        tabStrip.a(android.graphics.Color.parseColor("#ffffff"));
        tabStrip.c();
        tabStrip.e(android.graphics.Color.parseColor("#ffffff"));
        tabStrip.d();

        final TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.Title_Layout);
        titleLayout.setTitle(R.string.msg_center);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new MsgCenterBackClickListener(this));
        // #00000000 has zero alpha, so the title bar background is fully transparent.
        titleLayout.setRootBackground(android.graphics.Color.parseColor("#00000000"));
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
