/*
 * Shows the privacy-policy web page in a WebView with JavaScript enabled. Page and progress
 * callbacks go to PolicyWebViewClient and PolicyWebChromeClient, which receive this activity;
 * progressBar is package-private for them. The back button on the screen closes the activity. The
 * hardware back key first steps back through the page history.
 */
package cn.alrotor.draw.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.alrotor.draw.R;
import cn.alrotor.draw.utils.BaseActivity;

public class PolicyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private WebView webView;
    /**
     * Package-private rather than private, so the web clients created with this activity can reach
     * it.
     */
    ProgressBar progressBar;

    /**
     * Any exception while configuring or loading the WebView is only printed, which leaves the
     * page blank instead of crashing the screen.
     */
    private void loadPolicyPage() {
        try {
            // 开启JavaScript脚本支持
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new PolicyWebViewClient(this));
            webView.setWebChromeClient(new PolicyWebChromeClient(this));
            webView.loadUrl("http://www.sample-studio.example/draw/privacy/policy_cn.html");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindBackButton() {
        backButton.setOnClickListener(this);
    }

    private void initViews() {
        webView = findViewById(R.id.web_view);
        backButton = this.findViewById(R.id.button_back);
        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        // Views must be found before the back button is bound and the page loaded, because both
        // use the fields set here.
        initViews();
        bindBackButton();
        loadPolicyPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the WebView cache, including disk files, when the screen is destroyed.
        if (webView != null)
            webView.clearCache(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves to the previous page while there is history; only on the first page does it
        // fall through to the default behaviour of closing the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
