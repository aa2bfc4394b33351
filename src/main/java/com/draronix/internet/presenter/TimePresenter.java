/*
 * Asks a separate server for its current time. It uses the older HttpHelper with only a URL, so no
 * JSON body, user id or entity id is sent. No start or stop is called, and the result or error
 * message goes straight to the view.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.HttpHelper;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.internet.iview.GetTimeView;

import org.json.JSONException;
import org.json.JSONObject;

public class TimePresenter extends BasePresenter {

    private GetTimeView mView;

    public TimePresenter(GetTimeView mView) {
        this.mView = mView;
    }

    //获取服务器时间
    public void systemTime() {
        // setValue here takes just the URL, and loadDate is the non-V2 loader, unlike the other
        // presenters.
        HttpHelper.setValue("http://api.example:9001/jiekou/app_system_time.ashx")
                .loadDate(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        mView.error(msg);
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.resultSystemTime(jsonObject);
                    }
                });
    }
}
