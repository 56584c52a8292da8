/*
 * Runs MainActivity under Robolectric as a plain program and prints its view tree to standard
 * output. main hands the nested Screen class to JUnitCore, so RobolectricTestRunner sets up the
 * Android environment. Failure traces go to standard error, and the exit status is 0 on success
 * and 1 otherwise. Screen.print builds the activity, walks its window's decor view depth first
 * into one StringBuilder, and writes that out in a single print.
 */
package com.solvafen.beatbox.pagesredesign.main;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (`mvn -q test-compile exec:exec@start`): launches MainActivity under Robolectric, the app's
 * host here, and prints its screen, one view a line: class, id name, text. Not a test (surefire skips the name).
 */
public final class StartMainScreen {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void print() {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            StringBuilder out = new StringBuilder();
            print(activity.getWindow().getDecorView(), 0, out);
            System.out.print(out);
            System.out.flush();
        }

        /**
         * Indents two spaces per level, then writes the class name and the id's resource entry
         * name; when the id has no entry it writes the number instead. Next come a (gone) or
         * (invisible) mark and any non-empty text in quotes. Children follow in index order at
         * depth + 1.
         */
        private static void print(View view, int depth, StringBuilder out) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                try {
                    out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (Resources.NotFoundException e) {
                    out.append(" #").append(view.getId());
                }
            }
            if (view.getVisibility() != View.VISIBLE) {
                out.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            }
            out.append('\n');
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), depth + 1, out);
                }
            }
        }
    }
}
