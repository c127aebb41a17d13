// Stand-in for the app's backend server (the real one can't be had): answers the ApiService paths
// under /_ah/api/service/v1/ with the app's own response classes, keeps its state in memory and
// takes the products, limits, prompts and the numbers' online sessions from a JSON data file.
package stub.backend;

import com.google.gson.Gson;
import com.raldadex.backend.base.data.response.BaseResponse;
import com.raldadex.backend.data.db.model.NumStat;
import com.raldadex.backend.data.db.model.ProductModel;
import com.raldadex.backend.data.model.MessageModel;
import com.raldadex.backend.data.model.TrackModel;
import com.raldadex.backend.data.model.UserInventoryModel;
import com.raldadex.backend.data.request.InitRequest;
import com.raldadex.backend.data.request.LoginRequest;
import com.raldadex.backend.data.request.NumberStatsRequest;
import com.raldadex.backend.data.request.PurchaseRequest;
import com.raldadex.backend.data.request.TrackRequest;
import com.raldadex.backend.data.request.UpdateTokenRequest;
import com.raldadex.backend.data.response.InitResponse;
import com.raldadex.backend.data.response.LoginResponse;
import com.raldadex.backend.data.response.NumberStatsResponse;
import com.raldadex.backend.data.response.ProductsResponse;
import com.raldadex.backend.data.response.PurchaseResponse;
import com.raldadex.backend.data.response.ReportResponse;
import com.raldadex.backend.data.response.TrackListResponse;
import com.raldadex.backend.data.response.TrackResponse;
import com.raldadex.backend.data.response.UpdateTokenResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendServer {
    public static final String PREFIX = "/_ah/api/service/v1/";
    public static final List<String> PATHS = List.of("init", "login", "report", "trackList", "startTracking",
            "pauseTracking", "updateTrackingNotification", "numberStats", "products", "purchase", "updatePushToken");

    /** The data file. */
    public static class Data {
        public List<ProductModel> products = new ArrayList<>();
        public int freeLimit;
        /** Version codes below these get the forced (-2) or soft (-1) update prompt. */
        public int forcedMinVersion, softMinVersion;
        /** Maintenance end time in ms; only a future one is sent. */
        public long maintenanceEnd;
        public MessageModel welcomeMessage;
        public String url;
        /** Phone number to its online sessions. */
        public Map<String, List<Session>> sessions = new HashMap<>();
    }

    /** One online session in ms; end 0 while still online. */
    public static class Session {
        public long start, end;
    }

    public final Data data;
    /** Session id to the user id it logged in as (null until login). */
    public final Map<String, String> users = new HashMap<>();
    public final Map<String, List<TrackModel>> tracks = new HashMap<>();
    public final Map<String, List<UserInventoryModel>> purchases = new HashMap<>();
    public final Set<String> subscribers = new HashSet<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Gson gson = new Gson();
    public HttpServer server;
    public long nextTrackId = 1;

    public BackendServer(Data data) {
        this.data = data;
    }

    public static BackendServer start(Path dataFile) throws IOException {
        BackendServer backend = new BackendServer(new Gson().fromJson(Files.readString(dataFile), Data.class));
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.server.createContext(PREFIX, backend::handle);
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(Path.of(args.length > 0 ? args[0] : "stubs/backend/data.json")).baseUrl());
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String sessionId = null;
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String cookie : header.split(";"))
                if (cookie.trim().startsWith("JSESSIONID=") && users.containsKey(cookie.trim().substring(11)))
                    sessionId = cookie.trim().substring(11);
        int httpStatus = 200;
        BaseResponse response;
        if (!PATHS.contains(path)) {
            httpStatus = 404;
            response = status(new BaseResponse(), 404, "No such path: " + path);
        } else if (path.equals("init")) {
            response = init(parse(body, InitRequest.class));
        } else if (sessionId == null) {
            response = status(new BaseResponse(), 806, "Your session has expired, please start again");
        } else {
            response = answer(path, sessionId, body);
        }
        byte[] out = gson.toJson(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    public BaseResponse answer(String path, String sessionId, String body) {
        String user = users.get(sessionId);
        switch (path) {
            case "login":
                users.put(sessionId, user = parse(body, LoginRequest.class).userId);
                LoginResponse login = new LoginResponse();
                login.isAdEnabled = !subscribers.contains(user);
                return login;
            case "trackList":
                TrackListResponse list = new TrackListResponse();
                list.tracks = tracksOf(user);
                list.tracks.forEach(this::refresh);
                return list;
            case "startTracking":
            case "pauseTracking":
            case "updateTrackingNotification":
                return track(path, user, parse(body, TrackRequest.class));
            case "numberStats":
                return stats(user, parse(body, NumberStatsRequest.class));
            case "products":
                ProductsResponse products = new ProductsResponse();
                products.products = data.products;
                return products;
            case "purchase":
                return purchase(user, parse(body, PurchaseRequest.class));
            case "updatePushToken":
                tokens.put(user, parse(body, UpdateTokenRequest.class).registrationId);
                return new UpdateTokenResponse();
            default:
                return new ReportResponse();
        }
    }

    public InitResponse init(InitRequest request) {
        InitResponse response = new InitResponse();
        response.sessionId = UUID.randomUUID().toString().replace("-", "");
        users.put(response.sessionId, null);
        response.statusCode = request.versionCode < data.forcedMinVersion ? -2 : request.versionCode < data.softMinVersion ? -1 : 0;
        if (data.maintenanceEnd > System.currentTimeMillis())
            response.maintenance = data.maintenanceEnd;
        response.welcomeMessage = data.welcomeMessage;
        response.url = data.url;
        return response;
    }

    public TrackResponse track(String path, String user, TrackRequest request) {
        TrackResponse response = new TrackResponse();
        if (request.number == null || request.number.isEmpty())
            return status(response, 400, "The number is missing");
        List<TrackModel> list = tracksOf(user);
        TrackModel track = list.stream().filter(t -> t.number.equals(request.number)).findFirst().orElse(null);
        if (path.equals("startTracking")) {
            if (track == null && !subscribers.contains(user) && list.size() >= data.freeLimit) {
                response.products = data.products;
                return response;
            }
            if (track == null) {
                track = new TrackModel();
                track.id = nextTrackId++;
                track.number = request.number;
                list.add(track);
            }
            track.name = request.name;
        } else if (track == null) {
            return status(response, 400, "The number is not tracked");
        }
        if (path.equals("pauseTracking")) {
            list.remove(track);
        } else {
            track.ona = request.ona;
            track.ofna = request.ofna;
            refresh(track);
        }
        return response;
    }

    public NumberStatsResponse stats(String user, NumberStatsRequest request) {
        NumberStatsResponse response = new NumberStatsResponse();
        TrackModel track = tracksOf(user).stream().filter(t -> request.trackId != null && t.id == request.trackId)
                .findFirst().orElse(null);
        if (track == null)
            return status(response, 400, "No such track");
        long now = System.currentTimeMillis();
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = Instant.ofEpochMilli(request.date == null ? now : request.date).atZone(zone).toLocalDate();
        long from = day.atStartOfDay(zone).toInstant().toEpochMilli();
        long to = day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        List<Session> sessions = sessionsOf(track.number);
        response.stats = new ArrayList<>();
        for (int i = 0; i < sessions.size(); i++) {
            Session session = sessions.get(i);
            if (session.start < from || session.start >= to || session.start > now)
                continue;
            NumStat stat = new NumStat();
            stat.id = i + 1L;
            stat.mss = session.start;
            stat.mse = session.end > now ? 0 : session.end;
            response.stats.add(stat);
        }
        return response;
    }

    public PurchaseResponse purchase(String user, PurchaseRequest request) {
        PurchaseResponse response = new PurchaseResponse();
        if (request.token == null || request.token.isEmpty())
            return status(response, 400, "The purchase token is missing");
        UserInventoryModel item = new UserInventoryModel();
        item.productId = request.productId;
        item.productName = request.productId;
        item.validUntil = LocalDate.now().plusMonths(1).toString();
        purchases.computeIfAbsent(user, u -> new ArrayList<>()).add(item);
        boolean subscription = request.productId != null && request.productId.contains("subs_");
        if (subscription)
            subscribers.add(user);
        response.inventory = item;
        response.consumeImmediately = !subscription;
        return response;
    }

    /** Online while a started session has not ended; lastSeen is the latest past end. */
    public void refresh(TrackModel track) {
        long now = System.currentTimeMillis();
        track.isOnline = false;
        track.lastSeen = 0;
        for (Session session : sessionsOf(track.number)) {
            if (session.start > now)
                continue;
            if (session.end == 0 || session.end > now)
                track.isOnline = true;
            else
                track.lastSeen = Math.max(track.lastSeen, session.end);
        }
    }

    public List<TrackModel> tracksOf(String user) {
        return tracks.computeIfAbsent(user, u -> new ArrayList<>());
    }

    public List<Session> sessionsOf(String number) {
        return data.sessions == null ? List.of() : data.sessions.getOrDefault(number, List.of());
    }

    public <T> T parse(String body, Class<T> type) {
        return gson.fromJson(body.isBlank() ? "{}" : body, type);
    }

    public static <T extends BaseResponse> T status(T response, int statusCode, String message) {
        response.statusCode = statusCode;
        response.message = message;
        return response;
    }
}
