/*
 * Asks the user to confirm opening a market app on a fixed details URI. On submit it checks
 * whether that URI can be resolved. If it can, it queries the matching activities and picks the
 * market saved as default, then the only candidate when there is exactly one, and otherwise shows
 * a MarketListDialog chooser. If the URI cannot be resolved, it opens a direct APK download link
 * instead. The default it looks for is the one MarketItemClickListener saves.
 */
package com.alnevio.u51.activities.credit.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.util.DeviceUtils;

import java.util.List;

public final class MarketLaunchDialog extends Dialog implements
        View.OnClickListener {
    private TextView cancelButton;
    private TextView submitButton;

    public MarketLaunchDialog(Context context) {
        super(context, R.style.Custom_Dialog);
        setContentView(R.layout.dialog_sys_alert);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window
                .getAttributes();
        layoutParams.alpha = 1.0f;
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // 80dp converted to pixels for the current density, e.g. 160px at density 2.0, so a
        // 1080px-wide screen gives a 920px-wide dialog with a margin on each side.
        int i = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 80.0f, displayMetrics);
        layoutParams.width = (displayMetrics.widthPixels - i);
        window.setAttributes(layoutParams);
        this.cancelButton = ((TextView) findViewById(R.id.TextView_Cancel_Button));
        this.submitButton = ((TextView) findViewById(R.id.TextView_Submit_Button));
        this.cancelButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    // Returns the market the user saved as default, or null if it is not among the candidates.
    private ResolveInfo findDefaultMarket(List<ResolveInfo> markets) {
        // Only the package name is compared and the saved activity name is not read here; the
        // first candidate whose package matches wins.
        String defaultPkg = getContext().getSharedPreferences("default_xml", Context.MODE_PRIVATE).getString("default_market_package", "");
        ResolveInfo result = null;
        for (ResolveInfo resolveInfo : markets) {
            if (resolveInfo.activityInfo.packageName.equals(defaultPkg))
            {
                result = resolveInfo;
                break;
            }
        }
        return result;
    }

    /**
     * Targets the given activity explicitly so the market opens without a chooser, using the same
     * details URI the candidates were queried for.
     */
    private void launchMarket(ResolveInfo resolveInfo) {
        Intent intent = new Intent();
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        intent.setComponent(new ComponentName(
                activityInfo.packageName, activityInfo.name));
        intent.setData(Uri
                .parse("market://details?id=com.eg.android.AlipayGphone"));
        getContext().startActivity(intent);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        // Clicks from any other view return here without dismissing the dialog.
        default:
            return;
        case R.id.TextView_Cancel_Button:
            dismiss();
            return;
        // The submit case falls out of the switch into the launch logic below.
        case R.id.TextView_Submit_Button:
        }
        Uri marketUri = Uri
                .parse("market://details?id=com.eg.android.AlipayGphone");
        if (DeviceUtils.canResolveUri(getContext(),
                "market://details?id=com.eg.android.AlipayGphone")) {
            Intent viewIntent = new Intent("android.intent.action.VIEW",
                    marketUri);
            List markets = getContext().getPackageManager()
                    .queryIntentActivities(viewIntent, 0);
            ResolveInfo defaultMarket = findDefaultMarket(markets);
            if (defaultMarket != null) {
                launchMarket(defaultMarket);
            } else if (markets.size() == 1) {
                launchMarket((ResolveInfo) markets.get(0));
            } else {
                new MarketListDialog(getContext(), markets).show();
            }
        } else {
            // No market app available: download the APK directly
            Intent downloadIntent = new Intent("android.intent.action.VIEW");
            downloadIntent.setData(Uri
                    .parse("https://download.alipay.com/mgw/ANDROID/5200307/Alipay.apk"));
            getContext().startActivity(downloadIntent);
        }
        // Reached on every submit path, so this dialog closes even when a MarketListDialog chooser
        // has just been shown in its place.
        dismiss();
    }
}
