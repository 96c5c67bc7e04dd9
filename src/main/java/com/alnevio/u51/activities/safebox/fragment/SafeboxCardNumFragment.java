/*
 * Edits a card number. It reads an optional "cardNo" argument and pre-fills both the input field
 * and a display label, where the label shows the number formatted by
 * SafeBoxFiles.formatWithSpaces. It then attaches a text watcher and the cancel and confirm
 * title-bar listeners, each of which is given this fragment. A CardDbHelper is opened on the
 * application context in onCreateView and closed in onDestroy.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;
import com.alnevio.u51.data.db.card.CardDbHelper;
import com.alnevio.u51.widget.TitleLayout;

/**
 * 卡号
 */
public class SafeboxCardNumFragment extends BaseFragment {

    private View rootView;
    /**
     * The view and helper fields are package-private, so same-package classes such as the
     * listeners built with this fragment can reach them.
     */
    EditText numberInput;
    TextView numberDisplay;
    CardDbHelper dbHelper;
    /**
     * Starts as "", but getString returns null for a bundle without the key, so later code checks
     * with TextUtils.isEmpty.
     */
    String cardNo = "";
    
    public SafeboxCardNumFragment() {
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle _Bundle = getArguments();
        if (null != _Bundle) {
            cardNo = _Bundle.getString("cardNo");
        }
	    rootView = inflater.inflate(R.layout.fragment_safebox_addcards_num, null);
	    numberInput = (EditText)rootView.findViewById(R.id.EditText_Safebox_CardNum_Input);
	    numberDisplay = (TextView)rootView.findViewById(R.id.TextView_Safebox_CardNum);
	    if(!TextUtils.isEmpty(cardNo)){
	        numberInput.setText(cardNo);
            // Puts the cursor after the last character, for example at 4 for "6222".
            numberInput.setSelection(cardNo.length());
            numberDisplay.setText(SafeBoxFiles.formatWithSpaces(cardNo));
        }
	    // The watcher is added after the pre-fill, so the setText call above does not reach it.
	    numberInput.addTextChangedListener(new CardNumTextWatcher(this));

	    dbHelper = new CardDbHelper(getActivity().getApplicationContext());
	    
	    TitleLayout titleLayout = (TitleLayout)rootView.findViewById(R.id.TitleLayout_Safebox_CardNum);
	    titleLayout.setTitle(R.string.safebox_card_num);
	    titleLayout.setLeftIcon(R.drawable.icon_cancel);
	    titleLayout.setRightIcon(R.drawable.ic_done);
	    titleLayout.getLeftContainer().setOnClickListener(new CardNumCancelListener(this));
	    titleLayout.getRightContainer().setOnClickListener(new CardNumConfirmListener(this));
	    
	    return rootView;
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // The null check covers a fragment destroyed before onCreateView ever ran.
	    if (dbHelper != null) {
            dbHelper.close();
        }
	}
	
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	}
}
