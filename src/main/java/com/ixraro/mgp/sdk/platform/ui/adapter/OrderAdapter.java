package com.ixraro.mgp.sdk.platform.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.ui.entity.OrderItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 充值记录列表
 */
public class OrderAdapter extends BaseAdapter {

    private final Context context;
    private final List<OrderItem> data;
    private final String[] stateValues;
    private final int[] stateColors;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public OrderAdapter(Context context, List<OrderItem> data) {
        this.context = context;
        this.data = data;
        stateValues = context.getResources().getStringArray(ResourcesUtil.getArray("mgp_order_state_value"));
        TypedArray colors = context.getResources().obtainTypedArray(ResourcesUtil.getArray("mgp_order_state_color"));
        stateColors = new int[colors.length()];
        for (int i = 0; i < stateColors.length; i++) {
            stateColors[i] = colors.getColor(i, 0);
        }
        colors.recycle();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public OrderItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourcesUtil.getLayout("mgp_charge_recorder_item"), parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_charge_recorder_item_name_tv"));
            holder.price = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_charge_recorder_item_price_tv"));
            holder.orderId = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_charge_recorder_item_id_tv2"));
            holder.date = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_charge_recorder_item_date_tv"));
            holder.state = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_charge_recorder_state_view"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderItem item = getItem(position);
        holder.name.setText(item.getGoodsName());
        holder.price.setText(context.getString(ResourcesUtil.getString("mgp_order_price"), item.getPrice()));
        holder.orderId.setText(item.getOrderId());
        holder.date.setText(dateFormat.format(new Date(item.getCreateTime())));
        // 未知状态按第一种（待支付）显示
        int state = item.getState() >= 0 && item.getState() < stateValues.length ? item.getState() : 0;
        holder.state.setText(stateValues[state]);
        holder.state.setTextColor(stateColors[state]);
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView price;
        TextView orderId;
        TextView date;
        TextView state;
    }
}
