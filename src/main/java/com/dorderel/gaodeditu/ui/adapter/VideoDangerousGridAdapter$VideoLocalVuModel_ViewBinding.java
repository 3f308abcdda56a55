/*
 * Connects a VideoDangerousGridAdapter.VideoLocalVuModel to its grid-cell layout. Three
 * RelativeLayout panels (single item, folder and "more") are stored on the target and given click
 * listeners that forward to target.onClick. The holder's single handler tells them apart by view
 * id. The remaining image and text views are only stored. unbind nulls every field, removes the
 * three listeners, and throws if the binding was already cleared.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class VideoDangerousGridAdapter$VideoLocalVuModel_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there turns a repeated unbind into an
   * IllegalStateException.
   */
  private VideoDangerousGridAdapter.VideoLocalVuModel target;

  /**
   * These three references exist only so unbind can remove the click listeners later, apart from
   * the target's own fields, which are nulled first.
   */
  private View rlVideoItemView;

  private View rlFolderItemView;

  private View rlVideoMoreView;

  @UiThread
  public VideoDangerousGridAdapter$VideoLocalVuModel_ViewBinding(
      final VideoDangerousGridAdapter.VideoLocalVuModel target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from the layout.
    // castView then checks that the same view is a RelativeLayout before it is assigned.
    view = Utils.findRequiredView(source, R.id.rl_video_grid_item, "field 'rlVideoItem' and method 'onClick'");
    target.rlVideoItem = Utils.castView(view, R.id.rl_video_grid_item, "field 'rlVideoItem'", RelativeLayout.class);
    rlVideoItemView = view;
    // Each listener captures the final target, so clicks keep reaching the same holder until
    // unbind detaches them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video_grid_folder, "field 'rlFolderItem' and method 'onClick'");
    target.rlFolderItem = Utils.castView(view, R.id.rl_video_grid_folder, "field 'rlFolderItem'", RelativeLayout.class);
    rlFolderItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video_grid_more, "field 'rlVideoMore' and method 'onClick'");
    target.rlVideoMore = Utils.castView(view, R.id.rl_video_grid_more, "field 'rlVideoMore'", RelativeLayout.class);
    rlVideoMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views take no clicks, so each is looked up and cast in one step.
    target.ivFolderFrom = Utils.findRequiredViewAsType(source, R.id.iv_folder_from, "field 'ivFolderFrom'", ImageView.class);
    target.ivFolderType = Utils.findRequiredViewAsType(source, R.id.iv_folder_type, "field 'ivFolderType'", ImageView.class);
    target.ivFolderThumb = Utils.findRequiredViewAsType(source, R.id.iv_folder_thumb, "field 'ivFolderThumb'", ImageView.class);
    target.tvFolderTime = Utils.findRequiredViewAsType(source, R.id.tv_folder_time, "field 'tvFolderTime'", TextView.class);
    target.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.iv_video_thumb, "field 'ivVideoThumb'", ImageView.class);
    target.ivVideoType = Utils.findRequiredViewAsType(source, R.id.iv_video_type, "field 'ivVideoType'", ImageView.class);
    target.ivVideoFrom = Utils.findRequiredViewAsType(source, R.id.iv_video_from, "field 'ivVideoFrom'", ImageView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
    target.tvVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'tvVideoCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDangerousGridAdapter.VideoLocalVuModel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlVideoItem = null;
    target.rlFolderItem = null;
    target.rlVideoMore = null;
    target.ivFolderFrom = null;
    target.ivFolderType = null;
    target.ivFolderThumb = null;
    target.tvFolderTime = null;
    target.ivVideoThumb = null;
    target.ivVideoType = null;
    target.ivVideoFrom = null;
    target.tvVideoTime = null;
    target.tvVideoCount = null;

    // Listeners are removed through the saved views because the target's RelativeLayout fields
    // were already set to null above.
    rlVideoItemView.setOnClickListener(null);
    rlVideoItemView = null;
    rlFolderItemView.setOnClickListener(null);
    rlFolderItemView = null;
    rlVideoMoreView.setOnClickListener(null);
    rlVideoMoreView = null;
  }
}
