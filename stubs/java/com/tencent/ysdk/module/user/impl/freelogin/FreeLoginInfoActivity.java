// Stand-in of Tencent YSDK: the activity YSDK registers for the tencentysdk<package>:// free-login scheme (name only).
package com.tencent.ysdk.module.user.impl.freelogin;

import android.app.Activity;

public class FreeLoginInfoActivity extends Activity {
}
