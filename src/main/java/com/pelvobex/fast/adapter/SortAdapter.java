/*
 * Lists SortModel entries by name code and acts on a tap of the name in one of two modes set by
 * type. In mode 0 the tap passes a new ExchangeAddListDataBean to the AddCurrencyImp callback,
 * unless the entry is already added. In any other mode it saves a one-entry list string through
 * MySharePreference. Both paths then close the screen through the hosting Activity.
 * getSectionForPosition and getPositionForSection map rows to and from the first letter of their
 * sort letters.
 */
package com.pelvobex.fast.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.fast.R;
import com.pelvobex.fast.bean.ExchangeAddListDataBean;
import com.pelvobex.fast.sharePreference.MySharePreference;
import com.pelvobex.fast.view.SortModel;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> {


    private LayoutInflater mInflater;

    private List<SortModel> mData;
    private Context mContext;
    private int mType = 0;
    private OnItemClickListener mOnItemClickListener;
    private AddCurrencyImp mAddCurrencyImp;

    /**
     * context must be an Activity, because a name tap casts it to call onBackPressed; any other
     * Context throws ClassCastException there.
     */
    public SortAdapter(Context context, List<SortModel> datas, AddCurrencyImp addCurrencyImp, int type) {
        mInflater = LayoutInflater.from(context);
        this.mData = datas;
        mContext = context;
        mAddCurrencyImp = addCurrencyImp;
        mType = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_name, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        holder.tvName = (TextView) view.findViewById(R.id.tvName);
        holder.tvAdded = (TextView) view.findViewById(R.id.tv_add_ed);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Bound only if the listener was set before this row was bound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        holder.tvName.setText(mData.get(position).getNameCode());

        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0: an entry already marked added does nothing and keeps the screen open.
                if (mType == 0) {
                    if (!mData.get(position).isAdd()) {

                        Toast.makeText(mContext, mData.get(position).getName(), Toast.LENGTH_SHORT).show();
                        // Only the marker view is shown here; the model's isAdd value is left as
                        // it is, and the bind step below sets the marker from isAdd.
                        holder.tvAdded.setVisibility(View.VISIBLE);
                        ExchangeAddListDataBean exchangeAddListDataBean = new ExchangeAddListDataBean();
                        exchangeAddListDataBean.setName(mData.get(position).getName());
                        exchangeAddListDataBean.setCode(mData.get(position).getCode());
                        mAddCurrencyImp.onAddCurrencyImp(exchangeAddListDataBean);
                    } else {
                        // already added: stay on this screen
                        return;
                    }
                }else {
                    // Builds the saved string by hand. For name X and code Y it produces
                    // {'list':[{'name':'X','code':'Y'},]}, with the values inserted as they are.
                    StringBuilder sb = new StringBuilder();
                    sb.append("{");
                    sb.append("'list':");
                    sb.append("[");

                    sb.append("{");
                    sb.append("'name'");
                    sb.append(":");
                    sb.append("'"+mData.get(position).getName()+"'");
                    sb.append(",");
                    sb.append("'code'");
                    sb.append(":");
                    sb.append("'"+mData.get(position).getCode()+"'");
                    sb.append("},");
                    sb.append("]");
                    sb.append("}");
                    MySharePreference.setAddConversionData(mContext, sb.toString());
                }
                ((Activity)mContext).onBackPressed();
            }
        });
        // Set on every bind in both directions so a recycled row never keeps another entry's
        // marker.
        if (mData.get(position).isAdd()){
            holder.tvAdded.setVisibility(View.VISIBLE);
        }else {
            holder.tvAdded.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Unlike getListCount in the news adapter, this needs mData to be non-null.
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Keeps a reference to the given list and rebinds every row.
     */
    public void updateList(List<SortModel> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * Returns the char code of the first letter as stored, with no case change: letters starting
     * with 'A' give 65.
     */
    public int getSectionForPosition(int position) {
        return mData.get(position).getLetters().charAt(0);
    }

    /**
     * Linear scan for the first row whose upper-cased first letter equals section. E.g. for rows
     * with letters "a", "b" and "c", section 66 ('B') returns 1; -1 means no row matches. Every
     * letters string must be non-empty, or charAt(0) throws.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAdded;

        public ViewHolder(View view) {
            super(view);

        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Receives a new bean carrying only the tapped entry's name and code.
     */
    public interface AddCurrencyImp {
        void onAddCurrencyImp(ExchangeAddListDataBean data);
    }


}
