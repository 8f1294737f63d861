/*
 * Defines an account screen pairing: an AccountPresenter, typed on AccountView, takes entered
 * text, pairs and cancels, and the view shows a message, a two-string dialog or a three-string
 * detail.
 */
package com.dalterio.module.account.contract;

import com.dalterio.framework.callback2.TaskCallback;
import com.dalterio.framework.consumer.ValueCallback;

public interface AccountContract {

    interface AccountView extends TaskCallback {
        void showMessage(String message);

        void showDialog(String first, String second);

        void showDetail(String first, String second, String third);
    }

    interface AccountPresenter extends ValueCallback<AccountView> {
        void onTextEntered(String value);

        void onPairEntered(String first, String second);

        void onCancel(String first, String second);
    }
}
