/*
 * Describes one playlist item: Gson reads publishedAt, title, description and playlistId as
 * strings, and nests thumbnails and resourceId as Thumbnails and ResourceId objects. These keys
 * are camelCase, unlike the snake_case keys of the other models, and since Gson matches names
 * case-sensitively they must match the JSON exactly.
 */
package com.brilalio.brilalio_tv.api.program_playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Snippet {

    @SerializedName("publishedAt")
    @Expose
    private String publishedAt;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("thumbnails")
    @Expose
    private Thumbnails thumbnails;
    @SerializedName("playlistId")
    @Expose
    private String playlistId;
    @SerializedName("resourceId")
    @Expose
    private ResourceId resourceId;

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public ResourceId getResourceId() {
        return resourceId;
    }

}
