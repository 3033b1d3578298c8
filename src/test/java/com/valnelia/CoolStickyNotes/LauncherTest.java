/*
 * Robolectric test that asks the package manager for this app's launcher activities, starts each
 * one with its own launcher intent and checks the first screen. That screen is either the editor
 * with its placeholder and tools, or the export screen with its progress dialog showing. The
 * manifest must declare exactly two launcher entries for the size check to pass.
 */
package com.valnelia.CoolStickyNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The app's start: each launcher entry of the manifest, opened through its launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensTheEditorAndTheExportScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(2, entries.size());
        for (ResolveInfo entry : entries) {
            // The copy keeps ACTION_MAIN and the launcher category but names one activity, so it
            // starts only that entry.
            Intent intent = new Intent(launcher).setClassName(context, entry.activityInfo.name);
            // The class comes from the manifest name. asSubclass throws ClassCastException for a
            // class that is not an Activity, and setup() runs the lifecycle up to a resumed,
            // visible activity.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            if (activity instanceof Edit_Activity) {
                // The editor: the placeholder, the tools, the back arrow and the reset button show.
                assertEquals("Double Tap to Add Text Here\n\nOr\n\nClick on Add Text Button",
                        ((TextView) activity.findViewById(R.id.text)).getText().toString());
                for (int id : new int[] {R.id.add_text, R.id.background, R.id.text_colour, R.id.text_font,
                        R.id.textsize, R.id.share, R.id.BackHomeImg, R.id.reset}) {
                    assertTrue(activity.findViewById(id).isShown());
                }
            } else {
                // The export screen: the progress dialog shows while the records are read.
                assertTrue(activity instanceof TXTViewer);
                // Dialog doesn't override equals, so this checks that the latest dialog is the
                // activity's own mProgressBar object.
                assertEquals(((TXTViewer) activity).mProgressBar, ShadowDialog.getLatestDialog());
            }
        }
    }
}
