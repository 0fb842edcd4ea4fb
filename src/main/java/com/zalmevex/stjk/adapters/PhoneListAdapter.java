/*
 * Binds a list of PhoneModel entries to rows with a name, a number and a checkbox, and keeps each
 * row's checked state in a map keyed by list position rather than in the recycled views. getView
 * reads that map to restore a checkbox, and writes to it when the user toggles one before passing
 * the change on to the optional OnCheckedChangeListener. initCheck, setCheck and getMap let
 * callers reset, flip or read the same map, and these changes reach the screen only when the list
 * is redrawn.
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
import com.zalmevex.stjk.beans.PhoneModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneListAdapter extends BaseAdapter {

    private List<PhoneModel> mDatas;
    private Context mContext;
    /**
     * Keys are positions in mDatas, so the map no longer matches the rows if the list is reordered
     * and initCheck is not called again.
     */
    private Map<Integer, Boolean> isCheck = new HashMap<>();
    private boolean ckIsVisibility = false;

    private OnCheckedChangeListener onCheckedListener;
    private ViewHolder holder;

    public PhoneListAdapter(Context context, List<PhoneModel> datas) {
        mDatas = datas;
        mContext = context;
        initCheck(false);
    }

    /**
     * Writes flag for every position from 0 to size-1; entries at positions beyond the current
     * size keep their old values.
     */
    public void initCheck(boolean flag) {
        for (int i = 0; i < mDatas.size(); i++) {
            isCheck.put(i, flag);
        }
    }

    /**
     * The position must already have an entry, because the stored Boolean is unboxed before the
     * test.
     */
    public void setCheck(int i){
        if (isCheck.get(i)){
            isCheck.put(i,false);
        } else {
            isCheck.put(i,true);
        }
    }

    public void setCkVisibility(boolean isVisibility) {
        ckIsVisibility = isVisibility;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.clean_phone_list_item, parent, false);
            holder = new ViewHolder();
            holder.phoneListCb = convertView.findViewById(R.id.phone_list_cb);
            holder.phoneName = convertView.findViewById(R.id.phone_name);
            holder.phoneNumber = convertView.findViewById(R.id.phone_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.phoneName.setText(mDatas.get(position).getName());
        holder.phoneNumber.setText(mDatas.get(position).getPhone());

        // The listener captures this call's position, so a recycled row reports the index it now
        // shows.
        CheckBox.OnCheckedChangeListener listener = new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck.put(position, isChecked);
                if (onCheckedListener != null) {
                    onCheckedListener.onClick(buttonView,position);
                }
            }
        };
        // This runs before setChecked so that the old listener of a recycled checkbox, bound to
        // another position, cannot write into that position's entry. setChecked then fires the new
        // listener only if the state changes, which stores the same value and also notifies
        // onCheckedListener.
        holder.phoneListCb.setOnCheckedChangeListener(listener);

        // Covers rows added after initCheck ran: a list grown from 3 to 5 items gets false at
        // positions 3 and 4.
        if (isCheck.get(position) == null) {
            isCheck.put(position, false);
        }
        holder.phoneListCb.setChecked(isCheck.get(position));

        return convertView;
    }

    public class ViewHolder {
        public TextView phoneName, phoneNumber;
        public CheckBox phoneListCb;
    }

    /**
     * Returns the field itself, so callers read and change the live selection.
     */
    public Map<Integer, Boolean> getMap() {
        return isCheck;
    }

    public interface OnCheckedChangeListener {
        void onClick(View v, int position);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedListener = listener;
    }

}
