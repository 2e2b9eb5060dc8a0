/*
 * Builds a read-only room monitor screen with temperature, moisture and alarm panels that slide
 * and push into view at staggered speeds when the activity is created. Every alarm switch and
 * last-detection label is disabled, the refresh button is hidden, and a go-pro dialogue is shown
 * straight away. The activity is itself the click listener for four toolbar-style buttons:
 * settings and switches-panel open other activities, while camera and pi-monitor show the same
 * dialogue again.
 */
package aldevik.raspicontrola0;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Serves as its own View.OnClickListener, so one onClick handles every button registered in
 * onCreate and tells them apart by view id.
 */
public class ActivityRoomMonitor extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Assigned in onCreate; the refresh button is looked up only so it can be hidden.
     */
    ImageButton roomMonitorSettingsButton, roomMonitorCameraButton, roomMonitorSwitchesButton, roomMonitorPiMonitorButton, roomMonitorRefreshButton;

    /**
     * All four switches are disabled in onCreate, so they display state but the user cannot toggle
     * them here.
     */
    Switch motionAlarmSwitch, flameAlarmSwitch, allAlarmsSwitch, mailAlertSwitch;

    TextView motionLastDetectTextView, flameLastDetectTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, otherwise the lookups return null
        // and the following calls fail.
        setContentView(R.layout.activity_room_monitor);

        Toolbar roomMonitorActivityToolbar =
                (Toolbar) findViewById(R.id.room_monitor_activity_toolbar);
        // getSupportActionBar on the next line relies on this toolbar having been installed as the
        // action bar first.
        setSupportActionBar(roomMonitorActivityToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout tempLayout = (LinearLayout)findViewById(R.id.room_monitor_temp_layout);

        LinearLayout moistLayout = (LinearLayout)findViewById(R.id.room_monitor_moist_layout);

        LinearLayout alarmLayout = (LinearLayout)findViewById(R.id.room_monitor_alarm_layout);

        LinearLayout tempDataLayout = (LinearLayout)findViewById(R.id.room_monitor_temp_data_layout);

        LinearLayout moistDataLayout = (LinearLayout)findViewById(R.id.room_monitor_moist_data_layout);

        LinearLayout alarmDataLayout = (LinearLayout)findViewById(R.id.room_monitor_alarm_data_layout);

        LinearLayout motionAlarmDataLayout = (LinearLayout)findViewById(R.id.room_monitor_motion_alarm_data_layout);

        LinearLayout flameAlarmDataLayout = (LinearLayout)findViewById(R.id.room_monitor_flame_alarm_data_layout);

        LinearLayout alarmNotificationLayout = (LinearLayout)findViewById(R.id.room_monitor_alarm_notification_layout);

        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Each view gets its own Animation object even where the resource is the same, because one
        // Animation holds one duration; three slide-ins are needed for 600, 700 and 800 ms.
        Animation left_to_right_anim =
                AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);

        Animation left_to_right_anim2 =
                AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);

        Animation left_to_right_anim3 =
                AnimationUtils.loadAnimation(this,R.anim.left_to_right_in);

        Animation bottom_up = AnimationUtils.loadAnimation(this, R.anim.push_up_in);

        Animation bottom_up2 = AnimationUtils.loadAnimation(this, R.anim.push_up_in);

        Animation bottom_up3 = AnimationUtils.loadAnimation(this, R.anim.push_up_in);

        Animation bottom_up4 = AnimationUtils.loadAnimation(this, R.anim.push_up_in);

        Animation bottom_up5 = AnimationUtils.loadAnimation(this, R.anim.push_up_in);

        Animation bottom_up7 = AnimationUtils.loadAnimation(this, R.anim.push_up_in);

        // Header rows and their data rows share timings in pairs (600, 700, 800 ms), so
        // temperature arrives first, then moisture, then alarm.
        left_to_right_anim.setDuration(600);

        bottom_up.setDuration(600);

        left_to_right_anim2.setDuration(700);

        bottom_up2.setDuration(700);

        left_to_right_anim3.setDuration(800);

        bottom_up3.setDuration(800);

        bottom_up4.setDuration(900);

        bottom_up5.setDuration(1000);

        bottom_up7.setDuration(1100);

        // At 1100 ms the notification row has the longest duration, so it finishes after every
        // other panel.
        alarmNotificationLayout.startAnimation(bottom_up7);

        tempLayout.startAnimation(left_to_right_anim);

        tempDataLayout.startAnimation(bottom_up);

        moistLayout.startAnimation(left_to_right_anim2);

        moistDataLayout.startAnimation(bottom_up2);

        alarmLayout.startAnimation(left_to_right_anim3);

        alarmDataLayout.startAnimation(bottom_up3);

        // Motion and flame rows share the same 1000 ms animation object and so slide up together.
        motionAlarmDataLayout.startAnimation(bottom_up5);

        flameAlarmDataLayout.startAnimation(bottom_up5);

        roomMonitorCameraButton = (ImageButton) findViewById(R.id.room_monitor_cam_button);

        roomMonitorSwitchesButton = (ImageButton) findViewById(R.id.room_monitor_switches_panel_button);

        roomMonitorSettingsButton = (ImageButton) findViewById(R.id.room_monitor_settings_button);

        roomMonitorPiMonitorButton = (ImageButton) findViewById(R.id.room_monitor_pi_monitor_button);

        roomMonitorRefreshButton = (ImageButton) findViewById(R.id.room_monitor_refresh_button);

        allAlarmsSwitch = (Switch) findViewById(R.id.room_monitor_alarm_switch);

        flameAlarmSwitch = (Switch) findViewById(R.id.room_monitor_flame_alarm_switch);

        motionAlarmSwitch = (Switch) findViewById(R.id.room_monitor_motion_alarm_switch);

        mailAlertSwitch = (Switch) findViewById(R.id.room_monitor_notification_alarm_switch);

        flameLastDetectTextView = (TextView) findViewById(R.id.room_monitor_flame_last_detect_text_view);

        motionLastDetectTextView = (TextView) findViewById(R.id.room_monitor_motion_last_detect_text_view);

        // GONE, unlike INVISIBLE, also removes the button's space from the layout; it never gets a
        // click listener below.
        roomMonitorRefreshButton.setVisibility(View.GONE);

        // Only these four buttons are routed to onClick; anything else in the layout is not
        // handled here.
        roomMonitorSwitchesButton.setOnClickListener(this);

        roomMonitorCameraButton.setOnClickListener(this);

        roomMonitorPiMonitorButton.setOnClickListener(this);

        roomMonitorSettingsButton.setOnClickListener(this);

        // Disabling switches and labels together gives the whole alarm section a greyed,
        // non-interactive look.
        allAlarmsSwitch.setEnabled(false);

        flameAlarmSwitch.setEnabled(false);

        motionAlarmSwitch.setEnabled(false);

        mailAlertSwitch.setEnabled(false);

        flameLastDetectTextView.setEnabled(false);

        motionLastDetectTextView.setEnabled(false);

        // Built and shown on every onCreate, so it reappears whenever the activity is recreated,
        // for example after a rotation.
        GoToPiWireProDialogue goToPiWireProDialogue = new GoToPiWireProDialogue(this, this.getString(R.string.go_pro_title),
                this.getString(R.string.go_pro_message), this.getString(R.string.ok_caption), false);

        goToPiWireProDialogue.showDialogue();
    }

    @Override
    public void onClick(View view)
    {
        // Settings and switches-panel open their own activities; the else branch catches the
        // remaining registered buttons, camera and pi-monitor.
        if (view.getId() == R.id.room_monitor_settings_button)
        {
            startActivity(new Intent(ActivityRoomMonitor.this, ActivityAllSettings.class));
        }
        else if (view.getId() == R.id.room_monitor_switches_panel_button)
        {
            startActivity(new Intent(ActivityRoomMonitor.this, ActivitySwitchesPanel.class));
        }
        else
        {
            // A fresh dialogue with the same title, message and caption as in onCreate is built
            // for each such click.
            GoToPiWireProDialogue goToPiWireProDialogue = new GoToPiWireProDialogue(this, this.getString(R.string.go_pro_title),
                    this.getString(R.string.go_pro_message), this.getString(R.string.ok_caption), false);

            goToPiWireProDialogue.showDialogue();
        }
    }
}
