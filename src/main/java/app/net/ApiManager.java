/*
 * Builds one shared OkHttp client and Retrofit instance for API calls, plus a static header map
 * that every request carries. initRetrofit must run before createService, which wraps each
 * Retrofit service in a proxy and caches it by class name. The route interceptor copies the shared
 * headers into each request and, when the request has a url_name header, sends it to one of four
 * configured hosts. A 401 response posts a TokenExpiredBean on the default EventBus, at most once
 * per two seconds. The instance setters only write into the static header map.
 */
package app.net;

import androidx.annotation.NonNull;

import com.ft.net.bean.TokenExpiredBean;

import app.net.gson.GsonConverterFactory;
import app.net.proxy.ServiceProxyFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import org.greenrobot.eventbus.EventBus;

public class ApiManager {

    /**
     * Read once from system properties when the class loads, with the literal as fallback. The
     * fields stay writable: the route interceptor reads them on every request, while Retrofit
     * keeps the BASE_URL it was given when initRetrofit ran.
     */
    public static String BASE_URL = System.getProperty("scanner.base_url", "http://api.service.example/");
    public static String PDF_TO_WORD_URL = System.getProperty("scanner.pdf_to_word_url", "https://word.gateway.example");
    public static String PIC_TO_PDF_URL = System.getProperty("scanner.pic_to_pdf_url", "https://pdf.gateway.example");
    public static String AD_URL = System.getProperty("scanner.ad_url", "http://ads.service.example");

    private static final String HEADER_APP_KEY = "app-key";
    private static final String HEADER_APP_CHANNEL = "app-channel";
    private static final String HEADER_APP_CHANNEL_DEV = "app-channel-dev";
    private static final String HEADER_VERSION_NAME = "version-name";
    private static final String HEADER_VERSION_CODE = "version-code";
    public static final String HEADER_USER_ID = "user-id";
    public static final String HEADER_AD_ID = "ad-id";
    public static final String HEADER_TOKEN = "token";
    public static final String HEADER_ANDROID_ID = "androidid";
    public static final String HEADER_IMEI = "imei";
    public static final String HEADER_MAC = "mac";
    public static final String HEADER_OAID = "oaid";
    private static ApiManager sInstance;
    private static Retrofit mRetrofit;
    private static OkHttpClient okHttpClient;
    /**
     * Milliseconds of the last posted token-expired event; starting at 0 lets the first 401 post.
     */
    private static long lastTokenTime = 0;

    /**
     * ConcurrentHashMap lets interceptor threads read while setters write, but it rejects null
     * values with NullPointerException, which is why setUserId and setToken store "-1" instead of
     * null.
     */
    private static final Map<String, String> headers = new ConcurrentHashMap<>();

    /**
     * Returns the live map, not a copy, so anything put into it is sent with every later request.
     */
    public static Map getHeaders() {
        return headers;
    }

    //token过期时间点
    public static long getLastTokenExpiredTime() {
        return lastTokenTime;
    }

    //token过期
    public static long setLastTokenExpiredTime(long time) {
        lastTokenTime = time;
        return lastTokenTime;
    }

    /**
     * At level NONE this interceptor writes nothing and passes requests through unchanged.
     */
    private static Interceptor createLoggingInterceptor() {
        //初始化日志拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }

    /**
     * Registered as a network interceptor, so it runs for each actual network request, after the
     * application interceptors, and returns the response unchanged.
     */
    private static Interceptor createResponseInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                request.url().pathSegments();
                return response;
            }
        };
    }

    private static Interceptor createTokenExpiredInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                if (response != null && response.code() == 401) {
                    long currentTime = System.currentTimeMillis();
                    // Only HTTP status 401 reaches this check, and it debounces parallel failures.
                    // With lastTokenTime at 10000, a 401 at 11500 gives 1500, which is not above
                    // 2000, so nothing is posted. A 401 at 12500 posts and sets lastTokenTime to
                    // 12500. The response is returned either way.
                    if ((currentTime - lastTokenTime) > 2 * 1000) {
                        setLastTokenExpiredTime(currentTime);
                        EventBus.getDefault().post(new TokenExpiredBean());
                    }
                }
                return response;
            }
        };
    }

    // Adds the shared headers; a url_name header swaps scheme, host and port for the matching base URL
    private static Interceptor createUrlRouteInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();

                Request.Builder requestBuilder = request.newBuilder();

                Set<Map.Entry<String, String>> entries = getHeaders().entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }

                HttpUrl httpUrl = url;
                // Read from the original request, not the builder, so only the service's own
                // url_name routes the call, and only its first value counts. removeHeader then
                // strips every url_name, including one copied from the shared map.
                List<String> urlNames = request.headers("url_name");
                if (urlNames.size() > 0) {
                    requestBuilder.removeHeader("url_name");
                    String urlName = urlNames.get(0);
                    // An unknown name leaves httpUrl as the original URL, so the rebuild below
                    // changes nothing. Each configured URL must be valid, because HttpUrl.parse
                    // returns null for an invalid one.
                    if ("ft".equals(urlName)) {
                        httpUrl = HttpUrl.parse(BASE_URL);
                    } else if ("pdf_to_word".equals(urlName)) {
                        httpUrl = HttpUrl.parse(PDF_TO_WORD_URL);
                    } else if ("pic_to_pdf".equals(urlName)) {
                        httpUrl = HttpUrl.parse(PIC_TO_PDF_URL);
                    } else if ("ft_ad".equals(urlName)) {
                        httpUrl = HttpUrl.parse(AD_URL);
                    }

                    HttpUrl newHttpUrl = url.newBuilder()
                            .scheme(httpUrl.scheme())
                            .host(httpUrl.host())
                            .port(httpUrl.port())
                            .build();

                    return chain.proceed(requestBuilder.url(newHttpUrl).build());
                }

                return chain.proceed(requestBuilder.build());
            }
        };
    }

    public static ApiManager getInstance() {
        if (sInstance == null) {
            synchronized (ApiManager.class) {
                if (sInstance == null) {
                    sInstance = new ApiManager();
                }
            }
        }
        return sInstance;
    }

    private static Map<String, Object> serviceCache = new HashMap<>();

    public static <T> T createService(Class<T> clz) {
        synchronized (ApiManager.class) {
            // A cache miss needs initRetrofit to have run, because mRetrofit is null before that.
            // Services cached earlier keep the Retrofit they were built from, even if initRetrofit
            // runs again.
            if (serviceCache.get(clz.getName()) == null) {
                T t = mRetrofit.create(clz);
                ServiceProxyFactory factory = new ServiceProxyFactory();
                // The proxied service is cached and handed back, to the first call as to later ones
                Object proxy = factory.createProxy(t, clz);
                serviceCache.put(clz.getName(), proxy);
                return (T) proxy;
            } else {
                return (T) serviceCache.get(clz.getName());
            }
        }
    }


    public static void initRetrofit() {
        List protocols = new ArrayList<Protocol>() {{
            add(Protocol.HTTP_1_1);
        }};

        // The 10-second call timeout spans the whole call, so it ends a call before the 60-second
        // connect or 20-second read limit is fully reached. Application interceptors run in the
        // order added: routing sets headers and host before logging and the token check see the
        // request.
        okHttpClient = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).callTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(createUrlRouteInterceptor())
                .addNetworkInterceptor(createResponseInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .addInterceptor(createTokenExpiredInterceptor())
                .protocols(protocols)
                .build();

        // Retrofit rejects a base URL whose path does not end in '/', so a BASE_URL with a path
        // needs the trailing slash.
        mRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.createDefault())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Keys are cast to String, so a non-String key throws ClassCastException. Other values become
     * their toString form, for example {"page": 2} gives {"page": "2"}, and a null value throws
     * NullPointerException.
     */
    private HashMap<String, String> convertToStringMap(Map map) {
        HashMap<String, String> result = new HashMap<>(10);

        Set<Map.Entry> entrySet = map.entrySet();

        for (Map.Entry entry : entrySet) {
            Object keyObject = entry.getKey();
            Object valueObject = entry.getValue();
            if (valueObject instanceof String) {
                result.put((String) keyObject, (String) valueObject);
            } else {
                result.put((String) keyObject, valueObject.toString());
            }
        }
        return result;
    }

    /**
     * 获取okHttp客户端
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Writes url_name "ft" into the shared map and returns that same map, so from then on every
     * request carries this header.
     */
    public Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = getHeaders();
        headers.put("url_name", "ft");
        return headers;
    }

    public void setUserId(String userId) {
        if (userId == null) {
            userId = "-1";
        }
        getHeaders().put(HEADER_USER_ID, userId);
    }

    public void setToken(String token) {
        if (token == null) {
            token = "-1";
        }
        getHeaders().put(HEADER_TOKEN, token);
    }

    public void setAppKey(String appKey) {
        getHeaders().put(HEADER_APP_KEY, appKey);
    }

    public void setAppChannel(String appChannel) {
        getHeaders().put(HEADER_APP_CHANNEL, appChannel);
    }

    public void setAppChannelDev(String appChannelDev) {
        getHeaders().put(HEADER_APP_CHANNEL_DEV, appChannelDev);
    }

    public void setVersionName(String versionName) {
        getHeaders().put(HEADER_VERSION_NAME, versionName);
    }

    public void setVersionCode(String versionCode) {
        getHeaders().put(HEADER_VERSION_CODE, versionCode);
    }

    public void setAdId(String adId) {
        getHeaders().put(HEADER_AD_ID, adId);
    }

    public void setAndroidId(String androidId) {
        getHeaders().put(HEADER_ANDROID_ID, androidId);
    }

    public void setImei(String imei) {
        getHeaders().put(HEADER_IMEI, imei);
    }

    public void setMac(String mac) {
        getHeaders().put(HEADER_MAC, mac);
    }

    public void setOaid(String oaid) {
        getHeaders().put(HEADER_OAID, oaid);
    }
}
