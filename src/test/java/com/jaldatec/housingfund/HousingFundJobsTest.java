package com.jaldatec.housingfund;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.City;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.activity.AddAccountActivity;
import com.jaldatec.housingfund.activity.AreaListActivity;
import com.jaldatec.housingfund.activity.GjjMainActivity;
import com.jaldatec.housingfund.view.SideBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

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

	@After
	public void release() {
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
