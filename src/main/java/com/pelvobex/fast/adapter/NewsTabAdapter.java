/*
 * Feeds a pager with fragments from a list the caller owns, titling each page with the channel
 * name at the same index. updateList refills that list, and getItemPosition makes the pager
 * rebuild every page after a change.
 */
package com.pelvobex.fast.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvobex.fast.bean.TabInfo;

import java.util.List;

public class NewsTabAdapter extends FragmentStatePagerAdapter {
    private List<TabInfo.ShowapiResBodyBean.ChannelListBean> mChannelList;
    private List<Fragment> fragments;
    private Boolean updateData;

    public NewsTabAdapter(FragmentManager fm, List<Fragment> fragments, List<TabInfo.ShowapiResBodyBean.ChannelListBean> channelList) {
        super(fm);
        this.fragments = fragments;
        this.mChannelList = channelList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Clears and refills the same list object passed to the constructor, so the caller's list
     * changes too.
     */
    public void updateList(List<Fragment> list) {
        fragments.clear();
        fragments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The channel list must have at least as many entries as the fragment list, in matching order.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mChannelList.get(position).getName();
    }

    /**
     * POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged and
     * recreate all of them.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
