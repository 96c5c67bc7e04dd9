/*
 * Builds a form screen from a QueryResult model that arrives through onEvent. The form has one
 * field view per account entry in container, plus a notice panel drawn from the model. onEvent
 * stores the model and calls the onModelLoaded hook, hands a passcode image to the passcode field,
 * loads a code URL in a web view, or hides loading and shows a tip for an HTTP reply. rebuildForm
 * needs model, container and formKey set first. showNotices needs model. onSubmit is the hook that
 * runs once validation reports no error.
 */
package com.jaldatec.housingfund.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldatec.housingfund.Dimens;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.FieldType;
import com.jaldatec.housingfund.account.KeyValue;
import com.jaldatec.housingfund.account.Option;
import com.jaldatec.housingfund.account.QueryResult;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.bridge.ApiAction;
import com.jaldatec.housingfund.overlay.LoadingHelper;
import com.jaldatec.housingfund.overlay.TipHelper;
import com.jaldatec.housingfund.view.FormField;
import com.jaldatec.housingfund.view.TabbedField;
import com.jaldatec.housingfund.view.ValidationCallback;

import java.io.ByteArrayInputStream;

public class FormActivity extends BaseActivity implements ValidationCallback {
    protected String formKey;
    /**
     * Set by the page-config events; null until one arrives.
     */
    protected QueryResult model;
    protected LinearLayout container;
    /**
     * The passcode-type field found by the latest rebuildForm, or null; GetCode images go to it.
     */
    protected FormField passcodeView;

    /**
     * Scales each axis independently, so the aspect ratio may change. For example, 200x100 to
     * 100x100 gives factors 0.5 and 1.0.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapOrg, int newWidth, int newHeight) {
        int width;
        int height;
        width = bitmapOrg.getWidth();
        height = bitmapOrg.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap retMap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
                height, matrix, true);
        return retMap;
    }

    protected void onModelLoaded() {
    }

    @Override
    public void onEvent(ApiAction action, String data, Object ext) {
        String tag = this.getClass().getSimpleName() + "-" + action.toString();
        switch (action) {
            case GetRegPageCfg:
            case GetPageCfg:
                // Both page-config actions store the model the same way, then let the subclass
                // react.
                model = (QueryResult) ext;
                onModelLoaded();
                break;
            case GetCode:
                ByteArrayInputStream bais = (ByteArrayInputStream) ext;
                // The image is dropped when the form has no passcode field.
                if (passcodeView != null)
                    passcodeView.setPasscodeImage(bais);
                break;
            case GetCodeUrl:
                String url = (String) ext;
                // A web view is created only when at most one exists; the load result goes to
                // FormLoadCallback.
                if (WebManager.getInstance().getWebViewCount() <= 1)
                    WebManager.getInstance().createWebView();
                String logTag = AppState.tag;
                String msg = "want load url = " + url;
                WebManager.getInstance().loadUrlWithCallback(url, new FormLoadCallback(this));
                break;
            case HttpFunc:
                // The HTTP reply's data string is shown as a tip after the loading overlay is
                // hidden.
                LoadingHelper.hide(this);
                String str = data;
                TipHelper.show(this, str);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onValidationResult(String info) {
        // A null result means every row passed, so the form is sent. An error is already shown on its row.
        if (info == null)
            onSubmit();
    }

    public void onSubmit() {
    }


    public final void rebuildForm() {
        // The group under formKey is cleared and passcodeView reset before fields are rebuilt,
        // since each new field registers under formKey again.
        FormField.clearGroup(formKey);
        passcodeView = null;
        com.jaldatec.housingfund.account.FormField af;
        FormField f;
        int n = model.accounts.size();
        container.removeAllViews();
        for (int i = 0; i < n; ++i) {
            af = model.accounts.get(i);
            // The first account becomes a tabbed field only when there is more than one record;
            // its "group" value starts as the first record's value. With a single record it is a
            // plain field.
            if (i == 0 && model.records.size() > 1) {
                f = new TabbedField(this, af, model.records);
                f.setJsonField("group", ((KeyValue) model.records.get(0)).getValue());
            } else
                f = new FormField(this, af);
            f.register(formKey);
            container.addView(f.getView());
            // If several fields are passcodes, the last one is kept. It requests its code as soon
            // as it is built.
            if (af.getType() == FieldType.Passcode) {
                passcodeView = f;
                passcodeView.requestCode();
            }
        }
    }

    public final void showNotices() {
        // A null surnames list counts as empty and hides the notice panel.
        int n = model.surnames == null ? 0 : model.surnames.size();
        if (n == 0)
            findViewById(ResourceIds.noticePanel).setVisibility(View.GONE);
        else {
            findViewById(ResourceIds.noticePanel).setVisibility(View.VISIBLE);
            LinearLayout noticeContent = (LinearLayout) findViewById(ResourceIds.noticeContent);
            noticeContent.removeAllViews();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // This is 1 / display density. For example, at density 2 the call returns 20 px and
            // this is 0.5, so the 8-unit margin below becomes 4 px.
            float density = 10.0F / TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10, dm);
            for (int i = 0; i < n; ++i) {
                TextView t = new TextView(this);
                if(((Option) model.surnames.get(i)).getCode()==null)
                {
                    t.setText(((Option) model.surnames.get(i)).getLabel());
                }
                else {
                    // turn the tagged part of the label into a link to the option's address
                    String str = ((Option) model.surnames.get(i)).getLabel();
                    // Example: "See <a>terms</a> now" gives idx 4 and starts the link text 3
                    // characters later at "terms". It ends at the last '>', giving "See &nbsp;<a
                    // href='code'>terms</a>&nbsp; now".
                    int idx = str.indexOf("<");
                    // A label with a code must contain a '<' that comes before a later '>'.
                    int ix = str.lastIndexOf(">");
                    String href = "&nbsp;<a href='" + ((Option) model.surnames.get(i)).getCode() + "'>" +
                            str.substring(idx + 3, ix + 1) + "&nbsp;";
                    // Text after the last '>' is appended only when '>' is not the final
                    // character.
                    String ttt = str.substring(0, idx) + href +
                            (ix == str.length() - 1 ? "" : str.substring(ix + 1));
                    t.setText(Html.fromHtml(ttt));
                    t.setMovementMethod(LinkMovementMethod.getInstance());
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                int pad = (int) (8 * density);
                lp.setMargins(pad, pad, pad, pad);
                t.setTextAppearance(this, Dimens.marginLarge);
                noticeContent.addView(t, lp);
            }
        }
    }
}
