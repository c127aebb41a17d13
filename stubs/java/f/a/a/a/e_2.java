// Stand-in for Play billing's result (no registry serves it): a response code and a debug message.
package f.a.a.a;

public class e_2 {
    public int a;
    public String b;

    public static a a() {
        return new a();
    }

    public static class a {
        public int a;
        public String b;

        public e_2 a() {
            e_2 result = new e_2();
            result.a = a;
            result.b = b;
            return result;
        }
    }
}
