/*
 * Opens the annual-fee detail screen for a tapped row: the row's CreditCard is read from the
 * fragment's adapter, put in a Bundle under "credit_card", and sent in an Intent to
 * CreditAnnualFeeActivity, which the fragment starts.
 */
package com.alnevio.u51.activities.creditdetail.annualfee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.data.model.credit.CreditCard;

final class AnnualFeeItemClickListener implements AdapterView.OnItemClickListener {

    final CreditAnnualFeeListFragment fragment;
    
    AnnualFeeItemClickListener(CreditAnnualFeeListFragment feeListFragment) {
        fragment = feeListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        CreditCard item = (CreditCard) fragment.adapter.getItem(position);
        // A null item starts nothing, so the tap is ignored.
        if (item != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("credit_card", item);
            intent.putExtras(bundle);
            intent.setClass(fragment.getActivity(), CreditAnnualFeeActivity.class);
            fragment.startActivity(intent);
        }
    }
}
