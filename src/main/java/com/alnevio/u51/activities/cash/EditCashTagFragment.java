/*
 * Fragment for choosing the event tags of one shopping sheet. onCreate takes the sheet id from the
 * arguments or from saved state. onCreateView loads the sheet through ShoppingSheetDao, turns its
 * comma-separated tag string into a map of selected ids, wires the title buttons and the list, and
 * starts a LoadEventsTask to fetch the tags. The adapter and the click listeners each receive this
 * fragment, so they can reach the sheet and the selection map.
 */
package com.alnevio.u51.activities.cash;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.TitleLayout;

public class EditCashTagFragment extends BaseFragment {

    LoadingLayout loadingLayout;

    EventTagAdapter adapter;

    int sheetId;
    ShoppingSheetInfo sheet;
    /**
     * Keys are tag ids found in the sheet's tag string; a repeated id just writes true to the same
     * entry again.
     */
    SparseArray<Boolean> selectedTagIds = new SparseArray<>();

    View rootView;

    /**
     * Does nothing without a signed-in profile. Otherwise it passes the user id, the token and a
     * fixed start timestamp as the task arguments.
     */
    final void loadTags() {
        UserInfo profile = AppDataHolder.getInstance().getProfile();
        if (profile == null) {
            return;
        } else {
            new LoadEventsTask(EditCashTagFragment.this).execute(
                    new String[] {profile.getUserId(), profile.getToken(),
                            "1970-01-01 00:00:00"});
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            sheetId = args.getInt("shopping_sheet_id");
        }
        // Arguments take priority. Saved state is read only when the arguments gave 0 or were
        // missing, so a real id of 0 looks the same as a missing one.
        if (sheetId == 0 && savedInstanceState != null) {
            sheetId = savedInstanceState.getInt("shopping_sheet_id");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_event, null);
        if (AppDataHolder.getInstance().getProfile() != null) {//获取sheet对象
            sheet = ShoppingSheetDao.getById(getActivity(), sheetId);
        }
        // With no profile the DAO is never called and sheet stays null, so the fragment pops
        // itself and returns the bare view.
        if (sheet == null) {//获取sheet对象为空时
            popFragment();
            return rootView;
        }
        if (sheet != null) {//分解标签数据
            String tagIds = sheet.getTag();
            String tagMessage = "tag id : " + tagIds;
            if (!StringFormatUtil.isBlank(tagIds)) {
                // Example: "3,,7" splits into "3", "" and "7"; the blank piece is skipped and ids
                // 3 and 7 are marked selected. A non-numeric piece makes Integer.valueOf throw.
                String[] ids = tagIds.split(",");
                if (ids != null) {
                    for (String id : ids) {
                        if (!StringFormatUtil.isBlank(id)) {
                            selectedTagIds.put(Integer.valueOf(id), true);
                        }
                    }
                }
            }
        }
        TitleLayout titleLay = (TitleLayout)rootView.findViewById(R.id.TitleLayout_Event);
        titleLay.setTitle(R.string.event);
        titleLay.setLeftIcon(R.drawable.icon_cancel);
        titleLay.getLeftContainer().setOnClickListener(new BackClickListener(EditCashTagFragment.this));
        titleLay.setRightIcon(R.drawable.icon_done);
        titleLay.getRightContainer().setOnClickListener(new SaveTagClickListener(EditCashTagFragment.this));

        loadingLayout = (LoadingLayout)rootView.findViewById(R.id.LoadingLayout_Event);
        ListView listView = (ListView)rootView.findViewById(R.id.ListView_History_Event);

        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
        // The empty view is added as a footer that cannot be selected, before setAdapter, which
        // ListView requires for footers on older releases.
        listView.addFooterView(emptyView, null, false);
        adapter = new EventTagAdapter(EditCashTagFragment.this, getActivity());
        listView.setAdapter(adapter);
        
        rootView.findViewById(R.id.Button_Event_Add).setOnClickListener(addClickListener);
        

        // Tags load only after the sheet check has passed and the adapter is in place.
        loadTags();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the id lets onCreate recover it when the arguments lack it.
        outState.putInt("shopping_sheet_id", sheetId);
    }


    /**
     * Field initializers run when the fragment is constructed, before onCreateView, so this
     * listener already exists when the add button is wired.
     */
    private View.OnClickListener addClickListener =
            new AddEventClickListener(EditCashTagFragment.this);


    View.OnClickListener itemClickListener = new RetryClickListener(EditCashTagFragment.this);
}
