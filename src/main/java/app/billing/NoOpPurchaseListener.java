/*
 * Shared stateless consume listener whose callback ignores both the result and the token.
 */
package app.billing;

import f.a.a.a.e_2;
import f.a.a.a.g_2;

public final class NoOpPurchaseListener implements g_2 {
    public static final NoOpPurchaseListener INSTANCE = new NoOpPurchaseListener();

    private NoOpPurchaseListener() {
    }

    @Override
    public final void a(e_2 billingResult, String token) {
    }
}
