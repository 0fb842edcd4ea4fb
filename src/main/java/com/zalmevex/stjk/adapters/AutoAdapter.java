/*
 * Turns a list of strings into rows of one TextView each, reusing recycled rows through a holder
 * kept in the view tag. The count and text are read from the caller's list at each call, so
 * changes appear after notifyDataSetChanged.
 */
package com.zalmevex.stjk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevex.stjk.R;

import java.util.List;

/**
 * 首页搜索框下的关键词提示列表，显示传入列表的当前内容
 */
public class AutoAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;

    public AutoAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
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
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder stored in its tag
        // spares repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.auto_adapter_item, viewGroup, false);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.auto_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(data.get(i));
        return convertView;
    }

    class ViewHolder {
        TextView text;
    }
}
