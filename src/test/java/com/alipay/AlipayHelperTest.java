/*
 * Checks under Robolectric which BaseAliPayCallBack methods AlipayHelper calls for each payment
 * status that PayTask.payV2 reports, and that AlipayHelper reports the PayTask version. pay starts
 * one payment and records the calls. The tests expect notFinish with the status first, then
 * exactly one outcome callback.
 */
package com.alipay;

import static com.galrolor.baselibrary.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlipayHelperTest {

    @After
    public void tearDown() {
        // PayTask keeps the status in a static field, so it is reset to null here; otherwise one
        // test's status would reach the next test.
        PayTask.setTestResultStatus(null);
    }

    private static List<String> pay() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        new AlipayHelper(activity).pay("order", new BaseAliPayCallBack() {
            @Override
            public void notFinish(PayResult payResult) {
                calls.add("notFinish " + payResult.getResultStatus());
            }

            @Override
            public void onSuccess(PayResult payResult) {
                calls.add("onSuccess");
            }

            @Override
            public void onCancel(PayResult payResult) {
                calls.add("onCancel");
            }

            @Override
            public void onFail(PayResult payResult) {
                calls.add("onFail");
            }

            @Override
            public void onError(PayResult payResult) {
                calls.add("onError");
            }
        });
        // Idles the main looper until two calls are recorded, notFinish and one outcome, or fails
        // after 10 s.
        waitFor(() -> calls.size() == 2);
        return calls;
    }

    @Test
    public void unpaidPaymentFails() throws Exception {
        // With no status set, payV2 answers 4000, which is expected to end in onFail.
        assertEquals("[notFinish 4000, onFail]", pay().toString());
    }

    @Test
    public void statusPicksCallback() throws Exception {
        String[][] cases = {{"9000", "onSuccess"}, {"6001", "onCancel"}, {"8000", "onError"}};
        for (String[] c : cases) {
            PayTask.setTestResultStatus(c[0]);
            assertEquals("[notFinish " + c[0] + ", " + c[1] + "]", pay().toString());
        }
        // An empty status leaves resultStatus out of the map, so PayResult reads null, which is
        // expected to end in onError.
        PayTask.setTestResultStatus("");
        assertEquals("[notFinish null, onError]", pay().toString());
    }

    @Test
    public void sdkVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(new PayTask(activity).getVersion(), new AlipayHelper(activity).getSDKVersion());
    }
}
