/*
 * Callback reporting an action's result Bundle, or a message on failure or cancellation.
 */
package com.dalterio.framework.callback;

import android.os.Bundle;

public interface RSActionCallback {
   void onSuccess(Bundle result);
   void onFailed(String errMsg);
   void onCancel(String errMsg);
}
