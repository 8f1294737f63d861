/*
 * Holds one static on/off flag that starts false, is read through isEnabled and is cleared by
 * reset.
 */
package com.dalterio.module.account2;

public class StateFlag {

    public static boolean enabled = false;

    public static void reset() {
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
