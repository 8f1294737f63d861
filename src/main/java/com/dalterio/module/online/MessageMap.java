package com.dalterio.module.online;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 待服务端确认的消息：发出前放入，服务端回执（同 msg_id）后 confirm 移除。
 * 游戏线程遍历的同时主线程可能确认，故用 ConcurrentHashMap。
 */
public class MessageMap<K, V> {

    private final ConcurrentHashMap<K, V> map = new ConcurrentHashMap<>();

    public void put(K key, V value) {
        map.put(key, value);
    }

    public V get(K key) {
        return map.get(key);
    }

    public Map<K, V> getMap() {
        return map;
    }

    /** 服务端已确认，不再重发 */
    public void confirm(K key) {
        if (key != null) {
            map.remove(key);
        }
    }
}
