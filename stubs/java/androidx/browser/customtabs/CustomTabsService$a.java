// Stand-in for androidx.browser's custom tabs service binder (deliberately not on the class path): the
// d.a.a.b stub bound to its service.
package androidx.browser.customtabs;

public class CustomTabsService$a extends d.a.a.b {
    public final CustomTabsService this$0;

    public CustomTabsService$a(CustomTabsService service) {
        this$0 = service;
    }
}
