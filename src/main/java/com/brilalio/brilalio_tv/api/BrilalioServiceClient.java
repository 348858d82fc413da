/*
 * Wraps the API calls in methods that return LiveData, so screens observe the result of a request
 * instead of handling callbacks. Each public method builds a fresh Retrofit service through
 * create() or createPlaylist(), fixes the action string for its endpoint, enqueues the call and
 * returns a new MutableLiveData at once, before any data arrives. When the response comes back the
 * callback posts the parsed body, or, in every method but getConfig, null on an HTTP error or
 * network failure, so observers must treat null as "no data". Nothing is cached or shared between
 * calls apart from the two static base URLs.
 */
package com.brilalio.brilalio_tv.api;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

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

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no instance state; each method is independent and can be called repeatedly, every call
 * starting a new network request and returning its own LiveData.
 */
public class BrilalioServiceClient {
    /**
     * Base for all endpoints except the playlist; it is a mutable static field read by create() on
     * each call, so a change affects only services built afterwards. The trailing slash lets the
     * relative paths append to it.
     */
    public static String BASE_URL = "https://tvchannel.example/connect/v1/";
    /**
     * Base for createPlaylist(); a playlist request goes to this URL followed by playlistItems and
     * its query string.
     */
    public static String YOUTUBE_API_URL = "https://www.googleapis.com/youtube/v3/";

    /**
     * Builds a new OkHttpClient and Retrofit service on every call, so no connection pool or
     * configuration is reused between requests; every public method except getProgramPlaylist uses
     * it.
     */
    private static BrilalioApi create() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs request and response lines, headers and full bodies for every call
        // through this client, including the query parameters in the URL.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(httpLoggingInterceptor);
        // The read timeout bounds each wait for data on the socket, while the call timeout bounds
        // the whole call from connecting to reading the body; with both at 150 seconds a stalled
        // request ends in onFailure after at most that long.
        httpClient.readTimeout(150, TimeUnit.SECONDS);
        httpClient.callTimeout(150, TimeUnit.SECONDS);
        OkHttpClient client = httpClient.build();
        // Gson converts each JSON response body into the return type named in the interface
        // method, such as Articles or Video; a body that does not parse ends in onFailure rather
        // than onResponse.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        // The returned proxy implements every method of BrilalioApi, including the playlist one,
        // all bound to this client's base URL.
        return retrofit.create(BrilalioApi.class);
    }

    /**
     * Same client setup as create() except for the base URL, so only the playlist endpoint is
     * meant to be called on the service it returns.
     */
    private static BrilalioApi createPlaylist() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(httpLoggingInterceptor);
        httpClient.readTimeout(150, TimeUnit.SECONDS);
        httpClient.callTimeout(150, TimeUnit.SECONDS);
        OkHttpClient client = httpClient.build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(YOUTUBE_API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        return retrofit.create(BrilalioApi.class);
    }

    /**
     * Requests one page of all articles; the returned LiveData holds no value until the callback
     * runs, and then holds the Articles body or null.
     */
    public MutableLiveData<Articles> getArticleResponse(int page) {
        MutableLiveData<Articles> mutableLiveData = new MutableLiveData<>();
        // enqueue runs the request on OkHttp's background threads and, under Retrofit's default
        // Android executor, delivers the callback on the main thread, so this method returns
        // before any result exists.
        create().getArticleResponse("get_all", page).enqueue(new Callback<Articles>() {
            @Override
            public void onResponse(Call<Articles> call, Response<Articles> response) {
                // isSuccessful is true only for HTTP codes 200 to 299; any other code, such as 404
                // or 500, takes the null branch even though the server answered.
                if (response.isSuccessful()){
                    // postValue can be called from any thread; if several values are posted before
                    // the main thread handles them, observers see only the last.
                    mutableLiveData.postValue(response.body());
                } else {
                    mutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Articles> call, Throwable t) {
                // Network errors, timeouts and body parse failures all end here and look the same
                // to observers as an HTTP error: a null value.
                mutableLiveData.postValue(null);
            }
        });
        // Returned immediately; callers observe it to receive the single value posted by the
        // callback.
        return mutableLiveData;
    }
    /**
     * Fetches the list of news sections with action get_news_section; the logging after posting
     * only reports whether the body's toString text is empty.
     */
    public MutableLiveData<NewsSection> getNewsSections() {
        MutableLiveData<NewsSection> mutableLiveData = new MutableLiveData<>();
        create().getNewsSectionResponse("get_news_section").enqueue(new Callback<NewsSection>() {
            @Override
            public void onResponse(Call<NewsSection> call, Response<NewsSection> response) {
                if (response.isSuccessful()){
                    mutableLiveData.postValue(response.body());
                    if (response.body().toString().isEmpty()) {
                        Log.d("MyApp", "empty");
                    } else {
                        Log.d("MyApp", "not empty");
                    }
                } else {
                    mutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<NewsSection> call, Throwable t) {
                mutableLiveData.postValue(null);
            }
        });
        return mutableLiveData;
    }

    /**
     * Loads the about content with action get_all and takes no paging argument.
     */
    public MutableLiveData<About> getAbout() {
        MutableLiveData<About> mutableLiveData = new MutableLiveData<>();
        create().getAboutResponse("get_all").enqueue(new Callback<About>() {
            @Override
            public void onResponse(Call<About> call, Response<About> response) {
                if (response.isSuccessful()){
                    mutableLiveData.postValue(response.body());
                } else {
                    mutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<About> call, Throwable t) {
                mutableLiveData.postValue(null);
            }
        });
        return mutableLiveData;
    }

    /**
     * Requests one page of image albums; on success it also logs the HTTP message, status code and
     * headers before posting the body.
     */
    public MutableLiveData<ImageGallery> getImagesAlbum(int page) {
        MutableLiveData<ImageGallery> mutableLiveData = new MutableLiveData<>();
        create().getImageGalleryResponse("get_all", page).enqueue(new Callback<ImageGallery>() {
            @Override
            public void onResponse(Call<ImageGallery> call, Response<ImageGallery> response) {
                if (response.isSuccessful()){
                    Log.d("MyApp", "img_message: "+response.message());
                    Log.d("MyApp", "img_code: "+response.code());
                    Log.d("MyApp", "img_header: "+response.headers());
                    mutableLiveData.postValue(response.body());
                } else {
                    mutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ImageGallery> call, Throwable t) {
                mutableLiveData.postValue(null);
            }
        });
        return mutableLiveData;
    }

    /**
     * Requests one page of programs and, like getNewsSections, logs under its own tag whether the
     * body's toString text is empty.
     */
    public MutableLiveData<Program> getProgram(int page) {
        MutableLiveData<Program> mutableLiveData = new MutableLiveData<>();
        create().getProgramResponse("get_all", page).enqueue(new Callback<Program>() {
            @Override
            public void onResponse(Call<Program> call, Response<Program> response) {
                if (response.isSuccessful()){
                    mutableLiveData.postValue(response.body());
                    if (response.body().toString().isEmpty()) {
                        Log.d("MyAppp", "empty");
                    } else {
                        Log.d("MyAppp", "not empty");
                    }
                } else {
                    mutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Program> call, Throwable t) {
                mutableLiveData.postValue(null);
            }
        });
        return mutableLiveData;
    }

    /**
     * Requests one page of videos with action get_all.
     */
    public MutableLiveData<Video> getVideo(int page) {
        MutableLiveData<Video> mutableLiveData = new MutableLiveData<>();
        create().getVideoResponse("get_all", page).enqueue(new Callback<Video>() {
            @Override
            public void onResponse(Call<Video> call, Response<Video> response) {
                if (response.isSuccessful()){
                    mutableLiveData.postValue(response.body());
                } else {
                    mutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Video> call, Throwable t) {
                mutableLiveData.postValue(null);
            }
        });
        return mutableLiveData;
    }

    /**
     * Loads the home screen data from home-main.php with action get_main.
     */
    public MutableLiveData<Main> getMain() {
        MutableLiveData<Main> mutableLiveData = new MutableLiveData<>();
        create().getMainResponse("get_main").enqueue(new Callback<Main>() {
            @Override
            public void onResponse(Call<Main> call, Response<Main> response) {
                if (response.isSuccessful()){
                    mutableLiveData.postValue(response.body());
                } else {
                    mutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Main> call, Throwable t) {
                mutableLiveData.postValue(null);
            }
        });
        return mutableLiveData;
    }

    /**
     * id is sent as section_id, so it selects which news section to page through; page picks the
     * page within that section.
     */
    public MutableLiveData<News> getNews(int id, int page) {
        MutableLiveData<News> mutableLiveData = new MutableLiveData<>();
        create().getNewsResponse("get_all", id, page).enqueue(new Callback<News>() {
            @Override
            public void onResponse(Call<News> call, Response<News> response) {
                if (response.isSuccessful()){
                    mutableLiveData.postValue(response.body());
                } else {
                    mutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<News> call, Throwable t) {
                mutableLiveData.postValue(null);
            }
        });
        return mutableLiveData;
    }

    /**
     * This and the detail methods below send action get_one with the item id; here one video is
     * read from videos.php.
     */
    public MutableLiveData<VideoDetails> getVideoDetails(int id) {
        MutableLiveData<VideoDetails> mutableLiveData = new MutableLiveData<>();
        create().getVideoDetailsResponse("get_one", id).enqueue(new Callback<VideoDetails>() {
            @Override
            public void onResponse(Call<VideoDetails> call, Response<VideoDetails> response) {
                if (response.isSuccessful()){
                    mutableLiveData.postValue(response.body());
                } else {
                    mutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<VideoDetails> call, Throwable t) {
                mutableLiveData.postValue(null);
            }
        });
        return mutableLiveData;
    }

    /**
     * Reads a single article by id from articles.php.
     */
    public MutableLiveData<ArticlesDetails> getArticleDetails(int id) {
        MutableLiveData<ArticlesDetails> mutableLiveData = new MutableLiveData<>();
        create().getArticleDetailsResponse("get_one", id).enqueue(new Callback<ArticlesDetails>() {
            @Override
            public void onResponse(Call<ArticlesDetails> call, Response<ArticlesDetails> response) {
                if (response.isSuccessful()){
                    mutableLiveData.postValue(response.body());
                } else {
                    mutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ArticlesDetails> call, Throwable t) {
                mutableLiveData.postValue(null);
            }
        });
        return mutableLiveData;
    }

    /**
     * id is sent as writer_id with action get_writer_articles, so the result is one page of that
     * writer's articles from articles.php.
     */
    public MutableLiveData<ArticlesWriterInfo> getWriterArticleDetails(int id, int page) {
        MutableLiveData<ArticlesWriterInfo> mutableLiveData = new MutableLiveData<>();
        create().getArticleWriterResponse("get_writer_articles", id, page).enqueue(new Callback<ArticlesWriterInfo>() {
            @Override
            public void onResponse(Call<ArticlesWriterInfo> call, Response<ArticlesWriterInfo> response) {
                if (response.isSuccessful()){
                    mutableLiveData.postValue(response.body());
                } else {
                    mutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ArticlesWriterInfo> call, Throwable t) {
                mutableLiveData.postValue(null);
            }
        });
        return mutableLiveData;
    }

    /**
     * Reads one program by id from programs.php.
     */
    public MutableLiveData<ProgramDetails> getProgramDetails(int id) {
        MutableLiveData<ProgramDetails> mutableLiveData = new MutableLiveData<>();
        create().getProgramDetailsResponse("get_one", id).enqueue(new Callback<ProgramDetails>() {
            @Override
            public void onResponse(Call<ProgramDetails> call, Response<ProgramDetails> response) {
                if (response.isSuccessful()){
                    mutableLiveData.postValue(response.body());
                } else {
                    mutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ProgramDetails> call, Throwable t) {
                mutableLiveData.postValue(null);
            }
        });
        return mutableLiveData;
    }

    /**
     * Reads one image album by id; images.php also serves the album list, told apart by action
     * get_one and the id parameter instead of page.
     */
    public MutableLiveData<ImageGalleryDetails> getImagesAlbumDetails(int id) {
        MutableLiveData<ImageGalleryDetails> mutableLiveData = new MutableLiveData<>();
        create().getImageGalleryDetailsResponse("get_one", id).enqueue(new Callback<ImageGalleryDetails>() {
            @Override
            public void onResponse(Call<ImageGalleryDetails> call, Response<ImageGalleryDetails> response) {
                if (response.isSuccessful()){
                    mutableLiveData.postValue(response.body());
                } else {
                    mutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ImageGalleryDetails> call, Throwable t) {
                mutableLiveData.postValue(null);
            }
        });
        return mutableLiveData;
    }

    /**
     * Loads configuration with action get_all.
     */
    public MutableLiveData<Configration> getConfig() {
        MutableLiveData<Configration> mutableLiveData = new MutableLiveData<>();
        create().getConfigurationResponse("get_all").enqueue(new Callback<Configration>() {
            @Override
            public void onResponse(Call<Configration> call, Response<Configration> response) {
                if (response.isSuccessful()){
                    // There is no else branch and onFailure is empty, so on an HTTP error or
                    // failure nothing is posted and observers are never called, rather than
                    // receiving null.
                    mutableLiveData.postValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<Configration> call, Throwable t) {
            }
        });
        return mutableLiveData;
    }

    /**
     * dayNo is sent as day_no with action get_one_day, returning the schedule for that single day.
     */
    public MutableLiveData<ProgramTimeLine> getProgramSchedule(int dayNo) {
        MutableLiveData<ProgramTimeLine> mutableLiveData = new MutableLiveData<>();
        create().getProgramTimeLineResponse("get_one_day", dayNo).enqueue(new Callback<ProgramTimeLine>() {
            @Override
            public void onResponse(Call<ProgramTimeLine> call, Response<ProgramTimeLine> response) {
                if (response.isSuccessful()){
                    mutableLiveData.postValue(response.body());
                } else {
                    mutableLiveData.postValue(null);
                }
            }
            @Override
            public void onFailure(Call<ProgramTimeLine> call, Throwable t) {
                mutableLiveData.postValue(null);
            }
        });
        return mutableLiveData;
    }

    /**
     * Uses the playlist service built on YOUTUBE_API_URL; the caller supplies the playlist id, the
     * API key and the page token, while the part and page size are fixed here.
     */
    public MutableLiveData<ProgramPlaylist> getProgramPlaylist(String playlistId, String apiKey, String pageToken) {
        MutableLiveData<ProgramPlaylist> mutableLiveData = new MutableLiveData<>();
        // part "snippet" asks for each item's details and 16 caps the items per page; a null
        // pageToken is left out of the URL by Retrofit, which requests the first page, while a
        // token returned with an earlier page selects a later one.
        createPlaylist().getPlaylistResponse(playlistId, "snippet", 16,
                apiKey, pageToken).enqueue(new Callback<ProgramPlaylist>() {
            @Override
            public void onResponse(Call<ProgramPlaylist> call, Response<ProgramPlaylist> response) {
                if (response.isSuccessful()){
                    mutableLiveData.postValue(response.body());
                } else {
                    mutableLiveData.postValue(null);
                }
            }
            @Override
            public void onFailure(Call<ProgramPlaylist> call, Throwable t) {
                mutableLiveData.postValue(null);
            }
        });
        return mutableLiveData;
    }
}
