/*
 * Loads bitmaps from URLs or local files into ImageViews and keeps decoded bitmaps in a memory
 * cache. loadImage serves a cache hit at once. Otherwise it queues a job, and every queued job
 * also submits one pool worker that pulls the next job from the shared queue: from the front for
 * FIFO or from the back for LIFO. Each result is cached, then posted to the main thread and
 * applied only if the view still wants that path.
 */
package com.yx.gamesdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.yx.gamesdk.netControl.HttpUtil;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：内存缓存 + 线程池，任务按 FIFO / LIFO 顺序执行
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader mInstance;

    private final LruCache<String, Bitmap> mLruCache;
    private final ExecutorService mThreadPool;
    /**
     * Guarded by the synchronized addTask and takeTask. Workers and jobs are added one for one, so
     * each queued job is taken by exactly one worker.
     */
    private final LinkedList<Runnable> mTaskQueue = new LinkedList<Runnable>();
    private final Type mType;
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        mType = type;
        mThreadPool = Executors.newFixedThreadPool(threadCount);
        // The budget is an eighth of the maximum heap in bytes; for example, a 256 MB heap gives
        // 32 MB. sizeOf also counts bytes, so the units match.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * threadCount and type only take effect on the first call; later calls return the existing
     * loader and ignore them.
     */
    public static ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            synchronized (ImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoader(threadCount, type);
                }
            }
        }
        return mInstance;
    }

    /**
     * @param isFromNet true 时 path 为网址，否则为本地文件路径
     */
    public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
        // The tag records the latest path for this view, so a slower, earlier load into a reused
        // view will not overwrite the newer image.
        imageView.setTag(path);
        Bitmap cached = mLruCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        addTask(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = isFromNet ? HttpUtil.getBitmap(path, null, null) : BitmapFactory.decodeFile(path);
                // A failed load is not cached and leaves the view unchanged.
                if (bitmap == null) {
                    return;
                }
                mLruCache.put(path, bitmap);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private synchronized void addTask(Runnable task) {
        mTaskQueue.add(task);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable next = takeTask();
                if (next != null) {
                    next.run();
                }
            }
        });
    }

    private synchronized Runnable takeTask() {
        return mType == Type.FIFO ? mTaskQueue.pollFirst() : mTaskQueue.pollLast();
    }
}
