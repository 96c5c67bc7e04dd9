/*
 * Fetches Alipay authorisation data for the current user off the main thread and applies it to the
 * bank import fragment. doInBackground returns null without a network call when no user is signed
 * in. onPostExecute copies the link and agreement URL into the fragment. Only when the response
 * reports zero total pages and the fragment's bankId is 55 does it show the intent layout and
 * button. The button takes the card number field as its label when that is non-empty, and the
 * fragment handles its clicks.
 */
package com.alnevio.u51.activities.ebank;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.BankCommandApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.alipay.OrderMeta;

@SuppressWarnings("unchecked")
final class AlipayIntentLoadTask extends BackgroundTask{
	
	private OrderMeta orderMeta;
	final UserBankImportFragment fragment;
	
	AlipayIntentLoadTask(UserBankImportFragment fragment1) {
		super();
        fragment = fragment1;
	}

	@Override
    protected Object doInBackground(Object... aobj)
    {
        Object obj = null;
        UserInfo userinfo = UserBankImportFragment.getCurrentUser();
        if(userinfo != null)
            obj = BankCommandApi.fetchAlipayAuthority(userinfo.getUserId(), userinfo.getToken());
        return obj;
    }

	@Override
    protected void onPostExecute(Object obj)
    {
        OrderMeta orderMeta1 = (OrderMeta)obj;
        super.onPostExecute(orderMeta1);
        // Skipped when the fragment is detached or the call returned null, so a late result does
        // not touch views.
        if(fragment.getActivity() != null && orderMeta1 != null) {
            orderMeta = orderMeta1;
            int i = orderMeta.getTotalPages();
            String s = orderMeta.getCardNo();
            // The stored link is only replaced by a non-empty value, while the agreement URL is
            // overwritten even when the remark is null or empty.
            if(!TextUtils.isEmpty(orderMeta.getBankName()))
            	fragment.aliPayLink = orderMeta.getBankName();
            fragment.userAgreementUrl = orderMeta.getRemark();
            if(i == 0)
            {
                LinearLayout linearlayout = (LinearLayout)fragment.rootView.findViewById(R.id.LinearLayout_alipay_intent);
                fragment.nextButton = (Button)fragment.rootView.findViewById(R.id.Button_alipay_intent_btn);
                if(fragment.bankId == 55)
                {
                    linearlayout.setVisibility(View.VISIBLE);
                    fragment.nextButton.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(s))
                        fragment.nextButton.setText(s);
                    fragment.nextButton.setOnClickListener(fragment);
                }
            }
        }
    }
}
