/*
 * Requires two clicks to restart an import. The first click shows a toast, sets importPending and
 * posts message 1007 after five seconds. A click while importPending is true cancels 1007, sends
 * 1005 with true and removes an unfinished import callback from the task manager. It then
 * re-enables the task manager, starts a new FirstPageTokenTask and sends 2002.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Message;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

final class VerifyClickListener implements View.OnClickListener {
	
	final UserBankImportFragment fragment;
	
	VerifyClickListener(UserBankImportFragment fragment1) {
        fragment = fragment1;
	}

	@Override
    public final void onClick(View view) {
		if(!fragment.importPending) {
			UiUtils.showToast(fragment.activity, false, R.string.ebank_double_click_2_cancle);
			fragment.importPending = true;
			fragment.handler.sendEmptyMessageDelayed(1007, 5*1000);
		}else {
			if(fragment.importPending) {
				fragment.handler.removeMessages(1007);
				Message msg = fragment.handler.obtainMessage(1005);
				msg.obj = true;
				fragment.handler.sendMessage(msg);
				if(fragment.importCallbackRegistry != null && !fragment.importCallbackRegistry.isFinished()) {
					fragment.taskManager.removeTask(fragment.importCallbackRegistry);
				}
				// currentUser must be set at this point, because its id and token are passed to
				// the new task.
				fragment.taskManager.setEnabled(true);
				fragment.bankConfigLoader = new FirstPageTokenTask(fragment, fragment.channelType);
				fragment.bankConfigLoader.execute(new String[]{fragment.currentUser.getUserId(),fragment.currentUser.getToken()});
				fragment.handler.sendEmptyMessage(2002);
			}
		}
    }
}
