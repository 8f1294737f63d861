// Stand-in of Tencent YSDK: the provider YSDK declares in its manifest so that it starts with the game's process. Like YSDK's,
// it hands the Application to the shell (YSDKInnerApi.init) before the first Activity is created; no plugin is
// loaded, so the plugin info is null. Answers no queries.
package com.tencent.ysdk.framework;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.ysdk.shell.framework.YSDKInnerApi;

public class YSDKInitProvider extends ContentProvider {

    /** Reports the stat records kept while starting; the stand-in keeps none. */
    public static void reportStatList() {
    }

    @Override
    public boolean onCreate() {
        YSDKInnerApi.init((Application) getContext().getApplicationContext(), null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
