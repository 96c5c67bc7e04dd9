/*
 * Edits a free-text remark. It reads an optional "remark" argument, builds the title bar with
 * cancel and save listeners that each receive this fragment, and pre-fills the remark field with
 * the cursor at the end. The field is package-private, which lets same-package classes such as
 * those listeners read it.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.widget.TitleLayout;

/**
 * 备注
 */
public class SafeboxCardRemarkFragment extends BaseFragment {

	private View rootView;
	EditText remarkInput;
	/**
	 * Defaults to "", but becomes null if arguments exist without a "remark" key;
	 * TextUtils.isEmpty below treats both cases as nothing to pre-fill.
	 */
	String remark = "";
	
	public SafeboxCardRemarkFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle _Bundle = getArguments();
        if (null != _Bundle) {
            remark = _Bundle.getString("remark");
        }
        
		rootView = inflater.inflate(R.layout.fragment_safebox_addcards_remark, null);
		
		TitleLayout titleLayout = (TitleLayout)rootView.findViewById(R.id.TitleLayout_Safebox_AddCards_Remark);
		titleLayout.setTitle(R.string.safebox_card_remark);
		titleLayout.setLeftIcon(R.drawable.icon_cancel);
		titleLayout.setRightIcon(R.drawable.ic_done);
		// The listeners are attached before remarkInput is found, but clicks can only arrive after
		// onCreateView returns, by which point the field is set.
		titleLayout.getLeftContainer().setOnClickListener(new CardRemarkBackListener(this));
		titleLayout.getRightContainer().setOnClickListener(new CardRemarkSaveListener(this));
		
		remarkInput = (EditText)rootView.findViewById(R.id.EditText_Safebox_remark);
		if(!TextUtils.isEmpty(remark)){
            remarkInput.setText(remark);
            // Puts the cursor at the end, for example at 5 for a five-character remark.
            remarkInput.setSelection(remark.length());
        }
		
		return rootView;
	}
	
	@Override
    public void onDestroyView() {
	    super.onDestroyView();
	}

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
