// Stand-in for Firebase Instance ID's result (no registry serves it).
package app.google.firebase.iid;

public class TokenResult {
    public final String token;

    public TokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
