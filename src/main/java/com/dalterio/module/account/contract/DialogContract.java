/*
 * Defines a minimal dialog pairing: a DialogPresenter, typed on DialogView, handles confirm and
 * dismiss, and the view can only show a message.
 */
package com.dalterio.module.account.contract;

import com.dalterio.framework.callback2.TaskCallback;
import com.dalterio.framework.consumer.ValueCallback;

public interface DialogContract {

    interface DialogView extends TaskCallback {
        void showMessage(String message);
    }

    interface DialogPresenter extends ValueCallback<DialogView> {
        void onConfirm(String value);

        void onDismiss(String first, String second);
    }
}
