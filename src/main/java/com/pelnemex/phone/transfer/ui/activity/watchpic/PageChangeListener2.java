/*
 * Page-change listener that acts on each page selection. It records the new position in the
 * activity, mirrors whether the shown picture is selected onto the select button, and refreshes
 * the title. Its scroll callbacks do nothing.
 */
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
   * Keeps the select button in step with the newly shown item, checking primarySelection first and
   * falling back to secondarySelection.
   */
  @Override
  public void onPageSelected(int position)
  {
    // Stored first because both selection checks below read pictureList at currentPosition.
    this.activity.currentPosition = position;
    // Only one source is consulted: primarySelection when it is set, otherwise secondarySelection.
    // The secondary check uses the list's contains, so it depends on equals.
    if (TouchImageActivity.primarySelection != null)
    {
      // Assumes currentPosition is a valid index into pictureList; an out-of-range position throws
      // here.
      if (TouchImageActivity.primarySelection.isItemChecked((ImageFile)TouchImageActivity.pictureList.get(this.activity.currentPosition)))
      {
        // setSelected is called only when the state differs, so a page that is already in step
        // leaves the button untouched.
        if (!this.activity.selectButton.isSelected())
          this.activity.selectButton.setSelected(true);
      }
      else if (this.activity.selectButton.isSelected())
        this.activity.selectButton.setSelected(false);
    }
    else if (TouchImageActivity.secondarySelection != null)
    {
      if (TouchImageActivity.secondarySelection.getSelectedItems().contains(TouchImageActivity.pictureList.get(this.activity.currentPosition)))
      {
        if (!this.activity.selectButton.isSelected())
          this.activity.selectButton.setSelected(true);
      }
      else if (this.activity.selectButton.isSelected())
        this.activity.selectButton.setSelected(false);
    }
    // Runs in every case, including when neither selection exists and the button is left as it
    // was.
    this.activity.refreshTitle();
  }
}
