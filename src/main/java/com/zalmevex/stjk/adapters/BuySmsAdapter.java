/*
 * Feeds a list view with the price options from the first data entry of a MemberPriceBean, one row
 * per version showing title, description and price. One selected position, defItem, decides which
 * row gets the highlighted background and check mark. setDefSelect moves it and redraws the list.
 */
package com.zalmevex.stjk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.stjk.R;
import com.zalmevex.stjk.beans.MemberPriceBean;

public class BuySmsAdapter extends BaseAdapter  {
    private Context context;
    private MemberPriceBean data;
    private ViewHolder holder;
    /**
     * Defaults to 0, so the first row is highlighted until setDefSelect is called.
     */
    private int defItem;

    public BuySmsAdapter(Context context, MemberPriceBean data) {
        this.context = context;
        this.data = data;
    }

    public void setDefSelect(int position){
        defItem=position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only data entry 0 is read here and in getItem and getView, so at least one data entry
        // must exist.
        return data.getData().get(0).getVersions().size();
    }

    @Override
    public Object getItem(int i) {
        return data.getData().get(0).getVersions().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, final ViewGroup viewGroup) {

        //convertView为空，初始化布局
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.buy_sms_item, viewGroup, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.buy_sms_title);
            holder.des= convertView.findViewById(R.id.buy_sms_des);
            holder.price = convertView.findViewById(R.id.buy_sms_price);
            holder.bag = convertView.findViewById(R.id.vip_price_bag);
            holder.check = convertView.findViewById(R.id.buy_sms_check);
            //将布局缓存，优化listview性能
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(data.getData().get(0).getVersions().get(i).getAuthTitle());
        holder.des.setText(data.getData().get(0).getVersions().get(i).getAuthTypeDesc());
        holder.price.setText(data.getData().get(0).getVersions().get(i).getPrice());
        //设置背景和选中
        if(defItem==i){
            holder.bag.setBackgroundResource(R.drawable.vip_bag_shape1);
            holder.check.setVisibility(View.VISIBLE);
        }else{
            holder.bag.setBackgroundResource(R.drawable.vip_bag_shape2);
            holder.check.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView title ;
        TextView des;
        TextView price;
        ImageView check;
        RelativeLayout bag;


    }
}
