/*
 * Certification outcome callback that gets a result Bundle, or an error code with a message.
 */
package com.dalterio.framework.callback;

import android.os.Bundle;

public interface RSCertificationCallback{
    void onSuccess(Bundle result);
    void onFailed(int code,String msg);
}
