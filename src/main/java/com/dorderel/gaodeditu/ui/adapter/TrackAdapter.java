/*
 * Shows recorded trips in a list through CommonAdapter, with each row driven by a TrackVuModel.
 * The model inflates adapter_track_item, binds its views once in bindViews, then updateViews
 * refills it for whichever Track it is given. updateViews writes times, score, speeds, distance,
 * event counts, expansion state and the unread badge. When Utils.isChinese() is false and an
 * address is missing, it starts a background geocoding lookup. That result is stored on the Track
 * and shown only if the row still holds that Track. Clicks either open a detail screen with a type
 * code or post a TrackChangeEvent or TrackDeleteEvent with the row position on the default
 * EventBus.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Track;
import com.dorderel.gaodeditu.data.entity.TrackEventCount;
import com.dorderel.gaodeditu.event.TrackChangeEvent;
import com.dorderel.gaodeditu.event.TrackDeleteEvent;
import com.dorderel.gaodeditu.ui.activity.track.TrackDetailActivity;
import com.dorderel.gaodeditu.ui.activity.track.TrackDetailGmapActivity;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;
import com.dorderel.gaodeditu.utils.GoogleUtils;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.utils.T;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @desc 行程列表适配器
 */
public class TrackAdapter extends CommonAdapter<Track> {

    /**
     * Instantiates a new Track adapter.
     *
     * @param dataList the data list
     */
    public TrackAdapter(@NonNull List<Track> dataList) {
        super(dataList);
    }

    @Override
    @NonNull
    public RecyclerVuModel<Track> getItemViewModel(Object viewType) {
        // viewType is ignored, so every row uses the same model type. A new model is returned on
        // each call, so rows share no view state.
        return new TrackVuModel();
    }

    /**
     * The type Track vu model.
     */
    static class TrackVuModel implements RecyclerVuModel<Track> {
        /**
         * The Tv track date.
         */
        @BindView(R.id.track_date)
        TextView tvTrackDate;
        /**
         * The Tv track start.
         */
        @BindView(R.id.track_start)
        TextView tvTrackStart;
        /**
         * The Tv track end.
         */
        @BindView(R.id.track_end)
        TextView tvTrackEnd;
        /**
         * The Tv track score.
         */
        @BindView(R.id.track_score)
        TextView tvTrackScore;
        /**
         * The Tv track ji jia su num.
         */
        @BindView(R.id.track_jijiasu_num)
        TextView tvTrackJiJiaSuNum;
        /**
         * The Tv track ji jian su num.
         */
        @BindView(R.id.track_jijiansu_num)
        TextView tvTrackJiJianSuNum;
        /**
         * The Tv track qian peng num.
         */
        @BindView(R.id.track_hwt_num)
        TextView tvTrackQianPengNum;
        /**
         * The Tv track pian che dao num.
         */
        @BindView(R.id.track_ldw_num)
        TextView tvTrackPianCheDaoNum;
        /**
         * The Tv track ji zhuan wan num.
         */
        @BindView(R.id.track_jizhuanwan_num)
        TextView tvTrackJiZhuanWanNum;
        /**
         * The Tv track qian peng 2 num.
         */
        @BindView(R.id.track_ttc_num)
        TextView tvTrackQianPeng2Num;
        /**
         * The Iv track image.
         */
        @BindView(R.id.track_image)
        ImageView ivTrackImage;
        /**
         * The Iv track read.
         */
        @BindView(R.id.iv_track_unread)
        ImageView ivTrackRead;
        /**
         * The Btn expand.
         */
        @BindView(R.id.btn_expand)
        ImageButton btnExpand;
        /**
         * The Line view.
         */
        @BindView(R.id.line_view)
        View lineView;
        /**
         * The Tv distance.
         */
        @BindView(R.id.tv_distance)
        TextView tvDistance;
        /**
         * The Tv date.
         */
        @BindView(R.id.tv_date)
        TextView tvDate;
        /**
         * The Tv avg speed.
         */
        @BindView(R.id.tv_speed)
        TextView tvAvgSpeed;
        /**
         * The Tv max speed.
         */
        @BindView(R.id.tv_highest_speed)
        TextView tvMaxSpeed;

        /**
         * Taken from the root view in bindViews. It is used for intents, toasts, colors and
         * Picasso, so bindViews must run before updateViews or any click handler.
         */
        Context context;

        /**
         * The M data.
         */
        Track mData;
        /**
         * Adapter position from the latest updateViews call. It is the index sent in
         * TrackChangeEvent and TrackDeleteEvent, so it is only as current as the last bind.
         */
        private int position;

        /**
         * On click.
         *
         * @param v the v
         */
        @OnClick({R.id.cv_track_item, R.id.track_hwt_num, R.id.track_ttc_num, R.id.track_ldw_num, R.id.track_jijiasu_num
                , R.id.track_jijiansu_num, R.id.track_jizhuanwan_num, R.id.track_image, R.id.btn_expand})
        void onClick(View v) {
            // The card and the map image both open the detail screen with type -1. The six
            // event-count views pass codes 0 through 5, one code each. btn_expand toggles the
            // row's expansion.
            switch (v.getId()) {
                case R.id.cv_track_item:
                case R.id.track_image:
                    jumpTrackDetail(-1);
                    break;
                case R.id.btn_expand:
                    // The flag lives on the Track rather than the view, so it survives row
                    // recycling. This method does not redraw the row; updateViews reads the flag
                    // whenever the row is next bound.
                    if (mData.isExpanded) {
                        mData.isExpanded = false;
                    } else {
                        mData.isExpanded = true;
                    }
                    EventBus.getDefault().post(new TrackChangeEvent(position));
                    break;
                case R.id.track_hwt_num:
                    jumpTrackDetail(0);
                    break;
                case R.id.track_ttc_num:
                    jumpTrackDetail(1);
                    break;
                case R.id.track_ldw_num:
                    jumpTrackDetail(2);
                    break;
                case R.id.track_jijiasu_num:
                    jumpTrackDetail(3);
                    break;
                case R.id.track_jijiansu_num:
                    jumpTrackDetail(4);
                    break;
                case R.id.track_jizhuanwan_num:
                    jumpTrackDetail(5);
                    break;
                default:
                    break;
            }
        }

        /**
         * Chooses the destination screen. TrackDetailActivity is the default. When
         * Utils.isInChina() is false, TrackDetailGmapActivity is used only if
         * GoogleUtils.isGoogleService() is true; otherwise a toast is shown and
         * TrackDetailActivity still opens. Example: isInChina false and no Google service gives
         * the toast, then TrackDetailActivity with the same extras.
         */
        private void jumpTrackDetail(int type) {
            Intent trackDetailIntent = new Intent(context, TrackDetailActivity.class);
            if (!Utils.isInChina()) {
                if (GoogleUtils.isGoogleService()) {
                    trackDetailIntent = new Intent(context, TrackDetailGmapActivity.class);
                } else {
                    T.showShort(context, R.string.tip_install_google_service);
                }
            }
            // The travel id is put as a String, while type is put as an int, so the receiving
            // screen must read each extra with the matching getter.
            String tid = String.valueOf(mData.getTravelData().getTravelId());
            trackDetailIntent.putExtra("intent_track_id", tid);
            trackDetailIntent.putExtra("intent_track_type", type);
            trackDetailIntent.putExtra("intent_track_status", mData.getTravelData().getStatus());
            context.startActivity(trackDetailIntent);
        }

        /**
         * On long delete track click boolean.
         *
         * @return the boolean
         */
        @OnLongClick({R.id.cv_track_item, R.id.track_image})
        boolean onLongDeleteTrackClick() {
            // Visitors get a toast and false, so the long press is not consumed. Other users get a
            // delete request posted with the row position, and true consumes the press.
            if (Global.getVisitor()) {
                T.showShort(context, R.string.tip_visitor_rights);
                return false;
            }
            EventBus.getDefault().post(new TrackDeleteEvent(position));
            return true;
        }

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_track_item;
        }

        @Override
        public void bindViews(View root) {
            // Fills the BindView fields and attaches the OnClick and OnLongClick handlers for this
            // root. The returned unbinder is not stored.
            ButterKnife.bind(this, root);
            context = root.getContext();
        }

        @Override
        public void updateViews(Track model, int position) {
            // The model and position are stored first, because the click handlers and the
            // geocoding callbacks read mData and position later.
            mData = model;
            this.position = position;

            // Start time and travel time are numeric strings parsed with Long.valueOf, so a
            // non-numeric value throws NumberFormatException. A null or empty value skips the
            // setText call.
            if (!StringUtils.isNullOrEmpty(mData.getTravelData().getStartTime())) {
                String date = TimeUtils.dateWeekTime(Long.valueOf(mData.getTravelData().getStartTime()));
                tvTrackDate.setText(date);
            }
            if (!StringUtils.isNullOrEmpty(mData.getTravelData().getTravelTime())) {
                String travel_time = TimeUtils.formatTimeDurationMin(Long.valueOf(mData.getTravelData().getTravelTime()));
                tvDate.setText(travel_time);
            }
            tvTrackScore.setText(String.valueOf(mData.getTravelData().getScore()));

            // The pattern "0.0" keeps exactly one decimal: 42.37 shows as 42.4 and 5 as 5.0. Each
            // value is parsed with Double.parseDouble, which throws on non-numeric text.
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            if (!StringUtils.isNullOrEmpty(mData.getTravelData().getAvgSpeed())) {
                tvAvgSpeed.setText(decimalFormat.format(Double.parseDouble(mData.getTravelData().getAvgSpeed())) + "km/h");
            }
            if (!StringUtils.isNullOrEmpty(mData.getTravelData().getMaxSpeed())) {
                tvMaxSpeed.setText(decimalFormat.format(Double.parseDouble(mData.getTravelData().getMaxSpeed())) + "km/h");
            }
            if (!StringUtils.isNullOrEmpty(mData.getTravelData().getDistance())) {
                tvDistance.setText(decimalFormat.format(Double.parseDouble(mData.getTravelData().getDistance())) + "km");
            }
            // Score color bands: below 60 uses color_track_low, 60 to 79 uses color_score_middle,
            // and 80 or more uses color_score_high. For example, a score of 75 fails the first
            // test, passes the second, and gets color_score_middle.
            if (mData.getTravelData().getScore() < 60) {
                tvTrackScore.setTextColor(context.getResources().getColor(R.color.color_track_low));
            } else if (mData.getTravelData().getScore() >= 60 && mData.getTravelData().getScore() < 80) {
                tvTrackScore.setTextColor(context.getResources().getColor(R.color.color_score_middle));
            } else {
                tvTrackScore.setTextColor(context.getResources().getColor(R.color.color_score_high));
            }
            // Both ends first show the geocoding placeholder, so a recycled row does not keep the
            // previous track's addresses while a lookup runs. The branch below replaces these
            // texts at once when an address is already available.
            tvTrackStart.setText(R.string.tip_geocoding);
            tvTrackEnd.setText(R.string.tip_geocoding);
            // A final reference for the callbacks. mData is reassigned when the row is rebound to
            // another Track, so comparing mData == track tells a callback whether this row still
            // shows the track it looked up.
            final Track track = mData;

            // In this branch the stored addresses are shown as they are, even when empty, and no
            // lookup starts.
            if (Utils.isChinese()){
                tvTrackStart.setText(mData.getTravelGps().getStartAddress());
                tvTrackEnd.setText(mData.getTravelGps().getEndAddress());
            }else {
                // A lookup runs only when no start address is stored and a start position exists.
                // A stored address is shown directly, and a missing position shows
                // start_end_no_point.
                if (StringUtils.isNullOrEmpty(mData.getTravelGps().getStartAddress())) {
                    if (mData.getTravelGps().getStartPosition() != null){
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> e) throws Exception {
                                // The lookup runs on the io scheduler, and results are delivered
                                // on the main thread where the views are touched. An exception
                                // thrown here reaches onError.
                                String address = GoogleUtils.geocodingAddress(track.getTravelGps().getStartPosition().getLatitude(),
                                        track.getTravelGps().getStartPosition().getLongitude());
                                e.onNext(address);
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<String>() {

                                    Disposable disposable;

                                    @Override
                                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                                        disposable = d;
                                    }

                                    @Override
                                    public void onNext(String address) {
                                        // The address is cached on the Track, so a later bind of
                                        // the same Track shows it directly and skips the lookup.
                                        // The text view is changed only if this row has not been
                                        // rebound since.
                                        track.getTravelGps().setStartAddress(address);
                                        if (mData == track) {
                                            tvTrackStart.setText(address);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure nothing is cached, so the next bind of this
                                        // Track tries again. The fallback text appears only if the
                                        // row still shows the same Track.
                                        disposable.dispose();
                                        if (mData == track) {
                                            tvTrackStart.setText(R.string.start_end_no_point);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        disposable.dispose();
                                    }
                                });
                    } else {
                        tvTrackStart.setText(R.string.start_end_no_point);
                    }
                } else {
                    tvTrackStart.setText(mData.getTravelGps().getStartAddress());
                }

                // The end address follows the same steps as the start, using the end position,
                // setEndAddress and tvTrackEnd.
                if (StringUtils.isNullOrEmpty(mData.getTravelGps().getEndAddress())) {
                    if (mData.getTravelGps().getEndPosition() != null){
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> e) throws Exception {
                                String address = GoogleUtils.geocodingAddress(track.getTravelGps().getEndPosition().getLatitude(),
                                        track.getTravelGps().getEndPosition().getLongitude());
                                e.onNext(address);
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<String>() {

                                    Disposable disposable;

                                    @Override
                                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                                        disposable = d;
                                    }

                                    @Override
                                    public void onNext(String address) {
                                        track.getTravelGps().setEndAddress(address);
                                        if (mData == track) {
                                            tvTrackEnd.setText(address);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        disposable.dispose();
                                        if (mData == track) {
                                            tvTrackEnd.setText(R.string.start_end_no_point);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        disposable.dispose();
                                    }
                                });
                    } else {
                        tvTrackEnd.setText(R.string.start_end_no_point);
                    }
                } else {
                    tvTrackEnd.setText(mData.getTravelGps().getEndAddress());
                }
            }

            // 事件统计
            TrackEventCount eventCount = mData.getTravelData().getTravelEvent();
            // The six counts are written only when the trip carries an event summary.
            if (eventCount != null) {
                tvTrackJiJiaSuNum.setText(String.valueOf(eventCount.getJ1Count()));
                tvTrackJiJianSuNum.setText(String.valueOf(eventCount.getJ2Count()));
                tvTrackJiZhuanWanNum.setText(String.valueOf(eventCount.getJ3Count()));
                tvTrackQianPengNum.setText(String.valueOf(eventCount.getFcw1Count()));
                tvTrackQianPeng2Num.setText(String.valueOf(eventCount.getFcw2Count()));
                tvTrackPianCheDaoNum.setText(String.valueOf(eventCount.getLdwCount()));
            }

            // Expanded rows show the up icon and the map image and hide the divider; collapsed
            // rows do the reverse. Picasso is called only when a map URL is present.
            if (mData.isExpanded) {
                btnExpand.setImageResource(R.mipmap.track_up_icon);
                if (!StringUtils.isNullOrEmpty(mData.getTravelGps().getStaticMapUrl())) {
                    Picasso.with(context).load(mData.getTravelGps().getStaticMapUrl()).into(ivTrackImage);
                }

                ivTrackImage.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.GONE);
            } else {
                btnExpand.setImageResource(R.mipmap.track_drop_icon);
                ivTrackImage.setVisibility(View.GONE);
                lineView.setVisibility(View.VISIBLE);
            }

            // status 1 marks an unread track
            if (mData.getTravelData().getStatus() == 1) {
                ivTrackRead.setVisibility(View.VISIBLE);
                // The badge image is chosen by the same Utils.isChinese() check that selects the
                // address branch above.
                if (Utils.isChinese()) {
                    ivTrackRead.setImageResource(R.mipmap.track_unread);
                } else {
                    ivTrackRead.setImageResource(R.mipmap.track_unread_en);
                }
            } else {
                ivTrackRead.setVisibility(View.GONE);
            }
        }
    }
}
