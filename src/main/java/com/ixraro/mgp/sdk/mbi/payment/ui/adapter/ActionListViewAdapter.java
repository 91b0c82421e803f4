/*
 * Feeds a list of payment way entries to a list view, with each row showing the entry's activity
 * title and description. The adapter keeps its own list. upDataAndNotify replaces that list
 * wholesale and then tells the view to redraw. getView recycles row views through a ViewHolder
 * stored in the view tag, so view lookups run only when a row is first inflated.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.payment.bean.PaymentWayItem;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class ActionListViewAdapter extends BaseAdapter
{
    private List<PaymentWayItem> mList = null;
    private Context mContext;
    private LayoutInflater mInflater;

    public ActionListViewAdapter(Context context)
    {
        mList = new ArrayList<>();
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears and then copies the given items, so later changes to the caller's list do not reach
     * the adapter until this is called again.
     */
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
        // The position doubles as the id, so an id follows the slot, not the entry, across
        // updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        PaymentWayItem mWayItems = mList.get(position);
        if (convertView == null)
        {
            // Inflated with a null parent, so the root layout parameters from the row layout file
            // are not applied here.
            convertView = mInflater.inflate(
                    ResourcesUtil.getLayout("mgp_sdk_2_0_pay_cashier_act_dialog_item"), null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(ResourcesUtil
                    .getId("mgp_sdk_2_0_pay_cashier_act_dialog_item_textView1"));
            holder.descView = (TextView) convertView.findViewById(ResourcesUtil
                    .getId("mgp_sdk_2_0_pay_cashier_act_dialog_item_textView2"));
            convertView.setTag(holder);
        }
        else
        {
            // A recycled view already carries its holder, so only the texts below are reset.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(mWayItems.getActivity_describe_title());
        holder.descView.setText(mWayItems.getActivity_describe());
        return convertView;
    }

    static class ViewHolder
    {
        TextView titleView;
        TextView descView;
    }
}
