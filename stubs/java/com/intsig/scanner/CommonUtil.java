// Stand-in for the IntSig document-scanner SDK (com.intsig.scanner): the text that tells why init failed.
package com.intsig.scanner;

import android.content.Context;

public final class CommonUtil {
    private CommonUtil() {
    }

    public static String getPkgSigKeyLog(Context context, String appKey) {
        return "package=" + context.getPackageName() + ", appKey=" + appKey;
    }
}
