/*
 * Shows one Banner in a carousel page and keeps a PNG copy of each downloaded image in
 * MainApplication.CACHE. With a non-empty image URL, UpdateUI first asks the hosting BaseActivity
 * for storage permissions. Once they are granted, it loads the cached file if one exists;
 * otherwise it downloads the URL, draws the result into a bitmap and writes that to the file.
 * Denial passes permission_reject to T.showShort, and a never-ask state opens a dialog that leads
 * to app settings. An empty URL shows the default icon and the banner title instead.
 */
package com.dorderel.gaodeditu.ui.pageradapter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.entity.Banner;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.permission.PermissionHandler;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HomeBannerHolderView implements Holder<Banner> {
    @BindView(R.id.iv_home_banner)
    ImageView ivHomeBanner;
    @BindView(R.id.tv_home_banner)
    TextView tvHomeBanner;


    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_home_banner_item, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, int position, final Banner data) {
        // data must not be null, and context must be a BaseActivity for the permission request;
        // the title text is set only when the image URL is empty.
        if (!StringUtils.isNullOrEmpty(data.image)) {
            // Captured as a final local so the permission callback can use it.
            final String imageCacheDir = MainApplication.CACHE;
            String imgUrl = data.image;
            // The cache name comes only from the URL's last segment, so two URLs ending in the
            // same file name share one cache file.
            int index = imgUrl.lastIndexOf("/");
            int index1 = imgUrl.lastIndexOf(".");
            if (index1 <= index) {
                index1 = imgUrl.length();
            }
            // For example, ".../img/banner1.jpg" gives "banner1.png". Every extension becomes .png
            // to match the format written later. A URL with no "." after the last "/" keeps
            // its whole last segment.
            String imageName = imgUrl.substring(index + 1, index1) + ".png";
            ((BaseActivity) context).requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHandler() {
                // Image loading happens only here, after permission is granted.
                @Override
                public void onGranted() {
                    File file = new File(imageCacheDir, imageName);
                    // A file left by an earlier bind is reused without checking whether the remote
                    // image has changed.
                    if (file.exists()) {
                        //载入本地图片
                        Glide.with(context).load(file)
                                .placeholder(R.mipmap.icon_default)
                                .into(ivHomeBanner);
                        L.i("HomeBannerHolderView", "加载本地图片");
                    } else {
                        //载入网络图片，并缓存到本地
                        Glide.with(context).load(data.image)
                                .placeholder(R.mipmap.icon_default)
                                .listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        // A failed download writes nothing, so the next bind tries
                                        // the network again.
                                        ivHomeBanner.setImageResource(R.mipmap.img_load_error_blue);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        // Renders the drawable at its intrinsic size into an
                                        // RGB_565 bitmap, which has no alpha channel, so
                                        // transparent areas are saved opaque; a 640 by 320 image
                                        // gives a 640 by 320 file.
                                        int w = resource.getIntrinsicWidth();
                                        int h = resource.getIntrinsicHeight();
                                        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                                        Canvas canvas = new Canvas(bitmap);
                                        resource.setBounds(0, 0, w, h);
                                        resource.draw(canvas);
                                        FileOutputStream ostream = null;
                                        try {
                                            // A failed write is logged and its file removed. The image
                                            // is still shown, and the next bind downloads it again.
                                            file.createNewFile();
                                            ostream = new FileOutputStream(file);
                                            // PNG is lossless, so the quality value 80 has no
                                            // effect; a false return is turned into an exception
                                            // so the catch cleans up.
                                            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 80, ostream)) {
                                                throw new IOException("compress failed");
                                            }
                                            ostream.flush();
                                            // On success the stream is closed here; the catch
                                            // closes it only when an error left it open.
                                            ostream.close();
                                            L.i("HomeBannerHolderView", "下载网络图片");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (ostream != null) {
                                                try {
                                                    ostream.close();
                                                } catch (Exception ignored) {
                                                }
                                            }
                                            // Removing the file matters because the exists check
                                            // above would otherwise serve a partly written file as
                                            // cached.
                                            file.delete();
                                        }
                                        // Returning false lets Glide place the downloaded image
                                        // into ivHomeBanner itself.
                                        return false;
                                    }
                                })
                                .into(ivHomeBanner);
                    }
                }

                @Override
                public void onDenied() {
                    // No image is loaded after a denial, so the view keeps whatever it showed
                    // before.
                    T.showShort(context, context.getString(R.string.permission_reject));
                }

                @Override
                public boolean onNeverAsk() {
                    // Shown when the system will no longer prompt; the dialog cannot be dismissed
                    // by tapping outside it, and Open leads to this app's details page in system
                    // settings.
                    new AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.permission_title))
                            .setMessage(context.getString(R.string.permission_message))
                            .setPositiveButton(context.getString(R.string.open), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // Builds a package URI from this app's package name, which the
                                    // settings screen needs to open the right app.
                                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                    intent.setData(uri);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(context.getString(R.string.cancel), null)
                            .setCancelable(false)
                            .show();
                    return true;
                }
            });
        } else {
            Picasso.with(context).load(R.mipmap.icon_default)
                    .centerInside()
                    .into(ivHomeBanner);
            tvHomeBanner.setText(data.title);
        }
    }
}
