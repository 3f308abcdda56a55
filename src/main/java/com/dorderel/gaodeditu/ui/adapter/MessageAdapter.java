/*
 * Shows push messages in a list whose rows differ by message type: fault codes, activities and
 * other notices each get their own icon and title. Each row model binds its views once; then
 * updateViews fills them and stores the message and its position. A long press posts a
 * MessageDeleteEvent carrying that stored position through EventBus, leaving the deletion to
 * whoever subscribes.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.entity.greendao.Message;
import com.dorderel.gaodeditu.data.entity.pushdata.ActivityInfo;
import com.dorderel.gaodeditu.data.enums.PushDataType;
import com.dorderel.gaodeditu.event.MessageDeleteEvent;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 消息列表适配
 */
public class MessageAdapter extends CommonAdapter<Message> {

    /**
     * The raw List is passed on unchecked, so callers must supply Message items.
     */
    public MessageAdapter(@NonNull List data) {
        super(data);
    }

    @NonNull
    @Override
    public RecyclerVuModel getItemViewModel(Object item) {
        // Returns a new model for each row; the item argument is ignored.
        return new MessageVuModel();
    }


    class MessageVuModel implements RecyclerVuModel<Message> {
        @BindView(R.id.iv_message_icon)
        ImageView ivMessage;
        @BindView(R.id.tv_message_title)
        TextView tvMessageTitle;
        @BindView(R.id.tv_message_content)
        TextView tvMessageContent;
        @BindView(R.id.tv_message_date)
        TextView tvMessageDate;
        @BindView(R.id.tv_message_read)
        TextView tvMessageRead;

        private Context context;
        /**
         * Position from the most recent updateViews, read by onLongDeleteClick.
         */
        private int mPos;
        private Message mMessage;

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_message_item;
        }

        @Override
        public void bindViews(View itemView) {
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        @Override
        public void updateViews(Message data, int pos) {
            mPos = pos;
            mMessage = data;
            // Cancelling first keeps an activity image requested earlier for this recycled row
            // from replacing the icon chosen below.
            Picasso.with(context).cancelRequest(ivMessage);
            // 按消息类型（故障码、活动、通知）显示
            if (data.getType() == Integer.valueOf(PushDataType.FAULT.toString())) {
                ivMessage.setImageResource(R.mipmap.ic_notify_fault);
                tvMessageTitle.setText(context.getString(R.string.fault_code));
                tvMessageContent.setText(data.getMessage());
            } else if (data.getType() == Integer.valueOf(PushDataType.ACTIVITY.toString())) {
                ivMessage.setImageResource(R.mipmap.ic_notify_activity);
                tvMessageTitle.setText(context.getString(R.string.title_activity));
                tvMessageContent.setText(data.getMessage());
                // The default icon is set first. Picasso replaces it only when data parses to an
                // ActivityInfo with a non-empty imgUrl. Null, empty or malformed data yields null,
                // which keeps the icon.
                ActivityInfo activityInfo = null;
                try {
                    activityInfo = new Gson().fromJson(data.getData(), ActivityInfo.class);
                } catch (JsonParseException e) {
                    activityInfo = null;
                }
                if (activityInfo != null && !StringUtils.isNullOrEmpty(activityInfo.getImgUrl())) {
                    Picasso.with(context).load(activityInfo.getImgUrl()).into(ivMessage);
                }
            } else {
                // Any type other than fault or activity is shown as a notice, with the activity
                // icon.
                ivMessage.setImageResource(R.mipmap.ic_notify_activity);
                tvMessageTitle.setText(context.getString(R.string.title_notice));
                tvMessageContent.setText(data.getMessage());
            }

            tvMessageDate.setText(TimeUtils.timeDifference(data.getCreateTime()));

            //是否已读 (1已读)
            if (data.getIsRead() == 1) {
                // Only 1 counts as read and hides the unread marker; every other value, such as 0,
                // shows it.
                tvMessageRead.setVisibility(View.GONE);
            } else {
                tvMessageRead.setVisibility(View.VISIBLE);
            }
        }

        @OnLongClick(R.id.ll_messagelist)
        boolean onLongDeleteClick() {
            // The event carries the position, not the message, so the subscriber must resolve it
            // against the list as it stands then.
            EventBus.getDefault().post(new MessageDeleteEvent(mPos));
            // Returning true consumes the long press, so no normal click follows it.
            return true;
        }
    }
}
