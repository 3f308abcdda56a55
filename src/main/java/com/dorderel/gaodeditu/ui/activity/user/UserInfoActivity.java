/*
 * Shows the signed-in user's profile and saves edits to avatar, name, sex, age decade, wallet
 * account and ID number. Edits go to the UserPresenter, and the presenter reports back through the
 * IUserView callbacks. A new avatar is loaded by TakePhoto and handled in takeSuccess. It is
 * uploaded to Qiniu with a token, either the cached one or one fetched through showUpToken after
 * Luban compression. The resulting key is then sent with uploadUserInfo. Every save re-reads the
 * name, sex and age from the on-screen labels and sexItem. updateUserInfo copies those values into
 * the cached User and broadcasts UserInfoChangeEvent.
 */
package com.dorderel.gaodeditu.ui.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseTakePhotoActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.UpToken;
import com.dorderel.gaodeditu.data.entity.User;
import com.dorderel.gaodeditu.event.ActivityFinishEvent;
import com.dorderel.gaodeditu.event.UserInfoChangeEvent;
import com.dorderel.gaodeditu.mvp.presenter.UserPresenter;
import com.dorderel.gaodeditu.mvp.view.IUserView;
import com.dorderel.gaodeditu.ui.activity.account.AccountLoginActivity;
import com.dorderel.gaodeditu.ui.activity.account.ChangePwdActivity;
import com.dorderel.gaodeditu.ui.activity.account.LoginActivity;
import com.dorderel.gaodeditu.ui.activity.home.PictureActivity;
import com.dorderel.gaodeditu.ui.dialog.TakePhotoDialog;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONObject;

/**
 * 用户信息界面
 */

public class UserInfoActivity extends BaseTakePhotoActivity<UserPresenter> implements IUserView {
    private TakePhotoDialog dialog;
    @BindView(R.id.img_head)
    CircularImageView ivUserHead;
    @BindView(R.id.tv_user_age)
    TextView tvUserAge;
    @BindView(R.id.tv_user_sex)
    TextView tvUserSex;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.tv_alipay)
    TextView tvWattle;
    @BindView(R.id.tv_id_card)
    TextView tvIDCard;

    /**
     * Avatar preview scaled to 480 px wide in takeSuccess; updateUserFace shows it once the face
     * update succeeds.
     */
    private Bitmap postPhoto;
    private final String SEX_MAN = "0";
    /**
     * A sex value equal to this is shown as woman; any other non-empty or empty value falls back
     * to man.
     */
    private final String SEX_WOMEN = "1";

    /**
     * Preselected rows of the sex and age dialogs, kept in step with the labels so later uploads
     * send the same choice.
     */
    private int sexItem = 0;
    private int ageItem = 0;
    /**
     * Item labels of whichever dialog was opened last; each dialog rebuilds it before showing, so
     * a click handler always reads its own labels.
     */
    private String[] array;

    /**
     * Image file that showUpToken compresses and uploads once a token arrives.
     */
    private File imgFile;
    private User user;
    /**
     * Key returned by a successful upload; updateUserInfo stores it as the user's face only when
     * it is non-empty.
     */
    private String faceKey;
    private String mToken;
    /**
     * Path of the newest local avatar image; the avatar viewer prefers it over the remote URL, and
     * updateUserInfo reloads the avatar from it.
     */
    private String filePath;
    private Uri outUri;

    @OnClick({R.id.rl_changepwd, R.id.rl_name, R.id.rl_sex, R.id.img_head, R.id.rl_age, R.id.ll_change_head,
            R.id.rl_alipay, R.id.rl_identification})
    void onClick(final View view) {
        // Visitors only get a rights toast; no profile action runs for them.
        if (Global.getVisitor()) {
            T.showShort(mContext, R.string.tip_visitor_rights);
        } else {
            switch (view.getId()) {
                case R.id.img_head:     //查看头像
                    Intent intent = new Intent(mContext, PictureActivity.class);
                    // Shows the just-picked local image if there is one, otherwise the stored face
                    // URL.
                    if (!StringUtils.isNullOrEmpty(filePath)) {
                        intent.putExtra("intent_image_path", filePath);
                    } else {
                        intent.putExtra("intent_image_url", user.getFaceUrl());
                    }
                    startActivity(intent);
                    break;
                case R.id.ll_change_head:    //选择头像
                    final File file = new File(MainApplication.DIR_IMAGE, TimeUtils.mtime() + ".jpg");
                    final Uri imageUri = Uri.fromFile(file);

                    configCompress(takePhoto, true);

                    // The picker dialog and its crop options (1:1 aspect, TakePhoto's built-in
                    // cropper) are built on the first tap and reused on later taps.
                    if (dialog == null) {
                        final CropOptions.Builder builder = new CropOptions.Builder();
                        builder.setAspectX(1).setAspectY(1);
                        builder.setWithOwnCrop(false);
                        dialog = new TakePhotoDialog(this, new TakePhotoDialog.TakePhotoDialogCallback() {
                            @Override
                            public void onTakePhotoByPick() {
                                takePhoto.onPickFromGalleryWithCrop(imageUri, builder.create());
                            }

                            @Override
                            public void onTakePhotoByCapture() {
                                takePhoto.onPickFromCaptureWithCrop(imageUri, builder.create());
                            }
                        });
                    }
                    dialog.showDialog();
                    break;
                case R.id.rl_name:       //用户名
                    Intent i = new Intent();
                    i.setClass(this, UserNameActivity.class);
                    // Request code 1004 is handled in onActivityResult, which uploads the returned
                    // name.
                    startActivityForResult(i, 1004);
                    break;
                case R.id.rl_sex:     //用户性别
                    changeSex();
                    break;
                case R.id.rl_age:    //用户年代
                    changeAge();
                    break;
                case R.id.rl_changepwd: {       //修改密码
                    Intent intentChangePwd = new Intent(mContext, ChangePwdActivity.class);
                    startActivity(intentChangePwd);
                    break;
                }
                case R.id.rl_alipay: {       //支付宝
                    Intent intentWallet = new Intent(this, WattleAddActivity.class);
                    // Codes 1015 and 1016 route the returned wallet account or ID number to
                    // uploadUserInfoExtend in onActivityResult.
                    startActivityForResult(intentWallet, 1015);
                    break;
                }
                case R.id.rl_identification: {       //身份证
                    Intent intentIDCard = new Intent(this, IDCardAddActivity.class);
                    startActivityForResult(intentIDCard, 1016);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.btn_logout)        //退出登录
    void onLogout(View view) {
        Global.logout();
        // Subscribers receiving ActivityFinishEvent can close themselves, so the new login screen
        // starts without the old screens behind it.
        EventBus.getDefault().post(new ActivityFinishEvent());

        Intent intent;
        // Chinese locales go to LoginActivity and all others to AccountLoginActivity.
        if (Utils.isChinese()) {
            intent = new Intent(mContext, LoginActivity.class);
        } else {
            intent = new Intent(mContext, AccountLoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_user_info;
    }

    @Override
    protected UserPresenter initPresenter() {
        return new UserPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void init() {
        // Renders from the globally cached user; setUserInfo later swaps in a fresher copy and
        // calls initView again.
        user = Global.getUser();

        initView();
    }

    /**
     * 初始化页面数据
     */
    public void initView() {
        if (user != null) {
            // The remote avatar is skipped for visitors and for empty URLs, leaving the layout's
            // default image; load failures show the same default avatar.
            if (!Global.getVisitor() && !StringUtils.isNullOrEmpty(user.getFaceUrl())) {
                String url = user.getFaceUrl();
                Picasso.with(this)
                        .load(url)
                        .placeholder(R.mipmap.img_avatar)
                        .error(R.mipmap.img_avatar)        //加载失败时的图片
                        .into(ivUserHead);
            }
            tvPhone.setText(user.getPhoneNum());
            // The literal alias 用户名 is shown as is in Chinese locales and as "Anonymous"
            // elsewhere; any other alias is shown unchanged.
            if ("用户名".equals(user.getAlias())) {
                if (Utils.isChinese()) {
                    tvUserName.setText(user.getAlias());
                } else {
                    tvUserName.setText("Anonymous");
                }
            } else {
                tvUserName.setText(user.getAlias());
            }

            if (!StringUtils.isNullOrEmpty(user.getSex())) {
                if (user.getSex().equals(SEX_WOMEN)) {
                    sexItem = 1;
                    tvUserSex.setText(R.string.woman);
                } else {
                    sexItem = 0;
                    tvUserSex.setText(R.string.man);
                }
            } else {
                sexItem = 0;
                tvUserSex.setText(R.string.man);
            }

            if (!StringUtils.isNullOrEmpty(user.getAge())) {
                // Maps the decade to its row in changeAge: "90"→0, "80"→1, "70"→2, "60"→3, "50"→4.
                // Unknown or empty values preselect row 1. The label below shows the raw value, or
                // row 1's decade when the value is empty.
                if (user.getAge().equals("90")) {
                    ageItem = 0;
                } else if (user.getAge().equals("80")) {
                    ageItem = 1;
                } else if (user.getAge().equals("70")) {
                    ageItem = 2;
                } else if (user.getAge().equals("60")) {
                    ageItem = 3;
                } else if (user.getAge().equals("50")) {
                    ageItem = 4;
                } else {
                    ageItem = 1;
                }
            } else {
                ageItem = 1;
            }
            // For example, an empty age gives ageItem 1, so the label becomes 90 − 1×10 = "80"
            // plus the generation suffix. Later saves parse the first two characters of this
            // label.
            tvUserAge.setText((StringUtils.isNullOrEmpty(user.getAge()) ? String.valueOf(90 - ageItem * 10)
                    : user.getAge()) + getString(R.string.age_generation));

            if (user.getUserInfoExtend() != null) {
                if (!StringUtils.isNullOrEmpty(user.getUserInfoExtend().getAlipay())) {
                    // startHidden masks the stored value before display; empty values leave the
                    // layout's default text.
                    tvWattle.setText(StringUtils.startHidden(user.getUserInfoExtend().getAlipay()));
                }
                if (!StringUtils.isNullOrEmpty(user.getUserInfoExtend().getIdNumber())) {
                    tvIDCard.setText(StringUtils.startHidden(user.getUserInfoExtend().getIdNumber()));
                }
            }
        }
    }

    //选择年代时弹出的Dialog

    /**
     * 修改年龄
     */
    public void changeAge() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        array = new String[]{
                "90" + getString(R.string.age_generation),
                "80" + getString(R.string.age_generation),
                "70" + getString(R.string.age_generation),
                "60" + getString(R.string.age_generation),
                "50" + getString(R.string.age_generation)};

        builder.setTitle(mContext.getString(R.string.choose_age));
        // Opens with the current ageItem checked. A tap stores the row, updates the label, closes
        // the dialog and uploads at once.
        builder.setSingleChoiceItems(array, ageItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String str = array[which];
                ageItem = which;
                tvUserAge.setText(str);
                dialog.dismiss();
                // The decade number comes from the first two characters of the item, e.g. "70"
                // plus suffix gives 70. Name and face are sent unchanged from the current label
                // and user.
                mPresenter.uploadUserInfo(tvUserName.getText().toString(), String.valueOf(sexItem),
                        Integer.parseInt(str.substring(0, 2)), user.getFace());
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //选择性别时弹出的Dialog

    /**
     * 修改性别
     */
    public void changeSex() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        array = new String[]{mContext.getString(R.string.man), mContext.getString(R.string.woman)};

        builder.setTitle(mContext.getString(R.string.choose_gender));
        // Row 0 is man and row 1 is woman, matching the values initView derives from
        // user.getSex().
        builder.setSingleChoiceItems(array, sexItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String str = array[which];
                sexItem = which;
                tvUserSex.setText(str);
                dialog.dismiss();
                // Age is parsed back from the label's first two characters, so the label must keep
                // starting with the two-digit decade.
                mPresenter.uploadUserInfo(tvUserName.getText().toString(), String.valueOf(sexItem),
                        Integer.parseInt(tvUserAge.getText().toString().substring(0, 2)), user.getFace());
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only when data is non-null and its extra is non-empty, so a cancelled
        // child screen changes nothing. Any exception, such as a failed age parse, is logged
        // rather than crashing.
        try {
            if (requestCode == 1004) {
                if (data != null) {
                    String strName = data.getStringExtra("name");
                    if (!StringUtils.isNullOrEmpty(strName)) {
                        tvUserName.setText(strName);
                        mPresenter.uploadUserInfo(tvUserName.getText().toString(), String.valueOf(sexItem),
                                Integer.parseInt(tvUserAge.getText().toString().substring(0, 2)), user.getFace());
                    }
                }
            } else if (requestCode == 1015) {
                if (data != null) {
                    String strWattle = data.getStringExtra("wattle");
                    if (!StringUtils.isNullOrEmpty(strWattle)) {
                        tvWattle.setText(StringUtils.startHidden(strWattle));
                        // The wallet account goes in the second argument with the first left null;
                        // the ID-card branch below does the reverse.
                        mPresenter.uploadUserInfoExtend(null, strWattle);
                    }
                }
            } else if (requestCode == 1016) {
                if (data != null) {
                    String strIDName = data.getStringExtra("id_card");
                    if (!StringUtils.isNullOrEmpty(strIDName)) {
                        tvIDCard.setText(StringUtils.startHidden(strIDName));
                        mPresenter.uploadUserInfoExtend(strIDName, null);
                    }
                }
            }
        } catch (Exception e) {
            L.e(activityName, e.getMessage());
        }
    }

    /**
     * Begin crop
     *
     * @param source picked or taken image URI
     */
    private void beginCrop(Uri source) {
        File file = new File(MainApplication.DIR_IMAGE, Global.getToken() + ".jpg");
        Uri destination = Uri.fromFile(file);
        Crop.of(source, destination).withMaxSize(600, 600).start(this);
    }

    /**
     * 裁剪的图像(显示的结果)
     *
     * @param resultCode 裁剪结果码
     * @param data       裁剪返回的数据
     */
    private void handleCrop(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    outUri = Crop.getOutput(data);
                    if (outUri != null) {
                        imgFile = new File(outUri.getPath());

                        L.e(imgFile.toString());
                        if (imgFile.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(imgFile));
                            postPhoto = Bitmap.createScaledBitmap(bitmap, 480, (bitmap.getHeight() * 480) / bitmap.getWidth(), true);

                            filePath = imgFile.getPath();
                            showProgress(R.string.tip_uploading);
                            mPresenter.getUpdownToken();

                        } else {
                            L.e("log_info", "the file is not exists");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            T.showShort(mContext, R.string.tip_image_clip_failed);
        }
    }

    @Override
    public void showProgress(int resourceId) {
        showProgressDialog(resourceId);
    }

    @Override
    public void dissProgress() {
        dissProgressDialog();
    }

    @Override
    public void showError(String errorMsg) {
        // Null or empty messages are dropped silently.
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
    }

    @Override
    public void setUserInfo(User user) {
        // A null user keeps the current data and display.
        if (user != null) {
            this.user = user;
            initView();
        }
    }

    @Override
    public void updateUserInfo() {
        // filePath is null until an image has been taken or picked.
        if (!StringUtils.isNullOrEmpty(filePath)) {
            Picasso.with(this)
                    .load(new File(filePath))
                    .placeholder(R.mipmap.img_avatar)
                    .error(R.mipmap.img_avatar)        //加载失败时的图片
                    .into(ivUserHead);
        }

        if (!StringUtils.isNullOrEmpty(faceKey)) {
            user.setFace(faceKey);
        }
        // Writes the label values back into the cached user. The age keeps only the label's first
        // two characters, e.g. "80" plus suffix is stored as "80". The result is saved globally so
        // other screens see it after the event.
        user.setAlias(tvUserName.getText().toString());
        user.setSex(String.valueOf(sexItem));
        user.setAge(tvUserAge.getText().toString().substring(0, 2));
        Global.setUser(user);
        EventBus.getDefault().post(new UserInfoChangeEvent());
    }

    @Override
    public void updateUserFace() {
        if (postPhoto != null) {
            ivUserHead.setImageBitmap(postPhoto);
        }
        EventBus.getDefault().post(new UserInfoChangeEvent());
    }

    @Override
    public void showUpToken(UpToken upToken) {
        // A null token or an empty token string both end here. The progress dialog is closed and a
        // failure toast is shown instead of uploading.
        if (upToken != null) {
            mToken = upToken.getQNYToken();

            if (!StringUtils.isNullOrEmpty(mToken)) {
                // 压缩图片后上传到七牛
                compressWithLs(imgFile);
                return;
            }
        }

        dissProgressDialog();
        T.showShort(mContext, R.string.tip_get_uptocken_failed);
    }

    /**
     * 上传图片到七牛
     *
     * @param filePath  图片路径
     * @param token     七牛token
     */
    private void uploadImageToQiniu(String filePath, String token) {
        UploadManager uploadManager = new UploadManager();
        // The object key joins the user name with the current time, so each upload gets a fresh
        // key.
        String imagekey = Global.getUserName() + TimeUtils.mtime() + ".png";

        uploadManager.put(filePath, imagekey, token, new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // res 包含hash、key等信息，具体字段取决于上传策略的设置。
                if (!StringUtils.isNullOrEmpty(key) && info.isOK()) {
                    faceKey = key;
                    mPresenter.uploadUserInfo(tvUserName.getText().toString(), String.valueOf(sexItem),
                            Integer.parseInt(tvUserAge.getText().toString().substring(0, 2)), key);
                } else {
                    dissProgressDialog();
                    T.showShort(mContext, getString(R.string.tip_img_upload_failed));
                }
            }
        }, null);
    }

    /**
     * luban压缩
     *
     * @param file  输入图片文件
     */
    private void compressWithLs(File file) {
        // The compressed file replaces filePath, so the avatar preview and the upload both use the
        // smaller image.
        Luban.compress(mContext, file)
                .setMaxSize(512000)
                .putGear(4)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        filePath = file.getPath();
                        uploadImageToQiniu(filePath, mToken);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dissProgressDialog();
                        T.showShort(mContext, e.getMessage());
                    }
                });
    }

    @Override
    public void takeSuccess(TResult result) {
        // Prefers TakePhoto's compressed output and falls back to the original path when none was
        // produced.
        filePath = result.getImage().getCompressPath();
        if (StringUtils.isNullOrEmpty(filePath)) {
            filePath = result.getImage().getOriginalPath();
        }
        try {
            imgFile = new File(filePath);
            if (imgFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getPath());
                // Scales to 480 px wide and keeps the aspect ratio with integer division, e.g.
                // 1200×900 gives 480×(900×480/1200)=480×360.
                postPhoto = Bitmap.createScaledBitmap(bitmap, 480, (bitmap.getHeight() * 480) / bitmap.getWidth(), true);

                // A cached global token lets the upload start at once; without one, the token is
                // requested and showUpToken continues the chain.
                mToken = Global.getQnyToken();
                if(!StringUtils.isNullOrEmpty(mToken)) {
                    uploadImageToQiniu(filePath, mToken);
                } else {
                    mPresenter.getUpdownToken();
                }
                showProgress(R.string.tip_uploading);

            } else {
                T.showShort(mContext, R.string.tip_no_file);
            }
        } catch (Exception e) {
            // A decode failure or a null bitmap lands here and is reported as a failed upload.
            e.printStackTrace();
            T.showShort(mContext, R.string.tip_img_upload_failed);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        T.showShort(mContext, msg);
    }

    @Override
    public void takeCancel() {

    }
}
