/*
 * Handles the third registration step: fetching the qualification materials a merchant type needs,
 * uploading and deleting material pictures, and submitting the finished registration.
 * deletePicture and updatePicture refuse a missing target with a toast before any request, so the
 * view is not marked busy in that case. Every request that is sent starts the view. Both callbacks
 * stop it and forward the JSONObject to the view method of the same name, or the message to error.
 * submitRegister sends all registration fields in one body, including the picture string it is
 * given.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.Register3View;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.ShowUtils;

public class Register3Presenter extends BasePresenter {
    private Register3View mView;

    public Register3Presenter(Register3View mView) {
        this.mView = mView;
    }

    /**
     * submitRegister passes fourteen key, value pairs through here. Each value goes through
     * String.valueOf, so a null field is sent as the string null.
     */
    private static String jsonBody(String... pairs) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                body.put(pairs[i], String.valueOf(pairs[i + 1]));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return body.toString();
    }

    /**
     * 获取所需资质
     */
    public void getZZh(String clientType) {
        mView.start();
        // The merchant type is sent under the key customerType.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Business/MaterialType", jsonBody("customerType", clientType))
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.getZZh(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }

    /**
     * 删除图片
     *
     * @param url 当前上传图片的地址
     */
    public void deletePicture(String url) {
        // A null or empty url stops here with a toast. No request is made and start is not called.
        if (url == null || url.isEmpty()) {
            ShowUtils.showToast("没有删除目标");
            return;
        }
        mView.start();
        HttpHelperV2.setValue("http://203.0.113.1:8087/Users/DeleteMaterial", jsonBody("imgUrl", url))
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) {
                        mView.stop();
                        mView.deletePicture(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param file 上传图片
     */
    public void updatePicture(File file) {
        // A null file is refused the same way, before start.
        if (file == null) {
            ShowUtils.showToast("未选择图片");
            return;
        }
        mView.start();
        // The File itself is passed to HttpHelperV2 instead of a JSON string, and how it is
        // encoded is left to that helper.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Users/UploadMaterial", file)
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.updatePicture(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }

    /**
     * 完成提交
     *
     * @param entId      企业id
     * @param firmName   商户名称
     * @param phone      电话
     * @param password   密码
     * @param name       名称
     * @param province   省
     * @param city       市
     * @param prefecture 区县
     * @param address    地址
     * @param picture    图片url
     * @param clientType 商户类型
     */
    public void submitRegister(String entId, String firmName, String phone, String password, String name, String province, String city, String prefecture, String address, String picture, String clientType) {
        mView.start();
        // sex, email and birthday are always sent as empty strings. The merchant type goes under
        // clinettype and the picture under material.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Users/Register", jsonBody("entId", entId, "businessName", firmName, "telphone", phone, "sex", "", "email", "", "password", password, "name", name, "province", province, "city", city, "prefecture", prefecture, "address", address, "birthday", "", "clinettype", clientType, "material", picture))
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) {
                        mView.stop();
                        mView.submitRegister(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }
}
