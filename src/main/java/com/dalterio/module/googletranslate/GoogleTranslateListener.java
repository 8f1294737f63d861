/*
 * Callback through which GoogleAPI delivers each outcome, success or failure, as one result
 * object.
 */
package com.dalterio.module.googletranslate;

public interface GoogleTranslateListener {

    void onResult(GoogleTranslateResult googleTranslateResult);

}
