/*
 * Shows the page at the URL from the launching intent inside a dialog that cannot be cancelled and
 * has a positive and a negative button. Choosing the positive button also sets the first-login
 * preference flag to false. Either button destroys the dialog's WebView and finishes the activity.
 * When the URL extra is null or empty, only a toast is shown and the activity stays open.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrovik.question.zhucejianzhushiyiji.R;
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityWebViewBinding;
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils;
import com.syrovik.question.zhucejianzhushiyiji.utils.ToastUtilsKt;
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity;

public class WebViewActivity extends BaseActivity<ActivityWebViewBinding> {

    public static final String KEY_WEB_VIEW_TITLE = "webViewTitle";
    public static final String KEY_WEB_VIEW_URL = "webViewUrl";

    @Override
    public ActivityWebViewBinding setLayoutViewBinding() {
        return ActivityWebViewBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initData() {
        String webViewUrl = getIntent().getStringExtra(KEY_WEB_VIEW_URL);
        if (!TextUtils.isEmpty(webViewUrl)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Inflates a second copy of the activity layout for the dialog, so the WebView loaded
            // here is a different instance from binding.webView.
            View inflate = getLayoutInflater().inflate(R.layout.activity_web_view, null);
            WebView webView = inflate.findViewById(R.id.webView);
            // Setting a plain WebViewClient makes links open inside this WebView instead of being
            // handed off to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(webViewUrl);
            builder.setView(inflate);
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button clears the first-login flag; the negative button
                    // finishes without touching it, so the stored value stays as it was.
                    PreferenceUtils.getInstance().setFirstLogin(false);
                    webView.destroy();
                    WebViewActivity.this.finish();
                }
            });
            builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    webView.destroy();
                    WebViewActivity.this.finish();
                }
            });
            // The dialog cannot be cancelled, so a back press or an outside tap does not dismiss
            // it; one of the two buttons must be chosen.
            builder.setCancelable(false);
            builder.show();
        } else {
            ToastUtilsKt.toast("数据错误");
        }
    }

    @Override
    public void onBack() {
        super.onBack();

        // Runs after the base class has handled the back action, then destroys the binding's
        // WebView before finishing.
        binding.webView.destroy();
        finish();
    }
}
