/*
 * RecyclerView adapter for saved find-car records, each row showing a photo, date and address. A
 * shared CheckStatus switches all rows between two modes. In browse mode, tapping a row opens
 * FindCarImageActivity at that record. In selection mode, a checkbox appears and tapping the row
 * toggles it. A row's check state is written straight into its FindHistory item, so whoever holds
 * the list reads the selection from the items themselves.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.config.Constant;
import com.dorderel.gaodeditu.data.entity.greendao.FindHistory;
import com.dorderel.gaodeditu.data.enums.CheckStatus;
import com.dorderel.gaodeditu.ui.activity.findcar.FindCarImageActivity;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 找车历史 列表Adapter
 */
public class FindCarHistoryAdapter extends CommonAdapter<FindHistory> {

    /**
     * The mode starts as NOCHECK and is read by every row on each bind and click.
     */
    private CheckStatus checkStatus;

    public FindCarHistoryAdapter(@NonNull List<FindHistory> data) {
        super(data);
        this.checkStatus = CheckStatus.NOCHECK;
    }

    /**
     * This setter refreshes nothing itself. Rows show the new mode only when they are next bound,
     * so callers need to notify the adapter.
     */
    public void setCheckStatus(CheckStatus checkStatus) {
        this.checkStatus = checkStatus;
    }

    @NonNull
    @Override
    public RecyclerVuModel<FindHistory> getItemViewModel(Object item) {
        return new FindHistoryVuModel();
    }

    protected class FindHistoryVuModel implements RecyclerVuModel<FindHistory> {
        @BindView(R.id.iv_find_car_image)
        ImageView ivFindCarImage;
        @BindView(R.id.tv_find_car_date)
        TextView tvFindCarDate;
        @BindView(R.id.tv_find_car_address)
        TextView tvFindCarAddress;
        @BindView(R.id.cb_find_car_select)
        CheckBox cbFindCarSelect;

        Context context;
        FindHistory data;
        int position;

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_find_car_history_item;
        }

        @Override
        public void bindViews(View root) {
            ButterKnife.bind(this, root);
            // The row context is also stored in the adapter's mContext, which the Picasso calls in
            // updateViews use.
            context = root.getContext();
            mContext = context;
        }

        @Override
        public void updateViews(FindHistory model, int pos) {
            this.data = model;
            this.position = pos;
            tvFindCarDate.setText(TimeUtils.timeFormat(data.getDateTime()));
            tvFindCarAddress.setText(data.getAddress());
            if (!StringUtils.isNullOrEmpty(data.getFilePath())) {
                // Picasso loads the image from the local file path and shows the placeholder until
                // it is ready.
                Picasso.with(mContext).load(new File(data.getFilePath())).placeholder(R.mipmap.img_placeholder_pictrue).into(ivFindCarImage);
            } else {
                // Cancelling matters for recycled rows: a load still pending for the row's
                // previous record would otherwise land over this placeholder.
                Picasso.with(mContext).cancelRequest(ivFindCarImage);
                ivFindCarImage.setImageResource(R.mipmap.img_placeholder_pictrue);
            }
            // 非选择模式时隐藏多选框
            cbFindCarSelect.setOnCheckedChangeListener(null);
            cbFindCarSelect.setVisibility(checkStatus == CheckStatus.NOCHECK ? View.GONE : View.VISIBLE);
            // The listener was cleared just before, so restoring the stored state here fires no
            // callback. Only later changes reach setCheck.
            cbFindCarSelect.setChecked(data.isCheck());
            cbFindCarSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    data.setCheck(isChecked);
                }
            });
        }

        /**
         * 选择模式时点击切换选中，否则打开图片查看
         */
        @OnClick(R.id.rl_find_car_item)
        void onClick(View v) {
            if (checkStatus == CheckStatus.NOCHECK) {
                Intent intent = new Intent(context, FindCarImageActivity.class);
                // A copy of the whole list goes into the extra, with this row's position as the
                // starting index, so the viewer can page through every record.
                intent.putExtra(Constant.INTENT_FINDCAR_INFO, new ArrayList<>(dataList));
                intent.putExtra(Constant.INTENT_INDEX, position);
                context.startActivity(intent);
            } else {
                // Toggling the checkbox fires its listener, which records the new state on the
                // item.
                cbFindCarSelect.setChecked(!cbFindCarSelect.isChecked());
            }
        }
    }
}
