/*
 * Sends the user's edited profile, together with any image files, in one request. The text fields
 * are quoted through jsonString, and the stored userId and entid are added as they are. The file
 * list goes to HttpHelperV2 as a separate argument. start and stop wrap the request, and the
 * result or error goes to the view.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.UserInfoView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class UserInfoPresenter extends BasePresenter {
    private UserInfoView mView;

    public UserInfoPresenter(UserInfoView mView) {
        this.mView = mView;
    }

    /**
     * A null becomes the quoted text "null" and not a JSON null. Any other value is escaped and
     * wrapped in quotes.
     */
    private static String jsonString(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    //修改用户信息
    /*
    * @params telPhone 电话
    *         email 邮箱
    *         qq qq
    *         sex 性别
    *         birthday 生日
    *         imgPath 图片路径
    *         files 上传图片
    * */
    public void update(String telPhone, String email, String qq, String sex, String birthday, String imgPath, ArrayList<File> files) {
        mView.start();
        // The files list is passed as a third argument next to the JSON body. imgPath is sent as a
        // plain text field, whatever files holds.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Users/UpdateUserInfo", "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"entid\":\""+SharedPreferencesUtils.init().getEntId()+"\",\"telPhone\":" + jsonString(telPhone) + ",\"email\":" + jsonString(email) + ",\"qq\":" + jsonString(qq) + ",\"sex\":" + jsonString(sex) + ",\"imgPath\":" + jsonString(imgPath) + ",\"birthday\":" + jsonString(birthday) + "}"
                , files)
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.update(jsonObject);
                    }
                });
    }
}
