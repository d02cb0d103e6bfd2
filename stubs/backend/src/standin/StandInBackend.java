/*
 * Stand-in for the app's backend, written for local runs and tests (not the real server).
 * One HTTP server on 127.0.0.1 serves both the sign-in host (connect/token) and the data host
 * (api/...) at the root path, keeping real state in memory. It starts with one system admin
 * account; everything else is created through the app.
 *
 * Command line: java -cp CLASSES:gson-2.10.1.jar standin.StandInBackend PORT [ADMIN_USER ADMIN_PASSWORD]
 * (PORT 0 = any free port). Without user and password they come from settings.properties
 * (admin.username, admin.password). settings.properties and lookups.json are looked up in
 * -Dstandin.dir, then stubs/backend/ and ./ under the working directory, then the class path.
 * In-process: StandInBackend b = StandInBackend.start(0, "admin", "admin123"); b.port(); b.outbox();
 */
package standin;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInBackend {
  private final Store store;
  private final Api api;
  private final HttpServer server;
  private final ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
    Thread t = new Thread(r, "standin-http");
    t.setDaemon(true);
    return t;
  });

  private StandInBackend(int port, String adminUser, String adminPassword) throws IOException {
    store = new Store(adminUser, adminPassword);
    api = new Api(store);
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.setExecutor(pool);
    server.start();
  }

  /** Starts a server on 127.0.0.1:port (0 = any free port) with one system admin account (role Admin). */
  public static StandInBackend start(int port, String adminUser, String adminPassword) throws IOException {
    if (adminUser == null || adminUser.isBlank() || adminPassword == null || adminPassword.isEmpty())
      throw new IllegalArgumentException("admin user name and password are required");
    return new StandInBackend(port, adminUser.trim(), adminPassword);
  }

  /** Starts a server with the admin account from settings.properties (admin.username, admin.password). */
  public static StandInBackend start(int port) throws IOException {
    Properties p = new Properties();
    p.load(new StringReader(Store.readFile("settings.properties")));
    return start(port, p.getProperty("admin.username"), p.getProperty("admin.password"));
  }

  /** The port the server listens on. */
  public int port() { return server.getAddress().getPort(); }

  /** The base URL to point the app at, e.g. "http://127.0.0.1:PORT/". */
  public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

  /** A copy of every e-mail and badge print recorded so far, oldest first. */
  public List<String> outbox() {
    synchronized (store.outbox) { return new ArrayList<>(store.outbox); }
  }

  /** A copy of every app feedback stored so far (as JSON text), oldest first. */
  public List<String> feedback() {
    synchronized (api) { List<String> out = new ArrayList<>(); store.feedback.forEach(f -> out.add(f.toString())); return out; }
  }

  /** Makes every access token issued so far invalid, so the next bearer request gets 401 and the app refreshes. */
  public void expireAccessTokens() {
    synchronized (api) { store.expireAccessTokens(); }
  }

  private void handle(HttpExchange ex) {
    try (ex) {
      URI uri = ex.getRequestURI();
      String path = uri.getRawPath().replaceAll("^/|/$", "");
      byte[] body = ex.getRequestBody().readAllBytes();
      String auth = ex.getRequestHeaders().getFirst("Authorization");
      String token = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
      String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
      Map<String, String> form = ctype.startsWith("application/x-www-form-urlencoded")
          ? params(new String(body, StandardCharsets.UTF_8)) : Map.of();
      Api.Req req = new Api.Req(store, ex.getRequestMethod().toUpperCase(), decode(path),
          params(ex.getRequestURI().getRawQuery()), body, token, form);
      int status = 200;
      String type = "application/json; charset=utf-8";
      byte[] out;
      try {
        Object result;
        synchronized (api) { result = api.route(req); }
        if (result instanceof byte[] pdf) {
          type = "application/pdf";
          out = pdf;
        } else out = result == null ? new byte[0] : ((JsonElement) result).toString().getBytes(StandardCharsets.UTF_8);
      } catch (Api.Fail f) {
        status = f.status;
        if (req.path.equals("connect/token")) out = Api.obj("error", f.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        else out = Api.obj("message", f.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        if (status == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_token\"");
      } catch (RuntimeException e) {
        e.printStackTrace();
        status = 500;
        out = Api.obj("message", "ServerError").toString().getBytes(StandardCharsets.UTF_8);
      }
      ex.getResponseHeaders().set("Content-Type", type);
      ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
      if (out.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    } catch (IOException e) {
      System.err.println("stand-in backend: " + e);
    }
  }

  /** Splits "a=1&b=2" (also "?&a=1" forms, whose values the app does not encode); the first of a repeated key wins. */
  private static Map<String, String> params(String s) {
    Map<String, String> m = new LinkedHashMap<>();
    if (s == null) return m;
    for (String part : s.split("&")) {
      if (part.isEmpty()) continue;
      int eq = part.indexOf('=');
      m.putIfAbsent(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
    }
    return m;
  }

  private static String decode(String s) {
    try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
  }

  public static void main(String[] args) throws IOException {
    if (args.length != 1 && args.length != 3) {
      System.err.println("usage: standin.StandInBackend PORT [ADMIN_USER ADMIN_PASSWORD]   (PORT 0 = any free port)");
      System.exit(2);
    }
    int port = Integer.parseInt(args[0]);
    StandInBackend b = args.length == 3 ? start(port, args[1], args[2]) : start(port);
    System.out.println("stand-in backend listening on " + b.baseUrl());
  }
}
