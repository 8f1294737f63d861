/*
 * Builds the signed parameters for each collection request. buildSignedParams adds the event,
 * timestamp, version and payload, trims the values and hands the map to sign. sign appends a sign
 * entry computed from the sorted parameters and the app key stored in SharedPrefs. buildHeaders
 * supplies the data-version header sent with them.
 */
package com.dalterio.module.trackcore.storage;

import android.content.Context;
import android.text.TextUtils;

import com.dalterio.module.trackcore.bean.TrackInfos;
import com.dalterio.module.trackcore.config.SharedPrefs;
import com.dalterio.module.trackcore.config.TrackConstants;
import com.dalterio.open.common.EncryptUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 数据收集签名
 */
public class RequestSigner {

    /**
     * 添加签名，同时构建参数
     *
     * @param context
     * @param params
     * @param trackInfos
     * @return
     */
    public static HashMap<String, String> buildSignedParams(Context context, HashMap<String, String> params, TrackInfos trackInfos, String putData) {
        params.put("event", trackInfos.getTrackEvent());
        // Timestamp in milliseconds, as a decimal string.
        params.put("tm", System.currentTimeMillis() + "");
        params.put("ver", TrackConstants.REQUEST_VERSION);

        params.put("data", putData);
        // reset trim
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                entry.setValue(entry.getValue().trim());
            }
        }
        // The map passed in is changed in place and returned.
        return sign(params, SharedPrefs.getAppKey(context));
    }

    private static HashMap<String, String> sign(HashMap<String, String> param, String token) {
        if (param == null) return null;
        Set<String> keysSet = param.keySet();
        String[] keysArray = new String[keysSet.size()];
        int i = 0;
        for (String key : keysSet) {
            keysArray[i++] = key;
        }
        // Sorting makes the signed string independent of HashMap iteration order.
        Arrays.sort(keysArray);
        StringBuilder collectionParams = new StringBuilder();
        for (String aKeysArray : keysArray) {
            String value = param.get(aKeysArray);
            //value做完trim()之后，判断一下是否为“”或null
            if (!TextUtils.isEmpty(value)) {
                collectionParams.append(aKeysArray + "=" + value + "&");
            }
        }
        String input = collectionParams.append(token).toString();
        // The concatenated string is hashed with EncryptUtils.encryptMD5ToString and lowercased.
        String sign = EncryptUtils.encryptMD5ToString(input).toLowerCase();
        // Added after hashing, so the signature never covers itself.
        param.put("sign", sign);
        return param;
    }

    public static HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(TrackConstants.DATA_VERSION_HEADER, TrackConstants.DATA_VERSION);
        return headers;
    }

}
