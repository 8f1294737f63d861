/*
 * General outcome callback that gets a Bundle on success or an error message on failure.
 */
package com.dalterio.framework.callback;

import android.os.Bundle;

public interface RSResultCallback{
    void onSuccess(Bundle result);
    void onFail(String errMsg);
}
