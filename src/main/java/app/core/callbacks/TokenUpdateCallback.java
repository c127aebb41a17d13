package app.core.callbacks;

import android.app.Activity;
import android.content.Context;

import com.raldadex.backend.data.response.UpdateTokenResponse;

import app.network.RetrofitCallback;
import app.util.AppCache;

/**
 * Stores the sent push token once the backend has taken it, where AppCache.getStoredString reads
 * it, so an unchanged token is not sent again.
 */
public class TokenUpdateCallback extends RetrofitCallback<UpdateTokenResponse> {
    public final AppCache cache;
    public final String token;

    public TokenUpdateCallback(Context context, Activity activity, AppCache cache, String token) {
        super(context);
        this.cache = cache;
        this.token = token;
    }

    @Override
    public void onSuccess(UpdateTokenResponse response) {
        cache.prefs.put("qq123", token);
    }
}
