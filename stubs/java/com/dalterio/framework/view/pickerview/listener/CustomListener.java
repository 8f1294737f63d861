// Replacement of Android-PickerView 3.x (copied into this project under a renamed package; not served): the member
// this project calls. The picker hands the inflated custom layout to customLayout so the page can wire its buttons.
package com.dalterio.framework.view.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
