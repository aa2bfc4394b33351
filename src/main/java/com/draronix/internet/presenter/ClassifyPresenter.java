/*
 * Loads the category list and passes it to a ClassifyView, wrapping the request in start and stop
 * calls on the view.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.ClassifyView;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyPresenter extends BasePresenter {

    private ClassifyView mView;

    public ClassifyPresenter(ClassifyView classifyView){
        this.mView = classifyView;
    }

    public void getData(){
        mView.start();
        // The body is a fixed string in which channel_Id is always 7 and EntId is empty, so the
        // result does not depend on the signed-in user.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Img/GetCategory",
                "{\"channel_Id\":\"7\",\"EntId\":\"\"}").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String error) {
                mView.stop();
                mView.error(error);
            }

            @Override
            public void loadValue(JSONObject value) throws JSONException {
                mView.stop();
                mView.getData(value);
            }
        });
    }
}
