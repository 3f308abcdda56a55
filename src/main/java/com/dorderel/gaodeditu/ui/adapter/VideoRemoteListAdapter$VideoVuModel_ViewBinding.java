/*
 * Connects a VideoVuModel's view fields to the views inside one row and sends clicks on its two
 * container layouts to the model's onClick. The constructor looks up each view by id and casts it
 * to the field's declared type. It attaches debouncing click listeners to the two clickable
 * layouts and keeps references to them. unbind undoes all of this and can run only once per
 * binding, after which the model's view fields are null again.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.RingProgressBar;

/**
 * Implements ButterKnife's Unbinder so the owner can later release every view reference it set on
 * the model.
 */
public class VideoRemoteListAdapter$VideoVuModel_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the binding as already
   * released.
   */
  private VideoRemoteListAdapter.VideoVuModel target;

  /**
   * Kept only so unbind can remove the click listener from the video item layout.
   */
  private View view2131755739;

  /**
   * Kept only so unbind can remove the click listener from the folder layout.
   */
  private View view2131755762;

  @UiThread
  public VideoRemoteListAdapter$VideoVuModel_ViewBinding(final VideoRemoteListAdapter.VideoVuModel target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is absent from the row layout, so the layout must contain every
    // id bound here.
    view = Utils.findRequiredView(source, R.id.rl_video_grid_item, "field 'rlVideoItem' and method 'onClick'");
    target.rlVideoItem = Utils.castView(view, R.id.rl_video_grid_item, "field 'rlVideoItem'", RelativeLayout.class);
    view2131755739 = view;
    // The debouncing listener collapses rapid repeated taps into one onClick, so a double tap does
    // not queue a download twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video_grid_folder, "field 'rlFolderItem' and method 'onClick'");
    target.rlFolderItem = Utils.castView(view, R.id.rl_video_grid_folder, "field 'rlFolderItem'", RelativeLayout.class);
    view2131755762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining fields have no listeners and only need a typed lookup; each id must exist and
    // be of the stated view type.
    target.ivFolderThumb = Utils.findRequiredViewAsType(source, R.id.iv_folder_thumb, "field 'ivFolderThumb'", RoundedImageView.class);
    target.ivFolderFrom = Utils.findRequiredViewAsType(source, R.id.iv_folder_from, "field 'ivFolderFrom'", ImageView.class);
    target.tvFolderTime = Utils.findRequiredViewAsType(source, R.id.tv_folder_time, "field 'tvFolderTime'", TextView.class);
    target.cbFolderSelect = Utils.findRequiredViewAsType(source, R.id.cb_folder_select, "field 'cbFolderSelect'", CheckBox.class);
    target.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.iv_video_thumb, "field 'ivVideoThumb'", ImageView.class);
    target.ivVideoType = Utils.findRequiredViewAsType(source, R.id.iv_video_type, "field 'ivVideoType'", ImageView.class);
    target.ivVideoFrom = Utils.findRequiredViewAsType(source, R.id.iv_video_from, "field 'ivVideoFrom'", ImageView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
    target.cbVideoSelect = Utils.findRequiredViewAsType(source, R.id.cb_video_select, "field 'cbVideoSelect'", CheckBox.class);
    target.llVideoWaiting = Utils.findRequiredViewAsType(source, R.id.ll_video_watting, "field 'llVideoWaiting'", LinearLayout.class);
    target.llVideoDownload = Utils.findRequiredViewAsType(source, R.id.ll_video_download, "field 'llVideoDownload'", LinearLayout.class);
    target.llVideoDownloading = Utils.findRequiredViewAsType(source, R.id.ll_video_downloading, "field 'llVideoDownloading'", LinearLayout.class);
    target.pbVideoDownload = Utils.findRequiredViewAsType(source, R.id.pb_video_download, "field 'pbVideoDownload'", RingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRemoteListAdapter.VideoVuModel target = this.target;
    // A second unbind throws instead of silently re-nulling fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the model's hold on the row's view tree.
    target.rlVideoItem = null;
    target.rlFolderItem = null;
    target.ivFolderThumb = null;
    target.ivFolderFrom = null;
    target.tvFolderTime = null;
    target.cbFolderSelect = null;
    target.ivVideoThumb = null;
    target.ivVideoType = null;
    target.ivVideoFrom = null;
    target.tvVideoTime = null;
    target.cbVideoSelect = null;
    target.llVideoWaiting = null;
    target.llVideoDownload = null;
    target.llVideoDownloading = null;
    target.pbVideoDownload = null;

    // Removing the listeners breaks the link from each view back to the target, which each
    // anonymous listener captured.
    view2131755739.setOnClickListener(null);
    view2131755739 = null;
    view2131755762.setOnClickListener(null);
    view2131755762 = null;
  }
}
