package cn.alrotor.draw.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的链接继续在本 WebView 中打开
 */
class ProtocolWebViewClient extends WebViewClient {

    final ProtocolActivity activity;

    ProtocolWebViewClient(ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
