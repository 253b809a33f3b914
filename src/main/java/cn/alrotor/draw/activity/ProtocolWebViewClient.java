/*
 * Handles each link by loading it into the same WebView and returning true, which marks the
 * navigation as handled so no other app is asked to open it.
 */
package cn.alrotor.draw.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的链接继续在本 WebView 中打开
 */
class ProtocolWebViewClient extends WebViewClient {

    /**
     * ProtocolActivity 传入自己；打开链接用不到它
     */
    ProtocolWebViewClient(ProtocolActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
