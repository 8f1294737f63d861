package com.dalterio.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.SJoyMsdkCallback;

import java.util.HashMap;

/**
 * The game's part only: an Activity that integrates the SDK the way a game does. It initialises the SDK in onCreate,
 * forwards its lifecycle, calls login, role enter, pay, switch and exit on the player's taps, and prints every callback.
 */
public class GameActivity extends Activity {

    /** the app key the vendor gives the game with its app id (sjoys_app.ini) */
    public static final String APP_KEY = "example-app-key";

    private final SJoyMSDK sdk = SJoyMSDK.getInstance();

    private final SJoyMsdkCallback callback = new SJoyMsdkCallback() {
        @Override
        public void onInitSuccess() {
            print("onInitSuccess");
        }

        @Override
        public void onInitFail(String msg) {
            print("onInitFail " + msg);
        }

        @Override
        public void onLoginSuccess(Bundle bundle) {
            print("onLoginSuccess uid=" + bundle.getString("uid") + " token=" + bundle.getString("token"));
        }

        @Override
        public void onLoginFail(String msg) {
            print("onLoginFail " + msg);
        }

        @Override
        public void onUserSwitchSuccess(Bundle bundle) {
            print("onUserSwitchSuccess uid=" + bundle.getString("uid") + " token=" + bundle.getString("token"));
        }

        @Override
        public void onUserSwitchFail(String msg) {
            print("onUserSwitchFail " + msg);
        }

        @Override
        public void onPaySuccess(Bundle bundle) {
            print("onPaySuccess");
        }

        @Override
        public void onPayFail(String msg) {
            print("onPayFail " + msg);
        }

        @Override
        public void onLogoutSuccess() {
            print("onLogoutSuccess");
        }

        @Override
        public void onLogoutFail(String msg) {
            print("onLogoutFail " + msg);
        }

        @Override
        public void onExitGameSuccess() {
            print("onExitGameSuccess");
            finish();
        }

        @Override
        public void onExitGameFail() {
            print("onExitGameFail");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        addButton(buttons, "login", () -> sdk.userLogin(this));
        addButton(buttons, "enter", () -> sdk.roleEnterGame(role()));
        addButton(buttons, "pay", () -> sdk.userPay(this, order("6")));
        addButton(buttons, "switch", () -> sdk.userSwitch(this));
        addButton(buttons, "exit", () -> sdk.doExitGame(this));
        setContentView(buttons);
        sdk.doInit(this, APP_KEY, callback);
    }

    private void addButton(LinearLayout parent, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setTag(text);
        button.setOnClickListener(v -> action.run());
        parent.addView(button);
    }

    /** the role the player enters the game with */
    public static HashMap<String, String> role() {
        HashMap<String, String> role = new HashMap<>();
        role.put("roleId", "10001");
        role.put("roleName", "青云");
        role.put("roleLevel", "12");
        role.put("serverId", "1");
        role.put("serverName", "一区");
        role.put("vip", "3");
        role.put("partyName", "");
        role.put("balance", "0");
        role.put("timeCreate", "1700000000");
        role.put("timeLevelUp", "1700000000");
        role.put("realServerId", "1");
        role.put("realServerName", "一区");
        return role;
    }

    /** an order of the game's shop */
    public static HashMap<String, String> order(String money) {
        HashMap<String, String> order = new HashMap<>();
        order.put("money", money);
        order.put("order_no", "G" + System.currentTimeMillis());
        order.put("order_name", "60钻石");
        order.put("order_ext", "ext");
        order.put("role_id", "10001");
        order.put("role_name", "青云");
        order.put("role_level", "12");
        order.put("server_id", "1");
        order.put("server_name", "一区");
        return order;
    }

    private void print(String line) {
        System.out.println("[game] " + line);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        sdk.onWindowFocusChanged(hasFocus);
    }
}
