package com.ixraro.mgp.sdk.mbi.account;

public final class R {

    private R() {
    }

}
