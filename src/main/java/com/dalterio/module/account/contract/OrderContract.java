/*
 * Defines an order screen pairing: an OrderPresenter, typed on OrderView, takes entered text, a
 * chosen Detail, or an int code with a message, and the view shows five fields or finishes.
 */
package com.dalterio.module.account.contract;

import com.dalterio.framework.callback2.TaskCallback;
import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.module.account.model.Detail;

public interface OrderContract {

    interface OrderView extends TaskCallback {
        void showFiveFields(String label1, String value1, String label2, String value2, String label3);

        void finishPage();
    }

    interface OrderPresenter extends ValueCallback<OrderView> {
        void onTextEntered(String value);

        void onDetailSelected(Detail value);

        void onCodeResult(int code, String message);
    }
}
