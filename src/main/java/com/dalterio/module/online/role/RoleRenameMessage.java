/*
 * Holds one role-rename message and turns it into a signed JSON string. buildPayload signs action,
 * msg_id, tm, role_name and rename_timestamp with RequestParams.computeSign and the SdkPrefs app
 * key. It then nests role_name and rename_timestamp under data, beside action, msg_id, tm and
 * sign. getTimestamp stores nothing and reads the clock on every call.
 */
package com.dalterio.module.online.role;

import android.content.Context;

import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.pref.SdkPrefs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleRenameMessage {
    public static final String TYPE = "role_rename";
    private String msgId;
    private String tag;
    private RoleRenameMessage.RenameParams params;
    public RoleRenameMessage() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Current seconds as text; for example, 1001500 ms gives 1001. Two calls can differ if a
     * second boundary falls between them.
     */
    public String getTimestamp() {
        return ""+System.currentTimeMillis()/1000;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public RenameParams getParams() {
        return params;
    }

    public void setParams(RenameParams params) {
        this.params = params;
    }

    public  String buildPayload(RoleRenameMessage message, RoleRenameMessage.RenameParams params, Context context) {
        // tm is read again here, after the manager filled rename_timestamp, so the two can differ
        // by one, for example rename_timestamp 1001 and tm 1002.
        long timeSecond = System.currentTimeMillis() / 1000;
        String tm2 = "" + timeSecond;
        HashMap<String, String> map = new HashMap<>();
        map.put("action", message.getAction());
        map.put("msg_id", message.getMsgId());
        map.put("tm", tm2);
        map.put("role_name", params.getRoleName());
        map.put("rename_timestamp", params.getRenameTimestamp());
        String sign = RequestParams.computeSign(map, SdkPrefs.getAppKey(context));

        JSONObject dataObj = new JSONObject();
        try {
            // org.json drops a null role name from data, while the sign map keeps it as a null
            // entry.
            dataObj.put("role_name", params.getRoleName());
            dataObj.put("rename_timestamp", params.getRenameTimestamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("action", message.getAction());
            paramObj.put("msg_id", message.getMsgId());
            paramObj.put("tm", tm2);
            paramObj.put("data", dataObj);
            paramObj.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj.toString();
    }

    public static class RenameParams{
        private String roleName;//角色名
        private String renameTimestamp;//时间戳


        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getRenameTimestamp() {
            return renameTimestamp;
        }

        public void setRenameTimestamp(String renameTimestamp) {
            this.renameTimestamp = renameTimestamp;
        }
    }
    /**
     * Always role_rename, the same text as NotifyTypes.ROLE_RENAME.
     */
    public String getAction(){
        return TYPE;
    }
}
