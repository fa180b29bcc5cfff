/*
 * Lists currencies, each row showing a name, a code and an amount converted from a source
 * currency. Binding a row sends an RxJava request for the row's code and the source code on an io
 * thread and handles the result on the main thread. The first result is multiplied by mEditNum.
 * updateList replaces the data, amount and source and rebinds every row, which sends new requests.
 * The delete area closes the SlidingMenu recorded by holdOpenMenu before reporting the position to
 * the menu listener.
 */
package com.pelvobex.fast.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.fast.R;
import com.pelvobex.fast.bean.ExchangeAddListDataBean;
import com.pelvobex.fast.bean.ExchangeCurrencyDataBean;
import com.pelvobex.fast.network.RetrofitGenerator;
import com.pelvobex.fast.utils.NetWorkUtils;
import com.pelvobex.fast.view.SlidingMenu;
import com.pelvobex.fast.widget.MyToast;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ConversionAdapter extends RecyclerView.Adapter<ConversionAdapter.ViewHolder> {
    /**
     * Entered amount; each fetched rate is multiplied by it for display.
     */
    private float mEditNum = 0;
    private List<ExchangeAddListDataBean> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Source currency code; null or empty falls back to CNY at bind time.
     */
    private String mFromCode;
    private OnItemClickListener mOnItemClickListener;
    private OnMenuClickListener mOnMenuClickListener;
    /**
     * The one sliding menu recorded as open, closed before a delete is reported.
     */
    private SlidingMenu mOpenMenu;

    public ConversionAdapter(Context context, List<ExchangeAddListDataBean> data, float editNum, String fromCode) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mContext = context;
        this.mEditNum = editNum;
        this.mFromCode = fromCode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_conversion, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.tvName = (TextView) view.findViewById(R.id.tv_pri_name);
        //货币代码
        holder.tvPriCode = (TextView) view.findViewById(R.id.tv_pri_code);
        //转换数值
        holder.tvPriNum = (TextView) view.findViewById(R.id.tv_pri_nunber);
        holder.llDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
        return holder;
    }

    /**
     * The click listeners capture this bind's position and are replaced on each rebind.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The row listener is attached only if one is set at bind time; setting it later affects
        // only rows bound afterwards.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        holder.tvName.setText(mData.get(position).getName());
        holder.tvPriCode.setText(mData.get(position).getCode());
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyToast.makeText(mContext, mData.get(position).getName(), Toast.LENGTH_SHORT).show();
            }
        });
        // Placeholder that stays when offline, on an error, or when the response has no result.
        holder.tvPriNum.setText("--");

        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpenMenu();
                if (mOnMenuClickListener != null) {
                    mOnMenuClickListener.onClick(position);
                }
            }
        });

        // Checked after the listeners are set, so rows stay clickable offline; each row bound
        // offline shows its own toast.
        if (!NetWorkUtils.netWorkConnection(mContext)) {
            MyToast.makeText(mContext, "请检查网络，连接后重试").show();
            return;
        }
        String fromCode;
        if (TextUtils.isEmpty(mFromCode)) {
            fromCode = "CNY";
        } else {
            fromCode = mFromCode;
        }

        // One request per bind, and the subscription is not kept. Scrolling or updateList sends
        // the requests again; the row is tagged with this bind, so a late answer to an earlier one
        // is dropped.
        final Object bind = new Object();
        holder.tvPriNum.setTag(bind);
        RetrofitGenerator.getERService().getExchangeCurrencyCall(mData.get(position).getCode(), fromCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ExchangeCurrencyDataBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ExchangeCurrencyDataBean bean) {
                        // Only the first result entry is used. Example: a result of "0.5" with
                        // mEditNum 100 displays "50.0".
                        if (bean != null && holder.tvPriNum.getTag() == bind) {
                            if (bean.getResult() != null) {
                                holder.tvPriNum.setText(Float.parseFloat(bean.getResult().get(0).getResult()) * mEditNum + "");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The row keeps its placeholder; a toast appears for each failed row.
                        MyToast.makeText(mContext, "数据获取失败，请重试").show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Rebinding all rows sends one rate request per visible row with the new amount and source.
     */
    public void updateList(List<ExchangeAddListDataBean> data, float editNum, String fromCode) {
        this.mData = data;
        this.mEditNum = editNum;
        this.mFromCode = fromCode;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPriCode;
        TextView tvPriNum;
        LinearLayout llDelete;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Records the menu so a later delete tap can close it.
     */
    public void holdOpenMenu(SlidingMenu openMenu) {
        mOpenMenu = openMenu;
    }

    /**
     * Does nothing when no menu is recorded or the recorded one is already closed.
     */
    public void closeOpenMenu() {
        if (mOpenMenu != null &&
                mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.mOnMenuClickListener = listener;
    }

    public interface OnMenuClickListener {
        void onClick(int position);
    }

}
