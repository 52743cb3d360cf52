// Stand-in for the HttpJob class over the JDK's HTTP client: the request runs off the FX thread and JobDone is raised back on it.
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

public class httpjob {
    public boolean _success;
    public String _errormessage = "";
    private BA ba;
    private Object target;
    private String response = "";
    private final OkHttpClientWrapper.OkHttpRequest request = new OkHttpClientWrapper.OkHttpRequest();

    /** target is the page instance or the module class whose JobDone sub gets the result. */
    public void _initialize(BA ba, String name, Object target) {
        this.ba = ba;
        this.target = target;
    }

    public OkHttpClientWrapper.OkHttpRequest _getrequest() { return request; }

    public void _download(String link) { send(link, HttpRequest.BodyPublishers.noBody(), "GET"); }

    /**
     * Sends a POST with an empty body and takes no text, unlike HttpJob.PostString, which sends
     * the given string.
     */
    public void _poststring(String link) { send(link, HttpRequest.BodyPublishers.noBody(), "POST"); }

    /** Sent in a later turn, so that the caller can still set the timeout. */
    private void send(String link, HttpRequest.BodyPublisher body, String method) {
        BA.post(() -> {
            try {
                // Only the timeout of the request object is used, so headers set on it through
                // _getrequest are never sent, unlike HttpJob.
                HttpRequest r = HttpRequest.newBuilder(URI.create(link)).timeout(Duration.ofMillis(request.timeout)).method(method, body).build();
                HttpClient.newBuilder().connectTimeout(Duration.ofMillis(request.timeout)).build()
                        .sendAsync(r, HttpResponse.BodyHandlers.ofString())
                        .whenComplete((res, err) -> BA.post(() -> done(res, err)));
            } catch (Exception e) {
                done(null, e);
            }
        });
    }

    private void done(HttpResponse<String> res, Throwable err) {
        if (err != null) {
            _success = false;
            _errormessage = (err.getCause() != null && err instanceof java.util.concurrent.CompletionException ? err.getCause() : err).toString();
        } else {
            _success = res.statusCode() / 100 == 2;
            response = res.body();
            _errormessage = _success ? "" : "HTTP " + res.statusCode() + ": " + res.body();
        }
        BA receiver = target instanceof Class ? moduleBA((Class<?>) target) : target instanceof anywheresoftware.b4a.B4AClass ? ((anywheresoftware.b4a.B4AClass) target).getBA() : ba;
        receiver.raiseEvent(this, "jobdone", this);
    }

    private BA moduleBA(Class<?> c) {
        try {
            return (BA) c.getField("ba").get(null);
        } catch (ReflectiveOperationException e) {
            return ba;
        }
    }

    public String _getstring() { return response; }

    public void _release() {
        response = "";
    }
}
