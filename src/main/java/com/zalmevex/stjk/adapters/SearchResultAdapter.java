/*
 * Binds search results (BusinessBean) to rows that show a name, a phone string, four status icons,
 * a "new" marker and a checkbox. Each of the four icons switches between two images depending on
 * whether its flag string is "0". The marker appears only when all five flags are "0". The phone
 * and SMS icons are then shown or hidden depending on whether the phone string has any content and
 * whether one of its ';'-separated parts passes StringUtils.isPhone. Checked state is kept per
 * position in a map: it is restored when a row is bound, updated by the checkbox listener, exposed
 * through getMap and reported to the caller's OnCheckedChangeListener.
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
import com.zalmevex.stjk.beans.BusinessBean;
import com.zalmevex.stjk.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends BaseAdapter {
    private Context context;

    private ViewHolder holder;
    private OnCheckedChangeListener onCheckedListener;
    private List<BusinessBean> list;

    /**
     * Keyed by list position; initCheck fills positions 0 to size-1, and getView fills any later
     * position with false.
     */
    private Map<Integer, Boolean> isCheck = new HashMap<Integer, Boolean>();

    public SearchResultAdapter(Context context, List<BusinessBean> list) {
        this.context = context;
        this.list = list;
        initCheck(false);
    }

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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Only a newly inflated row looks up its child views; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.search_result_item, viewGroup, false);
            holder = new ViewHolder();
            holder.search_result_cb = view.findViewById(R.id.search_result_cb);
            holder.name = view.findViewById(R.id.search_result_tv);
            holder.tel = view.findViewById(R.id.search_result_tel);
            holder.iv1 = view.findViewById(R.id.search_result_iv1);
            holder.iv2 = view.findViewById(R.id.search_result_iv2);
            holder.iv3 = view.findViewById(R.id.search_result_iv3);
            holder.iv4 = view.findViewById(R.id.search_result_iv4);
            holder.newTips = view.findViewById(R.id.search_result_new);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        BusinessBean result = list.get(position);
        holder.name.setText(result.getName());
        holder.tel.setText(result.getPhone());
        // Each flag is compared with equals, so none of these five getters may return null for a
        // bound row.
        String isPhone = result.getIsPhone();
        String isSms = result.getIsSms();
        String isContacts = result.getIsContacts();
        String isForm = result.getIsForm();
        String isClick = result.getIsClick();

        // Every image and visibility is set in both branches because a recycled row still carries
        // the previous result's state.
        if (isPhone.equals("0")) {
            holder.iv1.setImageResource(R.mipmap.phone_type1);
        } else {
            holder.iv1.setImageResource(R.mipmap.phone_type2);
        }
        if (isSms.equals("0")) {
            holder.iv2.setImageResource(R.mipmap.sms_type1);
        } else {
            holder.iv2.setImageResource(R.mipmap.sms_type2);
        }
        if (isContacts.equals("0")) {
            holder.iv3.setImageResource(R.mipmap.contacts_type1);
        } else {
            holder.iv3.setImageResource(R.mipmap.contacts_type2);
        }
        if (isForm.equals("0")) {
            holder.iv4.setImageResource(R.mipmap.form_type1);
        } else {
            holder.iv4.setImageResource(R.mipmap.form_type2);
        }
        // For example, flags "0","0","0","0","1" give the type1 images for all four icons but hide
        // the marker, because isClick is not "0".
        if (isPhone.equals("0") && isSms.equals("0") && isContacts.equals("0") && isForm.equals("0") && isClick.equals("0")) {

            holder.newTips.setVisibility(View.VISIBLE);
        } else {

            holder.newTips.setVisibility(View.GONE);
        }

        // Example: a phone of "  " trims to empty, so havePhone is false, the loop is skipped, and
        // both the phone and SMS icons are hidden whatever image their flags chose.
        String phone = result.getPhone().trim();
        String[] phones = phone.split(";");
        boolean havePhone = phone.isEmpty() ? false : true;  //是否有电话
        boolean haveMobile = false; //没有手机

        // haveMobile becomes true as soon as one segment passes StringUtils.isPhone. Later
        // segments are not checked.
        if (havePhone) {
            for (int i = 0; i < phones.length; i++) {
                if (StringUtils.isPhone(phones[i])) {
                    haveMobile = true;
                    break;
                }
            }
        }
        // The SMS icon depends on haveMobile and the phone icon only on havePhone, so a number
        // none of whose parts passes isPhone shows the phone icon alone.
        if (!haveMobile) {
            holder.iv2.setVisibility(View.GONE);
        } else {
            holder.iv2.setVisibility(View.VISIBLE);
        }
        if (!havePhone) {
            holder.iv1.setVisibility(View.GONE);
        } else {
            holder.iv1.setVisibility(View.VISIBLE);
        }

        // Captures this call's position, so a toggle on a recycled row updates the entry of the
        // result it now shows.
        CheckBox.OnCheckedChangeListener listener = new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck.put(position, isChecked);
                if (onCheckedListener != null) {
                    onCheckedListener.onClick(buttonView, position);
                }
            }
        };
        // Installed before setChecked so that restoring the state cannot fire the previous
        // listener of a recycled checkbox, which is bound to another position; the new listener
        // fires only when the state actually changes.
        holder.search_result_cb.setOnCheckedChangeListener(listener);
        if (isCheck.get(position) == null) {
            isCheck.put(position, false);
        }
        holder.search_result_cb.setChecked(isCheck.get(position));

        return view;
    }

    public class ViewHolder {
        public CheckBox search_result_cb;
        public ImageView iv1, iv2, iv3, iv4, newTips;
        public TextView name, tel;
    }

    /**
     * Returns the live map, so callers see and can change the current selection.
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
