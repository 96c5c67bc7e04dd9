/*
 * Lets the user choose a bill cycle from the fixed comm_bill_cycle array shown through
 * ArrayChoiceAdapter, or type a custom count in an editable footer row with a check image. Row
 * taps, the footer row, the done button and the back button each have their own listener class.
 * cycleAdapter, cycleEdit and checkImage are package-visible for those listeners.
 * HandInputBillFragment opens it with request code 2 and reads period, type and total_period from
 * the returned intent.
 */
package com.alnevio.u51.activities.handinput;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.widget.TitleLayout;

/**
 * 设置账单周期
 */
public class InputBillPeriodFragment extends BaseFragment {

    private View rootView;
    ArrayChoiceAdapter cycleAdapter;
    private View customCycleView;
    EditText cycleEdit;
    ImageView checkImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_input_bill_cycle, null);
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Hand_Input);
        titleLayout.setTitle(R.string.input_bill_cycle_title);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new PeriodCloseClickListener(this));
        titleLayout.setRightIcon(R.drawable.icon_done);
        titleLayout.getRightContainer().setOnClickListener(new PeriodConfirmClickListener(this));

        ListView itemListView = (ListView) rootView.findViewById(R.id.ListView_Hand_Input_Cycle);
        customCycleView = inflater.inflate(R.layout.list_item_input_bill_cycle, null);
        cycleEdit = (EditText) customCycleView.findViewById(R.id.EditText_Bill_Cycle);
        checkImage = (ImageView) customCycleView.findViewById(R.id.CheckableImageView_Bill);
        // Footers appear in the order they are added, so the custom row sits right after the array
        // items and before the non-selectable blank footer; unlike that footer, it stays
        // clickable.
        itemListView.addFooterView(customCycleView);
        customCycleView.setOnClickListener(new PeriodClearClickListener(this));
        itemListView.addFooterView(inflater.inflate(R.layout.empty_foot_view, null), null, false);

        cycleAdapter = new ArrayChoiceAdapter(getActivity(), R.array.comm_bill_cycle);
        itemListView.setAdapter(cycleAdapter);

        itemListView.setOnItemClickListener(itemClickListener);
        return rootView;
    }

    private AdapterView.OnItemClickListener itemClickListener = new PeriodItemClickListener(this);

}
