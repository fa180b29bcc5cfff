/*
 * Shows an amount in the chosen source currency and the list of target currencies that
 * ConversionAdapter converts it into. onCreateView builds the views and the adapter around the
 * shared mData list. onResume fills mData and mFrom from MySharePreference, so the listeners that
 * read mFrom rely on onResume having run first. The calculator popup sets the amount, and a row's
 * menu removes a currency and writes the shortened list back in the same {'list':[...]} form that
 * readList parses. Tapping the source name opens AddCurrencyActivity with a type extra of 1, and
 * tapping the add button opens it with 0.
 */
package com.pelvobex.fast.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvobex.fast.R;
import com.pelvobex.fast.activity.AddCurrencyActivity;
import com.pelvobex.fast.adapter.ConversionAdapter;
import com.pelvobex.fast.bean.ExchangeAddListDataBean;
import com.pelvobex.fast.popwindow.MyCalculatorPop;
import com.pelvobex.fast.sharePreference.MySharePreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts an amount of the source currency into each added currency. The amount comes from the
 * calculator; the lists are read again each time the fragment resumes, so that changes made in
 * AddCurrencyActivity show on return.
 */
public class ConversionFragment extends Fragment {

    private View contextView;
    private Context mContext;
    private TextView mFromName;
    private TextView mAmount;
    private TextView mFormula;
    private ConversionAdapter mAdapter;
    private MyCalculatorPop mCalculatorPop;
    /**
     * The one list instance handed to ConversionAdapter. onResume and the remove listener change
     * it in place and then pass it to updateList.
     */
    private List<ExchangeAddListDataBean> mData = new ArrayList<>();
    /**
     * The source currency; it stays null until the first onResume, and every later updateList call
     * passes its code.
     */
    private ExchangeAddListDataBean mFrom;
    /**
     * Amount to convert, 100 until the calculator returns a result. It survives onResume, so
     * coming back from AddCurrencyActivity keeps the last amount.
     */
    private float mEditNum = 100;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contextView = inflater.inflate(R.layout.fragment_conversion, container, false);
        mContext = getActivity();
        mFromName = contextView.findViewById(R.id.tv_from_name);
        mAmount = contextView.findViewById(R.id.tv_amount);
        mFormula = contextView.findViewById(R.id.tv_formula);
        RecyclerView recyclerView = contextView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // Built before any data is read, so it starts with an empty list and a null source code;
        // onResume supplies both.
        mAdapter = new ConversionAdapter(mContext, mData, mEditNum, null);
        recyclerView.setAdapter(mAdapter);
        mAmount.setText(String.valueOf(mEditNum));
        initListener();
        return contextView;
    }

    private void initListener() {
        mCalculatorPop = new MyCalculatorPop(getActivity(), new MyCalculatorPop.CalculationSize() {
            @Override
            public void onCalculationSize(String number, String resultNumber) {
                mFormula.setText(number);
                mAmount.setText(resultNumber);
                // resultNumber must be a string that Float.parseFloat accepts, such as "250.5";
                // anything else throws NumberFormatException here.
                mEditNum = Float.parseFloat(resultNumber);
                mAdapter.updateList(mData, mEditNum, mFrom.getCode());
            }
        });
        mAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalculatorPop.showPopupWindow(contextView);
            }
        });
        mFromName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddCurrency(1);
            }
        });
        contextView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddCurrency(0);
            }
        });
        mAdapter.setOnMenuClickListener(new ConversionAdapter.OnMenuClickListener() {
            @Override
            public void onClick(int position) {
                // Removes by adapter position, so the adapter's rows must stay in the same order
                // as mData.
                mData.remove(position);
                // Rewrites the whole stored list, so the removal is still there when the next
                // onResume reads the list back.
                MySharePreference.setAddExchangeData(mContext, "{'list':" + new Gson().toJson(mData) + "}");
                mAdapter.updateList(mData, mEditNum, mFrom.getCode());
            }
        });
    }

    private void openAddCurrency(int type) {
        Intent intent = new Intent(mContext, AddCurrencyActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared and refilled rather than replaced, so the adapter keeps holding the same
        // instance.
        mData.clear();
        mData.addAll(readList(MySharePreference.getAddExchangeData(mContext)));
        List<ExchangeAddListDataBean> from = readList(MySharePreference.getAddConversionData(mContext));
        // Only the first stored entry is used as the source. The stored list must hold at least
        // one entry, since get(0) on an empty list throws.
        mFrom = from.get(0);
        mFromName.setText(mFrom.getName() + " " + mFrom.getCode());
        mAdapter.updateList(mData, mEditNum, mFrom.getCode());
    }

    /**
     * Reads a stored {'list':[...]} value the way AddCurrencyActivity does: the entries read
     * before any that fails to parse, such as the null that a trailing comma leaves.
     */
    private List<ExchangeAddListDataBean> readList(String data) {
        List<ExchangeAddListDataBean> list = new ArrayList<>();
        try {
            // Data that is not JSON, or that has no "list" array, throws here and gives an empty
            // list.
            JSONArray arr = new JSONObject(data).getJSONArray("list");
            for (int i = 0; i < arr.length(); i++) {
                // Each element is turned back into its JSON text, and Gson parses that text into a
                // bean.
                list.add(new Gson().fromJson(arr.getString(i), ExchangeAddListDataBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
