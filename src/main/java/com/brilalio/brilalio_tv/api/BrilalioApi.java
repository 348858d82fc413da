/*
 * Declares the Retrofit endpoints the app calls, one method per request, each returning an
 * unstarted Call that the caller enqueues or executes. Most methods post to a PHP script under the
 * service base URL and choose the operation with an "action" query value, adding page, id,
 * section, writer or day numbers as further query parameters. Several scripts serve more than one
 * method, told apart only by action and parameters. The playlist method is a GET on the relative
 * path playlistItems and is meant for a client whose base URL is the YouTube Data API.
 */
package com.brilalio.brilalio_tv.api;

import com.brilalio.brilalio_tv.api.about.About;
import com.brilalio.brilalio_tv.api.article.Articles;
import com.brilalio.brilalio_tv.api.article_details.ArticlesDetails;
import com.brilalio.brilalio_tv.api.article_writer_info.ArticlesWriterInfo;
import com.brilalio.brilalio_tv.api.configuration.Configration;
import com.brilalio.brilalio_tv.api.image_album.ImageGallery;
import com.brilalio.brilalio_tv.api.image_album_details.ImageGalleryDetails;
import com.brilalio.brilalio_tv.api.main.Main;
import com.brilalio.brilalio_tv.api.news.News;
import com.brilalio.brilalio_tv.api.news_sections.NewsSection;
import com.brilalio.brilalio_tv.api.program.Program;
import com.brilalio.brilalio_tv.api.program_details.ProgramDetails;
import com.brilalio.brilalio_tv.api.program_playlist.ProgramPlaylist;
import com.brilalio.brilalio_tv.api.program_time_line.ProgramTimeLine;
import com.brilalio.brilalio_tv.api.video.Video;
import com.brilalio.brilalio_tv.api.video_details.VideoDetails;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime from these annotations; each path is relative, so
 * it resolves against whatever base URL the building Retrofit instance was given, and a method
 * used through the wrong instance reaches the wrong host.
 */
public interface BrilalioApi {
    /**
     * Although these are POST requests, every argument is sent as a URL query parameter and no
     * request body is declared, so the server must read the values from the query string; for
     * example action "get_all" and page 2 give videos.php?action=get_all&page=2.
     */
    @POST("videos.php")
    Call<Video> getVideoResponse(@Query("action") String action, @Query("page") int page);
    //End video data

    @POST("articles.php")
    Call<Articles> getArticleResponse(@Query("action") String action, @Query("page") int page);
    //End article data

    @POST("news.php")
    Call<NewsSection> getNewsSectionResponse(@Query("action") String action);
    //End News section data

    @POST("about.php")
    Call<About> getAboutResponse(@Query("action") String action);
    //End About data

    @POST("images.php")
    Call<ImageGallery> getImageGalleryResponse(@Query("action") String action, @Query("page") int page);
    //End image gallery data

    @POST("images.php")
    Call<ImageGalleryDetails> getImageGalleryDetailsResponse(@Query("action") String action, @Query("id") int id);
    //End image gallery data

    @POST("programs.php")
    Call<Program> getProgramResponse(@Query("action") String action, @Query("page") int page);
    //End program data

    @POST("home-main.php")
    Call<Main> getMainResponse(@Query("action") String action);
    //End main data

    @POST("news.php")
    Call<News> getNewsResponse(@Query("action") String action, @Query("section_id") int section_id, @Query("page") int page);
    //End news data

    @POST("programs.php")
    Call<ProgramDetails> getProgramDetailsResponse(@Query("action") String action, @Query("id") int id);
    //End program data

    @POST("videos.php")
    Call<VideoDetails> getVideoDetailsResponse(@Query("action") String action, @Query("id") int id);
    //End video details data

    @POST("articles.php")
    Call<ArticlesWriterInfo> getArticleWriterResponse(@Query("action") String action, @Query("writer_id") int id, @Query("page") int page);
    //End Writer info data

    @POST("articles.php")
    Call<ArticlesDetails> getArticleDetailsResponse(@Query("action") String action, @Query("id") int id);
    //End articles details data

    @POST("configurations.php")
    Call<Configration> getConfigurationResponse(@Query("action") String action);
    //End Configuration data

    @POST("programs_schedule.php")
    Call<ProgramTimeLine> getProgramTimeLineResponse(@Query("action") String action, @Query("day_no") int dayNo);
    //End program time line data

    @GET("playlistItems")
    Call<ProgramPlaylist> getPlaylistResponse(@Query("playlistId") String playlistId,
                                             @Query("part") String part,
                                             @Query("maxResults") int maxResults,
                                             @Query("key") String apiKey,
                                             @Query("pageToken") String pageToken);
    // End playlist data
}
