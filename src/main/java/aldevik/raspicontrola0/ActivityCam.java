package aldevik.raspicontrola0;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

/**
 * Camera screen in the demo build; the view is disabled and any refresh tap only shows the go-pro
 * dialog.
 */
public class ActivityCam extends AppCompatActivity implements View.OnClickListener {
    CoordinatorLayout masterCoordinatorLayout;      //master CoordinatorLayout of the activity
    FloatingActionButton refreshFloatingButton;     //floating refresh button
    WebView camWebView;     //WebView to display the camera

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cam);      //inflate the layout

        masterCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.cam_master_coordinator_layout);     //inflate master CoordinatorLayout
        refreshFloatingButton = (FloatingActionButton) findViewById(R.id.cam_sync_floating_button);         //inflate refresh button
        camWebView = (WebView) findViewById(R.id.cam_web_view);     //inflate the web view

        //for the pi wire demo app
        camWebView.setEnabled(false);
        masterCoordinatorLayout.setEnabled(false);
        refreshFloatingButton.setOnClickListener(this);
        new GoToPiWireProDialogue(this, getString(R.string.go_pro_title), getString(R.string.go_pro_message), getString(R.string.ok_caption), false).showDialogue();

    }

    @Override
    public void onClick(View v) {
        // The refresh button has no other effect than repeating the go-pro dialog.
        new GoToPiWireProDialogue(this, getString(R.string.go_pro_title), getString(R.string.go_pro_message), getString(R.string.ok_caption), false).showDialogue();
    }
}
