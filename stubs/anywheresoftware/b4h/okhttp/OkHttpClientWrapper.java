// Stand-in for the B4J OkHttp library's request object: only its timeout is set by the program.
package anywheresoftware.b4h.okhttp;

public class OkHttpClientWrapper {
    public static class OkHttpRequest {
        public int timeout = 30000;

        public void setTimeout(int milliseconds) { timeout = milliseconds; }
    }
}
