/*
 * Builds the screen titled delete_user_account for one bank. onCreate takes bank_id (default -1)
 * and user_set_config from the arguments and reads the user id and token from the app profile.
 * onCreateView builds the title, OK button, loading layout and a list with a header and a footer,
 * disables the list and starts LoadBankCustomConfigTask. The OK button and the loading layout's
 * retry share one listener.
 */
package com.alnevio.u51.activities.ebank;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.ebank.adapters.DeleteEbankAdapter;
import com.alnevio.u51.activities.ebank.adapters.OnItemDeleteListener;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.ebank.UserBankCustomConfig;
import com.alnevio.u51.data.model.ebank.UserSetConfig;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.TitleLayout;

public class DeleteBankConfigFragment extends BaseFragment {

    private TitleLayout titleLayout;
    DeleteEbankAdapter bankConfigCallback;
    private View rootView;
    private Button okButton;
    Activity activity;
    ListView bankListView;
    LoadingLayout loadingLayout;

    /*bank id*/
    int bankId;

    /**
     * Package-private, like most fields here, so they are visible to the package's listener and
     * task classes, which are constructed with this fragment.
     */
    String userToken;
    String userId;
    String deviceId;

    /*userconfig*/
    UserSetConfig userSetConfig;

    /*get the bank config */
    DeleteBankConfigTask bankConfigHelper;
    /**
     * Holds the LoadBankCustomConfigTask started in onCreateView, while bankConfigHelper is typed
     * as DeleteBankConfigTask.
     */
    LoadBankCustomConfigTask deleteTask;

    /*user config*/
    UserBankCustomConfig customConfig;

    /**
     * One instance serves both the OK button and the loading layout's retry, so a retry triggers
     * the same action as OK.
     */
    private android.view.View.OnClickListener okClickListener = new DeleteBankButtonClickListener(this);

    /*for delete on clicked*/
    OnItemDeleteListener deleteBankCallback = new DeleteBankItemListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();

        // Without an activity the method returns early, leaving bankId at 0 rather than -1 and the
        // user fields null.
        if (activity == null) {
            return;
        }

        /*read which bank from the arguments*/
        Bundle arguments = getArguments();
        // -1 marks a missing bank_id.
        bankId = arguments.getInt("bank_id", -1);
        userSetConfig = arguments.getParcelable("user_set_config");

        if (bankId == -1 && savedInstanceState != null) {
            savedInstanceState.getInt("bank_id", -1);
        }

        userId = AppDataHolder.getInstance().getProfile().getUserId();
        userToken = AppDataHolder.getInstance().getProfile().getToken();
        deviceId = DeviceUtils.getAppVersionName(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_delete_user_ebank, null);
        titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Add_Account);
        titleLayout.setTitle(R.string.delete_user_account);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new DeleteBankConfigClickListener(this));
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.LoadingLayout_All);
        okButton = (Button) rootView.findViewById(R.id.Button_Ok);
        okButton.setOnClickListener(okClickListener);
        bankListView = (ListView) rootView.findViewById(R.id.ListView_Delete_Bank);

        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_foot_view, null);
        View headView = getActivity().getLayoutInflater().inflate(R.layout.deletebank_headview, null);
        // The header and the footer each count as list positions, so list positions are one ahead
        // of adapter positions.
        bankListView.addHeaderView(headView);
        bankListView.addFooterView(emptyView);

        loadingLayout.setRetryListener(okClickListener);
        // The list starts disabled and ignores taps until something enables it.
        bankListView.setEnabled(false);
        deleteTask = new LoadBankCustomConfigTask(this);
        // Started last, after the list and loading layout exist.
        deleteTask.execute();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // bankId is saved so that the state bundle carries it across recreation.
        outState.putInt("bank_id", bankId);
    }
}
