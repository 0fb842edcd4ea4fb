/*
 * Turns SmsLogBean.DataBean records into rows of four TextViews: content, send time, state text
 * and receiver count. Rows are recycled through a holder stored in the view tag. The list is the
 * caller's and is read at every call, so the caller refreshes the view with notifyDataSetChanged
 * after changing it.
 */
package com.zalmevex.stjk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevex.stjk.R;
import com.zalmevex.stjk.beans.SmsLogBean;

import java.util.List;

/**
 * 短信发送记录列表：内容、发送时间、状态和接收人数
 */
public class SmsLogAdapter extends BaseAdapter {
    private Context context;
    private List<SmsLogBean.DataBean> data;

    public SmsLogAdapter(Context context, List<SmsLogBean.DataBean> data) {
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
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with the parent for layout params but not attached, because the ListView
            // adds the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.sms_log_item, viewGroup, false);
            holder = new ViewHolder();
            holder.content = convertView.findViewById(R.id.sms_log_item_content);
            holder.time = convertView.findViewById(R.id.sms_log_item_time);
            holder.state = convertView.findViewById(R.id.sms_log_item_state);
            holder.count = convertView.findViewById(R.id.sms_log_item_count);
            convertView.setTag(holder);
        } else {
            // A recycled row brings the holder it got when inflated, and all four views are
            // rebound below; skipping one would leave the previous record's text on screen.
            holder = (ViewHolder) convertView.getTag();
        }
        SmsLogBean.DataBean item = data.get(i);
        holder.content.setText(item.getContent());
        holder.time.setText(item.getSendTime());
        holder.state.setText(item.getStateDesc());
        // Concatenation makes this a string, so setText shows it as text whatever the count's
        // type; a count of 12 shows as the label followed by 12.
        holder.count.setText("接收人数：" + item.getReceiverCount());
        return convertView;
    }

    class ViewHolder {
        TextView content, time, state, count;
    }
}
