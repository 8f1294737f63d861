/*
 * Defines a form screen pairing: a FormPresenter, typed on FormView, takes entered text, pairs and
 * submitted content, and the view replies with a message or a titled dialog.
 */
package com.dalterio.module.account.contract;

import com.dalterio.framework.callback2.TaskCallback;
import com.dalterio.framework.consumer.ValueCallback;

public interface FormContract {

    interface FormView extends TaskCallback {
        void showMessage(String message);

        void showDialog(String title, String message);
    }

    interface FormPresenter extends ValueCallback<FormView> {
        void onTextEntered(String value);

        void onPairEntered(String first, String second);

        void onSubmit(String content);
    }
}
