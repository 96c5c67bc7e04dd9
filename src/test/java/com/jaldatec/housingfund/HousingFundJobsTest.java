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
import android.widget.ListView;
import android.widget.TextView;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.City;
import com.jaldatec.housingfund.account.HousingAccount;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.activity.AboutActivity;
import com.jaldatec.housingfund.activity.AddAccountActivity;
import com.jaldatec.housingfund.activity.AreaListActivity;
import com.jaldatec.housingfund.activity.GjjFeedbackActivity;
import com.jaldatec.housingfund.activity.GjjMainActivity;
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
	}

	@Test
	public void addsAccountShowsRefreshesAndRemovesIt() throws Exception {
		AddAccountActivity add = openAddAccount("fund-user");
		JsBridge page = AppState.getService();
		String html = new Scanner(new URL(lastJs(add)).openStream(), "UTF-8").useDelimiter("\\A").next();
		String config = html.replaceAll("(?s).*var cfg=(\\{.*?\\});.*", "$1");
		page.jsCallbackJson("getPage", config);
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup form = (ViewGroup) add.findViewById(ResourceIds.contentLayout);
		assertEquals(3, form.getChildCount());
		assertEquals("javascript:osCallback('getCode',1);", lastJs(add));
		page.jsCallback("[\"getCode\",\"http://fund.example/gjj/code\"]");
		ViewGroup codeBox = (ViewGroup) form.getChildAt(2).findViewById(ResourceIds.passcodeBox);
		waitFor(() -> codeBox.getChildAt(1).getVisibility() == View.GONE);
		assertEquals(View.GONE, codeBox.getChildAt(2).getVisibility());

		// an empty ID number is refused on its row and nothing is sent
		EditText id = input(form, 0);
		shadowOf(add).setCurrentFocus(id);
		add.findViewById(ResourceIds.submitButton).performClick();
		ViewGroup message = (ViewGroup) ((ViewGroup) form.getChildAt(0)).getChildAt(3);
		assertEquals("身份证号不能为空", ((TextView) message.getChildAt(1)).getText().toString());
		assertEquals("javascript:osCallback('getCode',1);", lastJs(add));

		id.setText("330102199001011234");
		input(form, 1).setText("011234");
		input(form, 2).setText(FundHandler.code);
		add.findViewById(ResourceIds.submitButton).performClick();
		String sent = lastJs(add).replaceAll("(?s)javascript:osCallbackJson\\('getGjjData','(.*)'\\);", "$1");
		page.jsCallbackJson("getGjjData", sent);
		waitFor(() -> lastJs(add).contains("getGjjDetails"));
		page.jsCallbackJson("getGjjDetails", lastJs(add).replaceAll("(?s).*'(\\{.*\\})'.*", "$1"));
		waitFor(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		HousingAccount account = WebManager.getInstance().getUser();
		assertEquals("5400.00", account.getBalance());
		ShowUserDataActivity show = Robolectric.buildActivity(ShowUserDataActivity.class).setup().get();
		assertEquals("5400", ((TextView) show.findViewById(ResourceIds.balanceInteger)).getText().toString());
		TextView year = (TextView) show.findViewById(ResourceIds.yearTitle);
		year.performClick();
		assertTrue(((ViewGroup) show.findViewById(ResourceIds.recordList)).getChildCount() > 0);

		// refresh: the add screen again, filled from the stored log-in, and the page's new details
		WebManager.getInstance().clearWebViews(); // the finished screen's onDestroy
		show.findViewById(ResourceIds.actionButton).performClick();
		AddAccountActivity edit = next(show, AddAccountActivity.class);
		waitFor(() -> lastJs(edit) != null);
		page.jsCallbackJson("getPage", config);
		shadowOf(Looper.getMainLooper()).idle();
		form = (ViewGroup) edit.findViewById(ResourceIds.contentLayout);
		assertEquals("330102199001011234", input(form, 0).getText().toString());
		assertTrue(!input(form, 0).isEnabled());
		input(form, 2).setText("0000");
		shadowOf(edit).setCurrentFocus(input(form, 2));
		edit.findViewById(ResourceIds.submitButton).performClick();
		page.jsCallbackJson("getGjjData", lastJs(edit).replaceAll("(?s).*'(\\{.*\\})'.*", "$1"));
		waitFor(() -> lastJs(edit).contains("getGjjDetails"));
		page.jsCallbackJson("getGjjDetails", lastJs(edit).replaceAll("(?s).*'(\\{.*\\})'.*", "$1"));
		waitFor(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		show.findViewById(ResourceIds.deleteAccountText).performClick();
		show.findViewById(ResourceIds.dialogConfirm).performClick();
		waitFor(show::isFinishing);
		assertTrue(WebManager.getInstance().balances.isEmpty());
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

	static EditText input(ViewGroup form, int row) {
		return (EditText) ((ViewGroup) ((ViewGroup) form.getChildAt(row)).getChildAt(1)).getChildAt(1);
	}

	/** Opens the module as the app does and waits for the add-account screen it leads a new user to. */
	static AddAccountActivity openAddAccount(String uid) throws Exception {
		Intent intent = new Intent().putExtra("uid", uid);
		final GjjMainActivity main = Robolectric.buildActivity(GjjMainActivity.class, intent).setup().get();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		AddAccountActivity add = next(main, AddAccountActivity.class);
		waitFor(() -> lastJs(add) != null);
		return add;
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
