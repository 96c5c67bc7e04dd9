/*
 * Handles taps on the add-event button of the tag editor. It reads the typed event name and, when
 * the name is not blank and a user is signed in, hides the keyboard and clears the input. It then
 * starts an AddEventTask with the user id, token and name, and that task later puts the new tag
 * into the list.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

final class AddEventClickListener implements View.OnClickListener {
    final EditCashTagFragment fragment;


    AddEventClickListener(EditCashTagFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // Only the add button reacts; any other view sharing this listener is ignored.
        if (v.getId() == R.id.Button_Event_Add) {
            EventTracker.trackEvent(fragment.getActivity(), "event_add_new");
            EditText et_event_input = (EditText)fragment.rootView.findViewById(R.id.EditText_Event);
            String event = et_event_input.getText().toString();
            if (!StringFormatUtil.isBlank(event)) {
                UserInfo userInfo = fragment.getCurrentUser();
                if (userInfo == null) {
                    return;
                }
                // 派发添加事件
                UiUtils.hideKeyboard(fragment.getActivity(), v);
                et_event_input.setText("");
                String ex_uid = userInfo.getUserId();
                String access_token = userInfo.getToken();
                new AddEventTask(fragment).execute(new String[]{ex_uid, access_token, event});
            }
        }
    }
}
