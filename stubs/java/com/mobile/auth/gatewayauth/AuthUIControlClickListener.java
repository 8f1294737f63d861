/* Plain stand-in of Alibaba Cloud's phone-number sign-in SDK: clicks on the auth page's controls. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {

    void onClick(String code, Context context, String jsonString);
}
