/*
 * Runs a share: setShareParamsMap supplies the content, and show either shares straight to the
 * platform named by setPlatform or opens a landscape or portrait platform page, whose tap comes
 * back into share. Each SDK result callback becomes a Handler message, and handleMessage shows the
 * matching Toast using the context saved by show.
 */
package com.dorderel.gaodeditu.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.onekeyshare.themes.classic.PlatformPage;
import com.dorderel.gaodeditu.onekeyshare.themes.classic.land.PlatformPageLand;
import com.dorderel.gaodeditu.onekeyshare.themes.classic.port.PlatformPagePort;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 一键分享：持有分享内容，显示平台页（或直接分享到指定平台），分享结果以Toast提示
 */
public class OnekeyShareThemeImpl implements PlatformActionListener, Handler.Callback {

    private static final int MSG_COMPLETE = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_CANCEL = 3;

    private Context context;
    private HashMap<String, Object> shareParamsMap;
    private String platform;
    /**
     * Bound to the main looper with this object as callback, so the Toast is made on the main
     * thread whichever thread reports the result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    public void setShareParamsMap(HashMap<String, Object> shareParamsMap) {
        this.shareParamsMap = shareParamsMap;
    }

    /**
     * 指定平台时不显示平台页，直接分享
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(Context context) {
        this.context = context;
        if (platform != null) {
            share(ShareSDK.getPlatform(platform));
            return;
        }
        PlatformPage page;
        // The page type follows the orientation at the moment show is called.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            page = new PlatformPageLand(this);
        } else {
            page = new PlatformPagePort(this);
        }
        page.show(context);
    }

    /**
     * 分享到一个平台
     */
    public void share(Platform platform) {
        platform.setPlatformActionListener(this);
        // The params map must be set before this, and show must have stored a context, since
        // handleMessage uses it for the Toast.
        platform.share(new Platform.ShareParams(shareParamsMap));
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        handler.sendEmptyMessage(MSG_COMPLETE);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        handler.sendEmptyMessage(MSG_ERROR);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        handler.sendEmptyMessage(MSG_CANCEL);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any code other than complete or error falls through to the cancel text.
        int resId = msg.what == MSG_COMPLETE ? R.string.share_completed
                : msg.what == MSG_ERROR ? R.string.share_failed : R.string.share_canceled;
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        return true;
    }
}
