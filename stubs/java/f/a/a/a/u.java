// Stand-in for Play billing's fixed results (no registry serves it), named as the callers name them.
package f.a.a.a;

public class u {
    public static final e_2 b = r(3, "Billing service unavailable on device.");
    public static final e_2 c = r(5, "Client is already in the process of connecting to billing service.");
    public static final e_2 f_4 = r(5, "SKU type can't be empty.");
    public static final e_2 g = r(-2, "Client doesn't support extra params for buy intent.");
    public static final e_2 i = r(0, "");
    public static final e_2 j = r(-1, "Service not connected.");
    public static final e_2 k = r(-3, "Timeout communicating with service.");
    public static final e_2 l = r(-2, "Client doesn't support subscriptions.");
    public static final e_2 m = r(-2, "Client doesn't support subscriptions update.");

    public static e_2 r(int code, String message) {
        e_2.a builder = e_2.a();
        builder.a = code;
        builder.b = message;
        return builder.a();
    }
}
