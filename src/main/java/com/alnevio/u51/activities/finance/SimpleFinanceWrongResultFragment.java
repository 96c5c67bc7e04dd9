/*
 * Result screen opened by the submit form when spending is greater than savings plus income. It
 * shows a very-poor life level image chosen by the sex argument, and its back icon pops the
 * screen.
 */
package com.alnevio.u51.activities.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.widget.TitleLayout;

public class SimpleFinanceWrongResultFragment extends BaseFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_simple_finance_wrong_result, null);
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Finance);
        titleLayout.setTitle(R.string.finance_check_report);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
            }
        });

        // With no arguments, the image view keeps whatever the layout gives it.
        Bundle args = getArguments();
        if (args != null) {
            // A missing sex key reads as 0, which gets the female image just as 2 does; only 1
            // gets the male image.
            int sex = args.getInt("sex");
            // 性别
            if (sex == 1) {
                ((ImageView) rootView.findViewById(R.id.ImageView_Finance_Life_Level))
                        .setImageResource(R.drawable.male_very_poor);
            } else {
                ((ImageView) rootView.findViewById(R.id.ImageView_Finance_Life_Level))
                        .setImageResource(R.drawable.female_very_poor);
            }
        }

        return rootView;
    }

}
