package com.ixraro.mgp.sdk.mbi.floatview;

public final class R {
    private R() {
    }
}
