package interfaces;

import net.Result;

public interface INetConnection {

    /**
     * Listener of one request: onStart first, then onSuccess or onFail, onFinish last.
     */
    interface iConnectListener {
        void onStart();

        void onFinish();

        /**
         * Called only when responseStatus equals operate_success; anything else, null included,
         * goes to onFail.
         */
        void onSuccess(Result result);

        void onFail(Result result);
    }
}
