/*
 * Saves a string to, and loads lines from, a file in the app's private storage, printing I/O
 * errors instead of throwing them. Text written by saveTextToFile comes back from getTextFromFile
 * as one list entry per line. A missing or unreadable file yields an empty list.
 */
package aldevik.raspicontrola0;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Scanner;

public class FileIOHandler {

    public static void saveTextToFile(Context savingContext, String fileName, String rawData, String successMessage){
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier content of the file rather than appending to it.
            fos = savingContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(rawData.getBytes());
            // The toast is reached only if the write succeeded, since an IOException jumps
            // straight to the catch.
            PiCustomToast.showToast(savingContext,successMessage);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    public static ArrayList<String> getTextFromFile(Context contextIn, String fileToRead){

        StringBuffer rawFileText;
        Scanner settingsScanner;
        int textChar;

        ArrayList<String> fileLinesArray = new ArrayList<>();
        InputStreamReader fin = null;

        try {

            // Read as characters of the default charset, the one that saveTextToFile writes in.
            fin = new InputStreamReader(contextIn.openFileInput(fileToRead));

            rawFileText = new StringBuffer();

            while((textChar = fin.read()) != -1) {
                rawFileText.append( ( char ) textChar);
            }

            // Splitting starts only once the whole file is in memory; a trailing newline adds no
            // empty entry, so "a\nb\n" gives ["a", "b"] while "a\n\nb" gives ["a", "", "b"].
            settingsScanner = new Scanner(rawFileText.toString());
            int lineCounter= 0;

            while(settingsScanner.hasNextLine()) {
                fileLinesArray.add(lineCounter, settingsScanner.nextLine());
                lineCounter++;
            }

            return fileLinesArray;

        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (fin != null) {
                    fin.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }

        // Reached only after an IOException; lines are added only after the whole read finishes,
        // so the list is then empty.
        return fileLinesArray;

    }
}
