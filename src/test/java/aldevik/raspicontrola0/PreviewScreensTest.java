package aldevik.raspicontrola0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The room monitor, Pi monitor and camera of this build, which show the full-version dialog, and the help screen. */
@RunWith(RobolectricTestRunner.class)
public class PreviewScreensTest {

    @Test
    public void roomMonitorShowsTheDialogAndOpensOnlySettingsAndSwitches() {
        ActivityRoomMonitor room = Robolectric.buildActivity(ActivityRoomMonitor.class).setup().get();
        assertFullVersionDialog(1);
        assertEquals(View.GONE, room.roomMonitorRefreshButton.getVisibility());
        for (View view : new View[]{room.allAlarmsSwitch, room.flameAlarmSwitch, room.motionAlarmSwitch,
                room.mailAlertSwitch, room.flameLastDetectTextView, room.motionLastDetectTextView}) {
            assertFalse(view.isEnabled());
        }
        assertOpens(room, room.roomMonitorSettingsButton, ActivityAllSettings.class);
        assertOpens(room, room.roomMonitorSwitchesButton, ActivitySwitchesPanel.class);
        room.roomMonitorCameraButton.performClick();
        assertFullVersionDialog(2);
        room.roomMonitorPiMonitorButton.performClick();
        assertFullVersionDialog(3);
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    @Test
    public void piMonitorShowsTheDialogAndOpensOnlySettingsAndSwitches() {
        ActivityPiMonitor pi = Robolectric.buildActivity(ActivityPiMonitor.class).setup().get();
        assertFullVersionDialog(1);
        assertEquals(View.GONE, pi.piMonitorRefreshButton.getVisibility());
        assertOpens(pi, pi.piMonitorSettingsButton, ActivityAllSettings.class);
        assertOpens(pi, pi.piMonitorSwitchesButton, ActivitySwitchesPanel.class);
        pi.piMonitorCameraButton.performClick();
        assertFullVersionDialog(2);
        pi.piMonitorRoomMonitorButton.performClick();
        assertFullVersionDialog(3);
        assertNull(shadowOf(pi).getNextStartedActivity());
    }

    @Test
    public void cameraShowsTheDialogOnOpenAndOnRefresh() {
        ActivityCam cam = Robolectric.buildActivity(ActivityCam.class).setup().get();
        assertFullVersionDialog(1);
        assertFalse(cam.camWebView.isEnabled());
        cam.refreshFloatingButton.performClick();
        assertFullVersionDialog(2);
    }

    @Test
    public void eachHelpButtonOpensItsLinkInABrowser() {
        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class).setup().get();
        View[] buttons = {help.downloadManualButton, help.downloadCompactDrawingButton,
                help.downloadExpandedDrawingButton, help.downloadPythonScript};
        String[] links = {"manual", "compact-drawing", "expanded-drawing", "python-script"};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            Intent intent = shadowOf(help).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
            assertEquals("https://files.example/downloads/" + links[i], intent.getDataString());
        }
    }

    private static void assertOpens(Activity from, View button, Class<?> screen) {
        button.performClick();
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** The latest dialog is the count-th shown, and is the full-version dialog, which only its button closes. */
    private static void assertFullVersionDialog(int count) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String title = ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
        assertEquals(dialog.getContext().getString(R.string.go_pro_title), title);
        assertEquals(dialog.getContext().getString(R.string.go_pro_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(dialog.getContext().getString(R.string.ok_caption), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
