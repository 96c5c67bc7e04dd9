/*
 * Web page screen whose title and page both follow an integer "type": 0 is the repayment
 * description, 1 the user agreement, 2 the reward activity, and any other value falls back to the
 * description. The type comes from the intent or, when that extra is absent, from the saved state,
 * and it is saved again so a recreated screen keeps the same page.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseWebActivity;

/**
 * 富友使用说明
 */
public class FuyouDescActivity extends BaseWebActivity {

    private int descType;

    /**
     * 获取资源标题
     */
    @Override
    protected final int getTitleResId() {
        int resId;
        if (descType != 0) {
            if (descType == 1) {
                resId = R.string.title_fuyou_user_agreement;
            } else if (descType == 2) {
                resId = R.string.fuyou_reward_activity;
            } else {
                resId = R.string.fuyou_repayment_desc;
            }
        } else {
            resId = R.string.fuyou_repayment_desc;
        }
        return resId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 从 Intent 读取 type
        descType = getIntent().getIntExtra("type", -1);
        // Intent 中没有时从保存的状态恢复
        if (descType == -1) {
            // The -1 default marks a missing extra; the saved bundle holds the value stored by
            // onSaveInstanceState under the same key.
            descType = savedInstanceState.getInt("type");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", descType);
    }

    /**
     * 获取URL
     */
    @Override
    protected final String getUrl() {
        String url;
        if (descType == 0) {
            url = "http://www.host.example/share/fuyou/index.html";
        } else if (descType == 1) {
            url =  "http://www.host.example/share/fuyou/agree.html";
        } else if (descType == 2) {
            url =  "http://www.host.example/share/fuyou/activity.html";
        } else {
            url =  "http://www.host.example/share/fuyou/index.html";
        }
        return url;
    }
}
