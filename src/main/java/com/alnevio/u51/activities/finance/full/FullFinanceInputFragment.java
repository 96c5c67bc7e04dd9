/*
 * Hosts the four-step full finance input as pages of a ViewPager under a step indicator and a
 * title bar. onCreate replaces the in-memory FinanceInfo with the cached copy, but takes the
 * starting page from the in-memory one it read first. onCreateView shows a clickable splash
 * overlay for 1.5 s, opens the pager on that page and builds the title. Going back first saves the
 * visible page through FinanceStepCallback.onStepHidden. It then either leaves the flow or moves
 * one page back through the navigator.
 */
package com.alnevio.u51.activities.finance.full;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.model.finance.FinanceInfo;
import com.alnevio.u51.widget.ButtonDialog;
import com.alnevio.u51.widget.FinanceStepLayout;
import com.alnevio.u51.widget.FinanceStep;
import com.alnevio.u51.widget.TitleLayout;

public class FullFinanceInputFragment extends BaseFragment {

    public static final String TAG = FullFinanceInputFragment.class.getSimpleName();
    ImageView splashImage;
    public FullFinanceStepTwoFragment stepTwoFragment;
    public FullFinanceStepThreeFragment stepThreeFragment;
    public FullFinanceStepFourFragment stepFourFragment;
    FullFinanceStepOneFragment stepOneFragment;
    /**
     * Index of the page to open, which is also used as a FinanceStep ordinal. It is read from the
     * FinanceInfo that was in memory before onCreate swapped in the cached one.
     */
    int currentStep = 0;
    FinanceStepLayout stepLayout;
    ViewPager viewPager;
    View rootView;
    FinanceStepPagerAdapter pagerAdapter;

    /**
     * Built at construction with this fragment; goBack uses it to move one page back.
     */
    FinanceStepNavigation stepListener = new FinanceStepNavigator(this);

    /**
     * Reads currentStep as it is at call time. On the StepFour page the right button shows a done
     * icon, on any other page a next-step label; both route to NextStepClickListener.
     */
    final void initTitle() {
        TitleLayout title = (TitleLayout) rootView.findViewById(R.id.Title_Layout);
        title.setTitle(R.string.finance_full_check_title);
        title.setLeftIcon(R.drawable.icon_back);
        // 返回键监听
        title.getLeftContainer().setOnClickListener(new ExitDialogClickListener(this));

        // 下一步
        if (currentStep == FinanceStep.StepFour.ordinal()) {
            title.getRightContainer().setVisibility(View.VISIBLE);
            title.setRightIcon(R.drawable.ic_done);
        } else {
            title.getRightContainer().setVisibility(View.VISIBLE);
            title.setRightText("下一步");
        }
        title.getRightContainer().setOnClickListener(new NextStepClickListener(this));
    }

    protected ButtonDialog stepCallback;

    @Override
    public final void goBack() {
        // Saves first, so the visible page's input reaches AppDataHolder and the cache even when
        // the whole flow is left.
        saveCurrentStep();
        // Page 0 leaves through BaseFragment.goBack; any later page steps back one page.
        if (viewPager.getCurrentItem() <= 0) {
            super.goBack();
        } else {
            // 返回上一步
            stepListener.goPrevious();
        }
    }

    public final void saveCurrentStep() {
        // 保存步骤数据
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof FinanceStepCallback) {
            ((FinanceStepCallback) fragment).onStepHidden();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppDataHolder holder = AppDataHolder.getInstance();
        // Read before setFinance below, so currentStep comes from the in-memory data, while step
        // pages created afterwards read the cached copy.
        FinanceInfo data = holder.getFinance();
        UserDataCache cache = new UserDataCache(getActivity());
        FinanceInfo localData = cache.getFullFinance();

        // Swaps in the cached FinanceInfo, which can be null when nothing was cached.
        holder.setFinance(localData);
        currentStep = 0;
        if (data != null) {
            currentStep = data.getStep();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_finance_input, null, false);

        /**
         * 蒙层
         */
        splashImage = (ImageView) rootView.findViewById(R.id.ImageView_Splash);
        splashImage.setVisibility(View.VISIBLE);
        // Clickable so the overlay takes taps until RemoveInputViewRunnable runs 1500 ms later.
        splashImage.setClickable(true);

        new Handler().postDelayed(new RemoveInputViewRunnable(this), 1500);

        stepLayout = (FinanceStepLayout) rootView.findViewById(R.id.FinanceStepLayout_Step_Num);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);

        pagerAdapter = new FinanceStepPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so step pages and their
        // fields survive paging.
        viewPager.setOffscreenPageLimit(4);

        // currentStep indexes both FinanceStep.values() and the pager pages, so it must be valid
        // for both.
        stepLayout.setStep(FinanceStep.values()[currentStep]);
        viewPager.setCurrentItem(currentStep, false);
        initTitle();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
