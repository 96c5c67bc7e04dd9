package stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Stand-in for the app's own backend (not the real service): an in-process JDK HTTP server on
 * 127.0.0.1:80 and an HTTPS server on 127.0.0.1:443. Every host the app names maps to 127.0.0.1 in
 * stubs/hosts, which the JVM reads through -Djdk.net.hosts.file (surefire's argLine; the start
 * command passes the same). Hosts are aliases of one backend: requests are routed by path alone.
 *
 * Use: call {@code StubServer.start()} before the app's code makes a request (a test's @Before or
 * @BeforeClass, the start command's main); it is idempotent and safe from many tests in one JVM,
 * also across Robolectric sandboxes (the running servers are kept in the system properties): the
 * server then answers with the handlers and {@link State} of the sandbox that called start() last,
 * so a test class that reads or seeds State must call start() itself.
 * {@code StubServer.stop()} ends both. The HTTPS key is made by keytool on first start into
 * target/stubserver.p12 (never committed) for all hosts in stubs/hosts; start() makes it the JVM's
 * trust store, so the app's TrustAllManager, which asks the platform's default trust manager,
 * accepts it.
 *
 * Endpoints: one {@link Handler} subclass per API area, listed once in {@link #HANDLERS}; each maps
 * its paths to {@link Endpoint}s in register(). To add an area, write a Handler and add one line
 * there. A shared path that dispatches on its "action" parameter (".../bill/set.ashx") is
 * registered per action as "path#action"; a key ending in "/" serves all paths below it; a path
 * has one owner. Parameters (query, form or multipart body, DES-encoded credentials) come through
 * {@link Request}; what the app sends is kept in memory in {@link State}; answers are Gson JSON
 * computed from the requests.
 */
public final class StubServer {

    /** One line per API area. */
    static final Handler[] HANDLERS = {
        new UserHandler(),
        new BankaHandler(),
        new FundHandler(),
        new CategoryHandler(),
        new CashHandler(),
        new BudgetHandler(),
        new RentWebHandler(),
        new BankHandler(),
        new CreditHandler(),
        new AlertHandler(),
        new BackupHandler(),
        new ImportHandler(),
        new ChartHandler(),
        new FinanceHandler(),
        new PaymentHandler(),
        new AdviseHandler(),
        new PageHandler(),
        new AnalyticsHandler(),
        new UpdateHandler(),
    };

    private static final String KEY = "stubserver.running";
    private static final String DISPATCH = "stubserver.dispatch";
    /** Each path has one owner: a handler that registers a path already taken stops the start. */
    static final Map<String, Endpoint> ROUTES = new LinkedHashMap<String, Endpoint>() {
        @Override
        public Endpoint put(String path, Endpoint endpoint) {
            if (containsKey(path)) {
                throw new IllegalStateException("two handlers serve " + path);
            }
            return super.put(path, endpoint);
        }
    };

    public static synchronized void start() throws Exception {
        for (int i = ROUTES.isEmpty() ? 0 : HANDLERS.length; i < HANDLERS.length; i++) {
            HANDLERS[i].register(ROUTES);
        }
        // Each Robolectric sandbox loads its own copy of these classes: the server answers with the
        // handlers and state of the sandbox that called start() last.
        System.getProperties().put(DISPATCH, (HttpHandler) StubServer::serve);
        if (System.getProperties().get(KEY) != null) {
            return;
        }
        SSLContext ssl = sslContext();
        HttpServer http = null;
        HttpsServer https = null;
        // Another JVM on this machine (a parallel build) may hold the ports for a while: wait for
        // them, then use that server.
        for (int tries = 0; https == null; tries++) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException e) {
                if (http != null) {
                    http.stop(0);
                    http = null;
                }
                if (tries == 90) {
                    System.err.println("stub server: ports 80/443 stay taken, using the server that holds them");
                    trustRunningServer();
                    System.getProperties().put(KEY, new HttpServer[0]);
                    return;
                }
                Thread.sleep(1000);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", exchange -> ((HttpHandler) System.getProperties().get(DISPATCH)).handle(exchange));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.getProperties().put(KEY, new HttpServer[] {http, https});
    }

    public static synchronized void stop() {
        Object running = System.getProperties().remove(KEY);
        if (running != null) {
            for (HttpServer server : (HttpServer[]) running) {
                server.stop(0);
            }
        }
    }

    /** The endpoint of the path, or of the longest registered folder ("/upload/") holding it. */
    private static Endpoint route(String path) {
        Endpoint endpoint = ROUTES.get(path);
        for (String folder = path; endpoint == null && folder.lastIndexOf('/') > 0; ) {
            folder = folder.substring(0, folder.lastIndexOf('/'));
            endpoint = ROUTES.get(folder + "/");
        }
        return endpoint;
    }

    private static void serve(HttpExchange exchange) {
        int status = 200;
        byte[] body;
        try {
            Request request = new Request(exchange);
            String path = request.path.replaceAll("/+", "/");
            Endpoint endpoint = ROUTES.get(path + "#" + request.param("action"));
            endpoint = endpoint != null ? endpoint : route(path);
            if (endpoint == null) {
                status = 404;
                body = ("no stand-in for " + request.path).getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer = endpoint.answer(request);
                status = answer == null ? 404 : 200;
                body = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type",
                    answer instanceof JsonElement ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.sendResponseHeaders(status, body.length);
            out.write(body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /** Trusts the certificate of the server that another JVM runs on port 443. */
    private static void trustRunningServer() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String type) {}
            public void checkServerTrusted(X509Certificate[] chain, String type) {}
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, null);
        try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket("127.0.0.1", 443)) {
            socket.startHandshake();
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("server", socket.getSession().getPeerCertificates()[0]);
            File store = new File("target/stubserver-trust.p12");
            try (OutputStream out = new FileOutputStream(store)) {
                trust.store(out, "stubserver".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
        }
    }

    /** Makes (once) a key pair for every host in the hosts file and trusts it in this JVM. */
    private static SSLContext sslContext() throws Exception {
        File store = new File("target/stubserver.p12");
        char[] pass = "stubserver".toCharArray();
        File hosts = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts"));
        if (store.lastModified() < hosts.lastModified()) {
            store.delete();
            store.getParentFile().mkdirs();
            StringBuilder san = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
            for (String line : Files.readAllLines(hosts.toPath())) {
                String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < words.length; i++) {
                    san.append(",dns:").append(words[i]);
                }
            }
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-keystore", store.getPath(),
                "-storetype", "PKCS12", "-storepass", "stubserver", "-keypass", "stubserver", "-alias", "server",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stubserver",
                "-ext", san.toString()).inheritIO().start();
            if (process.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
        }
        System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "stubserver");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        // Sets up the JDK's TLS classes now: once Robolectric puts Conscrypt first among the
        // security providers, their first use fails in the server's threads.
        context.createSSLEngine();
        return context;
    }
}
