package org.jalbenex.android;

import backend.BackendServer;

import javax.net.ssl.SSLContext;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Registered in surefire: before any test, starts the JDK's own TLS and then the back-end stand-in
 * (stubs/server), once per test JVM. Robolectric puts Conscrypt first among the security providers at the
 * first test, and the JDK's TLS, which the stand-in serves with, can't start after that.
 */
public class TlsWarmUpListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(null, null, null);
        ctx.createSSLEngine().getSupportedCipherSuites();
        BackendServer.startOnce();
    }
}
