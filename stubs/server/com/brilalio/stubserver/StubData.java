/*
 * The content that StubServer (the stand-in for the channel's server and for YouTube's
 * playlistItems API) answers from: the JSON files of stubs/data/, read once at start.
 * Image paths in the files are relative ("media/news-1.png"); they are made absolute on
 * the running server here, so every image the app loads comes from the stand-in.
 */
package com.brilalio.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class StubData {
    final List<JsonObject> newsSections;
    final List<JsonObject> news;
    final List<JsonObject> videos;
    final List<JsonObject> writers;
    final List<JsonObject> articles;
    final List<JsonObject> programs;
    final List<JsonObject> albums;
    final List<JsonObject> about;
    /** day_no ("1" Sunday .. "7" Saturday) -> that day's entries {id, title, show_time, program_id}. */
    final JsonObject schedule;
    /** playlist id -> its episodes {video_id, title, description, published_at}, oldest first. */
    final JsonObject playlists;
    final JsonObject configuration;
    /** {slider_count, sections: [{type, title, count}]} */
    final JsonObject home;
    final byte[] mediaPng;

    StubData(Path dir, String mediaBase) throws IOException {
        newsSections = list(dir, "news_sections.json", mediaBase);
        news = list(dir, "news.json", mediaBase);
        videos = list(dir, "videos.json", mediaBase);
        writers = list(dir, "writers.json", mediaBase);
        articles = list(dir, "articles.json", mediaBase);
        programs = list(dir, "programs.json", mediaBase);
        albums = list(dir, "albums.json", mediaBase);
        about = list(dir, "about.json", mediaBase);
        schedule = read(dir, "schedule.json", mediaBase).getAsJsonObject();
        playlists = read(dir, "playlists.json", mediaBase).getAsJsonObject();
        configuration = read(dir, "configuration.json", mediaBase).getAsJsonObject();
        home = read(dir, "home.json", mediaBase).getAsJsonObject();
        mediaPng = Files.readAllBytes(dir.resolve("media.png"));
    }

    /** The item with that id, or null. */
    static JsonObject byId(List<JsonObject> items, int id) {
        for (JsonObject item : items) {
            if (item.get("id").getAsInt() == id) {
                return item;
            }
        }
        return null;
    }

    /** The items whose field has that value, newest first. */
    static List<JsonObject> where(List<JsonObject> items, String field, int value) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject item : items) {
            if (item.get(field).getAsInt() == value) {
                result.add(item);
            }
        }
        return newestFirst(result);
    }

    /** Ordered as the server lists them: newest date first, then highest id. */
    static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparing((JsonObject o) -> o.get("date").getAsString())
                .thenComparingInt(o -> o.get("id").getAsInt())
                .reversed());
        return sorted;
    }

    private static List<JsonObject> list(Path dir, String name, String mediaBase) throws IOException {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : read(dir, name, mediaBase).getAsJsonArray()) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    private static JsonElement read(Path dir, String name, String mediaBase) throws IOException {
        try (Reader reader = Files.newBufferedReader(dir.resolve(name), StandardCharsets.UTF_8)) {
            return absolute(new Gson().fromJson(reader, JsonElement.class), mediaBase);
        }
    }

    /** A copy of the tree with every "media/..." string made absolute on the server. */
    private static JsonElement absolute(JsonElement element, String mediaBase) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), absolute(entry.getValue(), mediaBase));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(absolute(item, mediaBase));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("media/")) {
            return new JsonPrimitive(mediaBase + element.getAsString().substring("media/".length()));
        }
        return element;
    }
}
