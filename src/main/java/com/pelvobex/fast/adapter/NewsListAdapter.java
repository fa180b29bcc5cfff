/*
 * Binds news articles to three row layouts of a RecyclerView, choosing a layout from how many
 * image URLs an article carries and its getType() value. getItemType picks the view type and
 * onCreateView inflates the matching layout and holder. onBindView then fills the text, loads
 * pictures with Glide and installs a touch listener on the row. Every row's listener writes touch
 * coordinates into fields shared by the whole adapter and reports each finger lift to the single
 * OnItemClickListener. mNewsList is the caller's list object, so addData changes it in place.
 */
package com.pelvobex.fast.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelvobex.fast.R;
import com.pelvobex.fast.bean.NewsInfo;
import com.pelvobex.fast.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the onCreateView, onBindView, getListCount and getItemType hooks of
 * BaseLoadMoreAdapter and uses the mLayoutInflater it inherits from that class.
 */
public class NewsListAdapter extends BaseLoadMoreAdapter {

    /**
     * Stored by reference, not copied, so the caller and this adapter see the same entries; every
     * bind reads it by position.
     */
    private List<NewsInfo.ShowapiResBodyBean.PagebeanBean.ContentlistBean> mNewsList;
    private Activity mActivity;
    private RequestOptions options;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The up and down coordinates are shared by all rows; the down values of a gesture stay here
     * until the next ACTION_DOWN on any row overwrites them.
     */
    private int upx = 0;
    private int upy = 0;
    private int downX = 0;
    private int downY = 0;
    /**
     * Display width in pixels, read once here and never updated, so Holder3 sizing keeps using the
     * width the adapter was built with.
     */
    private int width;
    double with,height;
    private List<String> imglist=new ArrayList<>();
    public NewsListAdapter(Activity mActivity, List<NewsInfo.ShowapiResBodyBean.PagebeanBean.ContentlistBean> mNewsList) {
        super(mActivity);
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
         width = wm.getDefaultDisplay().getWidth();
        this.mNewsList = mNewsList;
        options = new RequestOptions();
        this.mActivity =mActivity;
        imglist.add("http://static.ws.126.net/cnews/css13/img/end_sports.png");
        imglist.add("http://static.ws.126.net/cnews/css13/img/end_sports.png");
        imglist.add("http://static.ws.126.net/cnews/css13/img/end_tech.png");
        imglist.add("http://p2.ifengimg.com/a/2016/0810/204c433878d5cf9size1_w16_h16.png");
        imglist.add("http://img1.cache.netease.com/cnews/css13/img/end_news.png");
        imglist.add("http://static.ws.126.net/cnews/css13/img/end_news.png");
    }

    /**
     * View types 0, 1 and 2 map to news_item1/Holder, news_item2/Holder2 and news_item3/Holder3.
     * getItemType yields only these three values; any other type would return a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            view = mLayoutInflater.inflate(R.layout.news_item1, parent, false);
            holder = new Holder(view);
        } else if (viewType == 1) {
            view = mLayoutInflater.inflate(R.layout.news_item2, parent, false);
            holder = new Holder2(view);
        } else if (viewType == 2) {
            view = mLayoutInflater.inflate(R.layout.news_item3, parent, false);
            holder = new Holder3(view);
        }

        return holder;
    }
    /**
     * The touch listeners read this field when the finger lifts, not when the row was bound, so a
     * new listener takes effect at once for rows already on screen.
     */
    public void setOnItemClickListener(final NewsListAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    @Override
    public void onBindView(final RecyclerView.ViewHolder holder, final int position) {
        // Each branch indexes mNewsList by position and relies on the image count that getItemType
        // used when it chose this holder's type.
        if (holder instanceof Holder) {
            ((Holder) holder).news_name.setText(mNewsList.get(position).getSource());
            ((Holder) holder).news_time.setText(mNewsList.get(position).getPubDate());
            ((Holder) holder).news_title.setText(mNewsList.get(position).getTitle());
            // The zwt drawable is shown if the Glide load fails.
            RequestOptions options = new RequestOptions();
            options.centerCrop()
                    .error(R.mipmap.zwt);
            if (mActivity != null) {
                // Type 0 rows always have exactly one image, so index 0 exists. URLs containing
                // "css13" are not loaded: any earlier load is cleared and the placeholder shown.
                if (mNewsList.get(position).getImageurls().get(0).getUrl().indexOf("css13") == -1) {
                    Log.i("NewsListAdapter", mNewsList.get(position).getImageurls().get(0).getUrl());
                    Glide.with(mActivity)
                            .load(mNewsList.get(position).getImageurls().get(0).getUrl())
                            .apply(options)
                            .into(((Holder) holder).news_img);
                } else {
                    Glide.with(mActivity).clear(((Holder) holder).news_img);
                    ((Holder) holder).news_img.setImageResource(R.mipmap.zwt);
                }
            }
            // Each bind replaces the row's earlier listener, so the captured position is the one
            // the row was last bound at.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only DOWN and UP are handled; MOVE and CANCEL go to default and are ignored,
                    // so a cancelled gesture reports nothing.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                            break;
                        // Fires on every lift, even after a long drag. The receiver gets both
                        // points, e.g. down (40,200) and up (300,205) for a sideways swipe, and
                        // must judge the movement itself.
                        case MotionEvent.ACTION_UP:
                            upx = (int) event.getX();
                            upy = (int) event.getY();
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(holder, position, downX, downY, upx, upy);
                            }
                            break;
                        default:

                            break;
                    }
                    // Returning true for ACTION_DOWN is what makes Android deliver the later
                    // ACTION_UP to this listener; it also stops the view's own click handling from
                    // running.
                    return true;
                }
            });
        } else if (holder instanceof Holder2) {
            // A null field empties the text view, so a recycled row keeps no earlier article's text.
            if (mNewsList.get(position).getSource() != null) {
                ((Holder2) holder).news_name.setText(mNewsList.get(position).getSource());
            } else {
                ((Holder2) holder).news_name.setText("");
            }
            if (mNewsList.get(position).getPubDate() != null) {
                ((Holder2) holder).news_time.setText(mNewsList.get(position).getPubDate());
            } else {
                ((Holder2) holder).news_time.setText("");
            }
            if (mNewsList.get(position).getTitle() != null) {
                ((Holder2) holder).news_title.setText(mNewsList.get(position).getTitle());
            } else {
                ((Holder2) holder).news_title.setText("");
            }
            RequestOptions options = new RequestOptions();
            // No error image is set here, unlike in the single-image layouts, so a failed load
            // leaves its slot blank.
            options.centerCrop();
            // Every slot is cleared first, so one that loads nothing shows no earlier article's picture.
            if (mActivity != null) {
                Glide.with(mActivity).clear(((Holder2) holder).news_img1);
                Glide.with(mActivity).clear(((Holder2) holder).news_img2);
                Glide.with(mActivity).clear(((Holder2) holder).news_img3);
            }

            // Size 0 hides the picture strip and size 2 fills the first two slots, leaving the
            // third as cleared above. Any other size that reaches here is 3 or more, since a count
            // of 1 never maps to this type, and fills all three slots.
            if (mNewsList.get(position).getImageurls().size()==0){
                ((Holder2) holder).img_layout.setVisibility(View.GONE);
            }else if (mNewsList.get(position).getImageurls().size()==2){
                ((Holder2) holder).img_layout.setVisibility(View.VISIBLE);
                if (mActivity != null) {
                    // Each URL is checked on its own; a skipped URL leaves its slot blank instead
                    // of showing the error image.
                    if (mNewsList.get(position).getImageurls().get(0).getUrl().indexOf("css13") == -1) {

                        Glide.with(mActivity)
                                .load(mNewsList.get(position).getImageurls().get(0).getUrl())
                                .apply(options)
                                .into(((Holder2) holder).news_img1);

                    }
                    if (mNewsList.get(position).getImageurls().get(1).getUrl().indexOf("css13") == -1) {

                        Glide.with(mActivity)
                                .load(mNewsList.get(position).getImageurls().get(1).getUrl())
                                .apply(options)
                                .into(((Holder2) holder).news_img2);

                    }
                }
            }else {
                ((Holder2) holder).img_layout.setVisibility(View.VISIBLE);
                if (mActivity != null) {
                    if (mNewsList.get(position).getImageurls().get(0).getUrl().indexOf("css13") == -1) {
                        Glide.with(mActivity)
                                .load(mNewsList.get(position).getImageurls().get(0).getUrl())
                                .apply(options)
                                .into(((Holder2) holder).news_img1);
                    }
                    if (mNewsList.get(position).getImageurls().get(1).getUrl().indexOf("css13") == -1) {
                        Glide.with(mActivity)
                                .load(mNewsList.get(position).getImageurls().get(1).getUrl())
                                .apply(options)
                                .into(((Holder2) holder).news_img2);

                    }
                    if (mNewsList.get(position).getImageurls().get(2).getUrl().indexOf("css13") == -1) {
                        Glide.with(mActivity)
                                .load(mNewsList.get(position).getImageurls().get(2).getUrl())
                                .apply(options)
                                .into(((Holder2) holder).news_img3);
                    }
                }
            }

                // Same gesture handling as the type 0 row, reporting this row's holder and
                // position.
                holder.itemView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downX = (int) event.getX();
                                downY = (int) event.getY();
                                break;
                            case MotionEvent.ACTION_UP:
                                upx = (int) event.getX();
                                upy = (int) event.getY();
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onItemClick(holder, position, downX, downY, upx, upy);
                                }
                                break;
                            default:

                                break;
                        }
                        return true;
                    }
                });

        } else if (holder instanceof Holder3) {
            ((Holder3) holder).news_title.setText(mNewsList.get(position).getTitle());
            // Holder3 rows show only a title and one wide picture.
            RequestOptions options = new RequestOptions();
            if (mActivity != null) {

                if (mNewsList.get(position).getImageurls().get(0).getUrl().indexOf("css13") == -1) {
                    // Width is the display width minus DensityUtil.dp2px(mActivity, 10); height
                    // divides by 3 before multiplying by 2, so a width of 1051 gives 1051/3 = 350
                    // and a height of 700.
                    int imageWidth=width-DensityUtil.dp2px(mActivity, 10);
                    int imageHeight=imageWidth/3*2;
                    // The size is set on every such bind because a recycled view carries its last
                    // params; the else branch sets none and keeps whatever size the view already
                    // had.
                    ViewGroup.LayoutParams imageParams = ((Holder3) holder).news_img.getLayoutParams();
                    imageParams.width =imageWidth;
                    imageParams.height=imageHeight;
                    ((Holder3) holder).news_img.setLayoutParams(imageParams);
                    options.centerCrop()
                            .error(R.mipmap.zwt);
                    Log.i("NewsListAdapter", mNewsList.get(position).getImageurls().get(0).getUrl());
                    Glide.with(mActivity)
                            .load(mNewsList.get(position).getImageurls().get(0).getUrl())
                            .apply(options)
                            .into(((Holder3) holder).news_img);
                } else {
                    Glide.with(mActivity).clear(((Holder3) holder).news_img);
                    ((Holder3) holder).news_img.setImageResource(R.mipmap.zwt);
                }


            }
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            upx = (int) event.getX();
                            upy = (int) event.getY();
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(holder, position, downX, downY, upx, upy);
                            }
                            break;
                        default:

                            break;
                    }
                    return true;
                }
            });
        }
    }
    /**
     * Both touch points are passed so the receiver can compare them before treating the lift as a
     * tap.
     */
    public interface OnItemClickListener {
        /**
         * 项目点击事件
         */
        void onItemClick(RecyclerView.ViewHolder holder, int position , int downX, int downY , int upX , int upY);
    }
    @Override
    public int getListCount() {
        // Reports 0 for a null list. The other methods read mNewsList directly and need it to
        // be non-null.
        return mNewsList != null ? mNewsList.size() : 0;
    }


    /**
     * Views of news_item1: source, time, title and one picture.
     */
    private class Holder extends RecyclerView.ViewHolder {
        private TextView news_name, news_time, news_title;
        private ImageView news_img;

        public Holder(View itemView) {
            super(itemView);
            news_name = (TextView) itemView.findViewById(R.id.news_name);
            news_img = (ImageView) itemView.findViewById(R.id.news_img);
            news_title = (TextView) itemView.findViewById(R.id.news_title);
            news_time = (TextView) itemView.findViewById(R.id.news_time);
        }
    }

    /**
     * One image URL gives type 0 when getType() is 0 and type 2 for any other value; every other
     * count, including 0, gives type 1. E.g. 3 URLs gives 1, and 1 URL with type 5 gives 2.
     */
    @Override
    public int getItemType(int position) {
        return mNewsList.get(position).getImageurls().size() == 1
                ? mNewsList.get(position).getType() == 0 ? 0 : 2
                : 1;
    }

    /**
     * Views of news_item2; the source text uses the id news_name2, and img_layout is the container
     * whose visibility onBindView switches.
     */
    private class Holder2 extends RecyclerView.ViewHolder {
        private TextView news_name, news_time, news_title;
        private ImageView news_img1, news_img2, news_img3;
        private LinearLayout img_layout;

        public Holder2(View itemView) {
            super(itemView);
            news_name = (TextView) itemView.findViewById(R.id.news_name2);
            news_img1 = (ImageView) itemView.findViewById(R.id.news_img1);
            news_img2 = (ImageView) itemView.findViewById(R.id.news_img2);
            news_img3 = (ImageView) itemView.findViewById(R.id.news_img3);
            news_title = (TextView) itemView.findViewById(R.id.news_title);
            news_time = (TextView) itemView.findViewById(R.id.news_time);
            img_layout = (LinearLayout) itemView.findViewById(R.id.img_layout);
        }
    }

    /**
     * Views of news_item3: a title and one picture.
     */
    private class Holder3 extends RecyclerView.ViewHolder {
        private TextView news_title;
        private ImageView news_img;

        public Holder3(View itemView) {
            super(itemView);
            news_title = (TextView) itemView.findViewById(R.id.news_title);
            news_img = (ImageView) itemView.findViewById(R.id.news_img);
        }
    }


    /**
     * Inserts into the caller's list at position, which must lie in 0..size or List.add throws. It
     * then signals both one insertion and a full refresh; the full refresh rebinds every row, so
     * the touch listeners capture the shifted positions.
     */
    public void addData(int position,NewsInfo.ShowapiResBodyBean.PagebeanBean.ContentlistBean contentlistBean) {
        mNewsList.add(position,contentlistBean);
        notifyItemInserted(position);
        notifyDataSetChanged();
    }
}
