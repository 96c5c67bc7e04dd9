/*
 * Screen that lets the user choose tags for one shopping sheet. The sheet id comes from the
 * arguments or the saved state, and the sheet is read through ShoppingSheetDao. Its stored tag ids
 * seed checkedTags. LoadTagsTask then fills TagAdapter, which reads checkedTags while
 * TagCheckListener writes it. AddTagTask adds new tags, and the done button saves the selection
 * through SaveShoppingSheetTask, which hands the tag string to the target fragment.
 */
package com.alnevio.u51.activities.event;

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

public class EditTagFragment extends BaseFragment {

    int sheetId;
    ShoppingSheetInfo sheet;

    TagAdapter tagAdapter;
    /**
     * Maps a tag id (an entry's status value) to a Boolean checked state. Unchecked ids stay in
     * the map with false instead of being removed.
     */
    SparseArray checkedTags = new SparseArray();

    LoadingLayout loadingLayout;

    View rootView;
    
    private View.OnClickListener addListener = new EditTagAddListener(this);

    View.OnClickListener reloadListener = new EditTagReloadListener(this);
    
    /**
     * Fetches the tag list for the profile user. Nothing is requested when no profile is held.
     */
    final void loadTags() {
        UserInfo user = AppDataHolder.getInstance().getProfile();
        if (user != null) {
            String userId = user.getUserId();
            String token = user.getToken();

            new LoadTagsTask(this).execute(new String[] {
                    userId, token, "1970-01-01 00:00:00"
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle bundle = getArguments();

        if (bundle != null) {
            sheetId = bundle.getInt("shopping_sheet_id");
        }

        // The saved state is used only when the arguments gave no id (zero), so the same sheet is
        // shown after the fragment is re-created.
        if (sheetId == 0 && savedInstanceState != null) {
            sheetId = savedInstanceState.getInt("shopping_sheet_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_event, null);

        sheet = ShoppingSheetDao.getById(getActivity(), sheetId);

        // With no sheet, the fragment pops itself and returns before wiring any views, so the
        // listeners and the adapter stay unset.
        if (sheet == null) {
            popFragment();
            return rootView;
        } else if (sheet != null) {
            // the sheet keeps its checked tag ids as a comma separated list
            String tag = sheet.getTag();
            String tagMessage = "tag id : " + tag;
            if (!StringFormatUtil.isBlank(tag)) {
                String[] tags = tag.split(",");

                if (tags != null) {
                    for (String t : tags) {
                        if (!StringFormatUtil.isBlank(t)) {
                            // A non-numeric piece makes Integer.valueOf throw
                            // NumberFormatException. Blank pieces, such as the empty one in
                            // "4,,7", are skipped by the check above.
                            Integer id = Integer.valueOf(t);
                            checkedTags.put(id, (Boolean)true);
                        }
                    }
                }
            }
        }


        TitleLayout titleLayout = (TitleLayout)rootView.findViewById(R.id.TitleLayout_Event);
        titleLayout.setTitle(R.string.event);
        titleLayout.setLeftIcon(R.drawable.icon_cancel);
        titleLayout.getLeftContainer().setOnClickListener(new EditTagBackListener(this));
        titleLayout.setRightIcon(R.drawable.icon_done);
        titleLayout.getRightContainer().setOnClickListener(new EditTagDoneListener(this));

        loadingLayout = (LoadingLayout)rootView.findViewById(R.id.LoadingLayout_Event);

        ListView tagListView = (ListView)rootView.findViewById(R.id.ListView_History_Event);
        // The footer is added with isSelectable false, so it cannot be clicked as a row.
        tagListView.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, null), null, false);

        tagAdapter = new TagAdapter(this, getActivity());

        tagListView.setAdapter(tagAdapter);

        rootView.findViewById(R.id.Button_Event_Add).setOnClickListener(addListener);

        // Tags are requested only after tagAdapter and loadingLayout exist, because LoadTagsTask
        // uses both.
        loadTags();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("shopping_sheet_id", sheetId);
    }

}
