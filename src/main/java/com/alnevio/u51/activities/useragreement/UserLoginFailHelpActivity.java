/*
 * Shows help text for a failed bank login. The bank id, failure message and help JSON come from
 * the intent and, after recreation, from saved state, which onSaveInstanceState writes back. When
 * both texts are present, buildHelpHtml turns them into HTML for a scrollable TextView; otherwise
 * a fixed no-help string is shown.
 */
package com.alnevio.u51.activities.useragreement;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseActivity;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.TitleLayout;

import org.json.JSONArray;
import org.json.JSONException;

public class UserLoginFailHelpActivity extends BaseActivity {
    private long bankId;
    private String failMsg;
    private String helpInfo;

    private TextView helpContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bank_fail_login_help);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.TitleLayout);
        titleLayout.setTitle(R.string.login_fail_help);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new LoginFailHelpBackClickListener(this));

        Intent intent = getIntent();
        if (intent != null) {
            bankId = intent.getLongExtra("bank_id", 0L);
            failMsg = intent.getStringExtra("fail_msg");
            helpInfo = intent.getStringExtra("help_info");
        }

        // Saved state is applied after the intent, so on recreation its values replace the
        // intent's.
        if (savedInstanceState != null) {
            bankId = savedInstanceState.getLong("bank_id", 0L);
            failMsg = savedInstanceState.getString("fail_msg");
            helpInfo = savedInstanceState.getString("help_info");
        }

        helpContentView = (TextView) findViewById(R.id.help_content);

        if (failMsg != null && helpInfo != null) {
            String helpHtml = buildHelpHtml(failMsg, helpInfo);

            // The scrolling movement method lets the TextView scroll long content by itself,
            // without a ScrollView.
            helpContentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            helpContentView.setText(Html.fromHtml(StringFormatUtil.nullToEmpty(helpHtml)));
        } else {
            helpContentView.setText(R.string.no_login_fail_help);
        }
    }

    /**
     * Builds a question header from failMsg, then one line per entry of the helpInfo JSON array
     * inside a coloured paragraph. For ["a","b"] the paragraph body is a<br/>b<br/>. A parse error
     * is printed and leaves only the header, and an empty array adds no paragraph.
     */
    private static String buildHelpHtml(String failMsg, String helpInfo) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("<html>");
        if (failMsg != null) {
            buffer.append("<p><h6>问题：" + failMsg + "</h6></p>");
        }

        if (helpInfo != null) {
            try {
                JSONArray array = new JSONArray(helpInfo);
                if (array.length() > 0) {
                    buffer.append("<p><font color=\"#909AA3\">");
                    for (int i = 0; i < array.length(); i++) {
                        String info = array.getString(i);
                        if (info != null) {
                            buffer.append(info).append("<br/>");
                        }
                    }
                    buffer.append("</p>");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            buffer.append("</html>");
        }

        return buffer.toString();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
		// These keys match the ones read in onCreate, so a recreated screen shows the same help.
		outState.putLong("bank_id", bankId);
		outState.putString("fail_msg", failMsg);
		outState.putString("help_info", helpInfo);
    }
    
}
