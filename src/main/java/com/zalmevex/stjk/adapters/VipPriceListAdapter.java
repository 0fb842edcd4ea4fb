/*
 * Shows membership price options as one flat list, where entries marked as groups render as header
 * rows and all others as price rows. A price row shows the title, the original price struck
 * through and the current price. Only the row whose position equals defItem gets the selected
 * background and the check icon. setDefSelect moves that selection and redraws the list.
 */
package com.zalmevex.stjk.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.stjk.R;
import com.zalmevex.stjk.beans.MemberPriceBean;

import java.util.List;

public class VipPriceListAdapter extends BaseAdapter {

    private Context context;
    private List<MemberPriceBean.DataListBean> data;
    /**
     * A raw index into data, headers included, that starts at 0, so until setDefSelect is called
     * row 0 is selected unless it is a header. Example: for [header, item, item], setDefSelect(2)
     * highlights the second price row.
     */
    private int defItem;
    private ViewHeaderHolder headerHolder;
    private ViewHolder holder;

    public VipPriceListAdapter(Context context, List<MemberPriceBean.DataListBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Takes an index into data; the index of a header, or one out of range, leaves no price row
     * selected.
     */
    public void setDefSelect(int pos) {
        this.defItem = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public Object getItem(int i) {

        return data.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A new view is inflated on every call instead of reusing view, so a header layout is
        // never paired with a price row's holder or the other way round.
        MemberPriceBean.DataListBean item = data.get(i);
        if (item.getGroup()) {
            view = LayoutInflater.from(context).inflate(R.layout.vip_price_list_head, viewGroup, false);
            headerHolder = new ViewHeaderHolder();
            headerHolder.title = view.findViewById(R.id.tvHeaderName);
            headerHolder.desc=view.findViewById(R.id.tvHeaderDesc);
            headerHolder.title.setText(item.getGroupName());
            headerHolder.desc.setText(item.getGroupDesc());
            view.setTag(headerHolder);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.vip_price_list_item, viewGroup, false);

            holder = new ViewHolder();
            holder.title = view.findViewById(R.id.vip_price_list_title);
            holder.des = view.findViewById(R.id.vip_price_list_des);
            holder.price = view.findViewById(R.id.vip_price_list_price);
            holder.bag = view.findViewById(R.id.vip_price_list_bag);
            holder.check = view.findViewById(R.id.vip_price_list_check);
            holder.title.setText(item.getAuthTitle());
            // Builds the original-price label from a fixed prefix and the bean's value, while the
            // current price is shown as returned.
            holder.des.setText("原价￥" + item.getOriginalPrice());
            holder.price.setText(item.getPrice());
            //中划线
            holder.des.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            holder.bag.setBackgroundResource(R.drawable.vip_bag_shape2);
            holder.check.setVisibility(View.GONE);

            view.setTag(holder);

            // Selection is decided by comparing positions only, so moving defItem takes effect
            // only after setDefSelect triggers a redraw.
            if (defItem == i) {
                holder.bag.setBackgroundResource(R.drawable.vip_bag_shape1);
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.bag.setBackgroundResource(R.drawable.vip_bag_shape2);
                holder.check.setVisibility(View.GONE);
            }
        }
        return view;
    }

    class ViewHeaderHolder {
        TextView title, desc;
    }

    class ViewHolder {
        TextView title, des, price;
        RelativeLayout bag;
        ImageView check;
    }
}
