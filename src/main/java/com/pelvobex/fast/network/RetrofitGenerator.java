/*
 * Builds shared Retrofit instances for two base URLs on first use and hands out service proxies
 * over one endpoint interface. Both use clients built from one static OkHttpClient builder with
 * body logging and 40-second timeouts. A system property can send every base URL to one server.
 * Only the instance behind getERService registers an RxJava2 call adapter, so Observable methods
 * go through it and Call methods through either.
 */
package com.pelvobex.fast.network;

import com.pelvobex.fast.network.config.UrlConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitGenerator {

    /**
     * The builder is kept rather than a client, so each getsOKHttpClient call builds a client from
     * the same settings.
     */
    private static OkHttpClient.Builder sOKHttpClient;
    private static Retrofit sRetrofit;
    private static Retrofit sRetrofitER;
    /**
     * Used separately for the connect, read and write timeouts.
     */
    private static final int DEFAULT_TIME_OUT = 40; //超时时间 单位秒


    public static L_PostRequest_Interface getERService(){
        // create makes a new proxy on every call, while the Retrofit instance behind it is shared.
        return  getERInstance().create(L_PostRequest_Interface.class);
    }


    public static L_PostRequest_Interface getService(){
        return getInstance().create(L_PostRequest_Interface.class);
    }

    public static Retrofit getERInstance() {

        // Check, lock, check again, so concurrent first callers end up with one instance and later
        // calls skip the lock.
        if (sRetrofitER == null) {

            synchronized (RetrofitGenerator.class) {

                if (sRetrofitER == null) {
                    sRetrofitER = new Retrofit.
                            Builder()
                            .baseUrl(getERBaseUrl())
                            .client(getsOKHttpClient())
                            .addConverterFactory(NullOnEmptyConverterFactory.create())
                            .addConverterFactory(JsonConverterFactory.create(true))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }

        return sRetrofitER;

    }

    private static Retrofit getInstance() {

        if (sRetrofit == null) {

            synchronized (RetrofitGenerator.class) {

                if (sRetrofit == null) {
                    // No call adapter is added here, so only methods returning Call can be used
                    // through getService.
                    sRetrofit = new Retrofit.
                            Builder()
                            .baseUrl(getBaseUrl())
                            .addConverterFactory(NullOnEmptyConverterFactory.create())
                            .addConverterFactory(JsonConverterFactory.create(true))
                            .client(getsOKHttpClient())
                            .build();
                }
            }
        }

        return sRetrofit;
    }


    private static OkHttpClient getsOKHttpClient() {

        if (sOKHttpClient == null) {

            synchronized (RetrofitGenerator.class) {

                if (sOKHttpClient == null) {

                    sOKHttpClient = new OkHttpClient.Builder();

                    HttpLoggingInterceptor interceptor  = new HttpLoggingInterceptor();

                    // BODY logs headers and full bodies of every request and response, query
                    // strings included.
                    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                    sOKHttpClient.addInterceptor(interceptor);

                    sOKHttpClient.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS); //设置连接超时时间

                    sOKHttpClient.readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS); //设置读取超时时间

                    sOKHttpClient.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS); //设置写入超时时间
                }
            }
        }

        // A new client is built from the shared builder on every call.
        return sOKHttpClient.build();

    }

    /**
     * The system property fast.server, when set (e.g. "http://127.0.0.1:8321/"), points every
     * base URL at that one server in place of the real hosts.
     */
    private static String getServer(String defaultUrl){
        return System.getProperty("fast.server", defaultUrl);
    }

    private static String getBaseUrl(){
        return getServer(UrlConfig.FOREIGN_EXCHANGE);
    }
    private static String getERBaseUrl(){
        return getServer(UrlConfig.CURRENCY_EXCHANGE_RATE);
    }

    /**
     * Full URL of a path on the news host, for the @Url news calls.
     */
    public static String getNewsUrl(String path){
        // The path is appended as is, so the default host or the override must end with "/".
        return getServer("http://route.showapi.com/") + path;
    }

}
