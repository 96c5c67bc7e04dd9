/*
 * Handles a tap on the category row at the position this listener was built with. For the SMS
 * adapter type it opens BankServiceSmsFragment with the category's first BankInfo and the
 * fragment's bankId as arguments. For the telephone type it either shows the call dialog for a
 * single number or builds a dialog listing every number through the fragment's addPhoneItems, with
 * a cancel row wired to DismissDialogListener.
 */
package com.alnevio.u51.activities.ebankservice;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.bank.BankInfo;
import com.alnevio.u51.data.model.bank.ServiceCategory;
import com.alnevio.u51.util.DeviceUtils;

import java.util.List;

final class BankServiceCallClickListener implements View.OnClickListener {

    final BankServiceFragment fragment;
    final BankServiceAdapter adapter;
    final int position;

    BankServiceCallClickListener(final BankServiceFragment fragment, final BankServiceAdapter adapter, final int position) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        // Check adapter.
        if (adapter == null) {
            return;
        }

        // Check content.
        ServiceCategory serviceCategory = (ServiceCategory) adapter.getItem(position);
        if (serviceCategory == null) {
            return;
        }

        // Type 1 is the SMS branch, and only the first service of the category is forwarded.
        if (adapter.getBankType() == 1) {
            // Send sms.
            List<BankInfo> list = serviceCategory.getServices();
            // An empty service list opens nothing. The two argument keys must match the ones
            // BankServiceSmsFragment reads in onCreateView.
            if (list.size() > 0) {
                BankInfo content = list.get(0);

                BankServiceSmsFragment smsFragment = new BankServiceSmsFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_key_bankservicecontent", content);
                bundle.putInt("extra_key_bankid", fragment.bankId);
                smsFragment.setArguments(bundle);
                fragment.addFragment(smsFragment, "tag_bank_sms_service", "tag_bank_sms_service");
            }
        } else if (adapter.getBankType() == 0) {
            List<BankInfo> services = serviceCategory.getServices();

            // Call phone.
            if (services != null && services.size() == 1) {

                // With exactly one service, its bank code is used as the phone number text.
                BankInfo bankContent = services.get(0);
                String telString = bankContent.getBankCode();
                if (telString != null) {
                    DeviceUtils.showCallDialog(fragment.getActivity(), telString);
                }
            } else {
                // If the phone number is more than 1, show the call list.
                final Dialog dialog = new Dialog(fragment.getActivity(), R.style.Custom_Dialog);
                // This branch is reached for a null list and for any count other than one,
                // including zero, and the list is passed on to addPhoneItems as it is.
                View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_calltel_list, null, false);
                dialog.setContentView(view);
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.LinearLayout_Tel_List);
                // The rows and the cancel listener are put in place before show(), so the dialog
                // opens already filled.
                fragment.addPhoneItems(services, layout, dialog);
                view.findViewById(R.id.linearlayout_canceltel).setOnClickListener(new DismissDialogListener(BankServiceCallClickListener.this, dialog));
                dialog.show();
            }
        }
    }

}
