/*
 * Keeps a list of commonly used accounts as one encrypted JSON string in SdkPrefs, including each
 * entry's login count and last login time. toJson and fromJson convert between the list and the
 * stored string, encrypting the whole document with ACCOUNT_DIR_KEY; unlike AccountFileStore,
 * passwords get no separate per-record encryption. Each mutator loads the list through
 * loadAccounts, edits it in memory and writes it back through saveAccounts. loadAccounts,
 * addAccountFirst and saveAccount are synchronized on the class lock, and getLatestAccount ranks
 * entries by login count, then by last login time.
 */
package com.dalterio.module.account.store;

import android.content.Context;
import android.text.TextUtils;

import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.framework.utils.JsonUtils;
import com.dalterio.module.login.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 说明：保存在sharedprefernces文件中的账号数据类
 */
public class AccountPrefsStore {
    // 存放常用登陆账号
    public static final String ACCOUNT_DIR_KEY = "sys.account.dir";

    /**
     * Returns null for a null or empty list or when JSON building throws; otherwise returns the
     * whole document encrypted with ACCOUNT_DIR_KEY.
     */
    public static String toJson(ArrayList<UserInfo> users) {
        if (users == null || users.size() == 0)
            return null;
        try {
            JSONObject rootObj = new JSONObject();
            JSONArray jArry = new JSONArray();
            for (int i = 0; i < users.size(); i++) {
                JSONObject userObj = new JSONObject();
                userObj.put("uname", users.get(i).getUName());
                userObj.put("vname", users.get(i).getVName());
                userObj.put("pwd", users.get(i).getPwd());
                userObj.put("loginTimes", users.get(i).getLoginTimes());
                userObj.put("lastLoginTime", users.get(i).getLastLoginTime());
                jArry.put(userObj);
            }
            rootObj.put("user", jArry);
            String result = rootObj.toString();
            result = CryptoUtils.encrypt(result, ACCOUNT_DIR_KEY);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decrypts first; an empty decrypted result or any JSON error yields null for the whole list
     * instead of a partial one.
     */
    public static ArrayList<UserInfo> fromJson(String json) {
        String result = CryptoUtils.decrypt(json, ACCOUNT_DIR_KEY);
        if (TextUtils.isEmpty(result)){
            return null;
        }
        try {
            JSONObject rootObj = new JSONObject(result);
            ArrayList<UserInfo> tempUins=new ArrayList<>();
            JSONArray jArry = rootObj.getJSONArray("user");
            for (int i = 0; i < jArry.length(); i++) {
                JSONObject userObj = jArry.getJSONObject(i);
                UserInfo uin = new UserInfo();
                uin.setUName(userObj.getString("uname"));
                uin.setVName(userObj.getString("vname"));
                uin.setPwd(userObj.getString("pwd"));
                uin.setLoginTimes(JsonUtils.getInt(userObj, "loginTimes"));
                uin.setLastLoginTime(JsonUtils.getLong(userObj, "lastLoginTime"));
                tempUins.add(uin);
            }
            return tempUins;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null rather than an empty list when nothing is stored or parsing fails, so every
     * caller checks for null.
     */
    public static synchronized ArrayList<UserInfo> loadAccounts(Context context) {
        String result= SdkPrefs.getCommonlyUsedAccount(context);
        if (TextUtils.isEmpty(result)){
            return null;
        }
        ArrayList<UserInfo> ret=null;
        try {
            ret=fromJson(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void saveAccounts(Context paramContext, ArrayList<UserInfo> paramArrayList)
    {
        SdkPrefs.setCommonlyUsedAccount(paramContext,toJson(paramArrayList));
    }

    public static void clearAccounts(Context context) {
        SdkPrefs.setCommonlyUsedAccount(context, "");
    }

    /**
     * Returns the first entry whose vname matches, or null when none matches or the store is
     * empty.
     */
    public static UserInfo findByVname(Context paramContext,String vname) {
        ArrayList<UserInfo> users= loadAccounts(paramContext);
        if (users == null || users.size() == 0) {
            return null;
        }

        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getVName().equals(vname)) {
                return users.get(i);
            }
        }
        return null;
    }

    /**
     * Merges by vname and moves the matched entry to the front, so the list runs most recently
     * added first. Zero login time, zero login count and an empty password do not overwrite stored
     * values. Example: adding B with count 3 to [A, B] sets B's count to 3 and gives [B, A].
     */
    public static synchronized void addAccountFirst(Context paramContext,UserInfo userInfo){
        if(userInfo == null){
            return;
        }
        ArrayList<UserInfo> users= loadAccounts(paramContext);
        if (users == null) {
            users = new ArrayList<>();
        }
        boolean find = false;
        int index=0;
        for (int i = 0; i < users.size(); i++) {
            UserInfo userInfo2 = users.get(i);
            if (userInfo2.getVName().equals(userInfo.getVName())) {
                userInfo2.setVName(userInfo.getVName());
                if(userInfo.getLastLoginTime()!=0){
                    userInfo2.setLastLoginTime(userInfo.getLastLoginTime());
                }
                if(userInfo.getLoginTimes()!=0){
                    userInfo2.setLoginTimes(userInfo.getLoginTimes());
                }
                if (!TextUtils.isEmpty(userInfo.getPwd())) {
                    userInfo2.setPwd(userInfo.getPwd());
                }
                find = true;
                index=i;
            }
        }
        if(!find){
            users.add(0, userInfo);
        }else{
            UserInfo tempUin=users.get(index);
            users.remove(index);
            users.add(0,tempUin);
        }
        saveAccounts(paramContext,users);
    }

    /**
     * Uses the same merge rules as addAccountFirst, but an existing entry keeps its position; only
     * a new account is inserted at the front.
     */
    public static synchronized void saveAccount(Context paramContext, UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        ArrayList<UserInfo> users = loadAccounts(paramContext);
        if (users == null) {
            users = new ArrayList<>();
        }
        boolean find = false;
        for (int i = 0; i < users.size(); i++) {
            UserInfo userInfo2 = users.get(i);
            if (userInfo2.getVName().equals(userInfo.getVName())) {
                userInfo2.setVName(userInfo.getVName());
                if(userInfo.getLastLoginTime()!=0){
                    userInfo2.setLastLoginTime(userInfo.getLastLoginTime());
                }
                if(userInfo.getLoginTimes()!=0){
                    userInfo2.setLoginTimes(userInfo.getLoginTimes());
                }
                if (!TextUtils.isEmpty(userInfo.getPwd())) {
                    userInfo2.setPwd(userInfo.getPwd());
                }
                find = true;
            }
        }

        if (!find) {
            users.add(0, userInfo);
        }
        saveAccounts(paramContext, users);
    }

    /**
     * Removes every entry with the given uname; when the store is empty it returns without
     * writing.
     */
    public static void removeAccount(Context paramContext, UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        ArrayList<UserInfo> users = loadAccounts(paramContext);
        if (users == null || users.size() == 0) {
            return;
        }
        ArrayList<UserInfo> newUins=new ArrayList<>();
        for (UserInfo tempUin : users) {
            if(!tempUin.getUName().equals(userInfo.getUName())){
                newUins.add(tempUin);
            }
        }
        saveAccounts(paramContext, newUins);
    }

    /**
     * Matches on uname or vname and copies both names onto each match; with nothing stored, users
     * stays null and toJson passes null to SdkPrefs.
     */
    public static void updateAccount(Context paramContext, UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        ArrayList<UserInfo> users  = loadAccounts(paramContext);
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                if(users.get(i).getUName().equals(userInfo.getUName())||users.get(i).getVName().equals(userInfo.getVName())) {
                    users.get(i).setVName(userInfo.getVName());
                    users.get(i).setUName(userInfo.getUName());
                    if(!TextUtils.isEmpty(userInfo.getPwd())){
                        users.get(i).setPwd(userInfo.getPwd());
                    }
                }
            }
        }
        saveAccounts(paramContext, users);
    }

    public static UserInfo getLatestAccount(Context context) {
        ArrayList<UserInfo> users = loadAccounts(context);
        if (users == null || users.size() == 0) {
            return null;
        }

        // Sorts in descending order by login count, breaking ties by last login time, also
        // descending. Example: (count 5, time 100), (5, 200), (3, 900) sorts as (5, 200), (5,
        // 100), (3, 900).
        Collections.sort(users, new Comparator<UserInfo>() {
            @Override
            public int compare(UserInfo o1, UserInfo o2) {
                if (o2.getLoginTimes() > o1.getLoginTimes()) {
                    return 1;
                }

                if (o2.getLoginTimes() == o1.getLoginTimes()) {
                    if (o2.getLastLoginTime() > o1.getLastLoginTime()) {
                        return 1;
                    }

                    if (o2.getLastLoginTime() == o1.getLastLoginTime()) {
                        return 0;
                    }

                    return -1;
                }

                return -1;
            }
        });

        if (users.size() == 0) {
            return null;
        }
        return users.get(0);
    }
}
