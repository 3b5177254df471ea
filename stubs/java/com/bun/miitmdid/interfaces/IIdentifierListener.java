// Stand-in for the MSA OAID SDK (com.bun.miitmdid): told whether ids are supported, and the ids if so.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupported, IdSupplier supplier);
}
