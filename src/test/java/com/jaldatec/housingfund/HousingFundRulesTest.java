package com.jaldatec.housingfund;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldatec.housingfund.account.AccountInfo;
import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.City;
import com.jaldatec.housingfund.account.HousingAccount;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.activity.AddAccountActivity;
import com.jaldatec.housingfund.activity.AreaListActivity;
import com.jaldatec.housingfund.bridge.AppCallback;
import com.jaldatec.housingfund.bridge.GatewayApi;
import com.jaldatec.housingfund.bridge.HttpClientHelper;
import com.jaldatec.housingfund.store.FundDao;
import com.jaldatec.housingfund.view.FormField;
import com.jaldatec.housingfund.view.SideBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.jaldatec.housingfund.HousingFundJobsTest.input;
import static com.jaldatec.housingfund.HousingFundJobsTest.lastJs;
import static com.jaldatec.housingfund.HousingFundJobsTest.openAddAccount;
import static com.jaldatec.housingfund.HousingFundJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the housing-fund jobs rest on: area search, row checks, refusals and errors. */
@RunWith(RobolectricTestRunner.class)
public class HousingFundRulesTest {

	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void release() {
		WebManager.getInstance().clearWebViews();
		WebManager.getInstance().release();
	}

	@Test
	public void areaSearchMatchesPinyinInitialsAndNamesAndSortsByWords() {
		AppState.cityMap.clear();
		city(1, "杭州", "hangzhou", "hang zhou");
		city(2, "合肥", "hefei", "he fei");
		city(3, "上海", "shanghai", "shang hai");
		AreaListActivity areas = Robolectric.buildActivity(AreaListActivity.class).setup().get();
		ListView list = (ListView) areas.findViewById(ResourceIds.areaListView);
		EditText search = (EditText) areas.findViewById(ResourceIds.searchInput);
		// every group header, its cities in word order, then the two closing rows
		assertEquals("[H, 合肥, 杭州, S, 上海, 您查询的地区未出现在列表中, 其他城市]", rows(list).toString());
		search.setText("hz");
		assertEquals("[H, 杭州, 您查询的地区未出现在列表中, 其他城市]", rows(list).toString());
		search.setText("he");
		assertEquals("[H, 合肥, 您查询的地区未出现在列表中, 其他城市]", rows(list).toString());
		search.setText("上");
		assertEquals("[S, 上海, 您查询的地区未出现在列表中, 其他城市]", rows(list).toString());
		search.setText("zz");
		assertEquals("[您查询的地区未出现在列表中, 其他城市]", rows(list).toString());
		areas.findViewById(ResourceIds.clearSearchButton).performClick();
		assertEquals("[H, 合肥, 杭州, S, 上海, 您查询的地区未出现在列表中, 其他城市]", rows(list).toString());
	}

	@Test
	public void aShortLetterIndexGoesToTheLetterTouched() {
		AppState.cityMap.clear();
		city(1, "杭州", "hangzhou", "hang zhou");
		city(2, "莆田", "putian", "pu tian");
		AreaListActivity areas = Robolectric.buildActivity(AreaListActivity.class).setup().get();
		ListView list = (ListView) areas.findViewById(ResourceIds.areaListView);
		SideBar bar = (SideBar) areas.findViewById(ResourceIds.sideBar);
		// 300 px or less shows only A F J P T Z #; the fourth is touched
		bar.layout(bar.getLeft(), 0, bar.getRight(), 280);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 3.5f * 40, 0));
		assertEquals("P", ((TextView) areas.findViewById(ResourceIds.letterHint)).getText().toString());
		assertEquals("P", ((City) list.getItemAtPosition(list.getSelectedItemPosition())).getCode());
	}

	@Test
	public void rowsCheckTheirTypesAndSkipEmptyHiddenRows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("身份证号不能为空", check(activity, "ID", "", true, null));
		assertNull(check(activity, "ID", "", false, null));
		assertNull(check(activity, "ID", "33010219900101123x", true, null));
		assertNull(check(activity, "ID", "330102900101123", true, null));
		assertEquals("身份证格式不正确", check(activity, "ID", "3301021990010112", true, null));
		assertEquals("您输入的手机号码格式不正确", check(activity, "phone", "1380000", true, null));
		assertEquals("您输入的邮箱格式不正确", check(activity, "mail", "a@b", true, null));
		assertEquals("身份证号输入格式有误", check(activity, "customer_id", "12ab", true, "\\d+"));
	}

	@Test
	public void addingAnAccountTwiceIsRefused() throws Exception {
		AddAccountActivity add = openAddAccount("twice-user");
		AppState.getService().jsCallbackJson("getPage", "{\"page\":[{\"type\":\"ID\",\"regex_msg\":\"身份证号\"},{\"type\":\"password\",\"regex_msg\":\"密码\"}]}");
		shadowOf(Looper.getMainLooper()).idle();
		HousingAccount stored = new HousingAccount();
		stored.setCity(WebManager.getInstance().getUser().getCity());
		stored.setToken(new AccountInfo());
		stored.getToken().id = "330102199001011234";
		stored.getToken().password = "011234";
		WebManager.getInstance().balances.put("S1", stored);
		ViewGroup form = (ViewGroup) add.findViewById(ResourceIds.contentLayout);
		input(form, 0).setText("330102199001011234");
		input(form, 1).setText("011234");
		shadowOf(add).setCurrentFocus(input(form, 1));
		add.findViewById(ResourceIds.submitButton).performClick();
		assertEquals("该账户已添加", ((TextView) add.findViewById(ResourceIds.tipText)).getText().toString());
		assertTrue(!lastJs(add).contains("getGjjData"));
		WebManager.getInstance().balances.clear();
	}

	@Test
	public void theFormIsSentOnlyAfterThePageHasCheckedItsRow() throws Exception {
		AddAccountActivity add = openAddAccount("checked-user");
		AppState.getService().jsCallbackJson("getPage", "{\"page\":[{\"type\":\"phone\",\"regex_msg\":\"手机号码\",\"validate\":1},{\"type\":\"password\",\"regex_msg\":\"密码\"}]}");
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup form = (ViewGroup) add.findViewById(ResourceIds.contentLayout);
		input(form, 0).setText("13800000000");
		input(form, 1).setText("011234");
		add.findViewById(ResourceIds.submitButton).performClick();
		String asked = lastJs(add);
		assertTrue(asked.startsWith("javascript:osCallbackJson('validate',"));
		// leaving the other row while the page checks the number sends nothing yet
		input(form, 1).getOnFocusChangeListener().onFocusChange(input(form, 1), false);
		assertEquals(asked, lastJs(add));
		AppState.getService().jsCallbackJson("validatorMsg", "{\"item_id\":\"addAccount_phone\",\"target\":\"phone\",\"valid\":0}");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lastJs(add).contains("getGjjData"));
	}

	@Test
	public void anAreaWithoutAPageIsShownAsUnsupported() throws Exception {
		AddAccountActivity add = openAddAccount("unsupported-user");
		AppState.getService().jsCallbackJson("processError", "{\"func\":\"JsFuncNotFound\",\"msg\":\"getPage\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("很抱歉，您所选地区目前不支持公积金联网查询",
				((TextView) add.findViewById(ResourceIds.hintText)).getText().toString());
	}

	@Test
	public void serverRefusalsReachTheCallback() throws Exception {
		HousingAccount unknown = new HousingAccount();
		unknown.setSurnameId("S-none");
		final String[] error = new String[1];
		GatewayApi.deleteGjj(unknown, new AppCallback() {
			@Override
			public void onResponse(String fail, Object result) {
				error[0] = fail;
			}
		});
		waitFor(() -> error[0] != null);
		assertEquals("账户不存在", error[0]);
	}

	/** A database kept from an older version gains the region column, so the areas keep their provinces. */
	@Test
	public void anOlderDatabaseIsUpgradedAndKeepsTheAreasProvinces() {
		Context context = RuntimeEnvironment.getApplication();
		context.deleteDatabase("51gjj.db");
		SQLiteDatabase old = context.openOrCreateDatabase("51gjj.db", Context.MODE_PRIVATE, null);
		old.execSQL("CREATE TABLE location(_id INTEGER PRIMARY KEY AUTOINCREMENT,location_cid INTEGER,location VARCHAR,detail INTEGER,pinyin VARCHAR,pinyinspace VARCHAR)");
		old.setVersion(2);
		old.close();

		AppState.cityMap.clear();
		city(1, "杭州", "hangzhou", "hang zhou");
		AppState.cityMap.get(1).setProvince("浙江");
		FundDao dao = new FundDao(context);
		dao.saveLocations();
		AppState.cityMap.clear();
		dao.loadLocations();
		dao.close();
		assertEquals("浙江", AppState.cityMap.get(1).getProvince());
	}

	@Test
	public void cookiesFromThePageMergeByName() {
		HttpClientHelper.cookies.clear();
		HttpClientHelper.parseCookies("a=1;b=2");
		HttpClientHelper.parseCookiesJson("{\"b\":\"3\",\"c\":\"4\"}");
		assertEquals("{a=1, b=3, c=4}", new java.util.TreeMap<Object, Object>(HttpClientHelper.cookies).toString());
	}

	private static void city(int id, String name, String code, String region) {
		City city = new City();
		city.setId(id);
		city.setName(name);
		city.setCode(code);
		city.setRegion(region);
		AppState.cityMap.put(id, city);
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			City city = (City) list.getAdapter().getItem(i);
			rows.add(city.getId() == -1 ? city.getCode() : city.getName());
		}
		return rows;
	}

	/** Checks one row of a form on its own; null when it passes. */
	private static String check(Activity activity, String type, String text, boolean visible, String regex) {
		com.jaldatec.housingfund.account.FormField item = new com.jaldatec.housingfund.account.FormField();
		item.setKey(type);
		item.setPlaceholder("身份证号");
		item.setLabel(null);
		item.setVisible(visible);
		item.setDefaultValue(regex);
		FormField.clearGroup("rule");
		FormField row = new FormField(activity, item);
		row.register("rule");
		((EditText) ((ViewGroup) ((ViewGroup) row.getView()).getChildAt(1)).getChildAt(1)).setText(text);
		final String[] result = { "none" };
		FormField.validateGroup("rule", r -> result[0] = r);
		return result[0];
	}
}
