/*
 * Three public static bound flags for phone, email and real name plus a summary flag changed;
 * reset clears all four, and updateChanged sets changed to true when any of the three is set.
 */
package com.dalterio.module.account2;

public class BindStatusFlags {
    public static boolean phoneBound = false;
    public static boolean emailBound = false;
    public static boolean realNameBound = false;

    public static boolean changed = false;

    public static void reset(){
        phoneBound = false;
        emailBound = false;
        realNameBound = false;
        changed = false;
    }

    public static boolean updateChanged(){
        changed = phoneBound || emailBound || realNameBound;
        return changed;
    }
}
