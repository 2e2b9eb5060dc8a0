/*
 * Edits the three PubNub settings, sub key, pub key and an IP address, stored as consecutive lines
 * of pub_nub_keys.txt. On start it loads the file into the fields and reports the resulting text
 * to the host activity twice, as the current and as the original settings. Every later edit
 * reports the current text again, and saving writes the file and reports it as the new original.
 * The host must implement SwitchesDataCommunicator, since onAttach casts to it.
 */
package aldevik.raspicontrola0;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

public class PNSettingsFragment extends Fragment implements View.OnClickListener, TextWatcher{

    EditText                    pnSettingsSubEditText;
    EditText                    pnSettingsPubEditText;
    EditText                    pnSettingsIPEditText;
    Button                      pnSettingsSaveButton;
    SwitchesDataCommunicator    switchesDataCommunicator = null;

    public PNSettingsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pnsettings, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ArrayList<String>   filesDataString;

        // Views are found through the activity, which works because by onActivityCreated the
        // fragment's inflated layout is part of the activity's view tree.
        pnSettingsSaveButton    =   (Button)    getActivity().findViewById(R.id.button_save_pub_nub_settings);
        pnSettingsSaveButton.setOnClickListener(this);

        // A missing file gives an empty list, which leaves the fields with their layout text.
        filesDataString         =   FileIOHandler.getTextFromFile(getActivity(), "pub_nub_keys.txt");
        initPNKeysValuesEditTexts(filesDataString);

        if (this.switchesDataCommunicator != null){
            String  updatedPnParamsString = generatePnSettingsDataString();
            // The loaded text is sent both as the current and as the original settings, so the two
            // start equal until a field is edited.
            this.switchesDataCommunicator.communicatePnSettings(updatedPnParamsString);
            this.switchesDataCommunicator.communicateOriginalPnSettings(updatedPnParamsString);
        }

        // The IP field is read-only here, yet its value still comes from the file and is written
        // back on save.
        pnSettingsIPEditText.setEnabled(false);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host activity does not implement
        // SwitchesDataCommunicator.
        this.switchesDataCommunicator = (SwitchesDataCommunicator) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so text watchers that fire after detach skip reporting.
        this.switchesDataCommunicator = null;

    }


    @Override
    public void onClick(View v) {
        savePnSettings();
    }


    public void savePnSettings(){

        String  pnParamsString = generatePnSettingsDataString();

        FileIOHandler.saveTextToFile(
                getActivity(),
                "pub_nub_keys.txt",
                pnParamsString,
                getString(R.string.changes_saved)
        );

        // Called without a null check, so saving is only valid while the fragment is attached.
        this.switchesDataCommunicator.communicateOriginalPnSettings(pnParamsString);

    }

    public String generatePnSettingsDataString(){
        // Produces the sub key, pub key and IP, each followed by a newline, e.g. "s\np\nip\n". An
        // empty field still adds its own line, so the file keeps three lines in the order
        // initPNKeysValuesEditTexts reads them.
        String  newLineSymbool = "\n";
        String  retVal;

        retVal  =   pnSettingsSubEditText.getText().toString()   +    newLineSymbool;
        retVal  +=  pnSettingsPubEditText.getText().toString()   +    newLineSymbool;
        retVal  +=  pnSettingsIPEditText.getText().toString()    +    newLineSymbool;

        return retVal;
    }

    public void initPNKeysValuesEditTexts(ArrayList<String>  filesDataString){
        // These line indexes follow the order generatePnSettingsDataString writes.
        int     subKeyLine      =   0;
        int     pubKeyLine      =   1 ;
        int     ipAddressLine   =   2 ;

        pnSettingsPubEditText                   =   (EditText)  getActivity().findViewById(R.id.editText_pub_key);
        pnSettingsSubEditText                   =   (EditText)  getActivity().findViewById(R.id.editText_sub_key);
        pnSettingsIPEditText                    =   (EditText)  getActivity().findViewById(R.id.editText_ip_sddress);

        // Watchers are attached before the setText calls below, so each loaded value fires
        // afterTextChanged and reports partial text while later fields are still unset.
        pnSettingsPubEditText.addTextChangedListener(this);
        pnSettingsSubEditText.addTextChangedListener(this);
        pnSettingsIPEditText.addTextChangedListener(this);

        // A non-empty list must hold at least three lines, since all three indexes are read
        // without a size check.
        if (!filesDataString.isEmpty()){
            pnSettingsSubEditText.setText(      (  filesDataString.get(subKeyLine)) );
            pnSettingsPubEditText.setText(      (  filesDataString.get(pubKeyLine)));
            pnSettingsIPEditText.setText(       (  filesDataString.get(ipAddressLine)));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Rebuilds the full three-line string on every edit, so the host holds the latest text of
        // all three fields.
        if (this.switchesDataCommunicator != null){
            String  updatedPnParamsString = generatePnSettingsDataString();
            this.switchesDataCommunicator.communicatePnSettings(updatedPnParamsString);
        }
    }
}
