/*
 * Implements UserModel over a UserService created per instance by RetrofitBuild. Most calls
 * forward unchanged, while profile updates are first packed into a string map and avatar files are
 * first wrapped as multipart bodies.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.entity.User;
import com.dorderel.gaodeditu.http.RetrofitBuild;
import com.dorderel.gaodeditu.http.api.service.UserService;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserModelImpl implements UserModel {

    private UserService userService =
            RetrofitBuild.getInstance().create(UserService.class);

    @Override
    public Observable<HttpResult<User>> getUserInfo() {
        return userService.getUserInfo();
    }

    @Override
    public Observable<HttpResult<String>> updateUserInfo(String userAlias, String userSex, int userAge, String key) {
        // Keys alias, age, sex and face name the four fields; age becomes text, so 25 is passed as
        // "25".
        HashMap<String, String> params = new HashMap<>();
        params.put("alias", userAlias);
        params.put("age", String.valueOf(userAge));
        params.put("sex", userSex);
        params.put("face", key);
        return userService.updateUserInfo(params);
    }

    @Override
    public Observable<HttpResult<String>> uploadUserFace(String key) {
        // This overload forwards only a key string; the File overload below sends the file
        // contents instead.
        return userService.uploadUserFace(key);
    }

    @Override
    public Observable<HttpResult<String>> uploadUserFace(File file, String filename) {
        // 文件名作为纯文本部分，文件本身作为 "face" 表单部分上传
        RequestBody fName = RequestBody.create(MediaType.parse("text/plain"), filename);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // The part's file name is taken from file.getName(), not from the filename argument, which
        // travels only in the separate text body.
        MultipartBody.Part face = MultipartBody.Part.createFormData("face",
                file.getName(), requestFile);

        return userService.uploadUserFace(fName, face);
    }

    @Override
    public Observable<HttpResult<String>> uploadUserInfoExtend(String ideNumber, String userName) {
        return userService.uploadUserInfoExtend(ideNumber, userName);
    }
}
