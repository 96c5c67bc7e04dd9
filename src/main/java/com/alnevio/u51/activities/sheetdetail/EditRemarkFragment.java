/*
 * Lets the user edit one shopping sheet's note. onCreate takes the sheet id from the arguments,
 * and onCreateView loads that sheet through ShoppingSheetDao and pre-fills the text box with its
 * current note. The title bar's cancel icon goes to RemarkBackClickListener and its done icon to
 * RemarkSaveClickListener, which submits through SaveRemarkTask. The id is written back in
 * onSaveInstanceState under the same key.
 */
package com.alnevio.u51.activities.sheetdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.widget.TitleLayout;

public class EditRemarkFragment extends BaseFragment
{
    /**
     * Row id of the sheet being edited, read under key "shopping_sheet_id"; 0 means no id was
     * supplied.
     */
    int sheetId;
    ShoppingSheetInfo sheet;
    /**
     * Package-visible because RemarkSaveClickListener and SaveRemarkTask both find the EditText
     * through it.
     */
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null)
        {
            sheetId = args.getInt("shopping_sheet_id");
        }
        if (sheetId == 0)
        {
            savedInstanceState.getInt("shopping_sheet_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_remark, null);

        // With no matching sheet there is nothing to edit, so the fragment pops itself and returns
        // the bare inflated layout.
        sheet = ShoppingSheetDao.getById(getActivity(), sheetId);
        if (sheet == null)
        {
            popFragment();
            return rootView;
        }

        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Remark);

        titleLayout.setTitle(R.string.remark);

        titleLayout.setLeftIcon(R.drawable.icon_cancel);
        titleLayout.getLeftContainer().setOnClickListener(new RemarkBackClickListener(this));

        titleLayout.setRightIcon(R.drawable.icon_done);
        titleLayout.getRightContainer().setOnClickListener(new RemarkSaveClickListener(this));

        EditText editText = (EditText) rootView.findViewById(R.id.EditText_Remark);

        if (sheet != null)
        {
            editText.setText(sheet.getNote());
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("shopping_sheet_id", sheetId);
    }

}
