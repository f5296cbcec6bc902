package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.velraria.data.model.ImageFile;

class PageChangeListener2
  implements MyViewPager.OnPageChangeListener
{
  final TouchImageActivity activity;

  PageChangeListener2(TouchImageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  /**
   * Keeps the select button in step with the newly shown item, checking imageSelector first and
   * falling back to mediaSelector.
   */
  @Override
  public void onPageSelected(int position)
  {
    this.activity.currentPosition = position;
    if (TouchImageActivity.imageSelector != null)
    {
      // Assumes currentPosition is a valid index into itemList; an out-of-range position throws
      // here.
      if (TouchImageActivity.imageSelector.isSelected((ImageFile)TouchImageActivity.itemList.get(this.activity.currentPosition)))
      {
        // The selected state is only set when it differs, so an unchanged button is not touched.
        if (!this.activity.selectButton.isSelected())
          this.activity.selectButton.setSelected(true);
      }
      else if (this.activity.selectButton.isSelected())
        this.activity.selectButton.setSelected(false);
    }
    else if (TouchImageActivity.mediaSelector != null)
    {
      if (TouchImageActivity.mediaSelector.getSelectedList().contains(TouchImageActivity.itemList.get(this.activity.currentPosition)))
      {
        if (!this.activity.selectButton.isSelected())
          this.activity.selectButton.setSelected(true);
      }
      else if (this.activity.selectButton.isSelected())
        this.activity.selectButton.setSelected(false);
    }
    // The title is refreshed even when neither selector is set.
    this.activity.refreshTitle();
  }
}
