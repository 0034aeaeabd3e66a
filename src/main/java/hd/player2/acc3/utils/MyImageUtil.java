package hd.player2.acc3.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads video thumbnails into list rows. The thumbnail is made on a worker thread and set on the
 * main thread, unless the row has been reused for another video in the meantime.
 */
public class MyImageUtil {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Executor mExecutor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "MyImageUtil");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * MyApp makes the one instance; the thumbnails need no context.
     */
    public MyImageUtil(Context context) {
    }

    /**
     * Shows the thumbnail of the video at path. The view's tag holds the path last asked for, so
     * a late result for a recycled row is dropped. With no thumbnail the view keeps what the
     * layout put there.
     */
    public void loadImageLocalVideo(final String path, final ImageView imageView) {
        imageView.setTag(path);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = createThumbnail(path);
                if (bitmap == null) {
                    return;
                }
                mMainHandler.post(new Runnable() {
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

    private static Bitmap createThumbnail(String path) {
        try {
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (Exception e) {
            return null;
        }
    }
}
