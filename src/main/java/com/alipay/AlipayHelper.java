/*
 * Runs an Alipay payment without blocking the caller and reports the outcome through an
 * AliPayCallback. pay stores the callback and starts a thread that calls the SDK's blocking payV2.
 * That thread sends the returned map to mHandler, which wraps it in a PayResult and dispatches it
 * on the handler's thread. The pending callback is shared state: if pay is called again before the
 * first result arrives, that result goes to the newer callback.
 */
package com.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayHelper {

    private Activity activity;
    private AliPayCallback payCallback;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Built with no Looper argument, so it is bound to the thread that constructs AlipayHelper;
     * that thread needs a Looper, and every callback runs there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult resultObj = new PayResult((Map<String,String>) msg.obj);
                    String resultStatus = resultObj.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (payCallback != null) {
                        // notFinish comes before the status-specific call, so a non-null callback
                        // gets exactly two calls per payment.
                        payCallback.notFinish(resultObj);
                    }
                    // A null status becomes the empty string and falls to onError, as does any
                    // status other than the three listed.
                    switch (resultStatus == null ? "" : resultStatus) {
                        case "9000":
                            if (payCallback != null) {
                                payCallback.onSuccess(resultObj);
                            }
                            break;
                        case "6001":
                            if (payCallback != null) {
                                payCallback.onCancel(resultObj);
                            }
                            break;
                        case "4000":
                            if (payCallback != null) {
                                payCallback.onFail(resultObj);
                            }
                            break;
                        default:
                            if (payCallback != null) {
                                payCallback.onError(resultObj);
                            }
                            break;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void pay(final String payInfo, AliPayCallback payCallback){
        this.payCallback = payCallback;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds a throwaway PayTask only to read the SDK version.
     */
    public String getSDKVersion() {
        PayTask payTask = new PayTask(activity);
        return payTask.getVersion();
    }
}
