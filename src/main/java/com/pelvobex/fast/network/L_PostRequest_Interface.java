/*
 * Declares the Retrofit endpoints for currency conversion, the list of supported currencies, bank
 * rate quotes and news. Paths starting with "/" resolve against the root of the instance's base
 * URL, and the two news calls take a full URL instead.
 */
package com.pelvobex.fast.network;

import com.pelvobex.fast.bean.ExchangeCurrencyDataBean;
import com.pelvobex.fast.bean.NewsInfo;
import com.pelvobex.fast.bean.TabInfo;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface L_PostRequest_Interface {

    //汇率换算接口（聚合数据）
    @GET("/onebox/exchange/currency?key=YOUR_ONEBOX_KEY")
    Observable<ExchangeCurrencyDataBean> getExchangeCurrencyCall(@Query("to")String to, @Query("from")String from);

    //支持的币种列表
    @GET("/onebox/exchange/list?key=YOUR_ONEBOX_KEY")
    Call<Object> getExchangeListCall();

    //银行外汇牌价接口
    @GET("/finance/exchange/rmbquot?key=YOUR_RMBQUOT_KEY&type=1")
    Call<Object> getExchangeRmbquotCall(@Query("bank")int bank);

    //新闻频道列表，url 为 RetrofitGenerator.getNewsUrl(NEWS_CHANNELS)
    String NEWS_CHANNELS = "109-34?showapi_appid=YOUR_SHOWAPI_APPID&showapi_sign=YOUR_SHOWAPI_SIGN";
    @GET
    Call<TabInfo> getNewsChannelCall(@Url String url);

    //频道新闻，按页，url 为 RetrofitGenerator.getNewsUrl(NEWS_LIST)
    String NEWS_LIST = "109-35?showapi_appid=YOUR_SHOWAPI_APPID&showapi_sign=YOUR_SHOWAPI_SIGN";
    @GET
    Call<NewsInfo> getNewsListCall(@Url String url, @Query("channelId") String channelId, @Query("page") int page);

}
