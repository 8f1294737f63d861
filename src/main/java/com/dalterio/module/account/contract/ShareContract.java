/*
 * Defines a share screen pairing: a SharePresenter, typed on ShareView, takes an entered pair, a
 * chosen UserProfile from the bean package, or a cancel, and the view shows a message, an error or
 * a title, or finishes.
 */
package com.dalterio.module.account.contract;

import com.dalterio.framework.callback2.TaskCallback;
import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.module.account.bean.UserProfile;

public interface ShareContract {

    interface ShareView extends TaskCallback {
        void showMessage(String message);

        void showError(String title);

        void finishPage();

        void showTitle(String title);
    }

    interface SharePresenter extends ValueCallback<ShareView> {
        void onPairEntered(String first, String second);

        void onContactSelected(UserProfile value);

        void onCancel(String first, String second);
    }
}
