/*
 * Shows one card per ExchangeRDataBean with its name, date, time and buy, sell and conversion
 * prices. onCreateViewHolder looks up each view once and stores it in the holder, and
 * onBindViewHolder fills those views by position. A tap on the row goes to the optional
 * OnItemClickListener, and a tap on the name shows the name in a toast. setDataList swaps in a new
 * list and redraws.
 */
package com.pelvobex.fast.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.fast.R;
import com.pelvobex.fast.bean.ExchangeRDataBean;

import java.util.List;

public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.ViewHolder> {


    private LayoutInflater mInflater;

    private List<ExchangeRDataBean> mData;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public PriceAdapter(Context context, List<ExchangeRDataBean> datas) {
        mInflater = LayoutInflater.from(context);
        this.mData = datas;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The child views are found here once per holder rather than in ViewHolder's constructor,
        // so a holder built anywhere else would have null fields.
        View view = mInflater.inflate(R.layout.item_price, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.mCardView = (CardView) view.findViewById(R.id.fl_pri_item);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
        holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
        holder.tv_f_buy_pri = (TextView) view.findViewById(R.id.tv_f_buy_pri);
        holder.tv_m_buy_pri = (TextView) view.findViewById(R.id.tv_m_buy_pri);
        holder.tv_f_sell_pri = (TextView) view.findViewById(R.id.tv_f_sell_pri);
        holder.tv_m_sell_pri = (TextView) view.findViewById(R.id.tv_m_sell_pri);
        holder.tv_banl_pri = (TextView) view.findViewById(R.id.tv_banl_pri);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvName.setText(mData.get(position).getName());
        holder.tv_date.setText(mData.get(position).getDate());
        holder.tv_time.setText(mData.get(position).getTime());
        holder.tv_f_buy_pri.setText(mData.get(position).getFBuyPri());
        holder.tv_m_buy_pri.setText(mData.get(position).getMBuyPri());
        holder.tv_f_sell_pri.setText(mData.get(position).getFSellPri());
        holder.tv_m_sell_pri.setText(mData.get(position).getMSellPri());
        holder.tv_banl_pri.setText(mData.get(position).getBankConversionPri());
        // The listener is read at bind time; rows bound before setOnItemClickListener is called
        // get a click handler only when they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time, which a later change to the list
                    // without a redraw would leave outdated.
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the name of the entry at the captured position, read from mData when the
                // tap happens.
                Toast.makeText(mContext, mData.get(position).getName(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and mData is never indexed.
        return mData != null ? mData.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Keeps a reference to the new list and rebinds every row; null is allowed and shows nothing.
     */
    public void setDataList(List<ExchangeRDataBean> data) {
        this.mData = data;
        notifyDataSetChanged();

    }



    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * Fields are package-private and filled by onCreateViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tv_date;
        TextView tv_time;
        TextView tv_f_buy_pri;
        TextView tv_m_buy_pri;
        TextView tv_f_sell_pri;
        TextView tv_m_sell_pri;
        TextView tv_banl_pri;

        CardView mCardView;

        public ViewHolder(View view) {
            super(view);

        }

    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
