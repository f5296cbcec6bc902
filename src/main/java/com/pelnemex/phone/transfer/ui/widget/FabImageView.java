/*
 * Draws a round floating action button: a shadow image fills the view, then, when drawing is
 * enabled, a white disc and a progress ring starting at twelve o'clock, with the ImageView's own
 * image painted on top. Setters change the progress, colours and sizes and call invalidate() so
 * the next onDraw uses them. show(boolean) and hide(boolean) switch visibility and play a scale-up
 * or scale-down animation only when the state actually changes.
 */
package com.pelnemex.phone.transfer.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.util.DensityUtils;

public class FabImageView extends ImageView {
    private final String tag = "FabImageView";
    Drawable shadowDrawable;
    int shadowColor;
    /**
     * progress is measured out of maxProgress, so with the default of 100 it reads as a
     * percentage.
     */
    int maxProgress=100;
    int progress=0;
    /**
     * Field initializers run after the ImageView constructor returns, so getContext() is already
     * set when these dp values are turned into pixels.
     */
    int progressWidth=DensityUtils.dpToPx(getContext(),12);
    String progressColor="#5b80fb";
    String backgroundColor="#ffffff";

    Paint progressPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint backgroundPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint shadowPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    int shadowRadius=DensityUtils.dpToPx(getContext(),4.8f);
    int offsetX=DensityUtils.dpToPx(getContext(),0);
    int offsetY=DensityUtils.dpToPx(getContext(),0);
    private float arcOffset=195;
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * When false, onDraw draws only the shadow and the image, skipping the disc and the ring.
     */
    boolean drawEnabled=true;

    public FabImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public FabImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FabImageView(Context context) {
        super(context);
        init();
    }

    private void loadShowAnimation() {
        showAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.fab_scale_up);
    }

    private void loadHideAnimation() {
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_scale_down);
    }

    /**
     * Called from each constructor after the field initializers, so the paints exist and
     * progressWidth is already in pixels.
     */
    private void init() {
        shadowColor=Color.parseColor("#c0d6d6d6");
        shadowPaint.setColor(shadowColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(Color.parseColor(progressColor));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(progressWidth);
        backgroundPaint.setColor(Color.parseColor(backgroundColor));
        loadShowAnimation();
        loadHideAnimation();
        setLayerType( View.LAYER_TYPE_SOFTWARE , null );
        shadowDrawable=getContext().getResources().getDrawable(R.mipmap.shadow_bg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(tag,"onDraw");
        //draw shadow
        shadowDrawable.setBounds(0,0,getWidth(),getHeight());
        shadowDrawable.draw(canvas);
        // The oval is inset by the shadow plus half the stroke so the whole stroke stays inside
        // the shadow edge; for a 100px view, shadowRadius 10 and progressWidth 12, the oval spans
        // 16 to 84.
        RectF oval=new RectF(shadowRadius+progressWidth/2,shadowRadius+progressWidth/2,
                getWidth()-shadowRadius-progressWidth/2,getHeight()-shadowRadius-progressWidth/2);
        // The arc starts at -90 degrees (the top) and sweeps progress*360/maxProgress, so 25 of
        // 100 draws a 90-degree quarter ring; the disc radius uses the width only, so the view is
        // expected to be square.
        if(drawEnabled){
            Log.d(tag,"onDraw oval:"+oval.toString());


            //draw background
            canvas.drawCircle(getWidth()/2,getHeight()/2,getWidth()/2-shadowRadius,backgroundPaint);
            //draw progress
            canvas.drawArc(oval,-90f,progress*360.0f/maxProgress,false,progressPaint);

        }
        // The image is drawn last, so it sits above the ring and disc.
        super.onDraw(canvas);
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        invalidate();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        shadowPaint.setColor(shadowColor);
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        progressPaint.setColor(progressColor);
        invalidate();
    }

    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        progressPaint.setStrokeWidth(progressWidth);
        // The padding matches the ring width so the image is inset away from the stroke.
        setPadding(progressWidth,progressWidth,progressWidth,progressWidth);
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Values above maxProgress are clamped to it, so 150 of 100 shows a full ring.
        if(this.progress>maxProgress){
            this.progress = maxProgress;
        }
        invalidate();
    }

    void startShowAnimation() {
        // The opposite animation is cancelled first so a show and a hide do not run at once.
        hideAnimation.cancel();
        startAnimation(showAnimation);
    }
    void startHideAnimation() {
        showAnimation.cancel();
        startAnimation(hideAnimation);
    }

    public boolean isHidden() {
        // Only INVISIBLE counts as hidden; a GONE view reads as shown.
        return getVisibility() == View.INVISIBLE;
    }

    /**
     * True while the ring shows a transfer under way.
     */
    public boolean isLoading() {
        // Both ends count as not loading: 0 and 100 of 100 return false, 50 returns true.
        return progress > 0 && progress < maxProgress;
    }

    /**
     * Shows or hides the button at once, without animation.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            show(false);
        } else {
            hide(false);
        }
    }

    public void show(boolean animate) {
        // Visibility is checked before it is changed, so the animation plays only when the button
        // goes from hidden to shown.
        if (isHidden() && animate) {
            startShowAnimation();
        }
        super.setVisibility(View.VISIBLE);
    }

    public void hide(boolean animate) {
        if (!isHidden() && animate) {
            startHideAnimation();
        }
        super.setVisibility(View.INVISIBLE);
    }

}
