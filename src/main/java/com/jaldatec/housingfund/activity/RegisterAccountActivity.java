package com.jaldatec.housingfund.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.UiEvent;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.bridge.ApiAction;
import com.jaldatec.housingfund.bridge.GatewayApi;
import com.jaldatec.housingfund.bridge.JsBridge;
import com.jaldatec.housingfund.overlay.LoadingHelper;
import com.jaldatec.housingfund.overlay.TipHelper;
import com.jaldatec.housingfund.view.FormField;

import android.widget.LinearLayout;

/**
 * Registers an account at the area's housing-fund site. The area's register page sends the form
 * (GetRegPageCfg) and answers the submitted values (GetRegResult).
 */
public class RegisterAccountActivity extends FormActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.register);
        setTitle("注册");
        initBackButton();
        formKey = "register";
        container = (LinearLayout) findViewById(ResourceIds.contentLayout);
        findViewById(ResourceIds.submitButton).setOnClickListener(this);
        findViewById(ResourceIds.registerWebsite).setOnClickListener(new RegisterClickListener(this));
        AppState.activity = this;
        // the add screen's hidden page, which the bridge's calls go to, runs the register page meanwhile
        String url = getIntent().getStringExtra("regUrl");
        WebManager.getInstance().loadUrl2(url != null ? url : AppState.baseUrl + "/location/register.php?location="
                + getIntent().getStringExtra("area"), new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl("javascript:osCallback('getRegPage');");
            }
        });
        GatewayApi.hitEvent(UiEvent.Enter_Register_Page.ordinal());
    }

    @Override
    protected void onModelLoaded()
    {
        rebuildForm();
        showNotices();
    }

    @Override
    public void onClick(View v)
    {
        FormField.validateGroup(formKey, this);
        GatewayApi.hitEvent(UiEvent.Register_Submit_Button.ordinal());
    }

    @Override
    public void onSubmit()
    {
        LoadingHelper.show(this, "发送中...");
        JsBridge._regAccount(FormField.collectJson(formKey));
    }

    @Override
    public void onEvent(ApiAction action, String data, Object ext)
    {
        super.onEvent(action, data, ext);
        if (action == ApiAction.GetRegResult)
        {
            LoadingHelper.hide(this);
            TipHelper.show(this, (String) ext);
        }
    }
}
