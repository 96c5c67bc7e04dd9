/*
 * Shows the newest advice text and an unread count on the home page, and opens the remind screen
 * on tap. loadRemind starts a RemindLoadTask, which calls showRemind on success. showRemind also
 * accepts a null result and then shows the defaults.
 */
package com.alnevio.u51.activities.main.home;

import android.view.View;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.remind.RemindFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.stats.StatRecord;
import com.alnevio.u51.data.model.stats.ListResult;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.EventTracker;

/**
 * 管家提示卡片
 * @see RemindLoadTask
 */
public final class RemindCard implements View.OnClickListener {

    /**
     * Package-visible so RemindLoadTask can take the context from it and check that it still has
     * an activity.
     */
    BaseFragment fragment;

    private View view;
    private TextView contentText;
    private TextView countText;

    public RemindCard(BaseFragment f, View view) {
        this.fragment = f;
        this.view = view;
        this.contentText = (TextView) this.view.findViewById(R.id.TextView_HomePage_Remind_Content);
        this.countText = (TextView) this.view.findViewById(R.id.TextView_HomePage_Remind_Count_New);
        this.view.setOnClickListener(this);
    }

    /**
     * Without a signed-in user nothing is loaded, and the card keeps its current text.
     */
    public final void loadRemind() {
        UserInfo user = AppDataHolder.getInstance().getProfile();
        if (user != null) {
            String userId = user.getUserId();
            String token = user.getToken();

            RemindLoadTask remindTask = new RemindLoadTask(this);
            remindTask.execute(new String[]{userId, token});
        }
    }

    /**
     * Only the first item's content is shown. An empty or missing list shows the no-new-advice
     * text.
     */
    public final void showRemind(ListResult result) {
        if (result != null) {
            if (result.getItems() != null && result.getItems().size() > 0) {
                // Items are cast to StatRecord, so the list must hold only that type.
                contentText.setText(((StatRecord) result.getItems().get(0)).getContent());
            } else {
                contentText.setText(R.string.no_new_advice);
            }

            // A count of 0 hides the badge. Any other value, negative ones included, is shown as
            // text.
            if (result.getCount() == 0) {
                countText.setVisibility(View.INVISIBLE);
            } else {
                countText.setText(result.getCount() + "");
                countText.setVisibility(View.VISIBLE);
            }
        } else {
            // A null result resets both the text and the badge.
            contentText.setText(R.string.no_new_advice);
            countText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onClick(View v) {
        if (fragment.getActivity() != null) {
            EventTracker.trackEvent(fragment.getActivity(), "home_remind");
            AppDataHolder holder = AppDataHolder.getInstance();
            UserInfo user = holder.getProfile();
            LogManager.getInstance().logEvent(user != null ? user.getUserId() : null,
                    holder.getKeyword(), "P008",
                    "A0039");

            // The remind screen is pushed with remind as both string arguments.
            RemindFragment f = new RemindFragment();
            fragment.addFragment(f, "remind", "remind");
        }
    }
}
