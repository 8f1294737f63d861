/*
 * Builds chat messages from a caller's string map, records each one in the static messages map
 * under its id, and hands every recorded message to the OnLineManager singleton as a signed JSON
 * payload from ChatMessage.buildPayload. getInstance has to be called before sendChat, and the
 * Context from the first call is the one all later sends use. Ids are ChatMessage.TYPE followed by
 * a second count, which sendChat takes from nextIdSeconds.
 */
package com.dalterio.module.online.chat;

import android.content.Context;

import com.dalterio.module.online.MessageMap;
import com.dalterio.module.online.OnLineManager;
import com.dalterio.module.online.ReportConfig;

import java.util.HashMap;
import java.util.Set;

public class ChatManager {
    private Context context;
    public static MessageMap<String, ChatMessage> messages = new MessageMap<>();
    private volatile static ChatManager instance;
    private ReportConfig config;
    /**
     * Last second handed out by nextIdSeconds; it starts at 0, so the first call takes the clock
     * value as it is.
     */
    private static long lastIdSeconds;

    // id seconds never repeat within this process: a clash moves on to the next second
    private static synchronized long nextIdSeconds() {
        long now = System.currentTimeMillis() / 1000;
        // Example: lastIdSeconds is 1001 and two calls arrive in second 1001, so they return 1002
        // and then 1003.
        if (now <= lastIdSeconds) {
            now = lastIdSeconds + 1;
        }
        lastIdSeconds = now;
        return now;
    }

    private ChatManager(Context context){
        this.context = context;
    }

    /**
     * Double-checked creation on a volatile field, so only one instance is built even when first
     * calls run concurrently; later calls ignore their context argument.
     */
    public static ChatManager getInstance(Context context) {
        if (null == instance) {
            synchronized (ChatManager.class) {
                if (null == instance) {
                    instance = new ChatManager(context);
                }
            }
        }
        return instance;
    }

    public boolean sendChat(HashMap<String,String> data){
        ChatMessage messageChat = new ChatMessage();
        StringBuilder msgId = new StringBuilder();
        msgId.append(ChatMessage.TYPE).append(nextIdSeconds());
        messageChat.setMsgId(msgId.toString());

        ChatMessage.ChatParams chatParams = new ChatMessage.ChatParams();
        // A key absent from data gives a null field, and buildPayload then leaves that key out of
        // the JSON data object.
        chatParams.setWhere(data.get("where"));
        chatParams.setChatTimestamp(data.get("chat_timestamp"));
        chatParams.setGuildId(data.get("guild_id"));
        chatParams.setMessage(data.get("message"));
        chatParams.setPay(data.get("pay"));
        chatParams.setRoleLevel(data.get("role_level"));
        chatParams.setVip(data.get("vip"));

        messageChat.setParams(chatParams);
        messages.put(messageChat.getMsgId(),messageChat);

        // every stored message is sent again; the result of the last send is returned
        boolean isSend = false;
        Set<String> keys = messages.getMap().keySet();
        for (String mapKey : keys) {
            ChatMessage message = messages.get(mapKey);
            // buildPayload runs again on each pass, so a resent message keeps its msg_id but gets
            // a fresh tm and sign.
            isSend = OnLineManager.getInstance().sendMessage(context,message.buildPayload(message, message.getParams(),context));
        }
        return isSend;
    }


    public void queueChat(HashMap<String,String> data){
        ChatMessage messageChat = new ChatMessage();
        StringBuilder msgId = new StringBuilder();
        // Unlike sendChat, the id second comes straight from the clock, so two calls within one
        // second give the same id, for example chat1001 twice.
        msgId.append(ChatMessage.TYPE).append(System.currentTimeMillis()/1000);
        messageChat.setMsgId(msgId.toString());

        ChatMessage.ChatParams chatParams = new ChatMessage.ChatParams();
        chatParams.setWhere(data.get("where"));
        chatParams.setChatTimestamp(data.get("chat_timestamp"));
        chatParams.setGuildId(data.get("guild_id"));
        chatParams.setMessage(data.get("message"));
        chatParams.setPay(data.get("pay"));
        chatParams.setRoleLevel(data.get("role_level"));
        chatParams.setVip(data.get("vip"));

        messageChat.setParams(chatParams);
        HashMap<String,ChatMessage> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(messageChat.getMsgId(),messageChat);
    }
}
