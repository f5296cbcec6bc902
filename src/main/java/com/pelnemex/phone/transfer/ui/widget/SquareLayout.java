/*
 * RelativeLayout that measures itself as a square whose side equals the width offered by its
 * parent, ignoring the height offered.
 */
package com.pelnemex.phone.transfer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout
  extends RelativeLayout
{
  public SquareLayout(Context context)
  {
    super(context);
  }
  
  public SquareLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public SquareLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // getDefaultSize returns the spec's size for bounded specs and the given 0 for unspecified
    // ones. An unspecified width therefore collapses the square to 0.
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    
    int childWidthSize = getMeasuredWidth();
    int childHeightSize = getMeasuredHeight();
    
    // Force the height to match the measured width so the layout stays square
    widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, 1073741824);
    // Both dimensions get the same width-based spec. Example: if the parent offers 300 wide and
    // 500 tall, the children and the final size are measured as 300 by 300.
    heightMeasureSpec = widthMeasureSpec;
    
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
