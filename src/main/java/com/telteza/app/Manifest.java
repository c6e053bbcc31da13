/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.telteza.app;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.telteza.app.permission.JPUSH_MESSAGE";
    }
}
