/*
 * Starts app payments through Alipay or WeChat and reports how each one ends. On the Alipay path,
 * an order string is either signed locally from parameters or passed in ready-made. The blocking
 * PayTask.payV2 call then runs on a new thread and posts its result map to mHandler. mHandler maps
 * the result status to callbacks on the listener from setOnChangeListener and on the
 * IPayResultListener given to the string-order aliPay. On the WeChat path, prepay fields are
 * fetched over HTTP and copied into a PayReq, and the request is sent only after checks that
 * WeChat is installed and supports payment; problems show as alert dialogs.
 */
package com.draronix.view.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.draronix.R;
import com.hjyy.alilibrary.OnResultPaySateListener;
import com.hjyy.alilibrary.PayResult;
import com.hjyy.alilibrary.util.OrderInfoUtil2_0;
import com.hjyy.wxlibrary.OnLoadData;
import com.hjyy.wxlibrary.Util;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.ShowUtils;

/**
 * @Description :  支付
 */

public class PayUtils {


    /**
     * Tags the Alipay result message posted from the payment thread; handleMessage acts only on
     * this value and ignores every other what code.
     */
    private static final int ALI_SDK_PAY_FLAG = 1;
    private IWXAPI api;
    private Activity src;
    private OnResultPaySateListener listener;
    /**
     * Cached answer to whether the installed WeChat supports payment; it stays null until a prepay
     * response gets past the install check, and later wxPay calls on this instance reuse it.
     */
    private Boolean isWxCanse;
    /**
     * Order string handed to the background thread; a second string-order aliPay call made before
     * the first thread reads it replaces the value that thread will use.
     */
    private String mOrderInfo;
    /**
     * 支付宝 的 Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the Looper of the thread that built this PayUtils, because the Handler is
        // created without a Looper argument; msg.obj is the map returned by payV2.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALI_SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    // The handler reads both the status code and the raw result text; the text is
                    // only logged, and only the status decides success.
                    String resultStatus = payResult.getResultStatus();
                    ShowUtils.showLog(resultStatus+"："+resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (listener != null) {
                            listener.onResultPay(0, true, "支付成功！");
                        }
                    } else {
                        if (listener != null) {
                            listener.onResultPay(0, false, "支付失败！");
                        }
                    }
                    // resultStatus为非“9000”则代表可能支付失败
                    if (resultListener != null) {
                        // Runs independently of the listener above and reports the same outcome
                        // with a small JSON body; for example "6001" produces false with
                        // {"resultStatus":"6001"}.
                        resultListener.result(TextUtils.equals(resultStatus, "9000"),"{\"resultStatus\":\""+resultStatus+"\"}");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * The activity is kept as the context for PayTask, for the WeChat API and for alert dialogs.
     */
    public PayUtils(Activity activity) {
        this.src = activity;

    }

    /**
     * 提示
     */
    private static void showAlert(Context ctx, String info) {
        new AlertDialog.Builder(ctx).setMessage(info).setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(null).show();
    }

    /**
     * 支付宝原生支付
     *
     * @param orderAmount 金额
     * @param body        标题
     * @param appId       应用id 必填
     * @param RSAKey      私钥
     */
    public void aliPay(float orderAmount, String body, String appId, String RSAKey) {

        // A missing app id or key stops here with a failure callback, and no payment thread is
        // started.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(RSAKey)) {
            if (listener != null) {
                listener.onResultPay(0, false, "支付宝签名出错！");
            }
            return;
        }
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(appId, true, orderAmount, body);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

        String sign = OrderInfoUtil2_0.getSign(params, RSAKey, true);
        // The signature is joined to the encoded parameters with "&", forming the full order
        // string that payV2 takes.
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(src);
                // payV2 blocks until the payment flow finishes, which is why it runs on this
                // separate thread and not on the handler's thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = ALI_SDK_PAY_FLAG;
                msg.obj = result;
                // Sends the result back to mHandler so the listener callbacks run on the handler's
                // thread rather than this worker thread.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    /**
     * Set only by the string-order aliPay and read in handleMessage; after a parameter-based
     * aliPay it still holds whatever an earlier call left, or null.
     */
    private IPayResultListener resultListener;

    /**
     * 支付宝原生支付
     *
     * @param orderInfo 后台生成的订单信息
     */
    public void aliPay(String orderInfo,IPayResultListener resultListener) {
        // The order string built by the server is used as it stands, with no local signing.
        this.mOrderInfo = orderInfo;
        this.resultListener=resultListener;

        // 设置沙箱环境
        EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(src);
                Map<String, String> result = alipay.payV2(mOrderInfo, true);
                Message msg = new Message();
                msg.what = ALI_SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * This listener receives the outcomes of both aliPay overloads, including the failure for a
     * missing app id or key.
     */
    public void setOnChangeListener(OnResultPaySateListener listener) {
        this.listener = listener;
    }


    /**
     * 跳转第三方支付页
     *
     * @param activity
     */
    public void wxH5Pay(Activity activity) {
        // Builds an explicit launcher intent for WeChat's main screen; FLAG_ACTIVITY_NEW_TASK
        // opens it in its own task.
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        activity.startActivity(intent);
    }

    /**
     * 微信支付吊起
     *
     * @param subject
     * @param totalAmount
     */
    public void wxPay(String subject, float totalAmount) {
        // Both callbacks of this POST are empty, so its result never affects the payment; the GET
        // below supplies the prepay fields.
        Util.httpPost("", "", subject, totalAmount, "", new OnLoadData() {
            @Override
            public void error(String info) {

            }

            @Override
            public void getData(String strJson) {
            }
        });

        Util.httpGet("http://203.0.113.10:9393/wx/wxutil.ashx", new OnLoadData() {
            @Override
            public void error(String msg) {
                // A failed request ends the WeChat path with an alert, and no PayReq is built.
                showAlert(src, "服务器请求错误");
            }

            @Override
            public void getData(String strJson) {

                try {
                    JSONObject json = new JSONObject(strJson);

                    // All prepay fields sit inside the Msg_info object; a missing key here or
                    // below throws JSONException, which the catch block shows as an alert.
                    json = json.getJSONObject("Msg_info");

                    if (json.has("retcode")) {
                        //如果带了这个节点，一定是返回错误了
                        showAlert(src, "返回错误" + json.getString("retmsg"));
                        return;
                    }


                    final PayReq req = new PayReq();
                    req.appId = "YOUR_WX_APP_ID";

                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepayid");
                    req.nonceStr = json.getString("noncestr");
                    req.timeStamp = json.getString("timestamp");
                    req.packageValue = json.getString("package");
                    req.sign = json.getString("sign");
                    req.extData = "app data"; // optional

                    // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                    if (req.appId == null || req.appId.isEmpty()) {
                        showAlert(src, "支付失败！");
                        return;
                    }

                    // The API object is created once, with the first app id, and kept for later
                    // calls.
                    if (api == null) {
                        api = WXAPIFactory.createWXAPI(src, req.appId);
                    }

                    // 将该app注册到微信
                    api.registerApp(req.appId);

                    //判断是否安装微信的
                    if (api.getWXAppSupportAPI() == 0) {
                        //没有安装微信
                        showAlert(src, "未安装微信，不能使用微信支付！");
                        return;
                    }

                    //判断是否这个版本支持
                    if (isWxCanse == null) {
                        // The version check compares the installed WeChat API level with the SDK's
                        // minimum for payment; it is computed once and then cached in isWxCanse.
                        isWxCanse = (api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT);
                    }
                    if (!isWxCanse) {
                        showAlert(src, "您安装的微信版本过低，不支持微信支付！");
                        return;
                    }

                    // Hands the request to WeChat; the payment result does not come back through
                    // this method.
                    api.sendReq(req);


                } catch (JSONException e) {
                    showAlert(src, "异常：" + e.getMessage());
                }
            }
        });
    }


}
