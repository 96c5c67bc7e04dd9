/*
 * Places a call for one BankInfo when its entry is tapped. It dismisses the given dialog, reads
 * the bank code as the phone number text and starts an ACTION_CALL intent through the fragment's
 * activity, showing a toast when no activity can handle it. A comma-separated code dials only its
 * first number.
 */
package com.alnevio.u51.activities.ebankservice;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.bank.BankInfo;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

final class CallTelListener implements View.OnClickListener {

    final BankServiceFragment fragment;
    final Dialog dialog;
    final BankInfo bankContent;

    CallTelListener(final BankServiceFragment fragment, final Dialog dialog, final BankInfo bankContent) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.bankContent = bankContent;
    }

    @Override
    public final void onClick(final View view) {
        dialog.dismiss();
        // The bank code holds the number, or several numbers separated by commas.
        String telString = bankContent.getBankCode();

        // Null or blank
        if (telString == null || StringFormatUtil.isBlank(telString)) {
            return;
        }

        // Only one item.
        if (telString.indexOf(",") == -1) {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // A '#' must be percent-encoded as %23 in a tel: URI, or it would be read as the
                // start of a URI fragment and cut off; for example, "*123#" becomes "tel:*123%23".
                intent.setData(Uri.parse("tel:" + telString.replaceAll("#", "%23")));
                fragment.getActivity().startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                UiUtils.showToast(fragment.getActivity(), false, R.string.nocall);
            }
        } else {
            // Multiple items.
            String[] phones = telString.split(",");
            // A string made only of commas splits into an empty array, so nothing is dialed;
            // "111,222" dials "111".
            if (phones != null && phones.length > 0) {
                dialog.dismiss();
                try {
                    String phone = phones[0];
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone.replaceAll("#", "%23")));
                    fragment.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    UiUtils.showToast(fragment.getActivity(), false, R.string.nocall);
                }
            }
        }
    }
}
