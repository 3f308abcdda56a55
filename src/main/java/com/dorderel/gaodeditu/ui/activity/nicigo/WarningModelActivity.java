/*
 * Lets a user pick one of four warning models, shown as pages in a ConvenientBanner, displays each
 * model's warning levels and speeds, and sends the chosen values to a device through SocketClient.
 * Three preset models carry fixed AdasParam values that depend on the app version read from
 * Global; the fourth starts with no parameters and is filled from the device or from a
 * custom-settings event. init first asks the device for its current settings, and EventBus events
 * then either open WarningCustomActivity or send new settings. Below version 330 each exchange
 * runs in two socket steps, levels then speeds; from 330 it is one step. The final reply handler
 * updates the selection and redraws the banner, and after a confirmed write it uploads a summary
 * map through the presenter.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.gson.Gson;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.config.Constant;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.WarningModel;
import com.dorderel.gaodeditu.data.enums.WarningModelType;
import com.dorderel.gaodeditu.event.SituationChangeEvent;
import com.dorderel.gaodeditu.event.SituationCustomEvent;
import com.dorderel.gaodeditu.mvp.presenter.WarningModelPresenter;
import com.dorderel.gaodeditu.mvp.view.IWarningModelView;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.AdasParam;
import com.dorderel.gaodeditu.ui.pageradapter.WarningModelHolderView;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IWarningModelView, so the presenter's upload outcome comes back through showError and
 * showResult.
 */
public class WarningModelActivity extends BaseActivity<WarningModelPresenter> implements IWarningModelView {
    @BindView(R.id.cb_warning_model)
    ConvenientBanner convenientBanner;
    @BindView(R.id.iv_model_previous)
    ImageView ivModelPrevious;
    @BindView(R.id.iv_model_next)
    ImageView ivModelNext;
    @BindView(R.id.model_pcw_level)
    TextView tvPcwLevel;
    @BindView(R.id.model_ldw_level)
    TextView tvLdwLevel;
    @BindView(R.id.model_fcw_level)
    TextView tvFcwLevel;
    @BindView(R.id.model_pcw_speed)
    TextView tvPcwSpeed;
    @BindView(R.id.model_ldw_speed)
    TextView tvLdwSpeed;
    @BindView(R.id.model_fcw_speed)
    TextView tvFcwSpeed;
    /**
     * Created on the first initBanner call; a non-null value tells later calls to only refresh the
     * pages.
     */
    CBViewHolderCreator cbViewHolderCreator;
    /**
     * Index of the model treated as selected. initBanner scrolls to it, and a confirmation reply
     * marks and uploads that model. It starts at 0.
     */
    private int positon;
    /**
     * The last request built by a send method, kept in a field so onConnected can send it once a
     * connect started by that method succeeds.
     */
    private String sendMsg;
    private SocketClient socketClient;
    private Device devInfo;
    private Map<String, String> modelMap;
    private List<WarningModel> warningModelList;
    /**
     * Parameters being read or written. Page swipes, events and replies replace it. Below 330, the
     * level step and the speed step update the same object in place.
     */
    AdasParam adasParam;
    /**
     * Read once in init. The ranges below 320, 320 to 329, and 330 or above pick different preset
     * speeds, label tables and socket messages.
     */
    private int apkVersion;

    @OnClick({R.id.iv_model_previous, R.id.iv_model_next})
    void onClick(View view) {
        // The arrows move the banner one page at a time and stop at the ends, because looping is
        // turned off; with four models the index stays in 0 to 3. Labels then change through
        // onPageSelected.
        int index = convenientBanner.getCurrentItem();
        switch (view.getId()) {
            case R.id.iv_model_previous:
                if (index > 0) {
                    convenientBanner.setcurrentitem(--index);
                }
                break;
            case R.id.iv_model_next:
                if (index < warningModelList.size() - 1) {
                    convenientBanner.setcurrentitem(++index);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_warning_mode;
    }

    @Override
    protected WarningModelPresenter initPresenter() {
        return new WarningModelPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        adasParam = new AdasParam();
        modelMap = new HashMap<>();
        devInfo = Global.getDevice();
        apkVersion = Global.getApkVersion();
        // initData must run before initBanner and setViewData(0), which read warningModelList.
        // apkVersion must be set first, because initData picks preset speeds by it.
        initData();
        initBanner();
        setViewData(0);
        socketClient = new SocketClient();
        // Type 0 asks the device for its current settings. Below 330 this starts the
        // level-then-speed chain; otherwise it sends a single combined query.
        if (apkVersion < 330) {
            sendSensitivityMsg(0);
        } else {
            sendMsg(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is null if onDestroy runs before init has created it.
        if (socketClient != null) {
            socketClient.close();
        }
    }

    /**
     * Binds warningModelList to the banner and scrolls to positon. The first call wires the
     * holder, the indicator and the page listener, and turns looping off. Later calls reset to
     * page 0 and set the same list again, which rebinds the pages after their models changed, and
     * then move to positon.
     */
    private void initBanner() {
        if (cbViewHolderCreator == null) {
            cbViewHolderCreator = new CBViewHolderCreator<WarningModelHolderView>() {
                @Override
                public WarningModelHolderView createHolder() {
                    return new WarningModelHolderView();
                }
            };
            convenientBanner.setPages(cbViewHolderCreator, warningModelList)
                    .setPageIndicator(new int[]{R.mipmap.ic_indicator_blue_light, R.mipmap.ic_indicator_blue})
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                        }

                        @Override
                        public void onPageSelected(int position) {
                            // A swipe makes the shown model's parameters current, so a later send
                            // uses them. On the custom page before any custom values exist, this
                            // is null.
                            WarningModel warningModel = warningModelList.get(position);
                            adasParam = warningModel.getAdasParam();
                            setViewData(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
            convenientBanner.setCanLoop(false);
        } else {
            convenientBanner.setcurrentitem(0);
            convenientBanner.setPages(cbViewHolderCreator, warningModelList);
        }
        convenientBanner.setcurrentitem(positon);
    }

    /**
     * Builds the four models in a fixed order: three presets, then the custom model last. The code
     * relies on this order: the custom model is at size - 1, and the match loops skip that index.
     */
    private void initData() {
        adasParam = new AdasParam();
        warningModelList = new ArrayList<>();
        WarningModel warningModel1 = new WarningModel();
        warningModel1.setName(getString(R.string.model_small_bird));
        warningModel1.setRemark(mContext.getString(R.string.model_small_bird_remark));
        // The enum's toString must give a numeric string, or Integer.valueOf throws
        // NumberFormatException.
        warningModel1.setType(Integer.valueOf(WarningModelType.SMALLBIRD.toString()));
        AdasParam adasParam1 = new AdasParam();
        adasParam1.setFcw_level(3);
        adasParam1.setLdw_level(3);
        adasParam1.setPcw_level(3);
        // Speed values are indexes into the Constant tables that setViewData picks for the same
        // version range. For example, at version 325 this preset shows FCW_SPEED[0], LDW_SPEED[0]
        // and PCW_SPEED[1].
        if (apkVersion < 320) {
            adasParam1.setFcw_speed(1);
            adasParam1.setLdw_speed(0);
            adasParam1.setPcw_speed(0);
        } else if (apkVersion < 330) {
            adasParam1.setFcw_speed(0);
            adasParam1.setLdw_speed(0);
            adasParam1.setPcw_speed(1);
        } else {
            adasParam1.setFcw_speed(0);
            adasParam1.setLdw_speed(0);
            adasParam1.setPcw_speed(2);
        }
        warningModel1.setAdasParam(adasParam1);
        warningModelList.add(warningModel1);
        WarningModel warningModel2 = new WarningModel();
        warningModel2.setName(getString(R.string.model_yung_man));
        warningModel2.setRemark(mContext.getString(R.string.model_yung_man_remark));
        warningModel2.setType(Integer.valueOf(WarningModelType.YUNGMAN.toString()));
        AdasParam adasParam2 = new AdasParam();
        adasParam2.setFcw_level(2);
        adasParam2.setLdw_level(1);
        adasParam2.setPcw_level(3);
        if (apkVersion < 320) {
            adasParam2.setFcw_speed(3);
            adasParam2.setLdw_speed(3);
            adasParam2.setPcw_speed(0);
        } else if (apkVersion < 330) {
            adasParam2.setFcw_speed(2);
            adasParam2.setLdw_speed(2);
            adasParam2.setPcw_speed(1);
        } else {
            adasParam2.setFcw_speed(2);
            adasParam2.setLdw_speed(2);
            adasParam2.setPcw_speed(2);
        }
        warningModel2.setAdasParam(adasParam2);
        warningModelList.add(warningModel2);
        WarningModel warningModel3 = new WarningModel();
        warningModel3.setName(getString(R.string.model_old_driver));
        warningModel3.setRemark(mContext.getString(R.string.model_old_driver_remark));
        warningModel3.setType(Integer.valueOf(WarningModelType.OLDDRIVER.toString()));
        AdasParam adasParam3 = new AdasParam();
        adasParam3.setFcw_level(2);
        adasParam3.setLdw_level(2);
        adasParam3.setPcw_level(3);
        if (apkVersion < 320) {
            adasParam3.setFcw_speed(2);
            adasParam3.setLdw_speed(2);
            adasParam3.setPcw_speed(0);
        } else if (apkVersion < 330) {
            adasParam3.setFcw_speed(1);
            adasParam3.setLdw_speed(1);
            adasParam3.setPcw_speed(1);
        } else {
            adasParam3.setFcw_speed(1);
            adasParam3.setLdw_speed(1);
            adasParam3.setPcw_speed(2);
        }
        warningModel3.setAdasParam(adasParam3);
        warningModelList.add(warningModel3);
        WarningModel warningModel4 = new WarningModel();
        warningModel4.setName(getString(R.string.model_custom));
        warningModel4.setRemark(mContext.getString(R.string.model_custom_remark));
        warningModel4.setType(Integer.valueOf(WarningModelType.CUSTOM.toString()));
        // No AdasParam is set here. setViewData shows entry 0 of each table for this page, and
        // choosing it through situationChangeEvent opens WarningCustomActivity.
        warningModelList.add(warningModel4);
    }

    /**
     * Fills the six labels for the model at position and dims the arrow at an end page. Each level
     * indexes a four-entry array, so it must be 0 to 3. Each speed must be a valid index into the
     * Constant table for its version range, or ArrayIndexOutOfBoundsException is thrown.
     */
    public void setViewData(int position) {
        // This local shadows the field, so the page's own model is shown, not the current
        // adasParam.
        AdasParam adasParam = warningModelList.get(position).getAdasParam();
        // Level 0 maps to the close label and 3 to high; for example, the first preset's level 3
        // shows high.
        int[] levels = {R.string.close, R.string.low, R.string.medium, R.string.high};
        if (adasParam != null) {
            tvFcwLevel.setText(levels[adasParam.getFcw_level()]);
            tvLdwLevel.setText(levels[adasParam.getLdw_level()]);
            tvPcwLevel.setText(levels[adasParam.getPcw_level()]);
            // Only the PCW speed table differs between 320 to 329 and 330 or above.
            if (apkVersion < 320) {
                tvFcwSpeed.setText(Constant.FCW_SPEED_OLD[adasParam.getFcw_speed()]);
                tvLdwSpeed.setText(Constant.LDW_SPEED_OLD[adasParam.getLdw_speed()]);
                tvPcwSpeed.setText(Constant.PCW_SPEED_OLD[adasParam.getPcw_speed()]);
            } else if (apkVersion < 330) {
                tvFcwSpeed.setText(Constant.FCW_SPEED[adasParam.getFcw_speed()]);
                tvLdwSpeed.setText(Constant.LDW_SPEED[adasParam.getLdw_speed()]);
                tvPcwSpeed.setText(Constant.PCW_SPEED[adasParam.getPcw_speed()]);
            } else {
                tvFcwSpeed.setText(Constant.FCW_SPEED[adasParam.getFcw_speed()]);
                tvLdwSpeed.setText(Constant.LDW_SPEED[adasParam.getLdw_speed()]);
                tvPcwSpeed.setText(Constant.PCW_SPEED_NEW[adasParam.getPcw_speed()]);
            }
        } else {
            // A model without parameters, such as the custom page before it is set, shows entry 0
            // of every table.
            tvFcwLevel.setText(levels[0]);
            tvLdwLevel.setText(levels[0]);
            tvPcwLevel.setText(levels[0]);
            if (apkVersion < 320) {
                tvFcwSpeed.setText(Constant.FCW_SPEED_OLD[0]);
                tvLdwSpeed.setText(Constant.LDW_SPEED_OLD[0]);
                tvPcwSpeed.setText(Constant.PCW_SPEED_OLD[0]);
            } else if (apkVersion < 330) {
                tvFcwSpeed.setText(Constant.FCW_SPEED[0]);
                tvLdwSpeed.setText(Constant.LDW_SPEED[0]);
                tvPcwSpeed.setText(Constant.PCW_SPEED[0]);
            } else {
                tvFcwSpeed.setText(Constant.FCW_SPEED[0]);
                tvLdwSpeed.setText(Constant.LDW_SPEED[0]);
                tvPcwSpeed.setText(Constant.PCW_SPEED_NEW[0]);
            }

        }
        // Alpha uses the 0 to 255 range, and 150 dims the arrow at either end. The other arrow
        // stays at 255, and both are 255 on a middle page.
        if (position == 0) {
            ivModelPrevious.setAlpha(150);
            ivModelNext.setAlpha(255);
        } else if (position == warningModelList.size() - 1) {
            ivModelNext.setAlpha(150);
            ivModelPrevious.setAlpha(255);
        } else {
            ivModelPrevious.setAlpha(255);
            ivModelNext.setAlpha(255);
        }
    }

    /**
     * Fills modelMap for uploadDriveModel with the serial number, the model's name and numeric
     * type, the current time, and its getAdasData() string. The map is reused, so each call
     * overwrites the same five keys. The model must have an AdasParam, or this throws
     * NullPointerException.
     */
    private void setModelMap(WarningModel warningModel) {
        // Without a device stored in Global, the serial number is an empty string.
        modelMap.put("serialNumber", devInfo != null ? devInfo.getSerNum() : "");
        modelMap.put("dmName", warningModel.getName());
        modelMap.put("dmType", String.valueOf(warningModel.getType()));
        modelMap.put("updateTime", TimeUtils.timeFormat(TimeUtils.time()));
        modelMap.put("adasData", warningModel.getAdasParam().getAdasData());
        L.d("adasData" + warningModel.getAdasParam().getAdasData());
    }

    /**
     * When the presenter reports an error, the map from the last setModelMap call is passed to
     * Global.setModelInfo.
     */
    @Override
    public void showError(String errorMsg) {
        L.d("result=" + errorMsg);
        Global.setModelInfo(modelMap);
    }

    @Override
    public void showResult(String result) {
        L.d("result=" + result);
    }

    /**
     * Builds a level query (type 0) or a level write from adasParam's three levels, in FCW, PCW,
     * LDW order. The callback is swapped before sending so the reply reaches
     * SensitivitySocketCallback. If the client is not connected, connect is started and
     * onConnected sends sendMsg.
     */
    public void sendSensitivityMsg(int type) {
        if (type == 0) {
            sendMsg = SocketParamFactory.getSensitivityInitialParam();
        } else {
            sendMsg = SocketParamFactory.getSensitivitySettingsParam(adasParam.getFcw_level(), adasParam.getPcw_level(), adasParam.getLdw_level());
        }
        socketClient.setSocketCallback(new SensitivitySocketCallback());
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }

    /**
     * Second step below 330, called from SensitivitySocketCallback. Type 0 queries speeds;
     * otherwise it writes adasParam's three speeds, in FCW, PCW, LDW order.
     */
    public void sendSpeedMsg(int type) {
        if (type == 0) {
            // Reads Global.getApkVersion() rather than the apkVersion field. WarningSocketCallback
            // picks the reply function id by the same 320 test.
            if (Global.getApkVersion() < 320) {
                sendMsg = SocketParamFactory.getWarningSpeedInitialParam();
            } else {
                sendMsg = SocketParamFactory.getWarningSpeedInitialNewParam();
            }
        } else {
            if (Global.getApkVersion() < 320) {
                sendMsg = SocketParamFactory.getWarndingSpeedSettingsParam(adasParam.getFcw_speed(), adasParam.getPcw_speed(), adasParam.getLdw_speed());
            } else {
                sendMsg = SocketParamFactory.getWarndingSpeedSettingNewParam(adasParam.getFcw_speed(), adasParam.getPcw_speed(), adasParam.getLdw_speed());
            }
        }
        socketClient.setSocketCallback(new WarningSocketCallback());
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }

    /**
     * Single-step exchange used from version 330. Type 0 queries all settings; otherwise the whole
     * adasParam goes in one message, and AdasSocketCallback handles the reply.
     */
    public void sendMsg(int type) {
        if (type == 0) {
            sendMsg = SocketParamFactory.getAdasInitialParam();
        } else {
            sendMsg = SocketParamFactory.getAdasSettingsParam(adasParam);
        }
        socketClient.setSocketCallback(new AdasSocketCallback());
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }

    /**
     * Runs on the main thread when a model is chosen; a position of -1 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void situationChangeEvent(final SituationChangeEvent event) {
        if (event.position != -1) {
            positon = event.position;
            int size = warningModelList.size();
            // Choosing the last page while it has no parameters opens WarningCustomActivity
            // instead of sending. Once the custom model holds values, choosing it sends them like
            // a preset.
            if ((positon == size - 1) && (warningModelList.get(size - 1).getAdasParam() == null)) {
                //自定义
                Intent intent = new Intent(this, WarningCustomActivity.class);
                startActivity(intent);
            } else {
                // positon is set before sending, so the confirmation handler marks and uploads
                // this model.
                adasParam = warningModelList.get(positon).getAdasParam();
                if (apkVersion < 330) {
                    sendSensitivityMsg(1);
                } else {
                    sendMsg(1);
                }
            }
        }
    }

    /**
     * Stores the event's parameters on the custom model, selects it and uploads its map. No socket
     * message is sent here, and a null adasParam leaves everything unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void situationCustomEvent(final SituationCustomEvent event) {
        adasParam = event.adasParam;
        if (adasParam != null) {
            int size = warningModelList.size();
            positon = size - 1;
            for (int i = 0; i < warningModelList.size(); i++) {
                if (i == positon) {
                    warningModelList.get(i).setIsSelected(1);
                    warningModelList.get(i).setAdasParam(adasParam);
                } else {
                    warningModelList.get(i).setIsSelected(0);
                }
            }
            // initBanner rebinds the list and scrolls to the custom page, and setViewData
            // refreshes the labels for it directly.
            initBanner();
            setViewData(positon);
            setModelMap(warningModelList.get(size - 1));
            // Without a stored device the map is built but not uploaded.
            if (devInfo != null) {
                mPresenter.uploadDriveModel(modelMap);
            }
        }
    }

    /**
     * Handles replies for version 330 and above. A reply that is not a server confirmation carries
     * the device's current settings and selects the matching model. A confirmation ends a write:
     * it marks positon, uploads the map and shows success.
     */
    class AdasSocketCallback extends SocketCallback {

        @Override
        public void onConnected(SocketClient socketClient) {
            L.i("socket", "Socket 连接成功");
            // Sends the request stored by the send method that started the connection.
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            int functionId = message.getFunctionID();

            // Only function id 4 is handled; other replies are dropped. A success reply with empty
            // data also changes nothing.
            if (functionId == 4) {
                if (message.getStatus() == SocketParamFactory.Status_Success) {
                    if (!StringUtils.isNullOrEmpty(message.getData())) {
                        // The parsed reply replaces adasParam, so the field no longer refers to a
                        // preset's object.
                        adasParam = new Gson().fromJson(message.getData(), AdasParam.class);
                        if (adasParam != null) {
                            if (message.getServiceID() != SocketParamFactory.ServiceID_Server_Confirm) {
                                int size = warningModelList.size();
                                for (int i = 0; i < size; i++) {
                                    warningModelList.get(i).setIsSelected(0);
                                }
                                boolean isEquals = false;
                                // Compares against the three presets only, using AdasParam.equals,
                                // and the first equal one wins. For example, a reply equal to the
                                // second preset's values selects index 1.
                                for (int i = 0; i < size - 1; i++) {
                                    if (adasParam.equals(warningModelList.get(i).getAdasParam())) {
                                        warningModelList.get(i).setIsSelected(1);
                                        positon = i;
                                        isEquals = true;
                                        break;
                                    }
                                }
                                // If no preset matched, the device values become the custom
                                // model's parameters, and the custom page at index size - 1 is
                                // selected.
                                if (!isEquals) {
                                    warningModelList.get(size - 1).setAdasParam(adasParam);
                                    warningModelList.get(size - 1).setIsSelected(1);
                                    positon = size - 1;
                                }
                                initBanner();
                            } else {
                                //接收返回结果
                                for (int i = 0; i < warningModelList.size(); i++) {
                                    // On a confirmation, adasParam is taken from the model at
                                    // positon, the one set before the write, and that model's map
                                    // is built for upload.
                                    if (i == positon) {
                                        warningModelList.get(i).setIsSelected(1);
                                        adasParam = warningModelList.get(i).getAdasParam();
                                        setModelMap(warningModelList.get(i));
                                    } else {
                                        warningModelList.get(i).setIsSelected(0);
                                    }
                                }
                                initBanner();
                                if (devInfo != null) {
                                    mPresenter.uploadDriveModel(modelMap);
                                }
                                T.showShort(mContext, R.string.tip_setting_success);
                            }
                        }
                    }
                } else {
                    //表示返回错误结果
                    if (message.getServiceID() == SocketParamFactory.ServiceID_Initial) {
                        // The failure toast uses the service id to tell a failed initial query
                        // from a failed write.
                        T.showShort(mContext, R.string.tip_init_failed);
                    } else {
                        T.showShort(mContext, R.string.tip_setting_failed);
                    }
                }
            }
        }

        /**
         * An error with a null or empty message shows nothing.
         */
        @Override
        public void onError(Throwable ex) {
            if (!StringUtils.isNullOrEmpty(ex.getMessage())) {
                T.showShort(mContext, ex.getMessage());
            }
        }
    }

    /**
     * First step below 330. A confirmed level write triggers the speed write. A query reply copies
     * the three levels into adasParam and triggers the speed query. Either way, the exchange ends
     * in WarningSocketCallback.
     */
    class SensitivitySocketCallback extends SocketCallback {

        @Override
        public void onConnected(SocketClient socketClient) {
            L.i("socket", "Socket 连接成功");
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            int functionId = message.getFunctionID();

            // Only function id 7 is handled.
            if (functionId == 7) {
                if (message.getStatus() == SocketParamFactory.Status_Success) {
                    if (!StringUtils.isNullOrEmpty(message.getData())) {
                        // adasParam1 only carries the reply's levels; any speeds in it are not
                        // used here.
                        AdasParam adasParam1 = new Gson().fromJson(message.getData(), AdasParam.class);
                        if (adasParam1 != null) {
                            if (message.getServiceID() == SocketParamFactory.ServiceID_Server_Confirm) {
                                // The speed write sends the speeds still held in adasParam, which
                                // were chosen before the level write.
                                sendSpeedMsg(1);
                            } else {
                                //接收返回结果
                                adasParam.setFcw_level(adasParam1.getFcw_level());
                                // Levels are merged into the existing adasParam object rather than
                                // replacing it, because the speed reply fills the speeds into this
                                // same object before matching.
                                adasParam.setPcw_level(adasParam1.getPcw_level());
                                adasParam.setLdw_level(adasParam1.getLdw_level());
                                sendSpeedMsg(0);
                            }
                        }
                    }
                } else {
                    //表示返回错误结果
                    if (message.getServiceID() == SocketParamFactory.ServiceID_Initial) {
                        T.showShort(mContext, R.string.tip_init_failed);
                    } else {
                        T.showShort(mContext, R.string.tip_setting_failed);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            if (!StringUtils.isNullOrEmpty(ex.getMessage())) {
                T.showShort(mContext, ex.getMessage());
            }
        }
    }

    /**
     * Last step below 330, handling the speed reply. Its query branch merges the speeds into
     * adasParam, which already holds the levels from the previous step. It then matches the
     * combined values against the presets the same way AdasSocketCallback does.
     */
    class WarningSocketCallback extends SocketCallback {

        @Override
        public void onConnected(SocketClient socketClient) {
            L.i("socket", "Socket 连接成功");
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            // Called first for every reply, including ones whose function id does not match; this
            // handler sends no further message.
            socketClient.stop();
            // The expected function id depends on the version: 0x10 from 320 and 0x08 below,
            // matching the message sendSpeedMsg built.
            int function = 0x10;
            if (Global.getApkVersion() < 320) {
                function = 0x08;
            }
            if (message.getFunctionID() == function) {
                if (message.getStatus() == SocketParamFactory.Status_Success) {
                    if (!StringUtils.isNullOrEmpty(message.getData())) {
                        AdasParam adasParam1 = new Gson().fromJson(message.getData(), AdasParam.class);
                        if (adasParam1 != null) {
                            if (message.getServiceID() != SocketParamFactory.ServiceID_Server_Confirm) {
                                // Only speeds are copied, and the levels came from
                                // SensitivitySocketCallback, so the equals test below compares the
                                // full set.
                                adasParam.setFcw_speed(adasParam1.getFcw_speed());
                                adasParam.setPcw_speed(adasParam1.getPcw_speed());
                                adasParam.setLdw_speed(adasParam1.getLdw_speed());
                                int size = warningModelList.size();
                                for (int i = 0; i < size; i++) {
                                    warningModelList.get(i).setIsSelected(0);
                                }
                                boolean isEquals = false;
                                for (int i = 0; i < size - 1; i++) {
                                    if (adasParam.equals(warningModelList.get(i).getAdasParam())) {
                                        warningModelList.get(i).setIsSelected(1);
                                        positon = i;
                                        isEquals = true;
                                        break;
                                    }
                                }
                                if (!isEquals) {
                                    warningModelList.get(size - 1).setAdasParam(adasParam);
                                    warningModelList.get(size - 1).setIsSelected(1);
                                    positon = size - 1;
                                }
                                initBanner();
                            } else {
                                //接收返回结果
                                for (int i = 0; i < warningModelList.size(); i++) {
                                    if (i == positon) {
                                        warningModelList.get(i).setIsSelected(1);
                                        adasParam = warningModelList.get(i).getAdasParam();
                                        setModelMap(warningModelList.get(i));
                                    } else {
                                        warningModelList.get(i).setIsSelected(0);
                                    }
                                }
                                initBanner();
                                // Upload and the success toast happen only after the speed write
                                // is confirmed, so a two-step write reports success once.
                                if (devInfo != null) {
                                    mPresenter.uploadDriveModel(modelMap);
                                }
                                T.showShort(mContext, R.string.tip_setting_success);
                            }
                        }
                    }
                } else {
                    //表示返回错误结果
                    if (message.getServiceID() == SocketParamFactory.ServiceID_Initial) {
                        T.showShort(mContext, R.string.tip_init_failed);
                    } else {
                        T.showShort(mContext, R.string.tip_setting_failed);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            if (!StringUtils.isNullOrEmpty(ex.getMessage())) {
                T.showShort(mContext, ex.getMessage());
            }
        }
    }
}
