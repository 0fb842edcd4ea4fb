/*
 * Binds CustdataBean rows into a list with name, remarks, a status icon, four contact-type icons
 * and a "new" marker. Status codes "0" to "4" pick among five status icons. Each of isPhone,
 * isSms, isContacts and isForm picks the first icon variant for "0" and the second for any other
 * value. The phone string, split on ";", then decides whether the phone and SMS icons are shown at
 * all.
 */
package com.zalmevex.stjk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.stjk.R;
import com.zalmevex.stjk.beans.CustdataBean;
import com.zalmevex.stjk.utils.StringUtils;

import java.util.List;

public class CustdataAdapter extends BaseAdapter {
    private Context context;
    private List<CustdataBean> list;
    private ViewHolder holder;


    public CustdataAdapter(Context context, List<CustdataBean> list) {
        this.context = context;
        this.list = list;
    }

    public class ViewHolder {
        public TextView name;
        public TextView tips;
        public ImageView state;//处理状态
        public ImageView iv1;
        public ImageView iv2;
        public ImageView iv3;
        public ImageView iv4;
        public ImageView newTips;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.cust_data_item, viewGroup, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.cust_data_tv);
            holder.tips = convertView.findViewById(R.id.cust_data_tips);
            holder.state = convertView.findViewById(R.id.cust_data_state);
            holder.iv1 = convertView.findViewById(R.id.cust_data_iv1);
            holder.iv2 = convertView.findViewById(R.id.cust_data_iv2);
            holder.iv3 = convertView.findViewById(R.id.cust_data_iv3);
            holder.iv4 = convertView.findViewById(R.id.cust_data_iv4);
            holder.newTips= convertView.findViewById(R.id.cust_data_new);
            //将布局缓存，优化listview性能
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CustdataBean custdataBean=list.get(position);
        holder.name.setText(custdataBean.getName());
        holder.tips.setText(custdataBean.getRemarks());

        // Codes are compared as strings; any value other than "0" to "4" leaves the status image
        // as it was.
        if(custdataBean.getStatus().equals("0")){
            holder.state.setImageResource(R.mipmap.state_icon1);
        }else if (custdataBean.getStatus().equals("1")){
            holder.state.setImageResource(R.mipmap.state_icon2);
        }else if(custdataBean.getStatus().equals("2")){
            holder.state.setImageResource(R.mipmap.state_icon4);
        }else if(custdataBean.getStatus().equals("3")){
            holder.state.setImageResource(R.mipmap.state_icon3);
        }else if(custdataBean.getStatus().equals("4")){
            holder.state.setImageResource(R.mipmap.state_icon5);
        }


        String isPhone=custdataBean.getIsPhone();
        String isSms=custdataBean.getIsSms();
        String isContacts=custdataBean.getIsContacts();
        String isForm=custdataBean.getIsForm();
        String isClick=custdataBean.getIsClick();
        //处理提示图标
        if (isPhone.equals("0")){
            holder.iv1.setImageResource(R.mipmap.phone_type1);
        }else{
            holder.iv1.setImageResource(R.mipmap.phone_type2);
        }
        if (isSms.equals("0")){
            holder.iv2.setImageResource(R.mipmap.sms_type1);
        }else{
            holder.iv2.setImageResource(R.mipmap.sms_type2);
        }
        if (isContacts.equals("0")){
            holder.iv3.setImageResource(R.mipmap.contacts_type1);
        }else{
            holder.iv3.setImageResource(R.mipmap.contacts_type2);
        }
        if (isForm.equals("0")){
            holder.iv4.setImageResource(R.mipmap.form_type1);
        }else{
            holder.iv4.setImageResource(R.mipmap.form_type2);
        }
        // The marker shows only when all five flags, isClick included, are "0"; any single non-"0"
        // flag hides it.
        if (isPhone.equals("0") && isSms.equals("0") && isContacts.equals("0") && isForm.equals("0") && isClick.equals("0")){
            holder.newTips.setVisibility(View.VISIBLE);
        }else{
            holder.newTips.setVisibility(View.GONE);
        }

        // The phone icon needs only a non-empty trimmed string; the SMS icon needs at least one
        // ";" piece accepted by StringUtils.isPhone. Example: ";" is non-empty but splits into no
        // pieces, so the phone icon shows and the SMS icon is hidden.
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
        // These visibility calls apply on top of the icons chosen above. Both branches are set so
        // a recycled row doesn't keep the previous row's visibility.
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

        return convertView;
    }


}
