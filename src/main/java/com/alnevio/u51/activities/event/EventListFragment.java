/*
 * Screen listing the user's events. onCreateView builds the list with a footer, wires the back and
 * add icons in the title bar and the non-event button, then starts EventListLoadTask through
 * loadEvents. The same method refreshes the list after AddEventTask adds an event and when the
 * retry listener fires. The adapter, the loading layout and the views are package-visible fields,
 * so the listener and task classes in this package can reach them.
 */
package com.alnevio.u51.activities.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.account.AccountFlowFragment;
import com.alnevio.u51.activities.bill.adapter.BillListAdapter;
import com.alnevio.u51.activities.shoppingsheet.EventShoppingSheetFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.item.Place;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.TitleLayout;

public class EventListFragment extends BaseFragment implements View.OnClickListener {

    BillListAdapter adapter;

    LoadingLayout loadingLayout;

    private Button nonEventButton;

    View nonEventLayout;

    View rootView;

    ListView listView;

    View.OnClickListener reloadListener = new EventListReloadListener(this);

    // opens the shopping sheets filed under the given tag
    static void openTagShoppingSheet(EventListFragment fragment, Place tag) {
        // Passes the tag's label as the name and its kind value as the id, with a null date. The
        // sheet fragment is added under one string used as both tag and back-stack name. A null
        // tag does nothing.
        if (tag != null) {
            EventShoppingSheetFragment sheetFragment = new EventShoppingSheetFragment();
            Bundle args = new Bundle();
            args.putString("tag_name", tag.getLabel());
            args.putInt("tag_id", tag.getKind());
            args.putString("waterbill_date", null);
            sheetFragment.setArguments(args);
            fragment.addFragment(sheetFragment, "tag_shopping_sheet", "tag_shopping_sheet");
        }
    }

    /**
     * Reads the profile from AppDataHolder at call time, so the load is skipped when no user is
     * signed in.
     */
    final void loadEvents() {
        UserInfo user = AppDataHolder.getInstance().getProfile();
        if (user != null) {
            String userId = user.getUserId();
            String token = user.getToken();

            new EventListLoadTask(this).execute(new String[] {
                    userId, token
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens AccountFlowFragment with line_id 0 and out_type 0.
            case R.id.Button_Non_Event:
                AccountFlowFragment fragment = new AccountFlowFragment();
                Bundle args = new Bundle();
                args.putLong("line_id", 0L);
                args.putInt("out_type", 0);
                fragment.setArguments(args);
                addFragment(fragment, "account_flow", "account_flow");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_event_list, null);
        listView = (ListView)rootView.findViewById(R.id.ListView_Event);

        // The check stops a second footer from being added if the list already has one.
        if (listView.getFooterViewsCount() == 0) {
            ViewGroup emptyLayout = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
            // The hint view is placed first in the footer only while the boolean "envnt_hint" in
            // the "common" prefs is false. The check runs only while the view is built, so a
            // change takes effect the next time the view is created.
            if (!PrefsHelper.getBoolean2(getActivity(), "common", "envnt_hint", false)) {
                View hintView = getActivity().getLayoutInflater().inflate(
                        R.layout.event_no_data, null);
                emptyLayout.addView(hintView, 0);
            }

            listView.addFooterView(emptyLayout, null, false);
        }


        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.LoadingLayout_Event);

        TitleLayout titleLayout = (TitleLayout)rootView.findViewById(R.id.TitleLayout_Event);
        titleLayout.setTitle(R.string.event);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new EventListBackListener(this));
        titleLayout.setRightIcon(R.drawable.icon_add);
        titleLayout.getRightContainer().setOnClickListener(new EventListAddListener(this));

        nonEventLayout = rootView.findViewById(R.id.LinearLayout_Non_Event);
        nonEventButton = (Button) rootView
                .findViewById(R.id.Button_Non_Event);
        nonEventButton.setOnClickListener(this);

        loadEvents();

        return rootView;
    }
}
