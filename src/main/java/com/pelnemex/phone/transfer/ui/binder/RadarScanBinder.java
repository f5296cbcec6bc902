/*
 * Shows found devices in six radar slot layouts, or in a plain list when there are more than six.
 * viewBindModel keeps each slot whose tagged device is still present and hides the rest. It then
 * passes the leftover devices and the labels of occupied slots to RefreshOtherDeviceTask, which
 * places the devices through showDeviceAtSlot. View changes are posted to a main-looper handler
 * after short delays, and the tag set last marks a slot as occupied on the next bind.
 * portraitCache lets a kept slot redraw only when its portrait changes.
 */
package com.pelnemex.phone.transfer.ui.binder;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.mvpframe.databind.DataBinder;
import com.pelnemex.phone.transfer.ui.delegate.RadarScanDelegate;
import com.pelnemex.phone.transfer.ui.transferinfo.RadarViewModel;
import com.pelnemex.transfer.function.util.StorageUtil;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.util.NumberUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadarScanBinder
        implements DataBinder<RadarScanDelegate, RadarViewModel> {
    private final String logTag = "RadarScanBinder";
    /**
     * Holds the last portrait string shown for each device uniqueId, and viewBindModel compares
     * against it. showDeviceAtSlot writes it, possibly from the executor thread, and viewBindModel
     * reads it.
     */
    private Map<String, String> portraitCache = new HashMap();
    /**
     * Tied to the main looper, so tasks posted from the executor thread still touch views on the
     * UI thread.
     */
    Handler handler = new RadarHandler(this, Looper.getMainLooper());

    /**
     * Re-renders on each model update by matching the devices in model.functions against the tag
     * each of the six slots holds. For example, with four devices of which two sit in slots 1 and
     * 3, occupiedSlots becomes 1 and 3, and the other two go to free slots drawn from 2, 4, 5 and
     * 6.
     */
    @Override
    public void viewBindModel(RadarScanDelegate delegate, RadarViewModel model) {
        // Copied so that removing kept devices below leaves model.functions unchanged. Its keys
        // are matched against each tag's uniqueId.
        Map deviceMap = new HashMap(model.functions);
        Logger.debug("RadarScanBinderviewBindModel list:" + deviceMap.values().size());
        List deviceList = new ArrayList();
        for (ConnectInfo connectInfo : (Collection<ConnectInfo>) deviceMap.values()) {
            deviceList.add(connectInfo);
        }
        // more than six devices are shown in the list instead of the radar slots
        if (deviceList.size() > 6) {
            // Layouts are swapped only while the radar is showing, so repeated binds in list mode
            // don't toggle them again.
            if (delegate.scanLayout.getVisibility() == View.VISIBLE) {
                delegate.matchUserLayout.setVisibility(View.VISIBLE);
                delegate.scanLayout.setVisibility(View.GONE);
            }
            // The adapter's items are replaced wholesale with the current devices.
            delegate.userAdapter.getItems().clear();
            delegate.userAdapter.addItems((List<ConnectInfo>) deviceList);
            delegate.userAdapter.notifyDataSetChanged();
            return;
        }
        // Dropping back to six or fewer devices switches from the list to the radar.
        if (delegate.scanLayout.getVisibility() == View.GONE) {
            delegate.matchUserLayout.setVisibility(View.GONE);
            delegate.scanLayout.setVisibility(View.VISIBLE);
        }
        // Collects the labels "1" to "6" of slots that keep their device, in slot order.
        // RefreshOtherDeviceTask removes these labels from its free slots.
        ArrayList occupiedSlots = new ArrayList();
        // A slot keeps its device only if it is visible (0 is View.VISIBLE), is tagged with a
        // ConnectInfo, and that device's uniqueId is still in the map. SetTextAttributeTask sets
        // the tag and visibility together, so a slot whose posted tasks have not run yet counts as
        // empty.
        if ((delegate.userLayout1.getVisibility() == 0)
                && (delegate.userLayout1.getTag() != null)
                && ((delegate.userLayout1.getTag() instanceof ConnectInfo))
                && (deviceMap.containsKey(((ConnectInfo) delegate.userLayout1.getTag()).uniqueId))) {
            occupiedSlots.add("1");
            ConnectInfo tag = (ConnectInfo) delegate.userLayout1.getTag();
            Logger.debug("RadarScanBinder", "viewBindModel1 before:" + (String) this.portraitCache.get(tag.uniqueId) + "now:" + ((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait);
            // Reads the cached portrait for the tagged device, which showDeviceAtSlot stored when
            // it placed the device. Name and portrait are reapplied only if the portrait string
            // differs, and the cache is then updated to match.
            if (!((String) this.portraitCache.get(tag.uniqueId)).equals(((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait)) {
                applyDeviceAttributes(delegate.userLayout1, (ConnectInfo) deviceMap.get(tag.uniqueId));
                this.portraitCache.put(tag.uniqueId, ((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait);
            }
            // Removed so that RefreshOtherDeviceTask does not place the device again in another
            // slot.
            deviceMap.remove(((ConnectInfo) delegate.userLayout1.getTag()).uniqueId);
        } else {
            // A slot that no longer matches is hidden at once, and its icon and text are reset by
            // a task posted 50 ms later.
            delegate.userLayout1.clearAnimation();
            resetDeviceAttributes(delegate.userLayout1);
            delegate.userLayout1.setVisibility(View.GONE);
        }
        // Slots 2 to 6 follow the same rule as slot 1, and each adds its own label to
        // occupiedSlots.
        if ((delegate.userLayout2.getVisibility() == 0)
                && (delegate.userLayout2.getTag() != null)
                && ((delegate.userLayout2.getTag() instanceof ConnectInfo))
                && (deviceMap.containsKey(((ConnectInfo) delegate.userLayout2.getTag()).uniqueId))) {
            occupiedSlots.add("2");
            ConnectInfo tag = (ConnectInfo) delegate.userLayout2.getTag();
            Logger.debug("RadarScanBinder", "viewBindModel2 before:" + (String) this.portraitCache.get(tag.uniqueId) + "now:" + ((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait);
            if (!((String) this.portraitCache.get(tag.uniqueId)).equals(((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait)) {
                applyDeviceAttributes(delegate.userLayout2, (ConnectInfo) deviceMap.get(tag.uniqueId));
                this.portraitCache.put(tag.uniqueId, ((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait);
            }
            deviceMap.remove(((ConnectInfo) delegate.userLayout2.getTag()).uniqueId);
        } else {
            delegate.userLayout2.clearAnimation();
            resetDeviceAttributes(delegate.userLayout2);
            delegate.userLayout2.setVisibility(View.GONE);
        }
        if ((delegate.userLayout3.getVisibility() == 0)
                && (delegate.userLayout3.getTag() != null)
                && ((delegate.userLayout3.getTag() instanceof ConnectInfo))
                && (deviceMap.containsKey(((ConnectInfo) delegate.userLayout3.getTag()).uniqueId))) {
            occupiedSlots.add("3");
            ConnectInfo tag = (ConnectInfo) delegate.userLayout3.getTag();
            Logger.debug("RadarScanBinder", "viewBindModel3 before:" + (String) this.portraitCache.get(tag.uniqueId) + "now:" + ((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait);
            if (!((String) this.portraitCache.get(tag.uniqueId)).equals(((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait)) {
                applyDeviceAttributes(delegate.userLayout3, (ConnectInfo) deviceMap.get(tag.uniqueId));
                this.portraitCache.put(tag.uniqueId, ((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait);
            }
            deviceMap.remove(((ConnectInfo) delegate.userLayout3.getTag()).uniqueId);
        } else {
            delegate.userLayout3.clearAnimation();
            resetDeviceAttributes(delegate.userLayout3);
            delegate.userLayout3.setVisibility(View.GONE);
        }
        if ((delegate.userLayout4.getVisibility() == 0)
                && (delegate.userLayout4.getTag() != null)
                && ((delegate.userLayout4.getTag() instanceof ConnectInfo))
                && (deviceMap.containsKey(((ConnectInfo) delegate.userLayout4.getTag()).uniqueId))) {
            occupiedSlots.add("4");
            ConnectInfo tag = (ConnectInfo) delegate.userLayout4.getTag();
            Logger.debug("RadarScanBinder", "viewBindModel4 before:" + (String) this.portraitCache.get(tag.uniqueId) + "now:" + ((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait);
            if (!((String) this.portraitCache.get(tag.uniqueId)).equals(((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait)) {
                applyDeviceAttributes(delegate.userLayout4, (ConnectInfo) deviceMap.get(tag.uniqueId));
                this.portraitCache.put(tag.uniqueId, ((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait);
            }
            deviceMap.remove(((ConnectInfo) delegate.userLayout4.getTag()).uniqueId);
        } else {
            delegate.userLayout4.clearAnimation();
            resetDeviceAttributes(delegate.userLayout4);
            delegate.userLayout4.setVisibility(View.GONE);
        }
        if ((delegate.userLayout5.getVisibility() == 0)
                && (delegate.userLayout5.getTag() != null)
                && ((delegate.userLayout5.getTag() instanceof ConnectInfo))
                && (deviceMap.containsKey(((ConnectInfo) delegate.userLayout5.getTag()).uniqueId))) {
            occupiedSlots.add("5");
            ConnectInfo tag = (ConnectInfo) delegate.userLayout5.getTag();
            Logger.debug("RadarScanBinder", "viewBindModel5 before:" + (String) this.portraitCache.get(tag.uniqueId) + "now:" + ((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait);
            if (!((String) this.portraitCache.get(tag.uniqueId)).equals(((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait)) {
                applyDeviceAttributes(delegate.userLayout5, (ConnectInfo) deviceMap.get(tag.uniqueId));
                this.portraitCache.put(tag.uniqueId, ((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait);
            }
            deviceMap.remove(((ConnectInfo) delegate.userLayout5.getTag()).uniqueId);
        } else {
            delegate.userLayout5.clearAnimation();
            resetDeviceAttributes(delegate.userLayout5);
            delegate.userLayout5.setVisibility(View.GONE);
        }
        if ((delegate.userLayout6.getVisibility() == 0)
                && (delegate.userLayout6.getTag() != null)
                && ((delegate.userLayout6.getTag() instanceof ConnectInfo))
                && (deviceMap.containsKey(((ConnectInfo) delegate.userLayout6.getTag()).uniqueId))) {
            occupiedSlots.add("6");
            ConnectInfo tag = (ConnectInfo) delegate.userLayout6.getTag();
            Logger.debug("RadarScanBinder", "viewBindModel6 before:" + (String) this.portraitCache.get(tag.uniqueId) + "now:" + ((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait);
            if (!((String) this.portraitCache.get(tag.uniqueId)).equals(((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait)) {
                applyDeviceAttributes(delegate.userLayout6, (ConnectInfo) deviceMap.get(tag.uniqueId));
                this.portraitCache.put(tag.uniqueId, ((ConnectInfo) deviceMap.get(tag.uniqueId)).portrait);
            }
            deviceMap.remove(((ConnectInfo) delegate.userLayout6.getTag()).uniqueId);
        } else {
            delegate.userLayout6.clearAnimation();
            resetDeviceAttributes(delegate.userLayout6);
            delegate.userLayout6.setVisibility(View.GONE);
        }
        // devices left over are not yet shown in any slot
        deviceList.clear();
        for (ConnectInfo connectInfo : (Collection<ConnectInfo>) deviceMap.values()) {
            deviceList.add(connectInfo);
        }
        Logger.debug("RadarScanBinder", "viewBindModel 剩下来的list:" + deviceList.size());
        // Slot choice runs on the named executor pool. It calls showDeviceAtSlot from that thread,
        // and the view updates come back through handler.
        ExecutorManager.getPool("refreshOtherDevice").execute(new RefreshOtherDeviceTask(this, occupiedSlots, deviceList, delegate));
    }

    /**
     * Schedules a slot's redraw on handler, with the portrait task at 50 ms and the name task at
     * 80 ms. The icon is therefore set before the layout is shown, tagged and animated.
     */
    private void applyDeviceAttributes(RelativeLayout layout, ConnectInfo connectInfo) {
        Logger.debug("RadarScanBinder", "setTextAttribute connectInfo:" + connectInfo.toString());
        // The portrait is loaded as a file only if it is not numeric, lies under
        // StorageUtil.portraitDirPath and exists; anything else gets the default linked icon.
        if ((!NumberUtil.isNumeric(connectInfo.portrait)) && (connectInfo.portrait.startsWith(StorageUtil.portraitDirPath)) && (new File(connectInfo.portrait).exists())) {
            Log.d("RadarScanBinder", "viewBindModel setTextAttribute mPortrait:" + connectInfo.portrait);
            // The bitmap is decoded here on the calling thread, with the two 300 arguments, before
            // the task is posted. A null result falls back to the default icon in SetPortraitTask.
            this.handler.postDelayed(new SetPortraitTask(this, layout, BitmapUtils.decodeRotatedFile(connectInfo.portrait, 300, 300)), 50L);
        } else {
            this.handler.postDelayed(new SetDefaultPortraitTask(this, layout), 50L);
        }
        Log.d("RadarScanBinder", "setTextAttribute end!");
        this.handler.postDelayed(new SetTextAttributeTask(this, layout, connectInfo), 80L);
    }

    /**
     * Only the icon and text are cleared; callers hide the layout themselves.
     */
    private void resetDeviceAttributes(RelativeLayout relativeLayout) {
        this.handler.postDelayed(new ClearTextAttributeTask(this, relativeLayout), 50L);
    }

    /**
     * Grows the slot from 40% to full size about its centre with an overshoot, while fading it
     * from 0.4 to full opacity. Both run for 500 ms and hold their end state. The set is built
     * with false so each animation keeps its own interpolator.
     */
    final AnimationSet createEnterAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.4F, 1.0F, 0.4F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(500L);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4F, 1.0F);
        alphaAnimation.setDuration(500L);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * Stores a copy of the device's portrait in portraitCache before drawing, so the next
     * viewBindModel compares against what was placed. Slots 1 to 6 map to userLayout1 to
     * userLayout6; any other slot number draws nothing but still leaves the cache entry.
     */
    final void showDeviceAtSlot(RadarScanDelegate delegate, int slot, ConnectInfo connectInfo)
    {
        this.portraitCache.put(connectInfo.uniqueId, new String(connectInfo.portrait));
        switch (slot) {
            case 1:
                applyDeviceAttributes(delegate.userLayout1, connectInfo);
                return;
            case 2:
                applyDeviceAttributes(delegate.userLayout2, connectInfo);
                return;
            case 3:
                applyDeviceAttributes(delegate.userLayout3, connectInfo);
                return;
            case 4:
                applyDeviceAttributes(delegate.userLayout4, connectInfo);
                return;
            case 5:
                applyDeviceAttributes(delegate.userLayout5, connectInfo);
                return;
            case 6:
                applyDeviceAttributes(delegate.userLayout6, connectInfo);
                return;
            default:
                break;
        }
    }
}
