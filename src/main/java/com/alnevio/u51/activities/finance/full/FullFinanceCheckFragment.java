/*
 * Runs the final check screen of the full finance flow. onCreate takes the shared FinanceInfo from
 * AppDataHolder and turns its saved step into a FinanceStep, or pops itself when there is none.
 * onCreateView wires the title, a result list, a scan animation and a keyword cloud. The keyword
 * cloud gets a step-dependent prefix of a string resource. It then starts an animation thread and
 * a FinanceCheckTask, which both receive this fragment. The report button replaces this screen
 * with FullFinanceReportFragment and hands on the navigation listener.
 */
package com.alnevio.u51.activities.finance.full;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.finance.FinanceInfo;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.widget.CirclePathAnimationBar;
import com.alnevio.u51.widget.KeywordsFlow;
import com.alnevio.u51.widget.TitleLayout;

public class FullFinanceCheckFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = FullFinanceCheckFragment.class.getSimpleName();

    private View rootView;

    /**
     * 列表
     */
    private ListView listView;

    /**
     * 进程处理
     */
    Handler handler;

    /**
     * 扫描动画
     */
    CirclePathAnimationBar scanAnimationBar;

    /**
     * 随即关键词
     */
    KeywordsFlow keywordsFlow;

    /**
     * 适配器
     */
    ScanResultAdapter adapter;

    /**
     * 扫描条目
     */
    private String[] inputItems;

    /**
     * Loaded from a resource array in onCreateView. Like the other unqualified fields it is
     * package-private, so the adapter, animation thread and check task, which all receive this
     * fragment, can reach it.
     */
    String[] ruleItems;

    View scanResultView;
    private Button reportButton;

    /**
     * 扫描结果
     */
    ImageView resultImage;

    /**
     * Read from AppDataHolder in onCreate. When it is null the fragment pops itself and step stays
     * null.
     */
    FinanceInfo financeData;

    /**
     * Stays null when no finance data exists; onCreateView then returns the bare layout without
     * wiring any widget.
     */
    FinanceStep step;

    /**
     * The creator must set this before the fragment is added; here it is only passed on to the
     * report fragment.
     */
    private FinanceStepNavigation listener;

    public final void setListener(FinanceStepNavigation listener) {
        this.listener = listener;
    }

    /**
     * Stores the same financeData object both in AppDataHolder and in a UserDataCache built on the
     * host activity, so the in-memory and cached copies match.
     */
    public final void saveFinanceData() {
        AppDataHolder.getInstance().setFinance(financeData);
        UserDataCache cache = new UserDataCache(getActivity());
        cache.setFullFinance(financeData);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.TextView_Check_Result_Report) {
            // This screen is popped before the report fragment is added in its place.
            popFragment();

            UserInfo userInfo = AppDataHolder.getInstance().getProfile() ;
            AppDataHolder holder = AppDataHolder.getInstance() ;
            // Logs the report tap; the user id falls back to null when no profile is loaded.
            LogManager.getInstance().logEvent((null!=userInfo)?userInfo.getUserId():null, holder.getKeyword(), "P024", "A0083") ;

            FullFinanceReportFragment fragment = new FullFinanceReportFragment();
            fragment.setListener(listener);
            addFragment(fragment, FullFinanceReportFragment.TAG, FullFinanceReportFragment.TAG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        financeData = AppDataHolder.getInstance().getFinance();
        if (financeData == null) {
            popFragment();
        } else {
            FinanceStep[] steps = FinanceStep.values();
            // getStep() indexes FinanceStep.values(), so it must lie between 0 and the number of
            // constants minus one. Step pages store their own ordinal there.
            step = steps[financeData.getStep()];
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_finance_examination, null);
        // Without a step, none of the widgets below are looked up or wired.
        if (step == null) {
            return rootView;
        }

        int length = 0;
        inputItems = getActivity().getResources().getStringArray(R.array.finance_full_examination_input);
        // Picks how many leading input items to show. Ordinals 0 and 1 give 9, ordinal 2 gives 16,
        // ordinal 3 gives 21, and any higher ordinal keeps 0. Example: ordinal 2 fails 3 <= 2 and
        // passes 3 <= 3, so length is 16.
        if (step.ordinal() + 1 <= 2) {
            length = 9;
        } else if (step.ordinal() + 1 <= 3) {
            length = 16;
        } else if (step.ordinal() + 1 <= 4) {
            length = 21;
        }

        String[] input = new String[length];
        // Copies only the first length items, so the resource array must hold at least that many
        // or arraycopy throws.
        System.arraycopy(inputItems, 0, input, 0, 0 + length);
        inputItems = input;

        ruleItems = getActivity().getResources().getStringArray(R.array.finance_full_examination_rule);

        /**
         * 标题栏
         */
        TitleLayout title = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Finance_Examination);
        title.setTitle(R.string.title_finance_check);
        title.setLeftIcon(R.drawable.icon_back);
        title.getLeftContainer().setOnClickListener(new CheckBackClickListener(this));

        /**
         * 列表
         */
        listView = (ListView) rootView.findViewById(R.id.ListView_Finance_Examination);
        adapter = new ScanResultAdapter(this, getActivity());
        listView.setAdapter(adapter);

        scanAnimationBar = (CirclePathAnimationBar) rootView.findViewById(R.id.Imagview_Scan_Search);

        keywordsFlow = (KeywordsFlow) rootView.findViewById(R.id.keywordsflow);
        keywordsFlow.setKeywords(inputItems);

        scanResultView = rootView.findViewById(R.id.View_Finance_Scan_Result);
        reportButton = (Button) rootView.findViewById(R.id.TextView_Check_Result_Report);
        resultImage = (ImageView) rootView.findViewById(R.id.ImageView_Finance_Check_Result);

        reportButton.setOnClickListener(this);

        // Created on the UI thread, so it posts to the main looper. It is also created before the
        // animation thread starts, so the field is already set when that thread runs.
        handler = new Handler();
        final CheckAnimationThread animationThread = new CheckAnimationThread(this);
        animationThread.start();

        final UserInfo user = AppDataHolder.getInstance().getProfile();

        if (financeData != null) {
            // The task gets the user's id and token plus the finance data. A profile must already
            // be loaded here, because user is dereferenced.
            FinanceCheckTask task = new FinanceCheckTask(this);
            task.execute(user.getUserId(), user.getToken(), financeData);
        }

        return rootView;
    }

}
