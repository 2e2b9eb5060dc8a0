package aldevik.raspicontrola0;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

/**
 * Holds the text each settings tab reports through SwitchesDataCommunicator, plus the text as last
 * loaded or saved, so unsaved edits can be detected on leaving.
 */
public class ActivityAllSettings extends AppCompatActivity implements View.OnClickListener, SwitchesDataCommunicator {
    String swSettings, pnSettings, prSettings;      //texts from the 3 settings fragments
    String originalSwSettings, originalPnSettings, originalPrSettings;      //original texts from the 3 settings fragments
    private ViewPager settingsViewPager;        //ViewPager instance
    private SectionsPagerAdapter settingsSectionsPagerAdapter;      //SectionsPagerAdapter instance
    private ImageButton allSettingsSaveImageButton;     //image button to save the settings of the selected page


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_settings);      //inflate the layout
        // 23 is a raw WindowManager.LayoutParams soft input value; changing it alters how the
        // keyboard shows and resizes the settings pages.
        getWindow().setSoftInputMode(23);       //soft input mode flags

        Toolbar toolbar = (Toolbar) findViewById(R.id.settings_toolbar);    //inflate and set the Toolbar

        allSettingsSaveImageButton = (ImageButton) findViewById(R.id.activity_all_settings_save_Image_button);
        allSettingsSaveImageButton.setOnClickListener(this);    //set the save button of the activity
        setSupportActionBar(toolbar);       //set the toolbar as the actionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);      //display the up button on the Toolbar


        // FragmentPagerAdapter keeps each created fragment in the FragmentManager, so a tab's
        // fragment is built once per position and reused when swiping back.
        settingsSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager
        settingsViewPager = (ViewPager) findViewById(R.id.settings_view_pager_container);
        settingsViewPager.setAdapter(settingsSectionsPagerAdapter);


        TabLayout settingstabLayout = (TabLayout) findViewById(R.id.settings_tabs);
        settingstabLayout.setupWithViewPager(settingsViewPager);
    }

    @Override
    public void onClick(View v) {
        //save settings of the selected Page from ViewPager
        selectedPageSettingsSave();
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * The array must hold at least 3 titles, since getPageTitle indexes 0 to 2 directly.
         */
        String[] tabsTitleText = getResources().getStringArray(R.array.settings_tabs_tittles_array);

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new SwitchesSettingsFragment();
                case 1:
                    return new PNSettingsFragment();
                case 2:
                    return new PersonalSettingsFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return tabsTitleText[0];
                case 1:
                    return tabsTitleText[1];
                case 2:
                    return tabsTitleText[2];
                default:
                    return null;
            }
        }
    }

    /**
     * Saves only the visible tab and marks its text as the new original, so onBackPressed no
     * longer sees that tab as changed.
     */
    public void selectedPageSettingsSave() {
        switch (settingsViewPager.getCurrentItem()) {
            case 0:
                FileIOHandler.saveTextToFile(this, "switches_settings.txt", swSettings, getString(R.string.changes_saved));
                originalSwSettings = swSettings;
                break;
            case 1:
                FileIOHandler.saveTextToFile(this, "pub_nub_keys.txt", pnSettings, getString(R.string.changes_saved));
                originalPnSettings = pnSettings;
                break;
            case 2:
                FileIOHandler.saveTextToFile(this, "personal_settings.txt", prSettings, getString(R.string.changes_saved));
                originalPrSettings = prSettings;
                break;
        }
    }


    /**
     * Writes all three files even if a settings string is still null because its tab never
     * reported.
     */
    public void allSettingsSave() {
        FileIOHandler.saveTextToFile(this, "switches_settings.txt", swSettings, getString(R.string.changes_saved));
        originalSwSettings = swSettings;
        FileIOHandler.saveTextToFile(this, "pub_nub_keys.txt", pnSettings, getString(R.string.changes_saved));
        originalPnSettings = pnSettings;
        FileIOHandler.saveTextToFile(this, "personal_settings.txt", prSettings, getString(R.string.changes_saved));
        originalPrSettings = prSettings;
    }

    public void swSettingsSave() {
        FileIOHandler.saveTextToFile(this, "switches_settings.txt", swSettings, getString(R.string.changes_saved));
        originalSwSettings = swSettings;
    }

    public void pnSettingsSave() {
        FileIOHandler.saveTextToFile(this, "pub_nub_keys.txt", pnSettings, getString(R.string.changes_saved));
        originalPnSettings = pnSettings;
    }

    public void prSettingsSave() {
        FileIOHandler.saveTextToFile(this, "personal_settings.txt", prSettings, getString(R.string.changes_saved));
        originalPrSettings = prSettings;
    }

    /*the following method is for interface to transfer the switches settings to the activity*/
    @Override
    public void communicateSwSettings(String switchesSettings) {
        swSettings = switchesSettings;
    }

    /*the following method is for interface to transfer the pn settings to the activity*/
    @Override
    public void communicatePnSettings(String pnSettings) {
        this.pnSettings = pnSettings;
    }

    /*the following method is for interface to transfer the personal settings to the activity*/
    @Override
    public void communicatePrSettings(String personalSettings) {
        prSettings = personalSettings;
    }

    /*the following method is for interface to transfer the ORIGINAL switches settings to the activity*/
    @Override
    public void communicateOriginalSwSettings(String originalSwSettings) {
        this.originalSwSettings = originalSwSettings;
    }

    /*the following method is for interface to transfer the ORIGINAL pn settings to the activity*/
    @Override
    public void communicateOriginalPnSettings(String originalPnSettings) {
        this.originalPnSettings = originalPnSettings;
    }

    /*the following method is for interface to transfer the ORIGINAL personal settings to the activity*/
    @Override
    public void communicateOriginalPrSettings(String originalPrSettings) {
        this.originalPrSettings = originalPrSettings;
        Log.e("devlog", "personal settings communicated");
    }

    @Override
    public void onBackPressed() {

        boolean prSettingsFragmentDisplayed = true;

        // A null original means the personal fragment was never shown; both values are set to the
        // same "1" so the comparison below treats that tab as unchanged.
        if (originalPrSettings == null) {
            prSettingsFragmentDisplayed = false;
            originalPrSettings = "1";
            prSettings = "1";
        }

        // If every tab matches its original the activity closes with no prompt; otherwise the user
        // chooses to save or discard.
        if (originalSwSettings.equals(swSettings) && originalPnSettings.equals(pnSettings) && originalPrSettings.equals(prSettings)) {
            finish();
        } else {
            // Copied into a final local so the dialog's anonymous listener can read it.
            final boolean finalPrFragmentDisplayed = prSettingsFragmentDisplayed;

            new AlertDialog.Builder(this, R.style.alert_dialogue_save_settings)
                    .setMessage(R.string.dialogue_save_settings_message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.dialogue_discard_save_settings_yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    swSettingsSave();
                                    pnSettingsSave();
                                    // Skipped when the personal tab was never shown, so the
                                    // placeholder "1" is not written to personal_settings.txt.
                                    if (finalPrFragmentDisplayed) {
                                        prSettingsSave();
                                    }
                                    finish();
                                }
                            })
                    .setNegativeButton(R.string.dialogue_discard_save_settings_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Discard closes without writing, leaving the files as they were.
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the toolbar up arrow through the same unsaved-changes check as the device back
        // key.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();        //home button pressed. Goes through the usual checks done when back button of device is pressed.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
