/*
 * Holds configuration values as public String fields, one per configuration key.
 * ConfigEntity.setConfigEntity renames incoming keys to these field names and passes them to the
 * inherited fill. Reading a new key therefore needs a field with its prefixed name added here.
 */
package com.galrolor.baselibrary.entity.base;

import obj.CBaseEntity;

/**
 * 配置项，字段名为配置键加前缀 "c"
 */
public class ConfigModel extends CBaseEntity{
    public String c10010;
    public String c10020;
    public String c10030;
    public String c10040;
    public String c10050;
    public String c10060;
    public String c10070;
    public String c10080;
    public String c10090;
    public String c12010;
    public String c12020;
    public String c12110;
    public String c12120;
    public String c13010;
    public String c13020;
    public String c13030;
    public String c13040;
    public String c13050;
    public String c13060;
    public String c13070;
    public String c13080;
    public String c13090;
    public String c14010;
    public String c14020;
    public String c14030;
    public String c14040;
    public String c14050;
    public String c14060;
    public String c18020;
    public String c18030;
    public String c18040;
    public String c18060;
    public String c18070;
    public String c18080;
    public String c20010;
    public String c20020;
    public String c90000;
}
