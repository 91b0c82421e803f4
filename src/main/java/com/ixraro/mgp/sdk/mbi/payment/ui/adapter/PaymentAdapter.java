/*
 * Lists payment methods. It takes its data and item access from ActionListViewAdapter and supplies
 * only the row view. getItem results are cast to PaymentWayItem, so the data given to the base
 * adapter must hold only PaymentWayItem objects, or the cast throws ClassCastException.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.payment.bean.PaymentWayItem;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

/**
 * 收银台支付方式列表：与活动列表同一份数据，只是每项的视图不同
 */
public class PaymentAdapter extends ActionListViewAdapter
{
    private LayoutInflater mInflater;

    public PaymentAdapter(Context context)
    {
        super(context);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        PaymentWayItem item = (PaymentWayItem) getItem(position);
        // Views are inflated and cached only for a new row; a recycled row reuses its ViewHolder.
        // That is why both the name and the badge visibility are set again on every call, so no
        // stale badge remains.
        if (convertView == null)
        {
            convertView = mInflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_pay_cashier_payway_item"), null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_pay_cashier_payway_tv"));
            holder.activityIv = (ImageView) convertView.findViewById(ResourcesUtil.getId("mgp_pay_cashier_payway_iv2"));
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(item.getPayment_name());
        //有活动的支付方式显示活动角标
        holder.activityIv.setVisibility(TextUtils.isEmpty(item.getActivity_describe_title()) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    static class ViewHolder
    {
        TextView name;
        ImageView activityIv;
    }
}
