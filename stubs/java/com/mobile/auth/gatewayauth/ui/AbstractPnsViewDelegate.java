/* Plain stand-in of Alibaba Cloud's phone-number sign-in SDK: the delegate of a custom auth page layout. */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {

    public abstract void onViewCreated(View view);
}
