// Stand-in for the app's backend server, which can't be had: a small HTTPS server on 127.0.0.1
// with in-memory state (StubState), started in-process by the tests and the start runner. The app
// reaches it because every base URL is built from BaseUrls.resolveHost, which returns the system
// property "ccvideo.backend" that start() sets.
package com.ccvideo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One endpoint: reads the request and answers with a gateway or legacy reply. */
    public interface Handler {
        Reply handle(StubRequest request) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();

    /**
     * The endpoints, by URL path whatever the virtual host: gateway paths as ApiUrls builds them
     * ("/app/..."), legacy ones with their base's path ("/v2/smssendnew", "/mgs/...").
     */
    static {
        route("/app/user/login", UserApi::login);
        route("/app/user/userInfo", UserApi::userInfo);
        route("/app/user/logout", UserApi::logout);
        route("/v2/smssendnew", AccountApi::smsSend);
        route("/v2/smsverify", AccountApi::smsVerify);
        route("/v2/userresetpassword", AccountApi::userResetPassword);
        route("/v2/modifypassword", AccountApi::modifyPassword);
        route("/v2/checkinitpassword", AccountApi::checkInitPassword);
        route("/v2/initpassword", AccountApi::initPassword);
        route("/v2/userauthcheck", AccountApi::userAuthCheck);
        route("/v2/userauthbind", AccountApi::userAuthBind);
        route("/v2/userauthunbind", AccountApi::userAuthUnbind);
        route("/v2/authphonechange", AccountApi::authPhoneChange);
        route("/app/user/password/set", AccountApi::passwordSet);
        route("/app/user/password/reset", AccountApi::passwordReset);
        route("/app/user/password/modify", AccountApi::passwordModify);
        route("/app/user/union/account", AccountApi::unionAccounts);
        route("/app/user/bind/account", AccountApi::bindAccount);
        route("/app/user/unbind/account", AccountApi::unbindAccount);
        route("/app/cash/info", AccountApi::cashInfo);
        route("/asset/query/base", AccountApi::assetBase);
        route("/app/cash/card/bind", CashApi::cardBind);
        route("/app/cash/submit", CashApi::submit);
        route("/app/cash/record/list", CashApi::recordList);
        route("/v2/pay/barleyrecord", CashApi::barleyRecord);
        route("/v2/recommendusers", RecommendApi::recommendUsers);
        route("/files/update.apk", request -> request.state.file("update.apk"));
        ScreensApi.register();
        AliAuthApi.register();
        ListsApi.register();
        RoomApi.register();
        LiveApi.register();
        OssApi.register();
        ChatApi.register();
        RoomChatApi.register();
        RoutesApi.register();
        TopicApi.register();
        EndApi.register();
        PkApi.register();
        ExtrasApi.register();
        GiftApi.register();
        ClipsApi.register();
        BenchApi.register();
        RechargeApi.register();
    }

    // The room chat server is ChatApi: a second HTTPS server on 127.0.0.1, with the same
    // certificate, whose ip:port the getchatsched? reply hands out (ApiHelper.buildUrl).

    private static StubServer running;

    /** The users and sessions that the endpoints work on. */
    public final StubState state = new StubState();
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "stub-server");
        thread.setDaemon(true);
        return thread;
    });

    private StubServer(int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /**
     * Starts the server once (port: system property "ccvideo.stub.port", else any free one) and
     * points the app at it; later calls return the running one.
     */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer(Integer.getInteger("ccvideo.stub.port", 0));
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        System.setProperty("ccvideo.backend", running.hostAndPort());
        return running;
    }

    /** The running server, started if need be. */
    public static StubServer get() {
        return start();
    }

    public static int port() {
        return start().server.getAddress().getPort();
    }

    /** "127.0.0.1:PORT" */
    public static String address() {
        return start().hostAndPort();
    }

    private String hostAndPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            if (running.hostAndPort().equals(System.getProperty("ccvideo.backend"))) {
                System.clearProperty("ccvideo.backend");
            }
            running.server.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** Adds a user as the app's sign-up would leave it; the password is the md5 hex the app sends. */
    public StubState.User createUser(String name, String phone, String passwordMd5, String nickname) {
        return state.createUser(name, phone, passwordMd5, nickname);
    }

    /** The last SMS code sent to the phone token ("86_13800000000"), or null. */
    public String lastSmsCode(String phone) {
        return state.lastSmsCode(phone);
    }

    /** Records a finished real-name certification, as the certification pages would. */
    public void certify(String name, String realName) {
        state.user(name).certifiedName = realName;
    }

    /** Adds coins to a user: the only way money comes in here (billing answers unpaid). */
    public void addBalance(String name, long ecoin) {
        synchronized (state) {
            state.user(name).ecoin += ecoin;
        }
    }

    /** A user's e-coins now. */
    public long balance(String name) {
        synchronized (state) {
            return state.user(name).ecoin;
        }
    }

    /** Puts a file at https://<this server>/files/<name> (only the update package is routed). */
    public String publish(String name, byte[] content) {
        state.files.put(name, content);
        return "https://" + hostAndPort() + "/files/" + name;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            StubRequest request = StubRequest.read(exchange, state);
            Handler handler = ROUTES.get(request.path);
            if (handler == null && request.path.startsWith("/gateway/")) {
                handler = ROUTES.get(request.path.substring("/gateway".length()));
            }
            if (request.badSignature) {
                reply = Reply.text(403, "bad signature");
            } else if (handler == null) {
                System.out.println("stub server: no endpoint for " + request.path);
                reply = Reply.text(404, "no endpoint " + request.path);
            } else {
                reply = handler.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, String.valueOf(e));
        }
        reply.send(exchange);
    }

    /**
     * The certificate that the build makes (pom.xml, stub-server-cert), served with the first TLS
     * provider: under Robolectric that is Conscrypt, and the JDK's own TLS then fails to start.
     */
    static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(
                System.getProperty("ccvideo.stub.keystore", "target/stub-server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
