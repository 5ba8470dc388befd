/*
 * Wraps an existing Request and forwards each Request method to it, checking reference arguments
 * for null first and handing back the wrapped request's result. The constructor is where its own
 * logic lives. It takes the wrapped request's execution options and replaces one handler there
 * with a composition of the old handler and a DownloadRequest$1 built around this wrapper. Because
 * those options belong to the wrapped request, the change shows through either object. toString
 * adds its own text around the delegated value.
 */
package ting.shu.reader;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Method;
import com.github.kittinunf.fuel.core.RequestExecutionOptions;
import com.github.kittinunf.fuel.core.RequestExecutionOptions$plusAssign$1;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.requests.DownloadRequest$1;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Triple;

import org.jetbrains.annotations.NotNull;

public final class DownloadRequest implements Request {
    @NotNull
    public static final String CLASS_NAME;
    public static final DownloadRequest NULL_INSTANCE = null;
    public final Request request;
    /**
     * Holds this same instance, assigned in the constructor, and getSelf returns it.
     */
    @NotNull
    public final DownloadRequest self;
    public TwoArgHandler<? super Response, ? super Request, ? extends Pair<? extends OutputStream, ? extends NoArgAction<? extends InputStream>>> outputProvider;

    static {
        // Runs once when the class loads, and the canonical name passes through
        // Checks.checkExpressionValue before it is stored.
        String canonicalName = DownloadRequest.class.getCanonicalName();
        Checks.checkExpressionValue(canonicalName, "DownloadRequest::class.java.canonicalName");
        CLASS_NAME = canonicalName;
    }

    public DownloadRequest(Request request, Settings settings) {
        this.request = request;
        this.self = this;
        // getExecutionOptions delegates to the wrapped request, so the options edited below belong
        // to that request and are not a copy held here. This needs request to be assigned on the
        // line above.
        RequestExecutionOptions options = this.getExecutionOptions();
        DownloadRequest$1 transformer = new DownloadRequest$1(this);
        Checks.checkNotNullParameter(transformer, "next");
        // Chain this request's transformer after the one already registered.
        TwoArgHandler previous = options.Wwwwwwwwwwwwwwwwwwwww;
        // Each construction adds one more link, so wrapping the same request twice leaves both
        // DownloadRequest$1 transformers in the chain. The older composition becomes the previous
        // handler of the newer one.
        options.Wwwwwwwwwwwwwwwwwwwww = new RequestExecutionOptions$plusAssign$1(transformer, previous);
    }

    @Override
    public Request getSelf() {
        return this.self;
    }

    @Override
    @NotNull
    public Map<String, Request> getRequestMap() {
        return this.request.getRequestMap();
    }

    /**
     * The Request returned is whatever the wrapped request gives back, not this wrapper, so later
     * chained calls go to that object. The other with* methods here behave the same way.
     */
    @Override
    @NotNull
    public Request withBody(@NotNull Body2 body) {
        String paramName = "body";
        Checks.checkNotNullParameter(body, paramName);
        return this.request.withBody(body);
    }

    /**
     * Does no work of its own. The DownloadTask comes from the wrapped request, whose execution
     * options carry the transformer chained in the constructor.
     */
    @Override
    @NotNull
    public DownloadTask responseBytes(@NotNull Handler2<? super Result<byte[], ? extends FuelError>, UnitValue> handler) {
        String paramName = "handler";
        Checks.checkNotNullParameter(handler, paramName);
        return this.request.responseBytes(handler);
    }

    @Override
    public void setParameters(@NotNull List<? extends Pair<String, ? extends Object>> list) {
        // "<set-?>" is the label used for setter arguments in null-check messages. The list is
        // stored on the wrapped request, and getParameters reads it back from there.
        String paramName = "<set-?>";
        Checks.checkNotNullParameter(list, paramName);
        this.request.setParameters(list);
    }

    @Override
    @NotNull
    public Request withProgress(@NotNull TwoArgHandler<? super Long, ? super Long, UnitValue> handler) {
        String paramName = "handler";
        Checks.checkNotNullParameter(handler, paramName);
        return this.request.withProgress(handler);
    }

    @Override
    @NotNull
    public Body2 getBody() {
        return this.request.getBody();
    }

    @Override
    @NotNull
    public Request withHeader(@NotNull String header, @NotNull Object value) {
        String paramName = "header";
        Checks.checkNotNullParameter(header, paramName);
        paramName = "value";
        Checks.checkNotNullParameter(value, paramName);
        return this.request.withHeader(header, value);
    }

    @Override
    public void setExecutionOptions(@NotNull RequestExecutionOptions options) {
        String paramName = "<set-?>";
        Checks.checkNotNullParameter(options, paramName);
        this.request.setExecutionOptions(options);
    }

    @Override
    @NotNull
    public URL getUrl() {
        return this.request.getUrl();
    }

    @Override
    @NotNull
    public Request withHeaders(@NotNull Map<String, ? extends Object> map) {
        String paramName = "map";
        Checks.checkNotNullParameter(map, paramName);
        return this.request.withHeaders(map);
    }

    @Override
    @NotNull
    public Request withDownloadProgress(@NotNull TwoArgHandler<? super Long, ? super Long, UnitValue> handler) {
        String paramName = "handler";
        Checks.checkNotNullParameter(handler, paramName);
        return this.request.withDownloadProgress(handler);
    }

    @Override
    @NotNull
    public Request withHeaderValue(@NotNull String header, @NotNull Object value) {
        String paramName = "header";
        Checks.checkNotNullParameter(header, paramName);
        paramName = "value";
        Checks.checkNotNullParameter(value, paramName);
        return this.request.withHeaderValue(header, value);
    }

    @Override
    @NotNull
    public Request withBodyText(@NotNull String body, @NotNull Charset charset) {
        String paramName = "body";
        Checks.checkNotNullParameter(body, paramName);
        paramName = "charset";
        Checks.checkNotNullParameter(charset, paramName);
        return this.request.withBodyText(body, charset);
    }

    @Override
    @NotNull
    public RequestExecutionOptions getExecutionOptions() {
        return this.request.getExecutionOptions();
    }

    @Override
    public void setUrl(@NotNull URL url) {
        String paramName = "<set-?>";
        Checks.checkNotNullParameter(url, paramName);
        this.request.setUrl(url);
    }

    /**
     * Looks the header up on the wrapped request and returns its values as a collection.
     */
    @Override
    @NotNull
    public Collection<String> get(@NotNull String header) {
        String paramName = "header";
        Checks.checkNotNullParameter(header, paramName);
        return this.request.get(header);
    }

    @Override
    @NotNull
    public Headers getHeaders() {
        return this.request.getHeaders();
    }

    @Override
    @NotNull
    public Method getMethod() {
        return this.request.getMethod();
    }

    @Override
    @NotNull
    public List<Pair<String, Object>> getParameters() {
        return this.request.getParameters();
    }

    /**
     * Returns the request, response and result triple produced by the wrapped request, unaltered.
     */
    @Override
    @NotNull
    public Triple<Request, Response, Result<byte[], FuelError>> response() {
        return this.request.response();
    }

    @Override
    @NotNull
    public String toString() {
        // For a wrapped request that prints as R, this gives "Download[", newline, carriage
        // return, tab, R, newline, carriage return, "]".
        return TextBuilder.startBuilder("Download[\n\r\t").append(this.request).append("\n\r]").toString();
    }
}
