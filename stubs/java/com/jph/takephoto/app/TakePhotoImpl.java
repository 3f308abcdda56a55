/*
 * Stand-in for TakePhoto's TakePhotoImpl (com.jph.takephoto:takephoto_library 4.0.x, not served
 * here). The gallery is asked with ACTION_PICK; the camera with ACTION_IMAGE_CAPTURE into a file of
 * the cache folder, shared through the FileProvider "<package>.fileprovider" (declared in the
 * manifest, as the library does). The photo is then cropped into outPutUri by the phone's crop app,
 * or by android-crop's screen when asked (withOwnCrop) or when no crop app is there. With compression
 * on, the cropped photo is saved again as a JPEG no larger than the config's size and side, on a
 * background thread. A cancel anywhere calls takeCancel.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A gallery pick or camera capture comes back through onActivityResult. A good result is passed to
 * crop, and the crop's result is passed to deliver. RESULT_CANCELED for its own request codes goes
 * to takeCancel, and other failures go to takeFail. The output Uri, capture Uri and crop options
 * are kept in fields and saved to and restored from the Bundle, so a recreated activity can finish
 * the request. When a compress config is set, compression runs on its own thread and reports back
 * on the main thread. If compression fails, the result still comes to takeSuccess, with a null
 * compress path.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_PICK = 1101;
    private static final int REQUEST_CAPTURE = 1102;
    private static final int REQUEST_CROP = 1103;
    private static final String KEY_OUTPUT = "takephoto_output";
    private static final String KEY_CAPTURE = "takephoto_capture";
    private static final String KEY_CROP = "takephoto_crop";

    private final Activity mActivity;
    private final TakeResultListener mListener;
    private Uri mOutPutUri;
    private Uri mCaptureUri;
    private CropOptions mCropOptions;
    private CompressConfig mCompressConfig;
    private boolean mShowCompressDialog;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOutPutUri = savedInstanceState.getParcelable(KEY_OUTPUT);
            mCaptureUri = savedInstanceState.getParcelable(KEY_CAPTURE);
            mCropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT, mOutPutUri);
        outState.putParcelable(KEY_CAPTURE, mCaptureUri);
        outState.putSerializable(KEY_CROP, mCropOptions);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mCompressConfig = config;
        mShowCompressDialog = showCompressDialog;
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        mOutPutUri = outPutUri;
        mCropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_PICK);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        mOutPutUri = outPutUri;
        mCropOptions = options;
        try {
            File capture = new File(mActivity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
            mCaptureUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", capture);
        } catch (IllegalArgumentException e) {
            fail(e.getMessage());
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            mListener.takeCancel();
        } else if (resultCode != Activity.RESULT_OK) {
            Throwable error = data != null ? Crop.getError(data) : null;
            fail(error != null ? error.getMessage() : "Taking the photo failed");
        } else if (requestCode == REQUEST_PICK) {
            if (data == null || data.getData() == null) fail("No photo was picked");
            else crop(data.getData());
        } else if (requestCode == REQUEST_CAPTURE) {
            crop(mCaptureUri);
        } else {
            deliver(TImage.of(mOutPutUri.getPath()));
        }
    }

    private void crop(Uri source) {
        if (!mCropOptions.isWithOwnCrop()) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(source, "image/*");
            intent.putExtra("crop", "true");
            if (mCropOptions.getAspectX() > 0) intent.putExtra("aspectX", mCropOptions.getAspectX());
            if (mCropOptions.getAspectY() > 0) intent.putExtra("aspectY", mCropOptions.getAspectY());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("return-data", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                start(intent, REQUEST_CROP);
                return;
            }
        }
        start(Crop.of(source, mOutPutUri).getIntent(mActivity), REQUEST_CROP);
    }

    private void start(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            fail(e.getMessage());
        }
    }

    private void fail(String msg) {
        mListener.takeFail(TResult.of(null), msg);
    }

    private void deliver(final TImage image) {
        final CompressConfig config = mCompressConfig;
        if (config == null) {
            mListener.takeSuccess(TResult.of(image));
            return;
        }
        final ProgressDialog dialog = mShowCompressDialog ? ProgressDialog.show(mActivity, null, null, true) : null;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path;
                try {
                    path = compress(new File(image.getOriginalPath()), config);
                } catch (Exception e) {
                    path = null;
                }
                final String compressPath = path;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) dialog.dismiss();
                        image.setCompressPath(compressPath);
                        mListener.takeSuccess(TResult.of(image));
                    }
                });
            }
        }, "takephoto-compress").start();
    }

    /** The photo itself when already small enough, else a JPEG copy in the cache folder. */
    private String compress(File original, CompressConfig config) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(original, options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= 0) throw new IOException("Not an image: " + original);
        if (original.length() <= config.getMaxSize() && side <= config.getMaxPixel()) return original.getPath();
        int sample = 1;
        while (side / sample > config.getMaxPixel()) sample *= 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = decode(original, options);
            if (bitmap == null) throw new IOException("Cannot decode " + original);
            for (int quality = 90; quality >= 10; quality -= 10) {
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (out.size() <= config.getMaxSize()) break;
            }
            boolean smallest = bitmap.getWidth() <= 1 || bitmap.getHeight() <= 1;
            bitmap.recycle();
            if (out.size() <= config.getMaxSize() || smallest) break;
            sample *= 2;
        }
        File dir = new File(mActivity.getCacheDir(), "takephoto_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        File result = new File(dir, original.getName());
        FileOutputStream stream = new FileOutputStream(result);
        try {
            out.writeTo(stream);
        } finally {
            stream.close();
        }
        return result.getPath();
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
