/*
 * Shared seek bar listener for step three that matches the moved bar by view id, stores its
 * progress, maps it to an amount and writes the formatted amount to that bar's label. Most bars
 * use the fragment's asset or insurance mapping, while the goods-property and car bars have their
 * own scales here.
 */
package com.alnevio.u51.activities.finance.full;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.ItemClickListener;

final class StepThreeSeekBarListener implements ItemClickListener {
    final FullFinanceStepThreeFragment fragment;

    StepThreeSeekBarListener(FullFinanceStepThreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View view, int progress) {
        // A view id matching none of the seven bars is ignored.
        if (view.getId() == R.id.SeekBar_Finance_Low_Risk) {
            fragment.lowRiskProgress = progress;
            fragment.lowRiskAmount = fragment.toAssetAmount(
                progress);
            fragment.lowRiskText.setText(StringFormatUtil.formatAmount(
                fragment.lowRiskAmount));
        } else if (view.getId() == R.id.SeekBar_Finance_Middle_Risk) {
            fragment.middleRiskProgress = progress;
            fragment.middleRiskAmount = fragment.toAssetAmount(
                progress);
            fragment.middleRiskText.setText(StringFormatUtil.formatAmount(
                fragment.middleRiskAmount));
        } else if (view.getId() == R.id.SeekBar_Finance_High_Risk) {
            fragment.highRiskProgress = progress;
            fragment.highRiskAmount = fragment.toAssetAmount(
                progress);
            fragment.highRiskText.setText(StringFormatUtil.formatAmount(
                fragment.highRiskAmount));
        } else if (view.getId() == R.id.SeekBar_Finance_Goods_Property) {
            fragment.goodsPropertyProgress = progress;

            // Steps of 10000 up to 100000 at 10, then 10000 up to 1000000 at 100, then 100000 up
            // to 10000000 at 190; e.g. 150 gives 1000000 + 50 * 100000 = 6000000.
            if (progress <= 10) {
                fragment.goodsPropertyAmount = progress * 10000;
            } else if (progress <= 100) {
                fragment.goodsPropertyAmount = 100000 + (progress - 10) * 10000;
            } else if (progress <= 190) {
                fragment.goodsPropertyAmount = 1000000 + (progress - 100) * 100000;
            } else {
                // The bar's maximum is 190, where the previous branch already gives 10000000, so
                // this cap extends the curve flat.
                fragment.goodsPropertyAmount = 10000000;
            }

            fragment.goodsPropertyText.setText(StringFormatUtil.formatAmount(
                fragment.goodsPropertyAmount));
        } else if (view.getId() == R.id.SeekBar_Finance_Full_Car) {
            fragment.carProgress = progress;

            // Like the goods scale but ending at progress 140: e.g. 120 gives 1000000 + 20 *
            // 100000 = 3000000, and 140 gives 5000000.
            if (progress <= 10) {
                fragment.carAmount = progress * 10000;
            } else if (progress <= 100) {
                fragment.carAmount = 100000 + (progress - 10) * 10000;
            } else if (progress <= 140) {
                fragment.carAmount = 1000000 + (progress - 100) * 100000;
            } else {
                // Matches the value at the car bar's maximum of 140.
                fragment.carAmount = 5000000;
            }
            fragment.carText.setText(StringFormatUtil.formatAmount(
            		fragment.carAmount));
        } else if (view.getId() == R.id.SeekBar_Finance_Ohter_Assert) {
            fragment.otherAssetProgress = progress;
            fragment.otherAssetAmount = fragment.toAssetAmount(
                progress);
            fragment.otherAssetText.setText(StringFormatUtil.formatAmount(
            		fragment.otherAssetAmount));
        } else if (view.getId() == R.id.SeekBar_Finance_Business_Insurance) {
            fragment.businessInsuranceProgress = progress;
            fragment.businessInsuranceAmount = fragment.toInsuranceAmount(
                progress);
            fragment.businessInsuranceText.setText(StringFormatUtil.formatAmount(
            		fragment.businessInsuranceAmount));
        }
    }
}
