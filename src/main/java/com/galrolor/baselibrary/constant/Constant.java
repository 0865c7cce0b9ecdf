package com.galrolor.baselibrary.constant;

public class Constant {

    /**
     * Name of the preferences file that Config uses.
     */
    public static final String PACKAGE_NAME = "com.galrolor.baselibrary";
}
