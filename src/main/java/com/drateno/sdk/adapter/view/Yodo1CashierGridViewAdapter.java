/*
 * Adapter for the cashier's grid of pay methods. Each PayTypeBean in the list becomes one cell
 * showing its drawable and its name. getPayType maps a clicked position back to its wallet.
 * Layouts and views are looked up by resource name through RR.
 */
package com.drateno.sdk.adapter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateno.sdk.adapter.callback.Yodo1PayViewCallback.Platform;
import com.drateno.sdk.kit.RR;

import java.util.ArrayList;

/**
 * 收银台支付方式列表: one cell (icon and name) per pay method.
 */
public class Yodo1CashierGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is kept by reference, not copied, so later edits to it show once the grid is
     * refreshed.
     */
    private ArrayList<PayTypeBean> data;

    public Yodo1CashierGridViewAdapter(Context context, ArrayList<PayTypeBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change if the list is reordered.
        return position;
    }

    /**
     * @return the pay method of the cell at the position
     */
    public Platform getPayType(int position) {
        return data.get(position).payType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(RR.layout(context, "drateno_games_item_paytype"), parent, false);
        }

        PayTypeBean bean = data.get(position);
        ImageView icon = view.findViewById(RR.id(context, "cashier_item_paytype_icon"));
        TextView name = view.findViewById(RR.id(context, "cashier_item_paytype_name"));
        // Both views are rebound on every call because a recycled convertView still shows another
        // cell's icon and name.
        icon.setImageResource(bean.image);
        name.setText(bean.name);

        return view;
    }

    /**
     * One pay method: icon drawable id, shown name, and the wallet it pays with.
     */
    public static class PayTypeBean {
        public int image;
        public String name;
        public Platform payType;
    }
}
