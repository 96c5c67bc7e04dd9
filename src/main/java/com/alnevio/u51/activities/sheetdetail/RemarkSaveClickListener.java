/*
 * Handles the note editor's done icon. It hides the keyboard, gathers the sheet's current fields,
 * the typed note and the signed-in user's id and token, and starts SaveRemarkTask with them.
 * Nothing is sent when there is no current user or no loaded sheet.
 */
package com.alnevio.u51.activities.sheetdetail;

import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

final class RemarkSaveClickListener implements View.OnClickListener
{
    final EditRemarkFragment fragment;

    RemarkSaveClickListener(EditRemarkFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        UiUtils.hideKeyboard(fragment.getActivity(), v);
        UserInfo u = EditRemarkFragment.getCurrentUser();
        if (u != null && fragment.sheet != null)
        {
            String userId = u.getUserId();
            String token = u.getToken();
            int notOut = fragment.sheet.getNotOut();
            long lineId = fragment.sheet.getLineId();
            int outType = fragment.sheet.getOutType();
            String costId = "" + fragment.sheet.getCostId();
            // Uses the same fallback as the detail screen: getTCategoryId applies when
            // getCategoryId is 0.
            int categoryId = fragment.sheet.getCategoryId() != 0 ? fragment.sheet.getCategoryId() : fragment.sheet.getTCategoryId();
            String tag = fragment.sheet.getTag();
            EditText et_remark = (EditText) fragment.rootView.findViewById(R.id.EditText_Remark);
            String remark = et_remark.getText().toString();
            String attr = fragment.sheet.getAttr();
            // A blank attr, or one shorter than 13 characters, is replaced by a fixed 13-character
            // default before sending.
            if (StringFormatUtil.isBlank(attr) || attr.length() < 13)
            {
                attr = "BDFHJLNPRTVXZ";
            }
            new SaveRemarkTask(fragment, userId, token, notOut, lineId, outType, costId, categoryId, tag, remark, attr)
                .execute(new String[0]);
        }
    }
}
