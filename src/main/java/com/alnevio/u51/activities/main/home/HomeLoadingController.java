/*
 * Switches the home page between three states: loading, with a rotating tip under the logo; empty,
 * with an add-account guide inflated on first use; and hidden. show() shuffles the tips and starts
 * a TipRotateHandler that calls nextTip() every 5000 ms while tipRunning is true. showEmpty() and
 * hide() clear the flag and drop the pending tick.
 */
package com.alnevio.u51.activities.main.home;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.widget.CircleLogoProgressView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 首页加载控制.
 */
public final class HomeLoadingController {
    
    private CircleLogoProgressView logoView;
    
    private TextView guideText;
    
    private BaseFragment fragment;
    
    private View rootView, loadingView;
    
    private TextView loadingTipsText;
    
    /**
     * Reordered in place by each show().
     */
    private String[] tips;

    /**
     * Counts up without bound; nextTip() reduces it modulo the tip count.
     */
    private int tipIndex;

    private TipRotateHandler tipHandler;
    
    private GuideAddListener emptyGuide;

    /**
     * 轮切提示标志.
     */
    boolean tipRunning = false;
    
    
    public HomeLoadingController(BaseFragment fragment, View rootView, View loadingView) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.loadingView = loadingView;
        
        logoView = (CircleLogoProgressView) this.rootView
                .findViewById(R.id.ImageView_Home_Page_Icon);
        guideText = (TextView) this.rootView
                .findViewById(R.id.TextView_Account_Guide);
        loadingTipsText = (TextView) this.loadingView
                .findViewById(R.id.TextView_HomePage_Loading_Tips);
        tips = this.fragment.getResources().getStringArray(
                R.array.loading_data_tips_arr);
    }
    
    /**
     * 提示语切换.
     */
    final void nextTip() {
        // 循环播放
        if (tips != null && tips.length > 0) {
            // With 4 tips and tipIndex 5, the tip at index 1 is shown. An empty array shows
            // nothing but still advances the index.
            int index = tipIndex % tips.length;
            loadingTipsText.setText(tips[index]);
        }
        tipIndex++;
    }
    
    /**
     * 显示加载中.
     */
    public final void show() {
        rootView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        // The empty guide exists only after showEmpty() has run once.
        if (emptyGuide != null) {
            emptyGuide.setGuideVisibility(View.GONE);
        }
        guideText.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        
        if (tipHandler == null) {
            tipHandler = new TipRotateHandler(this);
        }
        
        // Arrays.asList is a view over tips, so the shuffle reorders tips itself; the loop then
        // copies that order into a new array.
        List<String> list = Arrays.asList(tips);
        Collections.shuffle(list);
        
        if (list != null && list.size() > 0) {
            tips = new String[list.size()];
            for (int i = 0; i < tips.length; i++) {
                tips[i] = list.get(i);
            }
        }
        
        tipRunning = true;
        // Removing the queued tick first keeps a single rotation chain when show() is called
        // repeatedly.
        tipHandler.removeMessages(1);
        tipHandler.sendEmptyMessageDelayed(1, 5000);
        // Resetting before nextTip() shows the first shuffled tip at once; the first tick, 5000 ms
        // later, shows the second.
        tipIndex = 0;
        nextTip();
    }
    
    /**
     * 显示空界面.
     */
    public final void showEmpty() {
        rootView.setVisibility(View.VISIBLE);
        // inflate() replaces the ViewStub in the layout, so it can run only once; the cached
        // emptyGuide keeps later calls from looking it up again.
        if (emptyGuide == null) {
            ViewStub guideStub = (ViewStub) this.rootView.findViewById(R.id.ViewStub_Account_Empty_Guide);
            View realGuide = guideStub.inflate();
            emptyGuide = new GuideAddListener(this.fragment, realGuide);
        }
        emptyGuide.setGuideVisibility(View.VISIBLE);
        guideText.setVisibility(View.GONE);
        logoView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (tipHandler != null) {
            tipRunning = false;
            tipHandler.removeMessages(1);
        }
    }
    
    /**
     * 隐藏加载中.
     */
    public final void hide() {
        rootView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (tipHandler != null) {
            tipRunning = false;
            tipHandler.removeMessages(1);
        }
    }

    /**
     * @return the logoView
     */
    public final CircleLogoProgressView getLogoView() {
        return logoView;
    }

    /**
     * @return the guideText
     */
    public final TextView getGuideText() {
        return guideText;
    }
    
}
