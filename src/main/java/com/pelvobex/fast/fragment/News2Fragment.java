/*
 * Loads the news channel list once, when the view is created, and turns each channel into a tab
 * page. The response fills mChannels, which the adapter also holds, and builds a fragment list in
 * the same order, so channel i and page i match. Until the response arrives the pager has no
 * pages. A failed request only shows a toast.
 */
package com.pelvobex.fast.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvobex.fast.R;
import com.pelvobex.fast.adapter.NewsTabAdapter;
import com.pelvobex.fast.bean.TabInfo;
import com.pelvobex.fast.network.L_PostRequest_Interface;
import com.pelvobex.fast.network.RetrofitGenerator;
import com.pelvobex.fast.widget.MyToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * News channels as tabs over a pager, one NewsListFragment a channel.
 */
public class News2Fragment extends Fragment {

    /**
     * Shared with NewsTabAdapter, which receives this instance at construction; it is refilled in
     * place and never replaced.
     */
    private List<TabInfo.ShowapiResBodyBean.ChannelListBean> mChannels = new ArrayList<>();
    private NewsTabAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contextView = inflater.inflate(R.layout.fragment_news, container, false);
        ViewPager viewPager = contextView.findViewById(R.id.view_pager);
        // Starts with an empty fragment list; updateList supplies the pages once the channels
        // arrive.
        mAdapter = new NewsTabAdapter(getChildFragmentManager(), new ArrayList<Fragment>(), mChannels);
        viewPager.setAdapter(mAdapter);
        ((TabLayout) contextView.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        initData();
        return contextView;
    }

    private void initData() {
        RetrofitGenerator.getService().getNewsChannelCall(RetrofitGenerator.getNewsUrl(L_PostRequest_Interface.NEWS_CHANNELS))
                .enqueue(new Callback<TabInfo>() {
                    @Override
                    public void onResponse(Call<TabInfo> call, Response<TabInfo> response) {
                        TabInfo body = response.body();
                        // The callback can run after the fragment has left its activity. isAdded
                        // stops the update in that case, just as a missing body does.
                        if (body == null || body.getShowapi_res_body() == null || !isAdded()) {
                            return;
                        }
                        List<Fragment> fragments = new ArrayList<>();
                        mChannels.clear();
                        for (TabInfo.ShowapiResBodyBean.ChannelListBean channel : body.getShowapi_res_body().getChannelList()) {
                            mChannels.add(channel);
                            fragments.add(NewsListFragment.newInstance(channel.getChannelId()));
                        }
                        // Hands over the new fragments only after mChannels already holds the
                        // matching channels.
                        mAdapter.updateList(fragments);
                    }

                    @Override
                    public void onFailure(Call<TabInfo> call, Throwable t) {
                        // getActivity is null once the fragment is detached, so the toast is shown
                        // only while it is added.
                        if (isAdded()) {
                            MyToast.makeText(getActivity(), "数据获取失败，请重试").show();
                        }
                    }
                });
    }
}
