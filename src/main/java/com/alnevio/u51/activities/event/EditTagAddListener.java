/*
 * Click handler for the add button on the tag screen. When the text field is not blank and a user
 * is signed in, it hides the keyboard, clears the field and starts an AddTagTask with the user id,
 * token and text.
 */
package com.alnevio.u51.activities.event;

import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

final class EditTagAddListener implements View.OnClickListener {

    EditTagAddListener(EditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The id check limits the work to the add button, which is the view EditTagFragment
        // attaches this listener to.
        if (view.getId() == R.id.Button_Event_Add) {
            EventTracker.trackEvent(fragment.getActivity(), "event_add_new");
            // add tag item
            EditText editText = (EditText)fragment.rootView.findViewById(R.id.EditText_Event);
            String event = editText.getText().toString();

            if (!StringFormatUtil.isBlank(event)) {
                UserInfo user = EditTagFragment.getCurrentUser();

                if (user != null) {
                    UiUtils.hideKeyboard(fragment.getActivity(), view);
                    editText.setText("");
                    String userId = user.getUserId();
                    String token = user.getToken();

                    new AddTagTask(fragment).execute(new String[] {
                            userId, token, event
                    });
                }
            }
        }
    }

    final EditTagFragment fragment;
}
