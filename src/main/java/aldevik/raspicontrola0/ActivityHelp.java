/*
 * Opens one of four downloadable resources outside the app: onCreate finds four buttons and
 * registers the activity as their shared click listener, and onClick maps the clicked view's id to
 * an address and sends it out as a browsable VIEW intent.
 */
package aldevik.raspicontrola0;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class ActivityHelp extends AppCompatActivity implements View.OnClickListener {

    /**
     * All four buttons share this activity as their listener, so onClick must tell them apart by
     * view id.
     */
    Button downloadManualButton, downloadCompactDrawingButton, downloadExpandedDrawingButton, downloadPythonScript;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);


        downloadManualButton = (Button) findViewById(R.id.help_manual_download_button);
        downloadCompactDrawingButton = (Button) findViewById(R.id.help_compact_drawing_download_button);
        downloadExpandedDrawingButton = (Button) findViewById(R.id.help_expanded_drawing_download_button);
        downloadPythonScript = (Button) findViewById(R.id.help_python_script_download_button);

        downloadExpandedDrawingButton.setOnClickListener(this);
        downloadManualButton.setOnClickListener(this);
        downloadCompactDrawingButton.setOnClickListener(this);
        downloadPythonScript.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Kept only when the clicked view's id matches none of the four buttons; each branch below
        // replaces it.
        String url = "https://www.google.com.ng/";

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // The ids are distinct, so at most one branch runs and the order of the checks does not
        // change the result.
        if (v.getId() == R.id.help_manual_download_button) {
            url = "https://files.example/downloads/manual";
        }else if (v.getId() == R.id.help_compact_drawing_download_button){
            url = "https://files.example/downloads/compact-drawing";
        }else if (v.getId() ==R.id.help_expanded_drawing_download_button){
            url = "https://files.example/downloads/expanded-drawing";
        }else if (v.getId() == R.id.help_python_script_download_button){
            url = "https://files.example/downloads/python-script";
        }

            intent.setData(Uri.parse(url));
            // Hands the address to whichever app resolves ACTION_VIEW with CATEGORY_BROWSABLE; if
            // no app can, startActivity throws ActivityNotFoundException.
            startActivity(intent);

    }
}
