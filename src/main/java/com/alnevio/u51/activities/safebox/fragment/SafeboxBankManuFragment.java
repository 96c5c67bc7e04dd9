/*
 * Shows a layout with one text field for typing a bank by hand and returns its trimmed text
 * through getInputText, while getDefaultType always returns 0. The field is looked up only in
 * onCreateView, so getInputText needs the view to have been created first.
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

/**
 * 银行
 */
public class SafeboxBankManuFragment extends BaseFragment {

    private View rootView;
    private EditText bankInput;
    
    public SafeboxBankManuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout params are not resolved
        // against the container; the framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_safebox_bank_manu, null);
        // bankInput is assigned only here, so calling getInputText before onCreateView throws a
        // NullPointerException.
        bankInput = (EditText)rootView.findViewById(R.id.EditText_Safebox_BankManu_Input);
        return rootView;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    public static int getDefaultType() {
        return 0;
    }
    
    public final String getInputText(){
        // Null or empty text gives ""; otherwise the text is trimmed, so "  abc " gives "abc" and
        // "   " gives "".
        return TextUtils.isEmpty(bankInput.getText()) ? "" : bankInput.getText().toString().trim();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
