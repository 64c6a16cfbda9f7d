/*
 * Before each test, starts a test script server in a temporary directory and a Jetty server built
 * from an XML configuration on a free port. Each test then calls the servlet over HTTP, or the web
 * service through an Axis call, and compares the script output it gets back. Both servers are
 * stopped after each test. The get helper decodes the body as ISO-8859-1, turns CRLF into LF, and
 * hands back the content type through a one-element array.
 */
package com.ibm.vse.script.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.xml.XmlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.script.server.TestScriptServer;

/**
 * The servlet and the web service hosted in Jetty as 030_client/work/jetty.xml configures it, with
 * a script server behind them.
 */
class VSEScriptWebTest {

    @TempDir
    Path dir;

    TestScriptServer scriptServer;
    Server jetty;
    String base;

    @BeforeEach
    void start() throws Exception {
        scriptServer = new TestScriptServer(dir);
        // hello.scp prints a greeting around its first argument, then its second argument on a
        // line of its own.
        scriptServer.script("hello.scp", "PRINTLN(\"Hello, \", ARGV[0], \"!\");", "PRINTLN(ARGV[1]);");
        int port;
        // Port 0 makes the operating system choose a free port; the socket is closed again before
        // Jetty binds that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        XmlConfiguration config = new XmlConfiguration(Paths.get("030_client/work/jetty.xml").toUri().toURL());
        // The port and webapp path go into the configuration properties before configure() builds
        // the server from jetty.xml.
        config.getProperties().put("jetty.http.port", "" + port);
        config.getProperties().put("vsescript.webapp", "030_client/src/main/webapp");
        jetty = (Server) config.configure();
        jetty.start();
        base = "http://127.0.0.1:" + port + "/vsescript/";
    }

    @AfterEach
    void stop() throws Exception {
        // The null checks stop teardown from failing after a setup that broke off early.
        if (jetty != null) jetty.stop();
        if (scriptServer != null) scriptServer.stop();
    }

    private String get(String path, String[] contentType) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
        // HttpURLConnection throws IOException from getInputStream on an error status, so the
        // error-page tests pass only if those pages come with a success status.
        String body = new String(con.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        contentType[0] = con.getContentType();
        return body.replace("\r\n", "\n");
    }

    @Test
    void servletRunsTheScriptOfTheRequest() throws Exception {
        String[] type = new String[1];
        String host = "127.0.0.1:" + scriptServer.port;
        assertEquals("Hello, Web!\nsecond\n",
                get("VSEScript?host=" + host + "&script=hello.scp&param1=Web&param2=second", type));
        // Output without HTML tags comes back as plain text.
        assertTrue(type[0].startsWith("text/plain"), type[0]);

        scriptServer.script("page.scp", "PRINTLN(\"<HTML><BODY>\", ARGV[0], \"</BODY></HTML>\");");
        // Parameter names in upper case work as well, and output wrapped in HTML tags comes back
        // as text/html.
        assertEquals("<HTML><BODY>Page</BODY></HTML>\n", get("VSEScript?HOST=" + host + "&SCRIPT=page.scp&PARAM1=Page", type));
        assertTrue(type[0].startsWith("text/html"), type[0]);

        assertTrue(get("VSEScript?host=" + host, type).contains("No Script specified"));
        String error = get("VSEScript?host=" + host + "&script=missing.scp", type);
        // A script that does not exist gives a script-error text with error code 1 in the body.
        assertTrue(error.contains("$SCRIPTERROR$") && error.contains("ErrorCode: 1"), error);
    }

    @Test
    void servletAnswersAHostWithoutPortWithItsErrorPage() throws Exception {
        String[] type = new String[1];
        // A host with an empty port after the colon gets the servlet's own HTML error page instead
        // of script output.
        assertTrue(get("VSEScript?host=127.0.0.1:&script=hello.scp", type).contains("VSEScriptServlet - Error"));
        assertTrue(type[0].startsWith("text/html"), type[0]);
    }

    @Test
    void webServiceRunsTheScriptOfTheCall() throws Exception {
        Call call = (Call) new Service().createCall();
        call.setTargetEndpointAddress(new URL(base + "services/VSEScriptWebService"));
        call.setOperationName(new QName("http://client.script.vse.ibm.com", "executeScript"));
        String host = "127.0.0.1:" + scriptServer.port;
        // The web service result keeps the platform line separator, because it does not go through
        // get's CRLF-to-LF step.
        assertEquals("Hello, Soap!" + System.lineSeparator() + "second" + System.lineSeparator(),
                call.invoke(new Object[] { host, "hello.scp", new String[] { "Soap", "second" } }));
        assertEquals("Hello, Ssl options!" + System.lineSeparator() + "none" + System.lineSeparator(),
                call.invoke(new Object[] { host, null, null, null, null, "hello.scp", new String[] { "Ssl options", "none" } }));
    }
}
