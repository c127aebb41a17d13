/*
 * Adds a JSESSIONID cookie header to each request when a session id is set. While the id is null,
 * requests pass through unchanged.
 */
package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class SessionInterceptor implements Interceptor {
    /**
     * Read on every request, so assigning it takes effect from the next call made through the
     * client.
     */
    public String sessionId;

    public SessionInterceptor(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        if (sessionId == null) {
            return chain.proceed(chain.request());
        } else {
            return chain.proceed(chain.request().newBuilder().addHeader("Cookie", "JSESSIONID=" + sessionId).build());
        }
    }
}
