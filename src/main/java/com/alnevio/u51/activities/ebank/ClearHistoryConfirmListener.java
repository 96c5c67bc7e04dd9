/*
 * Confirm handler for the clear-history dialog. It deletes the stored engine configs, posts event
 * 27 through the app's event dispatcher, then dismisses the dialog and leaves the result page.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.engine.EngineConfigStore;
import com.alnevio.u51.widget.ButtonDialog;

final class ClearHistoryConfirmListener implements View.OnClickListener {

    final RefreshAllResultHandler handler;

    final ButtonDialog dialog;

    ClearHistoryConfirmListener(RefreshAllResultHandler rh, ButtonDialog bd) {
        handler = rh;
        dialog = bd;
    }

    @Override
    public final void onClick(View v) {
        // The clear and the event post are skipped when the fragment is detached, but the dialog
        // is still dismissed and the page is still popped.
        if (handler.fragment.getActivity() != null) {
            // 清空导入历史
            EngineConfigStore.clearConfigs(handler.fragment.getActivity());
            AppDataHolder.getInstance().getEventDispatcher()
                    .postEvent(27, (Bundle) null, (Object) null);
        }
        // 关闭对话框并退出页面
        dialog.dismiss();
        handler.fragment.popFragment();
    }
}
