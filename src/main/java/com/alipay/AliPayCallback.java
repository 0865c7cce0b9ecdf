/*
 * Receives the outcome of an Alipay payment, each method getting the parsed PayResult.
 */
package com.alipay;

public interface AliPayCallback {
    void onFail(PayResult payResult);
    void onSuccess(PayResult payResult);
    void onError(PayResult payResult);
    void notFinish(PayResult payResult);
    void onCancel(PayResult payResult);
}
