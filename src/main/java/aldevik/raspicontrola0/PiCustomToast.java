/*
 * Shows a short message in a toast centred on screen, using the custom_toast_layout view instead
 * of the default toast look.
 */
package aldevik.raspicontrola0;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class PiCustomToast {

    /**
     * Inflates the layout with a null parent, puts the message in customToastTextView, and shows
     * it for Toast.LENGTH_SHORT.
     */
    public static void showToast(Context context, String message){
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View layout = inflater.inflate(R.layout.custom_toast_layout, null);
        TextView textView = (TextView)layout.findViewById(R.id.customToastTextView);
        textView.setText(message);
        toast.setView(layout);
        toast.show();
    }
}
