/*
 * Stand-in for the TV channel's server and for YouTube's Data API v3 playlistItems, which
 * can't be reached here. It answers, on the loopback address and a free port:
 *  - connect/v1/<endpoint>.php?action=...  the PHP endpoints of api/BrilalioApi.java (POST or GET,
 *    parameters in the query string), computed from the data files of stubs/data/;
 *  - connect/v1/news_view.php?id=I         the HTML page of a news item that the news web view opens;
 *  - youtube/v3/playlistItems              the episodes of a program's playlist, paged by page token;
 *  - media/<name>                          one small placeholder PNG for every image of the data.
 * Point BrilalioServiceClient.BASE_URL at baseUrl() and its YouTube URL at youtubeUrl().
 * The data folder is the system property "stubserver.data", else stubs/data under the working directory.
 */
package com.brilalio.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Binds a free loopback port at start, loads one StubData that every request shares, and routes
 * each request through handle, which turns any runtime failure into a JSON 500 error body.
 */
public final class StubServer {
    private static final int PAGE_SIZE = 5;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final String origin;
    private StubData data;

    private StubServer(HttpServer server, ExecutorService executor, String origin) {
        this.server = server;
        this.executor = executor;
        this.origin = origin;
    }

    /** Starts a server on the data folder of the property "stubserver.data", else stubs/data. */
    public static StubServer start() {
        return start(Paths.get(System.getProperty("stubserver.data", "stubs/data")));
    }

    public static StubServer start(Path dataDir) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            String host = server.getAddress().getAddress().getHostAddress();
            ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            });
            StubServer stub = new StubServer(server, executor,
                    "http://" + host + ":" + server.getAddress().getPort() + "/");
            stub.data = new StubData(dataDir, stub.origin + "media/");
            server.createContext("/", stub::handle);
            server.setExecutor(executor);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The channel's server, e.g. "http://127.0.0.1:PORT/connect/v1/". */
    public String baseUrl() {
        return origin + "connect/v1/";
    }

    /** YouTube's Data API, e.g. "http://127.0.0.1:PORT/youtube/v3/". */
    public String youtubeUrl() {
        return origin + "youtube/v3/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start();
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println("BASE_URL=" + stub.baseUrl());
        System.out.println("YOUTUBE_API_URL=" + stub.youtubeUrl());
        new CountDownLatch(1).await();
    }

    //===========================================================================//
    // Requests
    //===========================================================================//
    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/media/")) {
                send(exchange, 200, "image/png", data.mediaPng);
            } else if (path.equals("/connect/v1/news_view.php")) {
                JsonObject item = StubData.byId(data.news, number(query, "id", -1));
                if (item == null) {
                    send(exchange, 404, "text/html; charset=utf-8", html("404", "").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", newsPage(item).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/connect/v1/")) {
                JsonElement answer = channel(path.substring("/connect/v1/".length()), query);
                if (answer == null) {
                    sendJson(exchange, 404, error(404, "Unknown endpoint or action"));
                } else {
                    sendJson(exchange, 200, answer);
                }
            } else if (path.equals("/youtube/v3/playlistItems")) {
                sendJson(exchange, 200, playlistItems(query));
            } else {
                sendJson(exchange, 404, error(404, "Not found"));
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 500, error(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    /** The answer of the channel's endpoint, or null for an unknown endpoint or action. */
    private JsonElement channel(String endpoint, Map<String, String> query) {
        String action = query.getOrDefault("action", "");
        int page = Math.max(1, number(query, "page", 1));
        int id = number(query, "id", -1);
        switch (endpoint + "?" + action) {
            case "videos.php?get_all":
                return success(paged(StubData.newestFirst(data.videos), page, this::video));
            case "videos.php?get_one":
                return one(StubData.byId(data.videos, id), this::video);
            case "articles.php?get_all":
                return success(paged(StubData.newestFirst(data.articles), page, this::article));
            case "articles.php?get_one":
                return one(StubData.byId(data.articles, id), this::articleDetails);
            case "articles.php?get_writer_articles":
                return writerArticles(number(query, "writer_id", -1), page);
            case "news.php?get_news_section":
                return success(all(data.newsSections, item -> pick(item, "id", "title_arabic", "icon")));
            case "news.php?get_all":
                return success(paged(StubData.where(data.news, "section_id", number(query, "section_id", -1)),
                        page, this::news));
            case "about.php?get_all":
                return success(all(data.about, item -> pick(item, "id", "title", "content", "app_icon", "image")));
            case "images.php?get_all":
                return success(paged(StubData.newestFirst(data.albums), page, this::album));
            case "images.php?get_one":
                return one(StubData.byId(data.albums, id), item -> item.get("images"));
            case "programs.php?get_all":
                return success(paged(StubData.newestFirst(data.programs), page,
                        item -> pick(item, "id", "title", "date", "image")));
            case "programs.php?get_one":
                return one(StubData.byId(data.programs, id), item -> pick(item, "id", "title", "date", "image",
                        "content", "program_time", "facebook", "twitter", "youtube", "playlist_id"));
            case "home-main.php?get_main":
                return success(home());
            case "configurations.php?get_all":
                return success(data.configuration);
            case "programs_schedule.php?get_one_day":
                return success(day(String.valueOf(number(query, "day_no", -1))));
            default:
                return null;
        }
    }

    //===========================================================================//
    // Channel answers
    //===========================================================================//
    private JsonObject video(JsonObject item) {
        return pick(item, "id", "title", "date", "duration", "image", "video_id", "description");
    }

    private JsonObject article(JsonObject item) {
        JsonObject result = pick(item, "id", "title", "date", "writer_id");
        addWriter(result, item.get("writer_id").getAsInt());
        return result;
    }

    private JsonObject articleDetails(JsonObject item) {
        JsonObject result = pick(item, "id", "title", "date", "content", "share_url", "writer_id");
        addWriter(result, item.get("writer_id").getAsInt());
        return result;
    }

    private void addWriter(JsonObject result, int writerId) {
        JsonObject writer = StubData.byId(data.writers, writerId);
        result.addProperty("writer_name", writer == null ? "" : writer.get("name").getAsString());
        result.addProperty("writer_image", writer == null ? "" : writer.get("image").getAsString());
    }

    private JsonObject writerArticles(int writerId, int page) {
        JsonObject writer = StubData.byId(data.writers, writerId);
        if (writer == null) {
            return new JsonObject();
        }
        JsonObject result = new JsonObject();
        result.add("writer_name", writer.get("name"));
        result.add("writer_information", writer.get("information"));
        result.add("writer_facebook", writer.get("facebook"));
        result.add("writer_twitter", writer.get("twitter"));
        result.add("writer_image", writer.get("image"));
        JsonObject articles = paged(StubData.where(data.articles, "writer_id", writerId), page,
                item -> pick(item, "id", "title", "date"));
        result.add("max_page", articles.get("max_page"));
        result.add("lists", articles.get("lists"));
        return success(result);
    }

    private JsonObject news(JsonObject item) {
        JsonObject result = pick(item, "id", "title", "date", "image");
        result.addProperty("web_view", "news_view.php?id=" + item.get("id").getAsInt());
        result.add("share_url", item.get("share_url"));
        return result;
    }

    private JsonObject album(JsonObject item) {
        JsonObject result = pick(item, "id", "title", "date");
        JsonArray images = item.getAsJsonArray("images");
        result.addProperty("image", images.size() == 0 ? "" : images.get(0).getAsString());
        result.add("share_url", item.get("share_url"));
        return result;
    }

    /** The slider (newest news) and the sections (1 news, 2 programs, 3 videos), from the same data. */
    private JsonObject home() {
        JsonObject result = new JsonObject();
        List<JsonObject> latestNews = StubData.newestFirst(data.news);
        result.add("slider", all(first(latestNews, data.home.get("slider_count").getAsInt()),
                item -> pick(news(item), "id", "title", "image", "web_view", "share_url")));
        JsonArray sections = new JsonArray();
        for (JsonElement element : data.home.getAsJsonArray("sections")) {
            JsonObject config = element.getAsJsonObject();
            int type = config.get("type").getAsInt();
            List<JsonObject> items = StubData.newestFirst(type == 1 ? data.news : type == 2 ? data.programs : data.videos);
            JsonArray lists = new JsonArray();
            for (JsonObject item : first(items, config.get("count").getAsInt())) {
                JsonObject entry = pick(item, "id", "title", "date", "image");
                entry.addProperty("web_view", type == 1 ? "news_view.php?id=" + item.get("id").getAsInt() : "");
                entry.addProperty("share_url", type == 1 ? item.get("share_url").getAsString() : "");
                entry.addProperty("video_id", type == 3 ? item.get("video_id").getAsString() : "");
                entry.addProperty("duration", type == 3 ? item.get("duration").getAsString() : "");
                lists.add(entry);
            }
            JsonObject section = new JsonObject();
            section.addProperty("type", type);
            section.add("title", config.get("title"));
            section.add("lists", lists);
            sections.add(section);
        }
        result.add("sections", sections);
        return result;
    }

    /** The day's schedule with each entry's program title and image; [] for a day without programs. */
    private JsonArray day(String dayNo) {
        JsonArray result = new JsonArray();
        JsonArray entries = data.schedule.has(dayNo) ? data.schedule.getAsJsonArray(dayNo) : new JsonArray();
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject program = StubData.byId(data.programs, entry.get("program_id").getAsInt());
            JsonObject item = pick(entry, "id", "title", "show_time");
            item.addProperty("program_title", program == null ? "" : program.get("title").getAsString());
            item.addProperty("program_image", program == null ? "" : program.get("image").getAsString());
            result.add(item);
        }
        return result;
    }

    private String newsPage(JsonObject item) {
        StringBuilder body = new StringBuilder();
        body.append("<h1>").append(escape(item.get("title").getAsString())).append("</h1>\n")
                .append("<p class=\"date\">").append(escape(item.get("date").getAsString())).append("</p>\n")
                .append("<img src=\"").append(escape(item.get("image").getAsString())).append("\" alt=\"\">\n");
        for (String paragraph : item.get("content").getAsString().split("\n")) {
            body.append("<p>").append(escape(paragraph)).append("</p>\n");
        }
        return html(item.get("title").getAsString(), body.toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html lang=\"ar\" dir=\"rtl\">\n<head>\n<meta charset=\"utf-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
                + "<title>" + escape(title) + "</title>\n</head>\n<body>\n" + body + "</body>\n</html>\n";
    }

    //===========================================================================//
    // YouTube playlistItems
    //===========================================================================//
    private JsonObject playlistItems(Map<String, String> query) {
        // An unknown or missing playlistId gives 200 with an empty item list here, where YouTube
        // answers 404 playlistNotFound; the required part parameter and the API key are also never
        // checked, where YouTube rejects a request without part (400) or without credentials.
        String playlistId = query.getOrDefault("playlistId", "");
        // The default of 5 matches YouTube, but here 0 or less is raised to 1 and there is no
        // upper limit, while YouTube accepts only 0 to 50.
        int pageSize = Math.max(1, number(query, "maxResults", 5));
        // a page token is the offset of the page's first episode
        int offset = number(query, "pageToken", 0);
        JsonArray episodes = data.playlists.has(playlistId) ? data.playlists.getAsJsonArray(playlistId) : new JsonArray();
        // Unlike YouTube's list response, this object has no kind, etag or pageInfo with
        // totalResults and resultsPerPage, only the page tokens and items.
        JsonObject result = new JsonObject();
        if (offset + pageSize < episodes.size()) {
            result.addProperty("nextPageToken", String.valueOf(offset + pageSize));
        }
        if (offset > 0) {
            result.addProperty("prevPageToken", String.valueOf(Math.max(0, offset - pageSize)));
        }
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(episodes.size(), offset + pageSize); i++) {
            items.add(playlistItem(playlistId, episodes.get(i).getAsJsonObject()));
        }
        result.add("items", items);
        return result;
    }

    private JsonObject playlistItem(String playlistId, JsonObject episode) {
        String videoId = episode.get("video_id").getAsString();
        // Only a default thumbnail with a url is given, with no width or height; YouTube returns
        // several sizes, each with its dimensions.
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("url", origin + "media/yt-" + videoId + ".png");
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("default", thumbnail);
        // resourceId carries just videoId here, without the kind field that YouTube sets on it.
        JsonObject resourceId = new JsonObject();
        resourceId.addProperty("videoId", videoId);
        // The snippet has no channelId, channelTitle or position, which YouTube's playlist item
        // snippet includes.
        JsonObject snippet = new JsonObject();
        snippet.add("publishedAt", episode.get("published_at"));
        snippet.add("title", episode.get("title"));
        snippet.add("description", episode.get("description"));
        snippet.add("thumbnails", thumbnails);
        snippet.addProperty("playlistId", playlistId);
        snippet.add("resourceId", resourceId);
        // Each item holds only the snippet; YouTube's items also have kind, etag and id.
        JsonObject item = new JsonObject();
        item.add("snippet", snippet);
        return item;
    }

    //===========================================================================//
    // Helpers
    //===========================================================================//
    private interface View {
        JsonElement of(JsonObject item);
    }

    /** {"max_page": ceil(n / 5), "lists": [the page's items]}; lists [] past the last page. */
    private static JsonObject paged(List<JsonObject> items, int page, View view) {
        int maxPage = (items.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        JsonObject result = new JsonObject();
        result.addProperty("max_page", maxPage);
        result.add("lists", all(page > maxPage ? new ArrayList<>()
                : items.subList((page - 1) * PAGE_SIZE, Math.min(items.size(), page * PAGE_SIZE)), view));
        return result;
    }

    private static JsonArray all(List<JsonObject> items, View view) {
        JsonArray result = new JsonArray();
        for (JsonObject item : items) {
            result.add(view.of(item));
        }
        return result;
    }

    private static List<JsonObject> first(List<JsonObject> items, int count) {
        return items.subList(0, Math.min(count, items.size()));
    }

    /** {"success": the item's view}, or {} for an unknown id. */
    private static JsonObject one(JsonObject item, View view) {
        return item == null ? new JsonObject() : success(view.of(item));
    }

    private static JsonObject success(JsonElement value) {
        JsonObject result = new JsonObject();
        result.add("success", value);
        return result;
    }

    private static JsonObject pick(JsonObject item, String... fields) {
        JsonObject result = new JsonObject();
        for (String field : fields) {
            result.add(field, item.get(field));
        }
        return result;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject result = new JsonObject();
        result.add("error", error);
        return result;
    }

    private static int number(Map<String, String> query, String name, int fallback) {
        try {
            return Integer.parseInt(query.getOrDefault(name, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> result = new HashMap<>();
        if (rawQuery == null) {
            return result;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            result.put(decode(name), decode(value));
        }
        return result;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
