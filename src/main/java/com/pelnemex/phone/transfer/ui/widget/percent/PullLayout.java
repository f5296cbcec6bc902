/*
 * Holds the state of a vertical pull gesture on a RelativeLayout: the touch start points, the pull
 * ratio and offset, damping, resistance, the refresh and loading flags, and the header, footer,
 * loading and status views. Each constructor calls initView only after the superclass constructor
 * and the field initializers have run, so headerHeight and the Handler already exist by then. A
 * Timer drives PullLayoutTimerTask off the view's thread, with a Handler as the way back. Refresh
 * is reported through OnRefreshListener.
 */
package com.pelnemex.phone.transfer.ui.widget.percent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.pelnemex.phone.transfer.util.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PullLayout extends RelativeLayout implements View.OnTouchListener {
    private View topView;
    private View bottomView;
    private View contentView;
    private View progressView;
    private float downY;
    private int pullDownType = 1;
    public float pullRatio = 0;
    public float pullOffset = 0;
    private float downX;
    private float maxHeight = 200;
    public float damping = 8;

    private boolean isRefreshing = false;//正在刷新
    private boolean scrollEnabled = true;//能否滑动下拉/上滑
    private boolean isLoading = false;//正在加载

    private float resistance = 2.0f;//阻力

    private View headerView;
    private View footerView;
    private View loadingView;
    private TextView statusText;
    /**
     * Set after the RelativeLayout constructor returns, so getContext() is usable here; 43 dp is
     * converted to pixels once per instance.
     */
    private final int headerHeight 	= DensityUtils.dpToPx(getContext(), 43);
    private int refreshState = 2;// 当前刷新状态

    private Timer timer;
    private PullLayoutTimerTask timerTask;
    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;
    private boolean canPull = true;

    /**
     * Handler() without a Looper binds to the constructing thread's Looper and throws if that
     * thread has none, so this view must be built on a Looper thread such as the UI thread.
     */
    Handler handler = new Handler() {
        static {
            fixHelper.fixfunc(new int[]{11149, 1});
        }

        @Override
        public native void handleMessage(Message msg);
    };

    static {
        // Runs once at class load, before any constructor can reach the native methods.
        fixHelper.fixfunc(new int[]{6415, 6416, 6417, 6418, 6419, 6420, 6421, 6422, 6423, 6424, 6425, 6426, 6427});
    }

    public PullLayout(Context context) {
        super(context);
        initView(context);
    }

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private native void initView(Context context);

    private OnRefreshListener onRefreshListener;
    public interface OnRefreshListener {
        void onRefresh();
    }

    private native void startRefresh();

    private native void setHeaderPadding(int top);

    private native void finishRefresh();

    /**
     * run executes on the Timer's own background thread, not the view's thread; the Handler kept
     * here is the route back to the thread it is bound to.
     */
    class PullLayoutTimerTask extends TimerTask {
        Handler handler;

        static {
            fixHelper.fixfunc(new int[]{2936, 1});
        }

        public PullLayoutTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public native void run();
    }

    /**
     * 恢复下一次可拉动状态
     */
    private native void resetViews();

    /**
     * 刷新当前列表
     */
    public native void refresh();

    /**
     * 设置下拉／上滑
     * @param type
     */
    public native void setPullDownTypeInternal(int type);

    /**
     * Overriding dispatchTouchEvent lets the layout see each event before its children do, in
     * addition to receiving it through onTouch.
     */
    @Override
    public native boolean dispatchTouchEvent(MotionEvent ev);

    @Override
    protected native void onLayout(boolean changed, int l, int t, int r, int b);

    @Override
    public native boolean onTouch(View v, MotionEvent event);

    public native void setOnRefreshListener(OnRefreshListener onRefreshListener);

    public native void setPullDownType(int type);

    public native void setScroll(boolean b);
}
