/*
 * One public static pending flag, cleared by reset and read by isPending.
 */
package com.dalterio.module.account2;

public class SyncFlag {
    public static boolean pending = false;
    public static void reset(){
        pending = false;
    }

    public static boolean isPending(){
        return pending;
    }
}
