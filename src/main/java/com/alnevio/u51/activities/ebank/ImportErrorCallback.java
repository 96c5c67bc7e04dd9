/*
 * Handles an import error message. It posts the text as 1006 to refresh the loading text and
 * schedules 1005 three seconds later to dismiss the loading dialog. It then restarts the
 * first-page token load and posts 2002 to release the wake lock. Last, it shows the failure dialog
 * for a BankImportStateConfig holding the message and state -1.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Message;

import com.alnevio.u51.bank.refresh.ProgressMessageListener;
import com.alnevio.u51.data.model.ebank.BankImportStateConfig;
import com.alnevio.u51.data.model.ebank.ImportTaskResult;

final class ImportErrorCallback implements ProgressMessageListener {
    final UserBankImportFragment fragment;

    ImportErrorCallback(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMessage(String msg) {
        Message message = fragment.handler.obtainMessage(1006);
        message.obj = msg;
        fragment.handler.sendMessage(message);

        Message message2 = fragment.handler.obtainMessage(1005);
        // The 3000 ms delay keeps the error text visible before 1005 closes the loading dialog;
        // 1005 is sent without obj, so ImportHandler passes false.
        fragment.handler.sendMessageDelayed(message2, 3000L);

        fragment.bankConfigLoader = new FirstPageTokenTask(fragment, fragment.channelType);
        fragment.bankConfigLoader.execute(new String[] { fragment.currentUser.getUserId(),
                                                  fragment.currentUser.getToken() });
        fragment.handler.sendEmptyMessage(2002);

        BankImportStateConfig config = new BankImportStateConfig();
        config.setStateMsg(msg);
        config.setState(-1);
        UserBankImportFragment.showImportFailedDialog(fragment, ImportTaskResult.of(config));

    }
}
