/*
 * Stand-in for the app's backend, written for local runs and tests (not the real server).
 * This file maps each endpoint the app's services call onto the in-memory
 * state in Store. Replies use the camelCase keys the services read; errors are {"message":"<Code>"}
 * with the codes the services compare against.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.Store.CallReport;
import standin.Store.Event;
import standin.Store.Registration;
import standin.Store.SupplierRequest;
import standin.Store.User;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.*;
import java.util.function.Predicate;

import static standin.Store.*;

final class Api {
  /** An error reply: HTTP status plus the code sent as {"message": code}. */
  static final class Fail extends RuntimeException {
    final int status;

    Fail(int status, String code) { super(code, null, false, false); this.status = status; }
  }

  /** One request: method, path without leading/trailing slashes (doubled ones stay), query, body, bearer token. */
  static final class Req {
    final String method, path, token;
    final Map<String, String> query, form;
    final byte[] body;
    private final Store st;
    private JsonObject json;

    Req(Store st, String method, String path, Map<String, String> query, byte[] body, String token, Map<String, String> form) {
      this.st = st; this.method = method; this.path = path; this.query = query; this.body = body; this.token = token; this.form = form;
    }

    JsonObject json() {
      if (json == null) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        try {
          json = s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
        } catch (RuntimeException e) {
          throw new Fail(400, "InvalidRequest");
        }
      }
      return json;
    }

    User me() {
      User u = st.tokenUser(token);
      if (u == null) throw new Fail(401, "Unauthorized");
      return u;
    }

    int qint(String k) {
      try { return Integer.parseInt(query.getOrDefault(k, "").trim()); } catch (NumberFormatException e) { return 0; }
    }
  }

  private final Store st;

  Api(Store st) { this.st = st; }

  /** Returns a JsonElement (sent as JSON), a byte[] (sent as PDF) or null (empty 200). */
  Object route(Req r) {
    String p = r.path;
    switch (r.method + " " + p) {
      case "POST connect/token": return token(r.form);
      case "GET api/user/info": return userInfo(r.me());
      case "POST api/user/terms": r.me().termsAccepted = true; return null;
      case "PUT api/user/changePassword": return changePassword(r.me(), r.json());
      case "PUT api/user/forgotPassword": return forgotPassword(r.json());
      case "POST api/visitor": return signUp(r.json(), VISITOR, VISITOR_KEYS, CONTACT);
      case "GET api/visitor": return visitorJson(role(r.me(), 404, "UserInfoNotFound", VISITOR));
      case "PUT api/visitor": return update(owner(r, VISITOR, "VisitorDoesNotExist", "VisitorDoesNotBelongToUser"), r.json(), VISITOR_KEYS, CONTACT);
      case "POST api/supplier/requestAccess": return requestAccess(r.json());
      case "GET api/supplier/information": return obj(view(role(r.me(), 404, "SupplierNotFound", SUPPLIER), SUPPLIER_VIEW), "titleId", r.me().titleId, "roleId", r.me().roleId);
      case "PUT api/supplier": return update(owner(r, SUPPLIER, "SupplierDoesNotExist", "SupplierDoesNotBelongToUser"), r.json(), SUPPLIER_KEYS);
      case "GET api/supplier/activeRequests": return requests(admin(r.me()), "Pending");
      case "PUT api/supplier/acceptRequest": return acceptRequest(admin(r.me()), r.json());
      case "PUT api/supplier/declineRequest": return declineRequest(admin(r.me()), r.json());
      case "GET api/supplier/requests/accepted": return requests(admin(r.me()), "Accepted");
      case "POST api/press": return signUp(r.json(), PRESS, PRESS_KEYS);
      case "GET api/press": return view(role(r.me(), 404, "PressNotFound", PRESS), "userName", "lastName", "firstName", "email", "company", "id", "title", "titleId");
      case "PUT api/press": return update(owner(r, PRESS, "PressNotFound", "PressDoesNotBelongToUser"), r.json(), PRESS_KEYS);
      case "POST api/yesssuser": return createYesssUser(admin(r.me()), r.json(), YUSER);
      case "POST api/yesssuser/admin": return createYesssUser(role(r.me(), 403, "Forbidden", ADMIN), r.json(), YADMIN);
      case "GET api/yesssuser": return view(role(r.me(), 404, "YesssUserDoesNotExist", ADMIN, YADMIN, YUSER), "id", "lastName", "name=firstName", "userName", "email", "jobRole", "yesssBranch", "address", "additional", "city", "country", "postcode", "telephone", "mobile");
      case "PUT api/yesssuser": return update(owner(r, null, "YesssUserDoesNotExist", "YesssUserDoesNotBelongToUser"), r.json(), YESSS_KEYS, CONTACT);
      case "GET api/event": return events(r.me(), e -> !e.finished());
      case "GET api/event/history": return events(r.me(), Event::finished);
      case "POST api/event": return saveEvent(admin(r.me()), r.json(), null);
      case "PUT api/event": return saveEvent(admin(r.me()), r.json(), editable(r.me(), r.json()));
      case "DELETE api/event": editable(r.me(), r.json()).cancelled = true; return null;
      case "POST api/event/register": return register(r.me(), r.json(), null);
      case "POST api/event/register/user": return register(r.me(), r.json(), str(r.json(), "Barcode"));
      case "DELETE api/event/register/cancel": return deregister(r.me(), r.json());
      case "POST api/event/checkin": return checkIn(r.me(), r.json());
      case "GET api/badge/email": return emailBadge(r.me());
      case "GET api/badge/email/self": return emailBadge(user(r.me(), r.query.get("barcode")));
      case "GET api/badge/pdf": return badgePdf(r.me());
      case "POST api/badge/print": return printBadge(staff(r.me()), r.json());
      case "GET api/businessCard/setting": return cardSettings(r.me());
      case "PUT api/businessCard/setting": return updateCardSettings(r.me(), r.json());
      case "POST api/contacts/add": return addContact(r.me(), r.json());
      case "GET api/contacts": return contacts(r.me());
      case "DELETE api/contacts/delete": return deleteContact(r.me(), r.json());
      case "GET api/contacts/whoIAppearOn": return whoIAppearOn(r.me());
      case "DELETE api/contacts/whoIAppearOn": return removeFromTheirContacts(r.me(), r.json());
      case "POST api/crm": return createReport(r.me(), r.json());
      case "GET api/crm/history/event": return reportPeople(r.me(), r.qint("eventId"));
      case "GET api/crm/history/event/detail": return reportDetail(r.me(), r.qint("eventId"), r.query.get("userId"));
      case "POST api/prospect": return store(st.prospects, r.me(), r.json());
      case "POST api/feedback": return store(st.feedback, r.me(), r.json());
      case "POST api/feedback/event/visitor": return eventFeedback(r.me(), r.json(), "visitor");
      case "POST api/feedback/event/supplier": return eventFeedback(r.me(), r.json(), "supplier");
      case "GET api/stat": admin(r.me()); return stats(null);
      case "GET api/stat/event": admin(r.me()); return stats(event(r.qint("eventId")));
      case "POST api/tempuser": return tempUser(r.json());
      default: break;
    }
    String[] s = p.split("/");
    if (r.method.equals("GET") && s.length == 3 && s[1].equals("lookup")) {
      JsonArray a = st.lookup(s[2], r.query);
      if (a == null) throw new Fail(404, "LookupNotFound");
      return a;
    }
    if (r.method.equals("GET") && s.length >= 4 && s[1].equals("event") && s[3].equals("attendeeList")
        && (s.length == 4 || s.length == 5 && s[4].equals("suppliers")))
      return attendees(r.me(), s[2], s.length == 5);
    if (r.method.equals("GET") && s.length == 3 && s[1].equals("businessCard")) return card(r.me(), s[2]);
    if (r.method.equals("GET") && s.length >= 4 && s[1].equals("crm") && s[2].equals("history")
        && (s.length == 4 || s.length == 5 && s[4].equals("user")))
      return reportHistory(r.me(), s[3], r.qint("eventId"), s.length == 5);
    throw new Fail(404, "NotFound");
  }

  // ---------------------------------------------------------------- auth and accounts
  private JsonObject token(Map<String, String> f) {
    User u;
    if ("password".equals(f.get("grant_type"))) {
      u = st.byUserName(f.get("username"));
      if (u == null || u.password == null || !u.password.equals(f.get("password"))) throw new Fail(400, "invalid_grant");
    } else if ("refresh_token".equals(f.get("grant_type"))) {
      u = st.refreshUser(f.get("refresh_token"));
      if (u == null || u.password == null) throw new Fail(400, "invalid_grant");
    } else throw new Fail(400, "unsupported_grant_type");
    return st.issueToken(u);
  }

  private JsonObject userInfo(User u) {
    return obj("lastLoginDate", fmt(u.lastLogin != null ? u.lastLogin : LocalDateTime.now()), "numberOfLogins", u.logins,
        "customerAccounts", u.contacts.size(), "numberOfScans", u.scans, "barcode", u.barcode,
        "termsAccepted", u.termsAccepted, "allowedToCheckIn", u.staff());
  }

  private Object changePassword(User u, JsonObject b) {
    if (!u.password.equals(str(b, "CurrentPassword"))) throw new Fail(400, "IncorrectPassword");
    String np = str(b, "NewPassword");
    if (np == null || np.isEmpty() || np.matches(".*\\s.*")) throw new Fail(400, "InvalidPassword");
    u.password = np;
    return null;
  }

  private Object forgotPassword(JsonObject b) {
    User u = st.byUserName(str(b, "UserName"));
    String email = str(b, "EmailAddress");
    if (u == null || u.password == null || email == null || email.isBlank() || !u.email.equalsIgnoreCase(email.trim())) throw new Fail(404, "UserNotFound");
    u.password = Store.newPassword();
    st.mail(u.email, "Your new password", "Hello " + u.fullName() + ",\nyour password was reset.\nUser name: "
        + u.userName + "\nNew password: " + u.password);
    return null;
  }

  private User newAccount(String role, String userName, String password) {
    if (userName == null || userName.trim().isEmpty() || userName.trim().contains(" ")) throw new Fail(400, "FailedToCreate");
    if (st.byUserName(userName) != null || st.pendingUserName(userName)) throw new Fail(400, "UserExists");
    User u = st.newUser(role, userName.trim());
    u.password = password;
    return u;
  }

  /** Renames a user; another account or pending request with that name refuses the change. */
  private void rename(User u, JsonObject b) {
    String n = str(b, "UserName");
    if (n == null || n.trim().equalsIgnoreCase(u.userName)) return;
    User other = st.byUserName(n);
    if (n.trim().isEmpty() || n.trim().contains(" ") || other != null || st.pendingUserName(n))
      throw new Fail(400, "UnableToUpdateUserNameAndEmail");
    u.userName = n.trim();
  }

  /** The caller, if their role fits (role null = staff) and the body's Id is their own profile's id. */
  private static User owner(Req r, String role, String notExist, String notYours) {
    User u = r.me();
    if (role == null ? !u.staff() : !u.role.equals(role)) throw new Fail(404, notExist);
    if (num(r.json(), "Id", u.id) != u.id) throw new Fail(403, notYours);
    return u;
  }

  // ---------------------------------------------------------------- profiles
  /** Body keys of each profile; "Key" goes to field "key", "Key=field" names the field (see copy). */
  private static final String[] CONTACT = {"Address", "Additional", "City", "Country", "Postcode", "Telephone", "Mobile"},
      VISITOR_KEYS = {"Title", "TitleId", "Name=firstName", "LastName", "Email", "Company", "Branch", "BranchId",
          "CompanyTradeType", "CompanyTradeTypeId", "OtherCompanyTradeType", "Role=roleName", "RoleId", "OtherRole",
          "AgeGroup", "AgeGroupId", "MainActivity", "MainActivityId", "EmployeeSize", "EmployeeSizeId"},
      SUPPLIER_KEYS = {"Company", "Mobile", "Telephone", "Area", "Email", "Title", "TitleId", "Role=roleName", "RoleId",
          "OtherRole", "FirstName", "LastName"},
      PRESS_KEYS = {"TitleId", "Company", "Email", "FirstName", "LastName"},
      YESSS_KEYS = {"Email", "Name=firstName", "LastName", "JobRole", "YesssBranch"};
  /** User text fields that follow from a lookup id: {text field, id field, lookup type}. */
  private static final String[][] NAMED = {{"title", "titleId", "titles"}, {"branch", "branchId", "branches"},
      {"companyTradeType", "companyTradeTypeId", "companyTradeTypes"}, {"roleName", "roleId", "roles"},
      {"ageGroup", "ageGroupId", "ageGroups"}, {"mainActivity", "mainActivityId", "mainActivity"},
      {"employeeSize", "employeeSizeId", "employeeSize"}};

  /** Copies the body's keys onto u's fields (see set), then sets lookup texts from known ids. */
  private void copy(User u, JsonObject b, String[]... keyLists) {
    for (String[] keys : keyLists) set(u, b, keys);
    try {
      for (String[] n : NAMED) {
        String d = st.describe(n[2], field(u, n[1]).getInt(u));
        if (!d.isEmpty()) field(u, n[0]).set(u, d);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Copies body keys onto t's int/String fields: "Key" goes to field "key", "Key=field" names it; absent keys change nothing. */
  private static void set(Object t, JsonObject b, String... specs) {
    try {
      for (String spec : specs) {
        Field f = field(t, spec);
        String key = spec.split("=")[0];
        if (f.getType() == int.class) f.setInt(t, num(b, key, f.getInt(t)));
        else f.set(t, text(b, key, (String) f.get(t)));
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A reply of t's fields: "key" reads field "key", "key=field" names the field. */
  private static JsonObject view(Object t, String... specs) {
    JsonObject o = new JsonObject();
    try {
      for (String spec : specs) o = obj(o, spec.split("=")[0], field(t, spec).get(t));
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    return o;
  }

  private static Field field(Object t, String spec) throws NoSuchFieldException {
    String[] kv = spec.split("=");
    return t.getClass().getDeclaredField(kv.length > 1 ? kv[1] : Character.toLowerCase(kv[0].charAt(0)) + kv[0].substring(1));
  }

  private JsonObject signUp(JsonObject b, String role, String[]... keys) {
    String pw = str(b, "Password");
    if (pw == null || pw.isEmpty()) throw new Fail(400, "FailedToCreate");
    User u = newAccount(role, str(b, "UserName"), pw);
    update(u, b, keys);
    return obj("id", u.id);
  }

  private Object update(User u, JsonObject b, String[]... keys) {
    rename(u, b);
    copy(u, b, keys);
    // SignUpVisitorDto spells these "MainAcitivityDetail..."; VisitorInfoDto spells them correctly.
    for (String k : new String[]{"MainActivityDetailId", "MainAcitivityDetailId"}) {
      if (!(b.get(k) instanceof JsonArray)) continue;
      u.detailIds = new ArrayList<>();
      ints(b, k, u.detailIds);
      u.details = new ArrayList<>();
      for (int id : u.detailIds) u.details.add(st.describe("mainActivityDetail", id));
    }
    return null;
  }

  private JsonObject visitorJson(User u) {
    JsonArray ids = new JsonArray(), names = new JsonArray();
    u.detailIds.forEach(ids::add);
    u.details.forEach(names::add);
    return obj(view(u, "employeeSize", "employeeSizeId", "id", "title", "lastName", "name=firstName", "userName", "email",
        "company", "branch", "address", "additional", "city", "country", "postcode", "telephone", "mobile",
        "companyTradeType", "titleId", "companyTradeTypeId", "branchId", "otherCompanyTradeType", "roleId",
        "role=roleName", "otherRole", "ageGroupId", "ageGroup", "mainActivityId", "mainActivity"),
        "mainActivityDetailId", ids, "mainActivityDetail", names);
  }

  private static final String[] SUPPLIER_VIEW = {"id", "title", "lastName", "firstName", "company", "role=roleName", "area",
      "email", "telephone", "mobile", "userName", "otherRole"};

  private JsonObject requestAccess(JsonObject b) {
    String name = str(b, "UserName");
    if (name == null || name.trim().isEmpty() || name.trim().contains(" ")) throw new Fail(400, "FailedToCreate");
    if (st.byUserName(name) != null) throw new Fail(400, "UserExists");
    if (st.pendingUserName(name)) throw new Fail(400, "PendingUserName");
    return obj("id", st.addRequest(name.trim(), b).id);
  }

  /** The request's details as a (detached) supplier user. */
  private User requestUser(SupplierRequest q) {
    User d = new User();
    d.id = q.id;
    d.userName = q.userName;
    copy(d, q.body, SUPPLIER_KEYS);
    return d;
  }

  private JsonArray requests(User admin, String status) {
    JsonArray a = new JsonArray();
    for (SupplierRequest q : st.requests.values()) {
      if (!q.status.equals(status)) continue;
      User d = requestUser(q);
      a.add(status.equals("Pending") ? view(d, SUPPLIER_VIEW) : view(d, "firstName", "lastName", "company"));
    }
    return a;
  }

  private SupplierRequest request(JsonObject b) {
    SupplierRequest q = st.requests.get(num(b, "Id", -1));
    if (q == null) throw new Fail(404, "RequestNotFound");
    if (q.status.equals("Declined")) throw new Fail(400, "DeletedRequest");
    return q;
  }

  /** Creates the supplier's account. The request carries no password, so one is made and mailed to the supplier. */
  private JsonObject acceptRequest(User admin, JsonObject b) {
    SupplierRequest q = request(b);
    if (!q.status.equals("Pending")) throw new Fail(400, "RequestNotFound");
    if (st.byUserName(q.userName) != null) throw new Fail(400, "UserExists");
    q.status = "Accepted";
    User u = newAccount(SUPPLIER, q.userName, Store.newPassword());
    copy(u, q.body, SUPPLIER_KEYS);
    st.mail(u.email, "Your exhibitor access was accepted", "Hello " + u.fullName() + ",\nyour access request was accepted.\nUser name: "
        + u.userName + "\nPassword: " + u.password);
    return obj("id", u.id);
  }

  private Object declineRequest(User admin, JsonObject b) {
    SupplierRequest q = request(b);
    if (!q.status.equals("Pending")) throw new Fail(400, "RequestNotFound");
    q.status = "Declined";
    User d = requestUser(q);
    st.mail(d.email, "Your exhibitor access request", "Hello " + d.fullName() + ",\nyour access request was declined.");
    return null;
  }

  private JsonObject createYesssUser(User admin, JsonObject b, String role) {
    User u = newAccount(role, str(b, "UserName"), Store.newPassword());
    u.company = "YESSS";
    copy(u, b, YESSS_KEYS, CONTACT);
    st.mail(u.email, "Your YESSS Badge Reader account", "Hello " + u.fullName() + ",\nan account was created for you.\nUser name: "
        + u.userName + "\nPassword: " + u.password);
    return obj("id", u.id);
  }

  // ---------------------------------------------------------------- events
  private Event event(int id) {
    Event e = st.events.get(id);
    if (e == null || e.cancelled) throw new Fail(404, "EventNotFound");
    return e;
  }

  /** The event named by the body's Id, if the caller may edit it (system admin: any; yesss admin: own). */
  private Event editable(User me, JsonObject b) {
    admin(me);
    Event e = event(num(b, "Id", 0));
    if (!me.role.equals(ADMIN) && !me.userId.equals(e.createdBy)) throw new Fail(403, "Forbidden");
    return e;
  }

  private static final String[] EVENT_KEYS = {"EventTypeId", "ShortDescription", "LongDescription", "Image", "Address",
      "Additional", "City", "County", "Country", "Postcode", "ContactEmail", "ContactTelephone"};

  private JsonObject saveEvent(User me, JsonObject b, Event e) {
    boolean create = e == null;
    if (create) { e = new Event(); e.createdBy = me.userId; }
    LocalDateTime start = Store.parseDate(str(b, "StartDate")), end = Store.parseDate(str(b, "EndDate"));
    if (start == null) start = e.start; // an edit may keep its dates
    if (end == null) end = e.end;
    if (start == null || end == null || end.isBefore(start)) throw new Fail(400, "InvalidDates");
    String name = text(b, "Name", e.name);
    if (name.isEmpty()) throw new Fail(400, "NameRequired");
    e.name = name;
    e.start = start.withNano(0);
    e.end = end.withNano(0);
    set(e, b, EVENT_KEYS);
    if (create) st.addEvent(e);
    return obj("id", e.id);
  }

  private JsonArray events(User me, Predicate<Event> which) {
    List<Event> list = new ArrayList<>();
    for (Event e : st.events.values()) if (!e.cancelled && which.test(e)) list.add(e);
    list.sort(Comparator.comparing((Event e) -> e.start).thenComparing(e -> e.id));
    JsonArray a = new JsonArray();
    for (Event e : list) a.add(eventJson(me, e));
    return a;
  }

  private JsonObject eventJson(User me, Event e) {
    int[] count = new int[6];
    for (Registration g : e.regs.values()) count[st.users.get(g.userId).userType()]++;
    JsonArray days = new JsonArray();
    for (LocalDate d = e.start.toLocalDate(); !d.isAfter(e.end.toLocalDate()); d = d.plusDays(1)) days.add(fmt(d.atStartOfDay()));
    return obj(view(e, "id", "name", "shortDescription", "longDescription", "image", "address", "additional", "city",
        "county", "country", "postcode", "contactTelephone", "contactEmail", "eventTypeId", "createdBy"),
        "startDate", fmt(e.start), "endDate", fmt(e.end), "registered", e.regs.containsKey(me.id),
        "attendeeCount", e.regs.size(), "eventType", st.describe("eventTypes", e.eventTypeId), "eventIsFinished", e.finished(),
        "yesssUserCount", count[1], "visitorCount", count[3], "supplierCount", count[2], "pressCount", count[4],
        "availableDates", days);
  }

  /** Registers the caller, or (barcode given, staff only) the badge's owner, who is then also checked in. */
  private JsonObject register(User me, JsonObject b, String barcode) {
    User who = barcode == null ? me : user(staff(me), barcode);
    Event e = event(num(b, "Id", 0));
    if (e.finished()) throw new Fail(400, "EventIsFinished");
    if (e.regs.containsKey(who.id)) throw new Fail(400, "AlreadyRegistered");
    Registration g = new Registration(who.id);
    if (b.get("DatesAttending") instanceof JsonArray a) for (JsonElement d : a) {
      LocalDateTime t = Store.parseDate(d.getAsString());
      if (t != null) g.dates.add(t.toLocalDate());
    }
    g.details = b; // expectations, transport, comments, attendee names as sent
    e.regs.put(who.id, g);
    if (barcode != null) checkedIn(me, g);
    return obj("id", e.id);
  }

  private Object deregister(User me, JsonObject b) {
    Event e = event(num(b, "Id", 0));
    if (e.regs.remove(me.id) == null) throw new Fail(404, "NotRegistered");
    return null;
  }

  private Object checkIn(User me, JsonObject b) {
    staff(me);
    Event e = event(num(b, "EventId", 0));
    Registration g = e.regs.get(user(me, str(b, "Barcode")).id);
    if (g == null) throw new Fail(400, "NotRegistered");
    if (g.checkedIn) throw new Fail(400, "AlreadyCheckedIn");
    checkedIn(me, g);
    return null;
  }

  private void checkedIn(User by, Registration g) {
    g.checkedIn = true;
    by.scans++;
  }

  /** All attendees (staff only), or for the suppliers variant the exhibitors registered to the event. */
  private JsonArray attendees(User me, String eventId, boolean suppliers) {
    if (!suppliers) staff(me);
    Event e;
    try { e = event(Integer.parseInt(eventId)); } catch (NumberFormatException x) { throw new Fail(404, "EventNotFound"); }
    JsonArray a = new JsonArray();
    for (Registration g : e.regs.values()) {
      User u = st.users.get(g.userId);
      if (suppliers && !u.role.equals(SUPPLIER)) continue;
      a.add(obj("barcode", u.barcode, "name", u.fullName(), "company", u.company, "userType", u.userType(), "checkedIn", g.checkedIn));
    }
    return a;
  }

  private JsonObject tempUser(JsonObject b) {
    Event e = event(num(b, "EventId", 0));
    String first = text(b, "FirstName", ""), last = text(b, "LastName", "");
    if (first.isEmpty() || last.isEmpty()) throw new Fail(400, "FailedToCreate");
    User u = st.newUser(TEMP, "");
    u.userName = "temp-" + u.barcode;
    u.firstName = first;
    u.lastName = last;
    u.company = text(b, "Company", "");
    Registration g = new Registration(u.id);
    g.dates.add(LocalDate.now());
    g.checkedIn = true;
    e.regs.put(u.id, g);
    return obj("id", u.id, "barcode", u.barcode);
  }

  // ---------------------------------------------------------------- badges
  private Object emailBadge(User u) {
    if (u.email.isEmpty()) throw new Fail(400, "NoEmailAddress");
    st.mail(u.email, "Your YESSS badge", "Hello " + u.fullName() + ",\nyour badge is attached (badge-" + u.barcode
        + ".pdf, " + Store.badgePdf(u).length + " bytes).\nBarcode: " + u.barcode);
    return null;
  }

  private byte[] badgePdf(User u) { return Store.badgePdf(u); }

  private Object printBadge(User me, JsonObject b) {
    Event e = event(num(b, "EventId", 0));
    User u = user(me, str(b, "Barcode"));
    st.record("PRINT badge\nEvent: " + e.name + " (" + e.id + ")\nName: " + u.fullName() + "\nCompany: " + u.company
        + "\nBarcode: " + u.barcode + "\nRequested by: " + me.userName);
    return null;
  }

  // ---------------------------------------------------------------- business cards and contacts
  private JsonObject cardJson(User u) {
    String[] v = {u.firstName, u.lastName, u.email, u.company, u.cardJobRole(), u.telephone, u.mobile, u.address,
        u.additional, u.city, u.country, u.postcode};
    JsonObject o = obj("id", u.id, "barcode", u.barcode);
    for (int i = 0; i < CARD_FIELDS.length; i++) o.addProperty(CARD_FIELDS[i], u.visible.get(CARD_FIELDS[i]) ? v[i] : "");
    return o;
  }

  private JsonObject card(User me, String barcode) { return cardJson(user(me, barcode)); }

  private JsonObject cardSettings(User u) {
    JsonObject o = obj("id", u.id, "barcode", u.barcode);
    for (String f : CARD_FIELDS) o.addProperty(f, u.visible.get(f));
    return o;
  }

  private Object updateCardSettings(User u, JsonObject b) {
    for (String f : CARD_FIELDS) {
      JsonElement v = b.get(Character.toUpperCase(f.charAt(0)) + f.substring(1));
      if (v != null && v.isJsonPrimitive()) u.visible.put(f, v.getAsBoolean());
    }
    return null;
  }

  private Object addContact(User me, JsonObject b) {
    User other = st.users.get(num(b, "Id", 0));
    if (other == null) throw new Fail(404, "BusinessCardNotFound");
    if (other == me) throw new Fail(400, "CannotAddOwnCard");
    if (!me.contacts.add(other.id)) throw new Fail(400, "AlreadyAContact");
    return null;
  }

  private JsonArray contacts(User me) {
    JsonArray a = new JsonArray();
    for (int id : me.contacts) a.add(cardJson(st.users.get(id)));
    return a;
  }

  private Object deleteContact(User me, JsonObject b) {
    if (!me.contacts.remove(num(b, "BusinessCardId", 0))) throw new Fail(404, "ContactNotFound");
    return null;
  }

  /** The people who hold the caller's card; businessCardId is their own card's id. */
  private JsonArray whoIAppearOn(User me) {
    JsonArray a = new JsonArray();
    for (User u : st.users.values())
      if (u.contacts.contains(me.id)) a.add(obj("businessCardId", u.id, "contactName", u.fullName(), "contactCompany", u.company));
    if (a.isEmpty()) throw new Fail(404, "NoContactsFound");
    return a;
  }

  private Object removeFromTheirContacts(User me, JsonObject b) {
    User u = st.users.get(num(b, "BusinessCardId", 0));
    if (u == null || !u.contacts.remove(me.id)) throw new Fail(404, "ContactNotFound");
    return null;
  }

  // ---------------------------------------------------------------- call reports
  private JsonObject createReport(User me, JsonObject b) {
    if (me.role.equals(VISITOR) || me.role.equals(PRESS)) throw new Fail(403, "Forbidden");
    CallReport c = new CallReport();
    c.eventId = event(num(b, "EventId", 0)).id;
    c.subjectId = user(me, str(b, "Barcode")).id;
    c.creatorId = me.id;
    c.quoteRequest = b.has("QuoteRequest") && b.get("QuoteRequest").getAsBoolean();
    c.notes = text(b, "Notes", "");
    return obj("id", st.addReport(c).id);
  }

  private JsonArray reportList(List<CallReport> list) {
    JsonArray a = new JsonArray();
    for (CallReport c : list) a.add(obj("id", c.id, "created", fmt(c.created), "quoteRequest", c.quoteRequest, "notes", c.notes));
    return a;
  }

  /** The reports about the barcode's (or UserId's) owner: (byCreator, the app's ".../user") those the caller wrote, else all the caller may see; eventId 0 = any event. */
  private JsonArray reportHistory(User me, String who, int eventId, boolean byCreator) {
    User u = st.byBarcode(who);
    if (u == null) u = st.byUserId(who);
    if (u == null) throw new Fail(404, "UserNotFound");
    List<CallReport> out = new ArrayList<>();
    for (CallReport c : st.reports)
      if ((eventId <= 0 || c.eventId == eventId) && c.subjectId == u.id
          && (byCreator ? c.creatorId == me.id : mine(me, c))) out.add(c);
    return reportList(out);
  }

  private boolean mine(User me, CallReport c) { return c.creatorId == me.id || me.admin(); }

  /** People with call reports at the event: the caller's own reports, or all of them for admins. */
  private JsonArray reportPeople(User me, int eventId) {
    event(eventId);
    Set<Integer> seen = new LinkedHashSet<>();
    for (CallReport c : st.reports) if (c.eventId == eventId && mine(me, c)) seen.add(c.subjectId);
    JsonArray a = new JsonArray();
    for (int id : seen) {
      User u = st.users.get(id);
      a.add(obj("company", u.company, "name", u.fullName(), "userId", u.userId));
    }
    return a;
  }

  private JsonArray reportDetail(User me, int eventId, String userId) {
    event(eventId);
    User u = st.byUserId(userId == null ? "" : userId);
    if (u == null) throw new Fail(404, "UserNotFound");
    List<CallReport> out = new ArrayList<>();
    for (CallReport c : st.reports) if (c.eventId == eventId && c.subjectId == u.id && mine(me, c)) out.add(c);
    return reportList(out);
  }

  // ---------------------------------------------------------------- feedback, prospects, stats
  private JsonObject store(List<JsonObject> list, User me, JsonObject b) {
    JsonObject copy = b.deepCopy();
    copy.addProperty("createdBy", me.userId);
    copy.addProperty("created", fmt(LocalDateTime.now()));
    list.add(copy);
    return obj("id", list.size());
  }

  private JsonObject eventFeedback(User me, JsonObject b, String kind) {
    event(num(b, "EventId", 0));
    JsonObject copy = b.deepCopy();
    copy.addProperty("kind", kind);
    return store(st.eventFeedback, me, copy);
  }

  /** Overall, or for one event: check-ins, contacts between two of its registered people, its call reports, registrations, and logins of its registered people. */
  private JsonObject stats(Event only) {
    int checkedIn = 0, registered = 0, contacts = 0, crm = 0, logins = 0;
    for (Event e : st.events.values()) {
      if (e.cancelled || only != null && e != only) continue;
      registered += e.regs.size();
      for (Registration g : e.regs.values()) if (g.checkedIn) checkedIn++;
    }
    for (User u : st.users.values()) {
      if (only == null || only.regs.containsKey(u.id)) logins += u.logins;
      for (int id : u.contacts) if (only == null || only.regs.containsKey(u.id) && only.regs.containsKey(id)) contacts++;
    }
    for (CallReport c : st.reports) if (only == null || c.eventId == only.id) crm++;
    return obj("totalCheckedInUsersEver", checkedIn, "totalContactExchanged", contacts, "totalCrmCreated", crm,
        "totalEventRegisteredUsersEver", registered, "totalUserLogin", logins);
  }

  // ---------------------------------------------------------------- helpers
  private User user(User me, String barcode) {
    User u = barcode == null ? null : st.byBarcode(barcode.trim());
    if (u == null) throw new Fail(404, "UserNotFound");
    return u;
  }

  private static User role(User u, int status, String code, String... roles) {
    for (String r : roles) if (u.role.equals(r)) return u;
    throw new Fail(status, code);
  }

  private static User admin(User u) { return role(u, 403, "Forbidden", ADMIN, YADMIN); }

  private static User staff(User u) { return role(u, 403, "Forbidden", ADMIN, YADMIN, YUSER); }

  static String str(JsonObject o, String k) {
    JsonElement e = o.get(k);
    return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  /** The trimmed string under k, or def when the key is absent (Gson leaves out null fields). */
  private static String text(JsonObject o, String k, String def) {
    String s = str(o, k);
    return s == null ? (def == null ? "" : def) : s.trim();
  }

  private static int num(JsonObject o, String k, int def) {
    String s = str(o, k);
    try { return s == null ? def : (int) Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return def; }
  }

  private static void ints(JsonObject o, String k, List<Integer> into) {
    if (o.get(k) instanceof JsonArray a) for (JsonElement e : a) into.add(e.getAsInt());
  }

  /** Builds a reply from key/value pairs (added to a leading object, if given); null becomes "" so the app never reads null. */
  static JsonObject obj(Object... kv) {
    JsonObject o = kv.length % 2 == 1 ? (JsonObject) kv[0] : new JsonObject();
    for (int i = kv.length % 2; i < kv.length; i += 2) {
      String k = (String) kv[i];
      Object v = kv[i + 1];
      if (v instanceof Number n) o.addProperty(k, n);
      else if (v instanceof Boolean b) o.addProperty(k, b);
      else if (v instanceof JsonElement j) o.add(k, j);
      else o.addProperty(k, v == null ? "" : v.toString());
    }
    return o;
  }
}
