package com.pelnemex.phone.transfer.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnemex.phone.transfer.util.DensityUtils;

public class MarqueeTextView extends TextView {
    public static final String TAG = MarqueeTextView.class.getSimpleName();

    private float textWidth = 0;
    private float viewWidth = 0;
    private float scrollX = 0;
    private float textBaseline = 0;
    private float loopWidth = 0;
    private float loopEnd = 0;

    public boolean running = false;
    private Paint textPaint = null;
    private String text = "";

    /**
     * MarqueeTextView Constructor
     *
     * @param context
     */
    public MarqueeTextView(Context context) {
        super(context);
    }

    /**
     * MarqueeTextView Constructor
     *
     * @param context
     * @param attrs
     */
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * MarqueeTextView Constructor
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called before starting the scroll. Computes text and view measurements,
     * initializing needed values.
     *
     * @param windowManager a WindowManager from the current context (Activity.getWindowManager())
     */
    public void setupScroll(WindowManager windowManager) {
        // Uses the TextView's own paint and forces it white; this also changes how super draws the
        // text.
        textPaint = getPaint();
        textPaint.setColor(Color.WHITE);
        text = getText().toString();
        textWidth = textPaint.measureText(text);
        viewWidth = getWidth();
        // Before layout getWidth() is 0, so the display width is used instead when a WindowManager
        // is given.
        if (viewWidth == 0.0f && windowManager != null) {
            // Fall back to the display width when the view has not been measured yet.
            Display mDisplay = windowManager.getDefaultDisplay();
            viewWidth = mDisplay.getWidth();

        }
        // One cycle covers view width plus text width, e.g. a 300px view with 200px text gives
        // loopWidth 500 and loopEnd 700.
        loopWidth = viewWidth + textWidth;
        loopEnd = viewWidth + textWidth * 2;
        // Starting at loopWidth puts the text at x = 0.
        scrollX = loopWidth;
        // Approximates the baseline as text size below the top padding.
        textBaseline = getTextSize() + getPaddingTop();
    }

    /** {@inheritDoc} */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.scrollX = this.scrollX;
        ss.running = this.running;
        return ss;
    }

    /** {@inheritDoc} */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if(!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        }
        else {
            SavedState ss = (SavedState)state;
            super.onRestoreInstanceState(ss.getSuperState());
            this.scrollX = ss.scrollX;
            this.running = ss.running;
        }
    }

    /**
     * Starts the scroll animation.
     */
    public void startScroll() {
        running = true;
        invalidate();
    }

    /**
     * Stops the scroll animation.
     */
    public void stopScroll() {
        running = false;
        invalidate();
    }

    /**
     * Scrolls the text in the MarqueeTextView
     *
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        // Scroll only when the view is wide enough: at least 240dp before API 16, its max width from API 16 on
        boolean isNeedMarquee = (Build.VERSION.SDK_INT >= 16 || getWidth() >= DensityUtils.dpToPx(getContext(), 240)) &&
                (Build.VERSION.SDK_INT < 16 || getWidth() >= getMaxWidth());
        boolean disableMarquee = isNeedMarquee ? false : true;
        // setupScroll must have run first, or textPaint is null; the text check is the only guard,
        // because the text starts empty.
        if (!running || disableMarquee)
        {
            if(!TextUtils.isEmpty(text)) {
                canvas.drawText(text, 0, textBaseline, textPaint);
            }
            // A stopped or static marquee resets to the start position, which discards any
            // restored scrollX.
            scrollX = loopWidth;
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            // x = loopWidth - scrollX moves left by 1px per frame; it starts at 0 and ends at
            // -textWidth when scrollX reaches loopEnd.
            canvas.drawText(text, loopWidth - scrollX, textBaseline, textPaint);
        }
        // Here is the default speed of scroll (unit:pixel)
        scrollX += 1;

        Log.d(TAG, "x:" + (loopWidth - scrollX) + "step:" + scrollX + "temp_view_plus_text_length:" + loopWidth + "||240dp:" + DensityUtils.dpToPx(getContext(), 240) + "viewWidth:" + getWidth());

        // Wraps to textWidth, giving x = viewWidth; after the first pass each cycle re-enters
        // from the right edge.
        if (scrollX > loopEnd) {
            scrollX = textWidth;
        }
        // Keeps redrawing on every frame while running; this is what drives the animation.
        invalidate();
    }

    /**
     * Our saved state for the MarqueeTextView
     *
     */
    public static class SavedState extends View.BaseSavedState {
        public float scrollX = 0;
        public boolean running = false;

        /**
         * Constructor called from {@link MarqueeTextView#onSaveInstanceState()}
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            super(in);
            // The read order must match writeToParcel: the boolean array first, then the float.
            boolean[] b = new boolean[1];
            in.readBooleanArray(b);
            if (b != null && b.length > 0)
                this.running = b[0];
            this.scrollX = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBooleanArray(new boolean[]{this.running});
            out.writeFloat(this.scrollX);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
