package com.dalterio.module.pay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 银联支付宿主页。Plain stand-in: UnionPay's payment SDK is a host SDK that is not part of this build, so this
 * activity only tells the player that UnionPay is unavailable and closes; the order stays unpaid.
 */
public class RSDKPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "银联支付不可用", Toast.LENGTH_SHORT).show();
        finish();
    }
}
