/*
 * Shows a device's APN settings on an Android screen, lets the user edit them and sends them back
 * over a socket. On start the screen loads parallel value and label arrays from resources and
 * connects a SocketClient, whose callback sends the initial query. A successful initial reply is
 * parsed from JSON into an ApnParam and rendered: raw values are turned into labels, and empty
 * values into a not-set label. Text fields are edited in dialogs, choice fields in single- and
 * multi-choice dialogs, and the bearer choice is kept as a bitmask plus a single bearer. The
 * toolbar's right button validates name, APN, MCC and MNC, maps labels back to raw values and
 * sends a setting message whose reply only raises a toast.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.ApnParam;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the screen state between socket replies and dialogs. Bound views show the current values
 * as labels, and the fields below carry what cannot be read back from those labels.
 */
public class ApnSettingActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    ToolBarView toolBarView;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_apn)
    TextView tvApn;
    @BindView(R.id.tv_proxy)
    TextView tvProxy;
    @BindView(R.id.tv_port)
    TextView tvPort;
    @BindView(R.id.tv_mcc)
    TextView tvMCC;
    @BindView(R.id.tv_mnc)
    TextView tvMNC;
    @BindView(R.id.tv_apn_type)
    TextView tvApnType;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_roaming_protocol)
    TextView tvRoamingProtocol;
    @BindView(R.id.tv_bearer)
    TextView tvBearer;
    @BindView(R.id.tv_auth_type)
    TextView tvAuthType;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.tv_server)
    TextView tvServer;
    @BindView(R.id.tv_mmsc)
    TextView tvMMSC;
    @BindView(R.id.tv_mms_proxy)
    TextView tvMMSProxy;
    @BindView(R.id.tv_mms_port)
    TextView tvMMSPort;
    @BindView(R.id.tv_mvno_type)
    TextView tvMVNOType;
    @BindView(R.id.tv_mvno_value)
    TextView tvMVNOValue;
    @BindView(R.id.tv_carrier)
    TextView tvCarrier;
    @BindView(R.id.sw_carrier)
    Switch swApnCarrier;
    @BindView(R.id.ll_mvno_value)
    LinearLayout llMvnoValue;

    private String mNotSet;//展示不设置，发送为""
    /**
     * Value arrays and label arrays are parallel: a value and its label share an index, and every
     * lookup method below depends on that ordering.
     */
    private String[] mBearerVals;
    private String[] mAuthVals;
    private String[] mProtocolVals;
    private String[] mMvnoTypeVals;
    private String[] mBearerEntries;
    private String[] mAuthEntries;
    private String[] mProtocolEntries;
    private String[] mMvnoEntries;
    /**
     * List copies of the arrays, so that indexOf can map between a label and its value; the bearer
     * labels are only indexed by position, so they have no list.
     */
    private List<String> mBearerList;
    private List<String> mAuthValsList;
    private List<String> mProtocolValsList;
    private List<String> mMvnoValsList;
    private List<String> mAuthEntriesList;
    private List<String> mProtocolEntriesList;
    private List<String> mMvnoEntriesList;
    /**
     * One checked flag per bearer value, at the same index as mBearerVals. bearerMultiDescription
     * rebuilds it from the current bearers, and the bearer dialog toggles it live.
     */
    private boolean[] mBearerSelect;
    /**
     * Last APN data parsed from an initial reply. It starts empty and supplies the SIM operator
     * name, numeric and group id used to pre-fill the MVNO value.
     */
    private ApnParam mApnData;
    /**
     * Bearer and bearer bitmask as last loaded or chosen; a save sends both. Bit n-1 of the
     * bitmask stands for bearer value n, and a zero bitmask matches every bearer in
     * bitmaskHasTech.
     */
    private int mBearer = 0;
    private int mBearerBitmask = 0;
    /**
     * Intermediate results of caluResultBearer, which copies them into the two fields above.
     */
    private int mResultBearer = 0;
    private int mResultBearerBitmask = 0;
    private String mProtocol;
    private String mRomingProtocol;
    private String mAuthType;
    private String mMvnoType;
    private SocketClient socketClient;
    /**
     * JSON query built once in init and re-sent on every connect that has no pending setting.
     */
    private String sendInitMsg;
    /**
     * A setting made while the socket was down; onConnected sends it instead of the initial query.
     */
    private String pendingMsg;

    /**
     * Socket callback for this screen. It reads the outer activity's fields, so it must be set
     * before connect is called.
     */
    class ApnSocketCallback extends SocketCallback {

        @Override
        public void onConnected(SocketClient client) {
            // Each successful connect sends a pending setting, or else the initial query, so the
            // fields are reloaded from the device whenever the socket reconnects.
            socketClient.send(pendingMsg != null ? pendingMsg : sendInitMsg);
            // Cleared after sending, so a later reconnect goes back to the initial query.
            pendingMsg = null;
        }

        @Override
        public void onMessage(SocketParam message) {
            L.d("apn=" + message.toString());
            // Replies for other function IDs are ignored. A reply for the initial service
            // refreshes the fields; any other service is taken as the answer to a save.
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Apn_Setting) {
                if (message.getServiceID() == SocketParamFactory.ServiceID_Initial) {
                    if (message.getStatus() == SocketParamFactory.Status_Success) {
                        // A failed or empty initial reply leaves the fields as they were.
                        if (!StringUtils.isNullOrEmpty(message.getData())) {
                            ApnParam apnData = new Gson().fromJson(message.getData(), ApnParam.class);
                            mApnData = apnData;
                            // Both bearer fields must hold decimal integers, because
                            // Integer.parseInt throws on anything else before initView runs. They
                            // are stored before initView because caluBearer builds the bearer
                            // label from them.
                            mBearer = Integer.parseInt(apnData.getBearer());
                            mBearerBitmask = Integer.parseInt(apnData.getBearer_bitmask());
                            initView(apnData);
                        }
                    }
                } else {
                    // Save replies only raise a toast; the fields are not reloaded from the
                    // device.
                    if (message.getStatus() == SocketParamFactory.Status_Success) {
                        T.showShort(mContext, R.string.tip_setting_success);
                    } else {
                        T.showShort(mContext, R.string.tip_setting_failed);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex) {

        }
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_apn_setting;
    }

    @Override
    protected IBasePresenter initPresenter() {
        // No presenter: the screen talks to the socket itself.
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // The resource arrays and the empty ApnParam must exist before the socket can deliver a
        // reply, since initView and mvnoDescription read them.
        initApnData();
        sendInitMsg = SocketParamFactory.getApnInitialParam();
        socketClient = new SocketClient();
        // The callback is set before connect, so the first connect already sends the query.
        socketClient.setSocketCallback(new ApnSocketCallback());
        socketClient.connect();

        // The toolbar's right button is the save action.
        toolBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRemoteApnParams();
            }
        });

    }

    private void initApnData() {
        // Read here: the screen has no context yet while its fields are initialised.
        mNotSet = getString(R.string.apn_not_set);
        mBearerVals = getResources().getStringArray(R.array.bearer_values);
        mAuthVals = getResources().getStringArray(R.array.apn_auth_values);
        mProtocolVals = getResources().getStringArray(R.array.apn_protocol_values);
        mMvnoTypeVals = getResources().getStringArray(R.array.mvno_type_values);

        mBearerEntries = getResources().getStringArray(R.array.bearer_entries);
        mAuthEntries = getResources().getStringArray(R.array.apn_auth_entries);
        mProtocolEntries = getResources().getStringArray(R.array.apn_protocol_entries);
        mMvnoEntries = getResources().getStringArray(R.array.mvno_type_entries);

        // Copied into ArrayLists for indexOf; each value list and its label list must keep the
        // same length and order.
        mBearerList = new ArrayList<>(Arrays.asList(mBearerVals));
        mAuthValsList = new ArrayList<>(Arrays.asList(mAuthVals));
        mProtocolValsList = new ArrayList<>(Arrays.asList(mProtocolVals));
        mMvnoValsList = new ArrayList<>(Arrays.asList(mMvnoTypeVals));

        mAuthEntriesList = new ArrayList<>(Arrays.asList(mAuthEntries));
        mProtocolEntriesList = new ArrayList<>(Arrays.asList(mProtocolEntries));
        mMvnoEntriesList = new ArrayList<>(Arrays.asList(mMvnoEntries));
        // All false until the first reply fills the flags through bearerMultiDescription.
        mBearerSelect = new boolean[mBearerVals.length];
        // The carrier switch only shows the device value, and the user cannot toggle it. The MVNO
        // value row stays disabled until an MVNO type other than None is shown.
        swApnCarrier.setEnabled(false);
        llMvnoValue.setEnabled(false);
        mApnData = new ApnParam();
    }

    private void setRemoteApnParams() {
        // Validation runs first. If any rule fails, only an error dialog appears and nothing is
        // sent.
        String errorStr = getErrorMsg();
        if (errorStr != null) {
            showErrorDialog(errorStr);
        } else {
            // Built fresh from what the screen shows rather than from mApnData, so each shown
            // field is sent, and a field showing the not-set label is sent as an empty string.
            ApnParam apnData = new ApnParam();
            apnData.setName(checkNotSet(tvName.getText().toString()));
            apnData.setApn(checkNotSet(tvApn.getText().toString()));
            apnData.setProxy(checkNotSet(tvProxy.getText().toString()));
            apnData.setPort(checkNotSet(tvPort.getText().toString()));
            apnData.setUser(checkNotSet(tvUserName.getText().toString()));
            apnData.setPassword(checkNotSet(tvPassword.getText().toString()));
            apnData.setServer(checkNotSet(tvServer.getText().toString()));
            apnData.setMmsc(checkNotSet(tvMMSC.getText().toString()));
            apnData.setMmsproxy(checkNotSet(tvMMSProxy.getText().toString()));
            apnData.setMmsport(checkNotSet(tvMMSPort.getText().toString()));
            apnData.setMcc(checkNotSet(tvMCC.getText().toString()));
            apnData.setMnc(checkNotSet(tvMNC.getText().toString()));
            apnData.setType(checkNotSet(tvApnType.getText().toString()));
            // Auth type and protocols are shown as labels and are mapped back to raw values here.
            // A label not in the list maps to null and is therefore sent as an empty string.
            apnData.setAuth_type(checkNotSet(descriptionToAuth(tvAuthType.getText().toString())));
            apnData.setProtocol(checkNotSet(descriptionToProtocol(tvProtocol.getText().toString())));
            apnData.setRoaming_protocol(checkNotSet(descriptionToProtocol(tvRoamingProtocol.getText().toString())));
            apnData.setCarrier_enabled((swApnCarrier.isChecked() ? "1" : "0"));
            // The bearer values come from the fields, not from the bearer label, so they reflect
            // the last reply or the last confirmed bearer dialog.
            apnData.setBearer(checkNotSet(String.valueOf(mBearer)));
            apnData.setBearer_bitmask(checkNotSet(String.valueOf(mBearerBitmask)));
            apnData.setMvno_type(checkNotSet(tvMVNOType.getText().toString()));
            apnData.setMvno_match_data(checkNotSet(tvMVNOValue.getText().toString()));

            sendSettingMsg(apnData);
        }


    }

    private void sendSettingMsg(ApnParam apnData) {
        String sendMsg = SocketParamFactory.getApnSettingParam(apnData);
        L.d("apn=" + sendMsg);
        if (socketClient != null) {
            // When the socket is down the settings are kept for onConnected, which sends them once
            // it has reconnected.
            if (socketClient.isConnected()) {
                socketClient.send(sendMsg);
            } else {
                pendingMsg = sendMsg;
                socketClient.connect();
            }
        }
    }

    /**
     * Renders a parsed reply. Null or empty values become the not-set label, and raw auth,
     * protocol and MVNO type values go through the label lookups first.
     */
    private void initView(ApnParam apnData) {
        tvName.setText(checkNull(apnData.getName()));
        tvApn.setText(checkNull(apnData.getApn()));
        tvProxy.setText(checkNull(apnData.getProxy()));
        tvPort.setText(checkNull(apnData.getPort()));
        tvMCC.setText(checkNull(apnData.getMcc()));
        tvMNC.setText(checkNull(apnData.getMnc()));
        tvApnType.setText(checkNull(apnData.getType()));
        tvProtocol.setText(checkNull(protocolDescription(apnData.getProtocol())));
        tvRoamingProtocol.setText(checkNull(protocolDescription(apnData.getRoaming_protocol())));
        tvPassword.setText(checkNull(apnData.getPassword()));
        tvUserName.setText(checkNull(apnData.getUser()));
        tvMMSC.setText(checkNull(apnData.getMmsc()));
        tvMMSProxy.setText(checkNull(apnData.getMmsproxy()));
        tvMMSPort.setText(checkNull(apnData.getMmsport()));
        tvAuthType.setText(checkNull(authDescription(apnData.getAuth_type())));
        // mvnoDescription enables or dims the MVNO value row and may pre-fill it. The next line
        // then sets the value from the reply, so the reply's value wins.
        tvMVNOType.setText(checkNull(mvnoDescription(apnData.getMvno_type())));
        tvMVNOValue.setText(checkNull(apnData.getMvno_match_data()));
        tvServer.setText(checkNull(apnData.getServer()));
        // Only the string "1" checks the switch.
        swApnCarrier.setChecked("1".equals(apnData.getCarrier_enabled()));
        // caluBearer turns the two bearer fields into a set of bearer values.
        // bearerMultiDescription turns that set into labels and also resets the bearer dialog's
        // checked flags.
        tvBearer.setText(checkNull(bearerMultiDescription(caluBearer())));
    }

    /**
     * Each row opens a dialog: free-text rows get an edit box; auth type, protocol, roaming
     * protocol and MVNO type get a single-choice list; bearer gets a multi-choice list. The target
     * TextView id tells the dialog which view to update.
     */
    @OnClick({R.id.ll_name, R.id.ll_apn, R.id.ll_proxy, R.id.ll_port, R.id.ll_username, R.id.ll_password, R.id.ll_server,
            R.id.ll_mmsc, R.id.ll_mms_proxy, R.id.ll_mms_port, R.id.ll_mcc, R.id.ll_mnc, R.id.ll_auth_type, R.id.ll_apn_type,
            R.id.ll_protocol, R.id.ll_roaming_protocol, R.id.ll_bearer, R.id.ll_mvno_type, R.id.ll_mvno_value})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_name:
                onOperateDialog(getString(R.string.apn_name), tvName.getText().toString(), R.id.tv_name);
                break;
            case R.id.ll_apn:
                onOperateDialog(getString(R.string.apn_apn), tvApn.getText().toString(), R.id.tv_apn);
                break;
            case R.id.ll_proxy:
                onOperateDialog(getString(R.string.apn_proxy), tvProxy.getText().toString(), R.id.tv_proxy);
                break;
            case R.id.ll_port:
                onOperateDialog(getString(R.string.apn_Port), tvPort.getText().toString(), R.id.tv_port);
                break;
            case R.id.ll_username:
                onOperateDialog(getString(R.string.apn_username), tvUserName.getText().toString(), R.id.tv_username);
                break;
            case R.id.ll_password:
                onOperateDialog(getString(R.string.apn_password), tvPassword.getText().toString(), R.id.tv_password);
                break;
            case R.id.ll_server:
                onOperateDialog(getString(R.string.apn_server), tvServer.getText().toString(), R.id.tv_server);
                break;
            case R.id.ll_mmsc:
                onOperateDialog(getString(R.string.apn_mmsc), tvMMSC.getText().toString(), R.id.tv_mmsc);
                break;
            case R.id.ll_mms_proxy:
                onOperateDialog(getString(R.string.apn_mms_proxy), tvMMSProxy.getText().toString(), R.id.tv_mms_proxy);
                break;
            case R.id.ll_mms_port:
                onOperateDialog(getString(R.string.apn_mms_port), tvMMSPort.getText().toString(), R.id.tv_mms_port);
                break;
            case R.id.ll_mcc:
                onOperateDialog(getString(R.string.apn_mcc), tvMCC.getText().toString(), R.id.tv_mcc);
                break;
            case R.id.ll_mnc:
                onOperateDialog(getString(R.string.apn_mnc), tvMNC.getText().toString(), R.id.tv_mnc);
                break;
            case R.id.ll_auth_type:
                // indexOf gives -1 when the row shows the not-set label or an unknown value;
                // setSingleChoiceDialog then preselects the first entry.
                int index = mAuthEntriesList.indexOf(tvAuthType.getText().toString());
                setSingleChoiceDialog(getString(R.string.apn_auth_type), mAuthEntries, index, R.id.tv_auth_type);
                break;
            case R.id.ll_apn_type:
                onOperateDialog(getString(R.string.apn_type), tvApnType.getText().toString(), R.id.tv_apn_type);
                break;
            case R.id.ll_protocol:
                int indexPro = mProtocolEntriesList.indexOf(tvProtocol.getText().toString());
                setSingleChoiceDialog(getString(R.string.apn_protocol), mProtocolEntries, indexPro, R.id.tv_protocol);
                break;
            case R.id.ll_roaming_protocol:
                int indexRoming = mProtocolEntriesList.indexOf(tvRoamingProtocol.getText().toString());
                setSingleChoiceDialog(getString(R.string.apn_roaming_protocol), mProtocolEntries, indexRoming, R.id.tv_roaming_protocol);
                break;
            case R.id.ll_bearer://多选
                setMultiChoiceDialog(getString(R.string.apn_bearer), mBearerEntries, mBearerSelect, R.id.tv_bearer);
                break;
            case R.id.ll_mvno_type:
                int indexMvno = mMvnoEntriesList.indexOf(tvMVNOType.getText().toString());
                setSingleChoiceDialog(getString(R.string.apn_mvno_type), mMvnoEntries, indexMvno, R.id.tv_mvno_type);
                break;
            case R.id.ll_mvno_value:
                onOperateDialog(getString(R.string.apn_mvno_value), tvMVNOValue.getText().toString(), R.id.tv_mvno_value);
                break;
            default:
                break;
        }

    }

    /**
     * Edits one text field in a dialog. The box starts with the shown text, but the not-set label
     * becomes an empty box so it is not saved as a literal value.
     */
    private void onOperateDialog(String title, String message, int id) {
        final EditText editText = new EditText(this);
        editText.setText(checkNotSet(message));
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String result = editText.getText().toString();
                        switch (id) {
                            case R.id.tv_name:
                                // Clearing the box puts the not-set label back, and checkNotSet
                                // later sends it as an empty string.
                                tvName.setText(checkNull(result));
                                break;
                            case R.id.tv_apn:
                                tvApn.setText(checkNull(result));
                                break;
                            case R.id.tv_proxy:
                                tvProxy.setText(checkNull(result));
                                break;
                            case R.id.tv_port:
                                tvPort.setText(checkNull(result));
                                break;
                            case R.id.tv_username:
                                tvUserName.setText(checkNull(result));
                                break;
                            case R.id.tv_password:
                                tvPassword.setText(checkNull(result));
                                break;
                            case R.id.tv_server:
                                tvServer.setText(checkNull(result));
                                break;
                            case R.id.tv_mmsc:
                                tvMMSC.setText(checkNull(result));
                                break;
                            case R.id.tv_mms_proxy:
                                tvMMSProxy.setText(checkNull(result));
                                break;
                            case R.id.tv_mms_port:
                                tvMMSPort.setText(checkNull(result));
                                break;
                            case R.id.tv_mcc:
                                tvMCC.setText(checkNull(result));
                                break;
                            case R.id.tv_mnc:
                                tvMNC.setText(checkNull(result));
                                break;
                            case R.id.tv_apn_type:
                                tvApnType.setText(checkNull(result));
                                break;
                            case R.id.tv_mvno_value:
                                tvMVNOValue.setText(checkNull(result));
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
        // Set after show, once the dialog has a window, so the keyboard opens with it.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Picks one label from a list. Tapping an item applies it and closes the dialog at once, with
     * no confirm step.
     */
    private void setSingleChoiceDialog(String title, String[] item, int index, int id) {
        final String[] items = item;
        // The current value was not found in the list, so the first item is preselected; for
        // example, a not-set protocol opens with item 0 highlighted.
        if (index == -1) {
            index = 0;
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setSingleChoiceItems(item, index, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String result = items[which];
                        switch (id) {
                            case R.id.tv_auth_type:
                                tvAuthType.setText(checkNull(result));
                                break;
                            case R.id.tv_protocol:
                                tvProtocol.setText(checkNull(result));
                                break;
                            case R.id.tv_roaming_protocol:
                                tvRoamingProtocol.setText(checkNull(result));
                                break;
                            case R.id.tv_mvno_type:
                                // Called before the label changes, because mvnoDescription
                                // compares the new label with the one still shown. After setText
                                // the two would match, and the MVNO value would not be pre-filled.
                                mvnoDescription(mMvnoEntriesList.get(which));
                                tvMVNOType.setText(checkNull(result));
                                break;
                            default:
                                break;
                        }

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Edits the bearer set with checkboxes that write straight into mBearerSelect, so a copy is
     * taken first for cancel to restore. On confirm, each checked index adds its bearer value to a
     * set and its label to the text, joined by commas. For example, checking indices 0 and 2 shows
     * both labels and hands their two values to caluResultBearer.
     */
    private void setMultiChoiceDialog(String title, String[] item, boolean[] select, int id) {
        final String[] items = item;
        // Snapshot for the cancel button.
        boolean[] newSelect = Arrays.copyOf(mBearerSelect, mBearerSelect.length);
        final StringBuilder sb = new StringBuilder();
        final HashSet<String> bearerSet = new HashSet<>();
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMultiChoiceItems(items, select, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        mBearerSelect[which] = isChecked;
                    }
                })
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean first = true;
                        for (int i = 0; i < mBearerSelect.length; i++) {
                            if (mBearerSelect[i]) {
                                bearerSet.add(mBearerList.get(i));
                                if (first) {
                                    sb.append(items[i]);
                                    first = false;
                                } else {
                                    sb.append("," + items[i]);
                                }
                            }
                        }
                        // Updates mBearer and mBearerBitmask, which the next save sends.
                        caluResultBearer(bearerSet);
                        // If no box is checked, the text is empty, so the not-set label is shown
                        // and the bitmask becomes 0.
                        tvBearer.setText(checkNull(sb.toString()));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Swaps the array back to the snapshot, dropping every toggle made in this
                        // dialog.
                        mBearerSelect = newSelect;
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void showErrorDialog(String errorMsg) {
        new AlertDialog.Builder(this)
                .setMessage(errorMsg)
                .setPositiveButton(getString(R.string.sure), null)
                .show();
    }

    /**
     * Runs whenever the switch changes, including when initView sets it from a reply.
     */
    @OnCheckedChanged(R.id.sw_carrier)
    void onCheckChange(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            tvCarrier.setText("enable");
        } else {
            tvCarrier.setText("disable");
        }
    }

    /**
     * Display side of the not-set convention: null or empty becomes the not-set label.
     */
    private String checkNull(String value) {
        return (value == null || value.length() == 0) ? mNotSet : value;
    }

    /**
     * Send side of the convention: null or the not-set label becomes an empty string, and any
     * other text is returned unchanged.
     */
    private String checkNotSet(String value) {
        return (value == null || value.equals(mNotSet)) ? "" : value;
    }

    /**
     * Masks a value as one asterisk per character, so "abc" gives "***"; null or empty gives the
     * not-set label.
     */
    private String starify(String value) {
        if (value == null || value.length() == 0) {
            return mNotSet;
        } else {
            char[] password = new char[value.length()];
            for (int i = 0; i < password.length; i++) {
                password[i] = '*';
            }
            return new String(password);
        }
    }

    /**
     * Returns the message for the first broken rule, checking name, APN, MCC and MNC in that
     * order, or null when all pass. Values are read through checkNotSet, so a field showing the
     * not-set label counts as empty.
     */
    private String getErrorMsg() {
        String errorMsg = null;

        String name = checkNotSet(tvName.getText().toString());
        String apn = checkNotSet(tvApn.getText().toString());
        String mcc = checkNotSet(tvMCC.getText().toString());
        String mnc = checkNotSet(tvMNC.getText().toString());

        if (name.length() < 1) {
            errorMsg = getString(R.string.error_name_empty);
        } else if (apn.length() < 1) {
            errorMsg = getString(R.string.error_apn_empty);
        } else if (mcc.length() != 3) {
            errorMsg = getString(R.string.error_mcc_not3);
        } else if ((mnc.length() & 0xFFFE) != 2) {
            errorMsg = getString(R.string.error_mnc_not23);
        }

        return errorMsg;
    }

    /**
     * Turns the bitmask into 1-based bearer values: bit i-1 set means value i, so bitmask 5
     * (binary 101) gives {"1","3"}. With a zero bitmask the set is {"0"} only when mBearer is also
     * 0. A nonzero mBearer is added if missing, so bitmask 0 with mBearer 14 gives {"14"}.
     */
    private HashSet<String> caluBearer() {
        HashSet<String> bearers = new HashSet<String>();
        int bearerBitmask = mBearerBitmask;
        if (bearerBitmask == 0) {
            if (mBearer == 0)
                bearers.add("0");
        } else {
            // The loop stops once no set bits remain, so i only climbs to the highest set bit.
            for (int i = 1; bearerBitmask != 0; i++, bearerBitmask >>= 1) {
                if ((bearerBitmask & 1) == 1) {
                    bearers.add("" + i);
                }
            }
        }
        if (mBearer != 0 && !bearers.contains("" + mBearer)) {
            bearers.add("" + mBearer);
        }
        return bearers;
    }

    /**
     * Builds the bearer label from a set of bearer values and makes mBearerSelect match that set,
     * so the dialog opens with the same boxes checked. Labels are joined by a comma and space, in
     * the HashSet's iteration order. Returns null when nothing matched, which checkNull shows as
     * the not-set label.
     */
    private String bearerMultiDescription(Set<String> raw) {
        String[] values = mContext.getResources().getStringArray(
                R.array.bearer_entries);
        StringBuilder retVal = new StringBuilder();
        boolean first = true;
        Arrays.fill(mBearerSelect, false);
        for (String bearer : raw) {
            int bearerIndex = mBearerList.indexOf(bearer);
            // A value not in the bearer list has index -1. Reading values[-1] throws before the
            // flag is set, and the catch skips that value.
            try {
                if (first) {
                    retVal.append(values[bearerIndex]);
                    first = false;
                } else {
                    retVal.append(", " + values[bearerIndex]);
                }
                mBearerSelect[bearerIndex] = true;

            } catch (ArrayIndexOutOfBoundsException e) {

            }
        }
        String val = retVal.toString();
        if (TextUtils.isEmpty(val)) {
            val = null;
        }
        return val;

    }

    /**
     * Converts confirmed bearer values back into a bitmask by OR-ing the bit of each, so {"1","3"}
     * gives 1|4 = 5. If "0" is in the set, the bitmask is 0 whatever else was chosen. The single
     * bearer survives only when it is nonzero and its bit is in the new bitmask: with bitmask 5,
     * mBearer 3 stays 3 and mBearer 2 becomes 0.
     */
    private void caluResultBearer(HashSet<String> bearerSet) {
        int bearerBitmask = 0;
        for (String bearer : bearerSet) {
            if ((Integer.parseInt(bearer)) == 0) {
                bearerBitmask = 0;
                break;
            } else {
                bearerBitmask |= getBitmaskForTech(Integer.parseInt(bearer));
            }
        }
        mResultBearerBitmask = bearerBitmask;
        int bearerVal = (bearerBitmask == 0 || mBearer == 0) ? 0
                : bitmaskHasTech(bearerBitmask, mBearer) ? mBearer : 0;
        mResultBearer = bearerVal;

        L.d("mResultBearerBitmask=" + mResultBearerBitmask + "mResultBearer=" + mResultBearer);
        // The chosen bearers are what the next save sends.
        mBearer = mResultBearer;
        mBearerBitmask = mResultBearerBitmask;
    }

    /**
     * Maps bearer value n to bit n-1, so 14 gives 1 << 13 = 8192; values below 1 give 0. Java
     * masks the shift distance to five bits, so distinct bits exist only for 1 to 32.
     */
    public static int getBitmaskForTech(int radioTech) {

        return (radioTech >= 1) ? 1 << (radioTech - 1) : 0;

    }

    /**
     * A zero bitmask counts as containing every bearer. Otherwise the method tests the bit of
     * radioTech, and values below 1 are never contained.
     */
    public boolean bitmaskHasTech(int bearerBitmask, int radioTech) {
        if (bearerBitmask == 0)
            return true;
        else if (radioTech >= 1) {
            return ((bearerBitmask & (1 << (radioTech - 1))) != 0);
        }
        return false;
    }

    /**
     * Maps a raw protocol value to its label by shared index. It returns null when the value is
     * unknown, which the caller shows as not set.
     */
    private String protocolDescription(String raw) {
        int protocolIndex = mProtocolValsList.indexOf(raw);
        return (protocolIndex == -1) ? null : mProtocolEntriesList
                .get(protocolIndex);
    }

    /**
     * Inverse of protocolDescription: the not-set label, or any text not in the list, gives null.
     */
    private String descriptionToProtocol(String raw) {
        int protocolIndex = mProtocolEntriesList.indexOf(raw);
        return (protocolIndex == -1) ? null : mProtocolValsList.get(protocolIndex);
    }

    /**
     * Same index mapping for auth type, from raw value to label.
     */
    private String authDescription(String raw) {
        int authIndex = mAuthValsList.indexOf(raw);
        return (authIndex == -1) ? null : mAuthEntriesList.get(authIndex);

    }

    /**
     * Auth label back to raw value; unknown labels give null.
     */
    private String descriptionToAuth(String raw) {
        int authIndex = mAuthEntriesList.indexOf(raw);
        return (authIndex == -1) ? null : mAuthValsList.get(authIndex);

    }

    /**
     * Takes an MVNO type label and returns it if it is in the list, or null otherwise. It also
     * enables the MVNO value row for any type but None and dims the row to 30% alpha for None.
     * When the label differs from the one currently shown, it pre-fills the value: the SIM
     * operator name for SPN, the numeric plus "x" for IMSI and group id level 1 for GID.
     */
    private String mvnoDescription(String newValue) {
        int mvnoIndex = mMvnoEntriesList.indexOf(newValue);
        String oldValue = tvMVNOType.getText().toString();
        if (mvnoIndex == -1) {
            return null;
        } else {
            if (mMvnoEntriesList.get(mvnoIndex).equals("None")) {
                llMvnoValue.setEnabled(false);
                llMvnoValue.setAlpha(0.3f);
            } else {
                llMvnoValue.setEnabled(true);
                llMvnoValue.setAlpha(1f);
            }

            if (newValue != null && !newValue.equals(oldValue)) {
                if (mMvnoEntriesList.get(mvnoIndex).equals("SPN")) {
                    tvMVNOValue.setText(checkNull(mApnData.getSimOperatorName()));
                } else if (mMvnoEntriesList.get(mvnoIndex).equals("IMSI")) {
                    String numeric = mApnData.getNumeric();
                    // A null or empty numeric fills an empty string, not the not-set label;
                    // otherwise a numeric such as 12345 becomes 12345x.
                    tvMVNOValue.setText(StringUtils.isNullOrEmpty(numeric) ? checkNotSet(numeric) : numeric + "x");
                } else if (mMvnoEntriesList.get(mvnoIndex).equals("GID")) {

                    tvMVNOValue.setText(checkNull(mApnData.getGroupIdLevel1()));
                }
            }
            try {
                return mMvnoEntriesList.get(mvnoIndex);
            } catch (ArrayIndexOutOfBoundsException e) {
                return null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Closes the socket opened in init.
        super.onDestroy();
        if (socketClient != null) {
            socketClient.close();
        }
    }
}
