/*
 * Defines an action screen pairing: an ActionPresenter, typed on ActionView, takes entered text,
 * pairs, submitted content and cancels, and the view answers with a message, a titled dialog or a
 * four-string detail.
 */
package com.dalterio.module.account.contract;

import com.dalterio.framework.callback2.TaskCallback;
import com.dalterio.framework.consumer.ValueCallback;

public interface ActionContract {

    interface ActionView extends TaskCallback {
        void showMessage(String message);

        void showDialog(String title, String message);

        void showDetail(String first, String second, String third, String fourth);
    }

    interface ActionPresenter extends ValueCallback<ActionView> {
        void onTextEntered(String value);

        void onPairEntered(String first, String second);

        void onSubmit(String content);

        void onCancel(String first, String second);
    }
}
