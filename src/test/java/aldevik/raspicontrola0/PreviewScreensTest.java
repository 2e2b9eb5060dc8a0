/*
 * Checks the room monitor, Pi monitor and camera screens, which each show a non-cancelable
 * full-version dialog, and the help screen's download links. assertFullVersionDialog compares the
 * running total of dialogs shown so far with its argument, checks the latest dialog's texts, then
 * closes it. Callers therefore pass a count that grows by one after each action. assertMonitor
 * runs the same sequence for both monitors.
 */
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
        // The four alarm switches and the two last-detect texts are all disabled, while the
        // switches still carry their labels from string resources.
        for (View view : new View[]{room.allAlarmsSwitch, room.flameAlarmSwitch, room.motionAlarmSwitch,
                room.mailAlertSwitch, room.flameLastDetectTextView, room.motionLastDetectTextView}) {
            assertFalse(view.isEnabled());
        }
        assertEquals(room.getString(R.string.all_alarms), room.allAlarmsSwitch.getText().toString());
        assertEquals(room.getString(R.string.flame_alarm), room.flameAlarmSwitch.getText().toString());
        assertEquals(room.getString(R.string.motion_alarm), room.motionAlarmSwitch.getText().toString());
        assertEquals(room.getString(R.string.mail_alert), room.mailAlertSwitch.getText().toString());
        assertMonitor(room, room.roomMonitorRefreshButton, room.roomMonitorSettingsButton, room.roomMonitorSwitchesButton,
                room.roomMonitorCameraButton, room.roomMonitorPiMonitorButton);
    }

    @Test
    public void piMonitorShowsTheDialogAndOpensOnlySettingsAndSwitches() {
        ActivityPiMonitor pi = Robolectric.buildActivity(ActivityPiMonitor.class).setup().get();
        // The Pi monitor's camera and room monitor buttons are the ones that must only raise the
        // dialog.
        assertMonitor(pi, pi.piMonitorRefreshButton, pi.piMonitorSettingsButton, pi.piMonitorSwitchesButton,
                pi.piMonitorCameraButton, pi.piMonitorRoomMonitorButton);
    }

    @Test
    public void cameraShowsTheDialogOnOpenAndOnRefresh() {
        ActivityCam cam = Robolectric.buildActivity(ActivityCam.class).setup().get();
        // One dialog opens with the camera, and the web view behind it is disabled.
        assertFullVersionDialog(1);
        assertFalse(cam.camWebView.isEnabled());
        // Refresh raises a second dialog rather than loading anything, so the total becomes two.
        cam.refreshFloatingButton.performClick();
        assertFullVersionDialog(2);
    }

    @Test
    public void eachHelpButtonOpensItsLinkInABrowser() {
        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class).setup().get();
        View[] buttons = {help.downloadManualButton, help.downloadCompactDrawingButton,
                help.downloadExpandedDrawingButton, help.downloadPythonScript};
        // Each suffix is paired by index with a button and appended to the same base link checked
        // below.
        String[] links = {"manual", "compact-drawing", "expanded-drawing", "python-script"};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            Intent intent = shadowOf(help).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // A VIEW action with the BROWSABLE category is the form of intent a browser accepts.
            assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
            assertEquals("https://files.example/downloads/" + links[i], intent.getDataString());
        }
    }

    /** A monitor opens with the dialog and its refresh hidden; its other two buttons show the dialog again. */
    private static void assertMonitor(Activity monitor, View refresh, View settings, View switches, View... dialogButtons) {
        // Count 1 is the dialog the monitor shows as it opens.
        assertFullVersionDialog(1);
        assertEquals(View.GONE, refresh.getVisibility());
        settings.performClick();
        assertEquals(ActivityAllSettings.class.getName(), shadowOf(monitor).getNextStartedActivity().getComponent().getClassName());
        switches.performClick();
        assertEquals(ActivitySwitchesPanel.class.getName(), shadowOf(monitor).getNextStartedActivity().getComponent().getClassName());
        // The opening dialog is number 1, so the first extra button must raise number 2 and the
        // second number 3.
        for (int i = 0; i < dialogButtons.length; i++) {
            dialogButtons[i].performClick();
            assertFullVersionDialog(i + 2);
        }
        // Null means no dialog button started an activity; the two intents from settings and
        // switches were already consumed.
        assertNull(shadowOf(monitor).getNextStartedActivity());
    }

    /** The latest dialog is the count-th shown, and is the full-version dialog, which only its button closes. */
    private static void assertFullVersionDialog(int count) {
        // Idling first lets a dialog shown through a posted call appear in ShadowDialog's list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is read from AppCompat's alertTitle view, because the dialog is the support
        // library's AlertDialog.
        String title = ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
        assertEquals(dialog.getContext().getString(R.string.go_pro_title), title);
        assertEquals(dialog.getContext().getString(R.string.go_pro_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(dialog.getContext().getString(R.string.ok_caption), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // A non-cancelable dialog can't be closed by Back or an outside tap, so only the neutral
        // button pressed next closes it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling runs the dismissal, and isShowing false proves the button closed the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
