/*
 * Collects the current sheet's fields and the checked tag ids, then starts a SaveTagsTask to store
 * them. Nothing happens without a signed-in user or a loaded sheet.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

import com.alnevio.u51.data.model.account.UserInfo;

final class SaveTagClickListener implements View.OnClickListener {
    final EditCashTagFragment fragment;


    SaveTagClickListener(EditCashTagFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        UserInfo userInfo = fragment.getCurrentUser();
        if (userInfo == null || fragment.sheet == null) {
            return;
        }
        // 派发保存事件
        String uid = userInfo.getUserId();
        String token = userInfo.getToken();

        // Non-string getters are turned into text with +"", and the values are passed to
        // SaveTagsTask in this order, which its constructor maps onto its own fields.
        String account_id = fragment.sheet.getCostId()+"";
        String amount = fragment.sheet.getPayDate();
        String summary = fragment.sheet.getAmountMoney()+"";
        String category = fragment.sheet.getDescription();
        String category_parent = fragment.sheet.getCategoryId()+"";
        String account_mills = fragment.sheet.getPosX()+"";
        String account_name = fragment.sheet.getPosY()+"";
        String category_name = fragment.sheet.getTransAddr();
        String tags_old = fragment.sheet.getAtm()+"";

        StringBuffer sb = new StringBuffer();
        
        // Builds a comma-separated list of the keys whose value is true, in SparseArray key order.
        // For example, {3:true, 5:false, 8:true} gives ",3,8", and deleting the leading comma
        // leaves "3,8"; with none checked the result is "".
        for(int i=0; i<fragment.selectedTagIds.size();i++){
            int tagId = fragment.selectedTagIds.keyAt(i);
            
            Boolean isCheck = fragment.selectedTagIds.get(tagId);
            if (isCheck != null && isCheck) {
                sb.append(",");
                sb.append(tagId);
            }
        }
        
        if(sb.length()>0){
            sb.deleteCharAt(0);
        }
        String tags = sb.toString();
        
        new SaveTagsTask(fragment, uid, token, account_id, amount, summary, category, category_parent, account_mills, account_name, category_name, tags,
                tags_old).execute(new String[0]);
    }
}
