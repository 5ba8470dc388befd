/*
 * Passes every hostname check straight to OkHostnameVerifier.INSTANCE and returns its answer
 * unchanged, for code that needs a HostnameVerifier object.
 */
package ting.shu.reader;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

/** Checks that a site's certificate names its host, as OkHttp does by default. */
public class AppHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
