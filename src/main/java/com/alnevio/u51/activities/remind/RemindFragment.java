/*
 * Shows the advice list from AppDataHolder as a sectioned list whose title bar and OK button
 * change with the adapter's mode. In normal mode the bar has a back icon and a delete icon that
 * calls enterCheckMode; in check mode it has cancel and select-all, and OK starts BatchDeleteTask.
 * The listener and task classes in this package reach the package-private adapter and okButton
 * fields directly, so onCreateView must have run before any of them fires. Destroying the fragment
 * posts events 7 and 33.
 */
package com.alnevio.u51.activities.remind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.remind.adapter.RemindAdapter;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.model.stats.ListResult;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.widget.TitleLayout;
import com.hjy.pinnedheaderlistview.widget.PinnedHeaderListView;
import com.hjy.pinnedheaderlistview.widget.j;
import com.hjy.pinnedheaderlistview.widget.k;

/**
 * 提醒
 */
public class RemindFragment extends BaseFragment {

    private View view;
    private PinnedHeaderListView listView;
    RemindAdapter adapter;
    /**
     * Hidden in normal mode; enterCheckMode shows and enables it, OkClickListener disables it
     * while a delete runs, and BatchDeleteTask and CancelClickListener hide it again.
     */
    Button okButton;

    private j headerClickListener = new ItemClickListener(this);

    private k scrollListener = new ScrollListener(this);

    /**
     * Restores the normal title bar, installing fresh listeners on both containers each call so
     * the cancel and select-all listeners set by enterCheckMode are replaced; onCreateView,
     * CancelClickListener and BatchDeleteTask call it.
     */
    final void initTitleLayout() {
        TitleLayout layout = (TitleLayout) view.findViewById(R.id.TitleLayout_Remind);
        layout.setTitle(R.string.remind);
        layout.setLeftIcon(R.drawable.icon_back);
        layout.getLeftContainer().setOnClickListener(new BackClickListener(this));
        layout.getRightContainer().setVisibility(View.VISIBLE);
        layout.setRightIcon(R.drawable.icon_delete);
        layout.getRightContainer().setOnClickListener(new EditClickListener(this));
    }

    /**
     * Acts only in NORMAL_MODE, so repeat calls from the edit button or the scroll callback do
     * nothing once check mode is on; without an adapter it does nothing either.
     */
    protected final void enterCheckMode() {
        if (adapter != null) {
            int mode = adapter.getMode();
            if (mode == RemindAdapter.NORMAL_MODE) {
                adapter.setMode(RemindAdapter.CHECK_MODE);
                okButton.setVisibility(View.VISIBLE);
                okButton.setEnabled(true);

                TitleLayout layout = (TitleLayout) view.findViewById(R.id.TitleLayout_Remind);
                layout.setTitle(R.string.remind);
                layout.showLeftCancel();
                layout.getLeftContainer().setOnClickListener(new CancelClickListener(this));
                layout.getRightContainer().setVisibility(View.VISIBLE);
                layout.showSelectAll();
                layout.getRightContainer().setOnClickListener(new SelectAllClickListener(this));
            }
        }
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_remind, null);

        okButton = (Button) view.findViewById(R.id.Button_Ok);
        okButton.setVisibility(View.GONE);
        okButton.setOnClickListener(new OkClickListener(this));

        AppDataHolder dataHolder = AppDataHolder.getInstance();

        initTitleLayout();

        ListResult advise = dataHolder.getAdvice();
        // With no advice the list view gets no adapter and the adapter field stays null.
        if (advise != null) {
            listView = (PinnedHeaderListView) view.findViewById(R.id.ListView_Remind);
            View space = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
            // The footer's first child gets the height DeviceUtils.dipToPx returns for 80; a
            // footer that is not a group or has no children keeps its layout height.
            int height = DeviceUtils.dipToPx(getActivity(), 80);
            if (space instanceof ViewGroup) {
                ViewGroup panel = (ViewGroup) space;
                if (panel.getChildCount() > 0) {
                    View child = panel.getChildAt(0);
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    params.height = height;
                }
            }
            listView.addFooterView(space, null, false);
            adapter = new RemindAdapter(getActivity(), advise);
            listView.setAdapter(adapter);
            listView.a(headerClickListener);
            listView.a(scrollListener);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher ed = AppDataHolder.getInstance().getEventDispatcher();
        // Both events go out with null arguments after super.onDestroy.
        ed.postEvent(7, null, null);
        ed.postEvent(33, null, null);
    }
}
