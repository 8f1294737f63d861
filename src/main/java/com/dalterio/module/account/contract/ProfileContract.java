/*
 * Defines a profile screen pairing: a ProfilePresenter, typed on ProfileView, takes text, toggles
 * and chosen AccountInfo, Pair, Contact or VipInfo values plus submit, cancel and close, and
 * drives the view's display states.
 */
package com.dalterio.module.account.contract;

import com.dalterio.framework.callback2.TaskCallback;
import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.module.account.model.AccountInfo;
import com.dalterio.module.account.model.Contact;
import com.dalterio.module.account.model.Pair;
import com.dalterio.module.account.model.VipInfo;

public interface ProfileContract {

    interface ProfileView extends TaskCallback {
        void showMessage(String message);

        /**
         * Loading, empty, content and retry are separate calls with no shared state in the
         * interface, so the presenter picks which to show and in what order.
         */
        void showLoading();

        void hideLoading();

        void showEmpty();

        void showContent();

        void showRetry();

        void refreshView();

        void finishPage();
    }

    interface ProfilePresenter extends ValueCallback<ProfileView> {
        void onTextEntered(String value);

        void onPairEntered(String first, String second);

        void onToggleChanged(boolean on);

        void onToggleWithTextChanged(boolean on, String text);

        void onItemSelected(AccountInfo value);

        void onPairSelected(Pair value);

        void onContactSelected(Contact value);

        void onDetailSelected(VipInfo value);

        void onSubmit(String content);

        void onCancel(String first, String second);

        void onClose(String value);
    }
}
