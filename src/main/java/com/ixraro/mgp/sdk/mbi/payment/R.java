package com.ixraro.mgp.sdk.mbi.payment;

public final class R {

    private R() {

    }
}
