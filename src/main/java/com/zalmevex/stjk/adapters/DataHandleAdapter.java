/*
 * Binds CustdataBean rows with a selection checkbox, name, remarks and four contact-type icons,
 * each chosen by "0" versus any other flag value. The phone and SMS icons are shown or hidden from
 * the ";"-separated phone string. Selection lives in isCheck keyed by position and is exposed
 * through getMap. Each box change updates the map and then calls the optional listener.
 */
package com.zalmevex.stjk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.stjk.R;
import com.zalmevex.stjk.beans.CustdataBean;
import com.zalmevex.stjk.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHandleAdapter extends BaseAdapter {

    private Context context;
    private List<CustdataBean> list;
    private ViewHolder holder;
    //存放的是checkBox的状态
    private Map<Integer, Boolean> isCheck = new HashMap<>();

    public class ViewHolder {
        public CheckBox search_result_cb;//选择框
        public TextView name;
        public TextView tips;
        public ImageView iv1;
        public ImageView iv2;
        public ImageView iv3;
        public ImageView iv4;
    }

    public DataHandleAdapter(Context context, List<CustdataBean> list) {
        this.context = context;
        this.list = list;
        initCheck(false);
    }

    /**
     * Unlike a reset, it doesn't clear the map: after the list shrinks from 5 to 2, keys 2 to 4
     * keep their old values.
     */
    public void initCheck(boolean flag) {
        for (int i = 0; i < list.size(); i++) {
            isCheck.put(i, flag);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        //convertView为空，初始化布局
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.data_handle_item, viewGroup, false);
            holder = new ViewHolder();
            holder.search_result_cb = convertView.findViewById(R.id.data_handle_cb);
            holder.name = convertView.findViewById(R.id.data_handle_tv);
            holder.tips = convertView.findViewById(R.id.data_handle_tips);
            holder.iv1 = convertView.findViewById(R.id.data_handle_iv1);
            holder.iv2 = convertView.findViewById(R.id.data_handle_iv2);
            holder.iv3 = convertView.findViewById(R.id.data_handle_iv3);
            holder.iv4 = convertView.findViewById(R.id.data_handle_iv4);
            //将布局缓存，优化listview性能
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustdataBean custdataBean=list.get(position);
        holder.name.setText(custdataBean.getName());
        holder.tips.setText(custdataBean.getRemarks());
        //处理提示图标
        if (custdataBean.getIsPhone().equals("0")){
            holder.iv1.setImageResource(R.mipmap.phone_type1);
        }else{
            holder.iv1.setImageResource(R.mipmap.phone_type2);
        }
        if (custdataBean.getIsSms().equals("0")){
            holder.iv2.setImageResource(R.mipmap.sms_type1);
        }else{
            holder.iv2.setImageResource(R.mipmap.sms_type2);
        }
        if (custdataBean.getIsContacts().equals("0")){
            holder.iv3.setImageResource(R.mipmap.contacts_type1);
        }else{
            holder.iv3.setImageResource(R.mipmap.contacts_type2);
        }
        if (custdataBean.getIsForm().equals("0")){
            holder.iv4.setImageResource(R.mipmap.form_type1);
        }else{
            holder.iv4.setImageResource(R.mipmap.form_type2);
        }

        // Pieces are not trimmed before StringUtils.isPhone, so in "a; b" the second piece is
        // tested as " b". An empty trimmed string hides both the phone and SMS icons.
        String thisPhone=custdataBean.getPhone().trim();
        String[] newPhone=thisPhone.split(";");
        boolean hasPhone=false;
        boolean hasSMSPhone=false;
        if(!thisPhone.isEmpty()){
            hasPhone=true;
        }
        if(hasPhone){
            for (int j=0;j<newPhone.length;j++){
                if(StringUtils.isPhone(newPhone[j])){
                    hasSMSPhone=true;
                    break;
                }
            }
        }
        if(!hasSMSPhone){
            holder.iv2.setVisibility(View.GONE);
        }else{
            holder.iv2.setVisibility(View.VISIBLE);
        }

        if(!hasPhone){
            holder.iv1.setVisibility(View.GONE);
        }else{
            holder.iv1.setVisibility(View.VISIBLE);
        }

        // Set before setChecked so a recycled box's old listener can't write under the previous
        // row's position; setChecked below may still fire this one if the recycled state differs.
        holder.search_result_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isCheck.put(position, b);
                if (onCheckedListener != null) {
                    onCheckedListener.onClick(compoundButton, position);
                }
            }
        });

        // Positions added after initCheck default to false so setChecked never unboxes null.
        if (isCheck.get(position) == null) {
            isCheck.put(position, false);
        }

        holder.search_result_cb.setChecked(isCheck.get(position));

        return convertView;
    }

    public Map<Integer, Boolean> getMap() {
        return isCheck;
    }

    /**
     * Called with the changed box and its position after the map has been updated.
     */
    public interface OnCheckedChangeListener {
        void onClick(View view, int position);
    }

    //checkbox click CallBack
    private DataHandleAdapter.OnCheckedChangeListener onCheckedListener;


    public void setOnCheckedChangeListener(DataHandleAdapter.OnCheckedChangeListener listener) {
        this.onCheckedListener = listener;
    }
}
