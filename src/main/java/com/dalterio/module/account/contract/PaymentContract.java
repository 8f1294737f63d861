/*
 * Defines a payment screen pairing: a PaymentPresenter, typed on PaymentView, handles text, pairs,
 * submit, cancel, close, retry and confirm, and the view renders results through dialog, pair,
 * status and multi-string layouts.
 */
package com.dalterio.module.account.contract;

import com.dalterio.framework.callback2.TaskCallback;
import com.dalterio.framework.consumer.ValueCallback;

public interface PaymentContract {

    interface PaymentView extends TaskCallback {
        void showDialog(String title, String message);

        /**
         * showTriple, showQuad and showQuadDetail differ here only by name and field count; what
         * each displays is up to the implementing view.
         */
        void showTriple(String first, String second, String third);

        void showQuad(String first, String second, String third, String fourth);

        void showPair(String title, String message);

        void showQuadDetail(String first, String second, String third, String fourth);

        void showStatus(String first, String second);
    }

    interface PaymentPresenter extends ValueCallback<PaymentView> {
        void onTextEntered(String value);

        void onPairEntered(String first, String second);

        void onSubmit(String content);

        void onCancel(String first, String second);

        void onClose(String value);

        void onRetry(String value);

        void onConfirm(String value);
    }
}
