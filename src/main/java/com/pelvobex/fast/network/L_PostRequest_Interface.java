package com.pelvobex.fast.network;

import com.pelvobex.fast.bean.ExchangeCurrencyDataBean;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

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

}
