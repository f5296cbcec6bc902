/*
 * Loads bitmaps for ImageViews off the main thread and keeps them in a memory cache limited to an
 * eighth of the max heap. display answers a cache hit at once through mainHandler. A miss becomes
 * a LoadTask in taskQueue, and each addTask posts one message to the "imageloader" HandlerThread.
 * For each message, ImageTaskHandler pulls one task in FIFO or LIFO order and hands it to the
 * fixed pool. The semaphore caps loads in flight at threadCount, so waiting tasks stay in
 * taskQueue where the order choice still applies, and MainThreadHandler applies the resulting
 * ImageResult messages on the main thread.
 */
package com.pelnemex.phone.transfer.ui.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class AsyncImageLoader {

    private LruCache<String, Bitmap> memoryCache;

    private LinkedList<Runnable> taskQueue;
    private int threadCount = 1;
    /**
     * init replaces this with the order passed in, falling back to LIFO when that order is null.
     */
    private LoadOrder taskOrder = LoadOrder.LIFO;

    private Handler loaderHandler;
    Handler mainHandler = new MainThreadHandler(this, Looper.getMainLooper());
    ExecutorService threadPool;
    /**
     * Starts with threadCount permits; ImageTaskHandler takes one after each submission, and
     * LoadTask gives it back when it finishes, whether or not it produced a bitmap.
     */
    volatile Semaphore semaphore;
    private HandlerThread loaderThread;

    private static AsyncImageLoader instance;

    private AsyncImageLoader(int threadCount, LoadOrder taskOrder){
        init(threadCount, taskOrder);
    }

    /**
     * Returns the one shared loader; only the first call's threadCount and taskOrder take effect,
     * and later arguments are ignored.
     */
    public static AsyncImageLoader getLoader(int threadCount, LoadOrder taskOrder){
        if(instance == null){
            synchronized (AsyncImageLoader.class) {
                if(instance == null){
                    instance = new AsyncImageLoader(threadCount, taskOrder);
                }
            }
        }
        return instance;
    }

    /**
     * Quits the loader thread's looper when the loader is garbage-collected.
     */
    @Override
    protected void finalize() throws Throwable {
        if(loaderThread != null){
            loaderThread.quit();
        }
        super.finalize();
    }

    private void init(int threadCount, LoadOrder taskOrder){
        loaderThread = new HandlerThread("imageloader");
        loaderThread.start();
        loaderHandler = new ImageTaskHandler(this, loaderThread.getLooper());

        // The cast applies to maxMemory() before the division; a 256 MB heap gives a 32 MB budget,
        // counted in the bytes that BitmapCache.sizeOf reports.
        final int maxMemoryByteSize = (int)Runtime.getRuntime().maxMemory()/8;
        memoryCache = new BitmapCache(this, maxMemoryByteSize);

        threadPool = Executors.newFixedThreadPool(threadCount);
        semaphore = new Semaphore(threadCount);

        taskQueue = new LinkedList<Runnable>();
        this.taskOrder = taskOrder==null? LoadOrder.LIFO:taskOrder;
    }

    public void display(String key, ImageView view, CoverBitmapLoader callback){

        // The tag is set before the lookup so MainThreadHandler can later drop results for a key
        // this view no longer shows.
        view.setTag(key);
        Bitmap bm = getBitmap(key);
        if(bm != null){
            ImageResult result = new ImageResult();
            result.bitmap = bm;
            result.view = view;
            result.key = key;
            // A hit still goes through mainHandler, so the bitmap is set on the main thread and
            // passes the same tag check as loaded results.
            Message msg = Message.obtain();
            msg.obj = result;
            mainHandler.sendMessage(msg);
            return;
        }

        addTask(new LoadTask(this, view, callback, key));

    }

    /**
     * Each queued task is paired with one message, so the queue holds at least as many tasks as
     * there are pending messages.
     */
    private synchronized void addTask(Runnable r){
        taskQueue.add(r);
        loaderHandler.sendEmptyMessage(0x110);
    }

    /**
     * FIFO takes the oldest request and LIFO the newest, so under LIFO the most recently requested
     * views load first.
     */
    final synchronized Runnable getTask(){
        if(this.taskOrder == LoadOrder.FIFO){
            return taskQueue.removeFirst();
        }else if(this.taskOrder == LoadOrder.LIFO){
            return taskQueue.removeLast();
        }
        return null;
    }

    /**
     * An explicit positive layout size is used as is. WRAP_CONTENT, MATCH_PARENT or zero fall back
     * to the view's max size read by reflection, then to the screen size. For example, width 200
     * gives 200, while WRAP_CONTENT with no usable max gives dm.widthPixels.
     */
    ImageSize computeImageSize(ImageView imageView){
        ImageSize size = new ImageSize();

        DisplayMetrics dm = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = params.width==ViewGroup.LayoutParams.WRAP_CONTENT?0:params.width;
        if(width <= 0){
            width = params.width;
        }
        if(width <= 0){
            width = getReflectedMax(imageView, "mMaxWidth");
        }
        if(width <= 0){
            width = dm.widthPixels;
        }

        int height = params.height==ViewGroup.LayoutParams.WRAP_CONTENT?0:params.height;
        if(height <= 0){
            height = params.height;
        }
        if(height <= 0){
            height = getReflectedMax(imageView, "mMaxHeight");
        }
        if(height <= 0){
            height = dm.heightPixels;
        }

        size.width = width;
        size.height = height;
        return size;
    }

    public Bitmap getBitmap(String id){
        return this.memoryCache.get(id);
    }

    /**
     * Keeps the first bitmap stored for a key; a second load of the same key is not cached, and
     * LoadTask then shows the cached one it reads back.
     */
    void cacheBitmap(String id, Bitmap bm){
        Bitmap cb = getBitmap(id);
        if(cb == null && bm != null){
            this.memoryCache.put(id, bm);
        }
    }

    class ImageSize {
        int width;
        int height;

        private ImageSize() {}
    }

    /**
     * Reads the named private ImageView field; a value outside 1..Integer.MAX_VALUE-1 or any
     * reflection failure yields 0, which sends computeImageSize to its next fallback.
     */
    private static int getReflectedMax(Object o, String name){
        int max = 0;
        try{
            Field field = ImageView.class.getDeclaredField(name);
            field.setAccessible(true);
            max = (Integer)field.get(o);
            if(max > 0 && max < Integer.MAX_VALUE){
                Log.e("TAG", "" + max);
            }else{
                max = 0;
            }
        }catch(Exception e){

        }
        return max;
    }

    /**
     * Message payload for MainThreadHandler: the target view, the bitmap and the key the request
     * was made for.
     */
    class ImageResult{
        ImageView view;
        Bitmap bitmap;
        String key;
    }

    /**
     * loadBitmap gets the target width and height. Returning null means nothing is cached or shown.
     */
    public interface CoverBitmapLoader{
        /**
         * Called on a pool thread, never on the main thread.
         */
        Bitmap loadBitmap(String key, int w, int h);
    }

    public enum LoadOrder {
        FIFO, LIFO;
    }

}
