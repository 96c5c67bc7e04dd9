/*
 * Handles clicks on two views of the category screen, told apart by view id. The bottom summary
 * opens the category flow for the RepaymentSummary in the clicked view's tag and the month String
 * in the pie chart's tag. The sub-category icon opens a ConsumeSubCategoryFragment built from the
 * summary in the clicked view's tag.
 */
package com.alnevio.u51.activities.category;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.util.EventTracker;

final class ItemClickListener implements OnClickListener {

	final ConsumeCategoryFragment fragment;

	ItemClickListener(ConsumeCategoryFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.RelativeLayout_Consume_Category_Bottom) {
			EventTracker.trackEvent(fragment.getActivity(),
					"consume_cate_bottom_click");
			// Until the pie chart carries a month tag, bottom clicks are only tracked.
			if (fragment.pieChart.getTag() != null) {
				RepaymentSummary selectedCategory = (RepaymentSummary) v.getTag();
	            if (selectedCategory == null) {
	            	return;
	            }
	            String date = (String) fragment.pieChart.getTag();
	            ConsumeCategoryFragment.showCategoryFlow(fragment, date, selectedCategory);
			}
		} else if (v.getId() == R.id.ImageView_Sub_Category){
			EventTracker.trackEvent(fragment.getActivity(),
					"sub_consume_category");
			
			ConsumeSubCategoryFragment subCategoryFragment = new ConsumeSubCategoryFragment();
			RepaymentSummary selectedCategory = (RepaymentSummary) v.getTag();
			if(selectedCategory != null){
				// The id extra comes from getPlanCount and the time from getPlanNote; a summary
				// without a record leaves the name extra null.
				Bundle bundle = new Bundle();
				bundle.putInt("extra_key_subcategort_id", selectedCategory.getPlanCount());
				bundle.putString("extra_key_subcategory_time", selectedCategory.getPlanNote());
				String repayTitle = null;
				if (selectedCategory.getRecord() != null) {
					repayTitle = selectedCategory.getRecord().getRepayTitle();
				}
				bundle.putString("extra_key_subcategory_name", repayTitle);
				
				subCategoryFragment.setArguments(bundle);
				fragment.addFragment(subCategoryFragment, "consume_sub_category", "consume_sub_category");
			}
		}
		
		

	}
}
