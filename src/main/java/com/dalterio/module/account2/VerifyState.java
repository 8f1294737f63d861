/*
 * Holds static flags for whether a phone, email or id is bound or required, plus login and guest
 * state, shared across the account module. needsVerify and shouldPromptBind derive decisions from
 * these flags, and refreshPhoneRequired recomputes phoneRequired each time it is queried.
 * AccountPresenter sets some of the flags from server replies, and reset clears all eight.
 */
package com.dalterio.module.account2;

import com.dalterio.module.account.store.AccountCache;

public class VerifyState {

    public static boolean phoneBound = false;

    public static boolean phoneRequired = false;

    public static boolean emailBound = false;

    public static boolean emailRequired = false;

    public static boolean idBound = false;

    public static boolean idRequired = false;

    public static boolean loggedIn = false;

    public static boolean guestMode = false;

    public static void reset() {
        phoneBound = false;
        phoneRequired = false;
        emailBound = false;
        emailRequired = false;
        loggedIn = false;
        guestMode = false;
        idBound = false;
        idRequired = false;
    }

    /**
     * && binds tighter than ||, so the result is (!loggedIn && !phoneBound) ||
     * (!AccountCache.bindChecked && refreshPhoneRequired()). refreshPhoneRequired, along with its
     * update of phoneRequired, runs only when the first part is false and bindChecked is false.
     */
    public static boolean needsVerify() {
        return !loggedIn && !phoneBound
                || !AccountCache.bindChecked && refreshPhoneRequired();
    }

    public static boolean refreshPhoneRequired() {
        // For example, with idBound true and both idRequired and emailRequired false,
        // phoneRequired becomes false and the method returns true.
        phoneRequired = (idBound || emailBound) && (idRequired || emailRequired);
        return !phoneRequired;
    }

    /**
     * The rules are checked in order and the first match wins. For example, loggedIn with
     * idRequired and idBound both true returns true even when no email flag is set.
     */
    public static boolean shouldPromptBind() {
        if (guestMode && phoneBound) return true;
        if (loggedIn && guestMode) return true;
        if (loggedIn && emailBound && emailRequired) return true;
        if (loggedIn && idBound && emailRequired) return true;
        if (loggedIn && idRequired && emailBound) return true;
        if (loggedIn && idRequired && idBound) return true;
        return false;
    }
}
