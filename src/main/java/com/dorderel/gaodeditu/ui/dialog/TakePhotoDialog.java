/*
 * Lets the user pick an image source. The camera and album buttons request the needed permissions
 * through the hosting BaseActivity. On grant, they either hand off to a caller-supplied callback
 * or start the system camera or the crop library's picker themselves. Every button, including
 * cancel, ends in dismissDialog once the request call returns. On the built-in camera path the
 * output file is kept, so the activity can fetch it with getOutFileUri when the capture result
 * comes back. The context must be a BaseActivity, since both permission requests cast it.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import butterknife.OnClick;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.base.BaseDialog;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.permission.PermissionHandler;
import com.dorderel.mvpframe.utils.T;
import com.soundcloud.android.crop.Crop;

import java.io.File;

public class TakePhotoDialog extends BaseDialog {
   
   /**
    * Null unless the callback constructor is used; when set, it replaces both the built-in capture
    * and pick actions.
    */
   private TakePhotoDialogCallback callback;
    //输出文件的Uri地址
    private Uri outputFileUri;

    @OnClick({ R.id.btn_cancel, R.id.btn_camera, R.id.btn_album })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:       //取消
                // Cancel has no case body and reaches the shared dismissDialog below.
                break;
            case R.id.btn_camera:       //照相机获取
                ((BaseActivity)context).requestPermission(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                if (callback != null) {
                                    callback.onTakePhotoByCapture();
                                } else {
                                    // The file is named after TimeUtils.time(), so each capture
                                    // gets its own file in MainApplication.DIR_IMAGE as long as
                                    // that value differs between taps.
                                    File outputFile = new File(MainApplication.DIR_IMAGE, TimeUtils.time() + ".jpg");
                                    // The URI is saved before the camera starts, so the activity
                                    // receiving request code 1001 can read it back through
                                    // getOutFileUri.
                                    outputFileUri = Uri.fromFile(outputFile);
        
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // EXTRA_OUTPUT tells the camera app to write the full picture
                                    // to this URI instead of returning a thumbnail in the result.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        
                                    ((Activity)TakePhotoDialog.this.context).startActivityForResult(intent, 1001);
                                }
                            }
        
                            @Override
                            public void onDenied() {
                                // A refusal only shows a short toast.
                                T.showShort(context, context.getString(R.string.permission_reject));
                            }

                            @Override
                            public boolean onNeverAsk() {
                                // When the system will not prompt again, a non-cancelable alert
                                // offers to open this app's details page in Settings, where the
                                // permissions can be granted by hand.
                                new AlertDialog.Builder(context)
                                        .setTitle(context.getString(R.string.permission_title))
                                        .setMessage(context.getString(R.string.permission_message))
                                        .setPositiveButton(context.getString(R.string.open), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                // The package URI limits the settings screen to this
                                                // app's own package.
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
                        }
                );
                break;
            case R.id.btn_album:       //相册获取
                ((BaseActivity)context).requestPermission(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        new PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    if (callback != null) {
                                        callback.onTakePhotoByPick();
                                    } else {
                                        // Without a callback, the crop library starts its image
                                        // picker from the activity, and the result arrives in that
                                        // activity's onActivityResult.
                                        Crop.pickImage((Activity) context);
                                    }
                                }
                
                                @Override
                                public void onDenied() {
                                    T.showShort(context, context.getString(R.string.permission_reject));
                                }
            
                                @Override
                                public boolean onNeverAsk() {
                                    // Same settings prompt as the camera path, here for the
                                    // storage permissions.
                                    new AlertDialog.Builder(context)
                                                .setTitle(context.getString(R.string.permission_title))
                                                .setMessage(context.getString(R.string.permission_message))
                                                .setPositiveButton(context.getString(R.string.open), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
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
                            }
                );
                break;
        }
        // Runs after requestPermission returns for either source button, whichever permission
        // handler ends up being called.
        dismissDialog();
    }
    
    /**
     * Both overrides only delegate to the base class.
     */
    @Override
    public void showDialog() {
        super.showDialog();
    }
    
    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }
    
    public Uri getOutFileUri() {
        return outputFileUri;
    }
    
    /**
     * Uses the base dialog's default style and leaves callback null.
     */
    public TakePhotoDialog(Context context) {
        super(context, R.layout.dialog_take_photo);
    }

    public TakePhotoDialog(Context context, int dialogStyle) {
        super(context, R.layout.dialog_take_photo, dialogStyle);
    }
   
   /**
    * Implementing this moves both capture and pick to the caller; the dialog still requests
    * permissions first and calls these methods only on grant.
    */
   public interface TakePhotoDialogCallback {
       void onTakePhotoByCapture();
       
       void onTakePhotoByPick();
   }
   
   /**
    * The only constructor that sets a callback, and it always uses the fullscreen style.
    */
   public TakePhotoDialog(Context context, TakePhotoDialogCallback callback) {
       super(context, R.layout.dialog_take_photo, R.style.DialogFullscreen);
       this.callback = callback;
   }
}
