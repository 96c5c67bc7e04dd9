/*
 * Shows a list of daily picks. onCreateView inflates the layout, gives the list a new
 * DailyPickAdapter and starts a DailyPickLoadTask, whose completion step passes this fragment's
 * items field to that adapter. The items and adapter fields are package-visible because the task
 * reads and writes them directly.
 */
package com.alnevio.u51.activities.fp.msgcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.fp.msgcenter.adapter.DailyPickAdapter;

import java.util.List;

public class DailyPickFragment extends Fragment {
    private View rootView;

    private ListView listView;

    List items;

    DailyPickAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_daily_pick, null, false);

        listView = (ListView) rootView.findViewById(R.id.listView);
        adapter = new DailyPickAdapter(getActivity());
        listView.setAdapter(adapter);

        // Runs after the adapter field is assigned, because the task's completion step calls
        // setItems on that field.
        new DailyPickLoadTask(this, getActivity()).execute();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
