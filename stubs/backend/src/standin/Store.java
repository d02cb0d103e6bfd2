/*
 * Stand-in for the app's backend, written for local runs and tests (not the real server).
 * This file holds the in-memory state: accounts, tokens, events, registrations, supplier requests,
 * call reports, the lookups read from lookups.json, the outbox of e-mails/prints, and small helpers
 * (dates, passwords, the badge PDF).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.TemporalAccessor;
import java.util.*;

final class Store {
  static final String ADMIN = "Admin", YADMIN = "YBR-YesssAdminUser", YUSER = "YBR-YesssUser",
      SUPPLIER = "YBR-Supplier", VISITOR = "YBR-Visitor", PRESS = "YBR-Press", TEMP = "Temp";
  static final String[] CARD_FIELDS = {"firstName", "lastName", "email", "company", "jobRole", "telephone",
      "mobile", "address", "additional", "city", "country", "postcode"};
  static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
  static final long TOKEN_SECONDS = 3600;
  private static final SecureRandom RND = new SecureRandom();

  static final class User {
    int id;
    String userId = UUID.randomUUID().toString(), role, userName = "", password, email = "", barcode;
    String title = "", firstName = "", lastName = "", company = "", telephone = "", mobile = "", address = "",
        additional = "", city = "", country = "", postcode = "";
    int titleId, roleId, branchId, companyTradeTypeId, ageGroupId, mainActivityId, employeeSizeId;
    String roleName = "", otherRole = "", branch = "", companyTradeType = "", otherCompanyTradeType = "",
        ageGroup = "", mainActivity = "", employeeSize = "", area = "", jobRole = "", yesssBranch = "";
    List<Integer> detailIds = new ArrayList<>();
    List<String> details = new ArrayList<>();
    boolean termsAccepted;
    int logins, scans;
    LocalDateTime lastLogin;
    final Map<String, Boolean> visible = new LinkedHashMap<>();
    final Set<Integer> contacts = new LinkedHashSet<>(); // ids of the cards (= users) this user holds

    String fullName() { return (firstName + " " + lastName).trim(); }
    String cardJobRole() { return !jobRole.isEmpty() ? jobRole : !otherRole.isEmpty() ? otherRole : roleName; }
    boolean staff() { return role.equals(ADMIN) || role.equals(YADMIN) || role.equals(YUSER); }
    boolean admin() { return role.equals(ADMIN) || role.equals(YADMIN); }
    int userType() {
      switch (role) {
        case SUPPLIER: return 2;
        case VISITOR: return 3;
        case PRESS: return 4;
        case TEMP: return 5;
        default: return 1;
      }
    }
  }

  static final class Event {
    int id, eventTypeId;
    String name, shortDescription, longDescription, image, address, additional, city, county, country,
        postcode, contactTelephone, contactEmail, createdBy;
    LocalDateTime start, end;
    boolean cancelled;
    final Map<Integer, Registration> regs = new LinkedHashMap<>(); // by user id

    boolean finished() { return end.isBefore(LocalDateTime.now()); }
  }

  static final class Registration {
    final int userId;
    final List<LocalDate> dates = new ArrayList<>();
    JsonObject details = new JsonObject();
    boolean checkedIn;

    Registration(int userId) { this.userId = userId; }
  }

  static final class SupplierRequest {
    int id;
    String userName, status = "Pending";
    JsonObject body; // the SupplierRequestAccessDto as sent
  }

  static final class CallReport {
    int id, eventId, creatorId, subjectId;
    boolean quoteRequest;
    String notes;
    LocalDateTime created = LocalDateTime.now().withNano(0);
  }

  final Map<Integer, User> users = new LinkedHashMap<>();
  final Map<Integer, Event> events = new LinkedHashMap<>();
  final Map<Integer, SupplierRequest> requests = new LinkedHashMap<>();
  final List<CallReport> reports = new ArrayList<>();
  final List<JsonObject> prospects = new ArrayList<>(), feedback = new ArrayList<>(), eventFeedback = new ArrayList<>();
  final List<String> outbox = Collections.synchronizedList(new ArrayList<>());
  private final Map<String, Object[]> accessTokens = new HashMap<>(); // token -> {userId, expiry millis}
  private final Map<String, Integer> refreshTokens = new HashMap<>();
  private final JsonObject lookups;
  private int nextUser = 1, nextEvent = 1, nextRequest = 1, nextReport = 1;

  Store(String adminUser, String adminPassword) {
    lookups = JsonParser.parseString(readFile("lookups.json")).getAsJsonObject();
    User a = newUser(ADMIN, adminUser);
    a.password = adminPassword;
    a.firstName = adminUser;
  }

  /** Looks for a data file of the stand-in: -Dstandin.dir, then stubs/backend/ or . from the working directory, then the class path. */
  static String readFile(String name) {
    List<Path> places = new ArrayList<>();
    if (System.getProperty("standin.dir") != null) places.add(Path.of(System.getProperty("standin.dir"), name));
    places.add(Path.of("stubs", "backend", name));
    places.add(Path.of(name));
    try {
      for (Path p : places) if (Files.isRegularFile(p)) return Files.readString(p, StandardCharsets.UTF_8);
      try (InputStream in = Store.class.getResourceAsStream("/" + name)) {
        if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
    } catch (IOException e) {
      throw new IllegalStateException("cannot read " + name, e);
    }
    throw new IllegalStateException(name + " not found (looked in " + places + " and on the class path)");
  }

  // ---- users ----
  User newUser(String role, String userName) {
    User u = new User();
    u.id = nextUser++;
    u.role = role;
    u.userName = userName == null ? "" : userName;
    String b;
    do b = "YBR" + (100000000 + RND.nextInt(900000000)); while (byBarcode(b) != null);
    u.barcode = b;
    for (String f : CARD_FIELDS) u.visible.put(f, true);
    users.put(u.id, u);
    return u;
  }

  User byUserName(String name) {
    if (name == null) return null;
    for (User u : users.values()) if (u.userName.equalsIgnoreCase(name.trim())) return u;
    return null;
  }

  User byBarcode(String barcode) {
    for (User u : users.values()) if (u.barcode.equals(barcode)) return u;
    return null;
  }

  User byUserId(String userId) {
    for (User u : users.values()) if (u.userId.equals(userId)) return u;
    return null;
  }

  boolean pendingUserName(String name) {
    for (SupplierRequest r : requests.values())
      if (r.status.equals("Pending") && r.userName.equalsIgnoreCase(name.trim())) return true;
    return false;
  }

  SupplierRequest addRequest(String userName, JsonObject body) {
    SupplierRequest r = new SupplierRequest();
    r.id = nextRequest++;
    r.userName = userName;
    r.body = body;
    requests.put(r.id, r);
    return r;
  }

  Event addEvent(Event e) { e.id = nextEvent++; events.put(e.id, e); return e; }

  CallReport addReport(CallReport r) { r.id = nextReport++; reports.add(r); return r; }

  // ---- tokens ----
  JsonObject issueToken(User u) {
    u.logins++;
    u.lastLogin = LocalDateTime.now().withNano(0);
    Base64.Encoder b64 = Base64.getEncoder();
    JsonObject payload = new JsonObject();
    payload.addProperty("UserId", u.userId);
    payload.addProperty("role", u.role);
    payload.addProperty("jti", randomHex(8));
    String access = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
        + b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + "." + randomHex(16);
    accessTokens.put(access, new Object[]{u.id, System.currentTimeMillis() + TOKEN_SECONDS * 1000});
    String refresh = randomHex(24);
    refreshTokens.put(refresh, u.id);
    return Api.obj("access_token", access, "expires_in", TOKEN_SECONDS, "token_type", "Bearer", "refresh_token", refresh,
        "scope", "ybr-api offline_access");
  }

  /** The user a bearer token belongs to, or null when it is unknown or expired. */
  User tokenUser(String token) {
    Object[] t = token == null ? null : accessTokens.get(token);
    if (t == null || (long) t[1] < System.currentTimeMillis()) return null;
    return users.get((int) t[0]);
  }

  User refreshUser(String refresh) {
    Integer id = refresh == null ? null : refreshTokens.get(refresh);
    return id == null ? null : users.get(id);
  }

  void expireAccessTokens() { accessTokens.clear(); }

  // ---- lookups ----
  JsonArray lookup(String type, Map<String, String> q) {
    JsonElement list = lookups.get(type);
    if (list == null) return null;
    JsonArray out = new JsonArray();
    for (JsonElement e : list.getAsJsonArray()) {
      JsonObject o = e.getAsJsonObject();
      if (!matches(o, "typeId", q) || !matches(o, "parentId", q)) continue;
      out.add(Api.obj("id", o.get("id").getAsInt(), "description", o.get("description").getAsString(),
          "allowFreeText", o.has("allowFreeText") && o.get("allowFreeText").getAsBoolean()));
    }
    return out;
  }

  private static boolean matches(JsonObject o, String key, Map<String, String> q) {
    return !o.has(key) || !q.containsKey(key) || o.get(key).getAsString().equals(q.get(key));
  }

  /** The description of a lookup entry, or "" if there is none. */
  String describe(String type, int id) {
    JsonElement list = lookups.get(type);
    if (list != null) for (JsonElement e : list.getAsJsonArray())
      if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().get("description").getAsString();
    return "";
  }

  // ---- outbox ----
  void mail(String to, String subject, String body) {
    record("To: " + (to == null || to.isEmpty() ? "(no address)" : to) + "\nSubject: " + subject + "\n\n" + body);
  }

  void record(String entry) {
    outbox.add(entry);
    System.out.println("[outbox]\n" + entry + "\n[/outbox]");
  }

  // ---- helpers ----
  static String randomHex(int bytes) {
    byte[] b = new byte[bytes];
    RND.nextBytes(b);
    return HexFormat.of().formatHex(b);
  }

  /** A password that passes the app's own rules (8+ chars, lower, upper, digit, one of !$%@). */
  static String newPassword() {
    String lower = "abcdefghjkmnpqrstuvwxyz", upper = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    StringBuilder sb = new StringBuilder().append(upper.charAt(RND.nextInt(upper.length())));
    for (int i = 0; i < 6; i++) sb.append(lower.charAt(RND.nextInt(lower.length())));
    return sb.append(10 + RND.nextInt(90)).append("!$%@".charAt(RND.nextInt(4))).toString();
  }

  private static final DateTimeFormatter[] IN = {
      new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("MMM d, yyyy[,] h:mm[:ss] a").toFormatter(Locale.US),
      DateTimeFormatter.ISO_DATE_TIME,
      new DateTimeFormatterBuilder().appendPattern("yyyy-MM-dd HH:mm[:ss]").toFormatter(Locale.US),
      new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("[EEE ]MMM d[,] yyyy").toFormatter(Locale.US),
  };

  /** Reads a date as Gson writes it ("Jan 5, 2024, 2:30:00 PM"), ISO, "yyyy-MM-dd[ HH:mm:ss]" or epoch millis; null if none fits. */
  static LocalDateTime parseDate(String s) {
    if (s == null) return null;
    String t = s.replace('\u202f', ' ').replace('\u00a0', ' ').trim();
    if (t.matches("-?\\d{9,}")) return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(t)), ZoneId.systemDefault());
    if (t.matches("\\d{4}-\\d{2}-\\d{2}")) return LocalDate.parse(t).atStartOfDay();
    for (DateTimeFormatter f : IN) {
      try {
        TemporalAccessor ta = f.parseBest(t, ZonedDateTime::from, LocalDateTime::from, LocalDate::from);
        if (ta instanceof ZonedDateTime z) return z.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
        if (ta instanceof LocalDateTime l) return l;
        return ((LocalDate) ta).atStartOfDay();
      } catch (RuntimeException ignored) {
        // try the next form
      }
    }
    return null;
  }

  static String fmt(LocalDateTime t) { return t == null ? "" : OUT.format(t.withNano(0)); }

  /** A one-page PDF 1.4 badge with the holder's name, company, role and barcode as text. */
  static byte[] badgePdf(User u) {
    String[] lines = {"YESSS Badge", u.fullName().isEmpty() ? u.userName : u.fullName(), u.company, u.role, "Barcode: " + u.barcode};
    StringBuilder c = new StringBuilder("BT\n/F1 22 Tf\n30 250 Td\n");
    for (int i = 0; i < lines.length; i++) {
      if (i == 1) c.append("/F1 16 Tf\n");
      c.append(i == 0 ? "" : "0 -36 Td\n").append('(').append(pdfText(lines[i])).append(") Tj\n");
    }
    c.append("ET\n");
    byte[] content = c.toString().getBytes(StandardCharsets.ISO_8859_1);
    String[] objs = {
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 360 300] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length " + content.length + " >>\nstream\n" + new String(content, StandardCharsets.ISO_8859_1) + "endstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
    StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
    int[] offsets = new int[objs.length];
    for (int i = 0; i < objs.length; i++) {
      offsets[i] = pdf.length();
      pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
    }
    int xref = pdf.length();
    pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
    for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
    pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
    return pdf.toString().getBytes(StandardCharsets.ISO_8859_1); // one char = one byte, so the offsets hold
  }

  private static String pdfText(String s) {
    StringBuilder sb = new StringBuilder();
    for (char ch : (s == null ? "" : s).toCharArray()) {
      if (ch == '(' || ch == ')' || ch == '\\') sb.append('\\');
      sb.append(ch < 32 || ch > 255 ? '?' : ch);
    }
    return sb.toString();
  }
}
