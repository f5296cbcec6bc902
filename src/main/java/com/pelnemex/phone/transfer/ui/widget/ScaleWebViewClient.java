/*
 * WebViewClient that copies each new zoom scale reported by the WebView into the zoomScale field
 * of the FixedWebView it was built with.
 */
package com.pelnemex.phone.transfer.ui.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ScaleWebViewClient extends WebViewClient
{
  final FixedWebView fw;

  ScaleWebViewClient(FixedWebView webView) {
    fw = webView;
  }
  
  public void onScaleChanged(WebView view, float oldScale, float newScale)
  {
    super.onScaleChanged(view, oldScale, newScale);
    // This keeps the stored field equal to the latest scale, after the default handling has run.
    fw.zoomScale = newScale;
  }
}
