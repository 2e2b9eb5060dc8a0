/*
 * Shows the home screen list of six options and opens the matching activity when one is tapped. It
 * implements MainAnimationMode because the list adapter casts its context to that interface to ask
 * whether rows should play their entry animation. The mode is 1 while this screen is showing and 2
 * once an option has been chosen.
 */
package aldevik.raspicontrola0;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, MainAnimationMode{

    ListView                mainOptionsListView;
    MainOptionsListAdapter  mainOptionsListAdapter;
    DisplayMetrics          metrics;
    Resources               res;
    int[]                   optionsImagesArray;
    String[]                optionsDescriptionsArray;
    String[]                optionsTagsArray;
    int                     animationMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        res = this.getResources();

        metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // A fresh activity's field is 0, so this sets 1 and the first layout of the list animates.
        if (this.animationMode != 2){
            this.animationMode = 1;
        }

        Log.e("amin", "on create, animation Mode = " + String.valueOf(this.animationMode));


        // The order must match the string arrays and the positions in onItemClick, since the
        // adapter indexes all three arrays by row position.
        optionsImagesArray = new int[]{ R.drawable.main_pannel_logo,
                                        R.drawable.home_monitor_logo,
                                        R.drawable.pi_monitor_logo,
                                        R.drawable.cam,
                                        R.drawable.settings_logo,
                                        R.drawable.help
                                      };

        optionsDescriptionsArray    =   res.getStringArray(R.array.main_items_description);
        optionsTagsArray            =   res.getStringArray(R.array.main_items_tags);
        mainOptionsListView         =   (ListView) findViewById(R.id.main_activity_list_view);
        // The adapter gets this activity as its context and later casts it to MainAnimationMode.
        mainOptionsListAdapter      =   new MainOptionsListAdapter( this, optionsImagesArray, optionsTagsArray, optionsDescriptionsArray, metrics );

        mainOptionsListView.setAdapter(mainOptionsListAdapter);
        mainOptionsListView.setOnItemClickListener(this);
        mainOptionsListView.setFadingEdgeLength(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the next screen starts, so rows redrawn while leaving do not replay the entry
        // animation.
        this.animationMode = 2;
        // Positions 0 to 5 follow the image order above; any other position starts nothing.
        switch (position){
            case 0:
                startActivity(new Intent(this, ActivitySwitchesPanel.class));
                break;
            case 1:
                startActivity(new Intent(this, ActivityRoomMonitor.class));
                break;
            case 2:
                startActivity(new Intent(this, ActivityPiMonitor.class));
                break;
            case 3:
                startActivity(new Intent(this, ActivityCam.class));
                break;
            case 4:
                startActivity(new Intent(this, ActivityAllSettings.class));
                break;
            case 5:
                startActivity(new Intent(this, ActivityHelp.class));
                break;
        }

        Log.e("amin", "on Click, animation Mode = " + String.valueOf(this.animationMode));

    }

    @Override
    public int getAnimationMode() {
        return this.animationMode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen resets the mode, so rows drawn after resume animate again.
        this.animationMode = 1;
        Log.e("amin", "on resume, animation Mode = " + String.valueOf(this.animationMode));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("amin", "on pause, animation mode = " + String.valueOf(this.animationMode));
    }
}
