/*
 * The dev menu overlay: a full-screen vertical view with a toolbar above a table of log keys from
 * LogCapture. Tapping a key swaps the table for that key's log lines and points the back button at
 * closeLog. From the key table, the back button removes the whole overlay. A toolbar item first
 * writes a temporary log archive into the static logsArchive, then shares it through a chooser or
 * asks where to save it. The save result arrives later in the static onActivityResult, which
 * copies the archive to the chosen URI.
 */
package com.cyledex.reactModules.devMenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.cyledex.R;
import com.cyledex.RequestCode;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DevMenuView extends LinearLayout {
  private final Context context;
  private final LayoutInflater mInflater;
  private final DevMenuTableView keysTable;
  private final Toolbar toolbar;
  private static File logsArchive;
  private DevMenuTableView logsView;

  public DevMenuView(Context context) {
    super(context);
    this.context = context;
    Rect rectangle = new Rect();
    getWindowVisibleDisplayFrame(rectangle);
    // Inflates through a wrapper with AppTheme, so the toolbar layout gets that theme's
    // attributes.
    ContextThemeWrapper themedContext = new ContextThemeWrapper(context, R.style.AppTheme);
    mInflater = LayoutInflater.from(themedContext);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    setOrientation(LinearLayout.VERTICAL);
    setBackgroundColor(Color.WHITE);
    // Top padding equal to the status bar height keeps the toolbar below the status bar, because
    // the overlay is added to the decor view.
    setPadding(0, getStatusBarHeight(), 0, 0);
    mInflater.inflate(R.layout.dev_menu_toolbar, this);
    toolbar = findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(this::closeDevMenu);
    toolbar.setOnMenuItemClickListener(this::handleMenuPress);
    ArrayList<String> keys = LogCapture.INSTANCE.getKeys();
    keysTable = new DevMenuTableView(context, keys, this::onKeyClick);
    addView(keysTable);
  }

  /**
   * Copies the archive in 1 KB chunks into whatever the content resolver opens for the URI. I/O
   * errors are only printed.
   */
  private static void saveLogs(Context context, Uri uri) {
    try (InputStream in = SentryFileInputStream.Factory.create(new FileInputStream(logsArchive), logsArchive)) {
      try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
          out.write(buf, 0, len);
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * The activity must forward its results here. logsArchive still holds the archive written when
   * Save was pressed.
   */
  public static void onActivityResult(Context context, int requestCode, int resultCode, Intent resultData) {
    // Results for the share request are ignored here.
    if (requestCode == RequestCode.SAVE_LOGS && resultCode == Activity.RESULT_OK) {
      if (resultData != null) {
        Uri uri = resultData.getData();
        if (uri != null) {
          saveLogs(context, uri);
        }
      }
    }
  }


  public void share() {
    try {
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      // Gives the receiving app read access to the content URI.
      shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // The authority is the package name plus ".provider". It must match a FileProvider declared
      // for the app, and the archive must be in a path that provider shares.
      Uri fileUri = FileProvider.getUriForFile(
          context,
          context.getPackageName() + ".provider",
          logsArchive);
      shareIntent.setDataAndType(fileUri, context.getContentResolver().getType(fileUri));
      shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
      ((Activity) this.context).startActivityForResult(Intent.createChooser(shareIntent, logsArchive.getName()), RequestCode.SHARE_LOGS);

    } catch (Throwable throwable) {
      System.out.println(throwable.toString());
    }
  }

  private void promptToSave() {
    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
    intent.setType("application/zip");
    intent.putExtra(Intent.EXTRA_TITLE, "Logs Archive");
    try {
      ((Activity) context).startActivityForResult(intent, RequestCode.SAVE_LOGS);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private boolean handleMenuPress(MenuItem item) {
    final int id = item.getItemId();
    // The archive is written again on every menu press, including unrecognised items, so share and
    // save use the current logs.
    DevMenuView.logsArchive = LogCapture.INSTANCE.tempSaveLogs();
    if (id == R.id.action_share) {
      share();
      return true;
    } else if (id == R.id.action_save) {
      promptToSave();
      return true;
    }
    return false;
  }

  public int getStatusBarHeight() {
    int result = 0;
    // Looks up the platform's status_bar_height dimension and returns 0 when it is missing.
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }

  private void closeDevMenu(View v) {
    ((ViewGroup) this.getRootView()).removeView(this);
  }

  /**
   * Puts the key table back and restores the back action that closes the whole menu.
   */
  private void closeLog(View v) {
    this.removeView(this.logsView);
    this.addView(this.keysTable);
    toolbar.setNavigationOnClickListener(this::closeDevMenu);
    toolbar.setTitle("Dev Logs");
  }

  private void onKeyClick(View v) {
    this.removeView(this.keysTable);
    // The clicked view is the row's title TextView, so its text is the key.
    String key = String.valueOf(((TextView) v).getText());
    logsView = new DevMenuTableView(getContext(), LogCapture.INSTANCE.getLogsFor(key));
    // Replaces the table's adapter with a DevLogsAdapter, so rows use the log item layout and have
    // no click handler.
    DevLogsAdapter dataAdapter = new DevLogsAdapter(this.context, LogCapture.INSTANCE.getLogsFor(key), null);
    logsView.setAdapter(dataAdapter);
    this.addView(logsView);
    toolbar.setNavigationOnClickListener(this::closeLog);
    toolbar.setTitle(key);
  }

}
