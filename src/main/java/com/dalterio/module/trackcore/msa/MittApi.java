package com.dalterio.module.trackcore.msa;

import android.content.Context;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 移动安全联盟（MSA）OAID 接口
 */
public class MittApi {

    public interface OaidCallback {
        void onOaidResult(String oaid);
    }

    /**
     * 加载 MSA SDK，须在 Application.attachBaseContext 中调用
     */
    public void initEntry(Context context) {
        try {
            JLibrary.InitEntry(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求设备 OAID
     *
     * @return true：结果将通过 callback 返回；false：设备或厂商不支持，不会回调
     */
    public boolean getDeviceOAID(Context context, final OaidCallback callback) {
        int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                String oaid = isSupport && supplier != null ? supplier.getOAID() : "";
                if (callback != null) {
                    callback.onOaidResult(oaid);
                }
            }
        });
        return code == 0 || code == ErrorCode.INIT_ERROR_RESULT_DELAY;
    }
}
