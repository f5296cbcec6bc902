/*
 * Backs a sticky-header photo grid in which images are grouped by the formatted date of their
 * modification time. Each added ImageFile goes into the base list and into a per-header group, and
 * a new header also gets an empty checked list and a place in the ordered header list. The item's
 * extra field keeps its header name so that later lookups can find its group. CheckClickListener
 * edits the checked lists on a tap, and bindItem and getHeaderView read them back to draw
 * selection state. Checkboxes are hidden while EventDispatcher reports a paused state.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.GridItemDelegate;
import com.pelnemex.phone.transfer.ui.file.callback.SimpleCallback;
import com.pelnemex.phone.transfer.util.DateFormatUtils;
import com.velraria.data.model.ImageFile;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class PhotoAdapter extends BaseListAdapter implements StickyGridHeadersSimpleAdapter {

    private int gridItemSize;

    private DisplayImageOptions imageOptions;

    String tag = "PhotoAdapter";
    /**
     * Header name to all items of that group. It always has the same keys as checkedItemsByHeader,
     * since both maps gain keys together and are cleared together.
     */
    private Map<String, List<ImageFile>> itemsByHeader = new HashMap<>();

    /**
     * Header name to the checked subset of that group. It is package-visible so CheckClickListener
     * can edit it directly.
     */
    Map<String, List<ImageFile>> checkedItemsByHeader = new HashMap<String, List<ImageFile>>();
    public static interface ItemCheckListener {
        void onItemChecked(boolean checked, int position);
    }

    /**
     * Header names in group order. addItems appends new names, addItem puts them first, and
     * removeCheckedItems drops a name once its group is empty.
     */
    private List<String> headers = new ArrayList<>();

    private AbsListView.OnScrollListener scrollListener = new GridScrollListener(this);

    private Context context;

    SimpleCallback selectionListener;

    @Override
    public void addModel(Object data) {
        // Casts to ImageFile, so any other type throws ClassCastException; grouping happens in
        // addItem.
        addItem((ImageFile) data);
    }

    @Override
    protected void bindItem(int position, ViewDelegate viewHolder) {
        // The cast matches getItemDelegateClass, which makes GridItemDelegate the holder type.
        bindItem(position, (GridItemDelegate) viewHolder);
    }

    public PhotoAdapter(final Context context) {
        super();

        this.context = context;
        gridItemSize = this.context.getResources().getDimensionPixelSize(R.dimen.gridItemSize);

        // Thumbnails come from memory or disk cache. They show a transparent placeholder while
        // loading and a default icon for an empty path or a failed load, and they decode as
        // RGB_565, which uses 2 bytes per pixel instead of 4.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.transparent)
                .showImageForEmptyUri(R.mipmap.ic_photo_default).showImageOnFail(R.mipmap.ic_photo_default).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public void setSelectionListener(SimpleCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Does nothing when no selection listener is set.
     */
    public void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onDone();
        }
    }

    @Override
    public void addItems(List items) {
        Log.d(tag, "addData list");

        // The base list fixes grid positions in insertion order; the loop below only indexes the
        // same objects by header.
        super.addItems(items);

        for (ImageFile item : (List<ImageFile>) items) {
            // modifiedDate is multiplied by 1000L, which keeps the product in long arithmetic, to
            // get milliseconds for the date formatter.
            String headName = DateFormatUtils.formatDate(context, item.modifiedDate * 1000L);
            item.extra = headName;

            List<ImageFile> subList = itemsByHeader.get(headName);

            if (subList == null) {
                Log.d(tag, "headName:" + headName);
                subList = new ArrayList<>();
                itemsByHeader.put(headName, subList);

                // Each new header gets its checked list at the same time, so later lookups in the
                // checked map never return null for a known header.
                checkedItemsByHeader.put(headName, new ArrayList<ImageFile>());

                headers.add(headName);
            }

            subList.add(item);
        }
    }

    public void removeCheckedItems() {
        // This local set shadows the headers field, so the field is reached through this.headers
        // below.
        Set<String> headers = checkedItemsByHeader.keySet();
        for (String header : headers) {
            List<ImageFile> checkList = checkedItemsByHeader.get(header);

            // Checked items leave both their group and the base list before the checked list is
            // emptied; the header key stays in both maps even when its group ends up empty.
            itemsByHeader.get(header).removeAll(checkList);
            getItems().removeAll(checkList);
            checkList.clear();
            if (itemsByHeader.get(header).size() == 0) {
                this.headers.remove(header);
            }
        }
    }

    public void addItem(ImageFile item) {

        Log.d(tag, "addData model");

        super.addModel(item);

        String headName = DateFormatUtils.formatDate(context, item.modifiedDate * 1000L);
        item.extra = headName;

        List<ImageFile> subList = itemsByHeader.get(headName);

        if (subList == null) {
            subList = new ArrayList<>();
            itemsByHeader.put(headName, subList);

            checkedItemsByHeader.put(headName, new ArrayList<ImageFile>());

            // Unlike in addItems, a header first seen here goes to the front of the header list.
            headers.add(0, headName);
        }

        subList.add(item);
    }

    public boolean hasCheckedItems() {
        boolean hasItemChecked = false;
        for (List<ImageFile> items : checkedItemsByHeader.values()) {
            if (items.size() > 0) {
                hasItemChecked = true;

                break;
            }
        }

        return hasItemChecked;
    }

    public boolean isItemChecked(ImageFile item) {
        // Items not in the base list report false; otherwise extra holds the header name used as
        // the key.
        if (getItems().contains(item)) {
            String header = (String) item.extra;

            return checkedItemsByHeader.get(header).contains(item);
        } else {
            return false;
        }
    }

    public int getCheckedCount() {
        int sum = 0;
        for (List<ImageFile> items : checkedItemsByHeader.values()) {
            sum += items.size();
        }

        return sum;
    }

    public Map<String, List<ImageFile>> getCheckedItemsByHeader() {
        // Returns the live map rather than a copy, so changes made by a caller alter the adapter's
        // selection.
        return checkedItemsByHeader;
    }

    public List<ImageFile> getSelectedItems() {
        // Builds a new flat list; groups come in HashMap iteration order, so the result is not
        // sorted by date.
        Collection<List<ImageFile>> checkList = checkedItemsByHeader.values();
        List<ImageFile> result = new ArrayList<>();
        for (List<ImageFile> list : checkList) {
            result.addAll(list);
        }
        return result;
    }

    public boolean isHeaderFullyChecked(String header) {
        // Compares sizes only, so a group emptied by removeCheckedItems (0 items, 0 checked)
        // counts as fully checked. An unknown header returns false before the checked map is read.
        return itemsByHeader.containsKey(header) && itemsByHeader.get(header).size() == checkedItemsByHeader.get(header).size();
    }

    /**
     * Replaces the header's checked list with either the whole group or nothing. An unknown header
     * is ignored, and no view refresh happens here.
     */
    public synchronized void setHeaderChecked(String header, boolean checked) {
        List<ImageFile> subList = itemsByHeader.get(header);
        if (subList != null) {
            List<ImageFile> checkList = checkedItemsByHeader.get(header);
            checkList.clear();
            if (checked) {
                checkList.addAll(subList);
            }
        }
    }

    public void clearSelection() {
        Collection<List<ImageFile>> checkList = checkedItemsByHeader.values();

        for (List<ImageFile> list : checkList) {
            list.clear();
        }
    }

    /**
     * The grouping maps and header list are cleared together with the base list so no group
     * outlives its items.
     */
    public void clearAll() {
        itemsByHeader.clear();
        checkedItemsByHeader.clear();
        headers.clear();
        getItems().clear();
    }

    @Override
    protected java.lang.Class<GridItemDelegate> getItemDelegateClass() {
        return GridItemDelegate.class;
    }

    protected void bindItem(int position, GridItemDelegate delegate) {
        // The icon's tag holds the last path loaded into this recycled view, so the image is
        // requested again only when the path changes.
        String lastPath = (String) delegate.iconView.getTag();

        final ImageFile item = (ImageFile) getItem(position);

        String header = (String) item.extra;

        if (!item.path.equals(lastPath) && !TextUtils.isEmpty(item.path)) {
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(item.path), delegate.iconView, imageOptions);
            delegate.iconView.setTag(item.path);
        }

        Log.d(tag, "WebStatusManager.getInstance().isPhoneConnected():" + EventDispatcher.getInstance().isPaused());

        // While paused, the checkbox is hidden and no click listener is attached on this bind.
        if (EventDispatcher.getInstance().isPaused()) {
            delegate.checkboxView.setVisibility(View.INVISIBLE);

        } else {
            delegate.checkboxView.setVisibility(View.VISIBLE);

            delegate.checkboxView.setSelected(checkedItemsByHeader.get(header).contains(item));
            // A new listener is made on each bind so it captures this row's header, item and
            // position.
            delegate.checkboxView.setOnClickListener(new CheckClickListener(this, header, item, position));

        }
    }

    final AnimationSet createSelectAnimation() {
        // Passing false lets the scale and the fade each keep their own interpolator.
        AnimationSet result = new AnimationSet(false);

        // Scales from 40% to full size around a point two thirds across and one third down the
        // view, overshooting before it settles. Both parts run 500 ms and leave no transform
        // afterwards.
        ScaleAnimation sa = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f, Animation.RELATIVE_TO_SELF, .66f,
                Animation.RELATIVE_TO_SELF, .33f);
        sa.setDuration(500);
        sa.setFillAfter(false);
        sa.setInterpolator(new OvershootInterpolator());

        AlphaAnimation aa = new AlphaAnimation(.4f, 1.0f);
        aa.setDuration(500);
        aa.setFillAfter(false);
        aa.setInterpolator(new LinearInterpolator());

        result.addAnimation(sa);
        result.addAnimation(aa);

        return result;
    }

    public void setItemCheckListener(ItemCheckListener listener) {
        this.itemCheckListener = listener;
    }

    /**
     * Called by CheckClickListener after each toggle with the new state and the item position.
     */
    ItemCheckListener itemCheckListener;


    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;

        // Header views are recycled with their holder in the view tag, so findViewById runs only
        // on first inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_header, parent, false);

            holder = new HeaderViewHolder();

            holder.headerView = ((TextView) convertView.findViewById(R.id.group_header));
            holder.checkBox = ((TextView) convertView.findViewById(R.id.group_checkbox));

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // The position is an item position; the text comes from that item's extra field, not from
        // the headers list.
        String headerText = getHeaderName(position);
        holder.headerView.setText(headerText);

        if (EventDispatcher.getInstance().isPaused()) {
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);

            holder.checkBox.setSelected(isHeaderFullyChecked(headerText));
            // The button reads cancel when the whole group is checked and select-all otherwise.
            holder.checkBox.setText(holder.checkBox.isSelected() ? R.string.cancel : R.string.allSelect);
        }

        return convertView;
    }

    private String getHeaderName(int position) {
        ImageFile item = (ImageFile) getItems().get(position);

        return (String) item.extra;
    }

    /**
     * Indexes the headers list by header order, unlike getHeaderName, which takes an item
     * position.
     */
    public String getHeaderAt(int position) {
        return headers.get(position);
    }

    /**
     * modifiedDate is in seconds. Adding the zone's raw offset in seconds and dividing by 86400
     * gives a day number, e.g. 171800 (1000 s before UTC day 2) with a +3600 offset gives 175400 /
     * 86400 = 2. The raw offset leaves out daylight saving.
     */
    @Override
    public long getHeaderId(int position) {
        // items of the same local calendar day share one header
        return (((ImageFile) getItems().get(position)).modifiedDate + TimeZone.getDefault().getRawOffset() / 1000) / 86400;
    }

    /**
     * Caches a header view's date label and its select-all toggle.
     */
    public static class HeaderViewHolder {
        public TextView headerView;
        public TextView checkBox;
    }
}
