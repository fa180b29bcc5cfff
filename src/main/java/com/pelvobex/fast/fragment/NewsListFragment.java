/*
 * Lists one channel's news and requests pages from the news service one after another as the user
 * scrolls. newInstance stores the channel id in the arguments, and onCreateView reads it before
 * the first request. mPage, isLoading and the adapter's end flag together decide whether loadPage
 * sends a request: at most one is in flight, and none is sent after the last page. Each page's
 * items are appended to mData, the same list the adapter shows.
 */
package com.pelvobex.fast.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.pelvobex.fast.R;
import com.pelvobex.fast.adapter.NewsListAdapter;
import com.pelvobex.fast.bean.NewsInfo;
import com.pelvobex.fast.network.L_PostRequest_Interface;
import com.pelvobex.fast.network.RetrofitGenerator;
import com.pelvobex.fast.news.WebActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One channel's news, a page at a time: scrolling to the footer loads the next page, until the
 * last page marks the list's end. A tap on a row opens its page.
 */
public class NewsListFragment extends Fragment {

    private List<NewsInfo.ShowapiResBodyBean.PagebeanBean.ContentlistBean> mData = new ArrayList<>();
    private NewsListAdapter mAdapter;
    private String mChannelId;
    /**
     * Number of the last page received, 0 before any has arrived; each request asks for mPage + 1.
     */
    private int mPage = 0;
    /**
     * True while a request is in flight. onScrolled fires many times per gesture, and this flag
     * turns the repeated calls into no-ops.
     */
    private boolean isLoading;

    public static NewsListFragment newInstance(String channelId) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs the arguments set by newInstance; a fragment created any other way has none and
        // fails here.
        mChannelId = getArguments().getString("channelId");
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_news_list, container, false);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        mAdapter = new NewsListAdapter(getActivity(), mData);
        recyclerView.setAdapter(mAdapter);
        // A movement of up to this many pixels between down and up still counts as a tap in the
        // click check below.
        final int touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        mAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position, int downX, int downY, int upX, int upY) {
                // Only a tap opens the page; a scroll over the row does not.
                if (Math.abs(upX - downX) > touchSlop || Math.abs(upY - downY) > touchSlop) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", mData.get(position).getLink());
                intent.putExtra("title", mData.get(position).getTitle());
                startActivity(intent);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires when the adapter's last position is on screen; for example, with 21 rows
                // it fires once position 20 shows.
                if (manager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    loadPage();
                }
            }
        });
        // Loads the first page without waiting for a scroll, since a short list may never scroll.
        loadPage();
        return recyclerView;
    }

    private void loadPage() {
        if (isLoading || mAdapter.isEnd()) {
            return;
        }
        isLoading = true;
        // For example, once page 2 has arrived, this asks for page 3.
        RetrofitGenerator.getService().getNewsListCall(RetrofitGenerator.getNewsUrl(L_PostRequest_Interface.NEWS_LIST), mChannelId, mPage + 1)
                .enqueue(new Callback<NewsInfo>() {
                    @Override
                    public void onResponse(Call<NewsInfo> call, Response<NewsInfo> response) {
                        // Cleared before the body check, so an empty or bad body does not block
                        // later loads.
                        isLoading = false;
                        NewsInfo body = response.body();
                        if (body == null || body.getShowapi_res_body() == null) {
                            return;
                        }
                        NewsInfo.ShowapiResBodyBean.PagebeanBean page = body.getShowapi_res_body().getPagebean();
                        // Taken from the reply rather than incremented locally, so the server's
                        // page number drives the next request.
                        mPage = page.getCurrentPage();
                        // With currentPage 5 and allPages 5, this sets the end flag, and loadPage
                        // sends nothing more.
                        mAdapter.setEnd(mPage >= page.getAllPages());
                        for (NewsInfo.ShowapiResBodyBean.PagebeanBean.ContentlistBean news : page.getContentlist()) {
                            // Appends each item at the current end, keeping the server's order.
                            mAdapter.addData(mData.size(), news);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<NewsInfo> call, Throwable t) {
                        // mPage is unchanged, so the next scroll to the end requests the same page
                        // again.
                        isLoading = false;
                    }
                });
    }
}
