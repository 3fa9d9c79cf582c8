/*
 * Holds the Android manifest permission names as constants, for passing to the permission helpers.
 */
package com.teltator.guardian.util.permission;

import android.Manifest;

/**
 * The permissions the app asks for.
 */
public final class Permission {
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final String REQUEST_INSTALL_PACKAGES = Manifest.permission.REQUEST_INSTALL_PACKAGES;

    /**
     * The class holds only constants and cannot be created.
     */
    private Permission() {
    }
}
