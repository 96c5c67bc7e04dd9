package com.jaldatec.housingfund;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.City;
import com.jaldatec.housingfund.account.HousingAccount;
import com.jaldatec.housingfund.account.TransactionRecord;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.activity.AboutActivity;
import com.jaldatec.housingfund.activity.AddAccountActivity;
import com.jaldatec.housingfund.activity.AreaListActivity;
import com.jaldatec.housingfund.activity.GjjFeedbackActivity;
import com.jaldatec.housingfund.activity.GjjMainActivity;
import com.jaldatec.housingfund.activity.HelpActivity;
import com.jaldatec.housingfund.activity.RegisterAccountActivity;
import com.jaldatec.housingfund.activity.ShowUserDataActivity;
import com.jaldatec.housingfund.bridge.HttpClientHelper;
import com.jaldatec.housingfund.bridge.JsBridge;
import com.jaldatec.housingfund.view.SideBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.time.LocalDate;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.FundHandler;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The housing-fund module's jobs, as a user walks them from the app's entry, with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HousingFundJobsTest {

	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	/** What the screens' onDestroy would drop: each test has its own activities. */
	@After
	public void release() {
		MainScreens.closeAll();
		WebManager.getInstance().clearWebViews();
		WebManager.getInstance().release();
	}

	@Test
	public void picksAreaWithLetterIndexAndSearch() throws Exception {
		AddAccountActivity add = openAddAccount("area-user");
		add.findViewById(ResourceIds.areaButton).performClick();
		AreaListActivity areas = next(add, AreaListActivity.class);
		ListView list = (ListView) areas.findViewById(ResourceIds.areaListView);

		SideBar bar = (SideBar) areas.findViewById(ResourceIds.sideBar);
		float y = (13 + 0.5f) * bar.getHeight() / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("N", ((TextView) areas.findViewById(ResourceIds.letterHint)).getText().toString());
		assertEquals("N", ((City) list.getItemAtPosition(list.getSelectedItemPosition())).getCode());

		areas.findViewById(ResourceIds.areaHeader).performClick();
		((EditText) areas.findViewById(ResourceIds.searchInput)).setText("sh");
		assertEquals("S", ((City) list.getItemAtPosition(0)).getCode());
		assertEquals("上海", ((City) list.getItemAtPosition(1)).getName());
		assertEquals("深圳", ((City) list.getItemAtPosition(2)).getName());
		shadowOf(list).performItemClick(2);
		assertEquals("深圳", WebManager.getInstance().getUser().getCity().getName());
		assertTrue(areas.isFinishing());

		// 其他城市, the list's last row: its page asks only for the city, which is sent as feedback
		add.findViewById(ResourceIds.areaButton).performClick();
		ListView all = (ListView) next(add, AreaListActivity.class).findViewById(ResourceIds.areaListView);
		shadowOf(all).performItemClick(all.getCount() - 1);
		add.onResume();
		waitFor(() -> lastJs(add).endsWith("location=unknown"));
		AppState.getService().jsCallbackJson("getPage", pageConfig(lastJs(add)));
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup form = (ViewGroup) add.findViewById(ResourceIds.contentLayout);
		input(form, 0).setText("拉萨");
		shadowOf(add).setCurrentFocus(input(form, 0));
		add.findViewById(ResourceIds.submitButton).performClick();
		waitFor(() -> add.findViewById(ResourceIds.tipText) != null);
		assertEquals("提交成功，请耐心等待开发完成", ((TextView) add.findViewById(ResourceIds.tipText)).getText().toString());
		assertTrue(FundHandler.FEEDBACK.toString(), FundHandler.FEEDBACK.get("area-user").contains("\"location\":\"拉萨\""));
	}

	@Test
	public void addsAccountShowsRefreshesAndRemovesIt() throws Exception {
		AddAccountActivity add = openAddAccount("fund-user");
		ViewGroup form = loadForm(add);
		assertEquals(3, form.getChildCount());
		ViewGroup codeBox = (ViewGroup) form.getChildAt(2).findViewById(ResourceIds.passcodeBox);
		assertEquals(View.GONE, codeBox.getChildAt(2).getVisibility());

		// an empty ID number is refused on its row and nothing is sent
		EditText id = input(form, 0);
		shadowOf(add).setCurrentFocus(id);
		add.findViewById(ResourceIds.submitButton).performClick();
		ViewGroup message = (ViewGroup) ((ViewGroup) form.getChildAt(0)).getChildAt(3);
		assertEquals("身份证号不能为空", ((TextView) message.getChildAt(1)).getText().toString());
		assertEquals("javascript:osCallback('getCode',1);", lastJs(add));

		// 帮助 and back: the same form, its loading overlay hidden, and it is sent
		ViewGroup actions = (ViewGroup) add.findViewById(ResourceIds.submitButton).getParent();
		actions.getChildAt(actions.indexOfChild(add.findViewById(ResourceIds.submitButton)) + 1).performClick();
		add.onPause();
		next(add, HelpActivity.class).findViewById(ResourceIds.backButton).performClick();
		add.onResume();
		assertEquals(View.GONE, add.findViewById(ResourceIds.loadingLayout).getVisibility());
		sendForm(add, form);
		HousingAccount account = WebManager.getInstance().getUser();
		assertEquals("5400.00", account.getBalance());
		ShowUserDataActivity show = Robolectric.buildActivity(ShowUserDataActivity.class).setup().get();
		assertEquals("5400", ((TextView) show.findViewById(ResourceIds.balanceInteger)).getText().toString());
		TextView year = (TextView) show.findViewById(ResourceIds.yearTitle);
		year.performClick();
		assertTrue(((ViewGroup) show.findViewById(ResourceIds.recordList)).getChildCount() > 0);
		// the details were asked after the last record held, the newest of the latest year's
		String lastHeld = ((TransactionRecord) account.records.get(0)).getRecordDate();
		assertEquals(lastHeld, account.getState());
		assertTrue(lastJs(add).endsWith("'{\"start_date\":\"" + lastHeld + "\"}');"));

		// refresh of an account that holds the records up to two payments ago: the add screen again,
		// filled from the stored log-in, and the page's details after them
		account.setState(LocalDate.parse(lastHeld).minusMonths(2).toString());
		WebManager.getInstance().clearWebViews(); // the finished screen's onDestroy
		show.findViewById(ResourceIds.actionButton).performClick();
		AddAccountActivity edit = next(show, AddAccountActivity.class);
		waitFor(() -> lastJs(edit) != null);
		AppState.getService().jsCallbackJson("getPage", pageConfig(lastJs(edit)));
		shadowOf(Looper.getMainLooper()).idle();
		form = (ViewGroup) edit.findViewById(ResourceIds.contentLayout);
		assertEquals("330102199001011234", input(form, 0).getText().toString());
		assertTrue(!input(form, 0).isEnabled());
		input(form, 2).setText("0000");
		shadowOf(edit).setCurrentFocus(input(form, 2));
		relayForm(edit);
		assertEquals(2, account.records.size());
		assertEquals(lastHeld, account.getState());

		show.findViewById(ResourceIds.deleteAccountText).performClick();
		show.findViewById(ResourceIds.dialogConfirm).performClick();
		waitFor(show::isFinishing);
		assertTrue(WebManager.getInstance().balances.isEmpty());
	}

	/** From the account list: with an account added, the fund's row opens the module, and back from it the row keeps the balance. */
	@Test
	public void accountListKeepsTheFundBackFromTheModule() throws Exception {
		UserInfo user = MainScreens.signIn("fund");
		GjjMainActivity first = openModule(user.getUserId());
		AddAccountActivity add = next(first, AddAccountActivity.class);
		waitFor(() -> lastJs(add) != null);
		sendForm(add, loadForm(add));
		first.findViewById(ResourceIds.backButton).performClick();
		assertTrue(first.isFinishing());

		MainActivity main = MainScreens.open(null);
		MainScreens.waitUntil(() -> AppDataHolder.getInstance().getGjjAmount() != null);
		main.findViewById(R.id.LinearLayout_Main_Tab_Account).performClick();
		MainScreens.waitUntil(() -> main.findViewById(R.id.ListView_Account) != null
				&& listed((ExpandableListView) main.findViewById(R.id.ListView_Account)).contains("公积金账户"));
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.ListView_Account);
		int fund = list.getExpandableListAdapter().getGroupCount() - 1;
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(fund)), 0);
		Intent opened = shadowOf(main).getNextStartedActivity();
		GjjMainActivity module = Robolectric.buildActivity(GjjMainActivity.class, opened).setup().get();
		waitFor(() -> module.findViewById(ResourceIds.accountList).getVisibility() == View.VISIBLE);
		module.findViewById(ResourceIds.backButton).performClick();
		assertTrue(module.isFinishing());
		shadowOf(main).receiveResult(opened, shadowOf(module).getResultCode(), shadowOf(module).getResultIntent());
		MainScreens.settle(2);
		assertTrue(listed(list), listed(list).matches(".*公积金账户 \\D*5,400\\.00\\|.*"));
	}

	/** The log-in form's register link: the area's register form, filled and sent to its page, then back to the log-in form. */
	@Test
	public void registersAtTheAreaSite() throws Exception {
		AddAccountActivity add = openAddAccount("reg-user");
		ViewGroup password = (ViewGroup) loadForm(add).getChildAt(1);
		((ViewGroup) password.getChildAt(4)).getChildAt(1).performClick();
		add.onPause();
		RegisterAccountActivity register = next(add, RegisterAccountActivity.class);
		WebView web = find(add.getWindow().getDecorView(), WebView.class);
		String url = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals("javascript:osCallback('getRegPage');", lastJs(add));
		AppState.getService().jsCallbackJson("getRegPage", pageConfig(url));
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup form = (ViewGroup) register.findViewById(ResourceIds.contentLayout);
		assertEquals(4, form.getChildCount());
		String[] values = {"330102199001011234", "张三", "13800000000", "secret"};
		for (int i = 0; i < values.length; i++)
			input(form, i).setText(values[i]);
		register.findViewById(ResourceIds.submitButton).performClick();
		assertEquals("javascript:osCallbackJson('regAccount','{\"ID\":\"330102199001011234\",\"name\":\"张三\","
				+ "\"phone\":\"13800000000\",\"password\":\"secret\"}');", lastJs(add));
		AppState.getService().jsCallbackJson("regAccount", "已提交注册：张三");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已提交注册：张三", ((TextView) register.findViewById(ResourceIds.tipText)).getText().toString());

		// back on the add screen: its area's page loads again into the hidden page, and its form shows and is sent
		register.findViewById(ResourceIds.backButton).performClick();
		add.onResume();
		ViewGroup addForm = loadForm(add);
		assertEquals(View.GONE, add.findViewById(ResourceIds.loadingLayout).getVisibility());
		sendForm(add, addForm);
	}

	@Test
	public void showsFeedbackAndAboutPages() {
		GjjFeedbackActivity feedback = Robolectric.buildActivity(GjjFeedbackActivity.class).setup().get();
		assertEquals("意见反馈", ((TextView) feedback.findViewById(ResourceIds.titleText)).getText().toString());
		WebView web = (WebView) feedback.findViewById(ResourceIds.feedbackWebView);
		assertEquals("http://bbs.forum.example/forum-46-1.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		assertEquals(View.VISIBLE, feedback.findViewById(ResourceIds.loadingLayout).getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, feedback.findViewById(ResourceIds.loadingLayout).getVisibility());

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("关于", ((TextView) about.findViewById(ResourceIds.titleText)).getText().toString());
		about.findViewById(ResourceIds.backButton).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void bridgeAnswersThePageCalls() throws Exception {
		AddAccountActivity add = openAddAccount("bridge-user");
		JsBridge page = AppState.getService();
		page.jsCallback("[\"get\",\"http://fund.example/gjj/help.html\",\"utf-8\",\"got\"]");
		waitFor(() -> lastJs(add).startsWith("javascript:osCallback('got','<html>"));
		page.jsCallback("[\"post\",\"http://fund.example/gjj/login\",\"{\\\"passport\\\":\\\"p\\\"}\",\"utf-8\",\"posted\"]");
		waitFor(() -> lastJs(add).startsWith("javascript:osCallback('posted','{") && lastJs(add).contains("\"code\":0"));
		page.jsCallback("[\"setCookies\",\"{\\\"sid\\\":\\\"42\\\"}\",\"cookiesSet\"]");
		waitFor(() -> lastJs(add).equals("javascript:osCallback('cookiesSet');"));
		assertEquals("42", HttpClientHelper.cookies.get("sid"));

		// the area page's form: a phone row that the page checks and that asks it for an SMS code
		page.jsCallbackJson("getPage", "{\"page\":[{\"type\":\"phone\",\"regex_msg\":\"手机号码\",\"validate\":1,"
				+ "\"action\":\"sendSms\",\"action_label\":\"获取验证码\"}]}");
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup row = (ViewGroup) ((ViewGroup) add.findViewById(ResourceIds.contentLayout)).getChildAt(0);
		EditText phone = input((ViewGroup) row.getParent(), 0);
		phone.setText("13800000000");
		Button action = (Button) ((ViewGroup) row.getChildAt(4)).getChildAt(1);
		action.performClick();
		assertEquals("javascript:osCallback('sendSms','13800000000');", lastJs(add));
		assertEquals("10秒", action.getText().toString());
		waitFor(() -> action.getText().toString().equals("9秒"));

		phone.getOnFocusChangeListener().onFocusChange(phone, false);
		assertTrue(lastJs(add).startsWith("javascript:osCallbackJson('validate',"));
		page.jsCallbackJson("validatorMsg", "{\"item_id\":\"addAccount_phone\",\"target\":\"phone\",\"valid\":-1,\"msg\":\"该号码未登记\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("该号码未登记", ((TextView) ((ViewGroup) row.getChildAt(3)).getChildAt(1)).getText().toString());
	}

	/** Hands the add screen its page's form, as the page does, and the code's address; waits for the code's image. */
	static ViewGroup loadForm(AddAccountActivity add) throws Exception {
		AppState.getService().jsCallbackJson("getPage", pageConfig(lastJs(add)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:osCallback('getCode',1);", lastJs(add));
		AppState.getService().jsCallback("[\"getCode\",\"http://fund.example/gjj/code\"]");
		ViewGroup form = (ViewGroup) add.findViewById(ResourceIds.contentLayout);
		ViewGroup codeBox = (ViewGroup) form.getChildAt(2).findViewById(ResourceIds.passcodeBox);
		waitFor(() -> codeBox.getChildAt(1).getVisibility() == View.GONE);
		return form;
	}

	/** Fills the log-in form with an ID number, its password and the shown code, and sends it. */
	static void sendForm(AddAccountActivity add, ViewGroup form) throws Exception {
		input(form, 0).setText("330102199001011234");
		input(form, 1).setText("011234");
		input(form, 2).setText(FundHandler.code);
		shadowOf(add).setCurrentFocus(input(form, 0));
		relayForm(add);
	}

	/** Submits the form and passes the app's calls back through the page, as its script does, until the screen closes. */
	static void relayForm(AddAccountActivity add) throws Exception {
		add.findViewById(ResourceIds.submitButton).performClick();
		AppState.getService().jsCallbackJson("getGjjData", lastJs(add).replaceAll("(?s).*'(\\{.*\\})'.*", "$1"));
		waitFor(() -> lastJs(add).contains("getGjjDetails"));
		AppState.getService().jsCallbackJson("getGjjDetails", lastJs(add).replaceAll("(?s).*'(\\{.*\\})'.*", "$1"));
		waitFor(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
	}

	/** The form that the area page at this address gives the app (its script's cfg). */
	static String pageConfig(String url) throws Exception {
		String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		return html.replaceAll("(?s).*var cfg=(\\{.*?\\});.*", "$1");
	}

	/** The account list's shown rows: name and amount. */
	static String listed(ExpandableListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.TextView_Account_Name);
			TextView amount = (TextView) list.getChildAt(i).findViewById(R.id.TextView_Account_Amount);
			rows.append(name == null ? "" : name.getText() + " " + amount.getText() + "|");
		}
		return rows.toString();
	}

	static EditText input(ViewGroup form, int row) {
		return (EditText) ((ViewGroup) ((ViewGroup) form.getChildAt(row)).getChildAt(1)).getChildAt(1);
	}

	/** Opens the module as the app does and waits for the add-account screen it leads a new user to. */
	static AddAccountActivity openAddAccount(String uid) throws Exception {
		AddAccountActivity add = next(openModule(uid), AddAccountActivity.class);
		waitFor(() -> lastJs(add) != null);
		return add;
	}

	/** Opens the module for this user, as the app's entries do, and waits until it has loaded. */
	static GjjMainActivity openModule(String uid) throws Exception {
		GjjMainActivity main = Robolectric.buildActivity(GjjMainActivity.class, new Intent().putExtra("uid", uid)).setup().get();
		waitFor(() -> main.findViewById(ResourceIds.accountList).getVisibility() == View.VISIBLE);
		return main;
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** What the app last loaded into the hidden page that runs the area's script. */
	static String lastJs(Activity activity) {
		WebView page = find(activity.getWindow().getDecorView(), WebView.class);
		return page == null ? null : shadowOf(page).getLastLoadedUrl();
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Runs the main looper until the condition holds, while the requests' threads answer. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}
}
