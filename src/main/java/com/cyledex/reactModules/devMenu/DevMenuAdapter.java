/*
 * Backs a RecyclerView with a list of strings, putting each string in the title TextView of a
 * dev_menu_item row. The list is kept by reference, not copied. When a click listener is given,
 * the same listener goes on every title, so the handler can tell rows apart only by the clicked
 * view, for example by reading its text.
 */
package com.cyledex.reactModules.devMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyledex.R;

import java.util.List;

public class DevMenuAdapter extends RecyclerView.Adapter<DevMenuAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    private final List<String> mItems;
    private final View.OnClickListener mOnClick;

    public DevMenuAdapter(Context context, List<String> names, View.OnClickListener clickListener) {
        this.mItems = names;
        this.mOnClick = clickListener;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.dev_menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String item = mItems.get(position);
        holder.titleView.setText(item);
        // With a null listener, no click handler is set on the titles here.
        if (mOnClick != null) {
            holder.titleView.setOnClickListener(mOnClick);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Holds the title view found once at creation, so binding can reuse it instead of calling
     * findViewById for each row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title);
        }
    }
}
