/* Stand-in for the MSA OAID SDK's id holder (com.bun.supplier.IdSupplier): only what DevicesOAIDHelper calls. */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
