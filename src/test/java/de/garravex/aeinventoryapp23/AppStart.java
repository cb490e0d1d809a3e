/*
 * Starts whichever activity the manifest marks as launcher, on a 360x640dp xhdpi screen, and
 * prints the visible texts of its content view. It then paints the whole window into a bitmap and
 * saves it as a PNG. The order of steps matters. The activity is set up first so its views have
 * sizes, and the screen is drawn before the dialog so that a showing dialog lands on top.
 */
package de.garravex.aeinventoryapp23;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does (the host here is Robolectric): asks the package manager for the
 * launch intent, starts that activity with the real Globals, prints what the screen shows and saves
 * target/start.png. Not part of the test run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the intent's component, so a different launcher in the manifest
        // needs no change here; asSubclass throws ClassCastException for a non-Activity class.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("Screen " + cls.getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.findViewById(android.R.id.content), "  ");
        View screen = activity.getWindow().getDecorView();
        // At xhdpi, 2 px per dp, a full-screen decor view is 720 by 1280 px, so this ARGB_8888
        // bitmap takes 4 bytes per pixel, about 3.7 MB.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top:");
            View top = dialog.getWindow().getDecorView();
            print(top, "  ");
            // Centres the dialog: a 600 px wide dialog on a 720 px screen moves right by 60 px.
            // The translation stays on the canvas, and nothing else is drawn after it.
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    /**
     * Skips a non-VISIBLE view together with its children. Prints each TextView, buttons and edit
     * fields included, with its text, or with its hint in brackets when empty ("(null)" if there
     * is no hint). The same indent is passed down, so the output is a flat list.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String shown = tv.getText().length() > 0 ? tv.getText().toString() : "(" + tv.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
