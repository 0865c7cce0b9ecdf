/*
 * Holds the app-wide configuration in one static instance, rebuilt from server JSON by prefixing
 * each key with "c" to match ConfigModel's field names.
 */
package com.galrolor.baselibrary.entity;

import com.galrolor.baselibrary.entity.base.ConfigModel;

import java.util.Iterator;

import org.json.JSONObject;

public class ConfigEntity extends ConfigModel {

    /***配置信息*/
    public static ConfigEntity configEntity = new ConfigEntity();

    public static void setConfigEntity(ConfigEntity entity) {
        configEntity = entity;
    }

    public static void setConfigEntity(JSONObject jsonObject) {
        try {
            Iterator<String> iterator = jsonObject.keys();
            JSONObject prefixedObject = new JSONObject();
            while (iterator.hasNext()) {
                String k = iterator.next();
                // Key "10010" becomes "c10010", the name of the matching field.
                prefixedObject.put("c" + k, jsonObject.get(k));
            }
            // A fresh instance replaces the old one before filling, so earlier values are not
            // carried over; a null argument fails first and keeps the old entity.
            configEntity = new ConfigEntity();
            configEntity.fill(prefixedObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static ConfigEntity getConfigEntity() {
        return configEntity;
    }

}
