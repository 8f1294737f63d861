/*
 * Holds one level-up message and turns it into a signed JSON string. buildPayload signs a flat map
 * of action, msg_id, tm, role_level and level_up_timestamp with RequestParams.computeSign and the
 * SdkPrefs app key. It then writes role_level and level_up_timestamp under data, with action,
 * msg_id, tm and sign at the top. The same tm string feeds both the sign and the JSON.
 */
package com.dalterio.module.online.role;

import android.content.Context;

import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.pref.SdkPrefs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelUpMessage {
    public static final String TYPE = "level_up";
    private String msgId;
    private String tag;
    private LevelUpParams params;

    public LevelUpMessage() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public LevelUpParams getParams() {
        return params;
    }

    public void setParams(LevelUpParams params) {
        this.params = params;
    }

    /**
     * Takes the action and id from message and the fields from params, not from this object. The
     * tm it sends is the build time, separate from the level_up_timestamp the caller supplies.
     */
    public String buildPayload(LevelUpMessage message, LevelUpMessage.LevelUpParams params, Context context) {
        long timeSecond = System.currentTimeMillis() / 1000;
        String tm2 = "" + timeSecond;
        HashMap<String, String> map = new HashMap<>();
        map.put("action", message.getAction());
        map.put("msg_id", message.getMsgId());
        map.put("tm", tm2);
        map.put("role_level", params.getRoleLevel());
        map.put("level_up_timestamp", params.getLevelUpTimestamp());
        String sign = RequestParams.computeSign(map, SdkPrefs.getAppKey(context));

        JSONObject dataObj = new JSONObject();
        try {
            // org.json drops a null field from data, while the sign map above keeps it as a null
            // entry.
            dataObj.put("role_level", params.getRoleLevel());
            dataObj.put("level_up_timestamp", params.getLevelUpTimestamp());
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

    public static class LevelUpParams{
        private String roleLevel;//等级
        private String levelUpTimestamp;//时间戳


        public String getRoleLevel() {
            return roleLevel;
        }

        public void setRoleLevel(String roleLevel) {
            this.roleLevel = roleLevel;
        }

        public String getLevelUpTimestamp() {
            return levelUpTimestamp;
        }

        public void setLevelUpTimestamp(String levelUpTimestamp) {
            this.levelUpTimestamp = levelUpTimestamp;
        }
    }

    /**
     * Always level_up, the same text as NotifyTypes.LEVEL_UP.
     */
    public String getAction(){
        return TYPE;
    }
}
