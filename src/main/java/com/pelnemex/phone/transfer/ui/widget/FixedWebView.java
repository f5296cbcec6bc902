/*
 * WebView preconfigured for full web pages: JavaScript, zoom, DOM and database storage, file and
 * content access, cookies and a script bridge are switched on in configureSettings, which runs
 * from both constructors. Its touch handling decides for each move whether the parent may steal
 * the gesture, based on whether the page is scrolled to its top or bottom edge and which way the
 * finger moves. The state field ties onPause and onResume together so repeated calls do nothing.
 */
package com.pelnemex.phone.transfer.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class FixedWebView extends WebView {
    protected GestureDetector gestureDetector;

    /**
     * Factor applied to getContentHeight() in isAtBottom; it is not assigned in this class.
     */
    float zoomScale;

    int threshold = 75;

    int unusedState = 1;
    /* state of the WebView
    * 1 - resumed
    * 2 - paused
    * */
    int state = 1;

    private Activity activity;

    View.OnTouchListener touchListener;

    PointF lastPoint = new PointF();
    PointF touchStartPoint = new PointF();

    /**
     * Passed straight to requestDisallowInterceptTouchEvent, so true keeps the gesture in this
     * view and false lets the parent take it.
     */
    private boolean allowIntercept = true;

    /**
     * Only this constructor keeps the Activity; the XML constructor leaves activity null.
     */
    public FixedWebView(Activity activity) {
        super(activity);
        this.activity = activity;
        configureSettings(activity);
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSettings(context);
    }

    @SuppressWarnings("deprecation")
    void configureSettings(Context context) {

        WebSettings webViewSettings = getSettings();

        if(webViewSettings != null) {

            webViewSettings.setSaveFormData(true);
            webViewSettings.setSavePassword(true);
            // Going through toString and valueOf gives back MEDIUM itself.
            webViewSettings.setDefaultZoom(WebSettings.ZoomDensity.valueOf(WebSettings.ZoomDensity.MEDIUM.toString()));

            requestFocus();
            webViewSettings.setSupportMultipleWindows(true);
            webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            CookieManager cookieManager = CookieManager.getInstance();

            cookieManager.setAcceptCookie(true);

            webViewSettings.setPluginState(WebSettings.PluginState.valueOf(WebSettings.PluginState.ON_DEMAND.toString()));

            setLongClickable(true);
            setScrollbarFadingEnabled(true);
            setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            setDrawingCacheEnabled(true);
            // This later call overrides the INSIDE_OVERLAY style set a few lines above.
            setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webViewSettings.setJavaScriptEnabled(true);
            webViewSettings.setSupportZoom(true);
            webViewSettings.setBuiltInZoomControls(true);
            webViewSettings.setUseWideViewPort(true);
            webViewSettings.setLoadsImagesAutomatically(true);
            webViewSettings.setLoadWithOverviewMode(true);
            webViewSettings.setAppCacheEnabled(true);
            webViewSettings.setDatabaseEnabled(true);
            webViewSettings.setDomStorageEnabled(true);
            // getDir creates the folder in the app's private storage if it is missing, so the path
            // is usable right away.
            webViewSettings.setDatabasePath(context.getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath());
            // 1024 * 1024 * 8 is 8,388,608 bytes, an 8 MiB cap.
            webViewSettings.setAppCacheMaxSize(1024 * 1024 * 8);
            String appCachePath = context.getApplicationContext().getDir("appcache", Context.MODE_PRIVATE).getPath();
            // LOAD_NO_CACHE makes loads go to the network rather than the HTTP cache.
            webViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webViewSettings.setAppCachePath(appCachePath);
            webViewSettings.setGeolocationEnabled(true);
            webViewSettings.setAllowFileAccess(true);
            setLongClickable(true);


            webViewSettings.setDefaultTextEncodingName("utf-8");
            webViewSettings.setAllowContentAccess(true);

            // Object exposed to page scripts as "androidAPI"
            addJavascriptInterface(new AndroidApiBridge(context), "androidAPI");
            setVerticalScrollBarEnabled(false);
            setHorizontalScrollBarEnabled(false);

            webViewSettings.setBuiltInZoomControls(true);
            webViewSettings.setDisplayZoomControls(false);
            // The client receives this view so it can act on it while pages load.
            setWebViewClient(new ScaleWebViewClient(this));

        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setGestureDetector(GestureDetector gestureDetector){
        this.gestureDetector = gestureDetector;
    }

    @Override
    public void onResume() {
        // The state check makes a second onResume a no-op; resumeTimers and pauseTimers act on
        // every WebView in the process, not just this one.
        if(state!=1){
            state = 1;
            super.onResume();
            resumeTimers();
        }
    }

    @Override
    public void onPause() {
        if(state!=2){
            state = 2;
            super.onPause();
            pauseTimers();
        }
    }

    public int getState() {
        return state;
    }

    public void setOnTouchListener2(OnTouchListener l) {
        this.touchListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                allowIntercept = true;
                touchStartPoint.x = event.getX();
                touchStartPoint.y = event.getY();
                // At the start of a touch the parent is barred from intercepting, so the web view
                // keeps the gesture until a move says otherwise.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The Y of the last pointer stands in for the finger position during multi-touch.
                float y = event.getY(event.getPointerCount() - 1);
                // At the bottom the parent may take the gesture unless the finger has moved down
                // from its start (start 300, now 500 gives -200), which scrolls the page back up.
                if(isAtBottom()){
                    allowIntercept = false;
                }
                if(isAtBottom() && touchStartPoint.y - y < 0){
                    allowIntercept = true;
                }
                // At the top the parent may take the gesture unless the finger has moved up (start
                // 500, now 300 gives 200); these checks run after the bottom ones, so when the
                // page is at both edges they win.
                if(isAtTop()){
                    allowIntercept = false;
                }
                if(isAtTop() && touchStartPoint.y -y>0){
                    allowIntercept = true;
                }
                getParent().requestDisallowInterceptTouchEvent(allowIntercept);
                break;
            case MotionEvent.ACTION_UP:
                // Cleared on lift so the next gesture starts over from ACTION_DOWN.
                allowIntercept = false;
                float y2 = event.getY(event.getPointerCount() - 1);
                if(touchStartPoint.y - y2 < -10){
                }else if(touchStartPoint.y - y2 > 10 && getScrollY() > 0){
                }
                break;
        }


        return super.onTouchEvent(event);
    }

    private boolean isAtBottom() {
        float f=getContentHeight();
        // Content height times zoomScale is compared with the viewport's lower edge; within 1px
        // counts as the bottom.
        return getContentHeight() * zoomScale - (getHeight() + getScrollY()) < 1;
    }

    private boolean isAtTop() {
        return getScrollY() == 0;
    }

    /**
     * Holds only the context it is given; the class declares no methods for page scripts to call.
     */
    public class AndroidApiBridge{
        Context context;
        AndroidApiBridge(Context context){
            this.context = context;
        }

    }
}
