/*
 * Fetches the remote configuration and installs it as the global ConfigEntity. loadConfig passes
 * its argument to Api_Config_Get as the request target. Only onSuccess acts, handing the
 * response's "data" object to ConfigEntity.setConfigEntity.
 */
package com.galrolor.baselibrary.constant;

import com.galrolor.baselibrary.entity.ConfigEntity;
import com.galrolor.baselibrary.net.Api_Config_Get;

import interfaces.INetConnection;

import net.Result;

import org.json.JSONObject;

public class DataConfig {

    public static void loadConfig(String api_version) {
        new Api_Config_Get(api_version, new INetConnection.iConnectListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Result result) {
                // A failed cast or a missing "data" key is printed and leaves the previous
                // configuration in place.
                try {
                    JSONObject jsonObject = (JSONObject) result.resultData;
                    ConfigEntity.setConfigEntity(jsonObject.getJSONObject("data"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(Result result) {

            }
        });
    }

}
