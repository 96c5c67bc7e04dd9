/*
 * Click handler for the done icon on the tag screen. It gathers the sheet's fields and the checked
 * tag ids, then starts a SaveShoppingSheetTask. Nothing happens unless there is a current user and
 * a loaded sheet.
 */
package com.alnevio.u51.activities.event;

import android.view.View;

import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.StringFormatUtil;

final class EditTagDoneListener implements View.OnClickListener {

    EditTagDoneListener(EditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        UserInfo user = EditTagFragment.getCurrentUser();

        if (user != null && fragment.sheet != null) {
            String userId = user.getUserId();
            String token = user.getToken();
            int notOutType = fragment.sheet.getNotOut();
            long groupTime = fragment.sheet.getLineId();
            int outType = fragment.sheet.getOutType();
            String costId = "" + fragment.sheet.getCostId();
            // A zero category id falls back to the value from getTCategoryId.
            int categoryId = fragment.sheet.getCategoryId() != 0 ? fragment.sheet.getCategoryId()
                    : fragment.sheet.getTCategoryId();
            StringBuffer tagBuffer = new StringBuffer();
            // Builds a comma-separated list of the ids whose value is true. For checked ids 3 and
            // 7 the buffer becomes ",3,7", and the leading comma is removed below to give "3,7".
            // Ids set to false by unchecking are skipped.
            for (int i = 0; i < fragment.checkedTags.size(); i++) {
                int keyAt = fragment.checkedTags.keyAt(i);
                Boolean isChecked = (Boolean)fragment.checkedTags.get(keyAt);
                if (isChecked != null && isChecked) {
                    tagBuffer.append(",");
                    tagBuffer.append(keyAt);
                }
            }

            if (tagBuffer.length() > 0) {
                tagBuffer.deleteCharAt(0);
            }

            String tags = tagBuffer.toString();
            String note = fragment.sheet.getNote();
            String attr = fragment.sheet.getAttr();
            // fall back to the default attribute string when it is missing or too short
            if (StringFormatUtil.isBlank(attr) || attr.length() < 13) {
                attr = "BDFHJLNPRTVXZ";
            }

            // Every value goes through the constructor, so execute receives an empty parameter
            // array.
            new SaveShoppingSheetTask(fragment,
                    userId, token, notOutType, groupTime, outType,
                    costId, categoryId, tags, note, attr).execute(new String[] {

            });
        }
    }

    final EditTagFragment fragment;
}
