/*
 * Prints the application class, the SDK init flag and the view tree of the login screen to
 * standard output. It asserts nothing, so it fails only when the launch itself throws.
 */
package com.velrovel.dczj;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would (README: mvn -B test -Dtest=StartApp): Robolectric creates App
 * from the manifest and launches MainActivity, which shows its login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends GameTestBase {

    /**
     * Prints one line per view, depth first, two more spaces per level: simple class name,
     * id/<entry> when the view has an id, quoted text for a TextView, and (clickable). Example: a
     * clickable view with id bg and no text prints <indent><Class> id/bg (clickable).
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = view.getId() == View.NO_ID ? "" : " id/" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.isClickable() ? " (clickable)" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void start() {
        launch();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("SDK initialised: " + activity.bInit);
        System.out.println("MainActivity shows:");
        print(activity.findViewById(R.id.bg), "  ");
    }
}
