/*
 * Bank picker screen with two pager tabs, an automatic bank list and a manual name entry, plus
 * cancel and done icons in the title bar. onCreate wires each listener with a reference to this
 * activity, and those listeners read and write its package-visible fields. TabPageChangeListener
 * updates currentTab, the tab colours and the sliding underline. DoneClickListener pulls the
 * choice from the current fragment into cardBank, selectedBankId and bankInfo before returning
 * them. The incoming bankId extra goes to the auto fragment only.
 */
package com.alnevio.u51.activities.safebox;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;
import com.alnevio.u51.activities.safebox.fragment.SafeboxBankAutoFragment;
import com.alnevio.u51.activities.safebox.fragment.SafeboxBankManuFragment;
import com.alnevio.u51.activities.safebox.fragment.SafeboxPagerAdapter;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.widget.TitleLayout;

import java.util.ArrayList;

public class SafeboxBankActivity extends BaseFragmentActivity {
    /**
     * Last selected page. The next page change compares against it to pick the underline's slide
     * direction.
     */
    int currentTab = 0;
    TextView autoTab;
    TextView manuTab;
    Resources resources;
    private int initialBankId;
    String cardBank = "";
    int selectedBankId = 0;
    AccountRecord bankInfo;
    ImageView bottomLine;
    private int indicatorOffset = 0;
    private int lineWidth;
    int halfWidth;
    SafeboxBankAutoFragment autoFragment;
    SafeboxBankManuFragment manuFragment;
    private ArrayList fragments;
    ViewPager viewPager;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safebox_bank);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.TitleLayout_Safebox_AddCards_bank);
        titleLayout.setTitle(R.string.safebox_bank);
        titleLayout.setLeftIcon(R.drawable.icon_cancel);
        titleLayout.setRightIcon(R.drawable.icon_done);
        titleLayout.getLeftContainer().setOnClickListener(new FinishClickListener(this));
        titleLayout.getRightContainer().setOnClickListener(new DoneClickListener(this));
        resources = getResources();
        // This is -1 when the caller sends no bankId, and it is passed unchanged to the auto
        // fragment.
        initialBankId = getIntent().getIntExtra("bankId", -1);
        bottomLine = (ImageView) findViewById(R.id.ImageView_Safebox_bottom_line);
        lineWidth = bottomLine.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Centres the underline inside half the screen. For a 1080 px screen and a 200 px line,
        // (540 - 200) / 2 = 170.
        indicatorOffset = (int) ( (screenW/2.0 - lineWidth) / 2.0);
        // Distance the underline slides between tabs, for example 540 px on a 1080 px screen.
        halfWidth = (int) (screenW/2.0);
        autoTab = (TextView) findViewById(R.id.TextView_Safebox_Bank_Auto);
        manuTab = (TextView) findViewById(R.id.TextView_Safebox_Bank_Manu);
        autoTab.setOnClickListener(new TabClickListener(this, 0));
        manuTab.setOnClickListener(new TabClickListener(this, 1));
        viewPager = (ViewPager) findViewById(R.id.vPager);
        fragments = new ArrayList();
        autoFragment = new SafeboxBankAutoFragment();
        manuFragment = new SafeboxBankManuFragment();
        Bundle args = new Bundle();
        args.putInt("bankId", initialBankId);
        autoFragment.setArguments(args);
        fragments.add(autoFragment);
        // The order of adding fixes page 0 as the auto list and page 1 as manual entry, and the
        // tab and done listeners rely on that order.
        fragments.add(manuFragment);
        // The page change listener is attached only after setCurrentItem(0), so the first tab's
        // highlight is set by hand here.
        autoTab.setTextColor(resources.getColor(R.color.navy_blue));
        viewPager.setAdapter(new SafeboxPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }
}
