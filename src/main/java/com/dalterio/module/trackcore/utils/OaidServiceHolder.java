package com.dalterio.module.trackcore.utils;

import com.dalterio.module.trackcore.msa.MittApi;

/**
 * 持有 OAID 接口（移动安全联盟 MSA）的唯一实例
 */
public final class OaidServiceHolder {

    private static final OaidServiceHolder instance = new OaidServiceHolder();

    private final MittApi oaidApi = new MittApi();

    private OaidServiceHolder() {
    }

    public static OaidServiceHolder getInstance() {
        return instance;
    }

    public MittApi getOaidApi() {
        return oaidApi;
    }

    /** 同 getOaidApi */
    public MittApi getMittApi() {
        return oaidApi;
    }
}
