/*
 * Handles the done icon of the bank picker by reading the choice from whichever pager page is
 * showing and returning it to the caller. Page 0 takes the bank name, id and account record from
 * the auto fragment and always finishes. Page 1 takes the typed text and a default type id from
 * the manual fragment, and finishes only when the text is non-empty; otherwise it shows a warning
 * dialog and stays open. The chosen values are written into the activity's fields before the
 * result is set.
 */
package com.alnevio.u51.activities.safebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.safebox.fragment.SafeboxBankManuFragment;

/**
 * 点击"√"进行相应界面的跳转
 */
final class DoneClickListener  implements View.OnClickListener {
    final SafeboxBankActivity activity;

    DoneClickListener(SafeboxBankActivity activity) {
        this.activity = activity;
    }
    
	/*判断tab界面,跳转相应的界面
	cardBank,用于保存卡类型的名字*/
    @Override
    public final void onClick(View v) {   
        // Page indices follow the order the fragments were added in SafeboxBankActivity: 0 is the
        // auto list and 1 the manual entry. Any other index does nothing.
        int selectTab = activity.viewPager.getCurrentItem();
        if (selectTab == 0) {
            activity.cardBank = activity.autoFragment.getBankName();
            activity.selectedBankId = activity.autoFragment.getBankId();
			// 把选中的银行账户信息保存
            activity.bankInfo = activity.autoFragment.getSelectedBank();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // These extra keys are the contract with whoever started this activity for a result,
            // so renaming one breaks the reader on the other side.
            bundle.putString("card_bank", activity.cardBank);
            bundle.putInt("bank_id", activity.selectedBankId);
            // putSerializable needs the account record to be Serializable. Only this path sends
            // it; the manual path sends just the name and id.
            bundle.putSerializable("bankInfo", activity.bankInfo);
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (selectTab == 1) {    
            //点击完成回传存储的值,并关闭当前Activity界面 
            activity.cardBank = activity.manuFragment.getInputText();
            // A typed name has no bank id of its own, so the id sent is the manual fragment's
            // default type rather than a looked-up bank.
            activity.selectedBankId = SafeboxBankManuFragment.getDefaultType();
           
            // TextUtils.isEmpty is true for both null and "", so either one leaves the activity
            // open with the dialog.
            if (!TextUtils.isEmpty(activity.cardBank)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("card_bank", activity.cardBank);
                bundle.putInt("bank_id", activity.selectedBankId);
                intent.putExtras(bundle);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {  
                //"确认"报一个对话框，"名字不能为空"
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.safebox_manubank_null_title))
                       .setMessage(activity.getString(R.string.safebox_manubank_null_content))
                       .setPositiveButton(activity.getString(R.string.ok), new NoOpDialogListener(this));
                builder.show();
            }
        }
    }
}
