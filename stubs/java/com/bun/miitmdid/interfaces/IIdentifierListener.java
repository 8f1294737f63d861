// Plain stand-in of the MSA (mobile security alliance) OAID SDK behind trackcore.msa.MittApi: the SDK is not
// served by a registry. This device offers no OAID: InitSdk reports "device not supported" and never calls back.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
