/*
 * Implements every AliPayCallback method as a no-op, so subclasses override only the outcomes they
 * need.
 */
package com.alipay;

public class BaseAliPayCallBack implements AliPayCallback{
    @Override
    public void onFail(PayResult payResult) {

    }

    @Override
    public void onSuccess(PayResult payResult) {

    }

    @Override
    public void onError(PayResult payResult) {

    }

    @Override
    public void notFinish(PayResult payResult) {

    }

    @Override
    public void onCancel(PayResult payResult) {

    }
}
