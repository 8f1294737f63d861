package com.dalterio.module.trackcore.config;

/**
 * 数据收集接口
 */
public final class TrackUrls {

    /**
     * 数据收集总接口
     */
    public static final String DATA_COLLECT_URL = "https://data-collect.tracker.example/v1/event-data/do";

}
