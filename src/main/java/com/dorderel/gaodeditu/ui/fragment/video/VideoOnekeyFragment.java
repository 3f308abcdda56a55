/*
 * Fragment for a given VideoType with a fixed layout and no presenter; newInstance stores the type
 * in the arguments Bundle under the key "enum", and init(Bundle) reads it back into videoType.
 */
package com.dorderel.gaodeditu.ui.fragment.video;

import android.os.Bundle;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseFragment;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.mvpframe.mvp.BasePresenter;

public class VideoOnekeyFragment extends BaseFragment {
    private VideoType videoType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.fragment_video_onekey;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Assumes the fragment was created through newInstance; without arguments getArguments()
        // returns null and this line throws.
        videoType = (VideoType) getArguments().getSerializable("enum");
    }

    @Override
    protected void init() {

    }

    public static VideoOnekeyFragment newInstance(VideoType videoType) {
        VideoOnekeyFragment videoOnekeyFragment = new VideoOnekeyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("enum", videoType);
        videoOnekeyFragment.setArguments(bundle);
        return videoOnekeyFragment;
    }
}
