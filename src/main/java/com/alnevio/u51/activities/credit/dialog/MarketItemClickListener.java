/*
 * Handles a tap on a market in MarketListDialog's grid. It opens the tapped market app on a fixed
 * details URI and closes the chooser. If the dialog's default check box is ticked, it also saves
 * that app's package and activity names to the "default_xml" preferences, which
 * MarketLaunchDialog.findDefaultMarket later reads by package name.
 */
package com.alnevio.u51.activities.credit.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class MarketItemClickListener implements AdapterView.OnItemClickListener {
    final MarketListDialog dialog;

    MarketItemClickListener(MarketListDialog marketListDialog) {
        this.dialog = marketListDialog;
    }

    @Override
    public final void onItemClick(AdapterView parentView, View view, int position, long id) {
        // The grid position indexes straight into the list the dialog's adapter was built from, so
        // each entry must be a ResolveInfo.
        ResolveInfo resolveInfo = (ResolveInfo) this.dialog.markets.get(position);
        Intent intent = new Intent();
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        // An explicit component sends the intent straight to the tapped app instead of a system
        // chooser.
        intent.setComponent(new ComponentName(activityInfo.packageName,
                activityInfo.name));
        intent.setData(Uri
                .parse("market://details?id=com.eg.android.AlipayGphone"));
        dialog.getContext().startActivity(intent);
        this.dialog.dismiss();
        // Remember the chosen market as default when requested
        if (dialog.defaultCheckBox.isChecked()) {
            SharedPreferences.Editor editor = this.dialog.getContext()
                    .getSharedPreferences("default_xml",
                            Context.MODE_PRIVATE).edit();
            editor.putString("default_market_package",
                    activityInfo.packageName);
            editor.putString("default_market_activity", activityInfo.name);
            // commit writes synchronously, so the default is stored before the handler returns.
            editor.commit();
        }
    }
}
