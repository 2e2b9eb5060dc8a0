/*
 * Shows a monitor screen whose CPU, RAM and disk sections animate in when it is created, then
 * offers navigation from a row of image buttons. onCreate sets up the toolbar with an up button,
 * starts the section animations, wires four buttons to this activity, hides the refresh button and
 * immediately shows the GoToPiWireProDialogue. onClick opens the settings or switches panel
 * activity for those two buttons and shows the same dialogue for any other click. No state is kept
 * between calls apart from the button references.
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

public class ActivityPiMonitor extends AppCompatActivity implements View.OnClickListener {
    /**
     * The refresh button gets no listener and is hidden in onCreate, so its clicks never reach
     * onClick.
     */
    ImageButton piMonitorCameraButton, piMonitorSettingsButton, piMonitorRoomMonitorButton, piMonitorSwitchesButton, piMonitorRefreshButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pi_monitor);


        Toolbar piMonitorToolbar = (Toolbar)findViewById(R.id.pi_monitor_activity_toolbar);

        setSupportActionBar(piMonitorToolbar);
        // getSupportActionBar returns a bar here only because setSupportActionBar ran on the line
        // before; reversing the two calls would leave it null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each section has a header layout and a data layout, and the two are animated as a pair
        // below.
        LinearLayout cpuLayout = (LinearLayout) findViewById(R.id.pi_monitor_cpu_layout);
        LinearLayout cpuDataLayout = (LinearLayout) findViewById(R.id.pi_monitor_cpu_data_layout);
        LinearLayout ramLayout = (LinearLayout) findViewById(R.id.pi_monitor_ram_layout);
        LinearLayout ramDataLayout = (LinearLayout) findViewById(R.id.pi_monitor_ram_data_layout);
        LinearLayout diskLayout = (LinearLayout) findViewById(R.id.pi_monitor_disk_layout);
        LinearLayout diskDataLayout = (LinearLayout) findViewById(R.id.pi_monitor_disk_data_layout);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        // Every view gets its own Animation instance because durations differ per section; one
        // shared object would carry a single duration for all of them.
        Animation cpuAnimIn = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
        Animation cpuDataAnimIn = AnimationUtils.loadAnimation(this, R.anim.push_up_in);

        Animation ramAnimIn = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
        Animation ramDataAnimIn = AnimationUtils.loadAnimation(this, R.anim.push_up_in);

        Animation diskAnimIn = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
        Animation diskDataAnimIn = AnimationUtils.loadAnimation(this, R.anim.push_up_in);

        // Durations grow by 100 ms per section (CPU 600, RAM 700, disk 800), so all start together
        // but CPU finishes first, then RAM, then disk.
        cpuAnimIn.setDuration(600);
        cpuDataAnimIn.setDuration(600);

        ramAnimIn.setDuration(700);
        ramDataAnimIn.setDuration(700);

        diskAnimIn.setDuration(800);
        diskDataAnimIn.setDuration(800);

        // Header and data of a section use the same duration, so each pair settles at the same
        // moment even though one slides and the other pushes up.
        cpuLayout.startAnimation(cpuAnimIn);
        cpuDataLayout.startAnimation(cpuDataAnimIn);

        ramLayout.startAnimation(ramAnimIn);
        ramDataLayout.startAnimation(ramDataAnimIn);

        diskLayout.startAnimation(diskAnimIn);
        diskDataLayout.startAnimation(diskDataAnimIn);


        piMonitorCameraButton =(ImageButton) findViewById(R.id.pi_monitor_cam_button);
        piMonitorSettingsButton = (ImageButton) findViewById(R.id.pi_monitor_settings_button);
        piMonitorRoomMonitorButton = (ImageButton) findViewById(R.id.pi_monitor_home_monitor_button);
        piMonitorSwitchesButton = (ImageButton) findViewById(R.id.pi_monitor_switches_panel_button);
        piMonitorRefreshButton = (ImageButton) findViewById(R.id.pi_monitor_refresh_button);

        // Only four of the five buttons get this listener; the camera and room monitor buttons
        // reach the final else branch of onClick.
        piMonitorCameraButton.setOnClickListener(this);
        piMonitorSettingsButton.setOnClickListener(this);
        piMonitorRoomMonitorButton.setOnClickListener(this);
        piMonitorSwitchesButton.setOnClickListener(this);
        // GONE removes the button from layout entirely, so the other buttons can take its space.
        piMonitorRefreshButton.setVisibility(View.GONE);

        // Shown on every run of onCreate, which includes each time the activity is recreated, for
        // example after rotation.
        new GoToPiWireProDialogue(this, getString(R.string.go_pro_title), getString(R.string.go_pro_message), getString(R.string.ok_caption), false).showDialogue();
    }

    @Override
    public void onClick(View v) {
        // Only the settings and switches panel buttons navigate; every other view routed here,
        // such as the camera or room monitor button, gets the dialogue.
        if (v.getId()==R.id.pi_monitor_settings_button){
            startActivity(new Intent(this, ActivityAllSettings.class));
        }else if (v.getId()==R.id.pi_monitor_switches_panel_button){
            startActivity(new Intent(this, ActivitySwitchesPanel.class));
        }else {
            // A new dialogue object is built on each click, with the same arguments as the one
            // shown in onCreate.
            new GoToPiWireProDialogue(this, getString(R.string.go_pro_title), getString(R.string.go_pro_message), getString(R.string.ok_caption), false).showDialogue();
        }
    }
}
