package com.selvevik.lol;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/**
 * Points the JVM's HTTP proxy at the stand-in site, or at a server with one fixed answer, and
 * waits for the screens' workers.
 */
final class Site
{
    static HttpServer sample;
    static HttpServer fixed;
    static String fixedBody;

    /** The stand-in site computed from stubs/server/data.txt. */
    static void useSampleData() throws Exception
    {
        // SiteStub has no package, so it is reached by name.
        if(sample == null)
            sample = (HttpServer)Class.forName("SiteStub").getMethod("start", int.class).invoke(Class.forName("SiteStub").getConstructor(Path.class).newInstance(Path.of("stubs/server/data.txt")), 0);
        proxy(sample);
    }

    /** A server that answers every request with body. */
    static void answerWith(String body) throws Exception
    {
        fixedBody = body;
        if(fixed == null)
        {
            fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            fixed.createContext("/", exchange -> {
                byte bytes[] = fixedBody.getBytes(UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            fixed.start();
        }
        proxy(fixed);
    }

    static void proxy(HttpServer server)
    {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Runs what the worker posts to the main thread until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException
    {
        for(int i = 0; i < 400 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
