/*
 * Shows eight text fields that hold switch descriptions, fills them from "switches_settings.txt",
 * and slides their rows in with staggered animations. On attach, the hosting context is cast to
 * SwitchesDataCommunicator. Each text edit sends the current eight lines to it through
 * communicateSwSettings. The first load and every save also send them through
 * communicateOriginalSwSettings. Saving writes the same newline-joined string back to the file.
 * Views are looked up through the activity, so the layout must be inflated before
 * onActivityCreated runs, and the communicator is null once the fragment is detached.
 */
package aldevik.raspicontrola0;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * One instance serves as the click listener for the save button and as the text watcher for all
 * eight fields, so any field's edit lands in the same afterTextChanged.
 */
public class SwitchesSettingsFragment extends Fragment implements View.OnClickListener, TextWatcher {

    /**
     * Assigned in initSwitchesDescriptionsEditTexts. generateSwitchesSettingsDataString reads all
     * eight, so none may be read before that method has run.
     */
    EditText switch1SettingsEditText, switch2SettingsEditText, switch3SettingsEditText, switch4SettingsEditText, switch5SettingsEditText, switch6SettingsEditText, switch7SettingsEditText, switch8SettingsEditText;
    Button saveSwitchesSettingsButton;
    /**
     * Set in onAttach and cleared in onDetach. The null checks in onActivityCreated and
     * afterTextChanged rely on this pairing.
     */
    SwitchesDataCommunicator switchesDataCommunicator = null;

    public SwitchesSettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_switches_settings, container, false);
    }

    /**
     * The lookups use getActivity().findViewById. They find this fragment's views because
     * onCreateView has already returned the inflated layout and it is attached to the activity's
     * hierarchy.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayout switch1Layout, switch2Layout, switch3Layout, switch4Layout, switch5Layout, switch6Layout, switch7Layout, switch8Layout;
        switch1Layout = (LinearLayout) getActivity().findViewById(R.id.switches_settings_switch_layout1);
        switch2Layout = (LinearLayout) getActivity().findViewById(R.id.switches_settings_switch_layout2);
        switch3Layout = (LinearLayout) getActivity().findViewById(R.id.switches_settings_switch_layout3);
        switch4Layout = (LinearLayout) getActivity().findViewById(R.id.switches_settings_switch_layout4);
        switch5Layout = (LinearLayout) getActivity().findViewById(R.id.switches_settings_switch_layout5);
        switch6Layout = (LinearLayout) getActivity().findViewById(R.id.switches_settings_switch_layout6);
        switch7Layout = (LinearLayout) getActivity().findViewById(R.id.switches_settings_switch_layout7);
        switch8Layout = (LinearLayout) getActivity().findViewById(R.id.switches_settings_switch_layout8);
        saveSwitchesSettingsButton = (Button) getActivity().findViewById(R.id.button_save_switches_settings);
        saveSwitchesSettingsButton.setOnClickListener(this);
        // Binds the fields before any code reads them. The file's lines become the field texts,
        // and each setText there already triggers afterTextChanged.
        initSwitchesDescriptionsEditTexts(FileIOHandler.getTextFromFile(getActivity(), "switches_settings.txt"));

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Animation anim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right_in);
        Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right_in);
        Animation anim3 = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right_in);
        Animation anim4 = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right_in);
        Animation anim5 = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right_in);
        Animation anim6 = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right_in);
        Animation anim7 = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right_in);
        Animation anim8 = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right_in);

        // staggered durations so the rows slide in one after another
        anim1.setDuration(100);
        anim2.setDuration(200);
        anim3.setDuration(300);
        anim4.setDuration(400);
        anim5.setDuration(500);
        anim6.setDuration(600);
        anim7.setDuration(700);
        anim8.setDuration(800);

        // All eight animations start together, and only their lengths differ. Row 1 settles after
        // 100 ms and row 8 after 800 ms, which gives the one-after-another look.
        switch1Layout.startAnimation(anim1);
        switch2Layout.startAnimation(anim2);
        switch3Layout.startAnimation(anim3);
        switch4Layout.startAnimation(anim4);
        switch5Layout.startAnimation(anim5);
        switch6Layout.startAnimation(anim6);
        switch7Layout.startAnimation(anim7);
        switch8Layout.startAnimation(anim8);

        // After loading, the same string goes out as both the current and the original settings,
        // so the two start out equal.
        if(switchesDataCommunicator != null) {

            final String swSettingsData = generateSwitchesSettingsDataString();

            switchesDataCommunicator.communicateSwSettings(swSettingsData);
            switchesDataCommunicator.communicateOriginalSwSettings(swSettingsData);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement SwitchesDataCommunicator.
        switchesDataCommunicator = (SwitchesDataCommunicator) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        switchesDataCommunicator = null;
    }

    /**
     * An empty list leaves the fields with the layout's own text. A non-empty list must hold at
     * least eight entries, or get throws IndexOutOfBoundsException partway through filling the
     * fields. Entries past the eighth are ignored.
     */
    public void initSwitchesDescriptionsEditTexts(ArrayList<String> switchesDescriptionsList){
        switch1SettingsEditText = (EditText) getActivity().findViewById(R.id.editText_f1);
        switch2SettingsEditText = (EditText) getActivity().findViewById(R.id.editText_f2);
        switch3SettingsEditText = (EditText) getActivity().findViewById(R.id.editText_f3);
        switch4SettingsEditText = (EditText) getActivity().findViewById(R.id.editText_f4);
        switch5SettingsEditText = (EditText) getActivity().findViewById(R.id.editText_f5);
        switch6SettingsEditText = (EditText) getActivity().findViewById(R.id.editText_f6);
        switch7SettingsEditText = (EditText) getActivity().findViewById(R.id.editText_f7);
        switch8SettingsEditText = (EditText) getActivity().findViewById(R.id.editText_f8);

        // The listeners are registered before the saved texts are filled in. Each of the up to
        // eight setText calls therefore fires afterTextChanged, sending the partly refreshed
        // string to communicateSwSettings, where entries not yet set still hold the layout's text.
        switch1SettingsEditText.addTextChangedListener(this);
        switch2SettingsEditText.addTextChangedListener(this);
        switch3SettingsEditText.addTextChangedListener(this);
        switch4SettingsEditText.addTextChangedListener(this);
        switch5SettingsEditText.addTextChangedListener(this);
        switch6SettingsEditText.addTextChangedListener(this);
        switch7SettingsEditText.addTextChangedListener(this);
        switch8SettingsEditText.addTextChangedListener(this);

        // fill in the saved descriptions, if any were stored
        if (!switchesDescriptionsList.isEmpty()) {
            switch1SettingsEditText.setText(switchesDescriptionsList.get(0));
            switch2SettingsEditText.setText(switchesDescriptionsList.get(1));
            switch3SettingsEditText.setText(switchesDescriptionsList.get(2));
            switch4SettingsEditText.setText(switchesDescriptionsList.get(3));
            switch5SettingsEditText.setText(switchesDescriptionsList.get(4));
            switch6SettingsEditText.setText(switchesDescriptionsList.get(5));
            switch7SettingsEditText.setText(switchesDescriptionsList.get(6));
            switch8SettingsEditText.setText(switchesDescriptionsList.get(7));
        }
    }

    @Override
    public void onClick(View view) {
        saveSwitchesSettings();
    }

    /**
     * Writes the eight current descriptions to the file, then reports that same string as the new
     * original settings, so the host's saved and current values match again.
     */
    public void saveSwitchesSettings(){
        final String fileName = "switches_settings.txt";
        final String switchesSettingsTextString = generateSwitchesSettingsDataString();
        String messageText = getString(R.string.changes_saved);

        FileIOHandler.saveTextToFile(getActivity(), fileName, switchesSettingsTextString, messageText);

        switchesDataCommunicator.communicateOriginalSwSettings(switchesSettingsTextString);
    }

    /**
     * Each field is followed by one "\n", so the result always has exactly eight newlines,
     * including for empty fields. For example, only field 1 holding "Lamp" gives "Lamp" followed
     * by eight newlines.
     */
    public String generateSwitchesSettingsDataString(){
        String swSettingsData;

        final String switch1Data = switch1SettingsEditText.getText().toString() + "\n";
        final String switch2Data = switch2SettingsEditText.getText().toString() + "\n";
        final String switch3Data = switch3SettingsEditText.getText().toString() + "\n";
        final String switch4Data = switch4SettingsEditText.getText().toString() + "\n";
        final String switch5Data = switch5SettingsEditText.getText().toString() + "\n";
        final String switch6Data = switch6SettingsEditText.getText().toString() + "\n";
        final String switch7Data = switch7SettingsEditText.getText().toString() + "\n";
        final String switch8Data = switch8SettingsEditText.getText().toString() + "\n";

        swSettingsData = switch1Data + switch2Data + switch3Data + switch4Data + switch5Data + switch6Data + switch7Data + switch8Data;

        return swSettingsData;
    }

    /**
     * beforeTextChanged and onTextChanged are left empty. Only afterTextChanged acts, and by then
     * the edited text is already in the field.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every keystroke in any of the eight fields and during the setText calls while
        // loading. Each time it rebuilds the full string rather than sending only the changed
        // field.
        if(switchesDataCommunicator != null) {
            final String swSettingsData = generateSwitchesSettingsDataString();
            switchesDataCommunicator.communicateSwSettings(swSettingsData);
        }
    }
}
