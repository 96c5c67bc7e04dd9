/*
 * Holding screen that inflates the waiting layout, sets a fixed title string and a back icon, and
 * pops itself when the back area is tapped; it keeps no state of its own.
 */
package com.alnevio.u51.activities.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.widget.TitleLayout;

public class WaitFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_waiting, null);

        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Waiting);
        // The title is a literal string, while the other finance screens take their titles from
        // string resources.
        titleLayout.setTitle("全面体检");
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popFragment();
            }
        });

        return rootView;
    }

}
