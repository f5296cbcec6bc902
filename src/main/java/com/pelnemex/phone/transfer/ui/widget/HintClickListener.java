/*
 * Click listener for the empty-page hint in StateLayout. A click opens LinkAirMoreActivity, using
 * the layout's context to build and start the intent.
 */
package com.pelnemex.phone.transfer.ui.widget;

import android.content.Intent;
import android.view.View;

import com.pelnemex.phone.transfer.ui.activity.LinkAirMoreActivity;

class HintClickListener
  implements View.OnClickListener
{
  final StateLayout layout;
  
  HintClickListener(StateLayout layout) {
    this.layout = layout;
  }
  
  public void onClick(View view)
  {
    // The context comes from the layout that owns the hint, so the activity starts from whatever
    // context that layout was created with.
    Intent intent = new Intent(layout.context, LinkAirMoreActivity.class);
    layout.context.startActivity(intent);
  }
}
