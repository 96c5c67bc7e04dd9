/*
 * Runs the quick finance check screen. It plays a scan animation and a keyword flow while it sends
 * the user's check inputs for evaluation, and it lets the user open a report. onCreate reads the
 * FinanceCheckData argument. onCreateView wires the views, starts ScanItemThread, and, when data
 * is present, starts FinanceCheckTask. The package-private fields are the state shared with the
 * helper classes that receive this fragment. The report button needs checkResult: it opens the
 * report when the result is present, and otherwise shows an error toast and leaves.
 */
package com.alnevio.u51.activities.finance;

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
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.finance.FinanceCheckData;
import com.alnevio.u51.data.model.finance.FinanceCheckResult;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.CirclePathAnimationBar;
import com.alnevio.u51.widget.KeywordsFlow;
import com.alnevio.u51.widget.TitleLayout;

public class SimpleFinanceCheckFragment extends BaseFragment implements
		View.OnClickListener {

	public static final String TAG = SimpleFinanceCheckFragment.class
			.getSimpleName();

	private View rootView;
	private ListView listView;

	/**
	 * These strings come from the finance_examination_rule resource array and are fed to
	 * keywordsFlow.
	 */
	String[] rules;

	CirclePathAnimationBar scanView;
	KeywordsFlow keywordsFlow;
	View scanResultView;
	private Button reportButton;
	ScanResultAdapter adapter;
	/**
	 * The no-argument constructor binds this handler to the looper of the thread that runs
	 * onCreateView.
	 */
	Handler handler;

	FinanceCheckData checkData;
	/**
	 * This field is only read in this class. A null value means no result yet, and the report
	 * button treats that as an error.
	 */
	FinanceCheckResult checkResult;
	ImageView resultImage;

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.TextView_Check_Result_Report) {

			UserInfo userInfo = AppDataHolder.getInstance().getProfile();
			LogManager logManager = LogManager.getInstance();
			AppDataHolder appDataHolder = AppDataHolder.getInstance();
			// When there is no profile, the event is logged with a null user id.
			logManager.logEvent(null != userInfo ? userInfo.getUserId() : null,
					appDataHolder.getKeyword(), "P024", "A0083");
			if (checkResult != null) {
				SimpleFinanceCheckReportFragment fragment = new SimpleFinanceCheckReportFragment();
				Bundle args = new Bundle();
				// The misspelled key "check_reseult" must stay exactly as written, because the
				// report fragment reads it back under the same spelling.
				args.putSerializable("check_reseult", checkResult);
				args.putSerializable("check_data", checkData);
				fragment.setArguments(args);
				addFragment(fragment, "P025", "P025");
			} else {
				UiUtils.showToast(getActivity(), false,
						getString(R.string.finance_check_error));
				// After the error toast, this fragment is popped rather than left waiting for a
				// result.
				popFragment();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			checkData = (FinanceCheckData) args.getSerializable("check_data");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_finance_examination, null);
		rules = getActivity().getResources().getStringArray(
				R.array.finance_examination_rule);
		TitleLayout titleLayout = (TitleLayout) rootView
				.findViewById(R.id.TitleLayout_Finance_Examination);
		titleLayout.setTitle(R.string.title_finance_check);
		titleLayout.setLeftIcon(R.drawable.icon_back);
		titleLayout.getLeftContainer().setOnClickListener(
				new CheckBackListener(this));
		listView = (ListView) rootView
				.findViewById(R.id.ListView_Finance_Examination);
		adapter = new ScanResultAdapter(this,getActivity());
		listView.setAdapter(adapter);
		scanView = (CirclePathAnimationBar) rootView
				.findViewById(R.id.Imagview_Scan_Search);
		keywordsFlow = (KeywordsFlow) rootView
				.findViewById(R.id.keywordsflow);
		keywordsFlow.setKeywords(rules);
		scanResultView = rootView
				.findViewById(R.id.View_Finance_Scan_Result);
		reportButton = (Button) rootView
				.findViewById(R.id.TextView_Check_Result_Report);
		resultImage = (ImageView) rootView
				.findViewById(R.id.ImageView_Finance_Check_Result);
		reportButton.setOnClickListener(this);
		handler = new Handler();
		// A new scan thread starts every time the view is created, and it starts before the check
		// task.
		new ScanItemThread(this).start();

		UserInfo userInfo = AppDataHolder.getInstance().getProfile();
		// The profile is dereferenced only inside this branch, so a non-null profile is required
		// whenever checkData is present.
		if (checkData != null) {
			// There are eight strings in a fixed order: user id, token, sex, age, invest
			// preference, deposit, income and outcome. Numbers become strings by concatenation, so
			// an age of 30 becomes "30". FinanceCheckTask must read them in this order.
			new FinanceCheckTask(this).execute(new String[] { userInfo.getUserId(),
					userInfo.getToken(), "" + checkData.getSex(),
					"" + checkData.getAge(), "" + checkData.getInvestPreference(),
					"" + checkData.getDeposit(), "" + checkData.getIncome(),
					"" + checkData.getOutcome() });
		}

		return rootView;
	}

}
