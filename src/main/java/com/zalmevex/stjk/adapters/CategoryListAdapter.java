/*
 * Shows CategoryBean rows with map, name, count and creation time, plus an optional checkbox.
 * Check states live in isCheck keyed by row position rather than on the views, so recycled rows
 * show the right state. initCheck resets every entry, setCkVisibility shows or hides all boxes,
 * and getMap lets callers read selections. Each box change updates the map first and then notifies
 * the optional listener with the row position.
 */
package com.zalmevex.stjk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalmevex.stjk.R;
import com.zalmevex.stjk.beans.CategoryBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CategoryBean> mDatas;
    private ViewHolder holder;
    /**
     * Keyed by list position, so the entries no longer match rows once items are inserted or
     * removed until initCheck is run again.
     */
    private Map<Integer,Boolean> isCheck=new HashMap<Integer,Boolean>();
    private boolean ckIsVisibility=false;//表示选择框是否显示

    public class ViewHolder{
        public TextView categoryListMap;//地图
        public TextView categoryListName;//名称
        public TextView categoryListNum;//数量
        public TextView categoryListTime;//创建时间
        public CheckBox categoryListCb;//选择框
    }

    public CategoryListAdapter(Context context, List<CategoryBean> list) {
        mDatas = list;
        mContext = context;
        initCheck(false);
    }

    /**
     * Clears first so that positions beyond a shrunk list are dropped; e.g. a list of 3 yields
     * keys 0, 1 and 2, all set to flag.
     */
    public void initCheck(boolean flag){
        isCheck.clear();
        for(int i=0;i<mDatas.size();i++){
            isCheck.put(i,flag);
        }
    }

    //checkBox是否显示
    public void setCkVisibility(boolean isVisibility){
        ckIsVisibility=isVisibility;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        //convertView为空，初始化布局
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.category_list_item, viewGroup, false);
            holder=new ViewHolder();
            holder.categoryListCb=convertView.findViewById(R.id.category_list_cb);
            holder.categoryListMap=convertView.findViewById(R.id.category_list_map);
            holder.categoryListName=convertView.findViewById(R.id.category_list_name);
            holder.categoryListNum=convertView.findViewById(R.id.category_list_num);
            holder.categoryListTime=convertView.findViewById(R.id.category_list_time);
            //将布局缓存，优化listview性能
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.categoryListMap.setText(mDatas.get(position).getCategory_map());
        holder.categoryListName.setText(mDatas.get(position).getCategory_name());
        holder.categoryListNum.setText(mDatas.get(position).getCategory_num());
        holder.categoryListTime.setText(mDatas.get(position).getCategory_time());


        if(ckIsVisibility){
            holder.categoryListCb.setVisibility(View.VISIBLE);
        }else{
            holder.categoryListCb.setVisibility(View.GONE);
        }

        // Replacing the listener before setChecked keeps a recycled box's old listener from
        // writing this row's state under the previous position. The setChecked below can still
        // fire this listener when the recycled box differs, which writes the same value back and
        // calls onCheckedListener during binding.
        holder.categoryListCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isCheck.put(position, b);
                if (onCheckedListener != null) {
                    onCheckedListener.onClick(compoundButton, position);
                }
            }
        });

            // Rows added after the last initCheck have no entry; defaulting to false avoids
            // unboxing null in setChecked.
            if(isCheck.get(position)==null){
                isCheck.put(position,false);
            }
            holder.categoryListCb.setChecked(isCheck.get(position));


        return convertView;
    }

    public Map<Integer,Boolean> getMap(){
        return isCheck;
    }

    /**
     * Receives the changed box and its row position; read the new state from getMap.
     */
    public interface OnCheckedChangeListener {
        void onClick(View view, int position);
    }

    //checkbox click CallBack
    private OnCheckedChangeListener onCheckedListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedListener = listener;
    }
}
