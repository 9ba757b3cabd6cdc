package app.callbacks;

import com.renmedor.iboexplayer.HideMobileCatActivity;

import java.util.HashMap;
import java.util.Map;

import util.SqlUtils;

/**
 * POST form request copying HideMobileCatActivity.requestParams.
 */
public final class HideMobileCatParamsRequest extends f1.k_2 {
    public final HideMobileCatActivity activity;

    public HideMobileCatParamsRequest(HideMobileCatActivity activity, String url, e1.p.b_2 listener, e1.p.a_2 errorListener) {
        super(1, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> o() {
        return SqlUtils.mapOf("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public final Map<String, String> p() {
        Map<String, String> params;
        // A null map means the request has no form body. A non-null map is copied, so later edits
        // are not seen.
        if (this.activity.requestParams == null) {
            params = null;
        } else {
            Map<String, String> params2 = new HashMap<>();
            for (String str : this.activity.requestParams.keySet()) {
                params2.put(str, this.activity.requestParams.get(str));
            }
            params = params2;
        }
        return params;
    }
}
