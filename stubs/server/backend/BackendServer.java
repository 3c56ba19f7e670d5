/*
 * Stands in for the app's REST backend: the paths of GeneralServiceApi and the login API's paths in
 * Constants.PATH, on the JDK's HTTP server. It answers GET queries and POST forms or JSON bodies in
 * the envelope BaseResponse parses ("code" "1000" ok, "description", "data"), keeps what the app
 * saves in a RecordStore seeded from seed.json, checks passwords and SMS codes at login, issues
 * tokens, and answers "1004" to a call whose token it does not know (and "50001" to every call
 * while set to maintenance), with a system notice of the dictionaries' versions and the users
 * dictionary of his company to a logged-in caller, and the notice in every maintenance answer.
 * The token comes in the header "Auth-Token" (or "Token",
 * "Authorization: Bearer ...", or a "token"/"user_token" parameter); the header "Auth-Bus-Id"
 * names the caller's company, whose records alone it sees. It also takes the file storage service's
 * form uploads, with the upload tokens it issued (storeUpload), and serves the stored files back at
 * their addresses (serveFile).
 *
 * Start: java backend.BackendServer [port [seed.json [imHost:port]]]; tests: new BackendServer().
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import retrofit2.http.GET;
import retrofit2.http.POST;

public final class BackendServer implements AutoCloseable {

    static final String OK = "1000";
    static final String FAILED = "1001";
    static final String BAD_TOKEN = "1004";
    static final String NOT_REGISTERED = "1008";
    static final String MAINTENANCE = "50001";

    private enum Op {
        LIST, INFO, COUNT, SAVE, UPDATE, DELETE, TODO, COMPANIES, ME, ME_UPDATE,
        LOGIN_PWD, LOGIN_CODE, LOGIN_QUICK, SEND_CODE, REGISTER, RESET_PWD, CHANGE_PWD, LOGOUT, TRANS_IN, RECALC,
        UPLOAD_TOKEN, CUS_PERM, READ, SHARE, CALENDAR, COPY, ORDER_SKU, ORDER_SKUS, ORDER_CONFIRM
    }

    /** Ops and kinds that answer without a token. */
    private static final Set<Op> OPEN_OPS = new HashSet<>(Arrays.asList(
            Op.LOGIN_PWD, Op.LOGIN_CODE, Op.LOGIN_QUICK, Op.SEND_CODE, Op.REGISTER, Op.RESET_PWD));
    private static final Set<String> OPEN_KINDS = new HashSet<>(Arrays.asList("app", "config", "city"));

    /**
     * The route table. Path pattern (the path after "api/zf/v1/app/" or "api/uc/v2/"), op ("" takes
     * the op from the path's verb, see VERBS), record kind, and fields the op sets ("$p": the value of
     * the parameter p). A path no row
     * matches falls to the generic rule: the kind is the path before its first verb segment, the op
     * that of its last verb segment; a path with no verb reads its own kind (GET) or adds to it (POST).
     */
    private static final String[][] ROUTES = {
            {"user-account/login-with-pwd|login", "LOGIN_PWD", "user", ""},
            {"user-account/login-with-code|fast_login", "LOGIN_CODE", "user", ""},
            {"user-account/login-with-quick", "LOGIN_QUICK", "user", ""},
            {"user-account/verify-code/sms|common/telcode", "SEND_CODE", "user", ""},
            {"register", "REGISTER", "user", ""},
            {"reset/pwd", "RESET_PWD", "user", ""},
            {"user/update/password|update/pwd", "CHANGE_PWD", "user", ""},
            {"login_out|common/im/login/out", "LOGOUT", "user", ""},
            {"user/info", "ME", "user", ""},
            {"user/card/info", "INFO", "user", ""},
            {"trans/in/info", "TRANS_IN", "trans", ""},
            {"trans/out/info", "INFO", "trans", ""},
            {"trans/data", "UPDATE", "trans", "status=1"},
            {"user/(info/update|ui/update|set/phone/pwd|bind/phone)|bus-user/setappuuid|common/setdevicetoken",
                    "ME_UPDATE", "user", ""},
            {"bus-user/bus/list", "COMPANIES", "bus_user", ""},
            {"common/appinfo", "INFO", "app", ""},
            {"common/get_config_(value|key)", "LIST", "config", ""},
            {"common/city/(list|locate)", "", "city", ""},
            {"app/release/log", "LIST", "release_log", ""},
            {"app/release/log/info", "INFO", "release_log", ""},
            {"user/page/button/list/by/identifier", "INFO", "page_button", ""},
            {"(common|video)/upload/token", "UPLOAD_TOKEN", "upload_token", ""},
            // a video uploaded in a site's archives is one of its files
            {"video/upload", "SAVE", "project/attachment", "resource_type=video"},
            {"video/info", "INFO", "project/attachment", ""},
            {"crm/customer/perm", "CUS_PERM", "customer", ""},
            {"project/camera/relation", "UPDATE", "project/camera", "item_id=$project_id"},
            // a node's or a diary's poster: its site and its photos
            {"project/node/share/code", "SHARE", "node", ""},
            {"project/diary/share/code", "SHARE", "event", ""},
            // a site's poster: the site and the photos of its diaries
            {"project/share/code", "SHARE", "project", ""},
            {"project/camera/unrelation", "UPDATE", "project/camera", "item_id=,item_name="},
            {"crm/company/info", "INFO", "company", ""},
            {"project/node/(list|info|standard|date/set)", "", "node", ""},
            {"project/(index|stage)/node", "LIST", "node", ""},
            {"project/finish", "UPDATE", "project", "status=30"},
            {"project/(recover|stoppage/restore)", "UPDATE", "project", "status=20"},
            {"project/start/set", "UPDATE", "project", "plan_step=1"},
            {"project/plan/(apply|copy)", "UPDATE", "project", "plan_step=2"},
            {"project/(place/order|admin/save)", "UPDATE", "project", ""},
            {"task/construction/calendar", "CALENDAR", "node", ""},
            {"project/warranty/add", "SAVE", "project/warranty", ""},
            {"use/form/(list|info|data/save|remove)", "", "form", ""},
            // the sheets a site can add (templates, by "snap_id"); a sheet sent for confirmation waits for it
            {"form/(list|info)", "", "form/template", ""},
            {"confirmation/save", "UPDATE", "form", "confirm_status=1"},
            // a new site has not started yet
            {"project/create", "SAVE", "project", "status=1"},
            {"project/((map|copy|customer)/list|list|info|base|create|modify|(status|owner|customer)/modify"
                    + "|start/set|update/contract/date)", "", "project", ""},
            {"task/todo/list", "TODO", "task", ""},
            {"task/(list|info|create|update|(exec/)?status/update|unfinish/num)", "", "task", ""},
            {"task/transfer/executive", "UPDATE", "task", ""},
            {"project/diary/(save|info)|event/(list|info|del|customer/list|node/list)", "", "event", ""},
            {"event/owner/visible", "UPDATE", "event", "is_show_owner=$is_open_owner"},
            {"message/read", "UPDATE", "message", "is_read=1"},
            {"(message|message/type)/list", "LIST", "message", ""},
            {"crm/customer/(list|all|info|save|edit)|csr/customer/list|customer/option/list", "", "customer", ""},
            {"new/clue/(list|create|owner/(basic|summary|update/basic)/info|owner/update/basic)"
                    + "|common/options/clue/list", "", "clue", ""},
            {"crm/customer/read/mask", "UPDATE", "customer", "is_read=1"},
            {"crm/label/save", "UPDATE", "customer", ""},
            // a transfer, a closed dispatch and a check-in keep the customer ("id") they name
            {"crm/customer/redeploy", "SAVE", "crm/customer/redeploy", "customer_id=$id"},
            {"crm/customer/redeploy/close", "SAVE", "crm/customer/redeploy/close", "customer_id=$id"},
            {"crm/customer/checkin", "SAVE", "crm/customer/checkin", "customer_id=$id"},
            // a customer's ("id") file fields, none for a customer without files
            {"crm/customer/file", "LIST", "crm/customer/file", ""},
            // a follow-up is a customer feed event, in the fields its row reads (DynamicEventDataCrm)
            {"crm/customer/event/save", "SAVE", "event", "module=crm,event_action=tsk_next,event_obj_id=$id,"
                    + "srv_mode_content=$des,current_task_id=$aid,srv_mode_type=$service_mode_id,"
                    + "next_srv_date=$next_time,is_open_owner=$is_show_owner"},
            {"new/clue/claim", "UPDATE", "clue", ""},
            {"scm/order/(info|create|update)", "", "order_main", ""},
            {"scm/order/space/(list|create|update|delete)", "", "order_space", ""},
            {"scm/supplier/order/create", "ORDER_SKU", "order", ""},
            // a line of a supplier order still to be ordered gives way to another SKU
            {"scm/supplier/order/replace/product", "ORDER_SKU", "order", ""},
            {"scm/order/sku_id/unique/num", "ORDER_SKUS", "order", ""},
            {"scm/supplier/order/confirm/batch", "ORDER_CONFIRM", "order", ""},
            {"scm/(supplier/)?(app/)?order/(list|info|create|update|accept/list)", "", "order", ""},
            {"scm/supplier/order/(change|product/accept)", "UPDATE", "order", ""},
            {"inspect/invite/user/status/update", "UPDATE", "inspect", ""},
            {"inspect/diary/publish", "SAVE", "event", "event_action=pm_inspect,type=3"},
            {"project/inspect/save", "SAVE", "event",
                    "event_action=pm_patrol,type=4,content=$describe,is_show_owner=$is_show,routine_inspect_location=$location"},
            {"bill/(add|del)/addition", "", "bill/addition", ""},
            {"bill/recalc", "RECALC", "bill", ""},
            {"bill/copy", "COPY", "bill", ""},
            {"bill/space/copy", "COPY", "bill/space", ""},
            {"common/setread", "READ", "reader", ""},
            {"bill/publish", "UPDATE", "bill", "is_publish=1"},
            {"bill/add/image", "UPDATE", "bill", "is_publish=0"},
            {"bill/num/update", "UPDATE", "bill/item", "num=$input_num_calc"},
            {"company/(role/)?user/list|department/search/users|perm/user/list|crm/perm/department/user/search"
                    + "|crm/customer/redeploy/user", "LIST", "user", ""},
            {"department/users|perm/dep/user/list|crm/perm/department/user/list", "LIST", "department", ""},
    };

    /** Path segments that name an op, for the rows without one and for the generic rule. */
    private static final Map<String, Op> VERBS = new HashMap<>();

    static {
        for (String verb : "list all files att tree".split(" ")) {
            VERBS.put(verb, Op.LIST);
        }
        for (String verb : "info base brief briefbycode".split(" ")) {
            VERBS.put(verb, Op.INFO);
        }
        VERBS.put("num", Op.COUNT);
        for (String verb : "save create add store import".split(" ")) {
            VERBS.put(verb, Op.SAVE);
        }
        for (String verb : "update modify edit set updatefilename".split(" ")) {
            VERBS.put(verb, Op.UPDATE);
        }
        for (String verb : "del delete remove".split(" ")) {
            VERBS.put(verb, Op.DELETE);
        }
    }

    /** Untyped saves whose caller reads the record's id, a number, from the data (the clue entry, a site's steps). */
    private static final Set<String> ID_ANSWERS = new HashSet<>(Arrays.asList("crm/customer/save", "project/create",
            "project/modify"));

    /** Kinds of the field-work records: change orders, stop-work records, return visits, clock-ins. */
    private static final Set<String> FIELD_WORK = new HashSet<>(Arrays.asList(
            "project/change", "project/stoppage", "project/return/visit", "project/routine/inspect/signin"));

    /** Request parameters that are neither filters nor stored fields (with the app's common ones). */
    private static final Set<String> IGNORED = new HashSet<>(Arrays.asList(
            "sign", "token", "user_token", "page", "page_size", "keyword", "keywords",
            "app_version", "device_uuid"));

    /** Parameters besides "<kind>_id" and "id" that name a record of a kind. */
    private static final Map<String, List<String>> KEYS = new HashMap<>();

    static {
        KEYS.put("project", Arrays.asList("site_id"));
        KEYS.put("task", Arrays.asList("tid"));
        KEYS.put("event", Arrays.asList("diary_id", "dynamic_id"));
        KEYS.put("order", Arrays.asList("order_supplier_id"));
        KEYS.put("customer", Arrays.asList("csr_customer_id"));
        KEYS.put("message", Arrays.asList("type"));
        KEYS.put("bill/space", Arrays.asList("space_ids"));
        KEYS.put("form", Arrays.asList("item_id"));
    }

    /**
     * Kinds whose parameter named like the first of some text fields looks for a part of them, in any case: the order
     * search ("name"), a name or a code; the building picker's name; the people search's "nickname".
     */
    private static final Map<String, List<String>> NAME_SEARCHES = new HashMap<>();

    static {
        NAME_SEARCHES.put("order", Arrays.asList("name", "code"));
        NAME_SEARCHES.put("building", Arrays.asList("name"));
        NAME_SEARCHES.put("user", Arrays.asList("nickname"));
    }

    private static final PropertyFilter NO_PASSWORDS = (object, name, value) -> !"password".equals(name);

    private final Path seed;
    private RecordStore store;
    private final Map<String, Type[]> apiTypes = apiTypes();
    private final Map<String, Object> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> quickTokens = new HashMap<>();
    /** Upload tokens issued, each with the bucket and path it lets a file be stored under. */
    private final Map<String, JSONObject> uploadTokens = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private String imHost = "";
    private volatile boolean maintenance;

    /** Starts on a free local port with the seed beside this file. */
    public BackendServer() throws IOException {
        this(0, null);
    }

    public BackendServer(int port, Path seed) throws IOException {
        this.seed = seed;
        reseed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Paths.get(args[1]) : null);
        if (args.length > 2) {
            server.setImHost(args[2]);
        }
        System.out.println("Backend stand-in at " + server.baseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The IM server's "host:port" that logins and the user info hand to the app. */
    public void setImHost(String imHost) {
        this.imHost = imHost;
    }

    /** While on, every call is answered "50001": the service is down for maintenance. */
    public void setMaintenance(boolean maintenance) {
        this.maintenance = maintenance;
    }

    /** The SMS code last sent to a phone (the stand-in sends no SMS). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Lets a one-click login's carrier token stand for a phone number. */
    public synchronized void addQuickToken(String accessToken, String phone) {
        quickTokens.put(accessToken, phone);
    }

    /** Logs in as the password login does and returns the token, or null. */
    public synchronized String login(String userName, String password) {
        JSONObject user = userByPhone(userName);
        return user != null && passwordMatches(user, password) ? issueToken(user) : null;
    }

    /** Puts every record back as the seed has it (a test that changed them calls it when done). */
    public synchronized void reseed() throws IOException {
        store = new RecordStore(seedText(seed));
        for (JSONObject order : store.all("order")) {
            if (order.containsKey("products")) {
                recount(order); // a seeded order's lines are also those its screens read ("prd_list"), as a created order's
            }
        }
    }

    /** A copy of the records of a kind, as the app left them. */
    public synchronized List<JSONObject> records(String kind) {
        return new ArrayList<>(store.all(kind));
    }

    @Override
    public void close() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod()) && serveFile(exchange)) {
            return;
        }
        JSONObject answer;
        try {
            answer = answer(exchange);
        } catch (RuntimeException e) {
            answer = envelope(FAILED, String.valueOf(e), null);
        }
        byte[] body = JSON.toJSONString(answer, NO_PASSWORDS, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        // only the storage service's answers carry an integer code, its HTTP status
        exchange.sendResponseHeaders(answer.get("code") instanceof Integer ? answer.getIntValue("code") : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A stored file at the address an upload token gave it (GET /bucket/path): the file under the
     * storage folder, where the storage SDK's stand-in and storeUpload keep them. False when the
     * path names no bucket or no stored file.
     */
    private boolean serveFile(HttpExchange exchange) throws IOException {
        String[] bucketAndPath = exchange.getRequestURI().getPath().replaceFirst("^/+", "").split("/", 2);
        Path file = storage().resolve(bucketAndPath[bucketAndPath.length - 1]).normalize();
        synchronized (this) {
            if (bucketAndPath.length < 2 || find("upload_token", "bucket", bucketAndPath[0]).isEmpty()
                    || !file.startsWith(storage()) || !Files.isRegularFile(file)) {
                return false;
            }
        }
        String type = URLConnection.guessContentTypeFromName(file.toString());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
        return true;
    }

    /** The storage folder: the system property upyun.local.dir, else "upyun" in the temp folder. */
    private static Path storage() {
        String otherwise = Paths.get(System.getProperty("java.io.tmpdir"), "upyun").toString();
        return Paths.get(System.getProperty("upyun.local.dir", otherwise)).toAbsolutePath().normalize();
    }

    /** One request: its path (prefix cut off), parameters, company and user. */
    private static final class Call {
        String path;
        boolean get;
        JSONObject params = new JSONObject();
        String busId;
        String token;
        JSONObject me;
    }

    private synchronized JSONObject answer(HttpExchange exchange) throws IOException {
        if (maintenance) {
            return envelope(MAINTENANCE, "The service is down for maintenance", null).fluentPut("_sys_notice", sysNotice());
        }
        Call call = new Call();
        call.path = exchange.getRequestURI().getPath().trim().replaceFirst("^/+", "")
                .replaceFirst("^api/(zf/v1/app|uc/v2)/", "");
        call.get = "GET".equals(exchange.getRequestMethod());
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart")) {
            return storeUpload(call.path, type, raw);
        }
        if (body.startsWith("{")) {
            call.params.putAll(JSON.parseObject(body));
        } else if (!type.startsWith("multipart")) {
            parseForm(body, call.params);
        }
        call.busId = exchange.getRequestHeaders().getFirst("Auth-Bus-Id");
        call.token = firstNonEmpty(exchange.getRequestHeaders().getFirst("Auth-Token"),
                exchange.getRequestHeaders().getFirst("Token"),
                String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", ""),
                call.params.getString("token"), call.params.getString("user_token"));
        Object userId = tokens.get(call.token);
        call.me = userId == null ? null : first(find("user", "id", userId));

        String[] route = route(call.path, call.get);
        Op op = Op.valueOf(route[0]);
        String kind = route[1];
        if (call.me == null && !OPEN_OPS.contains(op) && !OPEN_KINDS.contains(kind)) {
            return envelope(BAD_TOKEN, "Not logged in or the login has expired", null);
        }
        JSONObject set = new JSONObject();
        parseForm(route[2].replace(',', '&'), set);
        for (Map.Entry<String, Object> field : set.entrySet()) {
            if (String.valueOf(field.getValue()).startsWith("$")) {
                field.setValue(call.params.get(String.valueOf(field.getValue()).substring(1)));
            }
        }
        JSONObject answer = perform(call, op, kind, set);
        if (call.me != null) {
            answer.put("_sys_notice", sysNotice());
            answer.put("__sys_dic_user", userDictionary(call));
        }
        return answer;
    }

    /**
     * The system notice: each dictionary's key and version, for the app to refresh those it holds
     * older or not at all.
     */
    private String sysNotice() {
        JSONArray configs = new JSONArray();
        for (JSONObject config : store.all("config")) {
            configs.add(new JSONObject().fluentPut("uuid", config.get("uuid")).fluentPut("version", config.get("version")));
        }
        return new JSONObject().fluentPut("config", configs.toJSONString()).toJSONString();
    }

    /**
     * The storage service's form upload (POST /bucket, multipart "authorization", "policy" and
     * "file"): with a token this server issued for that bucket, the file is kept as an "upload"
     * record under the token's path (the file itself in the storage folder) and answered as the
     * storage service does (integer code 200, size, image size, mime type); else code 401, sent as
     * the HTTP status.
     */
    private JSONObject storeUpload(String bucket, String contentType, byte[] body) throws IOException {
        String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
        JSONObject parts = new JSONObject();
        String fileName = null;
        byte[] file = null;
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find()) {
                continue;
            }
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
            if (filename.find()) {
                fileName = filename.group(1);
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                parts.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        JSONObject token = uploadTokens.get(parts.getString("authorization"));
        JSONObject answer = new JSONObject();
        if (token == null || file == null || !bucket.equals(token.getString("bucket"))) {
            answer.put("code", 401);
            answer.put("message", "Unauthorized");
            return answer;
        }
        String mimeType = URLConnection.guessContentTypeFromName(fileName);
        JSONObject record = new JSONObject();
        record.put("bucket", bucket);
        record.put("path", token.getString("file_path"));
        record.put("file_name", fileName);
        record.put("file_size", file.length);
        record.put("mimetype", mimeType == null ? "application/octet-stream" : mimeType);
        record.put("add_date", now());
        store.add("upload", record);
        Path stored = storage().resolve(token.getString("file_path").replaceFirst("^/+", ""));
        Files.createDirectories(stored.getParent());
        Files.write(stored, file);
        answer.putAll(record);
        answer.put("code", 200);
        BufferedImage image = null;
        try {
            image = ImageIO.read(new ByteArrayInputStream(file));
        } catch (IOException e) {
            // not an image
        }
        answer.put("imagewidth", image == null ? 0 : image.getWidth());
        answer.put("imageheight", image == null ? 0 : image.getHeight());
        return answer;
    }

    /** {op, kind, fields set} for a path, from the table or the generic rule. */
    private static String[] route(String path, boolean get) {
        String[] segments = path.split("/");
        int firstVerb = -1;
        Op verbOp = null;
        for (int i = 0; i < segments.length; i++) {
            if (VERBS.containsKey(segments[i])) {
                firstVerb = firstVerb < 0 ? i : firstVerb;
                verbOp = VERBS.get(segments[i]);
            }
        }
        String fromVerb = verbOp != null ? verbOp.name() : get ? "INFO" : "SAVE";
        for (String[] row : ROUTES) {
            if (Pattern.matches(row[0], path)) {
                return new String[]{row[1].isEmpty() ? fromVerb : row[1], row[2], row[3]};
            }
        }
        String kind = firstVerb > 0 ? String.join("/", Arrays.copyOf(segments, firstVerb)) : path;
        return new String[]{fromVerb, kind, ""};
    }

    private JSONObject perform(Call call, Op op, String kind, JSONObject set) {
        JSONObject params = call.params;
        if ("crm/customer/lastpriceid".equals(call.path)) {
            // the customer's last quotation: its short code, which the price store looks it up by,
            // or "" when the customer has none
            List<JSONObject> bills = find("bill", "csr_customer_id", params.get("id"));
            return envelope(OK, "OK", bills.isEmpty() ? "" : bills.get(bills.size() - 1).getString("code"));
        }
        if ("crm/label/save".equals(call.path)) {
            // a customer's labels come as "21,22" (none: left out); the customer keeps the list its info answers
            JSONArray ids = new JSONArray();
            for (String id : String.valueOf(params.getOrDefault("label_ids", "")).split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(Integer.valueOf(id.trim()));
                }
            }
            params.put("label_ids", ids);
        }
        if ("crm/customer/order/list".equals(call.path)) {
            // the dispatch orders in the state "order_status", sent by (order_view 1) or to (2) the caller
            params.put("state", params.get("order_status"));
            bySide(call, "order_view", "add_user_id", "agent_user_id");
        }
        if ("ticket/list".equals(call.path)) {
            // the tickets issued by (view 1) or to (2) the caller's membership
            bySide(call, "view", "initiator_user_id", "recipient_user_id");
        }
        if ("task/list".equals(call.path) && params.containsKey("types")) {
            // the work forms of the types "types" (5: those given to a supplier)
            params.put("type", params.remove("types"));
        }
        if (call.path.matches("project/(node/list|stage/node|index/node)") && "1".equals(params.getString("status"))) {
            // a node list's filter "status" 1 is "未完成" (the pickers' "hide finished"): the nodes not
            // started (status 0) or in progress (1), not those done (2); -1 (and 0) list them all
            params.put("status", "0,1");
        }
        if ("sale/edu/list".equals(call.path) && "1".equals(params.getString("order"))) {
            // the study list's "order" 1 (视频) is its video courses
            params.put("is_video", "true");
        }
        if ("use/form/list".equals(call.path)) {
            // a site's record sheets (business_type 1): those of the site "business_obj_id" names
            params.put("project_id", params.remove("business_obj_id"));
        }
        if ("project/list".equals(call.path) && params.containsKey("build_id")) {
            // the filter's building ("building_id"): a site created for a customer entered in CRM
            // carries the building's record "id" instead (as customers() reads it)
            for (JSONObject building : find("building", "building_id", params.get("build_id"))) {
                params.put("build_id", params.get("build_id") + "," + building.get("id"));
            }
        }
        if ("project/camera/list".equals(call.path)) {
            return envelope(OK, "OK", queryData(call, op, cameras(call)));
        }
        if ("event/customer/list".equals(call.path)) {
            // a customer's feed names the customer by "id"; its events carry it as csr_customer_id,
            // which the app sends too once the customer has loaded
            params.putIfAbsent("csr_customer_id", params.remove("id"));
        }
        if ("project/create".equals(call.path) && firstNonEmpty(params.getString("csr_customer_id")) == null) {
            // a site made without a customer gets its owner's, saved as a new customer is, from step 1's owner
            Call owner = new Call();
            owner.path = "crm/customer/save";
            owner.busId = call.busId;
            owner.token = call.token;
            owner.me = call.me;
            owner.params.fluentPut("name", params.get("nickname")).fluentPut("phone", params.get("phone")).fluentPut("gender", params.get("gender"));
            params.put("csr_customer_id", perform(owner, Op.SAVE, "customer", new JSONObject()).get("data"));
        }
        if ("project/customer/modify".equals(call.path) || "project/customer/userunbind".equals(call.path)) {
            return siteCustomer(call);
        }
        if ("project/supplier/list".equals(call.path)) {
            return envelope(OK, "OK", siteSuppliers(call));
        }
        if ("project/diary/img/list".equals(call.path)) {
            return envelope(OK, "OK", diaryPhotos(call));
        }
        switch (op) {
            case LIST:
            case INFO:
            case COUNT: {
                if ("bill/sputype".equals(kind)) {
                    List<JSONObject> types = spuTypes(params.get("bill_id"), call);
                    return types == null ? envelope(FAILED, "No such record", null) : envelope(OK, "OK", types);
                }
                if ("crm/customer/service/user".equals(kind)) {
                    customerTeam(params.get("id"));
                }
                boolean[] constrained = new boolean[1];
                List<JSONObject> found = select(kind, params, call, constrained);
                if ("inspect/summary".equals(kind) && found.isEmpty()) {
                    // a node not accepted yet has an empty summary: no texts, no photos
                    return envelope(OK, "OK", new JSONObject().fluentPut("project_id", params.get("project_id"))
                            .fluentPut("node_id", params.get("node_id")).fluentPut("summary", "").fluentPut("abnormal", "")
                            .fluentPut("summary_list", new JSONArray()).fluentPut("all_attachment", new JSONObject()
                                    .fluentPut("attachment", new JSONArray()).fluentPut("attachment_watermark", new JSONArray())));
                }
                if (op == Op.INFO && constrained[0] && found.isEmpty()) {
                    return envelope(FAILED, "No such record", null);
                }
                if ("event".equals(kind) && params.containsKey("modules")) {
                    // a feed asks its modules ("crm,csr_order"); an event without one is a site's ("pm")
                    found.removeIf(event -> !oneOf(event.getOrDefault("module", "pm"), params.get("modules")));
                }
                if ("event".equals(kind) && params.containsKey("pm_event_actions")) {
                    // a site feed asks its actions too ("pm_patrol" its patrols, "pm_form" its sheets); a site's event
                    // without one is a diary ("pm_construct")
                    found.removeIf(event -> "pm".equals(event.getOrDefault("module", "pm"))
                            && !oneOf(event.getOrDefault("event_action", "pm_construct"), params.get("pm_event_actions")));
                }
                if ("event".equals(kind) && op == Op.LIST) {
                    // a feed answers newest first, and a pull-up's "start_time" (its last row's time) the rows older than it
                    Collections.reverse(found);
                    found.sort(Comparator.comparing((JSONObject event) -> String.valueOf(event.get("add_date"))).reversed());
                    String before = params.getString("start_time");
                    found.removeIf(event -> before != null && !before.isEmpty() && String.valueOf(event.get("add_date")).compareTo(before) >= 0);
                }
                if ("project/list".equals(call.path) && params.containsKey("sort_type")) {
                    // the site list's sort (project_sort): 1 the newest created first, 2 by planned start
                    found.sort("2".equals(params.getString("sort_type"))
                            ? Comparator.comparing((JSONObject site) -> String.valueOf(site.get("plan_start_date")))
                            : Comparator.comparing((JSONObject site) -> String.valueOf(site.get("add_date"))).reversed());
                }
                if ("project/list".equals(call.path)) {
                    found.removeIf(site -> !filteredSite(site, params.getString("stage_name"), params.get("inner_users")));
                }
                if ("event/node/list".equals(call.path)) {
                    // a node's feed: the events reported on that node, not those that name no node
                    found.removeIf(event -> !oneOf(event.get("node_id"), params.get("node_id")));
                }
                if ("inspect".equals(kind)) {
                    found = invitedAs(found, memberId(call));
                }
                if ("project/warranty".equals(kind)) {
                    found = warranties(found);
                }
                if ("node".equals(kind)) {
                    found = withSharePaths(found);
                }
                if ("customer".equals(kind)) {
                    found = customers(found);
                }
                if ("crm/customer/file".equals(kind)) {
                    found.addAll(formFiles(first(find("customer", "id", params.get("id")))));
                }
                if ("project/stage/node".equals(call.path)) {
                    return envelope(OK, "OK", stages(found));
                }
                if ("project/attachment/list".equals(call.path)) {
                    return envelope(OK, "OK", photoGroups(found, call));
                }
                if ("video/info".equals(call.path)) {
                    // a video plays from the address its file is served at: its path in the bucket uploads go to
                    JSONObject storage = firstOrEmpty(select("upload_token", new JSONObject(), call, new boolean[1]));
                    return envelope(OK, "OK", baseUrl() + storage.getString("bucket") + found.get(0).getString("file_path"));
                }
                if ("project/attachment/att".equals(call.path)) {
                    // a type's files (sketches 20, drawings 21): those saved with its "object_type" alone
                    found.removeIf(file -> !String.valueOf(file.get("object_type")).equals(params.getString("object_type")));
                }
                if ("project/copy/list".equals(call.path)) {
                    found = withPlanDurations(found, call);
                }
                if ("task/list".equals(call.path)) {
                    found = workForms(found, call);
                }
                if ("ticket/list".equals(call.path) && params.containsKey("users")) {
                    // the tickets of the people picked ("users"): issued by or to one of them
                    Object users = parseJson(params.get("users"));
                    found.removeIf(ticket -> !oneOf(ticket.get("initiator_user_id"), users) && !oneOf(ticket.get("recipient_user_id"), users));
                }
                if ("crm/customer/list".equals(call.path) && oneOf(params.get("follow"), "1,2")) {
                    // 跟进: the customers followed up (1) or not (2): with a follow-up's time or without
                    found.removeIf(customer -> "1".equals(params.getString("follow"))
                            == String.valueOf(customer.getOrDefault("follow_time", "")).isEmpty());
                }
                if ("crm/customer/list".equals(call.path)) {
                    // 我的客户: the customers the caller works on
                    String me = memberId(call);
                    found.removeIf(customer -> !worksOn(customer, me));
                }
                if ("crm/customer/all".equals(call.path) && params.containsKey("mem_user_ids")) {
                    // 人员: the customers of the staff picked ("mem_user_ids")
                    Object staff = parseJson(params.get("mem_user_ids"));
                    found.removeIf(customer -> !servedBy(customer, staff));
                }
                if ("project/customer/list".equals(call.path)) {
                    // the return visits' tabs and their searches: the sites building (type 1) or finished (4: status 30)
                    found.removeIf(site -> "4".equals(params.getString("type")) != "30".equals(String.valueOf(site.get("status"))));
                    found = returnVisitSites(found, params);
                }
                if ("task/unfinish/num".equals(call.path)) {
                    // the caller's own open work forms (as 我的工单 lists them): neither done (status 20) nor closed
                    found.removeIf(task -> "20".equals(String.valueOf(task.get("status")))
                            || "1".equals(String.valueOf(task.get("is_close"))) || !own(task, memberId(call)));
                }
                if ("subject/list".equals(call.path)) {
                    // the cases whose price (in hundredths) lies in the band "price_id" names (its "value" "min,max",
                    // no max for the top band) and whose area (in hundredths of m²) lies from "area_min" to "area_max" m²
                    String[] band = firstNonEmpty(dictionaryItem("query_price_section", params.get("price_id")).getString("value"), ",").split(",", -1);
                    found.removeIf(subject -> !within(amount(subject, "price"), band[0], band[1])
                            || !within(amount(subject, "area").movePointLeft(2), params.getString("area_min"), params.getString("area_max")));
                }
                if ("scm/product/app/spu/list".equals(call.path) && oneOf(params.get("order"), "1,2")) {
                    // "order" 1 / 2: by price (a product's lowest) ascending / descending
                    int sign = "2".equals(params.getString("order")) ? -1 : 1;
                    found.sort((a, b) -> sign * amount(a, "min_price_sale").compareTo(amount(b, "min_price_sale")));
                }
                if ("scm/product/app/spu/list".equals(call.path)) {
                    // a second or third category keeps only the products that carry its id at that level
                    for (String level : Arrays.asList("category_two_id", "category_three_id")) {
                        String picked = firstNonEmpty(params.getString(level), "0");
                        if (!"0".equals(picked)) {
                            found.removeIf(product -> !picked.equals(String.valueOf(product.get(level))));
                        }
                    }
                }
                if ("message/list".equals(call.path)) {
                    return envelope(OK, "OK", messageGroups(found));
                }
                Object data = queryData(call, op, "event".equals(kind)
                        && (op == Op.LIST || "event/info".equals(call.path)) ? feed(found) : found);
                if ("project/return/visit".equals(kind) && data instanceof JSONObject) {
                    visitedSite((JSONObject) data, params);
                }
                return envelope(OK, "OK", data);
            }
            case SAVE: {
                if ("bill/space".equals(kind) && params.get("spaces") instanceof JSONArray) {
                    return envelope(OK, "Saved", writeData(call, importSpaces(call, params.get("bill_id"), (JSONArray) params.get("spaces"))));
                }
                List<JSONObject> existing = keyed(kind, params, call);
                if (existing != null && !existing.isEmpty()) {
                    JSONObject record = merge(existing.get(0), params, set);
                    if ("form".equals(kind)) {
                        sheet(record, call);
                    }
                    if ("bill/item".equals(kind)) {
                        // a quotation's item given another product
                        itemProduct(record);
                        recalcBill(record.get("bill_id"), call);
                    }
                    return envelope(OK, "Saved", writeData(call, record));
                }
                JSONObject record = merge(new JSONObject(), params, set);
                inCallersCompany(record, call);
                record.put("add_date", now());
                record.put("add_user_id", call.me == null ? null : memberId(call));
                record.put("add_user_name", call.me == null ? null : call.me.get("nickname"));
                if (FIELD_WORK.contains(kind) || "project/material".equals(kind)) {
                    fieldWork(record, call);
                }
                if ("project/stoppage".equals(kind)) {
                    // a stop-work record stops its site (90) until the site detail restores it
                    JSONObject site = first(find("project", "id", record.get("project_id")));
                    if (site != null) {
                        site.put("status", 90);
                    }
                }
                if ("project/diary/save".equals(call.path) && record.getIntValue("node_status") > 0) {
                    // a progress report's status (1 in progress, 2 done; 0 none chosen) is its node's from then on;
                    // the report's date ("create_time", a day) starts a node not started yet and ends one it completes
                    String day = firstNonEmpty(record.getString("create_time"), now()).substring(0, 10) + " 00:00:00";
                    for (JSONObject node : find("node", "id", record.get("node_id"))) {
                        node.put("status", record.getIntValue("node_status"));
                        if (String.valueOf(node.getOrDefault("start_date", "")).isEmpty()) {
                            node.put("start_date", day);
                        }
                        if (record.getIntValue("node_status") == 2) {
                            node.put("end_date", day);
                        }
                    }
                }
                if ("project/material".equals(kind)) {
                    material(record);
                }
                if ("task".equals(kind)) {
                    // the creator as the app knows its users: by their membership (bus_user_id)
                    JSONObject member = call.me == null ? null : busUser(call);
                    record.put("add_user", member == null ? null : member.get("bus_user_id"));
                    record.put("status", 1);
                    workForm(record);
                }
                if ("ticket".equals(kind)) {
                    // a new ticket waits for its recipient (state 1), issued by the caller's membership
                    JSONObject member = call.me == null ? null : busUser(call);
                    record.put("state", 1);
                    record.put("initiator_user_id", member == null ? null : member.get("bus_user_id"));
                    record.put("initiator_user_nickname", call.me == null ? null : call.me.get("nickname"));
                    JSONObject recipient = member(record.get("recipient_user_id"));
                    record.put("recipient_user_nickname", recipient == null ? null : recipient.get("nickname"));
                    record.putIfAbsent("ex_variable", new JSONArray());
                }
                if ("ticket/progress".equals(kind)) {
                    record.putIfAbsent("event_ex_variable", new JSONArray());
                    // the ticket's state follows: appealed (2) on an appeal, cancelled (3) on a cancel,
                    // done (4) once accepted (4) or its appeal rejected (5)
                    int event = record.getIntValue("event_type");
                    for (JSONObject ticket : find("ticket", "id", record.get("ticket_id"))) {
                        if (event > 1) {
                            ticket.put("state", event == 5 ? 4 : event);
                        }
                    }
                }
                if ("task/progress".equals(kind)) {
                    // a reply's photos ("attachment") are its file list
                    Object attachment = record.get("attachment");
                    record.put("file_list", attachment instanceof JSONArray ? attachment : new JSONArray());
                }
                if ("event/like".equals(kind) || "event/comment".equals(kind)) {
                    // a like's or a comment's author, as the feed names him
                    record.put("cmp_user_id", record.get("add_user_id"));
                }
                if ("event/comment".equals(kind)) {
                    // a reply names the replied comment's author
                    JSONObject replied = first(find(kind, "id", record.get("to_comment_id")));
                    if (replied != null) {
                        record.put("cmp_to_user_id", replied.get("cmp_user_id"));
                        record.put("to_user_name", replied.get("add_user_name"));
                    }
                }
                if ("event/like".equals(kind)) {
                    // a second like of an event by the same person takes the first back
                    List<JSONObject> liked = select(kind, new JSONObject().fluentPut("event_id", record.get("event_id"))
                            .fluentPut("cmp_user_id", record.get("cmp_user_id")), call, new boolean[1]);
                    if (!liked.isEmpty()) {
                        store.remove(kind, liked);
                        return envelope(OK, "Saved", null);
                    }
                }
                if ("node/comment".equals(kind)) {
                    // a node remark's row names its author "user_name"
                    record.put("user_name", record.get("add_user_name"));
                }
                if ("project/attachment".equals(kind)) {
                    record.putIfAbsent("resource_type", resourceType(record.getString("file_path")));
                }
                if ("inspect".equals(kind)) {
                    invite(record);
                }
                store.add(kind, record);
                if ("form".equals(kind)) {
                    sheet(record, call);
                }
                if ("csr/service/user".equals(kind) || "crm/customer/service/user/assign".equals(kind)) {
                    serviceTeam(record);
                }
                if ("inspect/check/item".equals(kind)) {
                    checkItems(record);
                }
                if ("bill".equals(kind)) {
                    // a new quotation gets its short code, and its template's spaces and items
                    record.put("code", "Q" + record.get("id"));
                    fromTemplate(record, call);
                }
                if (kind.startsWith("crm/customer/redeploy")) {
                    dispatched(record, kind.endsWith("close") ? 4 : 2);
                }
                if ("crm/customer/redeploy".equals(kind)) {
                    handedOver(record);
                }
                if ("project/create".equals(call.path)) {
                    // a site created for a customer ("csr_customer_id") is hers, as a site's customer change makes it
                    for (JSONObject customer : find("customer", "id", record.get("csr_customer_id"))) {
                        customer.put("project_id", record.get("id"));
                    }
                    // a new site has its service team, empty, its owner the site's
                    JSONObject owner = new JSONObject().fluentPut("customer_id", record.getString("csr_customer_id"))
                            .fluentPut("user_id", 0).fluentPut("is_invite", 0);
                    store.add("project/user", new JSONObject().fluentPut("project_id", record.get("id"))
                            .fluentPut("roles", new JSONArray()).fluentPut("customer", owner));
                    teamOwner(record);
                }
                if ("crm/customer/save".equals(call.path)) {
                    newCustomer(record);
                }
                if ("crm/customer/event/save".equals(call.path)) {
                    followUp(record, call);
                }
                return envelope(OK, "Saved", writeData(call, record));
            }
            case UPDATE:
            case DELETE: {
                List<JSONObject> found = keyed(kind, params, call);
                if (found == null || found.isEmpty()) {
                    return envelope(FAILED, "No such record", null);
                }
                if (op == Op.DELETE) {
                    store.remove(kind, found);
                    if ("bill/space".equals(kind)) {
                        // a quotation's space goes with its items
                        spaceItemsRemoved(found, call);
                    }
                    return envelope(OK, "Deleted", null);
                }
                if ("scm/supplier/order/change".equals(call.path) && params.getIntValue("prd_id") != 0) {
                    String failure = orderLine(found.get(0), params);
                    return failure != null ? envelope(FAILED, failure, null) : envelope(OK, "Saved", writeData(call, found.get(0)));
                }
                if ("bill/num/update".equals(call.path) && !isNumber(params.getString("input_num_calc"))) {
                    return envelope(FAILED, "Enter a number", null);
                }
                for (JSONObject record : found) {
                    if ("task/transfer/executive".equals(call.path)) {
                        transfer(record, call);
                        continue;
                    }
                    if ("task/exec/status/update".equals(call.path)) {
                        execStatus(record, call);
                        continue;
                    }
                    merge(record, params, set);
                    if ("project/camera/relation".equals(call.path)) {
                        JSONObject site = first(find("project", "id", record.get("item_id")));
                        record.put("item_name", site == null ? "" : site.get("name"));
                    }
                    if ("task".equals(kind) && params.containsKey("executive")) {
                        if (!params.containsKey("supplier_id") && !params.containsKey("supplier_user_id")) {
                            // an edit naming no supplier gives the form to its staff alone
                            record.remove("supplier_id");
                            record.remove("supplier_user_id");
                        }
                        workForm(record);
                    }
                    if ("customer".equals(kind) && params.containsKey("form_value")) {
                        formAnswers(record);
                    }
                    if ("inspect".equals(kind) && params.containsKey("is_join")) {
                        answerInvitation(record, memberId(call), params.getIntValue("is_join"));
                    }
                    if ("project/node/date/set".equals(call.path)) {
                        planNode(record, call);
                    }
                    if ("confirmation/save".equals(call.path)) {
                        sheetEvent(record, "Sent for confirmation", call);
                    }
                    if ("scm/supplier/order/product/accept".equals(call.path)) {
                        orderAccept(record, call);
                    }
                    if ("bill/num/update".equals(call.path)) {
                        itemTotal(record);
                        recalcBill(record.get("bill_id"), call);
                    }
                    if (call.path.startsWith("project/plan/")) {
                        applyPlan(record, call);
                    }
                    if ("project/owner/modify".equals(call.path)) {
                        teamOwner(record);
                    }
                    if ("project/finish".equals(call.path)) {
                        record.put("finish_date", now());
                    }
                }
                return envelope(OK, "Saved", writeData(call, found.get(0)));
            }
            case UPLOAD_TOKEN: {
                // A token for one file: the seed's bucket and folder, a new name with the file's
                // extension; file_path is the path in the bucket, target_path its address.
                JSONObject token = (JSONObject) firstOrEmpty(select(kind, new JSONObject(), call, new boolean[1])).clone();
                String path = token.getString("file_path") + UUID.randomUUID().toString().replace("-", "")
                        + "." + params.getString("extension");
                token.put("file_path", path);
                token.put("target_path", baseUrl() + token.getString("bucket") + path);
                token.put("token", UUID.randomUUID().toString().replace("-", ""));
                uploadTokens.put(token.getString("token"), token);
                return envelope(OK, "OK", token);
            }
            case SHARE: {
                // A site's, a node's or a diary's poster (ShareInfo): the rooms and area of its site,
                // the caller to ask, and the photos of the site's diaries, of the node's or of the diary
                List<JSONObject> found = keyed(kind, params, call);
                JSONObject site = found == null || found.isEmpty() ? null : "project".equals(kind) ? found.get(0)
                        : first(find("project", "id", found.get(0).get("project_id")));
                if (site == null) {
                    return envelope(FAILED, "No such record", null);
                }
                JSONArray photos = new JSONArray();
                List<JSONObject> diaries = "node".equals(kind) ? find("event", "node_id", found.get(0).get("id"))
                        : "project".equals(kind) ? find("event", "project_id", site.get("id")) : found;
                for (JSONObject image : originImages(diaries)) {
                    photos.add(new JSONObject().fluentPut("file_path", image.get("file_path")));
                }
                JSONObject share = new JSONObject();
                share.put("project_build_name", site.get("build_name"));
                share.put("project_cover", site.get("cover"));
                share.put("nickname", call.me.get("nickname"));
                share.put("phone", call.me.get("phone"));
                share.put("project_room", site.get("room"));
                share.put("project_parlour", site.get("parlour"));
                share.put("project_kitchen", site.get("kitchen"));
                share.put("project_toilet", site.get("toilet"));
                share.put("project_area", site.get("area"));
                share.put("share_code_url", "");
                share.put("project_diary_attachment", photos);
                return envelope(OK, "OK", share);
            }
            case CALENDAR: {
                // The construction calendar of a day ("date"): the sites with nodes planned over
                // it, each with those nodes as its tasks, in pages.
                String day = String.valueOf(params.get("date"));
                Map<Object, JSONObject> sites = new java.util.LinkedHashMap<>();
                for (JSONObject node : select(kind, new JSONObject(), call, new boolean[1])) {
                    String from = String.valueOf(node.get("plan_start_date"));
                    String to = String.valueOf(node.get("plan_end_date"));
                    JSONObject site = first(find("project", "id", node.get("project_id")));
                    if (site == null || from.length() < 10 || to.length() < 10 || day.length() < 10
                            || day.substring(0, 10).compareTo(from.substring(0, 10)) < 0
                            || day.substring(0, 10).compareTo(to.substring(0, 10)) > 0) {
                        continue;
                    }
                    JSONObject row = sites.computeIfAbsent(site.get("id"), id -> new JSONObject()
                            .fluentPut("id", id).fluentPut("name", site.get("name")).fluentPut("status", site.get("status"))
                            .fluentPut("task_list", new JSONArray()));
                    row.getJSONArray("task_list").add(new JSONObject().fluentPut("name", node.get("name"))
                            .fluentPut("plan_start_date", from).fluentPut("plan_end_date", to));
                    row.put("task_total", row.getJSONArray("task_list").size());
                }
                return envelope(OK, "OK", page(call, new ArrayList<>(sites.values())));
            }
            case CUS_PERM: {
                // 1 when the caller works on the customer (worksOn), else 0
                JSONObject customer = first(select(kind, params, call, new boolean[1]));
                if (customer == null || !params.containsKey("id")) {
                    return envelope(FAILED, "No such record", null);
                }
                return envelope(OK, "OK", worksOn(customer, memberId(call)) ? 1 : 0);
            }
            case TODO: {
                // The to-do calendar: the tasks of the month that "date" starts ("yyyy-MM-01 ..."),
                // each dated by its planned end (else start, else creation) day ("yyyy-MM-dd 00:00:00"), in date order.
                String month = String.valueOf(params.get("date"));
                JSONObject query = (JSONObject) params.clone();
                query.remove("date");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject task : workForms(select(kind, query, call, new boolean[1]), call)) {
                    String day = firstNonEmpty(task.getString("plan_end_date"), task.getString("start_date"),
                            task.getString("add_date"));
                    if (day != null && day.length() >= 10 && month.startsWith(day.substring(0, 8))) {
                        JSONObject row = (JSONObject) task.clone();
                        row.put("date", day.substring(0, 10) + " 00:00:00");
                        rows.add(row);
                    }
                }
                rows.sort((a, b) -> a.getString("date").compareTo(b.getString("date")));
                return envelope(OK, "OK", rows);
            }
            case COMPANIES:
                return envelope(OK, "OK", find("bus_user", "user_id", call.me.get("id")));
            case ME:
                return envelope(OK, "OK", userInfo(call));
            case ME_UPDATE: {
                JSONObject changes = merge(new JSONObject(), params, set);
                changes.remove("bus_id");
                changes.remove("bus_user_id");
                JSONObject busUser = busUser(call);
                for (String field : changes.keySet()) {
                    (busUser != null && busUser.containsKey(field) ? busUser : call.me).put(field, changes.get(field));
                }
                if (changes.containsKey("password")) {
                    call.me.put("pwd_status", 1);
                }
                return envelope(OK, "Saved", userInfo(call));
            }
            case LOGIN_PWD: {
                JSONObject user = userByPhone(firstNonEmpty(params.getString("user_name"), params.getString("phone")));
                if (user == null) {
                    return envelope(NOT_REGISTERED, "This user is not registered", null);
                }
                if (!passwordMatches(user, params.getString("password"))) {
                    return envelope(FAILED, "Wrong user name or password", null);
                }
                return envelope(OK, "Logged in", loginResult(user, issueToken(user)));
            }
            case LOGIN_CODE:
            case RESET_PWD: {
                String phone = params.getString("phone");
                JSONObject user = userByPhone(phone);
                if (user == null) {
                    return envelope(NOT_REGISTERED, "This user is not registered", null);
                }
                if (!codeMatches(phone, firstNonEmpty(params.getString("code"), params.getString("telcode")))) {
                    return envelope(FAILED, "Wrong verification code", null);
                }
                if (op == Op.LOGIN_CODE) {
                    return envelope(OK, "Logged in", loginResult(user, issueToken(user)));
                }
                user.put("password", params.getString("password"));
                user.put("pwd_status", 1);
                return envelope(OK, "Password reset", null);
            }
            case LOGIN_QUICK: {
                JSONObject user = userByPhone(quickTokens.get(params.getString("access_token")));
                if (user == null) {
                    return envelope(FAILED, "One-click login failed, log in with the phone number", null);
                }
                return envelope(OK, "Logged in", loginResult(user, issueToken(user)));
            }
            case SEND_CODE: {
                String phone = params.getString("phone");
                if (phone == null || phone.isEmpty()) {
                    return envelope(FAILED, "Enter the phone number", null);
                }
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return envelope(OK, "The verification code has been sent", null);
            }
            case REGISTER: {
                String phone = params.getString("phone");
                if (!codeMatches(phone, params.getString("code"))) {
                    return envelope(FAILED, "Wrong verification code", null);
                }
                JSONObject user = userByPhone(phone);
                if (user == null) {
                    user = store.add("user", new JSONObject());
                    user.put("user_id", user.get("id"));
                    user.put("phone", phone);
                    user.put("nickname", phone);
                    user.put("imuuid", String.valueOf(user.get("id")));
                    user.put("pwd_status", 0);
                }
                JSONObject company = store.add("company", new JSONObject());
                company.put("bus_id", "cmp#" + company.get("id"));
                company.put("name", params.getString("company_name"));
                JSONObject busUser = store.add("bus_user", new JSONObject());
                busUser.put("bus_user_id", String.valueOf(busUser.get("id")));
                busUser.put("user_id", user.get("id"));
                busUser.put("bus_id", company.get("bus_id"));
                busUser.put("short_name", company.get("name"));
                busUser.put("simple_ui", 0);
                busUser.put("device_check", 0);
                return envelope(OK, "Registered", loginResult(user, issueToken(user)));
            }
            case CHANGE_PWD: {
                String old = call.me.getString("password");
                if (old != null && !old.isEmpty() && !old.equals(params.getString("old_pwd"))) {
                    return envelope(FAILED, "Wrong old password", null);
                }
                String password = params.getString("new_pwd");
                if (password == null || password.isEmpty() || !password.equals(params.getString("confirm_new_pwd"))) {
                    return envelope(FAILED, "The new passwords differ", null);
                }
                call.me.put("password", password);
                call.me.put("pwd_status", 1);
                return envelope(OK, "Password changed", null);
            }
            case LOGOUT:
                tokens.remove(call.token);
                return envelope(OK, "Logged out", null);
            case TRANS_IN: {
                // The receiving phone opens a hand-over; its QR code stands in as the Base64 of
                // the text a real code would hold (the TransInfo JSON), not as an image.
                JSONObject trans = store.add(kind, new JSONObject());
                trans.put("trans_id", String.valueOf(trans.get("id")));
                trans.put("user_id", call.me.get("id"));
                trans.put("nickname", call.me.get("nickname"));
                trans.put("phone", call.me.get("phone"));
                trans.put("status", 0);
                JSONObject qr = new JSONObject();
                qr.put("expire", 5);
                qr.put("qrcode", Base64.getEncoder().encodeToString(
                        ("{\"trans_id\":\"" + trans.get("id") + "\"}").getBytes(StandardCharsets.UTF_8)));
                return envelope(OK, "OK", qr);
            }
            case READ: {
                // "read_data" {object type: [ids]}: the caller becomes a reader of each object once.
                Object read = parseJson(params.get("read_data"));
                for (Map.Entry<String, Object> objects : (read instanceof JSONObject ? (JSONObject) read : new JSONObject()).entrySet()) {
                    for (Object id : objects.getValue() instanceof JSONArray ? (JSONArray) objects.getValue() : new JSONArray()) {
                        JSONObject reader = new JSONObject();
                        reader.put("object_type", objects.getKey());
                        reader.put("object_id", String.valueOf(id));
                        reader.put("user_id", memberId(call));
                        if (select(kind, reader, call, new boolean[1]).isEmpty()) {
                            if (call.busId != null && !call.busId.isEmpty()) {
                                reader.put("bus_id", call.busId);
                            }
                            reader.put("cmp_user_id", reader.get("user_id"));
                            reader.put("user_name", call.me.get("nickname"));
                            reader.put("avatar_url", call.me.get("avatar_url"));
                            reader.put("add_date", now());
                            store.add(kind, reader);
                        }
                    }
                }
                return envelope(OK, "Read", null);
            }
            case COPY: {
                List<JSONObject> found = keyed(kind, params, call);
                if (found == null || found.isEmpty()) {
                    return envelope(FAILED, "No such record", null);
                }
                JSONObject made = copy(kind, found.get(0), params, set);
                if ("bill/space".equals(kind)) {
                    spaceCopied(found.get(0), made, call);
                }
                return envelope(OK, "Copied", writeData(call, made));
            }
            case ORDER_SKU: {
                JSONObject line = orderSku(call);
                return line == null ? envelope(FAILED, "No such product", null)
                        : envelope(OK, params.containsKey("delete_supplier_prd_id") ? "Replaced" : "Added", line);
            }
            case ORDER_SKUS: {
                // the order's products: the SKUs in its supplier orders, each once
                Set<String> skus = new HashSet<>();
                for (JSONObject order : find(kind, "order_id", params.get("id"))) {
                    for (Object line : order.containsKey("products") ? order.getJSONArray("products") : new JSONArray()) {
                        skus.add(((JSONObject) line).getString("prd_sku_id"));
                    }
                }
                return envelope(OK, "OK", new JSONObject().fluentPut("num", skus.size()));
            }
            case ORDER_CONFIRM:
                return envelope(OK, "Ordered", orderConfirm(call));
            case RECALC: {
                List<JSONObject> found = keyed(kind, params, call);
                if (found == null || found.isEmpty()) {
                    return envelope(FAILED, "No such record", null);
                }
                return envelope(OK, "OK", recalc(found.get(0), call));
            }
            default:
                throw new IllegalStateException(op.name());
        }
    }

    /**
     * A quotation's price: the sum of its items' totals (in cents) and their number, kept on the
     * bill, with the part of its products (item_type 1 and 3, "sku_strike") and of its quotas (the
     * other types, "quota_strike"); each space's total and number of items; and its area, the sum
     * of its spaces' areas.
     */
    private JSONObject recalc(JSONObject bill, Call call) {
        JSONObject ofBill = new JSONObject();
        ofBill.put("bill_id", bill.get("id"));
        BigDecimal strike = BigDecimal.ZERO;
        BigDecimal skuStrike = BigDecimal.ZERO;
        List<JSONObject> items = select("bill/item", ofBill, call, new boolean[1]);
        for (JSONObject item : items) {
            BigDecimal total = amount(item, "strike_total");
            strike = strike.add(total);
            int type = item.getIntValue("item_type");
            skuStrike = type == 1 || type == 3 ? skuStrike.add(total) : skuStrike;
        }
        JSONObject result = new JSONObject();
        result.put("calc", true);
        result.put("strike", strike.toPlainString());
        result.put("sku_strike", skuStrike.toPlainString());
        result.put("quota_strike", strike.subtract(skuStrike).toPlainString());
        result.put("item_num", items.size());
        bill.put("result", result);
        BigDecimal area = null;
        for (JSONObject space : select("bill/space", ofBill, call, new boolean[1])) {
            BigDecimal spaceStrike = BigDecimal.ZERO;
            int spaceItems = 0;
            for (JSONObject item : items) {
                if (inSpace(item, space)) {
                    spaceStrike = spaceStrike.add(amount(item, "strike_total"));
                    spaceItems++;
                }
            }
            space.put("strike_total", spaceStrike.toPlainString());
            space.put("item_num", spaceItems);
            JSONObject variable = space.getJSONObject("variable");
            if (variable != null && variable.getString("real_area") != null) {
                area = (area == null ? BigDecimal.ZERO : area).add(new BigDecimal(variable.getString("real_area")));
            }
        }
        if (area != null) {
            bill.put("total_area", area.stripTrailingZeros().toPlainString());
        }
        return bill;
    }

    /**
     * A quotation's spaces added from its template: one space each, its area under "variable",
     * with the items of the template's space ("source_space_id"); the quotation is priced again.
     */
    private JSONObject importSpaces(Call call, Object billId, JSONArray spaces) {
        JSONObject record = null;
        for (Object one : spaces) {
            JSONObject space = (JSONObject) one;
            JSONObject variable = new JSONObject();
            variable.put("real_area", String.valueOf(space.get("real_area")));
            record = new JSONObject();
            record.put("bill_id", billId);
            record.put("bus_id", call.busId);
            record.put("space_name", space.get("space_name"));
            record.put("source_space_id", space.get("source_space_id"));
            record.put("variable", variable);
            store.add("bill/space", record);
            record.put("space_id", record.get("id"));
            JSONObject ofSpace = new JSONObject().fluentPut("space_id", space.get("source_space_id"));
            for (JSONObject template : select("bill/temp/item", ofSpace, call, new boolean[1])) {
                JSONObject item = itemIn(template, billId, record.get("id"));
                item.put("temp_id", template.get("id"));
                itemTotal(item);
            }
        }
        recalcBill(billId, call);
        return record;
    }

    /**
     * A new quotation from a price template ("price_temp_id", a case's): the template's spaces
     * ("bill/temp/space"), each with its items ("bill/temp/item").
     */
    private void fromTemplate(JSONObject bill, Call call) {
        JSONArray spaces = new JSONArray();
        JSONObject ofTemplate = new JSONObject().fluentPut("temp_id", bill.get("price_temp_id"));
        for (JSONObject space : bill.get("price_temp_id") == null ? new ArrayList<JSONObject>()
                : select("bill/temp/space", ofTemplate, call, new boolean[1])) {
            JSONObject variable = space.getJSONObject("variable");
            spaces.add(new JSONObject().fluentPut("space_name", space.get("space_name"))
                    .fluentPut("source_space_id", space.get("space_id"))
                    .fluentPut("real_area", variable == null ? null : variable.get("real_area")));
        }
        importSpaces(call, bill.get("id"), spaces);
    }

    /** A quotation's space copied ("bill/space/copy"): copies of its items in the copy, and the quotation priced again. */
    private void spaceCopied(JSONObject original, JSONObject space, Call call) {
        space.put("space_id", space.get("id"));
        for (JSONObject item : spaceItems(original)) {
            itemIn(item, space.get("bill_id"), space.get("id"));
        }
        recalcBill(space.get("bill_id"), call);
    }

    /** Whether a quotation's item is in the space {@code space} (its "space_id", or its own id). */
    private static boolean inSpace(JSONObject item, JSONObject space) {
        return String.valueOf(space.getOrDefault("space_id", space.get("id"))).equals(item.getString("space_id"));
    }

    /** The items of a quotation's space. */
    private List<JSONObject> spaceItems(JSONObject space) {
        List<JSONObject> items = find("bill/item", "bill_id", space.get("bill_id"));
        items.removeIf(item -> !inSpace(item, space));
        return items;
    }

    /** A stored copy of a quotation's item (or a template's) in the space "spaceId" of the quotation "billId". */
    private JSONObject itemIn(JSONObject item, Object billId, Object spaceId) {
        JSONObject copy = JSON.parseObject(item.toJSONString());
        copy.remove("id");
        copy.put("bill_id", billId);
        copy.put("space_id", spaceId);
        store.add("bill/item", copy);
        copy.put("item_id", copy.get("id"));
        return copy;
    }

    /** The items of a quotation's spaces removed, and each quotation priced again. */
    private void spaceItemsRemoved(List<JSONObject> spaces, Call call) {
        for (JSONObject space : spaces) {
            store.remove("bill/item", spaceItems(space));
            recalcBill(space.get("bill_id"), call);
        }
    }

    /**
     * A quotation's summary by product type, from its items: all of them (type 0, "All") with
     * their total (cents); null when no quotation is "billId".
     */
    private List<JSONObject> spuTypes(Object billId, Call call) {
        JSONObject bill = first(find("bill", "id", billId));
        if (bill == null || !inCompany(bill, call)) {
            return null;
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject item : find("bill/item", "bill_id", bill.get("id"))) {
            total = total.add(amount(item, "strike_total"));
        }
        JSONObject all = new JSONObject();
        all.put("bill_id", bill.get("id"));
        all.put("type_id", 0);
        all.put("type_name", "All");
        all.put("strike_total", total.toPlainString());
        return new ArrayList<>(Collections.singletonList(all));
    }

    /** The quotation "billId" priced again, if there is one. */
    private void recalcBill(Object billId, Call call) {
        JSONObject bill = first(find("bill", "id", billId));
        if (bill != null) {
            recalc(bill, call);
        }
    }

    /** A record's amount {@code field}, 0 when it has none. */
    private static BigDecimal amount(JSONObject record, String field) {
        return new BigDecimal(firstNonEmpty(record.getString(field), "0"));
    }

    private static boolean isNumber(String text) {
        try {
            new BigDecimal(String.valueOf(text));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A quotation's item priced: its count ("num") times its unit price (cents), to the cent. */
    private static void itemTotal(JSONObject item) {
        BigDecimal num = amount(item, "num");
        BigDecimal price = amount(item, "price");
        item.put("strike_total", num.multiply(price).setScale(0, RoundingMode.HALF_UP).toPlainString());
    }

    /**
     * A quotation's item given another product ("obj_id", a SKU): the product's name and code
     * ("package/price/space/product/original") and its sale price ("scm/product/app/prd"), then its
     * total.
     */
    private void itemProduct(JSONObject item) {
        JSONObject product = first(find("package/price/space/product/original", "sku_id", item.get("obj_id")));
        if (product != null) {
            item.put("obj_name", product.get("title"));
            item.put("obj_code", product.get("sku_prd_no"));
        }
        for (JSONObject prd : store.all("scm/product/app/prd")) {
            for (Object sku : prd.getJSONArray("sku_list")) {
                if (String.valueOf(((JSONObject) sku).get("id")).equals(item.getString("obj_id"))) {
                    item.put("price", String.valueOf(((JSONObject) sku).get("price_sale_origin")));
                }
            }
        }
        itemTotal(item);
    }

    /**
     * A copy of a record with the values given (a quotation's new "title"), and copies of the
     * records of the kinds under its own ("bill/space", "bill/item") that name it ("bill_id"). The
     * copies name each other's copies where they named the originals ("space_id"), and a copied
     * short code ("code") is made new.
     */
    private JSONObject copy(String kind, JSONObject original, JSONObject params, JSONObject set) {
        JSONObject values = (JSONObject) params.clone();
        values.keySet().removeAll(keyNames(kind));
        JSONObject top = merge(JSON.parseObject(original.toJSONString()), values, set);
        top.remove("id");
        store.add(kind, top);
        if (top.containsKey("code")) {
            top.put("code", "C" + top.get("id"));
        }
        String key = kind.substring(kind.lastIndexOf('/') + 1) + "_id";
        Map<String, Map<String, Object>> newIds = new HashMap<>();
        newIds.put(key, new HashMap<>(Collections.singletonMap(String.valueOf(original.get("id")), top.get("id"))));
        List<JSONObject> copies = new ArrayList<>();
        for (String under : store.kinds()) {
            if (!under.startsWith(kind + "/")) {
                continue;
            }
            String underKey = under.substring(under.lastIndexOf('/') + 1) + "_id";
            for (JSONObject record : find(under, key, original.get("id"))) {
                JSONObject copy = JSON.parseObject(record.toJSONString());
                copy.remove("id");
                store.add(under, copy);
                newIds.computeIfAbsent(underKey, k -> new HashMap<>()).put(String.valueOf(record.get("id")), copy.get("id"));
                copies.add(copy);
            }
        }
        for (JSONObject copy : copies) {
            for (Map.Entry<String, Map<String, Object>> ids : newIds.entrySet()) {
                Object renamed = ids.getValue().get(copy.getString(ids.getKey()));
                if (renamed != null) {
                    copy.put(ids.getKey(), renamed);
                }
            }
        }
        return top;
    }

    /**
     * A SKU put in an order ("order_id", "sku_id", "prd_num", "space_id") joins the order's
     * supplier order of the product's supplier that is still to be ordered (status 10), a new one
     * when there is none, as a product line (its product, SKU, price, quantity and space); the
     * supplier order counts its pieces and their price. A replacement ("supplier_order_id",
     * "delete_supplier_prd_id", "add_sku_id", "prd_num", "space_id") puts the new line in the place
     * of the line named, in that supplier order while it is still to be ordered. Null when no
     * product has the SKU, or the line to replace is not there.
     */
    private JSONObject orderSku(Call call) {
        JSONObject params = call.params;
        boolean replacing = params.containsKey("delete_supplier_prd_id");
        String skuId = replacing ? params.getString("add_sku_id") : params.getString("sku_id");
        JSONObject product = null;
        JSONObject sku = null;
        for (JSONObject prd : store.all("scm/product/app/prd")) {
            for (Object one : prd.getJSONArray("sku_list")) {
                if (String.valueOf(((JSONObject) one).get("id")).equals(skuId)) {
                    product = prd;
                    sku = (JSONObject) one;
                }
            }
        }
        if (sku == null) {
            return null;
        }
        JSONObject order = null;
        for (JSONObject supplierOrder : find("order", "order_id", params.get("order_id"))) {
            if (String.valueOf(supplierOrder.get("supplier_id")).equals(String.valueOf(product.get("supplier_id")))
                    && supplierOrder.getIntValue("status") == 10) {
                order = supplierOrder;
            }
        }
        int at = -1;
        if (replacing) {
            order = first(find("order", "id", params.get("supplier_order_id")));
            JSONArray lines = order == null || order.getIntValue("status") != 10 ? new JSONArray() : order.getJSONArray("products");
            for (int i = 0; lines != null && i < lines.size(); i++) {
                at = String.valueOf(lines.getJSONObject(i).get("id")).equals(params.getString("delete_supplier_prd_id")) ? i : at;
            }
            if (at < 0) {
                return null;
            }
            store.remove("order_product", Collections.singletonList(lines.getJSONObject(at)));
            lines.remove(at);
        }
        if (order == null) {
            JSONObject supplier = first(find("scm/supplier", "id", product.get("supplier_id")));
            order = new JSONObject();
            order.put("order_id", params.get("order_id"));
            inCallersCompany(order, call);
            order.put("name", product.get("title"));
            order.put("status", 10);
            order.put("order_status", 10);
            order.put("supplier_id", product.get("supplier_id"));
            order.put("supplier_name", supplier.get("name"));
            order.put("supplier_info", supplier);
            order.put("supplier_agreement", supplier.get("supplier_agreement"));
            order.put("products", new JSONArray());
            order.put("plan_deliver_date", "");
            order.put("des", "");
            order.put("add_date", now());
            store.add("order", order);
            order.put("code", "SO" + order.get("id"));
        }
        JSONObject space = first(find("order_space", "id", params.get("space_id")));
        JSONObject line = new JSONObject();
        line.put("order_id", order.get("order_id"));
        line.put("order_supplier_id", order.get("id"));
        line.put("prd_sku_id", sku.get("id"));
        line.put("spu_id", String.valueOf(product.get("spu_id")));
        line.put("prd_title", product.get("title"));
        line.put("prd_pic", "");
        line.put("prd_num", params.getString("prd_num"));
        line.put("prd_price_sale", sku.get("price_sale_origin"));
        line.put("prd_attr_info", sku.get("attr_info"));
        line.put("unit_sale_id", product.get("unit_sale_id"));
        line.put("space_id", space == null ? "" : String.valueOf(space.get("id")));
        line.put("space_name", space == null ? "" : space.get("name"));
        store.add("order_product", line);
        order.getJSONArray("products").add(at < 0 ? order.getJSONArray("products").size() : at, line);
        recount(order);
        return line;
    }

    /** A supplier order's lines, also as its detail reads them ("prd_list"), count their pieces and price. */
    private static void recount(JSONObject order) {
        order.put("prd_list", order.get("products"));
        BigDecimal pieces = BigDecimal.ZERO;
        BigDecimal price = BigDecimal.ZERO;
        for (Object one : order.getJSONArray("products")) {
            BigDecimal num = new BigDecimal(((JSONObject) one).getString("prd_num"));
            pieces = pieces.add(num);
            price = price.add(num.multiply(new BigDecimal(((JSONObject) one).getString("prd_price_sale"))));
        }
        order.put("prd_total", pieces.intValue());
        order.put("prd_total_price", price.longValue());
    }

    /**
     * A change of a line ("prd_id") of a supplier order still to be ordered: its count set
     * ("prd_num") or, with "prd_delete" 1, the line dropped (with its last line, the supplier order
     * too); the order recounts its pieces and price. The failure's text, or null.
     */
    private String orderLine(JSONObject order, JSONObject params) {
        JSONArray lines = order.getJSONArray("products");
        JSONObject line = null;
        for (Object one : lines == null ? new JSONArray() : lines) {
            line = String.valueOf(((JSONObject) one).get("id")).equals(params.getString("prd_id")) ? (JSONObject) one : line;
        }
        if (line == null) {
            return "No such product in the order";
        }
        if (order.getIntValue("status") != 10) {
            return "The order has been placed";
        }
        if ("1".equals(params.getString("prd_delete"))) {
            lines.remove(line);
            store.remove("order_product", Collections.singletonList(line));
            if (lines.isEmpty()) {
                store.remove("order", Collections.singletonList(order));
            }
        } else {
            BigDecimal num;
            try {
                num = new BigDecimal(params.getString("prd_num"));
            } catch (RuntimeException e) {
                return "Enter the count";
            }
            if (num.signum() <= 0) {
                return "Enter the count";
            }
            line.put("prd_num", num.stripTrailingZeros().toPlainString());
        }
        recount(order);
        return null;
    }

    /**
     * An acceptance of a supplier order ("accept_info" [{id, type, info, des, num}], type 1 in full,
     * 2 in part, 3 refused; "is_one_accept" 1 forces it complete): each line named adds the amount
     * accepted ("num") to its own "accept_info" ({"num"}, as the JSON text the app reads), with the
     * last acceptance's type and reasons. The order is then accepted (60) when forced or when every
     * line has its count accepted, partly accepted (56) when some amount is in, and returned (100)
     * when its lines were refused with nothing accepted.
     */
    private void orderAccept(JSONObject order, Call call) {
        Object given = parseJson(call.params.get("accept_info"));
        JSONArray lines = order.getJSONArray(order.containsKey("products") ? "products" : "prd_list");
        boolean refused = false;
        for (Object one : given instanceof JSONArray ? (JSONArray) given : new JSONArray()) {
            JSONObject acceptance = (JSONObject) one;
            for (Object each : lines == null ? new JSONArray() : lines) {
                JSONObject line = (JSONObject) each;
                if (!String.valueOf(line.get("id")).equals(acceptance.getString("id"))) {
                    continue;
                }
                BigDecimal num = amount(acceptance, "num")
                        .add(acceptedNum(line));
                JSONObject info = new JSONObject();
                info.put("num", num.stripTrailingZeros().toPlainString());
                info.put("type", acceptance.get("type"));
                info.put("info", acceptance.get("info"));
                info.put("des", acceptance.get("des"));
                line.put("accept_info", info.toJSONString());
                line.put("accept_date", now());
                line.put("accept_user_id", memberId(call));
                refused |= acceptance.getIntValue("type") == 3;
            }
        }
        boolean all = true;
        boolean some = false;
        for (Object each : lines == null ? new JSONArray() : lines) {
            BigDecimal accepted = acceptedNum((JSONObject) each);
            all &= accepted.compareTo(amount((JSONObject) each, "prd_num")) >= 0;
            some |= accepted.signum() > 0;
        }
        int status = "1".equals(call.params.getString("is_one_accept")) || all ? 60 : some ? 56 : refused ? 100 : order.getIntValue("status");
        order.put("status", status);
        order.put("order_status", status);
        if (status == 60) {
            order.put("deliver_date", now());
        } else if (status == 100) {
            order.put("order_refuse_date", now());
        }
    }

    /** The name of the option {@code id} among a supplier agreement's options ({id, name}), or "". */
    private static String optionName(JSONArray options, Object id) {
        for (Object option : options) {
            if (String.valueOf(id).equals(((JSONObject) option).getString("id"))) {
                return ((JSONObject) option).getString("name");
            }
        }
        return "";
    }

    /** The amount of a line accepted so far: the "num" of its "accept_info" text, 0 when none. */
    private static BigDecimal acceptedNum(JSONObject line) {
        Object info = parseJson(line.get("accept_info"));
        return info instanceof JSONObject ? amount((JSONObject) info, "num") : BigDecimal.ZERO;
    }

    /**
     * An order's confirmation ("order_id", "content" [{id, des, supplier_is_send,
     * supplier_is_install, is_proprietor_confirm}]): each supplier order named takes its choices
     * (with their names in its supplier's agreement) and the order's delivery address and is
     * ordered (status 20); the answer lists them (OrderConfirmBean).
     */
    private JSONObject orderConfirm(Call call) {
        JSONObject main = first(find("order_main", "id", call.params.get("order_id")));
        Object content = parseJson(call.params.get("content"));
        JSONArray placed = new JSONArray();
        for (Object one : content instanceof JSONArray ? (JSONArray) content : new JSONArray()) {
            JSONObject order = first(find("order", "id", ((JSONObject) one).get("id")));
            if (order == null) {
                continue;
            }
            order.putAll((JSONObject) one);
            JSONObject agreement = first(find("scm/supplier", "id", order.get("supplier_id"))).getJSONObject("supplier_agreement");
            order.put("supplier_send_name", optionName(agreement.getJSONArray("is_send"), order.get("supplier_is_send")));
            order.put("supplier_install_name", optionName(agreement.getJSONArray("is_install"), order.get("supplier_is_install")));
            for (Map.Entry<String, Object> field : (main == null ? new JSONObject() : main).entrySet()) {
                if (field.getKey().startsWith("deliver_")) {
                    order.put(field.getKey(), field.getValue());
                }
            }
            order.put("status", 20);
            order.put("order_status", 20);
            order.put("order_date", now());
            JSONObject result = new JSONObject();
            result.put("id", order.get("id"));
            result.put("flag", 1);
            result.put("order_code", order.get("code"));
            result.put("order_date", order.get("order_date"));
            result.put("supplier_name", order.get("supplier_name"));
            result.put("product_nums", order.get("prd_total"));
            result.put("order_money", order.get("prd_total_price"));
            placed.add(result);
        }
        JSONObject answer = new JSONObject();
        answer.put("success_res", placed);
        answer.put("fail_res", new JSONArray());
        answer.put("confirm_action_date", now());
        return answer;
    }

    /**
     * A field-work record as the app writes it (site "project_id", node "node_id", reason ids
     * "type", photos "attach") gets what its lists and details read: the site's name, the author
     * (as "user_info" and "user"), the node's name, the reasons' names (of the "stoppage_type"
     * dictionary) and the photos.
     */
    private void fieldWork(JSONObject record, Call call) {
        JSONObject site = first(find("project", "id", record.get("project_id")));
        record.put("project_name", site == null ? "" : site.get("name"));
        JSONObject author = new JSONObject();
        author.put("user_id", memberId(call));
        author.put("nickname", call.me.get("nickname"));
        author.put("avatar_url", call.me.get("avatar_url"));
        author.put("position", call.me.get("position"));
        author.put("cmp_user_id", author.get("user_id"));
        record.put("user_info", author);
        record.put("user", author.clone());
        record.put("user_name", call.me.get("nickname"));
        record.put("visit_user_nickname", call.me.get("nickname"));
        JSONObject node = first(find("node", "id", record.get("node_id")));
        record.put("node_name", node == null ? "" : node.get("name"));
        Object photos = record.get("attach");
        record.put("image", photos instanceof JSONArray ? photos : new JSONArray());
        record.put("attach_list", record.get("image"));
        JSONArray reasons = new JSONArray();
        for (Object id : record.get("type") instanceof JSONArray ? (JSONArray) record.get("type") : new JSONArray()) {
            reasons.add(dictionaryName("stoppage_type", id));
        }
        record.put("type_name", reasons);
    }

    /** A time sent to the minute ("yyyy-MM-dd HH:mm") with its seconds, as every date-time the stand-in answers; another as it is. */
    private static String withSeconds(String time) {
        return time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}") ? time + ":00" : time;
    }

    /**
     * A list's view of the caller ("1" sent by him, "2" sent to him, in the parameter {@code view}):
     * his membership id as the value of the field of that side.
     */
    private void bySide(Call call, String view, String sentBy, String sentTo) {
        String side = "1".equals(call.params.getString(view)) ? sentBy : "2".equals(call.params.getString(view)) ? sentTo : null;
        if (side != null) {
            call.params.put(side, memberId(call));
        }
    }

    /**
     * A customer saved from a new clue carries what every customer carries: its csr id, no labels,
     * the first of its company's stages, and its form with the clue's answers.
     */
    private void newCustomer(JSONObject customer) {
        customer.put("customer_id", customer.get("id"));
        customer.put("csr_customer_id", customer.get("id"));
        customer.putIfAbsent("label_ids", new JSONArray());
        List<Object> stages = stagesFrom(customer, null);
        if (!stages.isEmpty()) {
            toStage(customer, stages.get(0));
        }
        formAnswers(customer);
    }

    /**
     * The form answers a customer was sent ("form_value" [{field_id, value}]) go into its "form",
     * the fields its info screens show; a customer without one gets its company's customer form
     * (the fields the clue entry shows). A value that is no text (photos) is kept as its JSON text.
     */
    private void formAnswers(JSONObject customer) {
        JSONArray form = customer.getJSONArray("form");
        if (form == null) {
            JSONObject company = first(find("company", "bus_id", customer.get("bus_id")));
            JSONObject struct = company == null ? null : first(find("crm/struct", "id", company.get("customer_form_struct_id")));
            form = new JSONArray();
            for (Object field : struct == null ? new JSONArray() : struct.getJSONArray("fields")) {
                form.add(new JSONObject(new HashMap<>((JSONObject) field)).fluentPut("value", ""));
            }
            customer.put("form", form);
        }
        Object answers = customer.get("form_value");
        for (Object answer : answers instanceof JSONArray ? (JSONArray) answers : new JSONArray()) {
            for (Object field : form) {
                if (String.valueOf(((JSONObject) field).get("field_id")).equals(((JSONObject) answer).getString("field_id"))) {
                    Object value = ((JSONObject) answer).get("value");
                    ((JSONObject) field).put("value", value instanceof String ? value : JSON.toJSONString(value));
                }
            }
        }
    }

    /**
     * A follow-up ("id" its customer, "aid" the stage it was written at) belongs to its customer's
     * feed, and moves the customer to that stage; its next time ("next_time", to the minute) is kept
     * with seconds, as its own ("next_srv_date") and the customer's. Its time is the customer's last
     * follow-up time ("follow_time").
     */
    private void followUp(JSONObject event, Call call) {
        event.put("csr_customer_id", call.params.get("id"));
        JSONObject customer = first(find("customer", "id", call.params.get("id")));
        if (customer != null) {
            customer.put("follow_time", event.get("add_date"));
        }
        String next = call.params.getString("next_time");
        if (next != null && !next.isEmpty()) {
            event.put("next_srv_date", withSeconds(next));
            if (customer != null) {
                customer.put("next_time", event.get("next_srv_date"));
            }
        }
        List<Object> stages = customer == null ? Collections.emptyList() : stagesFrom(customer, call.params.get("aid"));
        if (!stages.isEmpty()) {
            toStage(customer, stages.get(0));
        }
    }

    /**
     * Customers as their lists and info read them: the next follow-up time ("next_time") also as
     * "next_follow_time", the designated colleagues ("prior_srv_user_id", membership ids) as
     * "prior_srv_user_list", the house number as "build_num" and its building's ("build_id", the
     * building's "building_id" or, as the CRM screens send it, its record "id") name, address and
     * coordinates as "build_name", "build_address", "build_latitude", "build_longitude"; her site
     * ("project_id") as "pm" {id, name}.
     */
    private List<JSONObject> customers(List<JSONObject> found) {
        return shownAs(found, customer -> {
            customer.put("next_follow_time", customer.get("next_time"));
            customer.put("build_num", customer.get("house_number"));
            JSONObject building = first(find("building", "building_id", customer.get("build_id")));
            if (building == null) {
                building = first(find("building", "id", customer.get("build_id")));
            }
            if (building != null) {
                customer.put("build_name", building.get("name"));
                customer.put("build_address", building.get("address"));
                customer.put("build_latitude", building.get("latitude"));
                customer.put("build_longitude", building.get("longitude"));
            }
            if (customer.containsKey("prior_srv_user_id")) {
                customer.put("prior_srv_user_list", usersOf(customer.get("prior_srv_user_id")));
            }
            JSONObject site = first(find("project", "id", customer.get("project_id")));
            if (site != null) {
                customer.put("pm", new JSONObject().fluentPut("id", site.get("id")).fluentPut("name", site.get("name")));
            }
        });
    }

    /**
     * A customer's file fields as 所有文件 reads them: each image or upload_attachments field of her form that holds
     * files, {field_id, field_label, field_type_name, field_value (its files), task_id (her stage)}.
     */
    private static List<JSONObject> formFiles(JSONObject customer) {
        List<JSONObject> fields = new ArrayList<>();
        JSONArray form = customer == null ? null : customer.getJSONArray("form");
        for (Object item : form == null ? new JSONArray() : form) {
            JSONObject field = (JSONObject) item;
            Object files = oneOf(field.get("type_name"), "image,upload_attachments") ? parseJson(field.get("value")) : null;
            if (files instanceof JSONArray && !((JSONArray) files).isEmpty()) {
                fields.add(new JSONObject().fluentPut("field_id", field.get("field_id")).fluentPut("field_label", field.get("label"))
                        .fluentPut("field_type_name", field.get("type_name")).fluentPut("field_value", files)
                        .fluentPut("task_id", customer.get("task_id")));
            }
        }
        return fields;
    }

    /** Whether one of {@code staff} (membership ids) entered the customer, is designated for it or is on its team. */
    private boolean servedBy(JSONObject customer, Object staff) {
        return oneOf(customer.get("add_user_id"), staff) || oneOf(customer.get("prior_srv_user_id"), staff)
                || onTeam(find("crm/customer/service/user", "id", customer.get("id")), staff);
    }

    /** Whether the member {@code member} works on the customer: one of her people (servedBy) or on her site's team. */
    private boolean worksOn(JSONObject customer, String member) {
        return servedBy(customer, member) || onTeam(find("project/user", "project_id", customer.get("project_id")), member);
    }

    /** Whether one of {@code staff} (membership ids) is among some service teams' roles. */
    private static boolean onTeam(List<JSONObject> teams, Object staff) {
        return teams.stream().anyMatch(team -> among(team.getJSONArray("roles"), staff));
    }

    /**
     * Whether a site fits the site filter's 节点名称 {@code node} (a node of its plan whose name holds it, in any case)
     * and 服务人员 {@code staff} (membership ids: one of its service team); one unset fits every site.
     */
    private boolean filteredSite(JSONObject site, String node, Object staff) {
        return (node == null || node.isEmpty() || find("node", "project_id", site.get("id")).stream()
                .anyMatch(planNode -> containsPart(planNode, Collections.singletonList("name"), node)))
                && (staff == null || onTeam(find("project/user", "project_id", site.get("id")), staff));
    }

    /**
     * A customer's company's stages, its CRM dictionary's "task_list" in order, from the stage
     * {@code from} on (all of them when null; none when it names no stage).
     */
    private List<Object> stagesFrom(JSONObject customer, Object from) {
        List<Object> stages = new ArrayList<>();
        JSONObject config = first(find("config", "uuid", "wjkj.srv.crm." + customer.get("bus_id") + ".GlobalConfig"));
        Object columns = config == null ? null : parseJson(config.get("content"));
        for (Object column : columns instanceof JSONArray ? (JSONArray) columns : new JSONArray()) {
            if ("task_list".equals(((JSONObject) column).getString("column"))) {
                for (Object item : ((JSONObject) column).getJSONArray("items")) {
                    Object id = ((JSONObject) item).get("id");
                    if (from == null || !stages.isEmpty() || String.valueOf(from).equals(String.valueOf(id))) {
                        stages.add(id);
                    }
                }
            }
        }
        return stages;
    }

    /**
     * A customer at the stage {@code stage}: the customer's stage ("task_id", "current_task_id"), and
     * its follow record's, which the follow form reads: "sid" the stage, "aids" the stages from it on.
     */
    private void toStage(JSONObject customer, Object stage) {
        customer.put("task_id", stage);
        customer.put("current_task_id", stage);
        JSONObject follow = first(find("crm/customer/follow", "id", customer.get("id")));
        if (follow == null) {
            follow = store.add("crm/customer/follow", new JSONObject().fluentPut("id", customer.get("id")));
        }
        follow.put("sid", stage);
        follow.put("aids", stagesFrom(customer, stage));
    }

    /**
     * A service-team change ("roles" [{user_id, role_id, is_admin, is_delete}] for the customer
     * "csr_customer_id"; a collaborator assignment has no event_type) applies to the team it names:
     * for event_type 2 the team of the customer's site ("project/user"), else the customer's own
     * (customerTeam). Each entry removes the member's role (is_delete 1), or sets its admin flag, or
     * adds the member in that role with his name, phone and the role's name; role 0 names any role he
     * holds (a removal takes them all). A site's team gives the site its "has_admin".
     */
    private void serviceTeam(JSONObject change) {
        JSONObject team;
        if ("2".equals(change.getString("event_type"))) {
            JSONObject site = first(find("project", "csr_customer_id", change.get("csr_customer_id")));
            team = site == null ? null : first(find("project/user", "project_id", site.get("id")));
        } else {
            team = customerTeam(change.get("csr_customer_id"));
        }
        Object entries = change.get("roles");
        if (team == null || team.getJSONArray("roles") == null) {
            return;
        }
        JSONArray roles = team.getJSONArray("roles");
        for (Object one : entries instanceof JSONArray ? (JSONArray) entries : new JSONArray()) {
            JSONObject entry = (JSONObject) one;
            Predicate<Object> named = role -> entry.getString("user_id").equals(((JSONObject) role).getString("user_id"))
                    && (entry.getIntValue("role_id") == 0
                    || entry.getIntValue("role_id") == ((JSONObject) role).getIntValue("role_id"));
            JSONObject held = null;
            for (Object role : roles) {
                if (named.test(role)) {
                    held = (JSONObject) role;
                }
            }
            if (entry.getIntValue("is_delete") == 1) {
                roles.removeIf(named);
                continue;
            }
            if (held == null) {
                JSONObject person = member(entry.get("user_id"));
                JSONObject role = first(find("company/role", "role_id", entry.get("role_id")));
                held = new JSONObject();
                held.put("user_id", entry.get("user_id"));
                held.put("nickname", person == null ? "" : person.get("nickname"));
                held.put("avatar_url", person == null ? "" : person.get("avatar_url"));
                held.put("phone", person == null ? "" : person.get("phone"));
                held.put("role_id", entry.get("role_id"));
                held.put("role_name", role == null ? "" : role.get("role_name"));
                roles.add(held);
            }
            held.put("is_admin", entry.getIntValue("is_admin"));
        }
        // a site's row reads whether its team has an admin
        for (JSONObject site : find("project", "id", team.get("project_id"))) {
            site.put("has_admin", roles.stream().anyMatch(role -> ((JSONObject) role).getIntValue("is_admin") == 1) ? 1 : 0);
        }
    }

    /**
     * A customer's own service team ("crm/customer/service/user" {id: the customer's, roles}); a
     * customer without one has an empty one, kept from then on. Null for no such customer.
     */
    private JSONObject customerTeam(Object customerId) {
        JSONObject team = first(find("crm/customer/service/user", "id", customerId));
        JSONObject customer = first(find("customer", "id", customerId));
        if (team == null && customer != null) {
            team = new JSONObject().fluentPut("id", customer.get("id")).fluentPut("bus_id", customer.get("bus_id"))
                    .fluentPut("roles", new JSONArray());
            store.add("crm/customer/service/user", team);
        }
        return team;
    }

    /**
     * A material record as the app writes it (names "material" ["..."], photos "attach", with the
     * site and the author of a field-work record) gets what its list and detail read: the names as
     * [{name}], the photos as "attachment" and their number.
     */
    private static void material(JSONObject record) {
        JSONArray names = new JSONArray();
        for (Object name : record.get("material") instanceof JSONArray ? (JSONArray) record.get("material") : new JSONArray()) {
            names.add(new JSONObject().fluentPut("name", name));
        }
        record.put("material", names);
        record.put("attachment", record.get("image"));
        record.put("attachment_num", record.getJSONArray("image").size());
    }

    /**
     * A record sheet as the app fills it ("data" [{element_id, value}]): a new one takes the name,
     * fields and confirmation rule of its template ("snap_id"), and is the site's own (no node:
     * "refer_id" 0, which a node's list asks for by its id); the values go into its fields, and
     * it is filled (status 1) by the caller today, an event of its site's feed.
     */
    private void sheet(JSONObject sheet, Call call) {
        JSONObject template = first(find("form/template", "snap_id", sheet.get("snap_id")));
        if (sheet.get("name") == null && template != null) {
            sheet.put("name", template.get("name"));
            sheet.put("require_confirm", template.get("require_confirm"));
            sheet.put("confirm_status", 0);
            sheet.put("element", JSON.parseArray(template.getJSONArray("element").toJSONString()));
            sheet.put("refer_id", 0);
        }
        Object values = sheet.get("data");
        for (Object value : values instanceof JSONArray ? (JSONArray) values : new JSONArray()) {
            for (Object element : sheet.get("element") instanceof JSONArray ? (JSONArray) sheet.get("element") : new JSONArray()) {
                if (String.valueOf(((JSONObject) element).get("id")).equals(((JSONObject) value).getString("element_id"))) {
                    ((JSONObject) element).put("value", ((JSONObject) value).get("value"));
                }
            }
        }
        sheet.put("status", 1);
        sheet.put("fill_user_name", call.me.get("nickname"));
        sheet.put("fill_date", now().substring(0, 10));
        sheetEvent(sheet, "Filled in", call);
    }

    /**
     * A sheet filled or sent for confirmation is an event of its site's feed as its record-sheet row
     * reads it: type 5, action "pm_form", the sheet's name ("form_name") and id ("refer_id", which the
     * row opens), by the caller now.
     */
    private void sheetEvent(JSONObject sheet, String content, Call call) {
        JSONObject site = first(find("project", "id", sheet.get("project_id")));
        JSONObject event = new JSONObject();
        inCallersCompany(event, call);
        event.put("project_id", sheet.get("project_id"));
        event.put("csr_customer_id", site == null ? null : site.get("csr_customer_id"));
        event.put("type", 5);
        event.put("event_action", "pm_form");
        event.put("form_name", sheet.get("name"));
        event.put("refer_id", sheet.get("id"));
        event.put("content", content);
        event.put("add_date", now());
        event.put("add_user_id", memberId(call));
        store.add("event", event);
    }

    /** Warranties as their lists show them: "status_name" 未开始, 在保 or 过保, by their dates against today. */
    private static List<JSONObject> warranties(List<JSONObject> found) {
        String today = now().substring(0, 10);
        return shownAs(found, warranty -> {
            String begin = String.valueOf(warranty.get("begin_time"));
            String end = String.valueOf(warranty.get("end_time"));
            warranty.put("status_name", begin.length() >= 10 && today.compareTo(begin.substring(0, 10)) < 0 ? "未开始"
                    : end.length() >= 10 && today.compareTo(end.substring(0, 10)) > 0 ? "过保" : "在保");
        });
    }

    /** Records as a screen reads them: a copy of each, given what {@code shown} puts in it. */
    private static List<JSONObject> shownAs(List<JSONObject> found, Consumer<JSONObject> shown) {
        List<JSONObject> copies = new ArrayList<>();
        for (JSONObject record : found) {
            JSONObject copy = new JSONObject(new HashMap<>(record));
            shown.accept(copy);
            copies.add(copy);
        }
        return copies;
    }

    /** The name of an item of a dictionary column (ClueConfig) in the stored configs, or "". */
    private String dictionaryName(String column, Object id) {
        return firstNonEmpty(dictionaryItem(column, id).getString("name"), "");
    }

    /** An item of a dictionary column (ClueConfig) in the stored configs, or an empty one. */
    private JSONObject dictionaryItem(String column, Object id) {
        for (JSONObject config : store.all("config")) {
            Object content = parseJson(config.getString("content"));
            for (Object entry : content instanceof JSONArray ? (JSONArray) content : new JSONArray()) {
                JSONObject dictionary = (JSONObject) entry;
                if (column.equals(dictionary.getString("column")) && dictionary.getJSONArray("items") != null) {
                    for (Object item : dictionary.getJSONArray("items")) {
                        if (String.valueOf(id).equals(((JSONObject) item).getString("id"))) {
                            return (JSONObject) item;
                        }
                    }
                }
            }
        }
        return new JSONObject();
    }

    /** Whether a number lies from {@code min} to {@code max}, a bound left out or empty being none. */
    private static boolean within(BigDecimal number, String min, String max) {
        return (min == null || min.isEmpty() || number.compareTo(new BigDecimal(min)) >= 0)
                && (max == null || max.isEmpty() || number.compareTo(new BigDecimal(max)) <= 0);
    }

    /**
     * The return visits' sites as their rows read them: the last visit's time ("visit_info") and the warranty status
     * ("under_warranty", guarantee_status 0 未开始, 1 在保, 2 过保: the site's last warranty's, 0 without one). "order" 1 / 2
     * puts the building sites (type 1) by last visit / by start ("plan_start_date"), the finished ones by finish
     * ("finish_date", which "project/finish" sets, else "plan_end_date") / by warranty status: the latest time first,
     * the statuses in their turn.
     */
    private List<JSONObject> returnVisitSites(List<JSONObject> found, JSONObject params) {
        List<JSONObject> sites = shownAs(found, site -> {
            String last = "";
            for (JSONObject visit : find("project/return/visit", "project_id", site.get("id"))) {
                last = last.compareTo(visit.getString("add_date")) < 0 ? visit.getString("add_date") : last;
            }
            site.put("visit_info", new JSONObject().fluentPut("visit_date", last));
            List<JSONObject> warranties = warranties(find("project/warranty", "project_id", site.get("id")));
            site.put("under_warranty", warranties.isEmpty() ? 0
                    : Arrays.asList("未开始", "在保", "过保").indexOf(warranties.get(warranties.size() - 1).getString("status_name")));
        });
        if (oneOf(params.get("order"), "1,2")) {
            boolean finished = "4".equals(params.getString("type")), first = "1".equals(params.getString("order"));
            sites.sort(finished && !first ? Comparator.comparing((JSONObject site) -> site.getIntValue("under_warranty"))
                    : Comparator.comparing((JSONObject site) -> String.valueOf(finished
                            ? firstNonEmpty(site.getString("finish_date"), site.getString("plan_end_date")) : first
                            ? site.getJSONObject("visit_info").get("visit_date") : site.get("plan_start_date"))).reversed());
        }
        return sites;
    }

    /** A site's return visits (CustomerVisit) come with the site and its owner when the flags ask. */
    private void visitedSite(JSONObject page, JSONObject params) {
        JSONObject site = first(find("project", "id", params.get("project_id")));
        if (site == null) {
            return;
        }
        if ("1".equals(params.getString("project_info_flag"))) {
            JSONObject info = new JSONObject();
            info.put("id", site.get("id"));
            info.put("name", site.get("name"));
            page.put("project_info", info);
        }
        if ("1".equals(params.getString("owner_info_flag"))) {
            JSONObject owner = new JSONObject();
            owner.put("id", site.get("customer_id"));
            owner.put("nickname", site.get("nickname"));
            owner.put("phone", site.get("phone"));
            page.put("owner_info", owner);
        }
    }

    /**
     * A site's customer: "project/customer/modify" binds the customer "customer_id" (or
     * "csr_customer_id") to the site "project_id", or unbinds the site's customer when it names
     * none; "project/customer/userunbind" unbinds the owner's WeChat account. The site, the
     * customers and the site's team (its "customer", ServiceTeamBean's) follow; an unbound site's
     * customer id is 0.
     */
    private JSONObject siteCustomer(Call call) {
        List<JSONObject> sites = keyed("project", call.params, call);
        if (sites == null || sites.isEmpty()) {
            return envelope(FAILED, "No such record", null);
        }
        JSONObject site = sites.get(0);
        List<JSONObject> teams = find("project/user", "project_id", site.get("id"));
        if ("project/customer/userunbind".equals(call.path)) {
            for (JSONObject team : teams) {
                JSONObject owner = team.getJSONObject("customer");
                if (owner != null) {
                    owner.put("user_id", 0);
                    owner.put("is_invite", 0);
                }
            }
            return envelope(OK, "Unbound", null);
        }
        boolean bind = call.params.containsKey("customer_id") || call.params.containsKey("csr_customer_id");
        JSONObject asked = new JSONObject();
        asked.put("id", firstNonEmpty(call.params.getString("customer_id"), call.params.getString("csr_customer_id")));
        JSONObject customer = bind && asked.get("id") != null ? first(select("customer", asked, call, new boolean[1])) : null;
        if (bind && customer == null) {
            return envelope(FAILED, "No such customer", null);
        }
        for (JSONObject before : find("customer", "project_id", site.get("id"))) {
            before.remove("project_id");
        }
        Object id = customer == null ? 0 : customer.get("id");
        site.put("customer_id", id);
        site.put("csr_customer_id", id);
        for (JSONObject team : teams) {
            JSONObject owner = team.getJSONObject("customer") == null ? new JSONObject() : team.getJSONObject("customer");
            owner.put("customer_id", String.valueOf(id));
            team.put("customer", owner);
        }
        if (customer != null) {
            customer.put("project_id", site.get("id"));
            site.put("nickname", customer.get("name"));
            site.put("user_name", customer.get("name"));
            site.put("phone", customer.get("phone"));
            site.put("gender", customer.get("gender"));
            teamOwner(site);
        }
        return envelope(OK, bind ? "Bound" : "Unbound", null);
    }

    /** The site's owner as its team shows him (its "customer"): the site's owner name, phone and gender. */
    private void teamOwner(JSONObject site) {
        for (JSONObject team : find("project/user", "project_id", site.get("id"))) {
            JSONObject owner = team.getJSONObject("customer");
            if (owner != null) {
                owner.put("customer_name", site.get("nickname"));
                owner.put("customer_phone", site.get("phone"));
                owner.put("gender", site.get("gender"));
            }
        }
    }

    /**
     * A transfer (state 2, to the user "aid") or a close (state 4) of the dispatch order
     * "order_id" is kept on the order as its row reads it: "order_variable" {"result":
     * {"aimUserName", "reason"}}.
     */
    private void dispatched(JSONObject action, int state) {
        JSONObject order = first(find("crm/customer/order", "id", action.get("order_id")));
        if (order == null) {
            return;
        }
        JSONObject result = new JSONObject();
        result.put("reason", action.get("reason"));
        if (state == 2) {
            JSONObject aim = member(action.get("aid"));
            result.put("aimUserName", aim == null ? "" : aim.get("nickname"));
        }
        JSONObject variable = order.getJSONObject("order_variable") == null ? new JSONObject() : order.getJSONObject("order_variable");
        variable.put("result", result);
        order.put("order_variable", variable);
        order.put("state", state);
    }

    /**
     * A transfer hands its customer ("customer_id") to its receiver ("aid"): he joins her designated
     * staff ("prior_srv_user_id"), whom worksOn counts.
     */
    private void handedOver(JSONObject transfer) {
        for (JSONObject customer : find("customer", "id", transfer.get("customer_id"))) {
            JSONArray staff = customer.get("prior_srv_user_id") instanceof JSONArray ? customer.getJSONArray("prior_srv_user_id") : new JSONArray();
            if (!oneOf(staff, transfer.get("aid"))) {
                staff.add(transfer.get("aid"));
            }
            customer.put("prior_srv_user_id", staff);
        }
    }

    /**
     * The users dictionary ("__sys_dic_user", DynamicUser by id under the company's bus_id) of the
     * caller's company, as JSON text: each member under his membership id.
     */
    private String userDictionary(Call call) {
        JSONObject member = busUser(call);
        JSONObject users = new JSONObject();
        for (JSONObject person : members(call)) {
            JSONObject entry = new JSONObject();
            entry.put("cmp_user_id", person.get("user_id"));
            entry.put("nickname", person.get("nickname"));
            entry.put("avatar_url", person.get("avatar_url"));
            entry.put("position", person.get("position"));
            users.put(String.valueOf(person.get("user_id")), entry);
        }
        return member == null ? "{}" : new JSONObject().fluentPut(member.getString("bus_id"), users).toJSONString();
    }

    /**
     * The people of the caller's company, as its lists and cards give them: each user under his
     * membership id ("id", "user_id" and "cmp_user_id").
     */
    private List<JSONObject> members(Call call) {
        JSONObject member = call.me == null ? null : busUser(call);
        List<JSONObject> people = new ArrayList<>();
        for (JSONObject membership : member == null ? new ArrayList<JSONObject>() : find("bus_user", "bus_id", member.get("bus_id"))) {
            JSONObject user = first(find("user", "id", membership.get("user_id")));
            if (user != null) {
                JSONObject person = new JSONObject(new HashMap<>(user));
                person.put("id", membership.get("bus_user_id"));
                person.put("user_id", membership.get("bus_user_id"));
                person.put("cmp_user_id", membership.get("bus_user_id"));
                people.add(person);
            }
        }
        return people;
    }

    // ---- records ----

    /**
     * The records of a kind in the caller's company that the request's parameters pick; the "user"
     * records are its people (members).
     */
    private List<JSONObject> select(String kind, JSONObject params, Call call, boolean[] constrained) {
        List<String> keys = keyNames(kind);
        List<String> searched = NAME_SEARCHES.get(kind);
        String part = searched == null ? null : params.getString(searched.get(0));
        if (part != null && !part.isEmpty()) {
            params = (JSONObject) params.clone();
            params.remove(searched.get(0));
            constrained[0] = true;
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : "user".equals(kind) ? members(call) : store.all(kind)) {
            if (inCompany(record, call) && matches(record, params, keys, constrained)
                    && (part == null || part.isEmpty() || containsPart(record, searched, part))) {
                found.add(record);
            }
        }
        return found;
    }

    private static boolean containsPart(JSONObject record, List<String> fields, String part) {
        for (String field : fields) {
            if (record.getString(field) != null && record.getString(field).toLowerCase().contains(part.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The records that a write names by its first key parameter ("<kind>_id", those of KEYS, then
     * "id"); null when it names none. The other parameters are the values to write.
     */
    private List<JSONObject> keyed(String kind, JSONObject params, Call call) {
        for (String key : keyNames(kind)) {
            String value = params.getString(key);
            if (value != null && !value.isEmpty() && !"0".equals(value)) {
                JSONObject keyParam = new JSONObject();
                keyParam.put(key, value);
                return select(kind, keyParam, call, new boolean[1]);
            }
        }
        return null;
    }

    private static List<String> keyNames(String kind) {
        List<String> keys = new ArrayList<>();
        keys.add(kind.substring(kind.lastIndexOf('/') + 1) + "_id");
        keys.addAll(KEYS.getOrDefault(kind, Collections.<String>emptyList()));
        keys.add("id");
        return keys;
    }

    /**
     * Whether a record fits every parameter that applies to it: a parameter named like a field
     * matches its value (one of a list "a,b" or JSON array; an array field when one of its elements
     * does), and a list "<field>_ids" the record's "<field>_id"; a key parameter matches the id; a JSON
     * array of objects matches a record sharing a field value with one of them; "keyword" is looked
     * for in the text fields. The app's "all" values "", "0" and "-1" and other parameters select
     * nothing.
     */
    private static boolean matches(JSONObject record, JSONObject params, List<String> keys, boolean[] constrained) {
        for (Map.Entry<String, Object> param : params.entrySet()) {
            String name = param.getKey();
            Object value = parseJson(param.getValue());
            String text = String.valueOf(value);
            if (value == null || text.isEmpty() || "0".equals(text) || "-1".equals(text)) {
                continue;
            }
            boolean hit;
            if (name.startsWith("keyword")) {
                hit = false;
                for (Object field : record.values()) {
                    hit |= field instanceof String && ((String) field).toLowerCase().contains(text.toLowerCase());
                }
            } else if (value instanceof JSONArray && !((JSONArray) value).isEmpty()
                    && ((JSONArray) value).get(0) instanceof JSONObject) {
                Boolean shared = sharesField(record, (JSONArray) value);
                if (shared == null) {
                    continue;
                }
                hit = shared;
            } else if (IGNORED.contains(name)) {
                continue;
            } else if (record.containsKey(name)) {
                hit = oneOf(record.get(name), value);
            } else if (keys.contains(name)) {
                hit = oneOf(record.get("id"), value);
            } else if (name.endsWith("_ids") && record.containsKey(name.substring(0, name.length() - 1))) {
                hit = oneOf(record.get(name.substring(0, name.length() - 1)), value);
            } else {
                continue;
            }
            constrained[0] = true;
            if (!hit) {
                return false;
            }
        }
        return true;
    }

    /** Null when no object names a field of the record, else whether one shares a value with it. */
    private static Boolean sharesField(JSONObject record, JSONArray objects) {
        Boolean shared = null;
        for (Object object : objects) {
            for (Map.Entry<String, Object> field : ((JSONObject) object).entrySet()) {
                if (record.containsKey(field.getKey())) {
                    shared = Boolean.TRUE.equals(shared)
                            || String.valueOf(record.get(field.getKey())).equals(String.valueOf(field.getValue()));
                }
            }
        }
        return shared;
    }

    private static boolean oneOf(Object field, Object value) {
        if (field instanceof JSONArray) {
            for (Object element : (JSONArray) field) {
                if (oneOf(element, value)) {
                    return true;
                }
            }
            return false;
        }
        List<?> options = value instanceof JSONArray ? (JSONArray) value : Arrays.asList(String.valueOf(value).split(","));
        for (Object option : options) {
            if (String.valueOf(field).equals(String.valueOf(option).trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The event lists and the event info answer each event as a feed item (DynamicBean): the event itself goes as the
     * text "event_data" (with its site "project_info" and its "node", each {id, name}), its likes and comments as
     * "ex_options", its customer's name and building as "csr_name" and "build_name".
     */
    private List<JSONObject> feed(List<JSONObject> events) {
        List<JSONObject> feed = new ArrayList<>();
        for (JSONObject event : events) {
            JSONObject item = new JSONObject();
            item.put("module", event.getOrDefault("module", "pm"));
            item.put("event_id", event.get("id"));
            item.put("event_action", event.getOrDefault("event_action", "pm_construct"));
            item.put("time", event.get("add_date"));
            item.put("csr_customer_id", event.get("csr_customer_id"));
            JSONObject customer = first(find("customer", "id", event.get("csr_customer_id")));
            item.put("csr_name", customer == null ? null : customer.get("name"));
            item.put("build_name", customer == null ? null : customer.get("build_name"));
            item.put("is_like", event.get("is_like"));
            item.put("event_obj_id", event.get("event_obj_id"));
            item.put("is_open_owner", event.get("is_open_owner"));
            item.put("add_user_id", event.get("add_user_id"));
            JSONObject data = new JSONObject(new HashMap<>(event));
            data.putIfAbsent("attach_list", attachList(event.get("attachment")));
            // the detail reads a saved event's author (his membership id) as "cmp_add_user"
            data.putIfAbsent("cmp_add_user", event.get("add_user_id"));
            JSONObject site = first(find("project", "id", event.get("project_id")));
            if (site != null) {
                // a diary's detail and its share read the site's cover, customer and place too
                data.putIfAbsent("project_info", new JSONObject().fluentPut("id", site.get("id"))
                        .fluentPut("name", site.get("name")).fluentPut("cover", site.get("cover"))
                        .fluentPut("csr_customer_id", site.get("csr_customer_id"))
                        .fluentPut("latitude", site.get("latitude")).fluentPut("longitude", site.get("longitude")));
                // a site diary's WeChat card opens the diary's own page
                data.putIfAbsent("share_url", "project/diary/info?id=" + event.get("id"));
            }
            JSONObject node = first(find("node", "id", event.get("node_id")));
            if (node != null) {
                data.putIfAbsent("node", new JSONObject().fluentPut("id", node.get("id")).fluentPut("name", node.get("name")));
            }
            item.put("event_data", JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect));
            JSONObject options = new JSONObject();
            options.put("like_list", withSaved(event.get("like_list"), find("event/like", "event_id", event.get("id"))));
            options.put("comment_list", withSaved(event.get("comment_list"), find("event/comment", "event_id", event.get("id"))));
            item.put("ex_options", options);
            feed.add(item);
        }
        return feed;
    }

    /** A feed item's likes or comments ({list, total}): those the event came with and those saved for it. */
    private static JSONObject withSaved(Object given, List<JSONObject> saved) {
        JSONArray list = new JSONArray();
        if (given instanceof JSONObject && ((JSONObject) given).getJSONArray("list") != null) {
            list.addAll(((JSONObject) given).getJSONArray("list"));
        }
        list.addAll(saved);
        return new JSONObject().fluentPut("list", list).fluentPut("total", list.size());
    }

    /**
     * The photos as the feed lists them (AttachListBean) from those the app sent
     * (SubmitAttachBean): the same images, the sample image named by its number left out.
     */
    private static JSONArray attachList(Object attachment) {
        JSONArray photos = new JSONArray();
        for (Object sent : attachment instanceof JSONArray ? (JSONArray) attachment : new JSONArray()) {
            if (sent instanceof JSONObject && !(((JSONObject) sent).get("demo_img") instanceof JSONObject)) {
                sent = ((JSONObject) sent).clone();
                ((JSONObject) sent).remove("demo_img");
            }
            photos.add(sent);
        }
        return photos;
    }

    /**
     * A site's photos as its archive shows them (DecorationFileBean): "photo", the company's photo
     * groups ("project/photo/group" {type, name}), each with the photos saved for it ("object_type").
     */
    private JSONObject photoGroups(List<JSONObject> photos, Call call) {
        JSONArray groups = new JSONArray();
        for (JSONObject group : select("project/photo/group", new JSONObject(), call, new boolean[1])) {
            JSONArray list = new JSONArray();
            for (JSONObject photo : photos) {
                if (String.valueOf(group.get("type")).equals(String.valueOf(photo.get("object_type")))) {
                    list.add(photo);
                }
            }
            groups.add(new JSONObject().fluentPut("type", group.get("type")).fluentPut("name", group.get("name"))
                    .fluentPut("list", list));
        }
        return new JSONObject().fluentPut("photo", groups);
    }

    /** What the archives open a file as (FileListFragment): "image", "video", else its extension ("pdf", "txt"). */
    private static String resourceType(String path) {
        String type = String.valueOf(URLConnection.guessContentTypeFromName(String.valueOf(path)));
        return type.startsWith("image/") ? "image" : type.startsWith("video/") ? "video"
                : String.valueOf(path).substring(String.valueOf(path).lastIndexOf('.') + 1).toLowerCase();
    }

    /** The stages of a plan (StageNodeBean): its nodes grouped by their "stage_name". */
    private static List<JSONObject> stages(List<JSONObject> nodes) {
        Map<String, JSONObject> stages = new java.util.LinkedHashMap<>();
        for (JSONObject node : nodes) {
            JSONObject stage = stages.get(node.getString("stage_name"));
            if (stage == null) {
                stage = new JSONObject();
                stage.put("id", stages.size() + 1);
                stage.put("name", node.getString("stage_name"));
                stage.put("nodes", new JSONArray());
                stages.put(node.getString("stage_name"), stage);
            }
            stage.getJSONArray("nodes").add(node);
        }
        return new ArrayList<>(stages.values());
    }

    /**
     * The message tab's groups (MessageBean): per type, its newest message, with "total" the
     * number of that type's unread messages; newest group first.
     */
    private static List<JSONObject> messageGroups(List<JSONObject> messages) {
        Map<String, JSONObject> groups = new java.util.LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (JSONObject message : messages) {
            String type = String.valueOf(message.get("type"));
            JSONObject group = groups.get(type);
            if (group == null || String.valueOf(message.get("send_date")).compareTo(group.getString("send_date")) > 0) {
                groups.put(type, (JSONObject) message.clone());
            }
            unread.merge(type, "0".equals(String.valueOf(message.get("is_read"))) ? 1 : 0, Integer::sum);
        }
        List<JSONObject> rows = new ArrayList<>(groups.values());
        for (JSONObject row : rows) {
            row.put("total", unread.get(String.valueOf(row.get("type"))));
        }
        rows.sort((a, b) -> String.valueOf(b.get("send_date")).compareTo(String.valueOf(a.get("send_date"))));
        return rows;
    }

    /** Records with a company belong to it: they show only to a caller in that company. */
    private static boolean inCompany(JSONObject record, Call call) {
        return call.busId == null || call.busId.isEmpty() || call.busId.contains("_order#")
                || !record.containsKey("bus_id") || call.busId.equals(record.getString("bus_id"));
    }

    private List<JSONObject> find(String kind, String field, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : store.all(kind)) {
            if (String.valueOf(value).equals(String.valueOf(record.get(field)))) {
                found.add(record);
            }
        }
        return found;
    }

    /** Puts the parameters (JSON text parsed) and the route's fields into a record. */
    private static JSONObject merge(JSONObject record, JSONObject params, JSONObject set) {
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (!IGNORED.contains(param.getKey()) && !"id".equals(param.getKey())) {
                record.put(param.getKey(), parseJson(param.getValue()));
            }
        }
        record.putAll(set);
        return record;
    }

    // ---- answers in the shapes the app's interface declares ----

    /**
     * The data of a query, in the shape that GeneralServiceApi declares for the path: a page
     * ({"list", "total"}) for BaseListResponseData and for beans with a list, an array for List,
     * a count for a number, else the first record. Without a declaration: a page when the request
     * has "page", an array for other lists, the first record for an info.
     */
    private Object queryData(Call call, Op op, List<JSONObject> found) {
        Type type = declaredType(call);
        Class<?> raw = rawClass(type);
        if (raw == null) {
            return op == Op.COUNT ? count(found) : op == Op.INFO ? firstOrEmpty(found)
                    : call.params.containsKey("page") ? page(call, found) : found;
        }
        if (List.class.isAssignableFrom(raw)) {
            Class<?> element = type instanceof ParameterizedType
                    ? rawClass(((ParameterizedType) type).getActualTypeArguments()[0]) : null;
            List<JSONObject> shown = call.params.containsKey("page") ? pageOf(call, found) : found;
            if (element != null && Number.class.isAssignableFrom(element)) {
                List<Object> ids = new ArrayList<>();
                for (JSONObject record : shown) {
                    ids.add(record.get("id"));
                }
                return ids;
            }
            return shown;
        }
        if (Number.class.isAssignableFrom(raw) || raw == String.class) {
            return op == Op.COUNT || found.isEmpty() ? found.size() : found.get(0).get("value");
        }
        if (op == Op.COUNT) {
            return count(found);
        }
        if ("BaseListResponseData".equals(raw.getSimpleName()) || hasGetter(raw, "getList")) {
            return page(call, found);
        }
        return firstOrEmpty(found);
    }

    /** The data of a save or update: the record, or its id where the app expects text or a number. */
    private Object writeData(Call call, JSONObject record) {
        Class<?> raw = rawClass(declaredType(call));
        if (ID_ANSWERS.contains(call.path)) {
            return record.get("id");
        }
        return raw != null && (raw == String.class || Number.class.isAssignableFrom(raw))
                ? String.valueOf(record.get("id")) : record;
    }

    private static JSONObject count(List<JSONObject> found) {
        JSONObject count = new JSONObject();
        count.put("num", found.size());
        return count;
    }

    private static JSONObject firstOrEmpty(List<JSONObject> found) {
        return found.isEmpty() ? new JSONObject() : found.get(0);
    }

    private static JSONObject page(Call call, List<JSONObject> found) {
        JSONObject page = new JSONObject();
        page.put("list", pageOf(call, found));
        page.put("total", found.size());
        // the bill item lists name them "items" and "total_num"
        page.put("items", page.get("list"));
        page.put("total_num", found.size());
        return page;
    }

    /** The slice "page" (from 1) of "page_size" records (24, the app's usual size). */
    private static List<JSONObject> pageOf(Call call, List<JSONObject> found) {
        int number = Math.max(1, intParam(call, "page", 1));
        int size = Math.max(1, intParam(call, "page_size", 24));
        int from = Math.min(found.size(), (number - 1) * size);
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + size)));
    }

    private static int intParam(Call call, String name, int otherwise) {
        try {
            return Integer.parseInt(call.params.getString(name));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The data type the app declares for the path; of two, the page when the request pages. */
    private Type declaredType(Call call) {
        Type[] types = apiTypes.get(call.path);
        if (types == null) {
            return null;
        }
        for (Type type : types) {
            boolean isPage = rawClass(type) != null && "BaseListResponseData".equals(rawClass(type).getSimpleName());
            if (types.length == 1 || isPage == call.params.containsKey("page")) {
                return type;
            }
        }
        return types[0];
    }

    /** Path -> the BaseResponse data types GeneralServiceApi declares (none when it is not built). */
    private static Map<String, Type[]> apiTypes() {
        Map<String, Type[]> types = new HashMap<>();
        try {
            for (Method method : Class.forName("com.lorlaren.common_code.net.GeneralServiceApi").getMethods()) {
                String path = method.isAnnotationPresent(GET.class) ? method.getAnnotation(GET.class).value()
                        : method.isAnnotationPresent(POST.class) ? method.getAnnotation(POST.class).value() : null;
                if (path == null) {
                    continue;
                }
                path = path.trim().replaceFirst("^/+", "").replaceFirst("^api/(zf/v1/app|uc/v2)/", "");
                Type response = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                Type data = response instanceof ParameterizedType
                        ? ((ParameterizedType) response).getActualTypeArguments()[0] : null;
                Type[] known = types.getOrDefault(path, new Type[0]);
                Type[] more = Arrays.copyOf(known, known.length + 1);
                more[known.length] = data;
                types.put(path, more);
            }
        } catch (ClassNotFoundException | LinkageError | RuntimeException e) {
            // The interface is not in the build: shapes follow the op alone.
        }
        return types;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        return type instanceof Class ? (Class<?>) type : null;
    }

    private static boolean hasGetter(Class<?> type, String name) {
        try {
            type.getMethod(name);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    // ---- users and logins ----

    private JSONObject userByPhone(String phone) {
        for (JSONObject user : store.all("user")) {
            if (phone != null && (phone.equals(user.getString("phone")) || phone.equals(user.getString("user_name")))) {
                return user;
            }
        }
        return null;
    }

    private static boolean passwordMatches(JSONObject user, String password) {
        String stored = user.getString("password");
        return stored != null && !stored.isEmpty() && stored.equals(password);
    }

    private boolean codeMatches(String phone, String code) {
        return code != null && phone != null && code.equals(smsCodes.remove(phone));
    }

    private String issueToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id"));
        return token;
    }

    /** What a login answers (LoginResultBean): the user, the token, the IM host and the companies. */
    private JSONObject loginResult(JSONObject user, String token) {
        JSONObject result = new JSONObject();
        result.put("user_id", String.valueOf(user.get("id")));
        result.put("user_token", token);
        result.put("im_host", imHost);
        result.put("user_info", user);
        result.put("bus_user_list", find("bus_user", "user_id", user.get("id")));
        return result;
    }

    /** The caller's membership: the one named by bus_user_id, else of the caller's company, else the first. */
    private JSONObject busUser(Call call) {
        List<JSONObject> memberships = find("bus_user", "user_id", call.me.get("id"));
        for (JSONObject membership : memberships) {
            if (String.valueOf(membership.get("bus_user_id")).equals(call.params.getString("bus_user_id"))) {
                return membership;
            }
        }
        for (JSONObject membership : memberships) {
            if (String.valueOf(membership.get("bus_id")).equals(call.busId)) {
                return membership;
            }
        }
        return first(memberships);
    }

    /** The user info (User): the user with the membership's company fields and the IM host. */
    private JSONObject userInfo(Call call) {
        JSONObject info = new JSONObject(new HashMap<>(call.me));
        JSONObject busUser = busUser(call);
        if (busUser != null) {
            info.putAll(busUser);
            info.put("id", call.me.get("id"));
        }
        info.put("im_host", imHost);
        return info;
    }

    // ---- plumbing ----

    private static JSONObject envelope(String code, String description, Object data) {
        JSONObject envelope = new JSONObject();
        envelope.put("code", code);
        envelope.put("description", description);
        envelope.put("data", data);
        envelope.put("time_stamp", System.currentTimeMillis());
        return envelope;
    }

    private static Object parseJson(Object value) {
        if (value instanceof String && (((String) value).startsWith("[") || ((String) value).startsWith("{"))) {
            try {
                return JSON.parse((String) value);
            } catch (RuntimeException e) {
                return value;
            }
        }
        return value;
    }

    private static void parseForm(String form, JSONObject into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                into.put(name, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                into.put(pair, "");
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (value != null && !value.isEmpty() && !"null".equals(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * A work form as the app writes it (text "des", ids "executive" and "cc", photos "attachment",
     * its supplier's contact "supplier_user_id", its type "cate_id") gets what the app reads back: its name,
     * its category's name (of the "tsk_category" dictionary), its executors
     * (the supplier's contact among them, "is_supplier" 1 with his supplier) and copied users, its file list.
     */
    private void workForm(JSONObject task) {
        task.put("name", task.get("des"));
        task.put("cate_name", dictionaryName("tsk_category", task.get("cate_id")));
        JSONArray executives = usersOf(task.get("executive"));
        for (JSONObject contact : find("supplier/user", "user_id", task.get("supplier_user_id"))) {
            executives.add(new JSONObject().fluentPut("user_id", contact.get("user_id")).fluentPut("nickname", contact.get("nickname"))
                    .fluentPut("avatar_url", contact.get("avatar_url")).fluentPut("status", 0).fluentPut("is_supplier", 1)
                    .fluentPut("supplier_id", contact.get("supplier_id")).fluentPut("supplier_name", contact.get("supplier_name")));
        }
        JSONArray before = task.getJSONArray("executive_users");
        for (int i = 0; before != null && i < before.size(); i++) {
            // an edit keeps the status of each executive it keeps
            for (Object executive : executives) {
                if (String.valueOf(before.getJSONObject(i).get("user_id")).equals(String.valueOf(((JSONObject) executive).get("user_id")))) {
                    ((JSONObject) executive).put("status", before.getJSONObject(i).get("status"));
                }
            }
        }
        task.put("executive_users", executives);
        task.put("new_executive_users", executives);
        task.put("user_num", executives.size());
        finishCount(task);
        task.put("cc_users", usersOf(task.get("cc")));
        Object attachment = task.get("attachment");
        task.put("file_list", attachment instanceof JSONArray ? attachment : new JSONArray());
        task.put("type", task.getIntValue("supplier_id") > 0 ? 5 : 1); // 5: given to a supplier, else 1 (internal)
    }

    /**
     * The work forms a list asks for: "data_range" 1 the caller's own (he created it, carries it out
     * or is copied on it); "users" (membership ids) those that one of these people carries out.
     */
    private List<JSONObject> workForms(List<JSONObject> tasks, Call call) {
        String me = memberId(call);
        Object users = parseJson(call.params.get("users"));
        tasks.removeIf(task -> "1".equals(call.params.getString("data_range")) && !own(task, me)
                || users != null && !among(task.getJSONArray("executive_users"), users));
        return tasks;
    }

    /** Whether a work form is the caller's ({@code me}, a membership id): he created it, carries it out or is copied on it. */
    private static boolean own(JSONObject task, String me) {
        return me.equals(String.valueOf(task.get("add_user")))
                || among(task.getJSONArray("executive_users"), me) || among(task.getJSONArray("cc_users"), me);
    }

    /** Whether one of some users (entries {user_id}: a work form's, a customer's or a site's team's roles) is one of {@code ids}. */
    private static boolean among(JSONArray users, Object ids) {
        for (int i = 0; users != null && i < users.size(); i++) {
            if (oneOf(users.getJSONObject(i).get("user_id"), ids)) {
                return true;
            }
        }
        return false;
    }

    /** An executive's status ("status") is set on his part and the form's count; the form is done (20) when its creator completes it. */
    private void execStatus(JSONObject task, Call call) {
        String me = memberId(call);
        JSONArray users = task.getJSONArray("executive_users");
        for (int i = 0; users != null && i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (me.equals(String.valueOf(user.get("user_id")))) {
                user.put("status", call.params.getIntValue("status"));
            }
        }
        finishCount(task);
    }

    /** A work form's "user_finish_num": how many of its executives are done (20). */
    private static void finishCount(JSONObject task) {
        int done = 0;
        JSONArray users = task.getJSONArray("executive_users");
        for (int i = 0; users != null && i < users.size(); i++) {
            done += users.getJSONObject(i).getIntValue("status") == 20 ? 1 : 0;
        }
        task.put("user_finish_num", done);
    }

    /** A transfer hands the caller's part of a work form (its executive entry) to the user "user_id". */
    private void transfer(JSONObject task, Call call) {
        String me = memberId(call);
        JSONArray to = new JSONArray();
        to.add(call.params.get("user_id"));
        JSONObject next = usersOf(to).getJSONObject(0);
        for (String list : new String[]{"executive_users", "new_executive_users"}) {
            JSONArray users = task.getJSONArray(list);
            for (int i = 0; users != null && i < users.size(); i++) {
                if (me.equals(String.valueOf(users.getJSONObject(i).get("user_id")))) {
                    users.set(i, next.clone());
                }
            }
        }
        finishCount(task);
    }

    /**
     * An acceptance request as the app creates it (site, node, "participant" [{user_id,
     * is_external}]) gets what its list and detail read: the names of its site and node and its
     * invited users, none of whom has answered (status 0); its times, sent to the minute
     * ("yyyy-MM-dd HH:mm"), are kept with seconds, as every date-time the stand-in answers.
     */
    private void invite(JSONObject request) {
        for (String field : new String[]{"start_date", "end_date"}) {
            if (request.getString(field) != null) {
                request.put(field, withSeconds(request.getString(field)));
            }
        }
        JSONObject project = first(find("project", "id", request.get("project_id")));
        JSONObject node = first(find("node", "id", request.get("node_id")));
        request.put("project_name", project == null ? "" : project.get("name"));
        request.put("name", node == null ? "" : node.get("name"));
        request.put("node_name", request.get("name"));
        JSONArray invited = new JSONArray();
        Object participants = request.get("participant");
        for (Object one : participants instanceof JSONArray ? (JSONArray) participants : new JSONArray()) {
            JSONObject user = member(((JSONObject) one).get("user_id"));
            JSONObject entry = new JSONObject();
            entry.put("id", ((JSONObject) one).get("user_id"));
            entry.put("name", user == null ? "" : user.get("nickname"));
            entry.put("avatar_url", user == null ? "" : user.get("avatar_url"));
            entry.put("is_external", ((JSONObject) one).get("is_external"));
            entry.put("status", 0);
            invited.add(entry);
        }
        request.put("invite_users", invited);
    }

    /**
     * A node acceptance's answers ("check_items" [{id, status}]) become the status of its check
     * items; the batch is numbered by its id.
     */
    private void checkItems(JSONObject batch) {
        Object answers = batch.get("check_items");
        for (Object answer : answers instanceof JSONArray ? (JSONArray) answers : new JSONArray()) {
            JSONObject item = first(find("project/inspect/item", "id", ((JSONObject) answer).get("id")));
            if (item != null) {
                item.put("status", ((JSONObject) answer).getIntValue("status"));
            }
        }
        batch.put("batch_num", String.valueOf(batch.get("id")));
    }

    /**
     * A plan applied to a site ("project/plan/apply" with a template "plan_id", "project/plan/copy"
     * with the site "copy_project_id") becomes its nodes, in place of those it had: each node of
     * the template ("template/plan/node", in working days "offset_time" after the start and
     * "duration"), or of the other site, its days counted in that site's working days; each not
     * started (status 0), dated from this site's planned start (planNode).
     */
    private void applyPlan(JSONObject site, Call call) {
        List<JSONObject> plan;
        Set<String> daysOff = new HashSet<>();
        JSONObject from = null;
        if (call.path.endsWith("copy")) {
            from = first(find("project", "id", call.params.get("copy_project_id")));
            plan = from == null ? new ArrayList<>() : find("node", "project_id", from.get("id"));
            daysOff = from == null ? daysOff : daysOff(from.get("id"), call);
        } else {
            plan = find("template/plan/node", "plan_id", call.params.get("plan_id"));
        }
        store.remove("node", find("node", "project_id", site.get("id")));
        for (JSONObject planned : plan) {
            JSONObject node = new JSONObject();
            for (String field : "name stage_name type standard standard_pic photo_type tools supply_type master_role".split(" ")) {
                if (planned.containsKey(field)) {
                    node.put(field, planned.get(field));
                }
            }
            if (from != null) {
                String start = from.getString("plan_start_date").substring(0, 10);
                String first = planned.getString("plan_start_date").substring(0, 10);
                String last = LocalDate.parse(planned.getString("plan_end_date").substring(0, 10)).plusDays(1).toString();
                node.put("offset_time", first.compareTo(start) < 0 ? -workingDays(first, start, daysOff)
                        : workingDays(start, first, daysOff));
                node.put("duration", workingDays(first, last, daysOff));
            } else {
                node.put("offset_time", planned.get("offset_time"));
                node.put("duration", planned.get("duration"));
            }
            node.put("project_id", site.get("id"));
            inCallersCompany(node, call);
            node.put("status", 0);
            node.put("comment_num", 0);
            node.put("start_date", "");
            node.put("end_date", "");
            node.put("attach_list", new JSONArray());
            node.put("users", new JSONArray());
            node.putIfAbsent("tools", new JSONArray());
            planNode(node, call);
            store.add("node", node);
        }
    }

    /** A site's days off ("project/except/date" {day}), "yyyy-MM-dd". */
    private Set<String> daysOff(Object projectId, Call call) {
        Set<String> days = new HashSet<>();
        JSONObject ofSite = new JSONObject().fluentPut("project_id", projectId);
        for (JSONObject except : select("project/except/date", ofSite, call, new boolean[1])) {
            days.add(except.getString("day"));
        }
        return days;
    }

    /** The working days (not in daysOff) from one day up to another, that one not counted ("yyyy-MM-dd"). */
    private static int workingDays(String from, String to, Set<String> daysOff) {
        int days = 0;
        for (LocalDate day = LocalDate.parse(from); day.isBefore(LocalDate.parse(to)); day = day.plusDays(1)) {
            days += daysOff.contains(day.toString()) ? 0 : 1;
        }
        return days;
    }

    /**
     * A site's suppliers (SupplierBean: id, name, linkman, phone), each once: those of its supply
     * orders, the orders naming the site ("project_id") or made for its customer ("order_main").
     */
    private List<JSONObject> siteSuppliers(Call call) {
        JSONObject site = first(find("project", "id", call.params.get("project_id")));
        Map<Object, JSONObject> suppliers = new java.util.LinkedHashMap<>();
        for (JSONObject order : site == null ? new ArrayList<JSONObject>() : store.all("order")) {
            JSONObject main = first(find("order_main", "id", order.get("order_id")));
            boolean ofSite = String.valueOf(site.get("id")).equals(String.valueOf(order.get("project_id")))
                    || main != null && site.get("csr_customer_id") != null
                    && String.valueOf(site.get("csr_customer_id")).equals(String.valueOf(main.get("csr_customer_id")));
            JSONObject supplier = first(find("scm/supplier", "id", order.get("supplier_id")));
            if (ofSite && inCompany(order, call) && supplier != null) {
                suppliers.put(supplier.get("id"), new JSONObject().fluentPut("id", supplier.get("id"))
                        .fluentPut("name", supplier.get("name")).fluentPut("linkman", supplier.getOrDefault("linkman", ""))
                        .fluentPut("phone", supplier.getOrDefault("phone1", "")));
            }
        }
        return new ArrayList<>(suppliers.values());
    }

    /**
     * The cameras the site camera list's filters pick, by what their rows read: 在线 (is_online 1)
     * those whose "is_online" is 1, 离线 (2) the others; 已关联 (is_relation 1) those bound to a site
     * (an "item_id"), 未关联 (2) the others; 0 picks them all.
     */
    private List<JSONObject> cameras(Call call) {
        JSONObject params = (JSONObject) call.params.clone();
        String online = String.valueOf(params.remove("is_online"));
        String bound = String.valueOf(params.remove("is_relation"));
        List<JSONObject> cameras = select("project/camera", params, call, new boolean[1]);
        cameras.removeIf(camera -> online.matches("[12]") && "1".equals(online) != "1".equals(camera.getString("is_online"))
                || bound.matches("[12]") && "1".equals(bound) == String.valueOf(camera.getOrDefault("item_id", "")).isEmpty());
        return cameras;
    }

    /**
     * The photos of a site's diaries ("project_id"), for a poster's cover (PhotoQualityBean): each
     * diary photo's original image.
     */
    private List<JSONObject> diaryPhotos(Call call) {
        List<JSONObject> diaries = find("event", "project_id", call.params.get("project_id"));
        diaries.removeIf(diary -> !inCompany(diary, call));
        List<JSONObject> photos = new ArrayList<>();
        for (JSONObject image : originImages(diaries)) {
            photos.add((JSONObject) image.clone());
        }
        return photos;
    }

    /** The original images ("origin_img") of the diaries' photos ("attach_list", or their "attachment"). */
    private static List<JSONObject> originImages(List<JSONObject> diaries) {
        List<JSONObject> images = new ArrayList<>();
        for (JSONObject diary : diaries) {
            Object attached = diary.containsKey("attach_list") ? diary.get("attach_list") : attachList(diary.get("attachment"));
            for (Object photo : attached instanceof JSONArray ? (JSONArray) attached : new JSONArray()) {
                JSONObject image = ((JSONObject) photo).getJSONObject("origin_img");
                if (image != null) {
                    images.add(image);
                }
            }
        }
        return images;
    }

    /** Nodes as their screens read them: each with the path of its own page, which its WeChat card opens ("share_url"). */
    private static List<JSONObject> withSharePaths(List<JSONObject> nodes) {
        return shownAs(nodes, node -> node.putIfAbsent("share_url", "project/node/info?id=" + node.get("id")));
    }

    /**
     * Sites as the list of plans to copy reads them (ProjectCopyBean): each with its plan's length
     * ("plan_duration"), its working days from its nodes' first planned day to their last; 0 without nodes.
     */
    private List<JSONObject> withPlanDurations(List<JSONObject> sites, Call call) {
        return shownAs(sites, site -> {
            String first = null;
            String last = null;
            for (JSONObject node : find("node", "project_id", site.get("id"))) {
                String start = node.getString("plan_start_date").substring(0, 10);
                String end = node.getString("plan_end_date").substring(0, 10);
                first = first == null || start.compareTo(first) < 0 ? start : first;
                last = last == null || end.compareTo(last) > 0 ? end : last;
            }
            site.put("plan_duration", first == null ? 0
                    : workingDays(first, LocalDate.parse(last).plusDays(1).toString(), daysOff(site.get("id"), call)));
        });
    }

    /**
     * A node's plan set in working days ("offset_time" after its site's planned start,
     * "duration"): its planned dates, the site's days off ("project/except/date" {day}) left out.
     */
    private void planNode(JSONObject node, Call call) {
        JSONObject site = first(find("project", "id", node.get("project_id")));
        Set<String> daysOff = daysOff(node.get("project_id"), call);
        LocalDate day = LocalDate.parse(site.getString("plan_start_date").substring(0, 10));
        int offset = node.getIntValue("offset_time");
        for (; offset < 0; offset += daysOff.contains(day.toString()) ? 0 : 1) {
            day = day.minusDays(1);
        }
        for (; offset > 0; day = day.plusDays(1)) {
            offset -= daysOff.contains(day.toString()) ? 0 : 1;
        }
        node.put("plan_start_date", day + " 00:00:00");
        for (int left = node.getIntValue("duration") - 1; left > 0; left -= daysOff.contains(day.toString()) ? 0 : 1) {
            day = day.plusDays(1);
        }
        node.put("plan_end_date", day + " 00:00:00");
    }

    /**
     * The caller's ({@code me}, his membership id) answer to an invitation: is_join 1 (comes,
     * status 30) or 2 (does not, 40).
     */
    private static void answerInvitation(JSONObject request, String me, int isJoin) {
        Object invited = request.get("invite_users");
        for (Object entry : invited instanceof JSONArray ? (JSONArray) invited : new JSONArray()) {
            if (me.equals(String.valueOf(((JSONObject) entry).get("id")))) {
                ((JSONObject) entry).put("status", isJoin == 1 ? 30 : 40);
                ((JSONObject) entry).put("deal_date", now());
            }
        }
    }

    /**
     * Acceptance requests as the caller ({@code me}, his membership id) sees them: "has_join" 0 when
     * not invited, 1 when invited and not answered, 2 when coming, 3 when not.
     */
    private static List<JSONObject> invitedAs(List<JSONObject> requests, String me) {
        return shownAs(requests, request -> {
            int hasJoin = 0;
            Object invited = request.get("invite_users");
            for (Object entry : invited instanceof JSONArray ? (JSONArray) invited : new JSONArray()) {
                if (me.equals(String.valueOf(((JSONObject) entry).get("id")))) {
                    int status = ((JSONObject) entry).getIntValue("status");
                    hasJoin = status == 30 ? 2 : status == 40 ? 3 : 1;
                }
            }
            request.put("has_join", hasJoin);
        });
    }

    /** The users of a JSON array of membership ids, as a work form lists them. */
    private JSONArray usersOf(Object ids) {
        JSONArray users = new JSONArray();
        for (Object id : ids instanceof JSONArray ? (JSONArray) ids : new JSONArray()) {
            JSONObject user = member(id);
            JSONObject entry = new JSONObject();
            entry.put("user_id", id);
            entry.put("nickname", user == null ? "" : user.get("nickname"));
            entry.put("avatar_url", user == null ? "" : user.get("avatar_url"));
            entry.put("status", 0);
            users.add(entry);
        }
        return users;
    }

    /** The user that a membership id (bus_user_id: a person as the app knows him in a company) names, or null. */
    private JSONObject member(Object id) {
        JSONObject membership = first(find("bus_user", "bus_user_id", id));
        return membership == null ? null : first(find("user", "id", membership.get("user_id")));
    }

    /** A new record belongs to the caller's company (not to an order's own "_order#" scope). */
    private static void inCallersCompany(JSONObject record, Call call) {
        if (call.busId != null && !call.busId.isEmpty() && !call.busId.contains("_order#")) {
            record.put("bus_id", call.busId);
        }
    }

    /** The caller's membership id in his company ("" when he has none). */
    private String memberId(Call call) {
        JSONObject membership = call.me == null ? null : busUser(call);
        return membership == null ? "" : String.valueOf(membership.get("bus_user_id"));
    }

    private static JSONObject first(List<JSONObject> records) {
        return records.isEmpty() ? null : records.get(0);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The seed: the given file, else seed.json on the class path or beside this source file. */
    private static String seedText(Path seed) throws IOException {
        if (seed != null) {
            return new String(Files.readAllBytes(seed), StandardCharsets.UTF_8);
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        }
        Path source = Paths.get("stubs", "server", "backend", "seed.json");
        try {
            Path classes = Paths.get(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (!Files.exists(source)) {
                source = classes.getParent().getParent().resolve(source);
            }
        } catch (Exception e) {
            // No code source: the working directory is the project's.
        }
        return new String(Files.readAllBytes(source), StandardCharsets.UTF_8);
    }
}
