/*
 * Shows four personal-settings fields (first name, second name, email address, email password),
 * fills them from "personal_settings.txt", slides four row layouts in one after another, and
 * reports the fields to the host activity as one newline-joined string through
 * SwitchesDataCommunicator. When the activity is created it sends the loaded string as both the
 * current and the original settings, then disables the fields. After that, every edit sends the
 * current string again, and the save button writes the string to the file and reports it as the
 * new original. The host context must implement SwitchesDataCommunicator, because onAttach casts
 * it.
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

public class PersonalSettingsFragment extends Fragment implements View.OnClickListener, TextWatcher{

    Button personalSettingsSaveButton;

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached;
     * onActivityCreated and afterTextChanged check for null before using it.
     */
    SwitchesDataCommunicator personalSettingsCommunicator = null;

    //Personal settings
    EditText personalSettingsFirstNameEditText;
    EditText personalSettingsSecondNameEditText;
    EditText personalSettingsEmailAddressEditText;
    EditText personalSettingsEmailPasswordEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_settings, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are found through the activity rather than the fragment's own view; by
        // onActivityCreated the inflated layout is in the activity's tree, so these lookups
        // succeed here.
        LinearLayout prslLayout1 = (LinearLayout)getActivity().findViewById(R.id.personal_settings_personal_layout1);
        LinearLayout prslLayout2 = (LinearLayout)getActivity().findViewById(R.id.personal_settings_personal_layout2);
        LinearLayout prslLayout3 = (LinearLayout)getActivity().findViewById(R.id.personal_settings_personal_layout3);
        LinearLayout prslLayout4 = (LinearLayout)getActivity().findViewById(R.id.personal_settings_personal_layout4);
        personalSettingsSaveButton = (Button)getActivity().findViewById(R.id.button_save_personal_settings);
        personalSettingsSaveButton.setOnClickListener(this);
        //Initializing personal settings...
        ArrayList<String> personalSettingsData = FileIOHandler.getTextFromFile(getActivity(),"personal_settings.txt");
        // Must run before anything below that touches the EditText fields, because it is where
        // those fields are assigned.
        initPersonalSettingsEditTexts(personalSettingsData);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Animation slideAcross1 = AnimationUtils.loadAnimation(getActivity(),R.anim.push_left_in);
        Animation slideAcross2 = AnimationUtils.loadAnimation(getActivity(),R.anim.push_left_in);
        Animation slideAcross3 = AnimationUtils.loadAnimation(getActivity(),R.anim.push_left_in);
        Animation slideAcross4 = AnimationUtils.loadAnimation(getActivity(),R.anim.push_left_in);
        // Durations grow by 250 ms (300, 550, 800, 1050), so with the same slide-in animation each
        // row finishes a quarter second after the one above it.
        slideAcross1.setDuration(300);
        slideAcross2.setDuration(550);
        slideAcross3.setDuration(800);
        slideAcross4.setDuration(1050);
        prslLayout1.startAnimation(slideAcross1);
        prslLayout2.startAnimation(slideAcross2);
        prslLayout3.startAnimation(slideAcross3);
        prslLayout4.startAnimation(slideAcross4);
        // Sending the same string as both current and original lets the host start with the two
        // equal, so later edits can be compared against what was loaded.
        if(personalSettingsCommunicator!=null){
            final String prStngs = generatePersonalDataString();
            personalSettingsCommunicator.communicatePrSettings(prStngs);
            personalSettingsCommunicator.communicateOriginalPrSettings(prStngs);
        }
        personalSettingsFirstNameEditText.setEnabled(false);
        personalSettingsSecondNameEditText.setEnabled(false);
        personalSettingsEmailAddressEditText.setEnabled(false);
        personalSettingsEmailPasswordEditText.setEnabled(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting context does not implement
        // SwitchesDataCommunicator.
        personalSettingsCommunicator = (SwitchesDataCommunicator)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        personalSettingsCommunicator = null;
    }

    @Override
    public void onClick(View view) {
        savePersonalSettings();
    }

    /**
     * The toast only warns; the save still happens, and because generatePersonalDataString swaps a
     * non-matching address for the no_valid_email_entered text, that text is what gets written to
     * the file.
     */
    public void savePersonalSettings(){
        //saving selected settings...
        final String prStngs = generatePersonalDataString();
        if(!personalSettingsEmailAddressEditText.getText().toString().contains("@gmail.com")) PiCustomToast.showToast(getActivity(),getResources().getString(R.string.only_gmail_is_supported));
        FileIOHandler.saveTextToFile(getActivity(),"personal_settings.txt",prStngs,getString(R.string.changes_saved));
        personalSettingsCommunicator.communicateOriginalPrSettings(prStngs);
    }

    //Generate personal settings string...
    public String generatePersonalDataString(){
        String firstName = personalSettingsFirstNameEditText.getText().toString()+"\n";
        String secondName = personalSettingsSecondNameEditText.getText().toString()+"\n";
        String email = personalSettingsEmailAddressEditText.getText().toString();
        if(!email.contains("@gmail.com")){
            email = getResources().getString(R.string.no_valid_email_entered);
        }
        String emailAddress = email+"\n";
        String emailPass = personalSettingsEmailPasswordEditText.getText().toString()+"\n";
        return firstName+secondName+emailAddress+emailPass;
    }

    //Initializing personal settings EditTexts...
    public void initPersonalSettingsEditTexts(ArrayList<String> personalSettingsStrings){
        personalSettingsFirstNameEditText = (EditText)getActivity().findViewById(R.id.editText_first_name);
        personalSettingsSecondNameEditText = (EditText)getActivity().findViewById(R.id.editText_second_name);
        personalSettingsEmailAddressEditText = (EditText)getActivity().findViewById(R.id.editText_email_address);
        personalSettingsEmailPasswordEditText = (EditText)getActivity().findViewById(R.id.editText_email_password);
        if(!personalSettingsStrings.isEmpty()){
            personalSettingsFirstNameEditText.setText(personalSettingsStrings.get(0));
            personalSettingsSecondNameEditText.setText(personalSettingsStrings.get(1));
            personalSettingsEmailAddressEditText.setText(personalSettingsStrings.get(2));
            personalSettingsEmailPasswordEditText.setText(personalSettingsStrings.get(3));
        }
        personalSettingsFirstNameEditText.addTextChangedListener(this);
        personalSettingsSecondNameEditText.addTextChangedListener(this);
        personalSettingsEmailAddressEditText.addTextChangedListener(this);
        personalSettingsEmailPasswordEditText.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void afterTextChanged(Editable editable) {
        if(personalSettingsCommunicator!=null){
            personalSettingsCommunicator.communicatePrSettings( generatePersonalDataString() );
        }
    }
}
