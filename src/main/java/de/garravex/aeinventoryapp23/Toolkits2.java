/*
 * Small static helpers shared by the screens: three ways to show a message dialog, a parse that
 * gives null instead of throwing, and two readers of a semicolon-separated text file in the app's
 * files directory, read as ISO-8859-1. Both readers return an empty string when the file is
 * missing, when nothing matches, or when reading fails. Callers therefore cannot tell these cases
 * apart.
 */
package de.garravex.aeinventoryapp23;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class Toolkits2 {

    /**
     * Platform dialog with an OK button that only logs its click; tpe does not change the dialog.
     */
    public static void CMMessageBox(Context context, String title , String errormsg,int tpe) {
        AlertDialog.Builder  builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(errormsg);
        builder.setPositiveButton("OK"
                , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("CMMessageBox","OK Button Clicked");
                    }
                });

        builder.create().show();
    }



    /**
     * Dialog without any button; since the builder's default is cancelable, it closes by the back
     * key or a touch outside.
     */
    public static void showDialog(Context context, String title , String errormsg ) {
        Dialog dialog = new AlertDialog.Builder(context).setMessage(errormsg).create();
        dialog.setTitle(title);
        dialog.show();
    }



    /**
     * Not cancelable, so only OK closes it; show() returns at once, so code after a call runs
     * while the dialog is still open.
     */
    public static void MessageBox(Context lcontext, String title, String StrMessage) {
        Log.d("Toolkits","Messagebox: " + StrMessage);
        androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(lcontext);
        builder1.setMessage(StrMessage);
        builder1.setTitle(title);
        builder1.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        //set properties
        builder1.setCancelable(false);
        builder1.create();
        builder1.show();
    }

    /**
     * Returns null for text that is not a whole number, for example "12a" or "", so callers test
     * for null instead of catching.
     */
    public static Integer TryParseInt(String vstring) {
        try{
            return Integer.parseInt(vstring);
        } catch(NumberFormatException e){
            return null;
        }
    }


    /**
     * Returns the line at zero-based index iPos, so iPos 2 gives the third line; a negative index
     * or one past the last line gives an empty string.
     */
    public static String  ArtReadFromPos(Context context, String datafile, int iPos) {
        File file = new File(context.getFilesDir(), datafile);
        if (!file.exists()) return ("");
        else
        {
            try (FileInputStream fis = context.openFileInput(datafile)) {
                int i = 0;
                InputStreamReader isr = new InputStreamReader(fis, "ISO_8859_1");
                BufferedReader br = new BufferedReader(isr);
                String line = "";

                while ((line = br.readLine()) != null) {
                    if (i == iPos) {
                        br.close();
                        return (line);
                    }
                    i++;
                }
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return("");
        }
    }

    public static String suchArtItem(Context context, String datafile, String stext) {
        File file = new File(context.getFilesDir(), datafile);
        if (!file.exists()) return ("");
        else
        {
            try (FileInputStream fis = context.openFileInput(datafile)) {
                InputStreamReader isr = new InputStreamReader(fis, "ISO_8859_1");
                BufferedReader br = new BufferedReader(isr);
                String line = "";
                String[] parts;

                while ((line = br.readLine()) != null) {
                    parts = line.split(";");
                    // Compares only the first ';' field, exactly and case-sensitive, and the first
                    // matching line wins; an empty line splits into one empty field, so searching
                    // "" matches it.
                    if (parts[0].equals(stext)){
                        br.close();
                        Log.e("Art found: ", line);
                        return(line);
                    }
                }
                br.close();
                Log.e("Not found", stext);
            } catch (IOException e) {
                Log.e("Error_Show050",e.getMessage());
                e.printStackTrace();
            }
            return("");
        }
    }




}
