package com.ixraro.mgp.sdk.mbi.payment.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.payment.bean.PaymentWayItem;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends BaseAdapter
{
    private List<PaymentWayItem> mList;
    private LayoutInflater mInflater;

    public PaymentAdapter(Context context)
    {
        mList = new ArrayList<>();
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void upDataAndNotify(List<PaymentWayItem> lists)
    {
        mList.clear();
        mList.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        PaymentWayItem item = mList.get(position);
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
