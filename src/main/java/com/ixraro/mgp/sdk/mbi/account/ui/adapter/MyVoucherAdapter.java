/*
 * Fills a list view with voucher rows, one per MyVoucher entry, using the inflater taken from the
 * given context. The viewType set at construction picks one style for every row: TITLE_LEFT shows
 * the voucher colors and its "about to" tag, and any other value greys the row out and shows an
 * icon for a used or expired voucher. Row views are reused through a ViewHolder kept in each
 * view's tag, so each call to getView sets every style and text again.
 */
package com.ixraro.mgp.sdk.mbi.account.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.Contants;
import com.ixraro.mgp.sdk.mbi.account.bean.MyVoucher;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

import java.util.List;

public class MyVoucherAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<MyVoucher> mList = null;
    /**
     * Fixed for the life of the adapter; it is compared with Contants.VouchersParams.TITLE_LEFT in
     * getView.
     */
    private int mViewType;

    public MyVoucherAdapter(Context context, List<MyVoucher> list, int viewType) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list must not be null, because getCount calls size() on it directly; the adapter
        // keeps a reference to this list rather than its own copy.
        mList = list;
        mViewType = viewType;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        // The row position is used as the id, so ids follow list order, not the vouchers
        // themselves.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so no row responds to clicks or can be selected.
        return false;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 获取Item布局
        if (convertView == null) {
            // Inflated with no parent view, so layout parameters declared on the item's root
            // element are not applied.
            convertView = mInflater.inflate(ResourcesUtil.getLayout("mgp_sdk_3_0_fragment_myvoucher_item"), null);
            holder = new ViewHolder();
            holder.my_vouchers_name = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_item_tvname"));
            holder.my_vouchers_time_tip = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_item_tvtime_tip"));
            holder.my_vouchers_range_tip = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_item_tvname_tip"));
            holder.my_vouchers_totag = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_item_tvamount_tip"));
            holder.my_vouchers_amount = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_item_tvamount"));
            holder.my_vouchers_abouttotag = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_item_tvtime"));
            holder.my_vouchers_tv01 = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_item_tv01"));
            holder.my_vouchers_tip = (ImageView) convertView.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_item_usedim"));
            // The holder is stored in the tag so that a reused view skips all the findViewById
            // lookups on later calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 根据类型设置样式
        if (mViewType == Contants.VouchersParams.TITLE_LEFT) {
            holder.my_vouchers_abouttotag.setVisibility(View.VISIBLE);
            holder.my_vouchers_tip.setVisibility(View.GONE);
            holder.my_vouchers_name.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c10")));
            holder.my_vouchers_time_tip.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_gray")));
            holder.my_vouchers_range_tip.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c10")));
            holder.my_vouchers_totag.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_gray")));
            holder.my_vouchers_amount.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_red")));
            holder.my_vouchers_tv01.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_red")));
            // Only the TITLE_LEFT style shows the "about to" tag; in the other style that view is
            // hidden, and its old text is left in place.
            holder.my_vouchers_abouttotag.setText(mList.get(position).getAboutToTag());
        } else {
            holder.my_vouchers_abouttotag.setVisibility(View.GONE);
            holder.my_vouchers_tip.setVisibility(View.VISIBLE);
            holder.my_vouchers_name.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c12")));
            holder.my_vouchers_time_tip.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c12")));
            holder.my_vouchers_range_tip.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c12")));
            holder.my_vouchers_totag.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c12")));
            holder.my_vouchers_amount.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c12")));
            holder.my_vouchers_tv01.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c12")));
            // A disabledType of 1 shows the "used" icon; any other value, including 0, shows the
            // "expired" icon.
            if (mList.get(position).getDisabledType() == 1) {
                holder.my_vouchers_tip.setImageResource(ResourcesUtil.getDrawable("mgp_sdk_3_0_voucher_used"));
            } else {
                holder.my_vouchers_tip.setImageResource(ResourcesUtil.getDrawable("mgp_sdk_3_0_voucher_expired"));
            }
        }
        // 设置item内容内容
        holder.my_vouchers_name.setText(mList.get(position).getBatchName());
        holder.my_vouchers_time_tip.setText(mList.get(position).getDescription());
        holder.my_vouchers_range_tip.setText(mList.get(position).getExplain());
        holder.my_vouchers_totag.setText(mList.get(position).getValueTag());
        // The value is turned into text by joining it with an empty string before setText is
        // called.
        holder.my_vouchers_amount.setText(mList.get(position).getValue() + "");
        return convertView;
    }

    /**
     * Holds the views of one inflated row, so that getView can fill a reused row without searching
     * the view tree again.
     */
    static class ViewHolder {
        TextView my_vouchers_name;// 代金券名称
        TextView my_vouchers_time_tip;// 代金券有效时间
        TextView my_vouchers_range_tip;// 代金券适用
        TextView my_vouchers_totag;//代金券有效元
        TextView my_vouchers_amount; // 代金券金额
        TextView my_vouchers_abouttotag;//xx以内使用
        ImageView my_vouchers_tip;//可使用  已过期 已使用 icon
        /**
         * Its color changes with the style, but this adapter never sets its text.
         */
        TextView my_vouchers_tv01;
    }
}
