/*
 * Builds MainActivity through Robolectric's full setup and prints every visible, non-empty text in
 * its window, then in the latest dialog if one is still showing. Nothing is asserted, so the test
 * fails only if startup throws.
 */
package com.an.picturecalendar.ui.activities;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: builds MainActivity (the manifest's App first) and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    static String texts(View view) {
        // isShown also looks at ancestors, so a hidden parent leaves its whole subtree out.
        if (!view.isShown()) return "";
        // A TextView, including Button or EditText, ends the walk here, so nothing under it is
        // visited.
        if (view instanceof TextView) return ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "\n" : "";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Screen:\n" + texts(activity.getWindow().getDecorView()));
        // The latest dialog may already be dismissed, which is why isShowing is checked before
        // printing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            System.out.println("Dialog:\n" + texts(dialog.getWindow().getDecorView()));
    }
}
