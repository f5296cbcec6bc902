/*
 * Handles frames from the streaming ImageReader on the capture thread: it takes each as a bitmap
 * through the owning ScreenReader, may drop it to cap the rate, then JPEG-encodes and broadcasts
 * it. After each sent frame it checks the display rotation and, on a change, has the owner rebuild
 * its reader and display.
 */
package com.pelnemex.airmore.screen;

import android.graphics.Bitmap;
import android.media.ImageReader;

import com.pelnemex.airmore.iJetty.server2.ScreenSocketServlet;
import com.pelnemex.common.logger.Logger;

import java.io.ByteArrayOutputStream;

class FrameListener implements android.media.ImageReader.OnImageAvailableListener {
    final ScreenReader owner;

    FrameListener(ScreenReader owner) {
        this.owner = owner;
    }

    @Override
    public void onImageAvailable(ImageReader iReader) {
        if (owner.stopped.get()) {
            return;
        }
        Bitmap bitmap = owner.acquireBitmap(iReader, owner.displayWidth, owner.displayHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            return;
        }
        // This applies only with limiting on and a base width above 320; frames less than 50 ms
        // after the last sent one are dropped, which caps output near 20 per second.
        if (owner.limitFrameRate && owner.baseWidth > 320 && !owner.isFrameDue()) {
            // 限帧模式下距上一帧不足 50ms 时跳过
            return;
        }
        owner.lastFrameTime = System.currentTimeMillis();
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            ScreenSocketServlet.broadcastBytes(baos.toByteArray());
            baos.close();

            // 如果屏幕发生了旋转，则需要重新创建 ImageReader 和 VirtualDisplay
            int rot = owner.windowManager.getDefaultDisplay().getRotation();
            if (owner.rotation != rot) {
                // The rebuild runs on this same thread and replaces the reader this listener is
                // attached to; the stored rotation is updated afterwards and clients are sent the
                // new value.
                owner.handleRotation(rot);
                owner.rotation = rot;
                ScreenSocketServlet.broadcastText("cmd-Rotation-Resp:" + rot);
                Logger.debug("rotation ：" + rot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
