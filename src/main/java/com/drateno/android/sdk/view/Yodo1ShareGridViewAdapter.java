/*
 * Binds a list of ShareTypeBean entries to grid cells. getView inflates the item layout only when
 * no recycled view is passed in, looks up the icon and name views by resource name through RR, and
 * writes the bean at that position into them. getCount and getItem read the caller's list
 * directly, so valid positions run from 0 to its size minus one. getShareType lets a click handler
 * turn a position back into its platform.
 */
package com.drateno.android.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateno.sdk.kit.RR;
import com.drateno.share.constants.Yodo1SNSType;

import java.util.ArrayList;

/**
 * Cells of the share dialog's grid: one icon and one name per share platform.
 */
public class Yodo1ShareGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ShareTypeBean> data;

    public Yodo1ShareGridViewAdapter(Context context, ArrayList<ShareTypeBean> data) {
        this.mContext = context;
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
        // The position serves as the id.
        return position;
    }

    public Yodo1SNSType getShareType(int position) {
        return data.get(position).shareType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(RR.layout(mContext, "drateno_games_item_sharetype"), parent, false);
        }
        // The views are looked up again on every call, recycled cells included, because no holder
        // object is kept.
        ImageView icon = (ImageView) convertView.findViewById(RR.id(mContext, "cashier_item_sharetype_icon"));
        TextView name = (TextView) convertView.findViewById(RR.id(mContext, "cashier_item_sharetype_name"));

        ShareTypeBean bean = data.get(position);
        // A bean without image (0) or name (null) shows an empty cell part.
        icon.setImageResource(bean.image);
        name.setText(bean.name);
        return convertView;
    }

    /**
     * One cell: the platform that getShareType returns, the drawable resource id for the icon, and
     * the label text.
     */
    public static class ShareTypeBean {
        public Yodo1SNSType shareType;
        public int image;
        public String name;
    }
}
