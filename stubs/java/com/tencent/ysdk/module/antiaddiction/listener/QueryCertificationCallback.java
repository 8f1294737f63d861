// Stand-in of Tencent YSDK: answer of a real-name query.
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;

public interface QueryCertificationCallback {

    void onQueryCertification(CertificationRect rect);
}
