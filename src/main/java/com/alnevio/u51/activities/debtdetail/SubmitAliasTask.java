/*
 * Saves a card alias. onPreExecute shows a progress dialog when the fragment is attached, and
 * doInBackground calls BillUpdateApi.setCardAlias with the stored arguments. onPostExecute closes
 * the dialog and reads the response. On code 0 it updates the nickname row and list, writes the
 * alias to the UserCard rows for the line id, and posts event 39. Otherwise it toasts a network
 * error or the server's message.
 */
package com.alnevio.u51.activities.debtdetail;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.api.userbank.BillUpdateApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.db.bill.UserCard;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

final class SubmitAliasTask extends BackgroundTask {

    /**
     * 关联对象
     */
    final DebtDetailMoreFragment moreFragment;

    /**
     * 请求参数
     */
    private String userId;
    private String token;
    private String flag;
    private String ubId;
    private String cardNo;
    private String alias;

    /**
     * 进度条对话框
     */
    private Dialog progressDialog;

    /**
     * @param moreFragment
     *            更多界面
     * @param userId
     *            用户编号
     * @param token
     *            登陆令牌
     * @param flag
     *            标记
     * @param ubId
     *            用户行编号
     * @param cardNo
     *            卡号
     * @param alias
     *            别名
     */
    public SubmitAliasTask(DebtDetailMoreFragment moreFragment, String userId,
        String token, String flag, String ubId, String cardNo, String alias) {
        this.moreFragment = moreFragment;
        this.userId = userId;
        this.token = token;
        this.flag = flag;
        this.ubId = ubId;
        this.cardNo = cardNo;
        this.alias = alias;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfParams) {
        // The result is handed to onPostExecute, which casts it to ApiResponse; a null result
        // there means a network error.
        return BillUpdateApi.setCardAlias(userId, token, flag, ubId, cardNo, alias);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        if (moreFragment.getActivity() != null) {
            progressDialog = UiUtils.showProgress(moreFragment.getActivity(),
                0, R.string.submiting_data);
        }
    }

    @Override
    protected final void onPostExecute(Object object) {
        ApiResponse apiResponse = (ApiResponse) object;
        super.onPostExecute(apiResponse);

        // The dialog is closed even when the fragment has detached; everything after is then
        // skipped.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (moreFragment.getActivity() != null) {
            if (apiResponse == null) {
                UiUtils.showToast(moreFragment.getActivity(), true,
                    R.string.network_error);
            } else if (apiResponse.getCode() == 0) {
                // 更新界面中的别名
                if (moreFragment.nickNameItem != null) {
                    moreFragment.nickNameItem.rightText = alias;
                }

                if (moreFragment.adapter != null) {
                    moreFragment.adapter.notifyDataSetChanged();
                }

                // 修改数据库中对应行编号的别名
                Context context = moreFragment.getActivity();
                // AliasSubmitClickListener starts this task only with a non-null creditCard, and
                // this line relies on that.
                long lineId = moreFragment.creditCard.getLineId();
                String alias = this.alias;
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put("alias", alias);
                resolver.update(
                    UserCard.contentUri,
                    values,
                    "auto_id = 0 and ub_id = " + lineId, null);

                // 发送别名更新事件
                EventDispatcher eventDispatcher = AppDataHolder.getInstance()
                    .getEventDispatcher();
                Bundle paramBundle = new Bundle();
                paramBundle.putLong("ub_id", moreFragment.creditCard.getLineId());
                // Event 39 is posted with a null third argument, carrying the line id under ub_id
                // and type 1.
                paramBundle.putInt("type", 1);
                eventDispatcher.postEvent(39,
                    paramBundle, null);

            } else {
                // The server's message is shown as is, or as an empty string when it is null.
                UiUtils.showToast(moreFragment.getActivity(), true,
                    StringFormatUtil.nullToEmpty(apiResponse.getMessage()));
            }
        }
    }

}
