/*
 * Exposes to React Native, under the name MenuController, a popup menu whose item titles come from
 * JS and whose result goes back through one callback. show anchors the menu either on an existing
 * view found by its id or, when options carry both x and y, on a 1x1 transparent view placed at
 * that point. An item click reports the item's index and a dismissal reports -1; either path
 * detaches the temporary view and clears the stored callback, so a stored callback fires at most
 * once. Errors raised before the menu is shown go to the callback as its first argument.
 */
package com.cyledex.reactModules.editMenu;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupMenu;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.cyledex.reactModules.exception.InvalidReactTagException;
import com.cyledex.reactModules.exception.MissingActivityException;

class EditMenuModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactApplicationContext;
    /**
     * Placeholder anchor for coordinate-based menus; null when none is attached.
     */
    private View tempView;
    /**
     * Pending JS callback for the open menu, replaced on each show call.
     */
    private Callback callback;

    EditMenuModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactApplicationContext = reactContext;
    }

    @Override
    public String getName() {
        return "MenuController";
    }

    @ReactMethod
    public void show(int id, ReadableArray items, ReadableMap options, Callback callback) {
        try {
            this.callback = callback;

            Activity activity = this.getCurrentActivity();
            if (activity == null) {
                throw new MissingActivityException();
            }

            PopupMenu popupMenu;

            // Both x and y are needed; with only one of them, the id lookup is used instead.
            if (options.hasKey("x") && options.hasKey("y")) {
                int x = options.getInt("x");
                int y = options.getInt("y");

                this.createTempView(activity, x, y);

                popupMenu = this.createAndPopulateMenu(activity, this.tempView, items);
            } else {
                View anchorView = activity.findViewById(id);
                if (anchorView == null) {
                    throw new InvalidReactTagException();
                }

                popupMenu = this.createAndPopulateMenu(activity, anchorView, items);
            }

            popupMenu.setOnMenuItemClickListener(this::itemClickCallback);
            popupMenu.setOnDismissListener(this::invokeDismissCallback);
            // Queued on the UI thread after createTempView's attach, so a coordinate anchor is
            // already in the layout when the menu shows.
            this.reactApplicationContext.getCurrentActivity().runOnUiThread(popupMenu::show);
        } catch (Exception e) {
            // The message goes first and the item slot is null, the reverse of the success shape
            // (null, index).
            callback.invoke(e.getMessage(), null);
        }
    }

    /**
     * The view is built here but attached on the UI thread. It is detached when an item is
     * clicked or the menu is dismissed.
     */
    private void createTempView(Activity activity, int x, int y) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        ViewGroup content = decor.findViewById(android.R.id.content);

        this.tempView = new View(this.reactApplicationContext);
        this.tempView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        this.tempView.setBackgroundColor(Color.TRANSPARENT);

        activity.runOnUiThread(() -> {
            float density = activity.getResources().getDisplayMetrics().density;
            content.addView(this.tempView);
            // The offsets are subtracted before scaling by density; for x=200, y=300 at density 2,
            // the view sits at (200, 480) pixels.
            this.tempView.setX((x - 100) * density);
            this.tempView.setY((y - 60) * density);
        });
    }

    private boolean itemClickCallback(MenuItem item) {
        if (this.tempView != null) {
            Activity activity = this.getCurrentActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                View decor = window.getDecorView();
                ViewGroup content = decor.findViewById(android.R.id.content);
                activity.runOnUiThread(() -> {
                    content.removeView(this.tempView);
                });
            }
            this.tempView = null;
        }

        if (this.callback != null) {
            // The cast passes null as a single argument rather than as a null varargs array; the
            // id is the item's index set in createAndPopulateMenu.
            this.callback.invoke((Object) null, item.getItemId());
            this.callback = null;
        }

        return true;
    }

    private void invokeDismissCallback(PopupMenu popupMenu) {
        if (this.tempView != null) {
            // Kept in a local so the queued removal still targets this view after the field is
            // nulled below.
            View view = this.tempView;
            Activity activity = this.getCurrentActivity();
            if (activity != null) {
                ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                activity.runOnUiThread(() -> content.removeView(view));
            }
            this.tempView = null;
        }

        if (this.callback != null) {
            this.callback.invoke((Object) null, -1);
            this.callback = null;
        }
    }

    private PopupMenu createAndPopulateMenu(Activity activity, View view, ReadableArray items)
            throws MissingActivityException {
        PopupMenu popupMenu = new PopupMenu(activity, view, Gravity.CENTER);

        int itemCount = items.size();
        for (int i = 0; i < itemCount; ++i) {
            String item = items.getString(i);
            // Item id and order are both the array index, which is what the click callback
            // returns.
            popupMenu.getMenu().add(Menu.NONE, i, i, item);
        }
        return popupMenu;
    }
}
