/*
 * Fragment that inflates the history-recommend layout and returns it as its view, keeping the root
 * in a field and holding no other state.
 */
package com.alnevio.u51.activities.fp.msgcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;

public class HistoryRecommendFragment extends BaseFragment {
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root's layout params are not resolved against the container
        // passed in.
        rootView = inflater.inflate(R.layout.fragment_finance_history_recommend, null);

        return rootView;
    }
}
