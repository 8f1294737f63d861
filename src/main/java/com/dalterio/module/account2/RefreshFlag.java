/*
 * One public static changed flag, cleared by reset and read by isChanged.
 */
package com.dalterio.module.account2;

public class RefreshFlag {
    public static boolean changed = false;
    public static void reset(){
        changed = false;
    }

    public static boolean isChanged(){
        return changed;
    }
}
