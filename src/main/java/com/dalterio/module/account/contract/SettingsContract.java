/*
 * Defines a settings screen pairing: a SettingsPresenter, typed on SettingsView, takes entered
 * text, pairs, two flags with text, submit, cancel and close, and the view answers with a message,
 * a dialog, a three-string detail or a titled pair.
 */
package com.dalterio.module.account.contract;

import com.dalterio.framework.callback2.TaskCallback;
import com.dalterio.framework.consumer.ValueCallback;

public interface SettingsContract {

    interface SettingsView extends TaskCallback {
        void showMessage(String message);

        void showDialog(String first, String second);

        void showDetail(String first, String second, String third);

        void showPair(String title, String message);
    }

    interface SettingsPresenter extends ValueCallback<SettingsView> {
        void onTextEntered(String value);

        void onPairEntered(String first, String second);

        void onFlagsChanged(boolean on, boolean off, String text);

        void onSubmit(String content);

        void onCancel(String first, String second);

        void onClose(String value);
    }
}
