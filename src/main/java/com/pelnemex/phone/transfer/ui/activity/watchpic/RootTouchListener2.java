/*
 * Touch listener for the root view. It forwards an event to the activity's gesture detector only
 * when the current image is unlocked and does not overflow the view on both sides. It consumes
 * every event.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelnemex.mobiletransfer.imageviewtouch.ImageViewTouch;

class RootTouchListener2
  implements View.OnTouchListener
{
  final TouchImageActivity activity;

  RootTouchListener2(TouchImageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    ImageViewTouch imageView = this.activity.getCurrentImageView();
    if (imageView != null)
    {
      Log.d("TouchImageActivity", "rootListener ontouch  imageView.getScale():" + imageView.getScale());
      if (!this.activity.locked)
      {
        Matrix matrix = imageView.getImageViewMatrix();
        if (matrix != null)
        {
          RectF bitmapRect = imageView.getBitmapRect();
          if (bitmapRect != null)
          {
            // mapRect rewrites bitmapRect in place into view coordinates. With a view 1000 wide, a
            // rect from -50 to 1200 overflows both sides and is not forwarded, while one from 0 to
            // 1000 is forwarded.
            matrix.mapRect(bitmapRect);
            // pass the event on unless the image overflows the view on both sides
            if (!(bitmapRect.right > 0.1D + imageView.getWidth()) || !(bitmapRect.left < -0.1D))
            {
              try
              {
                // An ArrayIndexOutOfBoundsException from the detector is dropped, so the event is
                // still reported as consumed.
                this.activity.gestureDetector.onTouchEvent(event);
              }
              catch (ArrayIndexOutOfBoundsException e)
              {
              }
            }
          }
        }
      }
    }
    return true;
  }
}
