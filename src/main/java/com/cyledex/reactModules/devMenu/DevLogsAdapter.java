/*
 * Shows one captured log line per row. It reuses DevMenuAdapter's binding and item count but
 * inflates dev_menu_log_item instead of dev_menu_item. That layout needs a TextView with id title,
 * because the inherited ViewHolder looks it up.
 */
package com.cyledex.reactModules.devMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyledex.R;

import java.util.List;

public class DevLogsAdapter extends DevMenuAdapter {

    private final LayoutInflater mInflater;

    public DevLogsAdapter(Context context, List<String> titles, View.OnClickListener clickListener) {
        super(context, titles, clickListener);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.dev_menu_log_item, parent, false);
        return new ViewHolder(view);
    }
}
