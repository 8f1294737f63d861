/*
 * Combines the static verification flags of five classes: hasPendingVerify is true when any of
 * them reports pending work, and resetAll clears each of them.
 */
package com.dalterio.module.account2;

public class SecurityChecker {

    public static boolean hasPendingVerify() {
        // The checks short-circuit from left to right, so once needsVerify is true the later flags
        // are not read. needsVerify can also update VerifyState.phoneRequired as a side effect.
        return VerifyState.needsVerify()
                || BindStatusFlags.updateChanged()
                || SyncFlag.isPending()
                || RefreshFlag.isChanged()
                || StateFlag.isEnabled();
    }

    public static void resetAll() {
        VerifyState.reset();
        BindStatusFlags.reset();
        SyncFlag.reset();
        RefreshFlag.reset();
        StateFlag.reset();
    }
}
