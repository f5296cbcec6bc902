/*
 * Keeps the state of a vertical pull-to-refresh gesture on a RelativeLayout: the touch points, the
 * pull ratio, the maximum pull height, damping, resistance, and the refresh and loading flags,
 * along with a header view and a content view. A Timer runs PullToRefreshTimerTask off the view's
 * thread, and a Handler brings work back to it. Refresh is reported through a
 * SwipeRefreshLayout.OnRefreshListener.
 */
package com.pelnemex.phone.transfer.ui.widget.percent;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ali.fixHelper;

import java.util.Timer;
import java.util.TimerTask;

public class PullToRefreshLayout extends RelativeLayout implements
        View.OnTouchListener {

    static {
        fixHelper.fixfunc(new int[]{2317, 2318, 2319, 2320, 2321, 2322, 2323, 2324, 2325, 2326, 2327});
    }

    /**
     * Only the AttributeSet constructors exist, so the view comes from inflation or from explicit
     * attributes; field initializers declared further down still run before init(context).
     */
    public PullToRefreshLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private native void init(Context context);

    private View headerView, contentView;
    private float lastY;
    private int state = 0;// 当前刷新状态

    private float downX;
    float downY;
    public float pullRatio = 0;// 下拉的比例
    private float maxHeight = 200;// 最大下拉高度
    public float damping = 8;// 阻尼

    private boolean isRefreshing = false;// 正在刷新
    private boolean scrollEnabled = true;// 能否滑动上拉／下拉
    private boolean isLoading = false;// 正在加载

    private float resistance = 2.0f;// 阻力

    /**
     * 初始化头部的View
     */
    private native void initViews();

    private Timer timer;
    private PullToRefreshTimerTask timerTask;

    /**
     * Bound to the constructing thread's Looper; constructing the view on a thread without a
     * Looper throws.
     */
    Handler handler = new Handler() {
        static {
            fixHelper.fixfunc(new int[]{5082, 1});
        }

        @Override
        public native void handleMessage(Message msg);
    };

    /**
     * 向上移动
     */
    private native void moveTo(int y);

    /**
     * 上拉结束
     */
    private native void onPullEnd();

    /**
     * 刷新开始
     */
    private native void onRefreshStart();

    /**
     * Reuses the support library's listener type, so a listener written for SwipeRefreshLayout
     * fits setOnRefreshListener.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    public native void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener);

    @Override
    protected native void dispatchDraw(Canvas canvas);

    @Override
    public native boolean dispatchTouchEvent(MotionEvent ev);

    /**
     * Starts false, unlike PullLayout, where canPull starts true.
     */
    boolean canPull = false;

    @Override
    protected native void onLayout(boolean changed, int l, int t, int r, int b);

    @Override
    public native boolean onTouch(View v, MotionEvent event);

    /**
     * run executes on the Timer's thread; the Handler it keeps is the route back to that Handler's
     * Looper thread.
     */
    class PullToRefreshTimerTask extends TimerTask {
        Handler handler;

        static {
            fixHelper.fixfunc(new int[]{2725, 1});
        }

        public PullToRefreshTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public native void run();
    }

    @Override
    public native void setOnClickListener(OnClickListener clickListener);

    OnClickListener clickListener;

}
