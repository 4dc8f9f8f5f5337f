/*
 * Shows a full-screen incoming-call screen over the lock screen and sends the user's answer or
 * decline on to other components. onCreate clears pending notifications, reads the call attributes
 * from the launching intent, and looks up the channel or caller in two local Realm databases to
 * fill in the name and avatar. It closes both databases before going on. It then enqueues a
 * one-time SKCallKeepWorker, wires the two buttons, and registers a local receiver that closes the
 * screen when this call's UUID is invalidated. Last, it restyles the accept button when a
 * connection is already active; answer, decline and invalidation each update CallsStateSingleton
 * before finishing.
 */
package com.cyledex;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.onesignal.OneSignal;
import com.reactnativenavigation.utils.UiUtils;
import com.cyledex.reactModules.callkeep.CallsStateSingleton;
import com.cyledex.reactModules.callkeep.SKCallKeepDeclineService;
import com.cyledex.reactModules.callkeep.SKCallKeepWorker;
import com.cyledex.reactModules.callkeep.VoiceConnectionService;
import com.cyledex.realm.RealmBuilder;
import com.cyledex.realm.RealmInstanceConfig;
import com.cyledex.realm.RealmJavaBridgeKt;
import com.cyledex.realm.schema.channel.Channel;
import com.cyledex.realm.schema.user.User;
import com.cyledex.realm.schema.user.basic.UserProfile;

import io.realm.kotlin.Realm;

import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.JvmClassMappingKt;

public class CallUIActivity extends AppCompatActivity {
    /**
     * Non-null only between registerReceiver and onDestroy; the null check makes registration
     * happen once and lets onDestroy skip unregistering when nothing was registered.
     */
    private BroadcastReceiver mReceiver;
    private String userId;
    private String channelId;
    /**
     * Read from EXTRA_CALL_UUID, or "-1" when that key is absent; invalidation broadcasts are
     * matched against this value.
     */
    private String callUUID;
    private int notificationId;
    /**
     * Attribute map from the launching intent, forwarded as a whole to MainActivity when the call
     * is answered.
     */
    private HashMap<String, String> callInfo;
    /**
     * Returns the first character, or an empty string for an empty input, so initials can be built
     * from blank name parts without index errors.
     */
    private static String getFirstSymbol(String string) {
        if (string.isEmpty()) {
            return "";
        }
        return string.substring(0, 1);
    }
    /**
     * Builds up to two initials from space-separated words, e.g. "team alpha beta" gives "TA".
     * Because split uses a single space, a double space yields an empty word that adds nothing, so
     * "a  b" gives only "A". Null or empty names give an empty string.
     */
    private static String getChannelAvatarText(String channelName) {
        if ((channelName != null) && (!channelName.isEmpty())) {
            String[] names = channelName.split(" ");
            StringBuilder avatarText = new StringBuilder();
            for (int i = 0; i < Math.min(names.length, 2); i++) {
                avatarText.append(getFirstSymbol(names[i]));
            }
            return avatarText.toString().toUpperCase();
        }
        return "";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Clear notifications
        if (OneSignal.isInitialized()) {
            OneSignal.getNotifications().clearAllNotifications();
        }
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        //Open DB
        Realm usersDBInstance = new RealmBuilder(RealmInstanceConfig.UsersDB).build();
        Realm channelsDBInstance = new RealmBuilder(RealmInstanceConfig.ChannelsDB).build();

        // Lets the activity appear above the keyguard and wake the display, so the call shows on a
        // locked device.
        setShowWhenLocked(true);
        setTurnScreenOn(true);

        setContentView(R.layout.call_ui_activity);

        //Prepare params
        Intent calledIntent = getIntent();
        // Falls back to 0 when absent; the id is passed on to the worker and to both the answer
        // and decline intents.
        this.notificationId = calledIntent.getIntExtra("notificationId", 0);
        this.callInfo = (HashMap<String, String>) calledIntent.getSerializableExtra("attributeMap");
        this.callUUID = callInfo.getOrDefault("EXTRA_CALL_UUID", "-1");
        this.userId = callInfo.get("EXTRA_CALLER_ID");
        this.channelId = callInfo.get("EXTRA_CHANNEL_ID");

        TextView userNameTextView = findViewById(R.id.userNameTextView);

        // With a channel id the screen shows that channel; without one it shows the caller's own
        // profile.
        if (this.channelId != null){
            Channel channel = RealmJavaBridgeKt.findFirstBy(channelsDBInstance, JvmClassMappingKt.getKotlinClass(Channel.class), "_id == $0", this.channelId);
            if (channel != null) {
                userNameTextView.setText(channel.getChannelName());
                String channelImageCachedName = channel.getAvatarCachedName();
                // A direct channel without its own cached avatar borrows the caller's profile
                // avatar, so one-to-one calls can still show a picture.
                if (channel.isDirect() && channelImageCachedName == null && this.userId != null){
                    User user = RealmJavaBridgeKt.findFirstBy(usersDBInstance, JvmClassMappingKt.getKotlinClass(User.class), "_id == $0", this.userId);
                    if (user != null){
                        UserProfile userProfile = user.getProfile();
                        if (userProfile != null){
                            channelImageCachedName = userProfile.getAvatarCachedName();
                        }
                    }
                }
                if (channelImageCachedName != null){
                    ImageView avatarImageView = findViewById(R.id.avatar_image_orig);
                    // Cached avatars are read from the avatars folder under the app's private
                    // files directory, i.e. <filesDir>/avatars/<cachedName>.
                    Uri imageUri = Uri.parse(String.format("file://%s/avatars/%s", getFilesDir().getAbsolutePath(), channelImageCachedName));
                    avatarImageView.setImageURI(imageUri);
                } else {
                    // With no cached image, initials from the channel name are shown instead.
                    TextView userLetters = findViewById(R.id.userAvatarLetters);
                    userLetters.setText(getChannelAvatarText(channel.getChannelName()));
                }
            }
        } else {
            User user = RealmJavaBridgeKt.findFirstBy(usersDBInstance, JvmClassMappingKt.getKotlinClass(User.class), "_id == $0", this.userId);
            if (user != null){
                UserProfile userProfile = user.getProfile();
                if (userProfile != null) {
                    userNameTextView.setText(userProfile.getNames());

                    String avatarImageCachedName = userProfile.getAvatarCachedName();
                    if (avatarImageCachedName != null) {
                        ImageView avatarImageView = findViewById(R.id.avatar_image_orig);
                        Uri imageUri = Uri.parse(String.format("file://%s/avatars/%s", getFilesDir().getAbsolutePath(), avatarImageCachedName));
                        avatarImageView.setImageURI(imageUri);
                    } else {
                        TextView userLetters = findViewById(R.id.userAvatarLetters);
                        // Initials come from first and last name, e.g. "Ann" and "Lee" give "AL";
                        // an empty name part adds nothing.
                        userLetters.setText(getFirstSymbol(userProfile.getFirstName()) + getFirstSymbol(userProfile.getLastName()));
                    }
                }
            }

        }
        //Close DB
        usersDBInstance.close();
        channelsDBInstance.close();

        // The worker is enqueued with the ids read above, then the buttons are wired, the receiver
        // starts listening, and the accept button is adjusted last.
        launchWatchdog();
        setButtonClickListeners();
        registerReceiver();
        checkActiveCall();
    }
    private void registerReceiver() {
        if (this.mReceiver == null) {
            this.mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Objects.equals(intent.getAction(), "ACTION_ON_CALL_INVALIDATED")) {
                        // Broadcasts without a UUID, or carrying another call's UUID, are ignored.
                        if ((intent.hasExtra("EXTRA_CALL_UUID")) && (intent.getStringExtra("EXTRA_CALL_UUID").equals(callUUID))){
                            handleInvalidate();
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("ACTION_ON_CALL_INVALIDATED");
            // LocalBroadcastManager only delivers broadcasts sent inside this app's process.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.mReceiver, intentFilter);
        }
    }
    private void launchWatchdog() {
        // The worker receives the caller id, call UUID and notification id as its input data.
        Data inputData = new Data.Builder()
                .putString("EXTRA_CALLER_ID", userId)
                .putString("EXTRA_CALL_UUID", callUUID)
                .putInt("notificationId", notificationId)
                .build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SKCallKeepWorker.class)
                .setInputData(inputData)
                .build();
        WorkManager.getInstance(this.getApplicationContext()).enqueue(workRequest);
    }
     private void checkActiveCall(){
        // When any connection already exists, the accept button gets the end_accept icon and label
        // and a larger start margin; otherwise the inflated layout is kept.
        Boolean hasMoreConnections = !VoiceConnectionService.currentConnections.isEmpty();
        if(!hasMoreConnections){
            return;
        }

        Button acceptButton = findViewById(R.id.answer_button);
        acceptButton.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(this, R.drawable.ic_end_accept_call),
                null,
                null
        );
        acceptButton.setText(getString(R.string.end_accept_button));

        int dpValue = 50;
        // The 50 dp start margin is converted to pixels for the current screen density.
        int valuePx = UiUtils.dpToPx(this, dpValue);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) acceptButton.getLayoutParams();
        layoutParams.setMarginStart(valuePx);
        acceptButton.setLayoutParams(layoutParams);
    }
    private void setButtonClickListeners(){
        Button acceptButton = findViewById(R.id.answer_button);
        acceptButton.setOnClickListener(view ->  handleAnswer());
        Button declineButton = findViewById(R.id.decline_button);
        declineButton.setOnClickListener(view -> handleDecline());
    }
    /**
     * Back presses are swallowed, so the user has to answer or decline from this screen.
     */
    @Override
    public void onBackPressed(){
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy and the field is cleared, so a later
        // registration starts afresh.
        if (this.mReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.mReceiver);
            this.mReceiver = null;
        }
        super.onDestroy();

        // On API levels that have these setters, the lock-screen flags set in onCreate are turned
        // off again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(false);
            setTurnScreenOn(false);
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private void handleAnswer() {
        // Marks the offer as ended, then hands the call to MainActivity under
        // ACTION_ANSWER_CALL_INTENT with the full attribute map.
        CallsStateSingleton.getInstance().callOfferEnded(this);
        Intent answerIntent = new Intent(this, MainActivity.class)
                .setAction("ACTION_ANSWER_CALL_INTENT")
                .putExtra("EXTRA_CALLER_ID", this.userId)
                .putExtra("EXTRA_CHANNEL_ID", this.channelId)
                .putExtra("attributeMap", this.callInfo)
                .putExtra("notificationId", this.notificationId);
        startActivity(answerIntent);
        finish();
    }
    private void handleDecline() {
        // Records the call as ended and asks SKCallKeepDeclineService to end it; this attribute
        // map holds only the caller id and call UUID, not the whole incoming map.
        CallsStateSingleton.getInstance().callEnded(this);
        HashMap<String, String> attributeMap = new HashMap<>();
        attributeMap.put("EXTRA_CALLER_ID", this.userId);
        attributeMap.put("EXTRA_CALL_UUID", this.callUUID);
        Intent endCallIntent = new Intent(this, SKCallKeepDeclineService.class)
                .setAction("ACTION_END_CALL")
                .putExtra("EXTRA_CALLER_ID", this.userId)
                .putExtra("EXTRA_CHANNEL_ID", this.channelId)
                .putExtra("attributeMap", attributeMap)
                .putExtra("notificationId", this.notificationId);
        startService(endCallIntent);
        finish();
    }
    private void handleInvalidate() {
        // Another component invalidated this call, so the state is marked ended and the screen
        // closes without starting any service.
        CallsStateSingleton.getInstance().callEnded(this);
        finish();
    }
    @Override
    public void finish() {
        super.finish();
    }
}
