/*
 * Turns a level-up report into a LevelUpMessage, records it in the static messages map under its
 * id, and pushes every recorded message through the OnLineManager singleton with
 * LevelUpMessage.buildPayload. getInstance must come first, and the Context given on the first
 * call is kept for all sends.
 */
package com.dalterio.module.online.role;

import android.content.Context;

import com.dalterio.module.online.MessageMap;
import com.dalterio.module.online.OnLineManager;

import java.util.HashMap;
import java.util.Set;

public class LevelUpManager {
    private Context context;
    public static MessageMap<String, LevelUpMessage> messages = new MessageMap<>();
    private volatile static LevelUpManager instance;
    private LevelUpManager(Context context){
        this.context = context;
    }

    public static LevelUpManager getInstance(Context context) {
        if (null == instance) {
            synchronized (LevelUpManager.class) {
                if (null == instance) {
                    instance = new LevelUpManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Reads the keys roleLevel and timeLevelUp, which differ from the role_level and
     * level_up_timestamp names used on the wire; a missing key leaves that field null.
     */
    public boolean sendLevelUp(HashMap<String,String> data) {
        LevelUpMessage message = new LevelUpMessage();
        StringBuilder msgId = new StringBuilder();
        // The id second comes straight from the clock, so two level-ups in second 1001 both get
        // the id level_up1001.
        msgId.append(LevelUpMessage.TYPE).append(System.currentTimeMillis()/1000);
        message.setMsgId(msgId.toString());

        LevelUpMessage.LevelUpParams params = new LevelUpMessage.LevelUpParams();
        params.setRoleLevel(data.get("roleLevel"));
        params.setLevelUpTimestamp(data.get("timeLevelUp"));
        message.setParams(params);

        messages.put(message.getMsgId(),message);

        // every stored message is sent again; the result of the last send is returned
        boolean isSend = false;
        Set<String> keys = messages.getMap().keySet();
        for (String mapKey : keys) {
            LevelUpMessage message2 = messages.get(mapKey);
            isSend = OnLineManager.getInstance().sendMessage(context,message2.buildPayload(message2, message2.getParams(),context));
        }
        return isSend;
    }
}
