/*
 * Handles broadcasts from the JPush SDK. It logs every action, opens MainActivity when a pushed
 * notification is tapped, and turns custom messages into local notifications. A custom message
 * goes from onReceive into processCustomMessage, which parses it with Gson into PushInfo and
 * filters it. It then parses the payload again by type to pick a title, text and target screen,
 * and saves fault, activity and notice messages into the greenDAO Session and Message tables for
 * the current user. Last, it posts a notification through NotifyUtil whose PendingIntent carries
 * the stored message id.
 */
package com.dorderel.gaodeditu.components.broadcast;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.User;
import com.dorderel.gaodeditu.data.entity.greendao.Message;
import com.dorderel.gaodeditu.data.entity.greendao.Session;
import com.dorderel.gaodeditu.data.entity.greendao.UserInfo;
import com.dorderel.gaodeditu.data.entity.pushdata.ActivityInfo;
import com.dorderel.gaodeditu.data.entity.pushdata.FaultInfo;
import com.dorderel.gaodeditu.data.entity.pushdata.PushInfo;
import com.dorderel.gaodeditu.data.entity.pushdata.ScoreInfo;
import com.dorderel.gaodeditu.data.entity.pushdata.TrackInfo;
import com.dorderel.gaodeditu.data.entity.pushdata.VersionInfo;
import com.dorderel.gaodeditu.data.enums.PushDataType;
import com.dorderel.gaodeditu.event.MessagePushEvent;
import com.dorderel.gaodeditu.greendao.MessageDao;
import com.dorderel.gaodeditu.greendao.SessionDao;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.ui.activity.MainActivity;
import com.dorderel.gaodeditu.ui.activity.home.BrowserActivity;
import com.dorderel.gaodeditu.ui.activity.message.MessageShowActivity;
import com.dorderel.gaodeditu.ui.activity.nicigo.NicigoCheckActivity;
import com.dorderel.gaodeditu.ui.activity.score.ScoreNewActivity;
import com.dorderel.gaodeditu.ui.activity.track.TrackDetailActivity;
import com.dorderel.gaodeditu.utils.NotifyUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.utils.L;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Taken once from uptime when the receiver object is built and reused for every PendingIntent
     * this instance creates. With FLAG_UPDATE_CURRENT, a second notification whose intent matches
     * an earlier one under the same code replaces that PendingIntent's extras rather than making a
     * new one.
     */
    private int requestCode = (int) SystemClock.uptimeMillis();

    /**
     * Dispatches on the broadcast action. Only a custom message (ACTION_MESSAGE_RECEIVED) leads to
     * parsing, storage and a local notification, and only an opened notification starts a screen.
     * Registration id, received notification, rich push and connection changes are only logged.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole extras bundle is logged first through printBundle, before any branch runs.
        Bundle bundle = intent.getExtras();
        L.d(TAG, "[JpushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            L.d(TAG, "[JpushReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            L.d(TAG, "[JpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            L.d(TAG, "[JpushReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            L.d(TAG, "[JpushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            L.d(TAG, "[JpushReceiver] 用户点击打开了通知");

            // All JPush extras are copied onto the MainActivity intent so that screen can read the
            // tapped notification's data.
            Intent i = new Intent(context, MainActivity.class);
            i.putExtras(bundle);
            // NEW_TASK is required to start an activity from a receiver's non-activity context.
            // CLEAR_TOP drops any activities stacked above an existing MainActivity.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            L.d(TAG, "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            L.d(TAG, "[JpushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            L.d(TAG, "[JpushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per entry, reading each known JPush key with its
        // real type: the notification id as int, the connection flag as boolean, all others as
        // strings.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_MESSAGE)) {
                // An empty custom message adds no line at all.
                if (!TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_MESSAGE))) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                }
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // The extra JSON is expanded below into one line per inner field. When it is
                // empty, an info line is logged and the key is skipped.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    L.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // Each inner field is shown as "[name - value]" under the outer key. For
                    // example, {"a":1} gives "key:<extra key>, value: [a - 1]".
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed extra JSON only logs an error, and the rest of the bundle is
                    // still printed.
                    L.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // parse a custom push message, store it and show a notification
    private void processCustomMessage(Context context, Bundle bundle) {
        // The custom message body must be JSON for PushInfo. A null or empty body does nothing.
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        bundle.getString(JPushInterface.EXTRA_EXTRA);

        if (!StringUtils.isNullOrEmpty(message)) {
            // Every failure in the steps below is caught by the outer catch and only printed, so
            // the message is then silently dropped. This covers Gson syntax errors, a non-numeric
            // enum text in Integer.valueOf, and greenDAO errors.
            try {
                // When Global.getVisitor() reports true, the push is ignored before it is parsed.
                if (Global.getVisitor()) {
                    return;
                }

                PushInfo data;
                Gson gson = new Gson();
                data = gson.fromJson(message, PushInfo.class);
                if (data == null) {
                    return;
                }

                // isLocal filter: 0 always passes. Otherwise, when Utils.isChinese() is true only
                // 1 passes, and when it is false only 2 passes. For example, isLocal 2 with
                // isChinese() true returns here.
                if (data.getIsLocal() != 0) {
                    if (Utils.isChinese()) {
                        if (data.getIsLocal() != 1) {
                            return;
                        }
                    } else {
                        if (data.getIsLocal() != 2) {
                            return;
                        }
                    }
                }

                // The generic data field is written back to JSON so it can be read again as the
                // class that matches the type. If data is null, Gson writes the text "null", and
                // parsing that back gives null, so the typed branches return.
                String pushData = gson.toJson(data.getData());
                // Receive time, used as the create time of stored rows and as the date extra for
                // fault and activity screens.
                long currentTime = TimeUtils.mtime();

                if (!StringUtils.isNullOrEmpty(pushData)) {
                    // Default target. It stays MainActivity only when a version push has an empty
                    // URL, and in that case title and content also stay empty.
                    Intent intent = new Intent(context, MainActivity.class);

                    String ticker = context.getString(R.string.notification_ticker);
                    String title = "";
                    String content = "";

                    // Each type is matched by parsing the PushDataType constant's text as an
                    // integer and comparing it with data.getType().
                    if (data.getType() == Integer.valueOf(PushDataType.TRACK.toString())) {
                        //do track notify
                        TrackInfo trackInfo = gson.fromJson(pushData, TrackInfo.class);
                        if (trackInfo == null) {
                            return;
                        }

                        title = context.getString(R.string.title_track);
                        content = context.getString(R.string.notification_track);
                        // A positive track date is formatted and put before the text. Zero or a
                        // negative value leaves the plain text.
                        if (trackInfo.getTrackDate() > 0) {
                            content = TimeUtils.timeFormat(trackInfo.getTrackDate()) + " " + content;
                        }

                        intent = new Intent(context, TrackDetailActivity.class);
                        intent.putExtra("intent_track_id", String.valueOf(trackInfo.getTrackId()));
                        // The track id is sent as a string, together with a fixed type of -1.
                        intent.putExtra("intent_track_type", -1);
                    } else if (data.getType() == Integer.valueOf(PushDataType.SCORE.toString())) {
                        //do socre notify
                        ScoreInfo scoreInfo = gson.fromJson(pushData, ScoreInfo.class);
                        if (scoreInfo == null) {
                            return;
                        }

                        title = context.getString(R.string.title_score);
                        content = context.getString(R.string.notification_score);
                        // A positive score date is put before the text in the year-month format
                        // used by TimeUtils.timeFormatYearMothCh.
                        if (scoreInfo.getScoreDate() > 0) {
                            content = TimeUtils.timeFormatYearMothCh(scoreInfo.getScoreDate()) + " " + content;
                        }

                        intent = new Intent(context, ScoreNewActivity.class);
                        intent.putExtra("intent_score_date", scoreInfo.getScoreDate());
                    } else if (data.getType() == Integer.valueOf(PushDataType.FAULT.toString())) {
                        //do fault info notify
                        FaultInfo faultInfo = gson.fromJson(pushData, FaultInfo.class);
                        // A fault push without a code is dropped entirely. Because of this check,
                        // the empty-check below only catches an empty string, which keeps the
                        // generic fault text.
                        if (faultInfo == null || faultInfo.getFaultCode() == null) {
                            return;
                        }

                        title = context.getString(R.string.fault_code);
                        content = context.getString(R.string.notification_fault);

                        String faltCode = faultInfo.getFaultCode();
                        if (!StringUtils.isNullOrEmpty(faltCode)) {
                            int[] faultRes = new int[]{
                                    R.string.fault_code_1,
                                    R.string.fault_code_2,
                                    R.string.fault_code_3,
                                    R.string.fault_code_4,
                                    R.string.fault_code_5,
                                    R.string.fault_code_6,
                                    R.string.fault_code_7,
                                    R.string.fault_code_8,
                                    R.string.fault_code_9,
                                    R.string.fault_code_10,
                                    R.string.fault_code_11,
                                    R.string.fault_code_12

                            };

                            // Only characters at positions 2, 3 and 4 of the code are checked for
                            // '0'. A '0' at 2 or 3 resets the text to the device prefix plus that
                            // entry, so 3 wins over 2. A '0' at 4 appends "、" and entry 4, then
                            // stops. Example: "00000" gives prefix + entry 3 + "、" + entry 4.
                            // "11001" gives prefix + entry 3. "11111" gives only the prefix. Any
                            // code then gets the fault-code suffix.
                            content = context.getString(R.string.notification_fault_device);
                            for (int i = 0; i < faltCode.length(); i++) {
                                if (i < faultRes.length) {
                                    if (i == 2) {
                                        if (faltCode.startsWith("0", i)) {
                                            content = context.getString(R.string.notification_fault_device) + context.getString(faultRes[i]);
                                        }
                                    } else if (i == 3) {
                                        if (faltCode.startsWith("0", i)) {
                                            content = context.getString(R.string.notification_fault_device) + context.getString(faultRes[i]);
                                        }
                                    } else if (i == 4) {
                                        if (faltCode.startsWith("0", i)) {
                                            content = content + "、" + context.getString(faultRes[i]);
                                            break;
                                        }
                                    }
                                }
                            }
                            content = content + context.getString(R.string.notification_fault_code);
                        }

                        intent = new Intent(context, NicigoCheckActivity.class);
                        intent.putExtra("intent_fault_code", faultInfo.getFaultCode());
                        // The fault date passed on is the time the push arrived, not a value from
                        // the payload.
                        intent.putExtra("intent_fault_date", currentTime);
                    } else if (data.getType() == Integer.valueOf(PushDataType.ACTIVITY.toString())) {
                        //do activity info notify
                        ActivityInfo activityInfo = gson.fromJson(pushData, ActivityInfo.class);
                        if (activityInfo == null) {
                            return;
                        }

                        title = context.getString(R.string.title_activity);
                        content = context.getString(R.string.notification_activity);
                        if (!StringUtils.isNullOrEmpty(activityInfo.getTitle())) {
                            // The activity's own title replaces the default text when it is
                            // present.
                            content = activityInfo.getTitle();
                        }

                        intent = new Intent(context, BrowserActivity.class);
                        intent.putExtra("intent_activity_title", activityInfo.getTitle());
                        intent.putExtra("intent_activity_url", activityInfo.getUrl());
                        intent.putExtra("intent_activity_image_url", activityInfo.getImgUrl());
                        intent.putExtra("intent_activity_date", currentTime);
                    } else if (data.getType() == Integer.valueOf(PushDataType.VERSION.toString())) {
                        //do version info notify
                        VersionInfo versionInfo = gson.fromJson(pushData, VersionInfo.class);
                        if (versionInfo == null) {
                            return;
                        }

                        int versionCode = Utils.getVersionCode(context);
                        // Only newer builds are announced. For example, installed code 12 with
                        // pushed code 12 returns here, while pushed code 13 continues.
                        if (versionCode >= versionInfo.getVersionCode()) {
                            return;
                        }

                        if (!StringUtils.isNullOrEmpty(versionInfo.getUrl())) {
                            title = context.getString(R.string.title_version);
                            // The version template is filled with an empty string when no version
                            // name was sent.
                            content = String.format(context.getString(R.string.notification_version), "");
                            if (!StringUtils.isNullOrEmpty(versionInfo.getVersionName())) {
                                content = String.format(context.getString(R.string.notification_version), versionInfo.getVersionName());
                            }

                            // Tapping opens the download URL with ACTION_VIEW instead of an app
                            // screen.
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.getUrl()));
                        }
                    } else {
                        //other msg -- show multi lines of notification
                        title = context.getString(R.string.notification_ticker);
                        // Unknown types show the raw payload JSON as their text and pass it to
                        // MessageShowActivity.
                        content = pushData;

                        intent = new Intent(context, MessageShowActivity.class);
                        intent.putExtra("intent_extra", content);
                    }

                    User user = Global.getUser();
                    //判断是否是当前的serNum
                    String serNum = data.getSerNum();
                    boolean isValid = false;
                    List<Device> deviceList = Global.getValidDeviceList();
                    for (Device device : deviceList) {
                        if (device == null) {
                            continue;
                        }
                        if (device.getSerNum().equals(serNum)) {
                            isValid = true;
                            break;
                        }
                    }

                    // With no logged-in user, nothing is stored and no notification is shown for
                    // any type.
                    if (user != null) {
                        String userName = user.getPhoneNum();
                        // Stays 0 for track, score, version and other types, and whenever no row
                        // is written. The target screen receives 0 in those cases.
                        long msgId = 0;

                        //write into database
                        if (data.getType() == Integer.valueOf(PushDataType.FAULT.toString()) ||
                                data.getType() == Integer.valueOf(PushDataType.ACTIVITY.toString()) ||
                                data.getType() == Integer.valueOf(PushDataType.NOTICE.toString())) {
                            // Clears the greenDAO session's cached entities so the queries below
                            // read current rows instead of stale cached objects.
                            MainApplication.getInstance().getDaoSession().clear();
                            if (!StringUtils.isNullOrEmpty(userName)) {
                                // The profile is looked up by the user's phone number in the
                                // NicigoName column. No match skips storage but still allows the
                                // notification.
                                UserInfo userInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder().where(
                                        UserInfoDao.Properties.NicigoName.eq(userName)).build().unique();
                                if (userInfo != null) {
                                    Session ses = null;
                                    boolean need = true;
                                    // Fault messages are grouped per user, device serial and type,
                                    // and are stored only when the serial belongs to a valid
                                    // device. Activity and notice messages are grouped per user
                                    // and type only, so all devices share one session per type.
                                    if (data.getType() == Integer.valueOf(PushDataType.FAULT.toString())) {
                                        if (isValid) {
                                            ses = MainApplication.getInstance().getDaoSession().getSessionDao().queryBuilder().where(
                                                    SessionDao.Properties.UId.eq(userInfo.getId()),
                                                    SessionDao.Properties.SerNum.eq(serNum),
                                                    SessionDao.Properties.Type.eq(data.getType())).build().unique();
                                        } else {
                                            need = false;
                                        }
                                    } else {
                                        ses = MainApplication.getInstance().getDaoSession().getSessionDao().queryBuilder().where(
                                                SessionDao.Properties.UId.eq(userInfo.getId()),
                                                SessionDao.Properties.Type.eq(data.getType())).build().unique();
                                    }

                                    if (need) {
                                        // A new session is inserted before its message so greenDAO
                                        // assigns its id, which the message then uses as its
                                        // session id. An existing session is reused as is: its
                                        // text and time are not updated here.
                                        if (ses == null) {
                                            Session session = new Session();
                                            session.setUId(userInfo.getId());
                                            session.setType(data.getType());
                                            session.setIsLocal(data.getIsLocal());
                                            session.setSerNum(data.getSerNum());
                                            session.setMessage(content);
                                            session.setCreateTime(currentTime);
                                            MainApplication.getInstance().getDaoSession().getSessionDao().insert(session);

                                            MessageDao messageDao = MainApplication.getInstance().getDaoSession().getMessageDao();
                                            Message msg = new Message();
                                            msg.setUserId(userInfo.getId());
                                            msg.setSerNum(data.getSerNum());
                                            msg.setIsLocal(data.getIsLocal());
                                            msg.setType(data.getType());
                                            msg.setMessage(content);
                                            msg.setData(pushData);
                                            msg.setCreateTime(currentTime);
                                            msg.setSessionId(session.getId());
                                            // The row id returned by insert becomes the message id
                                            // passed to the opened screen.
                                            msgId = messageDao.insert(msg);
                                        } else {
                                            MessageDao messageDao = MainApplication.getInstance().getDaoSession().getMessageDao();
                                            Message msg = new Message();
                                            msg.setUserId(userInfo.getId());
                                            msg.setSerNum(data.getSerNum());
                                            msg.setIsLocal(data.getIsLocal());
                                            msg.setType(data.getType());
                                            msg.setMessage(content);
                                            msg.setData(pushData);
                                            msg.setCreateTime(currentTime);
                                            msg.setSessionId(ses.getId());
                                            msgId = messageDao.insert(msg);
                                        }
                                    }
                                }
                            }
                        }

                        intent.putExtra("intent_message_id", msgId);
                        // Replaces the flags set on the intent earlier with SINGLE_TOP, so an
                        // existing copy of the target at the top of the stack is reused.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent pIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        int smallIcon = R.mipmap.logo_app;

                        //do notification
                        if (data.getType() == PushDataType.TRACK.getType() ||
                                data.getType() == PushDataType.SCORE.getType() ||
                                data.getType() == PushDataType.FAULT.getType()) {
                            // Track, score and fault notifications are shown only for a valid
                            // device. Fault also posts MessagePushEvent through EventBus so
                            // subscribers can react to the stored message.
                            if (isValid) {
                                if (data.getType() == Integer.valueOf(PushDataType.FAULT.toString())) {
                                    EventBus.getDefault().post(new MessagePushEvent());
                                }
                                new NotifyUtil(context, data.getType()).notify_normail_moreline(pIntent, smallIcon,
                                        ticker, title, content,
                                        true, true, false);
                            }
                        } else if (data.getType() == PushDataType.ACTIVITY.getType() ||
                                data.getType() == PushDataType.NOTICE.getType()) {
                            // Activity and notice messages always post MessagePushEvent and
                            // notify, whatever device they name.
                            EventBus.getDefault().post(new MessagePushEvent());
                            new NotifyUtil(context, data.getType()).notify_normail_moreline(pIntent, smallIcon,
                                    ticker, title, content,
                                    true, true, false);
                        } else {
                            // Version and all other types always notify, with no device check and
                            // no event.
                            new NotifyUtil(context, data.getType()).notify_normail_moreline(pIntent, smallIcon,
                                    ticker, title, content,
                                    true, true, false);
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions are only printed: the push is lost, and nothing is retried or
                // reported.
                e.printStackTrace();
            }
        }
    }

}
