/*
 * Drives ProtocolActivity's package-private progressBar from the WebView's load progress, so the
 * activity must have set progressBar before loading starts.
 */
package cn.alrotor.draw.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 进度条显示加载进度，加载完成后隐藏
 */
class ProtocolWebChromeClient extends WebChromeClient {

    final ProtocolActivity activity;

    ProtocolWebChromeClient(ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Any value of 100 or more hides the bar, and each lower value shows it again, so a new
        // page load brings the bar back.
        if (newProgress >= 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
