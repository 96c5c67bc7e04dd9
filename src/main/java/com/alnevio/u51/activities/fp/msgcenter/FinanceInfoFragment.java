/*
 * Fragment that only inflates a fixed layout and returns it as its view; it keeps the inflated
 * root in a field and has no other state.
 */
package com.alnevio.u51.activities.fp.msgcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;

public class FinanceInfoFragment extends BaseFragment {
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root are not applied from
        // a container.
        rootView = inflater.inflate(R.layout.fragment_finance_info, null);

        return rootView;
    }
}
