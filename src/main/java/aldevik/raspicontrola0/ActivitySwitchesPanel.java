/*
 * Shows an eight-switch control panel and keeps it in step with a remote device over PubNub. Each
 * refresh or switch toggle starts one AsyncTask round. In that round, onPreExecute builds fresh
 * publish and subscribe clients, subscribes to the listen channel and publishes a JSON order.
 * doInBackground then polls volatile flags set by the PubNub callbacks, first for a connection and
 * then for a reply. onPostExecute tears the clients down and redraws status, icon and switch
 * states from the device list the reply carried. Keys and switch labels are read from local text
 * files, and a round runs only when both keys have the expected length.
 */
package aldevik.raspicontrola0;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.pubnub.api.PubNub;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as its own listener for the buttons, the eight switches, the swipe gesture and the PubNub
 * callbacks, so every event lands in one of this class's methods and shares this instance's
 * fields.
 */
public class ActivitySwitchesPanel extends AppCompatActivity implements View.OnClickListener, PubNubCustomServices.publishSubscribeServicesFunctions,
                                                                        SwipeRefreshLayout.OnRefreshListener, CompoundButton.OnCheckedChangeListener {

ImageButton switchesPanelSettingsButton,switchesPanelCameraButton,switchesPanelPiMonitorButton,switchesPanelRoomMonitorButton;
ImageButton   switchesPanelRefreshButton;
    ImageView connectionStatusIcon;
TextView switchesPanelRefreshStatusTextView,panelSwitchDescription1TextView,panelSwitchDescription2TextView,panelSwitchDescription3TextView,panelSwitchDescription4TextView,
        panelSwitchDescription5TextView,panelSwitchDescription6TextView,panelSwitchDescription7TextView,panelSwitchDescription8TextView ;
ProgressBar refreshProgressBar;
SwipeRefreshLayout switchesPanelSwipeRefreshLayout;
Switch switch1,switch2,switch3,switch4,switch5,switch6,switch7,switch8;

/**
 * Device list parsed from the latest reply, where index i holds the state for switch i+1. It stays
 * null until a reply arrives, and while it is null a switch toggle sends nothing and only asks for
 * a refresh.
 */
ArrayList<DeviceParams> devices;
/**
 * Subscribe and publish keys set by loadPubSubKeys; both clients of a round are built from this
 * same pair.
 */
String subKey;
String pubKey;
String uuId;
/**
 * Replies are read on listenOnChannel and orders are sent on publishOnChannel; both are fixed in
 * onCreate.
 */
String listenOnChannel;
String publishOnChannel;


/**
 * Read from resources in onCreate and handed to each new PubNubCustomServices.
 */
int refreshTime;
String refreshStatus;
/**
 * Set true after the first round that got a reply; until then a toggle with no device list shows a
 * refresh-first prompt.
 */
boolean firstSuccessRefreshExecuted;
/**
 * Result of the last key check; every path that starts a round tests it first.
 */
boolean correctPubNubKeys;
JSONObject publishedJsonMessage;
/**
 * Written by the PubNub callbacks and by onPreExecute and read by the background loop, so they are
 * volatile to make each write visible across threads. swipeRefreshUsed tells a round that the
 * swipe spinner is already showing.
 */
volatile boolean  connectedToInternet,swipeRefreshUsed;
volatile boolean incomingMessageReceived;
/**
 * True only when onCreate ran with no saved state and so already handled the first round, which
 * keeps onResume from starting a second one.
 */
boolean onCreateSubscriptionExecuted;

//Pubnub Services Variables
PubNub pubNubPublish;
/**
 * Two separate clients per round, created in initiatePubNubServices and destroyed and nulled in
 * cleanPubNubServices.
 */
PubNub pubNubSubscribe;
PubNubCustomServices pubNubCustomServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switches_panel);

        Toolbar toolbar = (Toolbar) findViewById(R.id.switches_panel_activity_toolbar);
        setSupportActionBar(toolbar);

        // The title is blanked after the toolbar becomes the action bar, and the up arrow is
        // shown.
        toolbar.setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        switchesPanelSettingsButton=(ImageButton)findViewById(R.id.switches_panel_settings_button);
        switchesPanelCameraButton=(ImageButton)findViewById(R.id.switches_panel_cam_button);
        switchesPanelPiMonitorButton=(ImageButton)findViewById(R.id.switches_panel_pi_monitor_button);
        switchesPanelRoomMonitorButton=(ImageButton)findViewById(R.id.switches_panel_home_monitor_button);
        switchesPanelRefreshButton=(ImageButton)findViewById(R.id.switches_panel_refresh_image_button);

        refreshProgressBar=(ProgressBar)findViewById(R.id.switches_panel_progress_bar);
        switchesPanelRefreshStatusTextView=(TextView)findViewById(R.id.switches_panel_connection_status_text_view);
        connectionStatusIcon=(ImageView)findViewById(R.id.switches_panel_home_connection_status_icon);

        panelSwitchDescription1TextView=(TextView)findViewById(R.id.panel_description_1);
        panelSwitchDescription2TextView=(TextView)findViewById(R.id.panel_description_2);
        panelSwitchDescription3TextView=(TextView)findViewById(R.id.panel_description_3);
        panelSwitchDescription4TextView=(TextView)findViewById(R.id.panel_description_4);
        panelSwitchDescription5TextView=(TextView)findViewById(R.id.panel_description_5);
        panelSwitchDescription6TextView=(TextView)findViewById(R.id.panel_description_6);
        panelSwitchDescription7TextView=(TextView)findViewById(R.id.panel_description_7);
        panelSwitchDescription8TextView=(TextView)findViewById(R.id.panel_description_8);



        switch1=(Switch)findViewById(R.id.panel_switch_1);
        switch2=(Switch)findViewById(R.id.panel_switch_2);
        switch3=(Switch)findViewById(R.id.panel_switch_3);
        switch4=(Switch)findViewById(R.id.panel_switch_4);
        switch5=(Switch)findViewById(R.id.panel_switch_5);
        switch6=(Switch)findViewById(R.id.panel_switch_6);
        switch7=(Switch)findViewById(R.id.panel_switch_7);
        switch8=(Switch)findViewById(R.id.panel_switch_8);

        LinearLayout switch1Layout=(LinearLayout)findViewById(R.id.switches_panel_single_switch_layout_1);
        LinearLayout switch2Layout=(LinearLayout)findViewById(R.id.switches_panel_single_switch_layout_2);
        LinearLayout switch3Layout=(LinearLayout)findViewById(R.id.switches_panel_single_switch_layout_3);
        LinearLayout switch4Layout=(LinearLayout)findViewById(R.id.switches_panel_single_switch_layout_4);
        LinearLayout switch5Layout=(LinearLayout)findViewById(R.id.switches_panel_single_switch_layout_5);
        LinearLayout switch6Layout=(LinearLayout)findViewById(R.id.switches_panel_single_switch_layout_6);
        LinearLayout switch7Layout=(LinearLayout)findViewById(R.id.switches_panel_single_switch_layout_7);
        LinearLayout switch8Layout=(LinearLayout)findViewById(R.id.switches_panel_single_switch_layout_8);

        switchesPanelSwipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.switches_panel_swipe_refresh_layout);

        // Labels are loaded before the rows animate in, so the rows arrive already showing their
        // text.
        loadSwitchesDescription();

        DisplayMetrics displayPart=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayPart);
        Animation menuAnimation1 = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
        Animation menuAnimation2 = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
        Animation menuAnimation3 = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
        Animation menuAnimation4 = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
        Animation menuAnimation5 = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
        Animation menuAnimation6 = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
        Animation menuAnimation7 = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
        Animation menuAnimation8 = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);

        // Each row's slide-in lasts 100 ms longer than the one above it, so row 1 takes 100 ms and
        // row 8 takes 800 ms and the rows settle one after another.
        menuAnimation1.setDuration(100);
        menuAnimation2.setDuration(200);
        menuAnimation3.setDuration(300);
        menuAnimation4.setDuration(400);
        menuAnimation5.setDuration(500);
        menuAnimation6.setDuration(600);
        menuAnimation7.setDuration(700);
        menuAnimation8.setDuration(800);

        switch1Layout.startAnimation(menuAnimation1);
        switch2Layout.startAnimation(menuAnimation2);
        switch3Layout.startAnimation(menuAnimation3);
        switch4Layout.startAnimation(menuAnimation4);
        switch5Layout.startAnimation(menuAnimation5);
        switch6Layout.startAnimation(menuAnimation6);
        switch7Layout.startAnimation(menuAnimation7);
        switch8Layout.startAnimation(menuAnimation8);

        switchesPanelSettingsButton.setOnClickListener(this);
        switchesPanelCameraButton.setOnClickListener(this);
        switchesPanelPiMonitorButton.setOnClickListener(this);
        switchesPanelRoomMonitorButton.setOnClickListener(this);
        switchesPanelRefreshButton.setOnClickListener(this);


        // All eight switches share onCheckedChanged, which tells them apart by view id.
        switch1.setOnCheckedChangeListener(this);
        switch2.setOnCheckedChangeListener(this);
        switch3.setOnCheckedChangeListener(this);
        switch4.setOnCheckedChangeListener(this);
        switch5.setOnCheckedChangeListener(this);
        switch6.setOnCheckedChangeListener(this);
        switch7.setOnCheckedChangeListener(this);
        switch8.setOnCheckedChangeListener(this);

        switchesPanelSwipeRefreshLayout.setOnRefreshListener(this);
        // Fixed client id and channel names used by every round.
        uuId="deviceUUID";
        publishOnChannel="GPIO_Android_Control";
        listenOnChannel="publishChannel";
        refreshTime=getResources().getInteger(R.integer.pub_nub_refresh_time);
        firstSuccessRefreshExecuted=false;
       loadPubSubKeys();
        // A null bundle means a first creation, so the first refresh starts here and the flag
        // tells the following onResume not to start another. After recreation from saved state the
        // flag is false, and onResume starts the round instead.
        if (savedInstanceState==null) {
            if(correctPubNubKeys){
            switchesPanelRefreshVirtualPanel refresh = new switchesPanelRefreshVirtualPanel(100, 0);
            refresh.execute();
            }
            onCreateSubscriptionExecuted=true;
        }else {
            onCreateSubscriptionExecuted=false;
        }
    }

    @Override
    protected void onResume() {
        // Keys are re-read on every resume. For a freshly created instance
        // onCreateSubscriptionExecuted stays true, so later resumes do not refresh here. An
        // instance recreated from saved state refreshes on each resume.
        super.onResume();
        loadPubSubKeys();
        if(!onCreateSubscriptionExecuted){
            if(correctPubNubKeys) {
                new switchesPanelRefreshVirtualPanel(100, 0).execute();
            }
        }
        // Labels are re-read so the panel shows the file's current text after returning from
        // another screen.
        loadSwitchesDescription();
        Log.v("panel_log", "on resume was called");
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch(view.getId()){
            case R.id.switches_panel_pi_monitor_button:
                intent =new Intent(this,ActivityPiMonitor.class);
                startActivity(intent);
                break;
            case R.id.switches_panel_settings_button:
                intent =new Intent(this,ActivityAllSettings.class);
                startActivity(intent);
                break;
            case R.id.switches_panel_home_monitor_button:
                intent =new Intent(this,ActivityRoomMonitor.class);
                startActivity(intent);
                break;
            case R.id.switches_panel_cam_button:
                intent =new Intent(this,ActivityCam.class);
                startActivity(intent);
                break;
            case R.id.switches_panel_refresh_image_button:
                refreshAction();
                break;
        }
    }
    /**
     * Fills the eight labels, in order, from the first eight lines of the file. An empty list
     * leaves the layout's text untouched. A non-empty list must hold at least eight lines, since
     * each get reads a fixed index.
     */
    public void loadSwitchesDescription(){
        ArrayList<String> allSwitchesDescription;
        String FILENAME = "switches_settings.txt";
        allSwitchesDescription=FileIOHandler.getTextFromFile(this,FILENAME);
        if (!allSwitchesDescription.isEmpty()){
            panelSwitchDescription1TextView.setText(allSwitchesDescription.get(0));
            panelSwitchDescription2TextView.setText(allSwitchesDescription.get(1));
            panelSwitchDescription3TextView.setText(allSwitchesDescription.get(2));
            panelSwitchDescription4TextView.setText(allSwitchesDescription.get(3));
            panelSwitchDescription5TextView.setText(allSwitchesDescription.get(4));
            panelSwitchDescription6TextView.setText(allSwitchesDescription.get(5));
            panelSwitchDescription7TextView.setText(allSwitchesDescription.get(6));
            panelSwitchDescription8TextView.setText(allSwitchesDescription.get(7));
        }
    }
    /**
     * Takes the subscribe key from the first line and the publish key from the second, and accepts
     * them only when both have exactly the length set in resources. For example, with a required
     * length of 42, keys of 42 and 41 characters fail and correctPubNubKeys becomes false. A
     * non-empty file needs at least two lines.
     */
    public  void loadPubSubKeys(){
        ArrayList<String> incomingItems;
        int pubNubKeysLength=getResources().getInteger(R.integer.pub_nub_keys_length);
        String FILENAME = "pub_nub_keys.txt";
        incomingItems=FileIOHandler.getTextFromFile(this,FILENAME);
        // On an empty read the flag is cleared and the method returns before touching subKey and
        // pubKey, which keep any earlier values.
        if(incomingItems.isEmpty()){
            String message=getResources().getString(R.string.pub_nub_keys_not_available);
            PiCustomToast.showToast(this,message);
            correctPubNubKeys=false;
            return;
        }
        subKey=incomingItems.get(0);
        pubKey=incomingItems.get(1);
        if(subKey.length()==pubNubKeysLength && pubKey.length()==pubNubKeysLength){
            correctPubNubKeys=true;
        }else{
            String message=getResources().getString(R.string.pub_nub_keys_not_correct);
            PiCustomToast.showToast(this,message);
            correctPubNubKeys=false;
        }
    }
    /**
     * Shared entry for button and swipe refreshes; a plain refresh publishes message type 100 with
     * status 0. Without valid keys it shows the prompt and stops the swipe spinner, since no round
     * will run to clear it.
     */
    public void refreshAction(){
        if(correctPubNubKeys) {
            new switchesPanelRefreshVirtualPanel(100, 0).execute();
        }else{
            switchesPanelRefreshStatusTextView.setText(R.string.check_pub_nub_keys);
            String message=getResources().getString(R.string.check_pub_nub_keys);
            PiCustomToast.showToast(this,message);
            SwitchesPanelSwipeRefreshClean();
        }
    }

    //PubNub methods
    @Override
    public void pubSerUnexpectedDisconnect() {
        // The publish client's connection events are only logged; the panel's connection state
        // follows the subscribe client alone.
        Log.e("panel_log","unexpected disconnect from pub service");
    }

    @Override
    public void pubSerConnected() {
        Log.e("panel_log","connected from pub");
    }

    @Override
    public void pubSerReconnected() {
        Log.e("panel_log","reconnected after disconnection from pub");
    }

    @Override
    public void subSerUnexpectedDisconnect() {
        // Clearing connectedToInternet makes onPostExecute report the device as disconnected.
        // During the connection wait it keeps the loop waiting until the limit.
        switchesPanelRefreshStatusTextView.setText(getString(R.string.device_disconnected_prompt));
        connectedToInternet=false;
        connectionStatusIcon.setImageResource(R.drawable.home_connection_disconnected);
        Log.e("panel_log","unexpected disconnect from Sub Services");
    }

    @Override
    public void subSerConnected() {
        // The client is connected but has not answered yet, so the icon shows no-respond until
        // onPostExecute sees a reply. Setting the flag releases the background connection wait.
        connectionStatusIcon.setImageResource(R.drawable.home_connection_no_respond);
        connectedToInternet=true;
        Log.e("panel_log","connected from sub ");
    }

    @Override
    public void subSerReconnected() {
        // A reconnect is handled exactly like a first connection.
        connectionStatusIcon.setImageResource(R.drawable.home_connection_no_respond);
        connectedToInternet=true;
        Log.e("panel_log","reconnected from sub");
    }

    @Override
    public void pubSerOnPublishSuccessResponse() {
        Log.e("panel_log","successful response after publish from pub");
    }

    @Override
    public void pubSerOnPublishResponseError() {
        Log.e("panel_log","response error after publish from pub");
    }


    @Override
    public void subSerMessageResult(PNMessageResult pnMessageResult) {
        // Replaces the device list with the one parsed from the reply, then raises the flag the
        // background loop polls. Because devices is assigned before the volatile write, a thread
        // that sees the flag also sees the new list. The logging reads the first entry, so the
        // parsed list must not be empty.
        devices = JSONMessagesHandling.getDevicesFromRemoteSystem(pnMessageResult);
        incomingMessageReceived=true;
        Log.w("panel_log","" + devices.get(0).getGPIOControl());
        Log.w("panel_log",""+devices.get(0).getGPIOMonitor());

    }

    @Override
    public void pubSerMessageResult(PNMessageResult pnMessageResult) {
        // Messages seen by the publish client are only logged.
        Log.w("panel_log","pub-"+pnMessageResult.getChannel());
        Log.w("panel_log","pub-"+pnMessageResult.getMessage());
    }

    @Override
    public void pubSerPresenceResult(PNPresenceEventResult pnPresenceEventResult) {

    }

    @Override
    public void subSerPresenceResult(PNPresenceEventResult pnPresenceEventResult) {

    }
    //END PUBNUB METHODS

    //INNER Class
    private class switchesPanelRefreshVirtualPanel extends AsyncTask<Void,String,Void> {
        /**
         * mPublishedMsgType is 100 for a plain refresh, or the switch number 1 to 8 for a toggle.
         * mSwitchStatus is the state sent with a toggle and 0 for a refresh. Both go into the
         * outgoing JSON order.
         */
        int mSwitchStatus,mPublishedMsgType;
        public switchesPanelRefreshVirtualPanel(int publishMsgType,int switchStatus) {
            mPublishedMsgType = publishMsgType;
            mSwitchStatus=switchStatus;
        }

        @Override
        protected void onPreExecute() {
            // Switches stay disabled for the whole round so a toggle cannot start a second round,
            // which would overwrite the client fields this round still uses.
            disableSwitches();
            // Cleared before subscribing so the background waits only count this round's
            // connection and a reply to this round's message.
            connectedToInternet = false;
            incomingMessageReceived = false;
            switchesPanelRefreshStatusTextView.setText(getString(R.string.establish_connection));
            // A swipe already shows its own spinner, and no other swipe starts while it spins. For
            // button or automatic refreshes the progress bar is shown and swiping is off instead.
            if(!swipeRefreshUsed){
                refreshProgressBar.setVisibility(View.VISIBLE);
                switchesPanelSwipeRefreshLayout.setEnabled(false);
            }

            // The refresh button is hidden while a round runs and shown again, with swiping, in
            // onPostExecute.
            switchesPanelRefreshButton.setVisibility(View.GONE);
            // Fresh clients are built for each round; the previous round's clients were destroyed
            // in its onPostExecute.
            initiatePubNubServices();
            publishedJsonMessage = JSONMessagesHandling.getOutgoingSwitchesPanelOrderJSONMessage(mSwitchStatus, mPublishedMsgType);

            // Subscribing on the listen channel is requested before the order is published, and
            // presence for that channel is queried last. The background loop then waits on the
            // connection flag that the subscribe callbacks set.
            pubNubCustomServices.subscribeCustomServices(pubNubSubscribe,listenOnChannel);
            pubNubCustomServices.publishCustomServices(pubNubPublish,publishOnChannel,publishedJsonMessage);
            pubNubCustomServices.getHereNowData(pubNubSubscribe,listenOnChannel);

        }
        @Override
        protected Void doInBackground(Void... voids) {
            // Ends the response loop once a message has arrived.
            boolean refreshIsDone = false;
            //connection establish check part starts ==================================================================================
            int connectionWaitCounter = 0;
            // Both waits use the same attempt limit and interval. The counter starts at 0 and the
            // test is <=, so each wait runs up to limit+1 sleeps. With a limit of 10 and 500 ms,
            // the connection wait gives up after about 5.5 s.
            int connectionWaitCounterThreshold=getResources().getInteger(R.integer.responce_message_received_check_attempts);
            int checkMessageReceivedInterval=getResources().getInteger(R.integer.responce_message_received_check_time_interval);
            while (!connectedToInternet && connectionWaitCounter<=connectionWaitCounterThreshold) {
                connectionWaitCounter++;
                Log.w("panel_log", "connection to the internet is False");
                try {
                    Thread.sleep(checkMessageReceivedInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            //connection establish check part ends here======================================================================================
            if (connectedToInternet == true) {
                int messageReceivedWaitCounter = 0;
                while (messageReceivedWaitCounter<=connectionWaitCounterThreshold && refreshIsDone == false) {
                    messageReceivedWaitCounter++;
                    // Each pass sets the status text, sleeps, then publishes it. Even a reply seen
                    // on the first pass costs one interval before the loop ends. If no reply ever
                    // comes, the last status shown is the waiting message.
                    if (!incomingMessageReceived) {
                        refreshStatus = getString(R.string.wait_for_response);
                    }
                    if (incomingMessageReceived) {
                        refreshIsDone = true;
                        refreshStatus = getString(R.string.refresh_success);
                    }
                    try {
                        Thread.sleep(checkMessageReceivedInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    publishProgress(refreshStatus);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the UI thread, so the status label can be set directly from the background
            // loop's progress.
            switchesPanelRefreshStatusTextView.setText(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Clients are torn down first on every outcome, timeouts included, so no round leaves
            // its client threads running.
            cleanPubNubServices();
            refreshProgressBar.setVisibility(View.GONE);
            switchesPanelRefreshButton.setVisibility(View.VISIBLE);
            switchesPanelSwipeRefreshLayout.setEnabled(true);
            // There are three outcomes: reply received, connected but silent, or never connected.
            // Only the first sets firstSuccessRefreshExecuted and shows the connected icon, and
            // the silent case also raises a toast.
            if(connectedToInternet){
                if(incomingMessageReceived){
                    firstSuccessRefreshExecuted=true;
                    switchesPanelRefreshStatusTextView.setText(getText(R.string.refresh_success));
                    connectionStatusIcon.setImageResource(R.drawable.home_connection_connected);
                }else{
                    switchesPanelRefreshStatusTextView.setText(getText(R.string.response_not_received));
                    connectionStatusIcon.setImageResource(R.drawable.home_connection_no_respond);
                    String message=getResources().getString(R.string.response_not_received);
                    PiCustomToast.showToast(ActivitySwitchesPanel.this,message);
                }
            }else{
                switchesPanelRefreshStatusTextView.setText(getString(R.string.device_disconnected_prompt));
            }
            // Stops a swipe spinner if one is showing, re-enables the switches, then redraws them
            // from devices.
            SwitchesPanelSwipeRefreshClean();
            enableSwitches();
            updateSwitches();
        }
        /**
         * Sets each switch from the monitor value of its device entry: 0 checks it and any other
         * value unchecks it. For example, monitor values 0 and 1 turn switch 1 on and switch 2
         * off. When this round got no reply, the list from an earlier round is redrawn; devices
         * needs at least eight entries.
         */
        private void updateSwitches(){
          if (devices!=null) {
           Log.e("panel_log","switche 1:"+devices.get(0).getGPIOMonitor());
            ArrayList<Switch> switches=new ArrayList<>();
            switches.add(switch1);
            switches.add(switch2);
            switches.add(switch3);
            switches.add(switch4);
            switches.add(switch5);
            switches.add(switch6);
            switches.add(switch7);
            switches.add(switch8);
            for(int idx=0;idx<8;idx++){
                if(devices.get(idx).getGPIOMonitor()==0){
                    // The listener is removed around setChecked so this redraw does not fire
                    // onCheckedChanged and publish a new order.
                    switches.get(idx).setOnCheckedChangeListener(null);
                    switches.get(idx).setChecked(true);
                    switches.get(idx).setOnCheckedChangeListener(ActivitySwitchesPanel.this);
                }else{
                    switches.get(idx).setOnCheckedChangeListener(null);
                    switches.get(idx).setChecked(false);
                    switches.get(idx).setOnCheckedChangeListener(ActivitySwitchesPanel.this);
                }
            }
            }

        }
    }
    //END INNER CLASS
    public void SwitchesPanelSwipeRefreshClean() {
       // The flag is cleared only when the spinner was running, so a button refresh leaves it
       // unchanged.
       if(switchesPanelSwipeRefreshLayout.isRefreshing()) {
           switchesPanelSwipeRefreshLayout.setRefreshing(false);
           swipeRefreshUsed=false;
       }
    }

    @Override
    public void onRefresh() {
        // Marks the round as swipe-started before running it, so onPreExecute skips the progress
        // bar.
        swipeRefreshUsed=true;
        refreshAction();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Maps the switch's id to its number, with 1 as the default. The new checked value b is
        // not used, because the order is derived from devices instead.
        if(devices!=null){
            Log.d("panel_log","wsitch was triggered with a non null Devices");
            int switchToBeActivatedNum;
            switch(compoundButton.getId()){
                case R.id.panel_switch_1:
                    switchToBeActivatedNum=1;
                    break;
                case R.id.panel_switch_2:
                    switchToBeActivatedNum=2;
                    break;
                case R.id.panel_switch_3:
                    switchToBeActivatedNum=3;
                    break;
                case R.id.panel_switch_4:
                    switchToBeActivatedNum=4;
                    break;
                case R.id.panel_switch_5:
                    switchToBeActivatedNum=5;
                    break;
                case R.id.panel_switch_6:
                    switchToBeActivatedNum=6;
                    break;
                case R.id.panel_switch_7:
                    switchToBeActivatedNum=7;
                    break;
                case R.id.panel_switch_8:
                    switchToBeActivatedNum=8;
                    break;
                default:
                    switchToBeActivatedNum=1;
            }
            // Sends the opposite of the device's current control value: control 1 sends status 0,
            // and any other value sends 1. For example, turning switch 3 whose control is 1 starts
            // a round with message type 3 and status 0.
            int switchStatus=1;

            if(devices.get(switchToBeActivatedNum-1).getGPIOControl()==1){
                switchStatus=0;
            }
            if(correctPubNubKeys) {
                new switchesPanelRefreshVirtualPanel(switchToBeActivatedNum, switchStatus).execute();
            }
        }else{
            // With no device list, the prompt is shown only while no refresh has succeeded yet.
            if(!firstSuccessRefreshExecuted) {
                String message=getResources().getString(R.string.refresh_first);
                PiCustomToast.showToast(this,message);
                switchesPanelRefreshStatusTextView.setText(getString(R.string.refresh_first));
            }
        }

    }
    // Creates the PubNub helper and separate publish/subscribe clients for one refresh round
    public void initiatePubNubServices(){
        pubNubCustomServices=new PubNubCustomServices(refreshTime);
        // Registers this activity as the receiver of every publish and subscribe callback, which
        // is how the flags read by the background loop get set.
        pubNubCustomServices.setServicesFunctions(this);
        pubNubPublish=PubNubCustomServices.initPubNub(subKey,pubKey,uuId);
        pubNubSubscribe=PubNubCustomServices.initPubNub(subKey,pubKey,uuId);
    }
    public void cleanPubNubServices(){
        // The null check makes a second call, or a call before any round, a no-op.
        if(pubNubCustomServices!=null){
            // Both clients are unsubscribed and destroyed, which ends their threads, before their
            // references are dropped, and new ones are made on the next round.
            pubNubSubscribe.unsubscribeAll();
            pubNubPublish.unsubscribeAll();
            pubNubSubscribe.forceDestroy();
            pubNubPublish.forceDestroy();
            pubNubPublish=null;
            pubNubSubscribe=null;
            pubNubCustomServices=null;
        }
    }
    /**
     * Called at the start of every round and undone by enableSwitches in onPostExecute.
     */
    public void disableSwitches(){            switch1.setEnabled(false);
            switch2.setEnabled(false);
            switch3.setEnabled(false);
            switch4.setEnabled(false);
            switch5.setEnabled(false);
            switch6.setEnabled(false);
            switch7.setEnabled(false);
            switch8.setEnabled(false);
    }
    public void enableSwitches(){
        switch1.setEnabled(true);
        switch2.setEnabled(true);
        switch3.setEnabled(true);
        switch4.setEnabled(true);
        switch5.setEnabled(true);
        switch6.setEnabled(true);
        switch7.setEnabled(true);
        switch8.setEnabled(true);
    }
}
