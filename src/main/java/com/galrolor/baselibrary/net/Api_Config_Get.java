/*
 * Sends the configuration request as soon as it is constructed: a POST with fixed parameters to
 * the given url, with results going to the supplied listener. The anonymous NetConnection subclass
 * only customizes getResult, turning the raw response text into a Result.
 */
package com.galrolor.baselibrary.net;

import interfaces.INetConnection;

import java.util.HashMap;
import java.util.Map;

import net.NetConnection;
import net.NetParams;
import net.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class Api_Config_Get {

    public Map<String, String> params = new HashMap<>();
    public JSONObject map = new JSONObject();

    public Api_Config_Get(String url, INetConnection.iConnectListener connectListener) {
        // These two are the only form parameters; setDefaultParams below adds none.
        params.put("unique", "system_config");
        params.put("ist", "true");
        new NetConnection(false, true, "utf-8", url,
                NetParams.HttpMethod.Post, null, connectListener, 10000, params) {
            @Override
            protected void setDefaultParams(Map<String, String> map) {

            }

            @Override
            protected void onResult(Result result) {

            }

            @Override
            protected Result getResult(String jsonData) {
                Result result = new Result();
                result.responseStr = jsonData;
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // Only state 1 sets responseStatus, yet resultData gets the parsed object
                    // either way. Unparseable text or a missing state key leaves resultData unset
                    // but keeps responseStr.
                    switch (jsonObject.getInt("state")) {
                        case 1:
                            result.responseStatus = "operate_success";
                            break;
                    }
                    result.resultData = jsonObject;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return result;
            }

        }.execute();
    }

}
