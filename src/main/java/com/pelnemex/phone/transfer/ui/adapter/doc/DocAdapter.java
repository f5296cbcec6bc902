/*
 * Lists the document files of one category with name, formatted size, added date, a type icon and
 * a check button whose state mirrors a shared per-category selection map. Callers set
 * currentFolder and selectedItems before rows are bound, because bindDoc reads
 * selectedItems.get(currentFolder) whenever the dispatcher is not paused. Each check button gets a
 * DocItemClickListener that edits that same list. Type-7 (APK) rows load their icon through
 * DocImageStrategy, which reads context and the thumbSize recorded by binding.
 */
package com.pelnemex.phone.transfer.ui.adapter.doc;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.ui.adapter.BaseListAdapter;
import com.pelnemex.phone.transfer.ui.file.callback.OperationCallback;
import com.pelnemex.phone.transfer.ui.docs.DocItemView;
import com.pelnemex.phone.transfer.ui.imageloader.AsyncImageLoader;
import com.pelnemex.phone.transfer.util.DateFormatUtils;
import com.app.data.access.provider.DocumentDao;
import com.velraria.data.model.DocumentFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文档列表
 */
public class DocAdapter extends BaseListAdapter {

    private final String tag = DocAdapter.class.getSimpleName();
    Context context;

    /**
     * 当前文件夹
     */
    DocumentDao.DocumentType currentFolder;

    Map<DocumentDao.DocumentType, List<DocumentFile>> selectedItems;

    OperationCallback selectionListener;

    /**
     * Width in pixels of the last bound icon view, which DocImageStrategy uses both in the cache
     * file name and as the icon size; it is 0 until a row is bound and can be 0 before the view is
     * laid out.
     */
    int thumbSize;

    private AsyncImageLoader.CoverBitmapLoader imageStrategy = new DocImageStrategy(this);

    @Override
    @SuppressWarnings("unchecked")
    public ArrayList<DocumentFile> getItems() {
        return super.getItems();
    }

    @Override
    protected Class<DocItemView> getItemDelegateClass() {
        return DocItemView.class;
    }

    @Override
    protected void bindItem(int position, ViewDelegate holder) {
        bindItem(position, (DocItemView) holder);
    }

    protected void bindItem(int position, DocItemView holder) {
        DocumentFile model = (DocumentFile) getItem(position);
        if (model != null) {
            bindDoc(holder, model);
        }
        // Recorded after every bind, even for a null model, so the image strategy always sizes
        // icons from the most recently bound row.
        thumbSize = holder.iconView.getWidth();
    }


    public DocAdapter(Context context) {
        this.context = context;
    }

    public void setCurrentFolder(DocumentDao.DocumentType currentFolder) {
        this.currentFolder = currentFolder;
    }

    public void setSelectedItems(Map<DocumentDao.DocumentType, List<DocumentFile>> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void setSelectionListener(OperationCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void loadImage(DocItemView holder, String path, AsyncImageLoader.CoverBitmapLoader loadingListener) {
        // The loader is fetched with 3 and LIFO order on each call, so the most recently requested
        // path is served first; imageStrategy builds the bitmap for it.
        AsyncImageLoader.getLoader(3, AsyncImageLoader.LoadOrder.LIFO).display(path, holder.iconView, loadingListener);
    }

    /**
     * 设置文档部分属性，可以选中的话需要选中
     */

    private void bindDoc(DocItemView holder, DocumentFile model) {
        holder.setName(model.showName);
        holder.sizeView.setText(Formatter.formatFileSize(holder.getContext(), model.size));
        // The factor of 1000 turns the stored seconds into the milliseconds the formatter takes,
        // and the L suffix keeps the product in long arithmetic.
        holder.timeView.setText(DateFormatUtils.formatDate(model.addedDate * 1000L, "yyyy/MM/dd"));

        String tag = (String) holder.iconView.getTag();
        int type = (int) model.extra;
        Log.d(this.tag, "initData model type:" + type);
        holder.setIconByType(type);
        //APK 且路径不为空时加载图标
        if (type == 7 && !TextUtils.isEmpty(model.path)) {
            Log.d(this.tag, "initData model path:" + model.path);
            loadImage(holder, model.path, imageStrategy);
        }

        // While paused the button is hidden but keeps its space, since INVISIBLE, unlike GONE,
        // still takes part in layout.
        if (EventDispatcher.getInstance().isPaused()) {
            holder.checkView.setVisibility(View.INVISIBLE);
        } else {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.checkView.setOnClickListener(new DocItemClickListener(this, holder, model));
            // Membership uses List.contains, so it relies on DocumentFile equality; selectedItems
            // must already hold a list under currentFolder.
            holder.checkView.setSelected(selectedItems.get(currentFolder).contains(model));
        }


    }

    /**
     * Builds a fresh pop effect: scale from 40% to full size about the view's centre with
     * overshoot, plus a linear fade from 0.4 to full alpha, both over 500 ms. AnimationSet(false)
     * lets each child keep its own interpolator, and fillAfter false returns the view to its
     * normal state afterwards.
     */
    final AnimationSet createCheckAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation animation = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setFillAfter(false);
        animation.setInterpolator(new OvershootInterpolator());
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setInterpolator(new LinearInterpolator());//LinearInterpolator为匀速效果
        animationSet.addAnimation(animation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }
}
