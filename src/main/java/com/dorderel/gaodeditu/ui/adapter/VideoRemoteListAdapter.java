/*
 * Adapter for a grid of remote video items, where each entry is a folder of pictures, an image or
 * a video. Each row gets a VideoVuModel whose views are bound once, and updateViews is called for
 * every item shown in that row. It chooses the folder or file layout, sets the download-state
 * layouts and progress, loads a thumbnail from the local file or asks the presenter for a remote
 * one, and shows the check boxes according to the adapter-wide checkStatus. onClick acts only when
 * checkStatus is NOCHECK. In that mode it queues a download through VideoDownloadService, cancels
 * a waiting download by posting VideoDownloadCancelEvent, or opens the preview, play, image or
 * folder screens. State shared across rows is checkStatus, set through setCheckStatus, plus
 * ringProgressBar and mContext, both overwritten by whichever row was bound last.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.components.service.VideoDownloadService;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.enums.CheckStatus;
import com.dorderel.gaodeditu.data.enums.DownloadStatus;
import com.dorderel.gaodeditu.data.enums.FileType;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.event.VideoDownloadCancelEvent;
import com.dorderel.gaodeditu.mvp.presenter.VideoRemoteListPresenter;
import com.dorderel.gaodeditu.mvp.presenter.VideoRemotePresenter;
import com.dorderel.gaodeditu.ui.activity.video.VideoImageActivity;
import com.dorderel.gaodeditu.ui.activity.video.VideoPlayActivity;
import com.dorderel.gaodeditu.ui.activity.video.VideoPreviewActivity;
import com.dorderel.gaodeditu.ui.activity.video.VideoRemoteListActivity;
import com.dorderel.gaodeditu.ui.view.RingProgressBar;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.ThumbnailUtil;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车载视频 列表Adapter
 */

public class VideoRemoteListAdapter extends CommonAdapter<VideoBean> {
    /**
     * Selection mode for the whole adapter. It starts as NOCHECK, which hides every check box,
     * clears each bound item's check flag and enables click actions.
     */
    private CheckStatus checkStatus;
    private VideoRemoteListPresenter videoListPresenter;
    /**
     * Points at the progress bar of the most recently bound file row whose item is DOWNLOADING.
     * Binding a downloaded file row resets it to null, and folder rows leave it unchanged.
     */
    public RingProgressBar ringProgressBar;
    /**
     * Reassigned on every bindViews, so it holds the context of the last row whose views were
     * bound.
     */
    private Context mContext;

    public VideoRemoteListAdapter(List<VideoBean> data, VideoRemoteListPresenter videoListPresenter) {
        super(data);
        this.videoListPresenter = videoListPresenter;
        this.checkStatus = CheckStatus.NOCHECK;
    }

    @NonNull
    @Override
    public RecyclerVuModel<VideoBean> getItemViewModel(Object type) {
        return new VideoVuModel();
    }

    /**
     * One instance per row. The view fields are filled by bindViews, and data and position are
     * replaced each time updateViews rebinds the row to another item.
     */
    protected class VideoVuModel implements RecyclerVuModel<VideoBean> {
        /**
         * context comes from the row's root view. data is the item currently shown, and the
         * check-box listeners read it at click time, not at bind time.
         */
        Context context;
        VideoBean data;
        int position;
        @BindView(R.id.rl_video_grid_item)
        RelativeLayout rlVideoItem;
        @BindView(R.id.rl_video_grid_folder)
        RelativeLayout rlFolderItem;
        @BindView(R.id.iv_folder_thumb)
        RoundedImageView ivFolderThumb;
        @BindView(R.id.iv_folder_from)
        ImageView ivFolderFrom;
        @BindView(R.id.tv_folder_time)
        TextView tvFolderTime;
        @BindView(R.id.cb_folder_select)
        CheckBox cbFolderSelect;
        @BindView(R.id.iv_video_thumb)
        ImageView ivVideoThumb;
        @BindView(R.id.iv_video_type)
        ImageView ivVideoType;
        @BindView(R.id.iv_video_from)
        ImageView ivVideoFrom;
        @BindView(R.id.tv_video_time)
        TextView tvVideoTime;
        @BindView(R.id.cb_video_select)
        CheckBox cbVideoSelect;
        @BindView(R.id.ll_video_watting)
        LinearLayout llVideoWaiting;
        @BindView(R.id.ll_video_download)
        LinearLayout llVideoDownload;
        @BindView(R.id.ll_video_downloading)
        LinearLayout llVideoDownloading;
        @BindView(R.id.pb_video_download)
        RingProgressBar pbVideoDownload;

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_video_remote_list_item;
        }

        @Override
        public void bindViews(View root) {
            // Must run before updateViews, because every @BindView field stays null until this
            // call.
            ButterKnife.bind(this, root);
            context = root.getContext();
            mContext = context;
        }

        @Override
        public void updateViews(VideoBean model, int position) {
            this.data = model;
            this.position = position;
            // The tags still hold the name and status of the item this row showed before. They are
            // read before being overwritten so the thumbnail load below can be skipped when the
            // same item is rebound; for example, rebinding an item with the same name leaves the
            // thumbnail untouched.
            Object tag  = rlVideoItem.getTag(R.id.tag_video_name);
            Object tag2 = rlVideoItem.getTag(R.id.tag_video_status);
            rlVideoItem.setTag(R.id.tag_video_name, data.getVideoName());
            rlVideoItem.setTag(R.id.tag_video_status, data.getDownloadStatus());
            // The progress bar is tagged with the adapter position, so a bar can be matched back
            // to its item.
            pbVideoDownload.setTag(position);
            // Folder entries use only the folder layout; the file layout is hidden.
            if (this.data.getFileType() == FileType.FOLDER.getType()) {
                rlVideoItem.setVisibility(View.GONE);
                rlFolderItem.setVisibility(View.VISIBLE);
                // The source icon defaults to the device icon and switches to the phone icon as
                // soon as one picture in the folder is downloaded. Null entries are skipped, and a
                // null or empty list keeps the default.
                ivFolderFrom.setImageResource(R.mipmap.ic_video_nicigo);
                tvFolderTime.setText(TimeUtils.timeFormatTime(this.data.getDateTime()));
                //如有存在已下载图片，设置来源为本地
                if (null != this.data.getPictureList() && this.data.getPictureList().size() > 0) {
                    for (VideoBean videoBean : this.data.getPictureList()) {
                        if (null != videoBean && videoBean.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                            ivFolderFrom.setImageResource(R.mipmap.ic_video_phone);
                            break;
                        }
                    }
                }
            } else {
                if(data.getDownloadStatus() == DownloadStatus.DOWNLOADING.getStatus()){
                    // Remembers this row's bar while its item downloads; the downloaded branch
                    // below clears it again.
                    ringProgressBar = pbVideoDownload;
                }
                // Logs only when the view had tags from an earlier bind, so a fresh row logs
                // nothing.
                if(null != tag && null != tag2){
                    L.i("VideoDownloadUpdate","position:"+position+", tag1:"+tag.toString()+", videoname:"+this.data.getVideoName()+", tag2:"+tag2.toString()+", downloadstatus:"+this.data.getDownloadStatus());
                }
                rlVideoItem.setVisibility(View.VISIBLE);
                rlFolderItem.setVisibility(View.GONE);
                // Resets the three status layouts to the download-button state first, so a
                // recycled row does not keep an earlier item's waiting or progress layout. The
                // branches below override this only for downloaded, waiting and downloading items.
                llVideoDownload.setVisibility(View.VISIBLE);
                llVideoWaiting.setVisibility(View.GONE);
                llVideoDownloading.setVisibility(View.GONE);
                pbVideoDownload.setTag(position);
                tvVideoTime.setText(TimeUtils.timeFormatTime(this.data.getDateTime()));
                // Only the four one-key and dangerous types get a badge; every other type hides
                // it.
                if (this.data.getVideoType() == VideoType.ONEKEY_VIDEO) {
                    ivVideoType.setVisibility(View.VISIBLE);
                    ivVideoType.setImageResource(R.mipmap.ic_record_onekey_video);
                } else if (this.data.getVideoType() == VideoType.ONEKEY_PICTURE) {
                    ivVideoType.setVisibility(View.VISIBLE);
                    ivVideoType.setImageResource(R.mipmap.ic_record_onekey_img);
                } else if (this.data.getVideoType() == VideoType.DANGEROUS_VIDEO) {
                    ivVideoType.setVisibility(View.VISIBLE);
                    ivVideoType.setImageResource(R.mipmap.ic_record_dangerous_video);
                } else if (this.data.getVideoType() == VideoType.DANGEROUS_PICTURE) {
                    ivVideoType.setVisibility(View.VISIBLE);
                    ivVideoType.setImageResource(R.mipmap.ic_record_dangerous_img);
                } else {
                    ivVideoType.setVisibility(View.GONE);
                }
                //已下载视频设置来源为本地
                if (this.data.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                    // A downloaded file shows no status layout at all.
                    ringProgressBar = null;
                    llVideoDownload.setVisibility(View.GONE);
                    llVideoDownloading.setVisibility(View.GONE);
                    llVideoWaiting.setVisibility(View.GONE);
                    ivVideoFrom.setImageResource(R.mipmap.ic_video_phone);
                    // Reduces to "no earlier name tag, or a different name", so the local
                    // thumbnail is loaded only when the row shows a new item.
                    if(null == tag || (null!= tag && !tag.toString().equals(this.data.getVideoName()))){
                        // 判断下载项目是否为image
                        if(this.data.getFileType() == FileType.IMAGE.getType()){
                            L.d(VideoRemotePresenter.class,this.data.getVideoPath());
                            // Images load straight from the local file through Picasso; other file
                            // types get a frame taken from the local video.
                            Picasso.with(mContext).load(new File(this.data.getVideoPath())).into(ivVideoThumb);
                        }else{
                            //设置视频封面
                            ThumbnailUtil.setLocationVideoFrame(ivVideoThumb,this.data.getVideoPath());
                        }
                    }
                } else {
                    ivVideoFrom.setImageResource(R.mipmap.ic_video_nicigo);
                    if(null == tag || (null!= tag && !tag.toString().equals(this.data.getVideoName()))){
                        if (this.data.getVideoType() == VideoType.DANGEROUS_PICTURE) {
                            // The placeholder is set before the remote request, so a recycled row
                            // never shows the previous item's picture while it loads. The path is
                            // the date with dashes removed, then the formatted time with colons
                            // removed, then the name; for example, a time formatted as "10:20:30"
                            // gives the middle segment "102030".
                            ivVideoThumb.setImageResource(R.mipmap.img_placeholder_pictrue);
                            String path = this.data.getVideoDate().replace("-", "") + "/"
                                    + TimeUtils.timeFormatTime(this.data.getDateTime()).replace(":", "") + "/"
                                    + this.data.getVideoName();
                            videoListPresenter.getVideoThumbnails(path, VideoType.DANGEROUS_PICTURE, ivVideoThumb);
                        } else {
                            ivVideoThumb.setImageResource(R.mipmap.img_placeholder_video);
                            // Other types use only the date, with dashes removed, and the name
                            // with colons removed; for example, a name "a:b.mp4" becomes "ab.mp4".
                            // There is no time segment.
                            String path = this.data.getVideoDate().replace("-", "") + "/" + this.data.getVideoName().replace(":", "");
                            videoListPresenter.getVideoThumbnails(path, this.data.getVideoType(), ivVideoThumb);
                        }
                    }
                    L.d(VideoRemoteListAdapter.class, this.data.getDownloadStatus() + "");
                    // 如果是等待下载
                    if (this.data.getDownloadStatus() == DownloadStatus.DOWNLOADPRE.getStatus()) {
                        // A queued item shows only the waiting layout.
                        llVideoWaiting.setVisibility(View.VISIBLE);
                        llVideoDownload.setVisibility(View.GONE);
                        llVideoDownloading.setVisibility(View.GONE);
                    } else if (this.data.getDownloadStatus() == DownloadStatus.DOWNLOADING.getStatus()) {
                        llVideoWaiting.setVisibility(View.GONE);
                        llVideoDownload.setVisibility(View.GONE);
                        // The progress layout appears only when both progress and size are
                        // positive, which also avoids dividing by zero. Otherwise all three
                        // layouts stay hidden. The percentage uses long arithmetic to avoid
                        // overflow on large files: 512 of 2048 bytes gives 25, while 10 of 2048
                        // gives 0 and leaves the bar's previous value in place.
                        if (this.data.getDownloadProgress() > 0 && this.data.getDownloadFileSize() > 0) {
                            llVideoDownloading.setVisibility(View.VISIBLE);
                            long precent = this.data.getDownloadProgress()*100L/ this.data.getDownloadFileSize();
                            if(precent > 0){
                                pbVideoDownload.setProgress((int)precent);
                            }
                        }
                    }
                }
            }
            // Leaving multi-select clears each item's flag as its row is rebound, so items
            // scrolled off-screen keep their flag until they are shown again.
            if(VideoRemoteListAdapter.this.checkStatus == CheckStatus.NOCHECK){
                // 当CheckStatus为NOCHECK时 隐藏网格的多选框
                cbVideoSelect.setVisibility(View.GONE);
                cbFolderSelect.setVisibility(View.GONE);
                this.data.setCheck(false);
            }else{
                cbVideoSelect.setVisibility(View.VISIBLE);
                cbFolderSelect.setVisibility(View.VISIBLE);
            }
            // This runs before the new listeners are attached, so it may fire the listener left
            // from the previous bind. That listener reads the field data, which already holds the
            // new item.
            cbVideoSelect.setChecked(this.data.isCheck());
            cbFolderSelect.setChecked(this.data.isCheck());
            cbVideoSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only undownloaded or downloaded items can be selected. For queued or
                    // downloading items the box is reset to unchecked and the item's flag is left
                    // unchanged.
                    if (data.getDownloadStatus() == DownloadStatus.UNDOWNLOAD.getStatus() ||
                            data.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                        data.setCheck(isChecked);
                    } else {
                        cbVideoSelect.setChecked(false);
                    }
                }
            });
            cbFolderSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Folders can always be selected.
                    data.setCheck(isChecked);
                }
            });
        }

        @OnClick({R.id.rl_video_grid_item, R.id.rl_video_grid_folder})
        void onClick(View v){
            // Taps do nothing in multi-select mode; only the check boxes react there.
            if(VideoRemoteListAdapter.this.checkStatus == CheckStatus.NOCHECK){
                switch (v.getId()) {
                    case R.id.rl_video_grid_item:
                        // 点击 gridview中的item 如果视频未下载 则开始下载
                        // 视频已下载时  直接播放视频
                        int downloadStatus = data.getDownloadStatus();
                        // The switch compares the raw status integers written in each case rather
                        // than the DownloadStatus values used elsewhere.
                        switch (downloadStatus) {
                            case 0:// 未下载
                                try {
                                    // A download or preview starts only when
                                    // NetUtil.isConnectWifiNicigo returns true; otherwise the tap
                                    // does nothing.
                                    if (NetUtil.isConnectWifiNicigo(context)) {
                                        // Record videos offer a two-entry dialog: index 0
                                        // downloads and index 1 opens the preview screen.
                                        if(data.getFileType() == FileType.VIDEO.getType() && data.getVideoType() == VideoType.RECORD){
                                            // 如果是行车记录，则弹出提示框
                                            new AlertDialog.Builder(mContext).setItems(new String[] {mContext.getString(R.string.download), mContext.getString(R.string.preview) },
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            switch(which){
                                                                case 0:
                                                                    // Any existing file at the target path is deleted
                                                                    // before queuing, so the download starts from an
                                                                    // empty file.
                                                                    File file = new File(data.getVideoPath());
                                                                    if(file.exists()){
                                                                        file.delete();
                                                                    }
                                                                    ArrayList<VideoBean> downloadList = new ArrayList<VideoBean>();
                                                                    llVideoDownload.setVisibility(View.GONE);
                                                                    llVideoWaiting.setVisibility(View.VISIBLE);
                                                                    // The item is marked queued and the waiting layout
                                                                    // is shown right away, before the service takes the
                                                                    // one-item list.
                                                                    data.setDownloadStatus(DownloadStatus.DOWNLOADPRE.getStatus());
                                                                    downloadList.add(data);
                                                                    VideoDownloadService.startDownload(context, downloadList);
                                                                    break;
                                                                case 1:
                                                                    Intent intent = new Intent(context, VideoPreviewActivity.class);
                                                                    intent.putExtra("intent_video_data",data);
                                                                    context.startActivity(intent);
                                                                    break;
                                                            }
                                                        }
                                                    }).setCancelable(true).show();

                                        } else {
                                            //删除已下载不完整的文件
                                            File file = new File(data.getVideoPath());
                                            if(file.exists()){
                                                file.delete();
                                            }
                                            ArrayList<VideoBean> downloadList = new ArrayList<VideoBean>();
                                            llVideoDownload.setVisibility(View.GONE);
                                            llVideoWaiting.setVisibility(View.VISIBLE);
                                            data.setDownloadStatus(DownloadStatus.DOWNLOADPRE.getStatus());
                                            downloadList.add(data);
                                            // 开始下载选中的行车记录仪数据
                                            VideoDownloadService.startDownload(context, downloadList);
                                        }
                                    }
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                }
                                break;

                            case 1:// 等待下载
                                // Cancels a queued item locally by setting it back to undownloaded
                                // and restoring the download button, then posts an event carrying
                                // the item.
                                data.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
                                llVideoWaiting.setVisibility(View.GONE);
                                llVideoDownload.setVisibility(View.VISIBLE);
                                EventBus.getDefault().post(new VideoDownloadCancelEvent(data));
                                break;

                            case 2:// 下载中
                                // A running download cannot be stopped from here; the tap only
                                // shows a short message.
                                T.showShort(context, R.string.tip_video_downloading);
                                break;

                            case 3:// 已下载
                                try {
                                    // Downloaded videos open the player; every other file type
                                    // opens the image viewer.
                                    if(data.getFileType() == FileType.VIDEO.getType()){
                                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                                        intent.putExtra("intent_video_data",data);
                                        mContext.startActivity(intent);
                                    }else{
                                        List<VideoBean> videoList = new ArrayList<>();
                                        int mIndex = 0;
                                        //把所有已下载的图片文件加到集合中
                                        for(int i = 0; i < dataList.size(); i++){
                                            VideoBean bean = dataList.get(i);
                                            if(bean.getFileType() == FileType.IMAGE.getType()
                                                    && bean.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()
                                                    && bean.getId() != null) {
                                                videoList.add(bean);
                                                if (data == bean) {
                                                    mIndex = videoList.size() - 1;
                                                }
                                            }
                                        }
                                        Intent intent = new Intent(mContext, VideoImageActivity.class);
                                        intent.putExtra("intent_index", mIndex);
                                        // The cast works because videoList is an ArrayList, which
                                        // is Serializable.
                                        intent.putExtra("intent_video_list", (Serializable) videoList);
                                        mContext.startActivity(intent);
                                    }
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        break;
                    case R.id.rl_video_grid_folder:
                        // 点击 gridview中的item 如果是点击文件夹 展开图片列表
                        VideoRemoteListActivity.preview(mContext, (ArrayList<VideoBean>) data.getPictureList());
                        break;
                    default:
                        break;
                }
            }
        }
    }
    /**
     * Only stores the mode; each row shows the new mode the next time it is bound.
     */
    public void setCheckStatus(CheckStatus checkStatus) {
        this.checkStatus = checkStatus;
    }

}
