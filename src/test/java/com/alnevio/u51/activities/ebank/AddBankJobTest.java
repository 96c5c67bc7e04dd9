package com.alnevio.u51.activities.ebank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.activities.useragreement.UserForgetNameActivity;
import com.alnevio.u51.data.model.account.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.State;

/** From the add-account screen: ask for a missing bank, pick a bank from the list, open its forgot link, fill its log-in form and import; the log-in kept then deletes at once. */
@RunWith(RobolectricTestRunner.class)
public class AddBankJobTest {

    private UserInfo user;

    @Before
    public void signIn() throws Exception {
        user = MainScreens.signIn("bank");
    }

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    /** The add-account list in a plain activity, and the bank list of the kind of this type that it opens. */
    static UserBankListFragment openKind(FragmentActivity activity, int type, String tag) throws Exception {
        activity.setContentView(R.layout.activity_common);
        AddUserAccountFragment add = new AddUserAccountFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, add, "add").commit();
        shadowOf(Looper.getMainLooper()).idle();
        ListView kinds = (ListView) add.getView().findViewById(R.id.ListView_Add_User_Account);
        for (int i = 0; i < kinds.getCount(); i++) {
            if (add.adapter.getType(i) == type) {
                kinds.performItemClick(null, i, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        final UserBankListFragment banks = (UserBankListFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        waitUntil(() -> banks.listView.getVisibility() == View.VISIBLE && banks.listView.getAdapter() != null);
        return banks;
    }

    /** Taps the bank of this name in the list and gives the log-in page it opens. */
    static UserBankImportFragmentNew openBank(FragmentActivity activity, UserBankListFragment banks, String name) {
        int row = -1;
        for (int i = 0; i < banks.listView.getCount(); i++) {
            Object bank = banks.listView.getItemAtPosition(i);
            row = bank != null && bank.toString().contains(name) ? i : row;
        }
        banks.listView.performItemClick(banks.listView.getAdapter().getView(row, null, banks.listView), row, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (UserBankImportFragmentNew) activity.getSupportFragmentManager()
                .getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void addsABankThroughItsLogInForm() throws Exception {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_common);
        AddUserAccountFragment add = new AddUserAccountFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, add, "add").commit();
        shadowOf(Looper.getMainLooper()).idle();

        ListView kinds = (ListView) add.getView().findViewById(R.id.ListView_Add_User_Account);
        kinds.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final UserBankListFragment banks = (UserBankListFragment) activity.getSupportFragmentManager().findFragmentByTag("P013");
        assertNotNull(banks);
        waitUntil(() -> banks.listView.getVisibility() == View.VISIBLE && banks.listView.getAdapter() != null);
        // A bank the list lacks is asked for from its foot: the add-bank form sends it, with no sign-in of its own.
        banks.footerView.findViewById(R.id.Button_Add_Bank).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddBankFragment addBank = (AddBankFragment) activity.getSupportFragmentManager().findFragmentByTag("add_bank");
        ((EditText) addBank.getView().findViewById(R.id.EditText_Bank_Name)).setText("渤海银行");
        ((EditText) addBank.getView().findViewById(R.id.EditText_User_Name)).setText("110101199001011234");
        ((EditText) addBank.getView().findViewById(R.id.EditText_Bank_Password)).setText("135790");
        addBank.getView().findViewById(R.id.Button_Add_Bank_Save).performClick();
        waitUntil(() -> activity.getString(R.string.error_report_success).equals(ShadowToast.getTextOfLatestToast()));
        addBank.popFragment();
        shadowOf(Looper.getMainLooper()).idle();
        final UserBankImportFragmentNew login = openBank(activity, banks, "招商银行");
        // The form is shown and the card's first page has given its bank token.
        waitUntil(() -> login.getView().findViewById(R.id.ScrollView_Login_Content).getVisibility() == View.VISIBLE
                && login.importKey != null);
        // Each field links the bank's page on finding it again.
        TextView forgotName = (TextView) login.getView().findViewById(R.id.TextView_Bank_Forget_Name);
        assertEquals("忘记卡号?", forgotName.getText().toString());
        assertEquals("忘记密码?", ((TextView) login.getView().findViewById(R.id.TextView_Bank_Forget_PassWord)).getText().toString());
        forgotName.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserForgetNameActivity.class.getName(), page.getComponent().getClassName());
        String html = new Scanner(new URL(page.getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains("招商银行查询账号"));

        ((EditText) login.getView().findViewById(R.id.EditText_User_Name)).setText("6225880012345678");
        login.getView().findViewById(R.id.Button_Add_Bank_Channel).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.ebank_empty_error)));

        ((EditText) login.getView().findViewById(R.id.EditText_User_Password)).setText("pass123");
        login.getView().findViewById(R.id.Button_Add_Bank_Channel).performClick();
        // The stand-in bank walks logging in, importing, then done; the app polls every 3 s.
        waitUntil(() -> dialogText().contains("导入完成"));
        assertTrue(dialogText(), dialogText().contains("新增1条记录"));

        // The log-in the page kept (its account id not yet known) is deleted from the bank's delete page, as the card page opens it.
        final DeleteBankConfigFragment delete = new DeleteBankConfigFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("bank_id", login.bankId);
        delete.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, delete, "delete").commit();
        waitUntil(() -> delete.bankConfigCallback != null && delete.bankConfigCallback.getCount() == 1);
        View kept = delete.bankConfigCallback.getView(0, null, delete.bankListView);
        assertFalse(texts(kept), texts(kept).contains("null"));
        kept.findViewById(R.id.TextView_Delete_Button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_Right).performClick();
        waitUntil(() -> delete.bankConfigCallback.getCount() == 0);
        assertTrue(State.USERS.get(user.getUserId()).records("bankaccounts").isEmpty());

        // The main screen's overview syncs the imported card: its assets card leaves the no-account hint for the totals.
        final MainActivity main = MainScreens.open(null);
        waitUntil(() -> main.findViewById(R.id.RelativeLayout_Have_Account).getVisibility() == View.VISIBLE
                && ((TextView) main.findViewById(R.id.TextView_HomePage_Total_Debt)).length() > 0);
    }
}
