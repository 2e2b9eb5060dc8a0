/*
 * Drives ActivityAllSettings under Robolectric against three settings files in the app's file
 * area. The tests tie the keys file to tab 1 and the personal file to tab 2. Each test starts from
 * the files that openWithSavedFiles writes, then edits EditText fields found by id. It then
 * presses a save button, the toolbar save icon, Back or Up, and compares each file's full text
 * with the expected string. The switches text, the keys and the toast helpers are shared with
 * ActivitySwitchesPanelTest, so both classes expect the same file contents.
 */
package aldevik.raspicontrola0;

import static aldevik.raspicontrola0.ActivitySwitchesPanelTest.latestToast;
import static aldevik.raspicontrola0.ActivitySwitchesPanelTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityAllSettingsTest {

    static final String SWITCHES = ActivitySwitchesPanelTest.SWITCHES;
    /**
     * Three lines: subscribe key, publish key, then an IP address, each ended by a newline.
     * Replacing one key in this string gives the file expected after that key is saved.
     */
    static final String KEYS = ActivitySwitchesPanelTest.SUB_KEY + "\n" + ActivitySwitchesPanelTest.PUB_KEY + "\n127.0.0.1\n";
    static final String PERSONAL = "Ada\nLovelace\nada@gmail.com\nsecret\n";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityAllSettings settings;

    @Before
    public void openWithSavedFiles() throws Exception {
        // The fields are checked right after setup, so the files must exist before the activity is
        // created.
        write("switches_settings.txt", SWITCHES);
        write("pub_nub_keys.txt", KEYS);
        write("personal_settings.txt", PERSONAL);
        settings = Robolectric.buildActivity(ActivityAllSettings.class).setup().get();
        // Idling the main looper runs whatever setup posted to the main thread before any field is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTabShowsItsFileAndItsSaveButtonWritesIt() throws Exception {
        // Fields of tabs 0 and 1 are both found without switching tabs, since ViewPager's default
        // offscreen limit of one creates the page next to the current one.
        assertEquals("Lamp", field(R.id.editText_f1).getText().toString());
        assertEquals("Radio", field(R.id.editText_f8).getText().toString());
        assertEquals(ActivitySwitchesPanelTest.SUB_KEY, field(R.id.editText_sub_key).getText().toString());
        assertEquals("127.0.0.1", field(R.id.editText_ip_sddress).getText().toString());
        assertFalse(field(R.id.editText_ip_sddress).isEnabled());

        field(R.id.editText_f2).setText("Ceiling fan");
        settings.findViewById(R.id.button_save_switches_settings).performClick();
        // SWITCHES with Fan replaced reads Lamp, Ceiling fan, Heater ... Radio, so the save writes
        // all eight fields in order, each followed by a newline.
        assertEquals(SWITCHES.replace("Fan", "Ceiling fan"), read("switches_settings.txt"));
        assertEquals(app.getString(R.string.changes_saved), latestToast());

        field(R.id.editText_pub_key).setText("pub-c-changed");
        settings.findViewById(R.id.button_save_pub_nub_settings).performClick();
        assertEquals(KEYS.replace(ActivitySwitchesPanelTest.PUB_KEY, "pub-c-changed"), read("pub_nub_keys.txt"));

        // Tab 2 is two pages from the first, so its views don't exist until the pager moves there.
        showTab(2);
        assertEquals("Lovelace", field(R.id.editText_second_name).getText().toString());
        assertFalse(field(R.id.editText_first_name).isEnabled());
        assertFalse(field(R.id.editText_email_address).isEnabled());
        settings.findViewById(R.id.button_save_personal_settings).performClick();
        // Saving with no edits writes the same four lines back, so the disabled first name and
        // email fields still reach the file.
        assertEquals(PERSONAL, read("personal_settings.txt"));
    }

    @Test
    public void aPersonalSaveWithoutAGmailAddressWarnsAndStoresNoValidEmail() throws Exception {
        showTab(2);
        field(R.id.editText_email_address).setText("ada@example.org");
        settings.findViewById(R.id.button_save_personal_settings).performClick();
        // The warning is read from the first toast shown, so a toast shown after it during the
        // save doesn't affect this check.
        assertEquals(app.getString(R.string.only_gmail_is_supported), toastText(shadowOf(app).getShownToasts().get(0)));
        // The rejected address is replaced by the no_valid_email_entered text on its own line, and
        // the other three lines are kept.
        assertEquals("Ada\nLovelace\n" + app.getString(R.string.no_valid_email_entered) + "\nsecret\n", read("personal_settings.txt"));
    }

    @Test
    public void theToolbarSaveIconSavesTheVisibleTabAlone() throws Exception {
        // Both tab 0 and tab 1 are edited, but only tab 1 is current when the icon is pressed, so
        // the switches file must keep its original text.
        field(R.id.editText_f1).setText("Desk lamp");
        field(R.id.editText_sub_key).setText("sub-c-changed");
        showTab(1);
        settings.findViewById(R.id.activity_all_settings_save_Image_button).performClick();
        assertEquals(KEYS.replace(ActivitySwitchesPanelTest.SUB_KEY, "sub-c-changed"), read("pub_nub_keys.txt"));
        assertEquals(SWITCHES, read("switches_settings.txt"));
    }

    @Test
    public void leavingWithoutEditsJustCloses() {
        // No field differs from what was loaded, so Back finishes at once without a dialog.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backWithAnEditAsksAndDiscardLeavesTheFiles() throws Exception {
        field(R.id.editText_f1).setText("Desk lamp");
        settings.onBackPressed();
        // An edit makes Back show a dialog instead of finishing, and the negative button discards
        // the edit.
        assertFalse(settings.isFinishing());
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(settings.isFinishing());
        assertEquals(SWITCHES, read("switches_settings.txt"));
    }

    @Test
    public void upWithAnEditAsksAndSaveWritesTheChangedTabs() throws Exception {
        field(R.id.editText_f1).setText("Desk lamp");
        field(R.id.editText_sub_key).setText("sub-c-changed");
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertFalse(settings.isFinishing());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(settings.isFinishing());
        assertEquals(SWITCHES.replace("Lamp", "Desk lamp"), read("switches_settings.txt"));
        assertEquals(KEYS.replace(ActivitySwitchesPanelTest.SUB_KEY, "sub-c-changed"), read("pub_nub_keys.txt"));
        // The positive button saved the two edited tabs and left the untouched personal file as it
        // was.
        assertEquals(PERSONAL, read("personal_settings.txt"));
    }

    private EditText field(int id) {
        return (EditText) settings.findViewById(id);
    }

    /**
     * setCurrentItem is followed by an idle so the work the page change posted runs before the
     * test reads the new page.
     */
    private void showTab(int position) {
        ((ViewPager) settings.findViewById(R.id.settings_view_pager_container)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button of the latest dialog, which must be an AppCompat AlertDialog, then idles so
     * work the click posted, such as the dismissal, is done.
     */
    private static void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void write(String file, String text) throws Exception {
        Files.write(app.getFileStreamPath(file).toPath(), text.getBytes());
    }

    /**
     * Reads the whole file as one string, so expected values must include every trailing newline.
     */
    private String read(String file) throws Exception {
        return new String(Files.readAllBytes(app.getFileStreamPath(file).toPath()));
    }
}
