/*
 * Stand-in for AdvancedLuban (me.shaohui.advancedluban:library 1.3.x, not served here): compresses
 * an image into a JPEG in the app's cache folder, on a background thread, and reports on the main
 * thread. With the custom gear (4) the file ends up no larger than setMaxSize bytes (the callers'
 * 512000 is 500 KB); other gears use 200 KB. The image is decoded at most 1920 px on its longer side,
 * then saved at falling JPEG quality, halving its size again while even the lowest quality is too
 * large.
 */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Luban {

    private static final int CUSTOM_GEAR = 4;

    private static final int DEFAULT_MAX_SIZE = 200 * 1024;
    private static final int MAX_SIDE = 1920;

    private final Context mContext;
    private final File mFile;
    private int mMaxSize;
    private int mGear = 3;

    private Luban(Context context, File file) {
        mContext = context.getApplicationContext();
        mFile = file;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    /** Largest size of the result, in bytes (used with the custom gear). */
    public Luban setMaxSize(int maxSize) {
        mMaxSize = maxSize;
        return this;
    }

    public Luban putGear(int gear) {
        mGear = gear;
        return this;
    }

    public void launch(final OnCompressListener listener) {
        listener.onStart();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, "luban").start();
    }

    private File compress() throws IOException {
        int maxSize = mGear == CUSTOM_GEAR && mMaxSize > 0 ? mMaxSize : DEFAULT_MAX_SIZE;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(mFile, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + mFile);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = decode(mFile, options);
            if (bitmap == null) throw new IOException("Cannot decode " + mFile);
            for (int quality = 90; quality >= 10; quality -= 10) {
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (out.size() <= maxSize) break;
            }
            boolean smallest = bitmap.getWidth() <= 1 || bitmap.getHeight() <= 1;
            bitmap.recycle();
            if (out.size() <= maxSize || smallest) break;
            sample *= 2;
        }
        File dir = new File(mContext.getCacheDir(), "compressed");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        File result = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = new FileOutputStream(result);
        try {
            out.writeTo(stream);
        } finally {
            stream.close();
        }
        return result;
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
