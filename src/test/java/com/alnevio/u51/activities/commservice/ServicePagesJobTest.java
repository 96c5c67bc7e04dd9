package com.alnevio.u51.activities.commservice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.finance.full.FullFinanceReportFragment;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.finance.FinanceInfo;
import com.alnevio.u51.net.HttpClientUtil;
import com.torrizo.banka.ViewIds;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the forum, vehicle-violation and PangLiCai pages open from the More screen and the finance report. */
@RunWith(RobolectricTestRunner.class)
public class ServicePagesJobTest {
    private MainActivity main;

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens the screen that the last tap started: the address it loaded, then the page fetched from there. */
    private String page() throws Exception {
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        String url = shadowOf((WebView) screen.findViewById(ViewIds.webView)).getLastLoadedUrl();
        return url + " " + HttpClientUtil.getText(url);
    }

    @Test
    public void moreScreenAndFinanceReportOpenTheServicePages() throws Exception {
        String user = MainScreens.signIn("pages").getUserId();
        main = MainScreens.open(null);

        click(R.id.LinearLayout_Main_Tab_More);
        click(R.id.LinearLayout_More_Forum);
        assertTrue(page().contains("用户 " + user));
        GridView grid = (GridView) main.findViewById(R.id.GridView_More_Menu);
        grid.performItemClick(null, 7, 0);
        String violation = page();
        assertTrue(violation, violation.contains("违章查询") && violation.contains("user_id=" + user));
        grid.performItemClick(null, 3, 0);
        assertTrue(page().contains("胖理财"));

        FinanceInfo finance = new FinanceInfo();
        finance.setStep(3);
        finance.setCarAmount(80000);
        AppDataHolder.getInstance().setFinance(finance);
        main.getSupportFragmentManager().beginTransaction()
                .add(R.id.FrameLayout_Main_Fragment, new FullFinanceReportFragment(), FullFinanceReportFragment.TAG).commitNow();
        click(R.id.TextView_AssertDebt_Go2);
        assertTrue(page().contains("违章查询"));
    }
}
