/*
 * Shows a single-choice list of loan options taken from one of four string arrays, picked by the
 * "flag" argument, and highlights the row given by "list_position". Only for the two interest-rate
 * lists is an extra row added where the user types a custom rate. Item clicks, the custom row's
 * focus and click, and both title buttons go to separate listener classes that are each given this
 * fragment.
 */
package com.alnevio.u51.activities.handinput;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.widget.TitleLayout;

/**
 * 选择贷款方式界面
 */
public class LoanCateFragment extends BaseFragment {

    private View rootView;

    private ListView listView;

    /**
     * Built in onCreateView from the array matching the flag; each of the four known flags has its
     * own array.
     */
    ArrayChoiceAdapter adapter;
  
    private AdapterView.OnItemClickListener itemClickListener;

    private View customItemView;

    private TextView nameText;

    EditText cycleInput;
    
    ImageView checkImage;

    public LoanCateFragment() {
        super();
        itemClickListener = new LoanCateItemClickListener(this);
    }


    /**
     * Row to highlight. LoanFragment passes the indexOf of its current label, so -1 arrives when
     * the label matches no array entry, for example after a custom rate was chosen.
     */
    private int selectedPosition = 0;

    /**
     * Builds the custom-rate row and appends it as a list footer, below the array items. In
     * onCreateView it runs after listView is found and before setAdapter.
     */
    private void addCustomItem(LayoutInflater inflater) {
        customItemView = inflater.inflate(R.layout.list_item_input_bill_cycle, null);
        nameText = (TextView) customItemView.findViewById(R.id.TextView_Bill_Name);
        cycleInput = (EditText) customItemView.findViewById(R.id.EditText_Bill_Cycle);
        nameText.setText(R.string.hint_input_custom_lilv);
        cycleInput.setHint(R.string.input_bill_cycle_lilv_hint);
        // At most five characters, e.g. "4.900" or "-4.90".
        cycleInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        // Signed decimal input still lets a lone "-" or "." through. LoanFragment reads such
        // custom text as a rate of 0.
        cycleInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        cycleInput.setOnFocusChangeListener(new LoanCateFocusListener(this));
        checkImage = (ImageView) customItemView.findViewById(R.id.CheckableImageView_Bill);

        // Added with the plain overload, so this footer row stays selectable, unlike the empty
        // footer added later.
        listView.addFooterView(customItemView);

        customItemView.setOnClickListener(new LoanCateClearClickListener(this));
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_input_bill_cycle, null);

        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Hand_Input);
        titleLayout.setTitle(R.string.loan_cycle_title);

        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new LoanCateBackClickListener(this));

        titleLayout.setRightIcon(R.drawable.icon_done);
        titleLayout.getRightContainer().setOnClickListener(new LoanCateConfirmClickListener(this));

        listView = (ListView) rootView.findViewById(R.id.ListView_Hand_Input_Cycle);

        Bundle args = getArguments();
        // Must be "loan_type", "loan_cate", "loan_business_lilv" or "loan_fund_lilv"; only the
        // last two add the custom row.
        String type = args.getString("flag");
        // Defaults to the first row when the caller passed no position.
        selectedPosition = args.getInt("list_position", 0);

        if("loan_type".equals(type)){
            adapter = new ArrayChoiceAdapter(getActivity(), R.array.comm_loan_type_cycle);
            
        }else if("loan_cate".equals(type)){
            adapter = new ArrayChoiceAdapter(getActivity(), R.array.comm_loan_cate_cycle);
        
        } else if ("loan_business_lilv".equals(type)) {
            adapter = new ArrayChoiceAdapter(getActivity(), R.array.comm_loan_business_lilv_cycle);
            addCustomItem(inflater);

        } else if ("loan_fund_lilv".equals(type)) {// 公积金贷款利率
            adapter = new ArrayChoiceAdapter(getActivity(), R.array.comm_loan_fund_lilv_cycle);
            addCustomItem(inflater);
        }

        // Passing false for isSelectable keeps this spacer from taking clicks. For the rate lists
        // it comes after the custom row.
        View footerView = inflater.inflate(R.layout.empty_foot_view, null);
        listView.addFooterView(footerView, null, false);

        // The selection is set before the adapter is attached, so the first drawing already shows
        // it.
        adapter.setSelectedIndex(selectedPosition);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        return rootView;
    }
    
  
    
}
