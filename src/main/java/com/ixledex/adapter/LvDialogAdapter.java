/*
 * Feeds a list of LvDialog records into a list view, one row per record, inflating dialog_item
 * rows and filling in the address, supplier name and distance through a holder cached on each row.
 */
package com.ixledex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixledex.R;
import com.ixledex.bean.LvDialog;

import java.util.List;

public class LvDialogAdapter extends BaseAdapter {

    private Context mContext;
    private List<LvDialog> lvDialogs;
    private ViewHolder holder;
    private Activity activity;

    public LvDialogAdapter(Context mContext, List<LvDialog> lvDialogs) {
        this.mContext = mContext;
        this.lvDialogs = lvDialogs;
    }


    @Override
    public int getCount() {
        // A null list shows as zero rows instead of failing, so no row is requested in that case.
        return lvDialogs == null ? 0 : lvDialogs.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new row is inflated and its TextViews looked up only once, then
        // stored as the view's tag so a reused row skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.dialog_item, null);
            holder.tvAddress = convertView.findViewById(R.id.dialog_address);
            holder.tvName = convertView.findViewById(R.id.dialog_name);
            holder.tvId = convertView.findViewById(R.id.dialog_id);
            holder.tvDistance = convertView.findViewById(R.id.dialog_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each call rewrites the shown fields, because a recycled row still holds the previous
        // record's text.
        holder.tvAddress.setText(lvDialogs.get(position).getAddress());
        holder.tvName.setText(lvDialogs.get(position).getSuppliername());
        // The distance gets a km suffix by string concatenation, e.g. a distance of 2.5 yields
        // "2.5km".
        holder.tvDistance.setText(lvDialogs.get(position).getDistance() + "km");

        return convertView;
    }

    private static class ViewHolder {
        private TextView tvAddress;
        private TextView tvName;
        private TextView tvId;
        private TextView tvDistance;
    }
}
