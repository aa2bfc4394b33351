/*
 * Manages the user's qualification materials, reporting each result to a Register3View. It loads
 * the materials, uploads an image file, records an image address against a material type and
 * deletes an uploaded image. Every request is bracketed by start on the view and stop in both
 * callbacks. updatePicture and deletePicture first check their input. When it is missing, they
 * show a toast and return before start, so the view gets neither start nor stop for that call.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.Register3View;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;
import zzsk.com.basic_module.utils.ShowUtils;

public class QualificationsPresenter extends BasePresenter {
    private Register3View mView;

    public QualificationsPresenter(Register3View view) {
        mView = view;
    }

    public void getZZh() {
        mView.start();
        String url = "http://203.0.113.10:8087/Users/GetUserQualifications";
        // Keys here are lowercase userid and entid, while updateQualifications uses entId and
        // userId.
        String parmas = "{\"userid\":\"" + SharedPreferencesUtils.init().getUserId() + "\"," +
                "\"entid\":\"" + SharedPreferencesUtils.init().getEntId() + "\"}";
        HttpHelperV2.setValue(url, parmas).loadDateV2(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.getZZh(json);
            }

            @Override
            public void loadError(String errMsg) {
                mView.stop();
                mView.error(errMsg);
            }
        });
    }

    /**
     * The url argument is the image address sent as imgurl, not the endpoint, which is the literal
     * given to setValue. A successful save is reported through submitRegister.
     */
    public void updateQualifications(String url, String kind, String name, String customerTypeId) {
        mView.start();
        String parmas = "{\"entId\":\"" + SharedPreferencesUtils.init().getEntId() + "\"," +
                "\"userId\":\"" + SharedPreferencesUtils.init().getUserId() + "\"," +
                "\"imgurl\":\"" + url + "\"," +
                "\"materialId\":\"" + kind + "\"," +
                "\"materialname\":\"" + name + "\"," +
                "\"customertypeid\":\"" + customerTypeId + "\"}";
        HttpHelperV2.setValue("http://203.0.113.10:8087/Users/UpdateMaterialImgUrl", parmas).loadDateV2(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject json) {
                mView.stop();
                mView.submitRegister(json);
            }

            @Override
            public void loadError(String errMsg) {
                mView.stop();
                mView.error(errMsg);
            }
        });
    }

    //上传图片
    public void updatePicture(File file) {
        if (file == null) {
            ShowUtils.showToast("未选择图片");
            return;
        }
        mView.start();
        // The file is passed alone to the two-argument setValue form, with no JSON body.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Users/UploadMaterial", file).loadDateV2(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.updatePicture(json);
            }

            @Override
            public void loadError(String errMsg) {
                mView.stop();
                mView.error(errMsg);
            }
        });
    }

    //删除图片
    public void deletePicture(String url) {
        // Both null and empty strings are rejected. isEmpty is reached only after the null check,
        // so a null url cannot throw here.
        if (url == null || url.isEmpty()) {
            ShowUtils.showToast("没有删除目标");
            return;
        }
        mView.start();
        // The body holds only the image address, with no user or enterprise id.
        String parmas = "{\"imgUrl\":\"" + url + "\"}";
        HttpHelperV2.setValue("http://203.0.113.10:8087/Users/DeleteMaterial", parmas).loadDateV2(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject json) {
                mView.stop();
                mView.deletePicture(json);
            }

            @Override
            public void loadError(String errMsg) {
                mView.stop();
                mView.error(errMsg);
            }
        });
    }
}
