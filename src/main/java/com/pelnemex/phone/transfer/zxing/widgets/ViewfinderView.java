/*
 * The capture screen gives it a CameraManager and calls drawViewfinder to redraw; each draw asks
 * the manager for the framing rect and draws nothing while the camera is closed. Setting a new
 * manager rearms the one-time listener call.
 */
package com.pelnemex.phone.transfer.zxing.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pelnemex.phone.transfer.zxing.camera.CameraManager;

/**
 * 盖在摄像头预览上：扫描框外变暗，框描一道白边。扫描框第一次可用时通知 InitFinishListener
 */
public final class ViewfinderView extends View {
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int frameWidth;
    private CameraManager cameraManager;
    private InitFinishListener initFinishListener;
    private boolean initFinished;

    public interface InitFinishListener {
        void onInitFinish();
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The border is about 1 dp wide and never under 1 px, e.g. density 2.75 gives 2 px.
        frameWidth = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        initFinished = false;
    }

    public void setInitFinishListener(InitFinishListener listener) {
        this.initFinishListener = listener;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until a manager is set and the camera is open.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Four dark rects cover the bands above, left of, right of and below the frame, leaving
        // the frame itself clear.
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // The white border lies inside the frame, frameWidth thick on each side.
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + frameWidth, paint);
        canvas.drawRect(frame.left, frame.bottom - frameWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + frameWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - frameWidth, frame.top, frame.right, frame.bottom, paint);

        // Fires on the first draw that has a framing rect, that is once the camera is open and
        // sized.
        if (!initFinished && initFinishListener != null) {
            initFinished = true;
            initFinishListener.onInitFinish();
        }
    }
}
