/*
 * A full-screen white RecyclerView that lists strings vertically through a DevMenuAdapter. The
 * two-argument constructor leaves rows without a click listener. The adapter can be replaced
 * afterwards, as DevMenuView does for log lines.
 */
package com.cyledex.reactModules.devMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DevMenuTableView extends RecyclerView {

    public DevMenuTableView(Context context, ArrayList<String> names) {
        this(context, names, null);
    }

    public DevMenuTableView(Context context, ArrayList<String> names, View.OnClickListener clickListener) {
        super(context);
        DevMenuAdapter adapter = new DevMenuAdapter(context, names, clickListener);
        setAdapter(adapter);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
