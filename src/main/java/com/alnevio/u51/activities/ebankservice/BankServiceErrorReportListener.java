/*
 * Opens ErrorReportFragment on a tap. It passes the hosting fragment's bankName and bankId under
 * the "bank_name" and "bank_id" keys, which ErrorReportFragment reads in onCreate, and uses the
 * same string for both tag arguments of addFragment.
 */
package com.alnevio.u51.activities.ebankservice;

import android.os.Bundle;
import android.view.View;

final class BankServiceErrorReportListener implements View.OnClickListener {

    final BankServiceFragment fragment;

    BankServiceErrorReportListener(final BankServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        // Report error.
        ErrorReportFragment errorReportFragment = new ErrorReportFragment();
        Bundle bundleError = new Bundle();
        bundleError.putString("bank_name", fragment.bankName);
        bundleError.putInt("bank_id", fragment.bankId);
        errorReportFragment.setArguments(bundleError);
        fragment.addFragment(errorReportFragment, "error_report_bank_service", "error_report_bank_service");
    }

}
