/*
 * Runs ActivitySwitchesPanel against a local PubNubNetwork HTTP server and a RaspberryPi client
 * subscribed under the same keys. Both are started before each test unless pubnub.origin was
 * already set. Each test saves the switches and keys files and builds the activity. waitForRound
 * then pumps the main looper until the network round ends, which the refresh button's return to
 * view marks. The static helpers are package-visible, and ActivityAllSettingsTest imports
 * latestToast and toastText from here.
 */
package aldevik.raspicontrola0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PubNubNetwork;
import standin.RaspberryPi;

/** The switches panel against the stand-ins of PubNub's network and of the Raspberry Pi. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySwitchesPanelTest {

    /**
     * The same keys go to the app's keys file and to the RaspberryPi, so the Pi's subscription and
     * the app's messages meet under one subscribe key.
     */
    static final String SUB_KEY = "sub-c-0d6e4a2c-6f1b-4c37-9d2e-4b1f8a7c3e55";
    static final String PUB_KEY = "pub-c-7a3f9b1e-2c4d-4e8f-a6b5-1d9c0e2f4a77";
    static final String SWITCHES = "Lamp\nFan\nHeater\nPump\nDoor\nGate\nTV\nRadio\n";

    private final Application app = RuntimeEnvironment.getApplication();
    private PubNubNetwork network;
    private RaspberryPi pi;

    @Before
    public void startStandIns() throws Exception {
        // A run by hand names the stand-ins that it started with -Dpubnub.origin.
        if (System.getProperty("pubnub.origin") == null) {
            // Port 0 lets the system pick a free port, which getPort reads back for the origin.
            network = new PubNubNetwork(0);
            // The property is set before the RaspberryPi and any activity are built, so both use
            // this server.
            System.setProperty("pubnub.origin", "127.0.0.1:" + network.getPort());
            pi = new RaspberryPi(SUB_KEY, PUB_KEY, System.getProperty("pubnub.origin"));
        }
        FileIOHandler.saveTextToFile(app, "switches_settings.txt", SWITCHES, "");
        // The keys file's third line is left empty here, while ActivityAllSettingsTest puts an IP
        // address there.
        FileIOHandler.saveTextToFile(app, "pub_nub_keys.txt", SUB_KEY + "\n" + PUB_KEY + "\n\n", "");
    }

    @After
    public void stopStandIns() {
        // network stays null when the origin came from outside, so servers started by hand are
        // left running and the property kept.
        if (network != null) {
            pi.stop();
            network.stop();
            // Clearing the property lets the next test's setup start a new server instead of
            // pointing at this stopped one.
            System.clearProperty("pubnub.origin");
        }
    }

    @Test
    public void refreshAndTogglesReachThePiAndShowItsSwitches() throws Exception {
        ActivitySwitchesPanel panel = open();
        // open has already waited out the round the activity starts on opening, so status text and
        // icon show its result.
        assertEquals(app.getString(R.string.refresh_success), panel.switchesPanelRefreshStatusTextView.getText().toString());
        assertEquals(R.drawable.home_connection_connected, shadowOf(panel.connectionStatusIcon.getDrawable()).getCreatedFromResId());
        assertEquals("Lamp", panel.panelSwitchDescription1TextView.getText().toString());
        assertEquals("Radio", panel.panelSwitchDescription8TextView.getText().toString());
        // The Pi starts with all eight monitor values at 1, so no switch is on before the first
        // toggle.
        assertFalse(panel.switch3.isChecked());

        // The panel shows a switch as the Pi's answer has it, so on here means the Pi switched it.
        panel.switch3.performClick();
        waitForRound(panel);
        assertTrue(panel.switch3.isChecked());

        // A newly built activity shows the Pi's state from its own opening round: switch 3 stays
        // on and the untoggled switch 2 stays off.
        ActivitySwitchesPanel reopened = open();
        assertTrue(reopened.switch3.isChecked());
        assertFalse(reopened.switch2.isChecked());

        // The second click sends the opposite order, the monitor value goes back to 1, and the
        // switch shows off.
        reopened.switch3.performClick();
        waitForRound(reopened);
        assertFalse(reopened.switch3.isChecked());
        assertEquals(app.getString(R.string.refresh_success), reopened.switchesPanelRefreshStatusTextView.getText().toString());
    }

    @Test
    public void aSwipeDuringARoundStartsNoSecondRound() throws Exception {
        ActivitySwitchesPanel panel = open();
        panel.switchesPanelRefreshButton.performClick();
        // The button has started a round, so this swipe lands while it is under way and must not
        // set the layout refreshing.
        swipeDown(panel);
        assertFalse(panel.switchesPanelSwipeRefreshLayout.isRefreshing());
        waitForRound(panel);
        assertEquals(app.getString(R.string.refresh_success), panel.switchesPanelRefreshStatusTextView.getText().toString());

        // Once the round is over, a swipe takes again.
        swipeDown(panel);
        assertTrue(panel.switchesPanelSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void missingOrWrongKeysAndAToggleBeforeAnyReplyShowTheirMessages() {
        // Without the keys file the activity opens with the keys-not-available toast.
        app.deleteFile("pub_nub_keys.txt");
        ActivitySwitchesPanel panel = Robolectric.buildActivity(ActivitySwitchesPanel.class).setup().get();
        assertEquals(app.getString(R.string.pub_nub_keys_not_available), latestToast());

        panel.switchesPanelRefreshButton.performClick();
        assertEquals(app.getString(R.string.check_pub_nub_keys), latestToast());

        // No reply has arrived yet, so a toggle only reports refresh_first, both as a toast and in
        // the status line.
        panel.switch1.performClick();
        assertEquals(app.getString(R.string.refresh_first), latestToast());
        assertEquals(app.getString(R.string.refresh_first), panel.switchesPanelRefreshStatusTextView.getText().toString());

        // A shortened subscribe key is told apart from a missing file: the activity opens with
        // pub_nub_keys_not_correct instead.
        FileIOHandler.saveTextToFile(app, "pub_nub_keys.txt", "sub-c-short\n" + PUB_KEY + "\n\n", "");
        Robolectric.buildActivity(ActivitySwitchesPanel.class).setup();
        assertEquals(app.getString(R.string.pub_nub_keys_not_correct), latestToast());
    }

    @Test
    public void toolbarButtonsOpenTheirScreens() {
        app.deleteFile("pub_nub_keys.txt");
        ActivitySwitchesPanel panel = Robolectric.buildActivity(ActivitySwitchesPanel.class).setup().get();
        View[] buttons = {panel.switchesPanelSettingsButton, panel.switchesPanelCameraButton,
                panel.switchesPanelPiMonitorButton, panel.switchesPanelRoomMonitorButton};
        Class<?>[] screens = {ActivityAllSettings.class, ActivityCam.class, ActivityPiMonitor.class, ActivityRoomMonitor.class};
        // Buttons and screens are paired by index. getNextStartedActivity removes each intent it
        // returns, so each pass reads only its own click's intent.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            assertEquals(screens[i].getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Drags a finger down the switches far enough to start a refresh. */
    static void swipeDown(ActivitySwitchesPanel panel) {
        View layout = panel.switchesPanelSwipeRefreshLayout;
        // All events share one down time, and each move is stamped y ms later, so the gesture
        // spans 850 ms.
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Sixteen moves from y=50 to y=800 in 50-pixel steps drag 790 pixels from the touch-down
        // at y=10.
        for (int y = 50; y <= 800; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 850, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    static ActivitySwitchesPanel open() throws InterruptedException {
        ActivitySwitchesPanel panel = Robolectric.buildActivity(ActivitySwitchesPanel.class).setup().get();
        waitForRound(panel);
        return panel;
    }

    static String latestToast() {
        // Idling first lets a toast posted to the main thread be shown before the latest is taken.
        shadowOf(Looper.getMainLooper()).idle();
        return toastText(ShadowToast.getLatestToast());
    }

    /** The text of a PiCustomToast, which shows it in its own layout. */
    static String toastText(Toast toast) {
        return ((TextView) toast.getView().findViewById(R.id.customToastTextView)).getText().toString();
    }

    /** Runs the main looper until the round that is under way has ended and shown the refresh button again. */
    static void waitForRound(ActivitySwitchesPanel panel) throws InterruptedException {
        // The SDK's calls run on other threads, so the loop sleeps 20 ms between idles to let
        // replies arrive and post their results, for up to 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (panel.switchesPanelRefreshButton.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end);
        // The loop also stops at the deadline, and this assert then fails the test rather than
        // continuing with a round still running.
        assertEquals(View.VISIBLE, panel.switchesPanelRefreshButton.getVisibility());
    }
}
