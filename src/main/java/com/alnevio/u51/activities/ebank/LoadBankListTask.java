/*
 * Reads stored engine configs in the background and fills the import-result list of
 * RefreshAllResultFragment. onPreExecute shows a loading state, and doInBackground queries
 * EngineConfigStore. onPostExecute then creates the adapter on the first run, reuses it on later
 * runs, or shows the no-data hint. Item clicks go to a BankConfigCallback that holds this task and
 * reaches the fragment through it.
 */
package com.alnevio.u51.activities.ebank;

import com.alnevio.u51.core.BackgroundTask;

import android.content.Context;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.ebank.adapters.OnEngineSelectedListener;
import com.alnevio.u51.activities.ebank.adapters.RefreshAccountAdapter;
import com.alnevio.u51.data.db.engine.EngineConfigStore;

import java.util.List;

/**
 * 加载，刷新，获取数据的异步任务.
 * 
 */
final class LoadBankListTask extends BackgroundTask {

    private Context context;

    /**
     * Its loadingLayout, listView, footView and resultAdapter are read and written here, and
     * resultAdapter persists across runs of this task.
     */
    final RefreshAllResultFragment fragment;

    public LoadBankListTask(RefreshAllResultFragment refreshallresultfragment, Context c) {
        fragment = refreshallresultfragment;
        context = c;
    }

    @Override
    protected final Object doInBackground(Object[] arg) {
        // A null context yields null, which onPostExecute treats the same as an empty list.
        return context == null ? null : EngineConfigStore.getConfigs(context);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (fragment.loadingLayout != null) {
            fragment.loadingLayout.setVisibility(View.VISIBLE);
            fragment.loadingLayout.showLoading();
            fragment.loadingLayout.setMessage(R.string.initing_data);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        List engines = (List) result;
        super.onPostExecute(engines);
        // Nothing is updated once the fragment is detached, since the adapter is built from its
        // activity.
        if (fragment.getActivity() == null) {
            return;
        }
        if (engines != null && engines.size() > 0) {
            if ("onPostExecute result " + engines != null) {
                String log = "not nul " + engines.size();
            }
            if (fragment.loadingLayout != null) {
                fragment.loadingLayout.setVisibility(View.GONE);
            }
            // On the first load the footer is added before setAdapter, the order ListView needs on
            // older platform releases.
            if (fragment.resultAdapter == null) {
                fragment.resultAdapter = new RefreshAccountAdapter(fragment.getActivity());
                fragment.resultAdapter.setItems(engines);
                fragment.listView.setVisibility(View.VISIBLE);
                fragment.listView.addFooterView(fragment.footView, null, false);
                fragment.listView.setAdapter(fragment.resultAdapter);
                fragment.listView.setOnItemClickListener(fragment.resultAdapter);
                // bankCallback is built from this task during construction, but it reads the
                // fragment only on a click, so the order of field initialisation does not matter.
                fragment.resultAdapter.setListener(bankCallback);
            } else {
                // Later runs only swap the items, so the footer and listeners are never added
                // twice.
                fragment.resultAdapter.setItems(engines);
            }
        } else {
            if (fragment.loadingLayout != null) {
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                fragment.loadingLayout.showEmpty();
                fragment.loadingLayout.setMessage(R.string.no_data_hint);
            }
        }
    }

    /**
     * 当成功导入流水后，点击跳转到流水首页.
     */
    private OnEngineSelectedListener bankCallback = new BankConfigCallback(this);
}
