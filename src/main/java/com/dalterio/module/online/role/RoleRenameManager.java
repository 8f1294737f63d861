/*
 * Builds a role-rename message and sends it at once through the OnLineManager singleton. Unlike
 * the chat and level-up managers, it keeps no message map, so each call sends only its own
 * message. getInstance must come first, and the Context from the first call is kept.
 */
package com.dalterio.module.online.role;

import android.content.Context;

import com.dalterio.module.online.OnLineManager;

import java.util.HashMap;

public class RoleRenameManager {
    private Context context;
    private volatile static RoleRenameManager instance;
    private RoleRenameManager(Context context){
        this.context = context;
    }

    public static RoleRenameManager getInstance(Context context) {
        if (null == instance) {
            synchronized (RoleRenameManager.class) {
                if (null == instance) {
                    instance = new RoleRenameManager(context);
                }
            }
        }

        return instance;
    }

    public boolean sendRoleRename(HashMap<String,String> data) {
        RoleRenameMessage message = new RoleRenameMessage();
        StringBuilder msgId = new StringBuilder();
        msgId.append(RoleRenameMessage.TYPE).append(System.currentTimeMillis()/1000);
        message.setMsgId(msgId.toString());

        RoleRenameMessage.RenameParams params = new RoleRenameMessage.RenameParams();
        params.setRoleName(data.get("roleName"));
        // The rename time is the current second, not a value from data; only the roleName key is
        // read.
        params.setRenameTimestamp(message.getTimestamp());
        message.setParams(params);

        return OnLineManager.getInstance().sendMessage(context,message.buildPayload(message,message.getParams(),context));
    }
}
