/*
 * Shows a two-column grid of bank exchange-rate entries and lets the user switch banks. On view
 * creation it builds the grid and its adapter over the shared list mData, fills that list from the
 * JSON cached in preferences, and shows the saved bank's name. A tap on the bank row opens a
 * full-screen popup of six banks. Picking one shows its name, saves its index, and requests fresh
 * rates for that index. A response with error_code 0 then replaces mData, overwrites the cache and
 * hands the list back to the adapter. Preferences hold the bank index and the last good response,
 * and both paths read them.
 */
package com.pelvobex.fast.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvobex.fast.R;
import com.pelvobex.fast.adapter.PriceAdapter;
import com.pelvobex.fast.bean.ExchangeRDataBean;
import com.pelvobex.fast.network.RetrofitGenerator;
import com.pelvobex.fast.sharePreference.MySharePreference;
import com.pelvobex.fast.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PriceFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; every findViewById here and the popup's anchor go
     * through it.
     */
    private View contextView;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private TextView mBankName;
    private PriceAdapter mAdapter;
    private LinearLayout mLlBankChoose;
    /**
     * The adapter is created with this instance, initData appends to it and updatePrices clears
     * and refills it, so it must stay the same list object.
     */
    private List<ExchangeRDataBean> mData = new ArrayList<>();
    /**
     * Bank index from preferences; 0 to 5 are the values the switch in initData names.
     */
    private int mBankIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contextView = inflater.inflate(R.layout.fragment_price, container, false);

        mContext = getActivity();
        // initViews must run first: initData writes to mBankName and initListener to
        // mLlBankChoose, and both are looked up there.
        initViews();
        initData();
        initListener();

        return contextView;
    }

    private void initViews() {
        mBankName = contextView.findViewById(R.id.tv_pri_bank_name);
        mRecyclerView = contextView.findViewById(R.id.rv);
        mLlBankChoose = contextView.findViewById(R.id.ll_bank_choose);
        // Two columns scrolling vertically; the span count given to the decoration below must also
        // be 2.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.padding_middle), true, getResources().getDimensionPixelSize(R.dimen.material_store_card_elevation)));
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip a full
        // relayout of itself.
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new PriceAdapter(mContext, mData);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {

        // A stored value outside 0 to 5 falls to the default branch and leaves the label as the
        // layout set it.
        mBankIndex = MySharePreference.getBankChooseData(mContext);

        // Each index must map to the same bank name as the popup rows and the bank index sent by
        // updatePrices.
        switch (mBankIndex){
            case 0:
                mBankName.setText("工商银行");
                break;
            case 1:
                mBankName.setText("招商银行");
                break;
            case 2:
                mBankName.setText("建设银行");
                break;
            case 3:
                mBankName.setText("中国银行");
                break;
            case 4:
                mBankName.setText("交通银行");
                break;
            case 5:
                mBankName.setText("农业银行");
                break;
            default:
                break;
        }

        String exchangeRData = MySharePreference.getExchangeRData(mContext);
        try {
            // An empty or malformed cache throws JSONException and leaves the list empty; the
            // adapter made in initViews shows whatever mData holds.
            JSONObject jsonObject = new JSONObject(exchangeRData);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // Every value of each element becomes one bean, because optString turns a nested
                // object into its JSON text for Gson; an element {"a":{...},"b":{...}} adds two
                // entries.
                Iterator<String> iterator = jsonObject1.keys();
                while (iterator.hasNext()) {
                    String s = jsonObject1.optString(iterator.next());
                    // No notify call is made here, since this runs inside onCreateView before the
                    // grid's first layout reads the list.
                    mData.add(new Gson().fromJson(s, ExchangeRDataBean.class));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void initListener() {
        mLlBankChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBankPopwindow();
            }
        });
    }

    private void addBankPopwindow() {

        mBankIndex = MySharePreference.getBankChooseData(mContext);

        // Inflated with no parent because the PopupWindow hosts it, and the window's own size
        // below applies.
        LinearLayout inflate = (LinearLayout) ((LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_add_bank, null);
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.sticker_popup_animation);
        // Focusable so the window takes key input and the back key closes it; outside touches
        // close it as well, with the background drawable set below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_20)));

        LinearLayout ll1 = inflate.findViewById(R.id.ll_add_1);
        LinearLayout ll2 = inflate.findViewById(R.id.ll_add_2);
        LinearLayout ll3 = inflate.findViewById(R.id.ll_add_3);
        LinearLayout ll4 = inflate.findViewById(R.id.ll_add_4);
        LinearLayout ll5 = inflate.findViewById(R.id.ll_add_5);
        LinearLayout ll6 = inflate.findViewById(R.id.ll_add_6);
        ImageView imgDelete = inflate.findViewById(R.id.iv_delete);
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Row order in the popup layout is not index order: row 1 is index 3, row 2 index 2, row 3
        // index 0, row 4 index 4, row 5 index 5, row 6 index 1.
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBankName.setText("中国银行");
                // The preference is written before updatePrices because updatePrices reads the bank
                // index from preferences.
                MySharePreference.setBankChooseData(mContext, 3);
                updatePrices();
                // Dismissing does not cancel the request; its callback arrives later and updates
                // the grid on its own.
                popupWindow.dismiss();
            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBankName.setText("建设银行");
                MySharePreference.setBankChooseData(mContext, 2);
                updatePrices();
                popupWindow.dismiss();
            }
        });
        ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBankName.setText("工商银行");
                MySharePreference.setBankChooseData(mContext, 0);
                updatePrices();
                popupWindow.dismiss();
            }
        });
        ll4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBankName.setText("交通银行");
                MySharePreference.setBankChooseData(mContext, 4);
                updatePrices();
                popupWindow.dismiss();
            }
        });
        ll5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBankName.setText("农业银行");
                MySharePreference.setBankChooseData(mContext, 5);
                updatePrices();
                popupWindow.dismiss();
            }
        });
        ll6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBankName.setText("招商银行");
                MySharePreference.setBankChooseData(mContext, 1);
                updatePrices();
                popupWindow.dismiss();
            }
        });
        // Being full size, the window covers the screen whatever the gravity; the fragment root
        // only supplies the window token.
        popupWindow.showAtLocation(contextView, Gravity.BOTTOM, 0, 0);
    }

    //更新银行支持的汇率
    private void updatePrices() {
        // The index is read back from preferences, so it is the one a popup row has just saved,
        // sent as the "bank" query. Retrofit on Android runs these callbacks on the main thread,
        // so mData and the adapter are touched there.
        RetrofitGenerator.getService().getExchangeRmbquotCall(MySharePreference.getBankChooseData(mContext)).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Gson gson = new Gson();
                // The body is typed Object, so it is written back to JSON text for org.json to
                // read error_code and result.
                String exchangeRJson = gson.toJson(response.body());

                try {
                    JSONObject jsonObject = new JSONObject(exchangeRJson);
                    // A non-zero error_code leaves the list and the cache as they were; a missing
                    // key throws JSONException and is caught below.
                    if(jsonObject.getInt("error_code")==0){
                        mData.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // Stored before parsing; this is the text initData reads the next time the
                        // view is created.
                        MySharePreference.setExchangeRData(mContext, exchangeRJson);
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Iterator<String> iterator = jsonObject1.keys();
                            while(iterator.hasNext()){
                                String s = jsonObject1.optString(iterator.next());
                                mData.add(new Gson().fromJson(s, ExchangeRDataBean.class));
                            }
                        }
                        // Passes the same list instance the adapter already holds.
                        mAdapter.setDataList(mData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        });
    }

}
