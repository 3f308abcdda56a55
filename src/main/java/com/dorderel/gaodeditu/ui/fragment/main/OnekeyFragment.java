/*
 * Asks a device over a socket to take a one-key picture or start a one-key video, and shows the
 * returned pictures in a five-column grid. Taps on the button or the progress bar send a picture
 * request at most once per 1000 ticks of TimeUtils.mtime(). A completed long press or a button
 * long-click sends a video request unless the device confirmed a video less than 20 * 1000 ticks
 * earlier. Every request goes through sendMessage, which connects lazily. The socket callback
 * parses the reply and either appends a picture entry or records the video time, while download
 * and delete events update the same list that backs the adapter.
 */
package com.dorderel.gaodeditu.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.enums.DownloadStatus;
import com.dorderel.gaodeditu.data.enums.FileType;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.event.VideoLocalDeleteEvent;
import com.dorderel.gaodeditu.event.VideoRemoteDeleteEvent;
import com.dorderel.gaodeditu.mvp.presenter.VideoDownloadPresenter;
import com.dorderel.gaodeditu.mvp.presenter.VideoDownloadPresenterImpl;
import com.dorderel.gaodeditu.mvp.view.IVideoDownload;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.OnekeyParam;
import com.dorderel.gaodeditu.ui.activity.video.VideoImageActivity;
import com.dorderel.gaodeditu.ui.adapter.OnekeyGridAdapter;
import com.dorderel.gaodeditu.ui.view.CameraProgressBar;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StatusBarUtil;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.base.BaseFragment;
import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OnekeyFragment extends BaseFragment implements IVideoDownload {
  @BindView(R.id.fake_status_bar)
  View fakeStatusBar;
  @BindView(R.id.toolbar)
  ToolBarView toolBarView;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.cpb_onekey_shoot)
  CameraProgressBar cpbOnekeyShoot;

  /**
   * Backing list of the grid adapter. init, the picture reply and the clear-all path each leave an
   * empty VideoBean as the last entry.
   */
  private List<VideoBean> videoBeanList;
  private OnekeyGridAdapter onekeyGridAdapter;
  private VideoDownloadPresenter videoDownloadPresenter;
  /**
   * Holds the long-press tick subscription so onLongClickUp can cancel it before it completes.
   */
  private Disposable progressSubscription;

  /**
   * Created on the first sendMessage call and closed in onDestroyView.
   */
  private SocketClient socketClient;
  /**
   * The pending request text. sendMessage sends it directly when connected; otherwise onConnected
   * sends whatever value it holds once the connection opens.
   */
  private String sendMsg;

  boolean isVideoShooting;
  private final String TAG = "OnekeyFragment";
  /**
   * Starts at construction time, so a picture tap within 1000 ticks of creating the fragment is
   * ignored.
   */
  long lastTime = TimeUtils.mtime();
  /**
   * Starts at 0, so the first video request always passes the 20 * 1000 gap check. It is set only
   * when the device confirms a video.
   */
  long videoLastTime;

  @Override
  protected int setLayoutResource() {
    return R.layout.fragment_onekey;
  }

  @Override
  protected IBasePresenter initPresenter() {
    // No base presenter is used; the download presenter is created and released by this class
    // itself.
    return null;
  }

  @Override
  protected void init(Bundle savedInstanceState) {

    StatusBarUtil.setFragmentStatusBarHeight(fakeStatusBar, mContext);
  }

  @Override
  protected void onVisible() {
    super.onVisible();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (socketClient != null) {
      socketClient.close();
    }
    if (videoDownloadPresenter != null) {
      videoDownloadPresenter.onDestroy();
    }
  }

  @Override
  protected void init() {

    toolBarView.setLeftImgHide();
    videoBeanList = new ArrayList<>();
    videoBeanList.add(new VideoBean());
    videoDownloadPresenter = new VideoDownloadPresenterImpl(getActivity());
    // onCreate and onAttach run before the presenter is handed to the adapter, so the adapter only
    // ever gets an attached presenter.
    videoDownloadPresenter.onCreate();
    videoDownloadPresenter.onAttach(this);
    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
    onekeyGridAdapter = new OnekeyGridAdapter(videoBeanList, videoDownloadPresenter);
    recyclerView.setAdapter(onekeyGridAdapter);
    // A maximum of 20 matches the take(20) ticks in onLongClick, so the bar fills exactly when the
    // press counts as complete (20 ticks of 50 ms, about one second).
    cpbOnekeyShoot.setMaxProgress(20);
    cpbOnekeyShoot.setOnProgressTouchListener(new CameraProgressBar.OnProgressTouchListener() {
      @Override
      public void onPointerDown(float x, float y) {

      }

      @Override
      public void onZoom(boolean out) {

      }

      @Override
      public void onClick(CameraProgressBar progressBar) {
        // A picture is requested only while NetUtil.isConnectWifiNicigo reports a connection, and
        // it shares the lastTime throttle with the button tap in onClick.
        if (NetUtil.isConnectWifiNicigo(mContext)) {
          long curTime = TimeUtils.mtime();
          if (curTime - lastTime > 1000) {
            lastTime = curTime;
            sendMsg = SocketParamFactory.getOneKeyRecordParam(2);
            sendMessage();
          }
        }
      }

      @Override
      public void onLongClick(CameraProgressBar progressBar) {

        // Emits on the main thread every 50 ms and adds one to the progress per tick. onComplete
        // runs only if all 20 ticks arrive before the press is released.
        Observable.interval(50, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .take(20)
                .subscribe(new Observer<Long>() {
                  @Override
                  public void onSubscribe(@NonNull Disposable d) {
                    progressSubscription = d;

                  }

                  @Override
                  public void onNext(@NonNull Long aLong) {
                    cpbOnekeyShoot.setProgress(cpbOnekeyShoot.getProgress() + 1);

                  }

                  @Override
                  public void onError(@NonNull Throwable e) {

                  }

                  @Override
                  public void onComplete() {
                    if (NetUtil.isConnectWifiNicigo(mContext)) {
                      long curTime = TimeUtils.mtime();
                      // Same 20 * 1000 gap rule as the button long-click. A press that completes
                      // too soon after a confirmed video shows a tip instead of sending.
                      if (curTime - videoLastTime > 20 * 1000) {
                        sendMsg = SocketParamFactory.getOneKeyRecordParam(1);
                        sendMessage();
                      } else {
                        new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.tip)
                            .setMessage(R.string.tip_onekey_video_shooting)
                            .setCancelable(true)
                            .show();

                      }
                    }

                  }
                });
      }

      @Override
      public void onLongClickUp(CameraProgressBar progressBar) {

        // Releasing early disposes the ticker, so onComplete never runs and no video request goes
        // out.
        if (progressSubscription != null) {
          progressSubscription.dispose();
        }

      }
    });
  }

  private void sendMessage() {
    // The first call creates the client and callback. If the client is not yet connected, this
    // call only connects, and onConnected then sends sendMsg.
    if (socketClient == null) {
      socketClient = new SocketClient();
      socketClient.setSocketCallback(new OnekeySettingSocketCallback());
    }
    if (socketClient.isConnected()) {
      socketClient.send(sendMsg);
    } else {
      socketClient.connect();
    }
  }

  @OnLongClick(R.id.btn_onekey_shoot)
  boolean onLongClick(View view) {
    switch (view.getId()) {
      case R.id.btn_onekey_shoot:
        long curTime = TimeUtils.mtime();
        if (curTime - videoLastTime > 20 * 1000) {

          sendMsg = SocketParamFactory.getOneKeyRecordParam(1);
          sendMessage();
        } else {
          new AlertDialog.Builder(getActivity())
              .setTitle(R.string.tip)
              .setMessage(R.string.tip_onekey_video_shooting)
              .setCancelable(true)
              .show();

        }
        break;
    }

    return true;
  }

  /**
   * Its only effect is clearing isVideoShooting when the countdown ends.
   */
  class VideoShootCountDownTimer extends CountDownTimer {

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {link #start()} until the countdown is done and {link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {link #onTick(long)} callbacks.
     */
    public VideoShootCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
      isVideoShooting = false;
    }
  }

  /*************************************
   ****************   按钮点击事件   *****************
   *************************************/

  @OnClick({R.id.btn_onekey_shoot, R.id.btn_video_shoot})
  void onClick(View view) {
    // Only the one-key button is handled. Example: taps at ticks 5000 and 5600 send a single
    // request, because 600 is not above 1000.
    switch (view.getId()) {
      case R.id.btn_onekey_shoot:
        long curTime = TimeUtils.mtime();
        if (curTime - lastTime > 1000) {
          lastTime = curTime;
          sendMsg = SocketParamFactory.getOneKeyRecordParam(2);
          sendMessage();
        }
        break;
    }
  }

  class OnekeySettingSocketCallback extends SocketCallback {
    /**
     * This field is the client passed to onConnected. It is separate from the fragment's
     * socketClient and is used to stop the connection after a successful reply.
     */
    SocketClient socketClient;

    @Override
    public void onConnected(SocketClient client) {
      this.socketClient = client;
      socketClient.send(sendMsg);

    }

    @Override
    public void onError(Throwable ex) {
      T.showShort(mContext, R.string.tip_onekey_failed);

    }

    @Override
    public void onMessage(SocketParam message) {

      L.d("message=" + message.toString());
      // Only replies to the one-key record function are handled. A successful reply stops the
      // connection, so the next request reconnects.
      if (message.getFunctionID() == SocketParamFactory.FunctionID_Onekey_Record) {

        if (message.getStatus() == SocketParamFactory.Status_Success) {
          socketClient.stop();
          Gson gson = new Gson();
          OnekeyParam onekeyParam = gson.fromJson(message.getData(), OnekeyParam.class);
          if (onekeyParam != null) {

            if (onekeyParam.getType() == 2) {//拍照

              // A file name with a ".." segment is rejected before it is joined into the local
              // media path below.
              if (hasParentSegment(onekeyParam.getFile())) {
                T.showShort(mContext, R.string.tip_onekey_failed);
                return;
              }

              VideoBean videoBean = new VideoBean();
              videoBean.setVideoName(onekeyParam.getFile());
              String[] strs = onekeyParam.getFile().split("/");
              if (strs != null && strs.length > 1) {
                // The second path segment gets colons at positions 2 and 5: "123456.jpg" becomes
                // "12:3456.jpg" and then "12:34:56.jpg". Without a slash, the name stays the full
                // file string.
                String date = new StringBuilder(strs[1]).insert(2, ":").insert(5, ":").toString();
                videoBean.setVideoName(date);
              }
              // The date comes from the phone's clock at reply time, not from the file.
              videoBean.setVideoDate(TimeUtils.timeFormatDate(TimeUtils.time()));
              // Named as the download names it: the day folder and the time joined.
              String path = FileUtils.getUserMediaPath(VideoType.ONEKEY_PICTURE) + File.separator + onekeyParam.getFile().replace("/", "");
              videoBean.setVideoPath(path);
              videoBean.setFileType(FileType.IMAGE.getType());
              videoBean.setVideoType(VideoType.ONEKEY_PICTURE);
              try {
                // Joins today's date with the first eight characters, for example "12:34:56". A
                // name that is too short or does not parse leaves dateTime unset.
                Long timeStamp = TimeUtils.stringToLong(videoBean.getVideoDate() + " " + videoBean.getVideoName().substring(0, 8), "yyyy-MM-dd HH:mm:ss");
                videoBean.setDateTime(timeStamp);
              } catch (Exception e) {
                e.printStackTrace();
              }

              // Keeps at most four pictures plus the trailing placeholder. With 5 entries, the
              // oldest and the placeholder are removed, leaving 3; then the new picture and a
              // fresh placeholder bring it back to 5. With fewer entries, only the placeholder is
              // removed.
              if (videoBeanList.size() != 0) {
                if (videoBeanList.size() > 4) {
                  videoBeanList.remove(0);
                  videoBeanList.remove(videoBeanList.size() - 1);
                } else {
                  videoBeanList.remove(videoBeanList.size() - 1);
                }
              }

              videoBeanList.add(videoBean);
              videoBeanList.add(new VideoBean());

              onekeyGridAdapter.notifyDataSetChanged();
            } else if (onekeyParam.getType() == 1) {//录像
              long curTime = TimeUtils.mtime();
              // This is the timestamp the 20 * 1000 gap checks compare against.
              videoLastTime = curTime;
              new AlertDialog.Builder(getActivity())
                  .setTitle(R.string.tip)
                  .setMessage(R.string.tip_onekey_video_success)
                  .setCancelable(true)
                  .show();
            }
          }
        } else {
          T.showShort(mContext, R.string.tip_onekey_failed);
        }
      }


    }
  }

  /**
   * Splits on both slash and backslash and reports whether any segment is exactly "..". For
   * example "a/../b" is true, "a..b" is false, and null is false.
   */
  private static boolean hasParentSegment(String name) {
    if (name == null) {
      return false;
    }
    for (String part : name.split("[/\\\\]")) {
      if ("..".equals(part)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void showDownloadInfo(VideoBean videoBean) {
  }

  @Override
  public void showDownloadProgress(VideoBean videoBean) {
    // Reacts only to the DOWNLOADED status. It stops the presenter's client and refreshes the
    // matching grid row, found by indexOf.
    if (videoBean.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
      L.i(TAG, videoBean.getVideoName() + "下载完成");
      videoDownloadPresenter.stopClient();
      int i = videoBeanList.indexOf(videoBean);
      onekeyGridAdapter.notifyItemChanged(i);
      if (videoBean.getId() != null) {

        // This local list shadows the field, so it holds only the finished item that is passed to
        // VideoImageActivity under "intent_video_list".
        List<VideoBean> videoBeanList = new ArrayList<>();
        videoBeanList.add(videoBean);
        Intent intent = new Intent(mContext, VideoImageActivity.class);
        intent.putExtra("intent_video_list", (Serializable) videoBeanList);
        mContext.startActivity(intent);
      }
    }
  }

  @Override
  public void showDownloadError(String errorMsg) {
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void videoLocalDeleteEvent(VideoLocalDeleteEvent event) {
    // The entry stays in the grid; only its status is reset to UNDOWNLOAD, so the row shows it as
    // not downloaded.
    VideoBean videoBean = event.getVideoBean();
    if(videoBean==null){
      return;
    }
    int i = videoBeanList.indexOf(videoBean);
    // the deleted video may not be shown in this list
    if (i < 0) {
      return;
    }
    VideoBean vb = videoBeanList.get(i);
    vb.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
    onekeyGridAdapter.notifyItemChanged(i);


  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void VideoRemoteDeleteEvent(VideoRemoteDeleteEvent event) {
    // Acts only on ONEKEY events. A non-empty list removes matching entries by equals, while a
    // null or empty list resets the grid to just the placeholder.
    if (event.getVideoType() == VideoType.ONEKEY) {
      List<VideoBean> videoBeans = event.getVideoBeanList();
      if (videoBeans != null && videoBeans.size() > 0) {

        for (VideoBean videoBean : videoBeans) {
          if (videoBeanList.contains(videoBean)) {
            videoBeanList.remove(videoBean);
          }
        }
      } else {
        videoBeanList.clear();
        videoBeanList.add(new VideoBean());
      }
      onekeyGridAdapter.notifyDataSetChanged();

    }
  }


}
