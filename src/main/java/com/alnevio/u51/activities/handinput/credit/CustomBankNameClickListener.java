/*
 * Click handler that returns a typed bank name to the picker's target fragment as a custom bank
 * and then pops the picker.
 */
package com.alnevio.u51.activities.handinput.credit;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.util.StringFormatUtil;

final class CustomBankNameClickListener implements View.OnClickListener
{
	final SelectBankFragment fragment;
	
	CustomBankNameClickListener(SelectBankFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v)
	{
		EditText nameEdit = (EditText) this.fragment.rootView.findViewById(R.id.EditText_HandInput_CustomName);
		String name = nameEdit.getText().toString();
		// A blank name is ignored, which leaves the picker open with no message.
		if (!StringFormatUtil.isBlank(name))
		{
			Fragment targetFragment = this.fragment.getTargetFragment();
			int requestCode = this.fragment.getTargetRequestCode();
			if (targetFragment != null)
			{
				Intent data = new Intent();
				data.putExtra("bank_name", name);
				// Id 0 is what AddCreditFragment treats as a custom bank, so this name is stored
				// rather than looked up in the item map.
				data.putExtra("bank_id", 0);
				targetFragment.onActivityResult(requestCode, 0, data);
				
				// 回退Fragment Stack
				this.fragment.popFragment();
			}
		}
	}
}
