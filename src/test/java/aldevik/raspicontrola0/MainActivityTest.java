/*
 * Checks that MainActivity's list has six rows, whose tag and description come in order from the
 * main_items_tags and main_items_description arrays. It also checks that tapping row i starts the
 * i-th class in screens.
 */
package aldevik.raspicontrola0;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheSixOptionsAndEachTapOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.main_activity_list_view);
        String[] tags = activity.getResources().getStringArray(R.array.main_items_tags);
        String[] descriptions = activity.getResources().getStringArray(R.array.main_items_description);
        Class<?>[] screens = {ActivitySwitchesPanel.class, ActivityRoomMonitor.class, ActivityPiMonitor.class,
                ActivityCam.class, ActivityAllSettings.class, ActivityHelp.class};

        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            // getView with a null convertView inflates a fresh row for each position, so no
            // scrolling is needed to check every row.
            View item = list.getAdapter().getView(i, null, list);
            assertEquals(tags[i], ((TextView) item.findViewById(R.id.main_options_single_item_tag)).getText().toString());
            assertEquals(descriptions[i], ((TextView) item.findViewById(R.id.main_options_single_item_description)).getText().toString());

            // The row's position doubles as its id. getNextStartedActivity consumes each intent,
            // so every pass reads only the one its tap started.
            list.performItemClick(item, i, i);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
