/*
 * Base class whose init, start, stop and notify hooks all have empty bodies, so calling them does
 * nothing unless a subclass overrides them.
 */
package com.dalterio.module.testcore;

import android.app.Activity;

import java.util.HashMap;

public class RastarTestAbs {
    public void init(Activity context) {

    }

    public void startTest(Activity context) {
    }

    public void stopTest() {
    }

    public void notifyChange(String type) {

    }

    public void notifyRoleChange(String type, HashMap<String, String> datas) {

    }

    public void notifyRoleResultChange(String type, String result) {

    }

}
