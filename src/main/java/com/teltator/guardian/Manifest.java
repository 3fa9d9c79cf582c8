/*
 * Holds the custom JPush message permission name as a constant.
 */
package com.teltator.guardian;

public final class Manifest {
    public final static class permission {
        public static final String JPUSH_MESSAGE = "com.teltator.guardian.permission.JPUSH_MESSAGE";
    }
}
