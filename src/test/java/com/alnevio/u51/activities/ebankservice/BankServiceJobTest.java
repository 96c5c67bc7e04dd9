package com.alnevio.u51.activities.ebankservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.DataSyncTask;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bank.BankInfo;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

/** From the safebox's contact-bank screen, a bank's service page: its phone lines and SMS commands from the synced services; an SMS command opens its form, and one asking for a card's last four digits lists the user's cards of the bank. */
@RunWith(RobolectricTestRunner.class)
public class BankServiceJobTest {

    @Before
    public void signIn() throws Exception {
        MainScreens.signIn("service");
    }

    @Test
    public void showsPhoneLinesAndSmsCommandsOfABank() throws Exception {
        UserInfo user = AppDataHolder.getInstance().getProfile();
        new DataSyncTask(RuntimeEnvironment.getApplication(), user.getUserId(), user.getToken()).syncBankServices(1);
        // The page as the safebox's contact-bank screen hosts it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_common);
        BankServiceFragment service = new BankServiceFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("bank_id", 5);
        arguments.putString("bank_name", "招商银行");
        service.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, service, "service").commit();
        shadowOf(Looper.getMainLooper()).idle();

        String texts = StartApp.texts(activity).toString();
        assertTrue(texts, texts.contains("招商银行储蓄卡客服"));
        assertTrue(texts, texts.contains("招商银行信用卡客服"));
        assertTrue(texts, texts.contains("查询余额"));

        LinearLayout sms = (LinearLayout) service.getView().findViewById(R.id.LinearLayout_Bank_Service_Sms);
        sms.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("tag_bank_sms_service"));
        assertTrue(sms.getVisibility() == View.VISIBLE);

        // A command that asks for a card's last four digits offers the user's cards of this bank: the arrow points up while
        // the list is open, and down again once a card is picked.
        LoanRecord card = new LoanRecord();
        card.setType(5);
        CreditCardDetail detail = new CreditCardDetail();
        detail.setIssuer("1234");
        card.setDetail(detail);
        AppDataHolder.getInstance().setBillList(Collections.singletonList(card));
        BankInfo command = new BankInfo();
        command.setBankName("招商银行");
        command.setBankCode("CXYE#{$CardNoLastFour}");
        command.setBankUrl("95555");
        BankServiceSmsFragment form = new BankServiceSmsFragment();
        Bundle formArguments = new Bundle();
        formArguments.putSerializable("extra_key_bankservicecontent", command);
        formArguments.putInt("extra_key_bankid", 5);
        form.setArguments(formArguments);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, form, "form").commitNow();
        ImageView arrow = (ImageView) form.getView().findViewById(R.id.ImageView_Right_Indicator);
        arrow.performClick();
        assertEquals(R.drawable.icon_arrow_up_gray, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        ListView cards = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ListView_Popup_Window_List);
        cards.performItemClick(null, 0, 0);
        assertEquals("1234", ((EditText) form.getView().findViewById(R.id.EditText_input_card_lastfour)).getText().toString());
        assertEquals(R.drawable.icon_arrow_down_gray, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void errorReportKeepsItsReasonWhenItsFooterIsTapped() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_common);
        ErrorReportFragment report = new ErrorReportFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("bank_id", 5);
        arguments.putString("bank_name", "招商银行");
        report.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, report, "error_report").commitNow();
        // The text box and submit button sit in the list's footer row, the row after the reasons.
        ListView kinds = (ListView) report.getView().findViewById(R.id.ListView_Crrection_Error);
        kinds.performItemClick(null, kinds.getCount() - 1, 0);
        ((EditText) report.getView().findViewById(R.id.EditText_Error_Content)).setText("余额少了");
        report.getView().findViewById(R.id.Button_Error_Report_Submit).performClick();
        MainScreens.waitUntil(() -> State.REPORTS.getOrDefault("bank errors", "").contains("余额少了"));
        String first = activity.getResources().getStringArray(R.array.error_report_arr_cash)[0];
        assertTrue(State.REPORTS.get("bank errors"), State.REPORTS.get("bank errors").contains(first));
    }
}
