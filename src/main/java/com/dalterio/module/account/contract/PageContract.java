/*
 * Defines a page pairing: a PagePresenter, typed on PageView, receives selections, text, toggles,
 * refreshes, tabs, back presses, submits, retries and closes, and the view answers with output and
 * a loading state.
 */
package com.dalterio.module.account.contract;

import com.dalterio.framework.callback2.TaskCallback;
import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.module.account.model.AccountInfo;

public interface PageContract {

    interface PageView extends TaskCallback {
        void showMessage(String message);

        void showDialog(String title, String message);

        void showDetail(String label, String name, String value);

        void showLoading();

        void hideLoading();

        void finishPage();
    }

    /**
     * Only onItemSelected and onItemClicked take an AccountInfo; onRefresh and onBackPressed carry
     * no data, and the rest take strings or a toggle flag with text.
     */
    interface PagePresenter extends ValueCallback<PageView> {
        void onItemSelected(AccountInfo value);

        void onTextEntered(String value);

        void onPairEntered(String first, String second);

        void onToggleChanged(boolean on, String text);

        void onRefresh();

        void onItemClicked(AccountInfo value);

        void onTabSelected(String value);

        void onBackPressed();

        void onSubmit(String content);

        void onCancel2(String content);

        void onRetry(String value);

        void onClose(String value);
    }
}
