/*
 * Keeps remembered login accounts and one visitor account in two JSON files under a hidden
 * directory on external storage, and copies each write into SdkPrefs so reads can fall back to
 * preferences when the file is missing, unreadable or empty. Each record's password is encrypted
 * with the file name as key, and the whole JSON document is then encrypted again with SDK_DIR as
 * key, for both the file and the prefs copy. Public methods load the full list, change it in
 * memory and rewrite both copies. getStorageFile guards every file access and creates the
 * directory and file when needed.
 */
package com.dalterio.module.account.store;

import android.content.Context;
import android.text.TextUtils;

import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.module.login.model.UserInfo;
import com.dalterio.open.common.SDCardUtils;
import com.dalterio.plugin.permission.RsdkPermissions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 说明：账号数据本地文件存储类
 *
 */
public class AccountFileStore{
    /**
     * SDK文件目录
     */
    public static final String SDK_DIR=".com.dalterio.sdk";
    /**
     * 用户帐号存储文件
     */
    public static final String SYS_CONFIG_FILE="sys.config";
    /**
     * 访客存储文件
     */
    public static final String VISITOR_CONFIG_FILE="visitor.config";
    /**
     * 文件后缀
     */
    public static final String FILE_SUFFIX="100";

    /**
     * 获取本地文件存储路径
     */
    private static File getStorageFile(Context paramContext,String paramFileName){
        // Returns null without the write-storage permission or an SD card path, so every caller
        // skips file I/O and only the SdkPrefs copy is read or written.
        String tempPermission="android.permission.WRITE_EXTERNAL_STORAGE";
        if (!RsdkPermissions.hasPermissions(paramContext, tempPermission)) {
            return null;
        }
        if(TextUtils.isEmpty(SDCardUtils.getSDCardPath())){
            return null;
        }
        // The SD card path and SDK_DIR are joined directly, with no separator inserted between
        // them.
        String tempPath=SDCardUtils.getSDCardPath()+SDK_DIR;
        try{
            File tempFile=new File(tempPath);
            // mkdir creates only the last directory level; if it fails, nothing is thrown here and
            // createNewFile below throws IOException, so the method returns null.
            if(!tempFile.exists()){
                tempFile.mkdir();
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        try{
            String tempFilePath=tempPath+File.separator+paramFileName;
            File tempFile=new File(tempFilePath);
            // A missing file is created empty, so a first read finds an existing file with no
            // content and falls through to the prefs copy.
            if(!tempFile.exists()){
                tempFile.createNewFile();
            }
            return tempFile;
        }catch (IOException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects text whose outer encryption layer has already been removed, shaped as
     * {"user":[{"uname","vname","pwd"}, ...]}; each pwd is decrypted with the file name as key. A
     * missing key or malformed JSON anywhere returns null for the whole list, not a partial one.
     */
    private static ArrayList<UserInfo> parseAccounts(String paramData,String paramFileName){
        if(TextUtils.isEmpty(paramData)){
            return null;
        }
        try{
            JSONObject rootObj=new JSONObject(paramData);
            ArrayList<UserInfo> tempUins=new ArrayList<>();
            JSONArray jArry=rootObj.getJSONArray("user");
            for(int i=0;i<jArry.length();i++){
                JSONObject userObj=jArry.getJSONObject(i);
                UserInfo uin=new UserInfo();
                uin.setUName(userObj.getString("uname"));
                uin.setVName(userObj.getString("vname"));
                uin.setPwd(CryptoUtils.decrypt(userObj.getString("pwd"), paramFileName));
                // Records read through this path are marked as regular accounts; parseVisitors
                // marks its records as visitors instead.
                uin.setVisitor(false);
                tempUins.add(uin);
            }
            return tempUins;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null or empty list; writeAccounts then writes nothing, and the prefs copy
     * is built from this null result.
     */
    private static String buildAccountJson(ArrayList<UserInfo> paramUins,String paramfileName){
        if(paramUins==null||paramUins.size()==0){
            return null;
        }
        try{
            JSONObject rootObj=new JSONObject();
            JSONArray jArry=new JSONArray();
            for(int i=0;i<paramUins.size();i++){
                JSONObject userObj=new JSONObject();
                userObj.put("uname",paramUins.get(i).getUName());
                userObj.put("vname",paramUins.get(i).getVName());
                // The per-record password key is the file name, "sys.config.100", which must match
                // the key parseAccounts uses to decrypt.
                userObj.put("pwd",CryptoUtils.encrypt(paramUins.get(i).getPwd(),paramfileName));
                jArry.put(userObj);
            }
            rootObj.put("user", jArry);
            return rootObj.toString();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same layout and failure rules as parseAccounts, but every record is flagged as a visitor and
     * the password key is "visitor.config.100".
     */
    private static ArrayList<UserInfo> parseVisitors(String paramData,String paramFileName){
        if(TextUtils.isEmpty(paramData)){
            return null;
        }
        try{
            JSONObject rootObj=new JSONObject(paramData);
            ArrayList<UserInfo> tempUins=new ArrayList<>();
            JSONArray jArry=rootObj.getJSONArray("user");
            for(int i=0;i<jArry.length();i++){
                JSONObject userObj=jArry.getJSONObject(i);
                UserInfo uin=new UserInfo();
                uin.setUName(userObj.getString("uname"));
                uin.setVName(userObj.getString("vname"));
                uin.setPwd(CryptoUtils.decrypt(userObj.getString("pwd"), paramFileName));
                uin.setVisitor(true);
                tempUins.add(uin);
            }
            return tempUins;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the visitor document in the same {"user":[...]} layout, with each password encrypted
     * under the visitor file name; a null or empty list gives null.
     */
    private static String buildVisitorJson(ArrayList<UserInfo> paramUins,String paramFileName){
        try{
            if(paramUins==null||paramUins.size()<=0){
                return null;
            }
            JSONObject rootObj=new JSONObject();
            JSONArray jArry=new JSONArray();
            for(int i=0;i<paramUins.size();i++){
                JSONObject userObj=new JSONObject();
                userObj.put("uname",paramUins.get(i).getUName());
                userObj.put("vname",paramUins.get(i).getUName());
                userObj.put("pwd",CryptoUtils.encrypt(paramUins.get(i).getPwd(),paramFileName));
                jArry.put(userObj);
            }
            rootObj.put("user", jArry);
            return rootObj.toString();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从本地文件读取保存的账号
     */
    private static ArrayList<UserInfo> readAccounts(Context paramContext){
        // getStorageFile creates the file if absent, so the exists check only fails when storage
        // is unavailable and null was returned.
        File tempFile=getStorageFile(paramContext, getSysFileName(paramContext));
        if(tempFile==null||!tempFile.exists()){
            return null;
        }
        String result="";
        BufferedReader read=null;
        try{
            read=new BufferedReader(new FileReader(tempFile));
            String temp=null;
            // Lines are joined without their line breaks, so the stored ciphertext comes back as
            // one string; a read error leaves whatever was read so far in result.
            while((temp=read.readLine())!=null)
                result+=temp;
            read.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try{
                if(read!=null)
                    read.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(TextUtils.isEmpty(result)){
            return null;
        }
        ArrayList<UserInfo> tempUins=null;
        try{
            // Decryption runs in the reverse order of writing: first the outer layer keyed by
            // SDK_DIR, then each password keyed by the file name inside parseAccounts.
            result=CryptoUtils.decrypt(result,SDK_DIR);
            tempUins=parseAccounts(result,getSysFileName(paramContext));
        }catch (Exception e){
            e.printStackTrace();
        }
        return tempUins;
    }

    /**
     * 将账号数据写入本地文件
     */
    private static void writeAccounts(Context paramContext,ArrayList<UserInfo> paramUins){
        try{
            File tempFile=getStorageFile(paramContext, getSysFileName(paramContext));
            if(tempFile==null||!tempFile.exists()){
                return;
            }
            // Opening with append false truncates the file before the JSON is built, so an empty
            // list leaves an empty file, which readAccounts treats as no data.
            FileWriter fw=new FileWriter(tempFile.getAbsolutePath(),false);
            String jsonData=buildAccountJson(paramUins,getSysFileName(paramContext));
            if(!TextUtils.isEmpty(jsonData)){
                // The whole document gets a second encryption layer keyed by SDK_DIR on top of the
                // per-password encryption.
                jsonData=CryptoUtils.encrypt(jsonData, SDK_DIR);
                fw.write(jsonData);
            }
            fw.close();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * 删除存储账号的文件
     */
    private static void deleteAccountFile(Context paramContext){
        // Without storage access nothing is deleted; when storage is available getStorageFile has
        // just created the file if it was missing, so the delete below always runs.
        File tempFile=getStorageFile(paramContext, getSysFileName(paramContext));
        if(tempFile==null){
            return;
        }
        try{
            if(tempFile.exists()){
                tempFile.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取所有记住过的公用账号
     */
    public static ArrayList<UserInfo> getAccounts(Context paramContext){
        // The file copy wins when it yields at least one account; otherwise the prefs copy, stored
        // in the same doubly encrypted format, is tried.
        ArrayList<UserInfo> tempUins=readAccounts(paramContext);
        if(tempUins!=null&&!tempUins.isEmpty()){
            return tempUins;
        }
        String userJson=SdkPrefs.getSdkAccountData(paramContext);
        if (!TextUtils.isEmpty(userJson)) {
            String str=CryptoUtils.decrypt(userJson,SDK_DIR);
            tempUins=parseAccounts(str,getSysFileName(paramContext));
        }
        if(tempUins!=null&&!tempUins.isEmpty()){
            return tempUins;
        }
        // Never returns null, so callers such as saveAccount can add to the result directly.
        return new ArrayList();
    }

    /**
     * 保存用户账号到本地文件
     */
    public static void saveAccount(Context paramContext,UserInfo userInfo){
        // Loads the current list, merges the given account by vname, moves it to the front and
        // rewrites both the file and the prefs copy.
        if(userInfo==null){
            return;
        }
        ArrayList<UserInfo> tempUins=getAccounts(paramContext);
        boolean isExist=false;
        int index=0;
        // The loop does not stop at the first match, so every entry with the same vname is updated
        // and index ends at the last one. Example: saving B into [A, B, C] updates B, index
        // becomes 1, and the list becomes [B, A, C].
        for(int i=0;i<tempUins.size();i++){
            UserInfo tempUin=tempUins.get(i);
            if(tempUin.getVName().equals(userInfo.getVName())){
                tempUin.setVName(userInfo.getVName());
                // An empty password in the input keeps the stored one, so a caller can refresh an
                // entry without knowing its password.
                if(!TextUtils.isEmpty(userInfo.getPwd())){
                    tempUin.setPwd(userInfo.getPwd());
                }
                isExist=true;
                index=i;
            }
        }
        if(!isExist){
            // New accounts go to the front, so the list stays ordered most recently saved first.
            tempUins.add(0, userInfo);
        }else{
            UserInfo tempUin=tempUins.get(index);
            tempUins.remove(index);
            tempUins.add(0,tempUin);
        }
        // Both copies receive the same list; when file storage is unavailable only the prefs copy
        // changes.
        writeAccounts(paramContext,tempUins);
        String jsonData = buildAccountJson(tempUins, getSysFileName(paramContext));
        jsonData = CryptoUtils.encrypt(jsonData, SDK_DIR);
        SdkPrefs.setSdkAccountData(paramContext,jsonData);
    }

    /**
     * 删除某个账号
     */
    public static void removeAccount(Context paramContext,UserInfo userInfo){
        // Removes every entry whose uname equals the given one, then rewrites both copies; an
        // empty result leaves the file empty.
        if(userInfo==null){
            return;
        }
        ArrayList<UserInfo> tempUins=getAccounts(paramContext);
        ArrayList<UserInfo> newUins=new ArrayList<>();
        for(UserInfo uin:tempUins){
            if(!uin.getUName().equals(userInfo.getUName())){
                newUins.add(uin);
            }
        }
        writeAccounts(paramContext, newUins);
        String jsonData = buildAccountJson(newUins, getSysFileName(paramContext));
        jsonData = CryptoUtils.encrypt(jsonData, SDK_DIR);
        SdkPrefs.setSdkAccountData(paramContext,jsonData);
    }

    /**
     * 修改帐号
     */
    public static void updateAccount(Context paramContext,UserInfo userInfo){
        // An entry matches if either its uname or its vname equals the input's, and each match
        // gets both names from the input; the password changes only when a non-empty one is given.
        if(userInfo==null){
            return;
        }
        ArrayList<UserInfo> tempUins=getAccounts(paramContext);
        if(tempUins!=null){
            for(int i=0;i<tempUins.size();i++){
                if(tempUins.get(i).getUName().equals(userInfo.getUName()) || tempUins.get(i).getVName().equals(userInfo.getVName())) {
                    tempUins.get(i).setVName(userInfo.getVName());
                    tempUins.get(i).setUName(userInfo.getUName());
                    if(!TextUtils.isEmpty(userInfo.getPwd())){
                        tempUins.get(i).setPwd(userInfo.getPwd());
                    }
                }
            }
        }
        writeAccounts(paramContext, tempUins);
        String jsonData = buildAccountJson(tempUins, getSysFileName(paramContext));
        jsonData = CryptoUtils.encrypt(jsonData, SDK_DIR);
        SdkPrefs.setSdkAccountData(paramContext,jsonData);
    }

    /**
     * 清除所有公用账号
     */
    public static void clearAccounts(Context paramContext){
        // Clears both the file and the prefs copy, so getAccounts afterwards returns an empty
        // list.
        deleteAccountFile(paramContext);
        SdkPrefs.setSdkAccountData(paramContext,"");
    }

    /**
     * 从文件读取访客
     */
    private static ArrayList<UserInfo> readVisitors(Context paramContext){
        // Same read path as readAccounts, but against the visitor file and parsed with visitor
        // flags and the visitor password key.
        File tempFile=getStorageFile(paramContext, getVisitorFileName());
        if(tempFile==null||!tempFile.exists()){
            return null;
        }
        String result= "";
        BufferedReader read=null;
        try{
            read=new BufferedReader(new FileReader(tempFile));
            String temp=null;
            while((temp=read.readLine())!=null){
                result+=temp;
            }
            read.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try{
                if(read!=null){
                    read.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(TextUtils.isEmpty(result)){
            return null;
        }
        ArrayList<UserInfo> tempUins=null;
        try{
            result=CryptoUtils.decrypt(result, SDK_DIR);
            tempUins=parseVisitors(result,getVisitorFileName());
        }catch (Exception e){
            e.printStackTrace();
        }
        return tempUins;
    }

    /**
     * 保存访客到文件
     */
    private static void writeVisitor(Context paramContext,UserInfo userInfo){
        if(userInfo==null){
            return;
        }
        //只保存一个访客
        deleteVisitorFile(paramContext);
        // Only one visitor is kept: the old file was deleted just above, getStorageFile recreates
        // it empty, and a one-element list is written.
        ArrayList<UserInfo> tempUins=new ArrayList<>();
        tempUins.add(userInfo);
        try{
            File tempFile=getStorageFile(paramContext, getVisitorFileName());
            if(tempFile==null||!tempFile.exists()){
                return;
            }
            FileWriter fw=new FileWriter(tempFile.getAbsolutePath(),false);
            String jsonData=buildVisitorJson(tempUins, getVisitorFileName());
            if(!TextUtils.isEmpty(jsonData)){
                jsonData=CryptoUtils.encrypt(jsonData, SDK_DIR);
                fw.write(jsonData);
            }
            fw.close();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * 删除访客文件
     */
    private static void deleteVisitorFile(Context paramContext){
        File tempFile=getStorageFile(paramContext, getVisitorFileName());
        if(tempFile==null){
            return;
        }
        try{
            if(tempFile.exists()){
                tempFile.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取之前登陆过的访客
     */
    public static UserInfo getVisitor(Context paramContext){
        // The file copy is tried first, then the prefs copy; only the first record is returned,
        // and null when neither holds one.
        ArrayList<UserInfo> tempUins=readVisitors(paramContext);
        if(tempUins!=null&&!tempUins.isEmpty()){
            return tempUins.get(0);
        }
        String userJson=SdkPrefs.getSdkVisitorData(paramContext);
        if(!TextUtils.isEmpty(userJson)){
            String str=CryptoUtils.decrypt(userJson,SDK_DIR);
            tempUins=parseVisitors(str, getVisitorFileName());
        }
        if(tempUins!=null&&!tempUins.isEmpty()){
            return tempUins.get(0);
        }
        return null;
    }

    /**
     * 保存访客到本地文件
     */
    public static void saveVisitor(Context paramContext,UserInfo userInfo){
        // Writes the file, clears the prefs entry, then stores a fresh one-element visitor
        // document in prefs, so the empty value is replaced straight away.
        if(userInfo==null){
            return;
        }
        writeVisitor(paramContext,userInfo);
        SdkPrefs.setSdkVisitorData(paramContext,"");
        ArrayList<UserInfo> list=new ArrayList<>();
        list.add(userInfo);

        String jsonData = buildVisitorJson(list, getVisitorFileName());
        jsonData = CryptoUtils.encrypt(jsonData, SDK_DIR);
        SdkPrefs.setSdkVisitorData(paramContext,jsonData);
    }

    /**
     * 清除所有访客
     */
    public static void clearVisitor(Context paramContext){
        // Clears both visitor copies, so getVisitor afterwards returns null.
        deleteVisitorFile(paramContext);
        SdkPrefs.setSdkVisitorData(paramContext,"");
    }

    /**
     * 获取所有用户(包括普通用户，和访客)
     */
    public static ArrayList<UserInfo> getAllAccounts(Context paramContext){
        // Regular accounts come first and the visitor, if any, is appended last; getVisitor runs
        // twice, reading storage each time.
        ArrayList<UserInfo> tempUins=getAccounts(paramContext);
        if(getVisitor(paramContext)!=null){
            tempUins.add(getVisitor(paramContext));
        }
        return tempUins;
    }

    /**
     * 清除所有账号和访客
     */
    public static void clearAll(Context paramContext){
        // Accounts are cleared before the visitor; each clears its own file and prefs entry.
        clearAccounts(paramContext);
        clearVisitor(paramContext);
    }

    /**
     * Gives "visitor.config.100", used both as the file name and as the visitor password key.
     */
    private static String getVisitorFileName(){
        return VISITOR_CONFIG_FILE+"."+FILE_SUFFIX;
    }

    /**
     * Gives "sys.config.100", used both as the account file name and as the account password key.
     */
    public static String getSysFileName(Context paramContext)
    {
        return SYS_CONFIG_FILE+"."+FILE_SUFFIX;
    }
}
