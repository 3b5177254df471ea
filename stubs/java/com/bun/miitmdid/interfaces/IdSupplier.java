// Stand-in for the MSA OAID SDK (com.bun.miitmdid): the device ids a supported device answers with.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
