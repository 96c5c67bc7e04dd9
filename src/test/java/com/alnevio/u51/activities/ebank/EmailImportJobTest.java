package com.alnevio.u51.activities.ebank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.widget.ButtonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** E-mail import: a wrong address is refused, a picked domain suggestion fills the address, a mail account imports to its result, then it is removed. */
@RunWith(RobolectricTestRunner.class)
public class EmailImportJobTest {

    @Before
    public void signIn() throws Exception {
        MainScreens.signIn("mail");
    }

    @Test
    public void importsAMailAccountAndRemovesIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_common);
        final ImportEmailFragment mail = new ImportEmailFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, mail, "mail").commit();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) mail.getView().findViewById(R.id.EditText_Bill_Email)).setText("bills.example.com");
        ((EditText) mail.getView().findViewById(R.id.EditText_Email_Password)).setText("secret");
        mail.getView().findViewById(R.id.Button_Add_Email_Channel).performClick();
        assertEquals(activity.getString(R.string.input_email_address), ShadowToast.getTextOfLatestToast());

        // An "@" offers the known mail domains; a picked one fills the address, and the list stays closed.
        EditText address = (EditText) mail.getView().findViewById(R.id.EditText_Bill_Email);
        address.setText("me@q");
        AddBankJobTest.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().isShowing());
        ListPopupWindow suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        suggestions.performItemClick(0);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("me@qq.com", address.getText().toString());
        assertFalse(suggestions.isShowing());

        ((EditText) mail.getView().findViewById(R.id.EditText_Bill_Email)).setText("me@bills.example.com");
        mail.getView().findViewById(R.id.Button_Add_Email_Channel).performClick();
        // The stand-in mail server finishes on the second poll; the app polls every 2 s.
        AddBankJobTest.waitUntil(() -> AddBankJobTest.dialogText().contains(
                activity.getString(R.string.ebank_forward_2_home_page)));
        assertTrue(AddBankJobTest.dialogText(), AddBankJobTest.dialogText().contains("me@bills.example.com"));
        assertTrue(AddBankJobTest.dialogText(), AddBankJobTest.dialogText().contains(
                activity.getString(R.string.email_import_bill_count, 0)));

        ((ButtonDialog) ShadowDialog.getLatestDialog()).dismiss();
        new LoadMailAccountsTask(mail).execute();
        AddBankJobTest.waitUntil(() -> mail.mailList.getChildCount() > 0);
        mail.mailList.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_Right).performClick();
        assertEquals(0, mail.mailList.getChildCount());
    }
}
