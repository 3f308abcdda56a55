/*
 * Shows the camera's live RTSP stream through libVLC and lets the user pick a gallery image and
 * upload it. The stream is built on every onResume and torn down in onStop and onDestroy, while a
 * static, weakly held listener reacts to player events. An upload runs in stages. onClick needs
 * the device configuration from the presenter, and the picked image arrives in takeSuccess. A
 * Qiniu token comes from Global, or from the presenter through showUpToken. The file then goes to
 * Qiniu, and the returned key is passed with device and phone details to uploadInstallInfo, whose
 * success reaches showResult and closes the screen.
 */
package com.dorderel.gaodeditu.ui.activity.calibration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseTakePhotoActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.UpToken;
import com.dorderel.gaodeditu.http.api.Api;
import com.dorderel.gaodeditu.mvp.presenter.CalibrationPresenter;
import com.dorderel.gaodeditu.mvp.view.ICameraCalibrationView;
import com.dorderel.gaodeditu.socket.param.data.DeviceConfigAll;
import com.dorderel.gaodeditu.socket.param.data.ParamSettingParam;
import com.dorderel.gaodeditu.ui.dialog.CalibrationDialog;
import com.dorderel.gaodeditu.ui.dialog.NotConnectNetDialog;
import com.dorderel.gaodeditu.ui.dialog.UploadFailedDialog;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.utils.LibVLCUtil;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.permission.PermissionHandler;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * description : 相机校准
 */
public class CameraCalibrationActivity extends BaseTakePhotoActivity<CalibrationPresenter> implements ICameraCalibrationView, IVLCVout.Callback {

    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.surfaceview_one)
    SurfaceView mSurfaceView;
    @BindView(R.id.progressBar)
    ProgressBar mProgress;
    @BindView(R.id.tv_ser_num)
    TextView tvSerNum;

    /**
     * Qiniu upload token. takeSuccess refreshes it from Global, and showUpToken refreshes it from
     * the presenter, before each upload.
     */
    private String mToken = "";
    private SurfaceHolder mHolder;
    private LibVLC libvlc;
    private MediaPlayer mMediaPlayer;
    private MediaPlayer.EventListener mPlayerListener = new MyPlayerListener(this);
    private String mSerNum;
    private String phoneImei;
    private String apkVersion;
    /**
     * Device configuration as JSON, null until showParamAll parses a response. onClick will not
     * start an upload while it is null, because uploadInstallInfo sends it.
     */
    private JSONObject devJSONObejct;
    private String carNum;
    /**
     * Path of the last picked image. takeSuccess sets it, and showUpToken reads it again when the
     * token had to be fetched first.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_camera_calibration;
    }

    @Override
    protected CalibrationPresenter initPresenter() {
        return new CalibrationPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    /**
     * Takes mSerNum, apkVersion and carNum from the stored device and asks for the IMEI only when
     * none is cached. It then starts the configuration fetch and shows the calibration dialog 300
     * ms later. The toolbar's right button reopens that dialog.
     */
    @Override
    protected void init() {
		Device device = Global.getDevice();
        if (null != device) {
            mSerNum = device.getSerNum();
            apkVersion = device.getApkVersion();
            carNum = device.getCarNum();
        }
        phoneImei = Global.getPhoneImei();
        // mSerNum stays null when no device is stored, which leaves the label empty.
        tvSerNum.setText(mSerNum);
        if (StringUtils.isNullOrEmpty(phoneImei)) {
            obtainPhoneImei();
        }
        mPresenter.getDeviceConfigAll();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new CalibrationDialog(CameraCalibrationActivity.this).showDialog();
            }
        }, 300);

        toolBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CalibrationDialog(CameraCalibrationActivity.this).showDialog();
            }
        });

    }

    /**
     * The player is rebuilt on each resume because onStop releases it; creatPlayer also releases
     * any leftover instance first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        creatPlayer();
    }

    /**
     * Closes the presenter's socket client and stops the stream whenever the screen stops.
     */
    @Override
    protected void onStop() {
        mPresenter.closeSocketClient();
        releasePlayer();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After onStop this call does nothing, because releasePlayer returns once libvlc is null.
        releasePlayer();
    }

    /**
     * Without parsed configuration a tap only refetches it, so the user must tap again after
     * showParamAll succeeds.
     */
    @OnClick({R.id.btn_upload_image})
    void onClick(View view) {
        if (null != devJSONObejct) {
            uploadImage();
        } else {
            mPresenter.getDeviceConfigAll();
        }
    }

    /**
     * Needs storage read and write permission before opening the gallery picker with crop; the
     * picker answers through takeSuccess, takeFail or takeCancel. A denial only shows a toast, and
     * a permanent denial offers a dialog that opens the app's settings page.
     */
    public void uploadImage() {
        String[] permissions =
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        requestPermission(permissions, new PermissionHandler() {
            @Override
            public void onGranted() {
                try {
                    // The crop output is named from TimeUtils.mtime() inside the app image
                    // directory, giving each pick its own file.
                    File file = new File(MainApplication.DIR_IMAGE, TimeUtils.mtime() + ".jpg");
                    Uri imageUri = Uri.fromFile(file);
                    //1.设置压缩参数
                    configCompress(takePhoto);
                    //2.使用系统外带裁切界面
                    CropOptions.Builder builder = new CropOptions.Builder();
                    //3.设置裁切规则
                    builder.setWithOwnCrop(false);
                    //4.选择照片
                    takePhoto.onPickFromGalleryWithCrop(imageUri, builder.create());
                } catch (SecurityException s) {
                    // The exception is only printed, so no upload and no progress dialog follow.
                    s.printStackTrace();
                }
            }

            @Override
            public void onDenied() {
                T.showShort(mContext, mContext.getString(R.string.permission_reject));
            }

            // The dialog cannot be cancelled by touching outside, so the user must choose between
            // opening settings and cancel.
            @Override
            public boolean onNeverAsk() {
                new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.permission_title))
                        .setMessage(mContext.getString(R.string.permission_message))
                        .setPositiveButton(mContext.getString(R.string.open), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                intent.setData(uri);
                                mContext.startActivity(intent);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(mContext.getString(R.string.cancel), null)
                        .setCancelable(false).show();
                return true;
            }
        });
    }

    /**
     * Uploads the file to Qiniu with a 10 s connect timeout and a 20 s response timeout. The key
     * is the current epoch second followed by the serial number: second 1000 and serial AB12 give
     * 1000AB12.png. An empty key or a non-OK response goes to showError; otherwise the returned
     * key goes on to the presenter.
     */
    private void uploadImageToQiniu(String filePath, String token) {
        Configuration config = new Configuration.Builder().connectTimeout(10).responseTimeout(20).build();
        UploadManager uploadManager = new UploadManager(config);
        int currentime = (int) (System.currentTimeMillis() / 1000);
        String imagekey = currentime + mSerNum + ".png";
        uploadManager.put(filePath, imagekey, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (key.equals("") || !info.isOK()) {
                    showError("");
                } else {
                    L.d(CameraCalibrationActivity.class, key);
                    // Install info is sent only when inForeground is set; the Qiniu key is passed
                    // as the image reference.
                    if (inForeground) {
                        mPresenter.uploadInstallInfo(mSerNum, devJSONObejct, apkVersion, key, phoneImei, carNum);
                    }
                }
            }
        }, null);
    }

    /**
     * Called after getUpdownToken. With a usable token it resumes the pending upload of imagePath;
     * otherwise it closes the progress dialog and reports that no token was obtained.
     */
    @Override
    public void showUpToken(UpToken upToken) {
        String token = upToken.getQNYToken();
        if (!StringUtils.isNullOrEmpty(token)) {
            mToken = token;
            uploadImageToQiniu(imagePath, mToken);
        } else {
            dissProgressDialog();
            T.showShort(mContext, R.string.tip_get_uptocken_failed);
        }
    }

    /**
     * Reached once the install info upload succeeds; the screen closes right after the toast.
     */
    @Override
    public void showResult(String result) {
        T.showShort(mContext, getString(R.string.image_success));
        finish();
    }

    @Override
    public void showParam(ParamSettingParam params) {

    }

    /**
     * Stores the configuration by reparsing its toString() as JSON. If parsing fails, the old
     * value, possibly null, stays and uploads remain blocked.
     */
    @Override
    public void showParamAll(DeviceConfigAll response) {
        try {
            devJSONObejct = new JSONObject(response.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSetSuccess() {

    }

    @Override
    public void showSetFailed() {

    }

    @Override
    public void showParamError(String errMsg) {
        dissProgressBar();
        T.showShort(mContext, errMsg);
    }

    /**
     * Progress dialog shown while a token is fetched or the image uploads; the failure paths close
     * it through dissProgressBar or dissProgressDialog.
     */
    @Override
    public void showProgressBar() {
        showProgressDialog(R.string.tip_img_uploading);
    }

    @Override
    public void dissProgressBar() {
        dissProgressDialog();
    }

    /**
     * errMsg is not displayed. After closing progress and waiting 300 ms, the dialog depends on
     * NetUtil.isConnectWifiNicigo: UploadFailedDialog when it returns true, NotConnectNetDialog
     * otherwise.
     */
    @Override
    public void showError(String errMsg) {
        dissProgressBar();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetUtil.isConnectWifiNicigo(mContext)) {
                    new UploadFailedDialog(mContext).showDialog();
                } else{
                    new NotConnectNetDialog(mContext).showDialog();
                }
            }
        }, 300);
    }

    @Override
    public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {

    }

    /**
     * Paints the surface gray_light once libVLC creates it. lockCanvas can return null, and then
     * nothing is drawn.
     */
    @Override
    public void onSurfacesCreated(IVLCVout vout) {
        SurfaceView surfaceView = (SurfaceView) mSurfaceView;
        Canvas surfaceCanvas = surfaceView.getHolder().lockCanvas();
        if (surfaceCanvas != null) {
            surfaceCanvas.drawColor(getResources().getColor(R.color.gray_light));
            surfaceView.getHolder().unlockCanvasAndPost(surfaceCanvas);
        }
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {

    }

    @Override
    public void onHardwareAccelerationError(IVLCVout vout) {

    }

    /**
     * Only the first image is used, preferring its compressed path and falling back to the
     * original when that is empty. A cached token from Global starts the upload at once; otherwise
     * the token is requested and showUpToken continues.
     */
    @Override
    public void takeSuccess(TResult result) {
        imagePath = result.getImages().get(0).getCompressPath();
        if (StringUtils.isNullOrEmpty(imagePath)) {
            imagePath = result.getImages().get(0).getOriginalPath();
        }
        mToken = Global.getQnyToken();
        if (!StringUtils.isNullOrEmpty(mToken)) {
            uploadImageToQiniu(imagePath, mToken);
            showProgressBar();
        } else {
            mPresenter.getUpdownToken();
            showProgressBar();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        T.showShort(mContext, msg);
    }

    @Override
    public void takeCancel() {

    }

    /**
     * Static and holding the activity weakly, so the player does not keep a finished activity
     * reachable; events that arrive after collection are ignored.
     */
    private static class MyPlayerListener implements MediaPlayer.EventListener {
        private WeakReference<CameraCalibrationActivity> mOwner;

        public MyPlayerListener(CameraCalibrationActivity owner) {
            mOwner = new WeakReference<>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            CameraCalibrationActivity player = mOwner.get();
            if (player == null) {
                return;
            }

            switch (event.type) {
                // When the stream ends the whole player is released, and it returns only on the
                // next onResume.
                case MediaPlayer.Event.EndReached:
                    L.e("VLC_RTSP", "MediaPlayer EndReached");
                    player.releasePlayer();
                    break;
                case MediaPlayer.Event.Playing:
                    L.e("VLC_RTSP", "MediaPlayer Playing");
                    // Hides the spinner on playback, but only while the presenter is non-null.
                    if (player.mPresenter != null) {
                        player.mProgress.setVisibility(View.GONE);
                    }
                    break;
                case MediaPlayer.Event.Paused:
                    L.e("VLC_RTSP", "MediaPlayer Paused");
                    break;
                case MediaPlayer.Event.Stopped:
                    L.e("VLC_RTSP", "MediaPlayer Stopped");
                    break;
                case MediaPlayer.Event.EncounteredError:
                    L.e("VLC_RTSP", "MediaPlayer EncounteredError");
                    break;
                case MediaPlayer.Event.TimeChanged:
                    L.e("VLC_RTSP", "MediaPlayer TimeChanged");
                    break;
                case MediaPlayer.Event.PositionChanged:
                    L.e("VLC_RTSP", "MediaPlayer PositionChanged");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a fresh libVLC instance and player for Api.RTSP_VIDEO_URL, attaches them to the
     * surface and starts playback, after releasing any previous player. The options turn on
     * verbose logging and turn off audio output and subtitle autodetection. They also keep a 400
     * ms network cache and forbid dropping or skipping late frames.
     */
    private void creatPlayer() {
        releasePlayer();
        try {
            ArrayList<String> options = new ArrayList<String>();
            options.add("-vvv");
            options.add("--aout=none");
            options.add("--no-sub-autodetect-file");
            options.add("--swscale-mode=0");
            options.add("--network-caching=400");
            options.add("--no-drop-late-frames");
            options.add("--no-skip-frames");

            libvlc = LibVLCUtil.getLibVLC(options);
            mHolder = mSurfaceView.getHolder();
            // Keeps the screen on while this surface is shown.
            mHolder.setKeepScreenOn(true);

            mMediaPlayer = new MediaPlayer(libvlc);
            mMediaPlayer.setEventListener(mPlayerListener);
            final IVLCVout vout = mMediaPlayer.getVLCVout();
            vout.setVideoView(mSurfaceView);
            // Registering this activity as a callback lets onSurfacesCreated paint the background
            // colour.
            vout.addCallback(this);
            vout.attachViews();
            Media media = new Media(libvlc, Uri.parse(Api.RTSP_VIDEO_URL));
            // Enables hardware decoding and forces it.
            media.setHWDecoderEnabled(true, true);
            mMediaPlayer.setMedia(media);
            media.release();
            mMediaPlayer.play();
            L.e("VLC_RTSP", "MediaPlayer paly");
        } catch (Exception e) {
            // Any setup failure hides the spinner and shows a toast; nothing retries until the
            // next onResume.
            mProgress.setVisibility(View.GONE);
            T.showShort(mContext, getString(R.string.play_exception));
        }
    }

    /**
     * Returns at once when libvlc is null, so repeated calls from onStop, onDestroy, EndReached
     * and creatPlayer do nothing. The player is stopped, unhooked from the surface and released
     * before the libVLC instance it was built on.
     */
    private void releasePlayer() {
        if (libvlc == null)
            return;
        if (mMediaPlayer.isPlaying())
            mMediaPlayer.stop();

        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();

        mHolder = null;
        libvlc.release();
        libvlc = null;
    }

    /**
     * Reads the device ID through TelephonyManager once READ_PHONE_STATE is granted and caches it
     * in Global, so later runs of init skip the request. On denial phoneImei keeps its previous
     * value.
     */
    private void obtainPhoneImei() {
        String[] permissions = new String[]{"android.permission.READ_PHONE_STATE"};

        requestPermission(permissions, new PermissionHandler() {
            @Override
            public void onGranted() {
                TelephonyManager mTelephonyMgr;
                mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                phoneImei = mTelephonyMgr.getDeviceId();
                Global.setPhoneImei(phoneImei);
            }

            @Override
            public void onDenied() {
                T.showShort(mContext, mContext.getString(R.string.permission_reject));
            }

            @Override
            public boolean onNeverAsk() {
                new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.permission_title))
                        .setMessage(mContext.getString(R.string.permission_message))
                        .setPositiveButton(mContext.getString(R.string.open), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                intent.setData(uri);
                                mContext.startActivity(intent);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(mContext.getString(R.string.cancel), null)
                        .setCancelable(false).show();
                return true;
            }
        });
    }

}
