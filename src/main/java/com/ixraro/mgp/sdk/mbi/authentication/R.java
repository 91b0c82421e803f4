package com.ixraro.mgp.sdk.mbi.authentication;

public final class R{
private R(){}
}
