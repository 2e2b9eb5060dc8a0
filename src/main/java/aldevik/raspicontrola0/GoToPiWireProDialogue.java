/*
 * Wraps an AlertDialog builder set up with the given title, message, cancel flag and a single
 * neutral button, so the dialog can be shown on demand.
 */
package aldevik.raspicontrola0;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class GoToPiWireProDialogue{

    AlertDialog.Builder mAlertDialogue;

    public GoToPiWireProDialogue(  Context _context, String _titleResString, String _messageResString,
                            String _buttonLabelString, boolean _canBeCanceled                   ) {

        mAlertDialogue = new AlertDialog.Builder(_context,  R.style.alert_dialogue_save_settings);
        mAlertDialogue.setCancelable(_canBeCanceled);
        mAlertDialogue.setTitle(_titleResString);
        mAlertDialogue.setMessage(_messageResString);
        // The listener does nothing, so pressing the button just closes the dialog.
        mAlertDialogue.setNeutralButton(_buttonLabelString, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

    }

    public void showDialogue(){
        // Each call builds and shows a new dialog from the same builder.
        this.mAlertDialogue.show();
    }
}
