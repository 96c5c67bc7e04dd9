/*
 * Edits the cardholder name in an AutoCompleteTextView. It reads an optional "cardHolder"
 * argument, builds the title bar with cancel and save listeners that each receive this fragment,
 * and pre-fills the input with the cursor at the end. Finally it starts a CardholderLoadTask with
 * this fragment and its activity, once for every call to onCreateView.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.widget.TitleLayout;

/**
 * 持卡人
 */
public class SafeboxCardholderFragment extends BaseFragment {

    private View rootView;
	/**
	 * Package-private, so same-package classes given this fragment, such as the listeners and the
	 * load task, can reach the input.
	 */
	AutoCompleteTextView holderInput;
    /**
     * Defaults to "", but becomes null if arguments exist without a "cardHolder" key;
     * TextUtils.isEmpty below handles both cases.
     */
    String holderName = "";
	
	public SafeboxCardholderFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle _Bundle = getArguments();
        if (null != _Bundle) {
            holderName = _Bundle.getString("cardHolder");
        }
        
		rootView = inflater.inflate(R.layout.fragment_safebox_addcards_holder, null);
		
		TitleLayout titleLayout = (TitleLayout)rootView.findViewById(R.id.TitleLayout_Safebox_AddCards_holder);
		titleLayout.setTitle(R.string.safebox_card_holder);
		titleLayout.setLeftIcon(R.drawable.icon_cancel);
		titleLayout.setRightIcon(R.drawable.ic_done);
		titleLayout.getLeftContainer().setOnClickListener(new HolderCancelListener(this));
        titleLayout.getRightContainer().setOnClickListener(new CardholderSaveListener(this));
		
		holderInput = (AutoCompleteTextView)rootView.findViewById(R.id.EditText_Safebox_CardHolder_Input);
		if(!TextUtils.isEmpty(holderName)){
            holderInput.setText(holderName);
            // Puts the cursor after the last character, for example at 3 for a three-letter name.
            holderInput.setSelection(holderName.length());
        }
		
		// Started only after holderInput has been found and pre-filled, so the task has a ready
		// input when it receives the fragment.
		new CardholderLoadTask(this, getActivity()).execute(new Void[0]);
		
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
