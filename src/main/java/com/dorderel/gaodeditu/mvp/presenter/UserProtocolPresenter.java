/*
 * Loads the user agreement from a raw text resource, Chinese when Utils.isChinese() is true and
 * English otherwise. It reads the resource line by line and shows the text on the view. Everything
 * runs synchronously on the calling thread, with no network request.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.mvp.view.IUserProtocolView;
import com.dorderel.gaodeditu.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UserProtocolPresenter extends BasePresenter<IUserProtocolView> {

    public UserProtocolPresenter(Context context) {
        super(context);
    }

    public void getUserProtocol() {
        // English is the default; the Chinese resource replaces it only when the check passes.
        int id = R.raw.xieyi_en;
        if (Utils.isChinese()) {
            id = R.raw.xieyi;
        }
        InputStream is = mContext.getResources().openRawResource(id);
        String result = readTxtContent(is);
        mView.showResult(result);
    }

    /**
     * Each line is appended with "\n", so the result always ends in a newline unless the text is
     * empty. On an IOException, the error is shown and the text read so far is still returned.
     */
    private String readTxtContent(InputStream is) {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer("");
        String str;
        try {
            while ((str = br.readLine()) != null) {
                sb.append(str);
                sb.append("\n");
            }
        } catch (IOException e) {
            mView.showError(e.toString());
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
