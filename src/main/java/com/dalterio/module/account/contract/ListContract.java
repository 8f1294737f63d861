/*
 * Defines a list screen pairing: a ListPresenter, typed on ListView2, receives the loaded Item
 * list plus selected values or pairs, and the view shows a message or finishes.
 */
package com.dalterio.module.account.contract;

import com.dalterio.framework.callback2.TaskCallback;
import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.module.account.model.Item;

import java.util.ArrayList;

public interface ListContract {

    interface ListView2 extends TaskCallback {
        void showMessage(String message);

        void finishPage();
    }

    interface ListPresenter extends ValueCallback<ListView2> {
        void onListLoaded(ArrayList<Item> data);

        void onItemSelected(String value);

        void onPairSelected(String first, String second);
    }
}
