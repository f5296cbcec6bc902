/*
 * Shows a help page in a web view. initWidget sets the title, attaches a custom WebViewClient and
 * WebChromeClient, then loads the configured help address. The WebViewClient shows the progress
 * bar on page start and hides it on finish. For each link it decides whether to hand the link to
 * another app through an ACTION_VIEW intent, reload it itself, or let the web view load it. Back
 * clicks go to the shared callback listener.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.widget.FixedWebView;
import com.pelnemex.transfer.function.util.AppConfig;

public class HelpDelegate extends ViewDelegate implements View.OnClickListener {
    public FixedWebView webView;
    TextView titleView;
    public ProgressBar progressBar;
    private final String logTag = "HelpDelegate";

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = findView(R.id.tv_title);
        titleView.setText(R.string.slider_menu_help);
        webView = findView(R.id.webview);
        progressBar = findView(R.id.progressbar);
        findView(R.id.iv_back).setOnClickListener(this);
        webView.setWebViewClient(new HelpWebViewClient());
        webView.setWebChromeClient(new HelpChromeClient());
        Log.d(logTag, "url:" + AppConfig.helpUrl);
        // Both clients are set before loadUrl, so the first page's start and finish already drive
        // the progress bar.
        webView.loadUrl(AppConfig.helpUrl);
    }

    public class HelpWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Matches by prefix only, so links with these schemes go to another app before any host or
         * hit-test check.
         */
        private boolean isExternalUrl(String url) {
            return url.startsWith("vnd.") || url.startsWith("rtsp://") || url.startsWith("itms://") || url.startsWith("youku://") || url.startsWith("xlscheme://") || url.startsWith("itpc://");
        }

        /**
         * Returning true tells the web view the link was handled here. flag stays true in every
         * branch except an http or https link on an unlisted host. For example, an rtsp link
         * starts an intent and returns true, while an https link to an unknown host returns false.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean flag = true;
            String host = Uri.parse(url).getHost();
            Log.i(logTag, "shouldOverrideUrlLoading url:-->:" + url + "host:" + host);
            if (isExternalUrl(url)) {
                Log.i(logTag, "shouldOverrideUrlLoading isExternalApplicationUrl");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (view.getHitTestResult() != null && view.getHitTestResult().getType() == WebView.HitTestResult.EMAIL_TYPE) {
                Log.i(logTag, "shouldOverrideUrlLoading EMAIL_TYPE");
                // Like the other intent launches, a missing handler is caught here.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                Log.i(logTag, "shouldOverrideUrlLoading 再次加载url:" + url);
                // One listed host is swapped for a fixed address, and the other matches are
                // reloaded explicitly. Each of these still returns true, because the load was
                // started here.
                if (host.equals("www.baidu.com")) {
                    webView.loadUrl("https://m.baidu.com/");
                } else if (host.equals("www.youku.com")) {
                    webView.loadUrl(url);
                } else if (url.contains("imgur") || url.startsWith("intent://")) {
                    webView.loadUrl(url);
                } else {
                    // false lets the web view load this link in place.
                    flag = false;
                    Log.i(logTag, "shouldOverrideUrlLoading进错了地方");
                }
            } else {
                // Any other scheme, one that is neither external, email, http nor https, is handed
                // to an app. A failure to start it is swallowed, and the method still returns
                // true, so the page does not load it.
                try {
                    Log.i(logTag, "shouldOverrideUrl 其他 url 自己处理");
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                }
            }
            return flag;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Also implements MediaPlayer callbacks: when playback is prepared it hides customView if one
     * is set, and on completion it calls onHideCustomView.
     */
    public class HelpChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
        private View customView;

        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                if (customView != null) {
                    customView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            onHideCustomView();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning false marks the error as unhandled. Under the MediaPlayer contract, the
            // completion listener then runs.
            return false;
        }

        @Override
        public void onCloseWindow(WebView window) {
            Log.d("onCloseWindow", "called");
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.i(logTag, "onConsoleMessage");
            // Logs the message, then keeps the base class's default return.
            return super.onConsoleMessage(consoleMessage);
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) listener.onCallback(view);
    }
}
