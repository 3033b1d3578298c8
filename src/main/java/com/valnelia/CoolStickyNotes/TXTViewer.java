/*
 * Shows every stored note, to-do and notepad entry as styled text on one screen and lets the user
 * export that text. On creation a progress-dialog task starts a chain of three database tasks.
 * Each task fetches one table off the main thread and starts the next one from its onPostExecute;
 * the last renders all three lists and decides which sections, buttons and empty-state view
 * appear. The exports read back whatever the TextViews hold, either as shared text, as a file in
 * app storage shared through a FileProvider, or as a document placed with the system file picker.
 * The saveNo field links saving to back navigation: until it equals 2, leaving the screen first
 * asks whether to save.
 */
package com.valnelia.CoolStickyNotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.valnelia.CoolStickyNotes.dao.NoteDao;
import com.valnelia.CoolStickyNotes.dao.NotepadDao;
import com.valnelia.CoolStickyNotes.dao.ToDoDao;
import com.valnelia.CoolStickyNotes.database.AppDatabase;
import com.valnelia.CoolStickyNotes.domain.Note;
import com.valnelia.CoolStickyNotes.domain.Notepad;
import com.valnelia.CoolStickyNotes.domain.ToDo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class TXTViewer extends AppCompatActivity {

    /**
     * Body views that receive the rendered notes, to-dos and notepad entries; all three exports
     * build their output from these views' text, so they carry only what has been rendered so far.
     */
    TextView allnotes,
            allmemo,
            allnotepad;

    ImageView share;

    RelativeLayout saveRelative;

    /**
     * Section headings whose text comes from the layout; each export writes a heading, then its
     * rule line, then the matching body.
     */
    TextView heading1,heading2,heading3;

    /**
     * Rule lines placed between each heading and its body, both on screen and in every export.
     */
    TextView text_notes,text_memo,text_notepad;

    ImageView save;

    /**
     * NoRecord is the empty-state view; the other three are the section containers, made visible
     * once their data is rendered.
     */
    LinearLayout NoRecord,Notes,Memo,Notepad1;

    private static final int SAVE_REQUEST_CODE = 42;
    /**
     * Path of the file written by the "Share as .TXT File" option; assigned only when that option
     * is chosen.
     */
    String FILENAME;
    String appname;
    File file;
    /**
     * Only 2 is tested: with saveNo equal to 2, backPress finishes at once; any other value makes
     * it show the save prompt first.
     */
    int saveNo = 0;

    /**
     * One builder per section (notes, to-dos, notepad), created once in onCreate and only appended
     * to, so each display call adds onto earlier text.
     */
    SpannableStringBuilder builder1,builder2,builder3;
    SpannableString spannable;

    /**
     * Scratch strings shared by the display methods and overwritten for every entry; they carry no
     * state between entries.
     */
    String title,date,content,task,category,
            underline,space,getdate,description, gettime,category_name,time;

    ProgressDialog mProgressBar;

    /**
     * Filled one by one by the task chain; each stays null until its task's onPostExecute has run,
     * so the display methods must run only after the whole chain.
     */
    List<Note> notes;
    List<ToDo> todo;
    List<Notepad> notepad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txtviewer);

        View statusBarBackground = findViewById(R.id.status_bar_background);

        View mainarea = findViewById(R.id.main);

        // Handle WindowInsets
        ViewCompat.setOnApplyWindowInsetsListener(mainarea, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Set status bar height manually
            ViewGroup.LayoutParams params = statusBarBackground.getLayoutParams();
            params.height = systemBars.top; // Set to status bar height
            statusBarBackground.setLayoutParams(params);

            // Apply bottom padding for navigation bar
            v.setPadding(0, 0, 0, systemBars.bottom);

            // Returning the insets unconsumed passes them on to child views.
            return insets;
        });

        ImageView backhome = findViewById(R.id.BackHomeImg);
        backhome.setOnClickListener(v -> backPress());

        Notepad1 = findViewById(R.id.Notepad);
        Notes = findViewById(R.id.Notes);
        Memo = findViewById(R.id.Memo);

        save = findViewById(R.id.save);
        share = findViewById(R.id.share);
        saveRelative = findViewById(R.id.SaveRelative);

        allnotepad = findViewById(R.id.allnotepad);
        allnotes = findViewById(R.id.allnotes);
        allmemo = findViewById(R.id.allmemo);

        heading1 = findViewById(R.id.heading1);
        heading2 = findViewById(R.id.heading2);
        heading3 = findViewById(R.id.heading3);

        text_notes = findViewById(R.id.text_notes);
        // The same rule string is set on all three rule views, so every exported section has
        // identical framing.
        text_notes.setText("====================================");

        text_memo = findViewById(R.id.text_memo);
        text_memo.setText("====================================");

        text_notepad = findViewById(R.id.text_notepad);
        text_notepad.setText("====================================");

        builder1 = new SpannableStringBuilder();
        builder2 = new SpannableStringBuilder();
        builder3 = new SpannableStringBuilder();

        NoRecord = findViewById(R.id.NoRecord);

        // Kept hidden until the task chain knows whether there is any data.
        NoRecord.setVisibility(View.GONE);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The index of each label is the value of which passed to the click handler below.
                final String[] option = {"Share as Text", "Share as .TXT File"};

                AlertDialog.Builder builder = new AlertDialog.Builder(TXTViewer.this);
                builder.setTitle("Select Share Option:");
                builder.setItems(option, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if(which==0){
                            Intent shareText = new Intent(Intent.ACTION_SEND);
                            shareText.setType("text/plain");
                            shareText.putExtra(Intent.EXTRA_SUBJECT, appname);
                            // Text sharing orders the sections notepad, notes, to-dos, while the
                            // file and save exports use notes, to-dos, notepad.
                            shareText.putExtra(Intent.EXTRA_TEXT, heading3.getText().toString()+"\n"+text_notepad.getText().toString()+"\n\n\n"+allnotepad.getText().toString()+"\n\n\n"
                                    +heading1.getText().toString()+"\n"+text_notes.getText().toString()+"\n\n\n"+allnotes.getText().toString()+"\n\n\n"
                                    +heading2.getText().toString()+"\n"+text_memo.getText().toString()+"\n\n\n"+allmemo.getText().toString());
                            startActivity(Intent.createChooser(shareText, "Share Data"));
                        }
                        else if (which == 1){

                            // The file sits under the app-specific Documents directory, in its own
                            // subfolder, and the name is fixed, so each file share reuses the same
                            // path.
                            FILENAME = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/Cool Sticky Notes Rich Look Reminder Chits/data" + ".txt";
                            File file = new File(FILENAME);
                            // mkdirs creates the whole path as directories, including a directory
                            // named after the .txt file itself, which brings the parent folder
                            // into existence.
                            if (!file.exists()) {
                                file.mkdirs();
                            }

                            Writer output = null;
                            try {
                                TXTViewer.this.file = new File(FILENAME);
                                // Removes that leaf directory so that a regular file can be
                                // created at the same path, leaving the parent folder in place.
                                if (TXTViewer.this.file.isDirectory()) {
                                    TXTViewer.this.file.delete();
                                }
                                if (!TXTViewer.this.file.exists()) {
                                    TXTViewer.this.file.createNewFile();
                                }
                                // FileWriter truncates any existing content, so each share
                                // replaces the previous export.
                                output = new BufferedWriter(new FileWriter(TXTViewer.this.file));
                                output.write( heading1.getText().toString()+"\n"+text_notes.getText().toString()+"\n\n\n"+allnotes.getText().toString()+"\n\n\n" +
                                        heading2.getText().toString()+"\n"+text_memo.getText().toString()+"\n\n\n"+allmemo.getText().toString()+"\n\n\n"+
                                        heading3.getText().toString()+"\n"+text_notepad.getText().toString()+"\n\n\n"+allnotepad.getText().toString());
                                output.close();

                            } catch (Exception e) {
                                // On any failure the writer is closed quietly, a toast is shown
                                // and the method returns, so no share intent is sent.
                                try {
                                    if (output != null) {
                                        output.close();
                                    }
                                } catch (IOException ignored) {
                                }
                                Toast.makeText(TXTViewer.this, "The file can't be written, please try again", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The authority is the package name plus ".provider"; getUriForFile
                            // throws IllegalArgumentException when no registered provider with
                            // that authority covers this path.
                            Uri path = FileProvider.getUriForFile(TXTViewer.this, getApplicationContext().getPackageName() + ".provider", TXTViewer.this.file);

                            Intent shareText = new Intent(Intent.ACTION_SEND);
                            shareText.setType("text/plain");
                            // Lets the receiving app read the content URI without having storage
                            // permission itself.
                            shareText.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareText.putExtra(Intent.EXTRA_STREAM, path);
                            startActivity(Intent.createChooser(shareText, "share file with"));
                        }
                    }
                });
                builder.show();
            }
        });

        save.setOnClickListener(view -> {
            // saveNo is set before the picker opens, so back navigation later finishes directly
            // even if the user cancels the picker.
            saveNo = 2;
            saveFile();
        });

        saveRelative.setOnClickListener(view -> {
            saveNo = 2;
            saveFile();
        });

        // Starts the progress dialog and, through it, the database chain that fills the screen.
        new ExportProgressTask().execute();

        // Sends the system back action through backPress, so it gets the same save prompt as the
        // on-screen back icon.
        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backPress();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);

    }

    /**
     * Shows a non-cancelable horizontal progress dialog while the data loads, and kicks off the
     * first database task.
     */
    private class ExportProgressTask extends AsyncTask<String, Integer, String> {

        private int progressStatus = 0;

        /**
         * Created when ExportProgressTask is constructed on the main thread, so the runnables posted
         * to it run on the UI thread, where the dialog may be touched.
         */
        private Handler handler = new Handler();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // initialize the progressbar dialog
            mProgressBar = new ProgressDialog(TXTViewer.this);
            mProgressBar.setCancelable(false);
            mProgressBar.setTitle("Please Wait.....");
            mProgressBar.setMessage("Exporting your data to Notepad(.TXT)");
            mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressBar.setProgress(0);
            mProgressBar.setMax(100);

            // show the progressBar
            mProgressBar.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // Reset so that the ticker thread below always counts from 0.
            progressStatus = 0;

            // First link of the chain: notes, then to-dos, then notepad, each task started from
            // the previous one's onPostExecute.
            new NotesBackupAsyncTask(AppDatabase.getInstance(TXTViewer.this).getNoteDao()).execute();

            // starting new Thread
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Update the progress status
                    while (progressStatus < 100) {

                        // Ticks by 1 every 20 ms, so reaching 100 takes about 100 × 20 = 2000 ms
                        // plus scheduling delay, independent of how long the database reads take.
                        progressStatus += 1;
                        // Try to sleep the thread for 20 milliseconds
                        try {
                            Thread.sleep(20);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Update the progress bar
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The runnable reads progressStatus when it runs on the UI thread,
                                // which can be later than the tick that posted it.
                                mProgressBar.setProgress(progressStatus);
                                // The dialog is dismissed when the runnable sees the value 100.
                                if (progressStatus == 100) {

                                    // if the process is completed then hide the progressBar
                                    mProgressBar.dismiss();

                                }
                            }
                        });
                    }
                }
            }).start();

            // Returns as soon as the database chain and the ticker thread have been started, so
            // onPostExecute does not wait for either.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgressBar.dismiss();
        }
    }

    /**
     * Opens the system create-document picker for a plain-text file with "Data.txt" as the
     * suggested name; the chosen URI comes back in onActivityResult under SAVE_REQUEST_CODE.
     */
    public void saveFile() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, "Data.txt");
        startActivityForResult(intent, SAVE_REQUEST_CODE);
    }

    /**
     * Writes the three section blocks (notes, to-dos, notepad), each a heading, its rule line and
     * its body, to the document at uri through a file descriptor.
     */
    private void writeFileContent(Uri uri) {
        ParcelFileDescriptor pfd = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Mode "w" opens the document for writing; the resolver throws FileNotFoundException
            // if the URI cannot be opened.
            pfd = getContentResolver().openFileDescriptor(uri, "w");
            fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
            String one=heading1.getText().toString()+"\n"+text_notes.getText().toString()+"\n\n\n"+allnotes.getText().toString()+"\n\n\n" ;
            String two= heading2.getText().toString()+"\n"+text_memo.getText().toString()+"\n\n\n"+allmemo.getText().toString()+"\n\n\n";
            String three=heading3.getText().toString()+"\n"+text_notepad.getText().toString()+"\n\n\n"+allnotepad.getText().toString();
            // getBytes uses the platform default charset to encode the text.
            fileOutputStream.write(one.getBytes());
            fileOutputStream.write(two.getBytes());
            fileOutputStream.write(three.getBytes());
        } catch (FileNotFoundException e) {
            // Failures are only logged; the user gets no message.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed before the descriptor it wraps, and each only if it was opened.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (pfd != null) {
                    pfd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // A cancelled picker or any other request code writes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == SAVE_REQUEST_CODE) {
            if (resultData != null) {
                Uri uri = resultData.getData();
                // Keeps only the read and write grant bits the picker returned, since
                // takePersistableUriPermission accepts only those.
                int flags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Persists access to the chosen document across restarts, then writes the export
                // into it.
                getContentResolver().takePersistableUriPermission(uri, flags);
                writeFileContent(uri);
            }
        }
    }

    /////////////////////////////////////////Getting All data from database/////////////////////////////////////////

    private class NotesBackupAsyncTask extends AsyncTask<Void, Void, List<Note>> {
        /**
         * DAO supplied by the caller from the shared AppDatabase instance.
         */
        private NoteDao noteDao;

        public NotesBackupAsyncTask(NoteDao noteDao) {
            this.noteDao = noteDao;
        }

        @Override
        protected List<Note> doInBackground(Void... voids) {
            // Runs on a worker thread, so the blocking query stays off the UI thread.
            return noteDao.getAll();
        }

        @Override
        protected void onPostExecute(List<Note> noteList) {
            // Stores the notes before starting the to-do task; display_notes reads this field
            // later.
            notes = noteList;

            new ToDoBackupAsyncTask(AppDatabase.getInstance(TXTViewer.this).getToDoDao()).execute();
        }
    }

    /**
     * Appends each note as a bold title, a date on the trailing edge, a centered underline, the
     * description and a wide separator, then shows the whole builder in allnotes.
     */
    public void display_notes(){
        for (Note note : notes) {
            title=note.getTitle()+"\n";
            spannable = new SpannableString(title);
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), 0);
            spannable.setSpan(new RelativeSizeSpan(1.2f), 0, title.length(), 0);
            // The alignment span is what lets the title, date and underline of a single note sit
            // on different sides.
            spannable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
            builder1.append(spannable);

            date=note.getDate()+"\n";
            spannable = new SpannableString(date);
            spannable.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, date.length(), 0);
            // ALIGN_OPPOSITE puts the date on the trailing edge, the right side in left-to-right
            // text.
            spannable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, date.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder1.append(spannable);

            underline="─────────────────\n";
            spannable = new SpannableString(underline);
            spannable.setSpan(new RelativeSizeSpan(1.4f), 0, underline.length(), 0);
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, underline.length(), 0);
            spannable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, underline.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder1.append(spannable);

            description=note.getDescription()+"\n";
            spannable = new SpannableString(description);
            spannable.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, description.length(), 0);
            builder1.append(spannable);

            space="--------------------------------------------------\n\n";
            spannable = new SpannableString(space);
            spannable.setSpan(new RelativeSizeSpan(1.5f), 0, space.length(), 0);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lightcolour)), 0, space.length(), 0);
            spannable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, space.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder1.append(spannable);
        }
        allnotes.setText(builder1);
        // The text is empty only when the list is empty, because each note adds at least the fixed
        // underline and separator lines.
        if(allnotes.getText().toString().equals("")){
            // This NoRecord setting is provisional: later display calls and the final check in
            // NotepadBackupAsyncTask can change it.
            NoRecord.setVisibility(View.VISIBLE);
        }
        else{
            NoRecord.setVisibility(View.GONE);
            Notes.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Second link: loads all to-dos, then starts the notepad task.
     */
    private class ToDoBackupAsyncTask extends AsyncTask<Void, Void, List<ToDo>> {
        private ToDoDao toDoDao;

        public ToDoBackupAsyncTask(ToDoDao toDoDao) {
            this.toDoDao = toDoDao;
        }

        @Override
        protected List<ToDo> doInBackground(Void... voids) {
            return toDoDao.getAll();
        }

        @Override
        protected void onPostExecute(List<ToDo> memo) {
            // Stored for display_memo, which runs only at the end of the chain.
            todo = memo;
            new NotepadBackupAsyncTask(AppDatabase.getInstance(TXTViewer.this).getNotepadDao()).execute();
        }
    }

    /**
     * Appends each to-do as four bold label lines (task, date, time, category), each followed by
     * its value, with a dashed separator after the category, then shows the result in allmemo.
     */
    public void display_memo(){
        for (ToDo td : todo) {
            // The spaces after each label line up the colons when viewed in a monospaced font.
            content="Enter Task        :    ";
            spannable = new SpannableString(content);
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, content.length(), 0);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);
            builder2.append(spannable);

            task=td.getContent()+"\n\n";
            spannable = new SpannableString(task);
            spannable.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, task.length(), 0);
            builder2.append(spannable);

            date="Date                  :    ";
            spannable = new SpannableString(date);
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, date.length(), 0);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, date.length(), 0);
            builder2.append(spannable);

            getdate=td.getDate()+"\n\n";
            spannable = new SpannableString(getdate);
            spannable.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, getdate.length(), 0);
            builder2.append(spannable);

            time="Time                 :    ";
            spannable = new SpannableString(time);
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, time.length(), 0);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, time.length(), 0);
            builder2.append(spannable);

            gettime=td.getTime()+"\n\n";
            spannable = new SpannableString(gettime);
            spannable.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, gettime.length(), 0);
            builder2.append(spannable);

            category="Category          :    ";
            spannable = new SpannableString(category);
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, category.length(), 0);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, category.length(), 0);
            builder2.append(spannable);

            // The category value also carries the separator that closes this to-do's block.
            category_name=td.getCategory()+"\n\n----------------------------------------------------------------------\n\n";
            spannable = new SpannableString(category_name);
            spannable.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, category_name.length(), 0);
            builder2.append(spannable);
        }
        allmemo.setText(builder2);
        if(allmemo.getText().toString().equals("")){
            NoRecord.setVisibility(View.VISIBLE);
        }
        else{
            NoRecord.setVisibility(View.GONE);
            Memo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Last link: loads the notepad entries, then renders all three sections and sets up the screen
     * for either data or no data.
     */
    private class NotepadBackupAsyncTask extends AsyncTask<Void, Void, List<Notepad>> {
        private NotepadDao notepadDao;

        public NotepadBackupAsyncTask(NotepadDao notepadDao) {
            this.notepadDao = notepadDao;
        }

        @Override
        protected List<Notepad> doInBackground(Void... voids) {
            return notepadDao.getAll();
        }

        @Override
        protected void onPostExecute(List<Notepad> notepadList) {
            notepad = notepadList;
            // Render order matters only for NoRecord, which each call toggles; the check below
            // sets its final state.
            display_notes();
            display_memo();
            display_notepad();

            // True only when all three lists were empty.
            if(allnotepad.getText().toString().equals("") && allnotes.getText().toString().equals("") && allmemo.getText().toString().equals("")){
                NoRecord.setVisibility(View.VISIBLE);
                Notes.setVisibility(View.GONE);
                Memo.setVisibility(View.GONE);
                Notepad1.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                saveRelative.setVisibility(View.GONE);
                // With nothing to save, back navigation must exit without the save prompt.
                saveNo = 2;
                share.setVisibility(View.VISIBLE);
                share.setBackgroundResource(R.drawable.share_app);
                // Replaces the export share menu with a plain text share that recommends the app,
                // since there is no data to export.
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I found this cool app \""+ getResources().getString(R.string.app_name)+"\" on play store.\nDownload this FREE app here:\n\n "+getResources().getString(R.string.applink));
                        sharingIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sharingIntent, "Share By:"));
                    }
                });
            }
            else{
                NoRecord.setVisibility(View.GONE);
                Notes.setVisibility(View.VISIBLE);
                Memo.setVisibility(View.VISIBLE);
                saveRelative.setVisibility(View.VISIBLE);
                save.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);

                // Data exists, so until the user saves, backPress will ask first.
                saveNo = 0;
            }
        }
    }

    /**
     * Same layout as display_notes, but for notepad entries, written into builder3 and allnotepad;
     * inside the loop, notepad names the current entry, not the list field.
     */
    public void display_notepad(){

        for (Notepad notepad : notepad) {
            title=notepad.getTitle()+"\n";
            spannable = new SpannableString(title);
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), 0);
            spannable.setSpan(new RelativeSizeSpan(1.2f), 0, title.length(), 0);
            spannable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
            builder3.append(spannable);

            date=notepad.getDate()+"\n";
            spannable = new SpannableString(date);
            spannable.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, date.length(), 0);
            spannable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, date.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder3.append(spannable);

            underline="─────────────────\n";
            spannable = new SpannableString(underline);
            spannable.setSpan(new RelativeSizeSpan(1.4f), 0, underline.length(), 0);
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, underline.length(), 0);
            spannable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, underline.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder3.append(spannable);

            description=notepad.getDescription()+"\n";
            spannable = new SpannableString(description);
            spannable.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, description.length(), 0);
            builder3.append(spannable);

            space="--------------------------------------------------\n\n";
            spannable = new SpannableString(space);
            spannable.setSpan(new RelativeSizeSpan(1.5f), 0, space.length(), 0);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lightcolour)), 0, space.length(), 0);
            spannable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, space.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder3.append(spannable);
        }
        allnotepad.setText(builder3);
        // Empty only when there are no notepad entries, since each entry adds fixed underline and
        // separator text.
        if(allnotepad.getText().toString().equals("")){
            NoRecord.setVisibility(View.VISIBLE);
        }
        else{
            NoRecord.setVisibility(View.GONE);
            Notepad1.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Finishes at once when saveNo is 2; otherwise asks through a custom dialog whether to save
     * before leaving.
     */
    public void backPress(){
        if(saveNo != 2){

            final Dialog dialog = new AlertDialog.Builder(TXTViewer.this).create();
            // Must come before show(), because window features cannot be requested after the
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.show();
            // Set after show(), because AlertDialog installs its own layout when first shown and
            // would replace content set earlier.
            dialog.setContentView(R.layout.save_changes_dialog);

            // Not cancelable, so the user must pick one of the two buttons.
            dialog.setCancelable(false);
            TextView editText = dialog.findViewById(R.id.edittext);
            Button ok = dialog.findViewById(R.id.ok);
            Button cancel = dialog.findViewById(R.id.cancel);

            editText.setCursorVisible(true);
            editText.setFocusable(true);

            // Leaving without saving closes both the dialog and the activity.
            cancel.setOnClickListener(view -> {
                dialog.dismiss();
                finish();
            });

            // Marks the screen as saved and opens the file picker; the activity stays open, so the
            // next back press finishes directly.
            ok.setOnClickListener(view -> {
                saveNo = 2;
                saveFile();
                dialog.dismiss();
            });

        }
        else {
            finish();
        }
    }
}
