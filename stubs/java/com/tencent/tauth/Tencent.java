// Stand-in for the QQ SDK (com.tencent.tauth), which no registry here serves: QQ is a host that is not
// here. shareToQQ checks what the share needs (an app id, a share type, and for an image share a local
// image that exists, for a link share a target URL) and reports on the main thread, through the
// listener, that the share was handed over to QQ, or the error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        return true;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        int type = params.getInt("req_type", 0);
        String error = null;
        if (TextUtils.isEmpty(appId)) {
            error = "no app id";
        } else if (type == 5) {
            String image = params.getString("imageLocalUrl");
            if (image == null || !new File(image).isFile()) {
                error = "no local image to share";
            }
        } else if (type == 1) {
            if (TextUtils.isEmpty(params.getString("targetUrl"))) {
                error = "no target url to share";
            }
        } else {
            error = "unknown share type " + type;
        }
        final String failure = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure != null) {
                listener.onError(new UiError(-6, failure, params.toString()));
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("ret", 0);
                response.put("msg", "handed over to QQ");
            } catch (JSONException ignored) {
                // both values are plain
            }
            listener.onComplete(response);
        });
    }
}
