/*
 * Shows one message's text, passed in the intent under "intent_extra". When a positive
 * "intent_message_id" is also passed, it marks that stored message read. No presenter is used.
 */
package com.dorderel.gaodeditu.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.greendao.Message;
import com.dorderel.gaodeditu.data.enums.PushDataType;
import com.dorderel.gaodeditu.greendao.MessageDao;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.mvp.IBasePresenter;

public class MessageShowActivity extends BaseActivity {

    @BindView(R.id.tv_message_content)
    TextView tvMessageContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_message_show;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // A missing extra yields 0, which skips the read update. MessageActivity launches this
        // screen with only intent_extra.
        long msgId = intent.getLongExtra("intent_message_id", 0);
        if (msgId > 0) {
            updateMessageReadStatus(msgId);
        }
        if (intent != null) {
            String msg = intent.getStringExtra("intent_extra");
            tvMessageContent.setText(msg);
        }
    }

    /**
     * Updates only when Global.getUser() is non-null and its phone number is non-empty, and only a
     * row matching both msgId and the NOTICE type. A message that is already read is left as is,
     * so no write happens.
     */
    private void updateMessageReadStatus(long msgId) {
        if (Global.getUser() != null) {
            String phoneNum = Global.getUser().getPhoneNum();
            int type = Integer.valueOf(PushDataType.NOTICE.toString());
            if (!StringUtils.isNullOrEmpty(phoneNum)) {
                MessageDao messageDao = MainApplication.getInstance().getDaoSession().getMessageDao();
                Message message = messageDao.queryBuilder()
                        .where(MessageDao.Properties.Id.eq(msgId), MessageDao.Properties.Type.eq(type))
                        .build().unique();
                if (message != null) {
                    if (message.getIsRead() == 0) {
                        message.setIsRead(1);
                        messageDao.update(message);
                    }
                }
            }
        }
    }
}
