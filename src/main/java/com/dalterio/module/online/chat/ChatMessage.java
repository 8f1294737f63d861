/*
 * Holds one chat message, its id and its ChatParams, and turns them into a signed JSON string for
 * sending. buildPayload first signs a flat map of the seven chat fields plus action, msg_id and tm
 * with RequestParams.computeSign and the app key from SdkPrefs. It then writes the same values
 * nested, with the chat fields under data and action, msg_id, tm and sign beside it. One tm string
 * is used in both steps, so the sign covers exactly the time that is sent.
 */
package com.dalterio.module.online.chat;

import android.content.Context;

import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.pref.SdkPrefs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage {
    /**
     * Used both as the action value and as the prefix of ids built by the manager, for example
     * chat1002.
     */
    public  static final String TYPE = "chat";
    private  String msgId ;
    private String tag;
    private  ChatParams params;

    public ChatMessage() {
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

    public ChatParams getParams() {
        return params;
    }

    public void setParams(ChatParams params) {
        this.params = params;
    }


    /**
     * Plain string holder; every field is copied verbatim from the caller's map, and none is
     * parsed or checked.
     */
    public static class ChatParams{
        private String where;
        private String message;
        private String guildId;
        private String roleLevel;
        private String vip;
        private String pay;//充值金额
        private String chatTimestamp;//聊天时间戳

        public String getWhere() {
            return where;
        }

        public void setWhere(String where) {
            this.where = where;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getGuildId() {
            return guildId;
        }

        public void setGuildId(String guildId) {
            this.guildId = guildId;
        }

        public String getRoleLevel() {
            return roleLevel;
        }

        public void setRoleLevel(String roleLevel) {
            this.roleLevel = roleLevel;
        }

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        public String getPay() {
            return pay;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }

        public String getChatTimestamp() {
            return chatTimestamp;
        }

        public void setChatTimestamp(String chatTimestamp) {
            this.chatTimestamp = chatTimestamp;
        }
    }

    /**
     * Reads the action and id from the message argument and the fields from params, not from this
     * object; callers pass a message together with its own params. A null params throws
     * NullPointerException at the first getter.
     */
    public String buildPayload(ChatMessage message,ChatMessage.ChatParams params,Context context) {
        long timeSecond = System.currentTimeMillis() / 1000;
        // Seconds since the epoch as text; for example, 1001999 ms gives 1001.
        String tm2 = "" + timeSecond;
        HashMap<String, String> map = new HashMap<>();
        map.put("where", params.getWhere());
        map.put("guild_id", params.getGuildId());
        map.put("message", params.getMessage());
        map.put("role_level", params.getRoleLevel());
        map.put("vip", params.getVip());
        map.put("pay", params.getPay());
        map.put("chat_timestamp", params.getChatTimestamp());
        map.put("action", message.getAction());
        map.put("msg_id", message.getMsgId());
        map.put("tm", tm2);
        String sign = RequestParams.computeSign(map, SdkPrefs.getAppKey(context));

        JSONObject dataObj = new JSONObject();
        try {
            // org.json removes a key whose value is null, so unset fields are absent here, while
            // the sign map above still holds them as null entries.
            dataObj.put("where", params.getWhere());
            dataObj.put("guild_id", params.getGuildId());
            dataObj.put("message", params.getMessage());
            dataObj.put("role_level", params.getRoleLevel());
            dataObj.put("vip", params.getVip());
            dataObj.put("pay", params.getPay());
            dataObj.put("chat_timestamp", params.getChatTimestamp());
        } catch (JSONException e) {
            // Failures are only printed, and the method goes on to return whatever was added
            // before the failure.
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

    public String getAction(){
        return TYPE;
    }
}
