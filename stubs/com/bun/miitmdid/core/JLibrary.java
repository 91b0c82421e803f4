/* Stand-in for the MSA OAID SDK's loader (com.bun.miitmdid.core.JLibrary, the 1.0.x API): only the member
 * CYTouTiaoPlugin calls. The real one loads the SDK's native library; there is none here, so it does nothing. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
