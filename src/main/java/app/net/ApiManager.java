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
import java.util.concurrent.TimeUnit;

import m.c0;
import m.d0;
import m.f0;
import m.h0;
import m.y;
import m.z;

import r.t;
import r.w.a.h_2;

public class ApiManager {

    public static String BASE_URL = "http://api.service.example/";
    public static String PDF_TO_WORD_URL = "https://word.gateway.example";
    public static String PIC_TO_PDF_URL = "https://pdf.gateway.example";
    public static String AD_URL = "http://ads.service.example";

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
    private static t mRetrofit;
    private static c0 okHttpClient;
    private static long lasTokenTime = 0;

    private static final Map<String, String> headers = new HashMap<>();

    public static Map getHeaders() {
        return headers;
    }

    //token过期时间点
    public static long getLastTokenExpiredTime() {
        return lasTokenTime;
    }

    //token过期
    public static long setLastTokenExpiredTime(long time) {
        lasTokenTime = time;
        return lasTokenTime;
    }

    private static z createLoggingInterceptor() {
        //初始化日志拦截器
        m.n0.a httpLoggingInterceptor = new m.n0.a();
        httpLoggingInterceptor.f(m.n0.a.a_2.NONE);
        return httpLoggingInterceptor;
    }

    private static z createResponseInterceptor() {
        return new z() {
            @Override
            public h0 intercept(z.a chain) throws IOException {
                f0 request = chain.request();
                h0 response = chain.proceed(request);
                request.q().L();
                return response;
            }
        };
    }

    private static z createTokenExpiredInterceptor() {
        return new z() {
            @Override
            public h0 intercept(z.a chain) throws IOException {
                f0 request = chain.request();
                h0 response = chain.proceed(request);
                if (response != null && response.u0() == 401) {
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - lasTokenTime) > 2 * 1000) {
                        setLastTokenExpiredTime(currentTime);
                        o.b.a.c_2.f().q(new TokenExpiredBean());
                    }
                }
                return response;
            }
        };
    }

    // Adds the shared headers; a url_name header swaps scheme, host and port for the matching base URL
    private static z createUrlRouteInterceptor() {
        return new z() {
            @Override
            public h0 intercept(@NonNull z.a chain) throws IOException {
                f0 request = chain.request();
                y url = request.q();

                f0.a requestBuilder = request.n();

                Set<Map.Entry<String, String>> entries = getHeaders().entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    requestBuilder.a(entry.getKey(), entry.getValue());
                }

                y httpUrl = url;
                List<String> urlNames = request.j("url_name");
                if (urlNames.size() > 0) {
                    requestBuilder.r("url_name");
                    String urlName = urlNames.get(0);
                    if ("ft".equals(urlName)) {
                        httpUrl = y.J(BASE_URL);
                    } else if ("pdf_to_word".equals(urlName)) {
                        httpUrl = y.J(PDF_TO_WORD_URL);
                    } else if ("pic_to_pdf".equals(urlName)) {
                        httpUrl = y.J(PIC_TO_PDF_URL);
                    } else if ("ft_ad".equals(urlName)) {
                        httpUrl = y.J(AD_URL);
                    }

                    y newHttpUrl = url.H()
                            .L(httpUrl.W())
                            .x(httpUrl.F())
                            .D(httpUrl.N())
                            .h();

                    return chain.proceed(requestBuilder.B(newHttpUrl).b());
                }

                return chain.proceed(requestBuilder.b());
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
        synchronized (clz.getName()) {
            if (serviceCache.get(clz.getName()) == null) {
                T t = mRetrofit.g(clz);
                ServiceProxyFactory factory = new ServiceProxyFactory();
                // The proxied service is cached, while this first call hands back the plain one
                Object proxy = factory.createProxy(t, clz);
                serviceCache.put(clz.getName(), proxy);
                return t;
            } else {
                return (T) serviceCache.get(clz.getName());
            }
        }
    }


    public static void initRetrofit() {
        List protocols = new ArrayList<d0>() {{
            add(d0.HTTP_1_1);
        }};

        okHttpClient = new c0().d0().k(60, TimeUnit.SECONDS).g0(20, TimeUnit.SECONDS).h(10, TimeUnit.SECONDS).M0(10, TimeUnit.SECONDS)
                .c(createUrlRouteInterceptor())
                .d(createResponseInterceptor())
                .c(createLoggingInterceptor())
                .c(createTokenExpiredInterceptor())
                .c0(protocols)
                .f();

        mRetrofit = new t.b()
                .i(okHttpClient)
                .c(BASE_URL)
                .b(GsonConverterFactory.create())
                .a(h_2.d())
                .e();
    }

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
    public c0 getOkHttpClient() {
        return okHttpClient;
    }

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
