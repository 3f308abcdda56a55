/*
 * RecyclerView adapter for the session list, one row per push type, reusing the message-row
 * layout. Each row picks its icon and title from the session's type code. It then shows the
 * session's message text and how long ago the session was created.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.entity.greendao.Session;
import com.dorderel.gaodeditu.data.enums.PushDataType;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;
import com.dorderel.gaodeditu.utils.TimeUtils;

import java.util.List;

/**
 * 会话列表适配（每种推送类型一个会话，行的样式同消息列表）
 */
public class SessionAdapter extends CommonAdapter<Session> {

    public SessionAdapter(@NonNull List<Session> data) {
        super(data);
    }

    @NonNull
    @Override
    public RecyclerVuModel getItemViewModel(Object item) {
        return new SessionVuModel();
    }

    class SessionVuModel implements RecyclerVuModel<Session> {
        @BindView(R.id.iv_message_icon)
        ImageView ivSession;
        @BindView(R.id.tv_message_title)
        TextView tvSessionTitle;
        @BindView(R.id.tv_message_content)
        TextView tvSessionContent;
        @BindView(R.id.tv_message_date)
        TextView tvSessionDate;

        private Context context;

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_message_item;
        }

        @Override
        public void bindViews(View itemView) {
            ButterKnife.bind(this, itemView);
            // The row's context is kept so updateViews can look up the title strings.
            context = itemView.getContext();
        }

        @Override
        public void updateViews(Session data, int pos) {
            // 按会话类型（故障码、活动、通知）显示
            if (data.getType() == PushDataType.FAULT.getType()) {
                ivSession.setImageResource(R.mipmap.ic_notify_fault);
                tvSessionTitle.setText(context.getString(R.string.fault_code));
            } else if (data.getType() == PushDataType.ACTIVITY.getType()) {
                ivSession.setImageResource(R.mipmap.ic_notify_activity);
                tvSessionTitle.setText(context.getString(R.string.title_activity));
            } else {
                // Every other type code, not only notices, lands here and reuses the activity icon
                // with the notice title.
                ivSession.setImageResource(R.mipmap.ic_notify_activity);
                tvSessionTitle.setText(context.getString(R.string.title_notice));
            }
            tvSessionContent.setText(data.getMessage());
            // The date shows as a relative time from TimeUtils.timeDifference applied to the
            // creation time, not as an absolute date.
            tvSessionDate.setText(TimeUtils.timeDifference(data.getCreateTime()));
        }
    }
}
