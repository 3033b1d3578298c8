package com.valnelia.CoolStickyNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.valnelia.CoolStickyNotes.database.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The jobs of the export screen, on records stored through AppDatabase. */
@RunWith(RobolectricTestRunner.class)
public class TXTViewerTest {

    /**
     * The line under each section heading in exported and shared text.
     */
    private static final String RULE = "====================================";

    private SupportSQLiteDatabase db;

    @Before
    public void emptyTheDatabase() throws Exception {
        FileProviderRoots.forget();
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase();
        for (String table : new String[] {"Note", "ToDo", "Notepad"}) {
            db.execSQL("DELETE FROM " + table);
        }
    }

    private void storeRecords() {
        db.execSQL("INSERT INTO Note (title, date, description) VALUES (?, ?, ?)",
                new Object[] {"Groceries", "01/12/2026", "Milk and bread"});
        db.execSQL("INSERT INTO Note (title, date, description) VALUES (?, ?, ?)",
                new Object[] {"Trip", "02/12/2026", "Book the train"});
        db.execSQL("INSERT INTO ToDo (content, date, time, category) VALUES (?, ?, ?, ?)",
                new Object[] {"Call the bank", "03/12/2026", "10:30", "Work"});
        db.execSQL("INSERT INTO Notepad (title, date, description) VALUES (?, ?, ?)",
                new Object[] {"Ideas", "04/12/2026", "A garden bench"});
    }

    /** Opens the screen and lets the chained loads and the progress ticker run to their end. */
    private static TXTViewer open() throws InterruptedException {
        TXTViewer activity = Robolectric.buildActivity(TXTViewer.class).setup().get();
        // Up to 1500 rounds of 10 ms, about 15 s, until notepad is set and the progress reaches
        // 100. The sleep gives the background threads time, and idle runs what they post to the
        // main thread.
        for (int i = 0; i < 1500 && (activity.notepad == null || activity.mProgressBar.getProgress() < 100); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A null notepad means the loads did not finish within the limit.
        assertTrue(activity.notepad != null);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent wrapped in the chooser, whose type and extras carry what is shared.
     */
    private static Intent startedChooserTarget(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void recordsAreListedInTheirSections() throws Exception {
        storeRecords();
        TXTViewer activity = open();

        // Each note is its title, its date, a rule of box-drawing characters, the description, a
        // dashed line and a blank line, in insertion order.
        assertEquals("Groceries\n01/12/2026\n─────────────────\nMilk and bread\n"
                + "--------------------------------------------------\n\n"
                + "Trip\n02/12/2026\n─────────────────\nBook the train\n"
                + "--------------------------------------------------\n\n", text(activity, R.id.allnotes));
        Spanned notes = (Spanned) ((TextView) activity.findViewById(R.id.allnotes)).getText();
        // The title carries a StyleSpan, and the date is right-aligned through ALIGN_OPPOSITE.
        assertEquals(1, notes.getSpans(0, "Groceries".length(), StyleSpan.class).length);
        int date = notes.toString().indexOf("01/12/2026");
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE,
                notes.getSpans(date, date + 1, AlignmentSpan.class)[0].getAlignment());
        // To-dos are labelled lines padded with spaces, each followed by a blank line.
        assertEquals("Enter Task        :    Call the bank\n\nDate                  :    03/12/2026\n\n"
                + "Time                 :    10:30\n\nCategory          :    Work\n\n"
                + "----------------------------------------------------------------------\n\n",
                text(activity, R.id.allmemo));
        assertEquals("Ideas\n04/12/2026\n─────────────────\nA garden bench\n"
                + "--------------------------------------------------\n\n", text(activity, R.id.allnotepad));

        assertEquals(View.GONE, activity.findViewById(R.id.NoRecord).getVisibility());
        for (int id : new int[] {R.id.Notes, R.id.Memo, R.id.Notepad, R.id.save, R.id.share}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void noRecordsHideTheSectionsAndShareRecommendsTheApp() throws Exception {
        TXTViewer activity = open();
        // With no rows, NoRecord shows, and the sections and both save buttons are gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.NoRecord).getVisibility());
        for (int id : new int[] {R.id.Notes, R.id.Memo, R.id.Notepad, R.id.save, R.id.SaveRelative}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }

        // Share then goes straight to a chooser, with no option list, and sends a plain-text
        // recommendation that quotes the app name and ends with its link.
        activity.findViewById(R.id.share).performClick();
        Intent share = startedChooserTarget(activity);
        assertEquals("text/plain", share.getType());
        String recommendation = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(recommendation.contains("\"" + activity.getString(R.string.app_name) + "\""));
        assertTrue(recommendation.endsWith(activity.getString(R.string.applink)));

        // With nothing to save, back finishes at once.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Share opens a list dialog: option 0 sends the text, option 1 a .txt file.
     */
    private static void pickShareOption(TXTViewer activity, int option) {
        activity.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The start of the exported text: the heading, the rule, two blank lines, then the first note.
     */
    private static final String FILE_TEXT_START = "Notes\n" + RULE + "\n\n\nGroceries\n01/12/2026\n";

    @Test
    public void shareAsTextSendsTheThreeSections() throws Exception {
        storeRecords();
        TXTViewer activity = open();
        pickShareOption(activity, 0);
        Intent share = startedChooserTarget(activity);
        assertEquals("text/plain", share.getType());
        String sent = share.getStringExtra(Intent.EXTRA_TEXT);
        // Shared text starts with the Notepads section, and the Notes and To-Dos sections each
        // follow after two blank lines.
        assertTrue(sent.startsWith("Notepads\n" + RULE + "\n\n\nIdeas\n04/12/2026\n"));
        assertTrue(sent.contains("\n\n\n" + FILE_TEXT_START));
        assertTrue(sent.contains("\n\n\nTo-Dos\n" + RULE + "\n\n\nEnter Task        :    Call the bank"));
    }

    private static void assertExported(String exported) {
        // Exported files start with Notes, and To-Dos and Notepads follow with the same heading
        // layout.
        assertTrue(exported.startsWith(FILE_TEXT_START));
        assertTrue(exported.contains("\n\n\nTo-Dos\n" + RULE + "\n\n\nEnter Task        :    Call the bank"));
        assertTrue(exported.contains("\n\n\nNotepads\n" + RULE + "\n\n\nIdeas\n04/12/2026\n"));
    }

    @Test
    public void shareAsTxtFileWritesDataTxtAndSendsItThroughTheProvider() throws Exception {
        storeRecords();
        TXTViewer activity = open();
        pickShareOption(activity, 1);
        // data.txt is written into a subfolder of the app's external Documents folder and sent as
        // a provider URI.
        File data = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                "Cool Sticky Notes Rich Look Reminder Chits/data.txt");
        assertExported(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        Uri sent = startedChooserTarget(activity).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.valnelia.CoolStickyNotes.provider", sent.getAuthority());
        assertTrue(sent.getPath().endsWith("/data.txt"));
    }

    /** Answers the create-document picker that the screen started with a file of the test's. */
    private static void answerSavePicker(TXTViewer activity, File document) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        assertEquals("Data.txt", picker.getStringExtra(Intent.EXTRA_TITLE));
        // A file URI lets the test read back what the activity writes through the content
        // resolver.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
    }

    @Test
    public void saveWritesTheSectionsToThePickedDocument() throws Exception {
        storeRecords();
        TXTViewer activity = open();
        File document = new File(activity.getCacheDir(), "picked.txt");
        // SaveRelative starts the create-document picker, and the sections are written to the
        // document it returns.
        activity.findViewById(R.id.SaveRelative).performClick();
        answerSavePicker(activity, document);
        assertExported(new String(Files.readAllBytes(document.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void backWithRecordsAsksToSave() throws Exception {
        storeRecords();
        TXTViewer activity = open();
        // With records, back shows a dialog and keeps the screen open. Its ok button closes the
        // dialog and starts the save picker.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        ask.findViewById(R.id.ok).performClick();
        assertFalse(ask.isShowing());
        File document = new File(activity.getCacheDir(), "picked.txt");
        answerSavePicker(activity, document);
        assertTrue(document.length() > 0);
        // After the save, back finishes without asking again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());

        activity = open();
        // On a fresh screen with the same rows, cancelling the back arrow's dialog finishes
        // without saving.
        activity.findViewById(R.id.BackHomeImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
