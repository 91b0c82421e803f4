/*
 * Backs a list with one row per VouchersItem, showing its name, description, value and a checkbox.
 * The adapter keeps the caller's list reference, not a copy, so changes to that list or its items,
 * such as toggling check, appear after notifyDataSetChanged.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.payment.bean.VouchersItem;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

import java.util.List;

public class PayVoucherAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<VouchersItem> mList;

    public PayVoucherAdapter(Context context, List<VouchersItem> list) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, because every adapter method reads it directly.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever items move in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. A row is inflated and its views cached in a ViewHolder tag only when
        // convertView is null; otherwise the cached holder is reused. That is why every field
        // below is set again on each call.
        if (convertView == null) {
            convertView = mInflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_pay_vouchers_item"), null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_pay_vouchers_item_name"));
            holder.tip = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_pay_vouchers_item_tip_tv"));
            holder.amount = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_pay_vouchers_item_amount"));
            holder.cb = (CheckBox) convertView.findViewById(ResourcesUtil.getId("mgp_pay_vouchers_item_cb"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VouchersItem item = mList.get(position);
        holder.name.setText(item.getBatchName());
        holder.tip.setText(item.getDescription());
        // Concatenating with an empty string prints the double as Java formats it, so a value of
        // 10 shows as "10.0".
        holder.amount.setText(item.getValue() + "");
        holder.cb.setChecked(item.isCheck());
        // 不可用的券置灰
        holder.cb.setEnabled(item.isEnabled());
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView tip;
        TextView amount;
        CheckBox cb;
    }
}
