/*
 * Robolectric tests that drive Edit_Activity through its views the way a user would: taps and
 * drags sent as MotionEvents, button clicks, dialog answers and faked activity results. Each test
 * gets a fresh activity from open(). Every step that posts work is followed by idling the main
 * looper, so assertions see the finished result. State that outlives one activity, the static
 * Edit_Activity.exit flag and FileProvider's root cache, is reset before each test. Camera and
 * gallery results are faked by writing a tagged JPEG to disk and handing the activity a result
 * intent.
 */
package com.valnelia.CoolStickyNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The jobs of the sticky-note editor; its start is in LauncherTest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    /**
     * The text view's starting text, which an empty editor answer also brings back.
     */
    private static final String PLACEHOLDER = "Double Tap to Add Text Here\n\nOr\n\nClick on Add Text Button";

    private Edit_Activity activity;
    private TextView text;

    @Before
    public void open() throws Exception {
        FileProviderRoots.forget();
        // exit is static, so a value left by an earlier test or activity would leak into this
        // test's assertions.
        Edit_Activity.exit = 0;
        activity = Robolectric.buildActivity(Edit_Activity.class).setup().get();
        text = activity.findViewById(R.id.text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Runs everything queued on the main looper, so posted handlers and dialog changes finish
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float x, float y, long downTime, long eventTime) {
        // Builds a single-pointer event with meta state 0. recycle hands it back to the
        // MotionEvent pool once the text view has handled it.
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        text.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /**
     * Two short taps 120 ms apart at one point, close enough in time and place to count as a
     * double tap rather than two single taps.
     */
    private void doubleTapText() {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 10, 10, t, t);
        touch(MotionEvent.ACTION_UP, 10, 10, t, t + 50);
        touch(MotionEvent.ACTION_DOWN, 10, 10, t + 120, t + 120);
        touch(MotionEvent.ACTION_UP, 10, 10, t + 120, t + 160);
    }

    /**
     * dialog5 is the text editor dialog. The answer is typed into its edittext before the given
     * button is pressed, and either button must close the dialog.
     */
    private void answerEditor(String typed, int button) {
        AlertDialog editor = activity.dialog5;
        assertTrue(editor.isShowing());
        ((EditText) editor.findViewById(R.id.edittext)).setText(typed);
        editor.findViewById(button).performClick();
        idle();
        assertFalse(editor.isShowing());
    }

    @Test
    public void writeTextThroughTheEditorDialog() {
        // A new note opens the editor empty, even though the view shows the placeholder.
        click(R.id.add_text);
        assertEquals("", ((EditText) activity.dialog5.findViewById(R.id.edittext)).getText().toString());
        answerEditor("Buy bread", R.id.ok);
        assertEquals("Buy bread", text.getText().toString());

        // Double-tapping reopens the editor with the current text, and Cancel then leaves the text
        // unchanged.
        doubleTapText();
        assertEquals("Buy bread", ((EditText) activity.dialog5.findViewById(R.id.edittext)).getText().toString());
        answerEditor("Something else", R.id.cancel);
        assertEquals("Buy bread", text.getText().toString());

        // Confirming an empty answer restores the placeholder.
        click(R.id.add_text);
        answerEditor("", R.id.ok);
        assertEquals(PLACEHOLDER, text.getText().toString());
    }

    @Test
    public void dragMovesTheTextAndResetPutsItBack() {
        float left = text.getX();
        float top = text.getY();
        long t = SystemClock.uptimeMillis();
        // A down at (100, 100) and a move to (140, 70) is a drag of +40 in x and -30 in y, so the
        // view should end at left + 40, top - 30.
        touch(MotionEvent.ACTION_DOWN, 100, 100, t, t);
        touch(MotionEvent.ACTION_MOVE, 140, 70, t, t + 400);
        // Advances the main looper's clock by 100 ms, so that delayed work posted by the drag
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(left + 40, text.getX(), 0.5);
        assertEquals(top - 30, text.getY(), 0.5);
        // A drag marks the note as changed through the static exit flag.
        assertEquals(1, Edit_Activity.exit);

        click(R.id.reset);
        assertEquals(left, text.getX(), 0.5);
        assertEquals(top, text.getY(), 0.5);
    }

    @Test
    public void seekBarDragSetsTheTextSizeInSpWithEightAtLeast() {
        click(R.id.textsize);
        View panel = activity.findViewById(R.id.linearLayoutSeekbar);
        assertEquals(View.VISIBLE, panel.getVisibility());
        SeekBar seekBar = activity.findViewById(R.id.seekbarTexrSize);
        float scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;

        // Progress is in sp: the text size in pixels is progress × scaledDensity, for example 30 ×
        // 2 = 60 px, and textSize keeps the sp value.
        dragSeekBar(seekBar, 0.75f);
        assertTrue(seekBar.getProgress() >= 8);
        assertEquals(seekBar.getProgress() * scaledDensity, text.getTextSize(), 0.01);
        assertEquals(seekBar.getProgress(), activity.textSize, 0.01);

        // At progress 0 the size is clamped to 8 sp, so the bar and the text no longer match.
        dragSeekBar(seekBar, 0f);
        assertEquals(0, seekBar.getProgress());
        assertEquals(8 * scaledDensity, text.getTextSize(), 0.01);

        click(R.id.cross3);
        assertEquals(View.GONE, panel.getVisibility());
    }

    /**
     * Taps the bar at a fraction of its track between the paddings. With width 200 and paddings of
     * 10, 0.75 gives x = 10 + 0.75 × 180 = 145. A down and an up at one point, at half the height,
     * set the progress without any move.
     */
    private static void dragSeekBar(SeekBar seekBar, float fraction) {
        float x = seekBar.getPaddingLeft()
                + fraction * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        float y = seekBar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            seekBar.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    @Test
    public void colourPickColoursTheTextAndClosesTheDialog() {
        click(R.id.text_colour);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        GridView grid = (GridView) shadowOf(dialog).getView();
        // Position 4 of the picker grid; its adapter item is the colour the tap should apply.
        int position = 4;
        int colour = (int) grid.getItemAtPosition(position);
        // Makes sure the test can't pass just because the text already had that colour.
        assertNotEquals(text.getCurrentTextColor(), colour);
        // A null view and an id equal to the position are enough to fire the grid's item click
        // listener.
        grid.performItemClick(null, position, position);
        idle();
        assertEquals(colour, text.getCurrentTextColor());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fontRowAppliesItsAssetAndCrossChangesNothing() {
        // A copy of the text paint set to fonts/font13.ttf. The sample's width under it must
        // differ from its width in the current font, so a later equal width shows that this font
        // was applied.
        Paint mono = new Paint(text.getPaint());
        mono.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/font13.ttf"));
        String sample = "Illiterate minimum";
        assertNotEquals(mono.measureText(sample), text.getPaint().measureText(sample), 0.01);

        click(R.id.text_font);
        Typeface before = text.getTypeface();
        // The cross closes the font dialog and keeps the very same Typeface object.
        activity.dialog1.findViewById(R.id.cross_dialog).performClick();
        idle();
        assertFalse(activity.dialog1.isShowing());
        assertSame(before, text.getTypeface());

        click(R.id.text_font);
        // The font3 row is expected to apply fonts/font13.ttf.
        activity.dialog1.findViewById(R.id.font3).performClick();
        idle();
        assertFalse(activity.dialog1.isShowing());
        assertEquals(mono.measureText(sample), text.getPaint().measureText(sample), 0.01);
    }

    @Test
    public void backgroundPanelShowsAndItsCrossHidesIt() {
        View panel = activity.findViewById(R.id.backgroundlinear);
        // The background button shows the panel with its camera and gallery choices, and cross4
        // hides it again.
        click(R.id.background);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(activity.findViewById(R.id.camera).isShown());
        assertTrue(activity.findViewById(R.id.gallery).isShown());
        click(R.id.cross4);
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** A 40x20 JPEG, red on the left and blue on the right, tagged with the given orientation. */
    private static void writePhoto(File file, int orientation) throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                photo.setPixel(x, y, x < 20 ? Color.RED : Color.BLUE);
            }
        }
        // Quality 100 keeps the two halves close to pure red and blue. The orientation is added
        // afterwards as an EXIF tag, so the pixels themselves stay unrotated.
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
    }

    /** The shown background is 20x40 with the given colour on top: the photo turned upright. */
    private void assertShownUpright(int topColour) {
        Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView) activity.findViewById(R.id.imageview))
                .getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        // Samples one point in each half of the 20x40 image. The limits of 200 and 60 leave room
        // for JPEG colour error.
        int top = shown.getPixel(10, 5);
        int bottom = shown.getPixel(10, 35);
        boolean redOnTop = Color.red(top) > 200 && Color.blue(top) < 60 && Color.blue(bottom) > 200;
        boolean blueOnTop = Color.blue(top) > 200 && Color.red(top) < 60 && Color.red(bottom) > 200;
        assertTrue(topColour == Color.RED ? redOnTop : blueOnTop);
        // Setting a background marks the note as changed.
        assertEquals(1, Edit_Activity.exit);
    }

    /**
     * Registers a handler for ACTION_IMAGE_CAPTURE with Robolectric's package manager, so the
     * capture intent can resolve.
     */
    private static void registerCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void cameraPhotoIsReadFromThePicturesFileAndShownUpright() throws Exception {
        registerCamera();
        click(R.id.background);
        click(R.id.camera);
        // The capture goes out with a FileProvider URI as EXTRA_OUTPUT, and pictureFilePath names
        // the matching file in the app's external Pictures folder.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.valnelia.CoolStickyNotes.provider", output.getAuthority());
        File photo = new File(activity.pictureFilePath);
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getParentFile());

        // Writes the photo the camera would have saved. The result intent carries no data, so the
        // activity must read the file. ROTATE_90 turns the landscape photo clockwise, which brings
        // its red left half to the top.
        writePhoto(photo, ExifInterface.ORIENTATION_ROTATE_90);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        idle();
        assertShownUpright(Color.RED);
    }

    @Test
    public void galleryPickIsShownUpright() throws Exception {
        click(R.id.background);
        click(R.id.gallery);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        File photo = new File(activity.getCacheDir(), "picked.jpg");
        // ROTATE_270 turns the photo anticlockwise, so the blue right half ends on top. The pick
        // result carries a file URI to the photo in the cache folder.
        writePhoto(photo, ExifInterface.ORIENTATION_ROTATE_270);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        assertShownUpright(Color.BLUE);
    }

    @Test
    public void shareAsksForTextFirstThenSharesTheNoteAsPng() {
        // With only the placeholder shown, share warns and starts nothing.
        click(R.id.share);
        assertEquals("Write Something first",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        text.setText("Hello");
        // With text, share saves frame1 as a PNG of the frame's exact size under DCIM/my_images
        // and sends it through the provider in a chooser started for a result.
        click(R.id.share);
        File png = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), "my_images/Image_123.png");
        Bitmap shared = BitmapFactory.decodeFile(png.getAbsolutePath());
        View frame = activity.findViewById(R.id.frame1);
        assertEquals(frame.getWidth(), shared.getWidth());
        assertEquals(frame.getHeight(), shared.getHeight());

        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.valnelia.CoolStickyNotes.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("my_images/Image_123.png"));
        assertEquals("image/*", send.getType());
    }

    @Test
    public void backClosesAtOnceUnlessTheNoteChanged() throws Exception {
        // An unchanged note closes on back without asking.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());

        // open() is called again for a fresh activity, with exit back at 0.
        open();
        click(R.id.text_colour);
        GridView grid = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Picking a colour changes the note, so leaving now asks first; the negative button keeps
        // the activity open.
        grid.performItemClick(null, 4, 4);
        idle();
        activity.findViewById(R.id.BackHomeImg).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Exit", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        // Back asks in the same way; the positive button finishes the activity and clears exit.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, Edit_Activity.exit);
    }

    @Test
    public void permissionGrantResumesTheWaitingAction() {
        click(R.id.background);
        click(R.id.camera);
        // Without the storage permission granted, the camera tap starts nothing and waits.
        assertNull(shadowOf(activity).getNextStartedActivity());

        registerCamera();
        // Once request code 1 is granted, the waiting camera action runs, now that a camera can be
        // resolved.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void secondDenialIsCountedAndOffersTheSettings() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Each denial of request 1 adds one to PermissionNo1 in the permissionPref preferences;
        // the first denial shows no dialog.
        activity.onRequestPermissionsResult(1, permissions, denied);
        idle();
        assertEquals(1, activity.getSharedPreferences("permissionPref", 0).getInt("PermissionNo1", 0));
        assertNull(ShadowDialog.getLatestDialog());

        // The second denial shows the R.string.msg dialog, whose positive button opens this app's
        // details screen in Settings.
        activity.onRequestPermissionsResult(1, permissions, denied);
        idle();
        assertEquals(2, activity.getSharedPreferences("permissionPref", 0).getInt("PermissionNo1", 0));
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg), shadowOf(settings).getMessage().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.valnelia.CoolStickyNotes", intent.getData().toString());
    }
}
