/*
 * A small stand-in for the app's REST backend, which can't be had here.
 * It serves every call of the six Retrofit services in api/service/ under /api/, and the image and PDF
 * files under /uploads/, on 127.0.0.1 only. The data comes from backend/seed.json on the classpath and
 * lives in memory for the run. A password-reset OTP is "e-mailed" by keeping it for mailedOtp.
 * Tests call ensureStarted(); by hand:
 * java -cp <gson jar>:<compiled classes>:stubs/server backend.BackendServer [port]
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private static final String BASE_PROPERTY = "ansarsmile.api.base";
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String NO_DATE = "0001-01-01T00:00:00";
    private static final int OTP_SECONDS = 60;
    /** Member fields sent back as a User. */
    private static final String[] USER_FIELDS = {"userId", "firstName", "lastName", "mobileNumber", "email", "barcode",
            "key", "gender", "nationality", "dateOfBirth", "appDeviceKey", "loginDevice", "countryId"};
    /** Fields a new member takes from the registration body. */
    private static final String[] REGISTER_FIELDS = {"email", "firstName", "lastName", "gender", "nationality",
            "countryId", "appDeviceKey", "loginDevice"};
    /** Member fields a profile save may change; identity (mobile, e-mail, card, key) and password stay. */
    private static final String[] PROFILE_FIELDS = {"firstName", "lastName", "gender", "nationality", "dateOfBirth",
            "appDeviceKey", "loginDevice", "countryId"};
    /** Product body fields that belong to the wish-list request, not to the product. */
    private static final String[] REQUEST_FIELDS = {"list", "createdBy", "units", "quantity", "itemQuantity"};
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();

    /** Thrown by a handler to answer with a status and an ErrorMessage body {"message": ...}. */
    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A request as the handlers see it: the path match, the query parameters and the body. */
    private static final class Request {
        final Matcher path;
        final Map<String, String> query;
        final String body;

        Request(Matcher path, Map<String, String> query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }

        String arg(int group) {
            return path.group(group);
        }

        JsonObject json() {
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new HttpError(400, "A JSON object body is required");
            }
        }
    }

    /** Answers a request with JSON, or with null for an empty 200 body. */
    private interface Handler { JsonElement handle(Request request); }

    /** Handlers by pattern of "<method> <path>", in the order they are tried. */
    private final Map<Pattern, Handler> routes = new LinkedHashMap<>();
    private final JsonObject seed;
    private final JsonArray members;
    private final JsonArray products;
    private final JsonArray wishLists;
    private final JsonArray wishItems;
    /** The last registration OTP sent to each mobile number. */
    private final Map<String, String> registrationOtps = new HashMap<>();
    /** The last password-reset OTP e-mailed to each member, by mobile number; the reply never carries it. */
    private static final Map<String, String> MAILED_OTPS = new ConcurrentHashMap<>();
    /** Session keys that a newer sign-in of their member has replaced: a call sending one is refused (401). */
    private final Set<String> replacedKeys = new HashSet<>();
    private String base;

    private BackendServer(JsonObject seed) {
        this.seed = seed;
        members = seed.getAsJsonArray("members");
        products = seed.getAsJsonArray("products");
        wishLists = seed.getAsJsonArray("wishLists");
        wishItems = seed.getAsJsonArray("wishListItems");
        for (JsonElement e : wishItems) { // the seed names the product by id
            JsonObject item = e.getAsJsonObject();
            item.add("product", find(products, "productId", str(item.remove("productId"))));
        }

        get("categories", r -> seed.get("categories"));
        get("categories/(-?\\d+)/subcategories", r -> {
            need(find(array("categories"), "categoryId", r.arg(1)), "Category not found");
            return filter(array("subCategories"), o -> r.arg(1).equals(str(o.get("categoryId"))));
        });
        get("brands", r -> seed.get("brands"));
        get("divisions", r -> seed.get("divisions"));
        get("products", r -> page(products, r));
        get("products/search", r -> {
            String text = r.query.getOrDefault("text", "").trim().toLowerCase(Locale.ROOT);
            return page(filter(products, o -> contains(o, text,
                    "productNameEng", "productNameArab", "descriptionEng", "descriptionArab")), r);
        });
        get("products/(category|brand|division|subcategory)/(-?\\d+)", r -> {
            String field = r.arg(1).equals("subcategory") ? "subCategoryId" : r.arg(1) + "Id";
            return filter(products, o -> r.arg(2).equals(str(o.get(field))));
        });
        get("transactions/(-?\\d+)", r -> memberArray(r.arg(1), "transactions"));

        get("wishlists/(-?\\d+)", r -> filter(wishLists, o -> r.arg(1).equals(str(o.get("createdBy")))));
        post("wishlists", this::createWishList);
        post("wishlists/items", this::addWishListItems);
        get("wishlists/(-?\\d+)/items", r -> {
            need(find(wishLists, "id", r.arg(1)), "Wish list not found");
            JsonArray items = filter(wishItems, o -> r.arg(1).equals(str(o.get("listId")))).deepCopy();
            items.forEach(e -> e.getAsJsonObject().remove("listId"));
            return items;
        });
        route("DELETE", "wishlists/items/(-?\\d+)", r -> {
            wishItems.remove(need(find(wishItems, "id", r.arg(1)), "Wish list item not found"));
            return null;
        });

        post("users/login", this::login);
        post("users/register/otp", this::registrationOtp);
        post("users/register", this::register);
        get("users/(-?\\d+)", r -> userJson(need(find(members, "userId", r.arg(1)), "User not found")));
        post("users/profile", this::saveProfile);
        get("apkversions", r -> seed.get("apkVersions"));
        post("users/password/otp", this::passwordOtp);
        post("users/password", this::updatePassword);

        get("promotions", r -> seed.get("promotions"));
        get("promotions/popup", r -> seed.get("popupPromotion"));
        get("promotions/categories", r -> seed.get("promotionCategories"));
        get("promotions/categories/(-?\\d+)", r -> {
            need(find(array("promotionCategories"), "promotionCategoryId", r.arg(1)), "Promotion category not found");
            return filter(array("promotions"), o -> r.arg(1).equals(str(o.get("promotionCategoryId"))));
        });

        get("vouchers/(-?\\d+)", r -> memberArray(r.arg(1), "vouchers"));
        get("points/member/([^/]+)", r -> memberPoints(need(find(members, "mobileNumber", r.arg(1)), "Member not found")));
        get("points", r -> {
            JsonObject member = need(find(members, "barcode", r.query.get("barcode")), "Barcode not found");
            return obj("barCode", member.get("barcode"), "loyaltyPoints", String.valueOf(member.get("points").getAsLong()));
        });
        get("points/redeemed/([^/]+)", r -> redeemedVouchers(need(find(members, "mobileNumber", r.arg(1)), "Member not found")));
        get("points/message", r -> seed.get("pointsMessage"));

        get("terms", r -> seed.get("terms"));
        get("stores", r -> { // the app uses a store's imagePath as the whole URL
            JsonArray stores = array("stores").deepCopy();
            stores.forEach(e -> e.getAsJsonObject().addProperty("imagePath",
                    base + "/uploads/" + str(e.getAsJsonObject().get("imagePath"))));
            return stores;
        });
        get("nationals", r -> {
            String text = r.query.getOrDefault("text", "").trim().toLowerCase(Locale.ROOT);
            return filter(array("nationalities"), o -> contains(o, text, "nationalityNameEng", "nationalityNameArab"));
        });
    }

    // ---- starting ----

    /** Starts the server once per JVM on a free loopback port; returns its base URL, also set as the System property. */
    public static synchronized String ensureStarted() {
        String running = System.getProperty(BASE_PROPERTY);
        if (running != null) return running;
        String started = start(0);
        System.setProperty(BASE_PROPERTY, started);
        return started;
    }

    /** Runs the server on the port given as the first argument (default 8080) until the process is ended. */
    public static void main(String[] args) throws InterruptedException {
        String started = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.setProperty(BASE_PROPERTY, started);
        System.out.println("Backend stand-in serving on " + started);
        Thread.currentThread().join();
    }

    private static String start(int port) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("backend/seed.json is not on the classpath");
            BackendServer backend = new BackendServer(
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", backend::serve);
            server.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "backend-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            backend.base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The dispatcher thread takes its daemon flag from the thread that starts it: never keep a JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return backend.base;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP plumbing ----

    private void get(String path, Handler handler) { route("GET", path, handler); }

    private void post(String path, Handler handler) { route("POST", path, handler); }

    private void route(String method, String path, Handler handler) {
        routes.put(Pattern.compile(method + " /api/" + path), handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath(); // decoded: "%20" is a space
            if (method.equals("GET") && path.startsWith("/uploads/")) {
                serveFile(exchange, path.substring("/uploads/".length()));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int status = 200;
            JsonElement reply;
            try {
                Map.Entry<Matcher, Handler> route = routes.entrySet().stream()
                        .map(e -> Map.entry(e.getKey().matcher(method + " " + path), e.getValue()))
                        .filter(e -> e.getKey().matches()).findFirst()
                        .orElseThrow(() -> new HttpError(404, "Not found: " + method + " " + path));
                Request request = new Request(route.getKey(), query(exchange.getRequestURI().getRawQuery()), body);
                synchronized (this) {
                    if (replacedKeys.contains(exchange.getRequestHeaders().getFirst("Authorization")))
                        throw new HttpError(401, "Signed in on another device");
                    reply = route.getValue().handle(request);
                }
            } catch (HttpError e) {
                status = e.status;
                reply = obj("message", e.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                reply = obj("message", String.valueOf(e));
            }
            send(exchange, status, JSON_TYPE, reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** A file from the classpath folder backend/uploads/. */
    private static void serveFile(HttpExchange exchange, String relative) throws IOException {
        String name = relative.toLowerCase(Locale.ROOT);
        try (InputStream in = relative.contains("..") ? null
                : BackendServer.class.getResourceAsStream("/backend/uploads/" + relative)) {
            if (in == null) {
                send(exchange, 404, JSON_TYPE, obj("message", "File not found").toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, name.endsWith(".pdf") ? "application/pdf"
                        : name.endsWith(".png") ? "image/png" : "application/octet-stream", in.readAllBytes());
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    // ---- JSON helpers ----

    private JsonArray array(String seedField) {
        return seed.getAsJsonArray(seedField);
    }

    /** A JSON object from name, value pairs. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        return o;
    }

    /** The value as a string, or null when it is absent or JSON null. */
    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        return first(filter(array, o -> value != null && value.equals(str(o.get(field)))));
    }

    private static JsonObject first(JsonArray array) {
        return array.size() == 0 ? null : array.get(0).getAsJsonObject();
    }

    private static JsonObject need(JsonObject found, String notFoundMessage) {
        if (found == null) throw new HttpError(404, notFoundMessage);
        return found;
    }

    private static String required(JsonObject body, String field, String label) {
        String value = str(body.get(field));
        if (value == null || value.isBlank()) throw new HttpError(400, label + " is required");
        return value.trim();
    }

    private static JsonArray filter(JsonArray array, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        array.forEach(e -> {
            if (test.test(e.getAsJsonObject())) out.add(e);
        });
        return out;
    }

    /** True when one of the fields contains the lower-case text, ignoring case; empty text matches all. */
    private static boolean contains(JsonObject o, String text, String... fields) {
        for (String field : fields) {
            String value = str(o.get(field));
            if (value != null && value.toLowerCase(Locale.ROOT).contains(text)) return true;
        }
        return false;
    }

    private static int maxOf(JsonArray array, String field) {
        int max = 0;
        for (JsonElement e : array) max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
        return max;
    }

    // ---- products and wish lists ----

    /** At most "limit" items (default 10) from offset "start" (default 0). */
    private static JsonArray page(JsonArray list, Request r) {
        int limit = count(r, "limit", "10");
        int start = count(r, "start", "0");
        JsonArray out = new JsonArray();
        for (int i = start; i < Math.min(list.size(), start + limit); i++) out.add(list.get(i));
        return out;
    }

    private static int count(Request r, String name, String fallback) {
        String value = r.query.getOrDefault(name, fallback);
        if (!value.matches("\\d{1,9}")) throw new HttpError(400, name + " must be a whole number of 0 or more");
        return Integer.parseInt(value);
    }

    private JsonElement createWishList(Request r) {
        JsonObject body = r.json();
        String name = required(body, "listName", "List name");
        JsonObject owner = need(find(members, "userId", str(body.get("createdBy"))), "User not found");
        String description = str(body.get("description"));
        wishLists.add(obj("id", maxOf(wishLists, "id") + 1, "listName", name,
                "description", description == null ? name : description, "createdBy", owner.get("userId")));
        return null;
    }

    /** Adds the product to every checked list in "list"; one already in a list gets the new quantity. */
    private JsonElement addWishListItems(Request r) {
        JsonObject body = r.json();
        JsonArray checked = body.get("list") instanceof JsonArray ? body.getAsJsonArray("list") : new JsonArray();
        if (checked.size() == 0) throw new HttpError(400, "Choose at least one wish list");
        List<String> listIds = new ArrayList<>();
        for (JsonElement e : checked) {
            JsonObject list = need(find(wishLists, "id", str(e.getAsJsonObject().get("id"))), "Wish list not found");
            listIds.add(str(list.get("id")));
        }
        String productId = str(body.get("productId"));
        JsonObject product = find(products, "productId", productId);
        if (product == null) { // not in the catalogue: keep what was sent
            product = body.deepCopy();
            for (String field : REQUEST_FIELDS) product.remove(field);
        }
        int quantity = quantity(body);
        for (String listId : listIds) {
            JsonObject item = first(filter(wishItems, o -> listId.equals(str(o.get("listId")))
                    && productId != null && productId.equals(str(o.getAsJsonObject("product").get("productId")))));
            if (item == null) {
                item = obj("id", maxOf(wishItems, "id") + 1, "listId", Integer.parseInt(listId), "product", product);
                wishItems.add(item);
            }
            item.addProperty("quantity", quantity);
        }
        return null;
    }

    /** The product's "itemQuantity", else its "quantity" text, else 1. */
    private static int quantity(JsonObject body) {
        for (String field : new String[]{"itemQuantity", "quantity"}) {
            String value = str(body.get(field)) == null ? "" : str(body.get(field)).trim();
            if (value.matches("0*[1-9]\\d{0,8}")) return Integer.parseInt(value);
        }
        return 1;
    }

    // ---- members ----

    private static JsonObject userJson(JsonObject member) {
        JsonObject user = new JsonObject();
        for (String field : USER_FIELDS) {
            if (str(member.get(field)) != null) user.add(field, member.get(field));
        }
        user.addProperty("phoneNumber", str(member.get("mobileNumber")));
        if (!user.has("dateOfBirth")) user.addProperty("dateOfBirth", NO_DATE);
        return user;
    }

    private JsonObject memberByEmail(String email) {
        return first(filter(members, o -> email != null && email.trim().equalsIgnoreCase(str(o.get("email")))));
    }

    /** The mobile number a request names, as "phoneNumber" or "mobileNumber". */
    private static String phone(JsonObject body) {
        return required(body, str(body.get("phoneNumber")) != null ? "phoneNumber" : "mobileNumber", "Mobile number");
    }

    private static String otp() {
        return String.format("%06d", RANDOM.nextInt(1_000_000));
    }

    /** An EAN-13 loyalty card number: "29", the user id in ten digits, and the check digit. */
    private static String cardNumber(int userId) {
        String digits = String.format("29%010d", userId);
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (digits.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return digits + (10 - sum % 10) % 10;
    }

    /** A birth date as "yyyy-MM-ddTHH:mm:ss" (the form DateUtil.formatdate sends), from that form or "yyyy-MM-dd". */
    private static String birthDate(String text) {
        if (text == null || text.isBlank()) return NO_DATE;
        Matcher date = Pattern.compile("(\\d{4}-\\d{2}-\\d{2})(T\\d{2}:\\d{2}:\\d{2})?").matcher(text.trim());
        if (!date.matches()) throw new HttpError(400, "Invalid date of birth");
        return date.group(1) + (date.group(2) == null ? "T00:00:00" : date.group(2));
    }

    private JsonObject login(Request r) {
        JsonObject body = r.json();
        String mobile = phone(body);
        String password = required(body, "password", "Password");
        JsonObject member = need(find(members, "mobileNumber", mobile), "Invalid mobile number or password");
        if (!password.equals(str(member.get("password")))) {
            throw new HttpError(401, "Invalid mobile number or password");
        }
        if (member.has("key")) replacedKeys.add(str(member.get("key")));
        member.addProperty("key", UUID.randomUUID().toString().replace("-", ""));
        return userJson(member);
    }

    private void checkFree(String mobile, String email) {
        if (find(members, "mobileNumber", mobile) != null) throw new HttpError(409, "Mobile number already exist");
        if (memberByEmail(email) != null) throw new HttpError(409, "Email already exist");
    }

    private JsonObject registrationOtp(Request r) {
        JsonObject body = r.json();
        String mobile = phone(body);
        checkFree(mobile, str(body.get("email")));
        registrationOtps.put(mobile, otp());
        return obj("otp", registrationOtps.get(mobile), "timerValue", OTP_SECONDS);
    }

    private JsonObject register(Request r) {
        JsonObject body = r.json();
        String mobile = phone(body);
        String password = required(body, "password", "Password");
        String otp = registrationOtps.get(mobile);
        if (otp == null || !otp.equals(str(body.get("otp")))) throw new HttpError(400, "Invalid OTP");
        checkFree(mobile, str(body.get("email")));
        registrationOtps.remove(mobile);
        int userId = maxOf(members, "userId") + 1;
        JsonObject member = seed.getAsJsonObject("newMember").deepCopy(); // zero points, no vouchers yet
        for (String field : REGISTER_FIELDS) {
            if (str(body.get(field)) != null) member.add(field, body.get(field));
        }
        member.addProperty("dateOfBirth", birthDate(str(body.get("dateOfBirth"))));
        member.addProperty("userId", userId);
        member.addProperty("mobileNumber", mobile);
        member.addProperty("password", password);
        member.addProperty("barcode", cardNumber(userId));
        member.addProperty("key", UUID.randomUUID().toString().replace("-", ""));
        members.add(member);
        return userJson(member);
    }

    private JsonObject saveProfile(Request r) {
        JsonObject body = r.json();
        JsonObject member = need(find(members, "userId", str(body.get("userId"))), "User not found");
        for (String field : PROFILE_FIELDS) {
            String value = str(body.get(field));
            if (value != null) {
                member.add(field, field.equals("dateOfBirth") ? new JsonPrimitive(birthDate(value)) : body.get(field));
            }
        }
        return userJson(member);
    }

    private JsonObject passwordOtp(Request r) {
        JsonObject member = need(memberByEmail(required(r.json(), "email", "Email")), "Email not found");
        MAILED_OTPS.put(str(member.get("mobileNumber")), otp());
        return obj("userName", member.get("mobileNumber"), "timerValue", OTP_SECONDS);
    }

    /** What the member reads in the password-reset e-mail sent to the member with this mobile number. */
    public static String mailedOtp(String mobile) {
        return MAILED_OTPS.get(mobile);
    }

    private JsonObject updatePassword(Request r) {
        JsonObject body = r.json();
        JsonObject member = need(find(members, "mobileNumber", phone(body)), "Mobile number not found");
        String otp = MAILED_OTPS.get(str(member.get("mobileNumber")));
        if (otp == null || !otp.equals(str(body.get("otp")))) throw new HttpError(400, "Invalid OTP");
        MAILED_OTPS.remove(str(member.get("mobileNumber")));
        member.addProperty("password", required(body, "password", "Password"));
        JsonObject user = userJson(member);
        user.remove("key"); // a password reset hands out no session key
        return user;
    }

    // ---- points, vouchers, transactions ----

    /** The member's array field, or [] for an unknown user id (for example -1 when signed out). */
    private JsonArray memberArray(String userId, String field) {
        JsonObject member = find(members, "userId", userId);
        return member == null ? new JsonArray() : member.getAsJsonArray(field);
    }

    /** Redeemed vouchers; one that is used or past its expiry date is not active. */
    private static JsonArray redeemedVouchers(JsonObject member) {
        JsonArray vouchers = member.getAsJsonArray("redeemedVouchers").deepCopy();
        for (JsonElement e : vouchers) {
            JsonObject voucher = e.getAsJsonObject();
            boolean expired = LocalDate.parse(str(voucher.get("expiryDate"))).isBefore(LocalDate.now());
            voucher.addProperty("isActive", voucher.get("isActive").getAsBoolean()
                    && !voucher.get("isUsed").getAsBoolean() && !expired);
        }
        return vouchers;
    }

    /** What PointsActivity reads; the amount is the points' worth at the first tier's rate (500 points = 25). */
    private static JsonObject memberPoints(JsonObject member) {
        JsonArray tiers = member.getAsJsonArray("tiers");
        long points = member.get("points").getAsLong();
        JsonObject tier = tiers.size() > 0 ? tiers.get(0).getAsJsonObject() : null;
        double amount = tier == null ? 0 : points * Double.parseDouble(str(tier.get("redeemAmount")))
                / Double.parseDouble(str(tier.get("redeemPoint")));
        String expiryInfo = str(member.get("expiryPointInfo"));
        return obj("mobileNumber", member.get("mobileNumber"), "barcode", member.get("barcode"),
                "availablePoints", String.valueOf(points), "availableAmount", String.format(Locale.ROOT, "%.2f", amount),
                "tiers", tiers, "redeemedVouchers", redeemedVouchers(member),
                "expiryPointInfo", expiryInfo == null ? "" : expiryInfo);
    }
}
