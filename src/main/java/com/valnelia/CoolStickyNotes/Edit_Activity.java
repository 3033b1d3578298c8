/*
 * Runs the note-editing screen: a single draggable TextView over an ImageView inside frame1, with
 * a toolbar that opens a text editor dialog, a font list, a colour grid, a size seekbar and a
 * background panel. Camera and gallery results are decoded, turned upright from their EXIF
 * orientation, downscaled by compressBitmap and shown in the ImageView. Sharing renders frame1 to
 * a PNG and hands it to a chooser through a FileProvider URI. The static exit flag is set by
 * touches on the text and by size, colour, font and image changes, and it decides whether leaving
 * asks for confirmation. pendingAction records whether camera, gallery or share was requested so
 * that a permission grant can resume it, and a denial count kept in shared preferences decides
 * when to send the user to the settings screen.
 */
package com.valnelia.CoolStickyNotes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity that hosts the note editor and acts as the single click listener for every toolbar
 * button, dispatching on the view id in onClick.
 */
public class Edit_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Toolbar buttons and the two option panels. onClick keeps one button at a time highlighted
     * with the rectangle2 drawable and disabled, and re-enables and clears the others.
     */
    LinearLayout background,share,text_colour,text_font,textsize,backgroundlinear,linearLayoutSeekbar,camera,gallery,add_text;
    /**
     * Close buttons: cross3 hides the size seekbar panel and cross4 hides the background panel.
     */
    LinearLayout cross3,cross4;
    ImageView imageview;
    /**
     * Last colour chosen from the colour grid, read from the grid item as an int and applied to
     * the text right away.
     */
    private int mPickedColor = 0;
    /**
     * dialog1 is the font chooser and dialog5 the text editor. Each call to changetextfont or
     * editdialog builds a new dialog and replaces the reference.
     */
    AlertDialog dialog1,dialog5;
    public ImageView reset;
    /**
     * Upright, unscaled bitmap from the most recent gallery pick; the compressed copy is what is
     * shown.
     */
    Bitmap bitmap;

    //saved location variable for image from camera
    //activity result for camera
    static final int REQUEST_PICTURE_CAPTURE = 100;
    /**
     * Absolute path of the file the camera app is asked to write to. getPictureFile sets it, and
     * onActivityResult reads it when REQUEST_PICTURE_CAPTURE returns.
     */
    String pictureFilePath;
    Bitmap loadedBitmap;
    /**
     * Offset between the text view's position and the finger's raw screen position, captured on
     * ACTION_DOWN so the view keeps the same grab point while it moves.
     */
    float dX;
    float dY;
    FrameLayout frame1;
    /**
     * Text size in sp. It starts as the layout size converted from pixels and then follows the
     * seekbar, but only for values at or above default_textsize.
     */
    float textSize;
    /**
     * Smallest size in sp the seekbar may apply; lower progress values are clamped up to this.
     */
    int default_textsize=8;
    SeekBar seekbarTexrSize;
    TextView text;
    /**
     * Which action waits on a storage permission grant: 1 camera, 2 gallery picker, 3 share. Only
     * onRequestPermissionsResult reads it.
     */
    int pendingAction;
    SharedPreferences permissionPref;
    /**
     * Number of permission denials counted without a rationale, loaded from and saved to the
     * PermissionNo1 key of permissionPref.
     */
    int permissionno;
    GestureDetector gd;
    /**
     * Nonzero once the note has been changed; backPress asks for confirmation only while it is
     * nonzero. Being static, it is shared by every instance of this activity in the process and
     * keeps its value after one instance finishes.
     */
    public static int exit;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity);
        getWindow().setStatusBarColor(getColor(R.color.colorPrimaryDark4));
        View statusBarBackground = findViewById(R.id.status_bar_background);
        statusBarBackground.setBackgroundColor(getColor(R.color.colorPrimaryDark4));
        View mainLayout = findViewById(R.id.main);
        // The system bar insets size the custom status bar view and pad the bottom of the main
        // layout. The insets are returned so that they still reach the child views.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Set the height of the custom status bar view
            ViewGroup.LayoutParams params = statusBarBackground.getLayoutParams();
            params.height = systemBars.top;
            statusBarBackground.setLayoutParams(params);
            // Apply the bottom padding for the navigation bar
            v.setPadding(0, 0, 0, systemBars.bottom);
            return insets;
        });
        reset = findViewById(R.id.reset);
        reset.setVisibility(View.VISIBLE);
        permissionPref = getSharedPreferences("permissionPref", Context.MODE_PRIVATE);
        // Restores the stored denial count so that onRequestPermissionsResult continues counting
        // from earlier sessions.
        permissionno = permissionPref.getInt("PermissionNo1", 0);
        add_text = findViewById(R.id.add_text);
        // The on-screen back arrow goes through the same confirmation path as the system back
        // gesture.
        findViewById(R.id.BackHomeImg).setOnClickListener(view -> backPress());
        background = findViewById(R.id.background);
        share = findViewById(R.id.share);
        text_colour = findViewById(R.id.text_colour);
        text_font = findViewById(R.id.text_font);
        textsize = findViewById(R.id.textsize);
        camera = findViewById(R.id.camera);
        gallery = findViewById(R.id.gallery);
        cross4 = findViewById(R.id.cross4);
        seekbarTexrSize = findViewById(R.id.seekbarTexrSize);
        cross3 = findViewById(R.id.cross3);
        frame1 = findViewById(R.id.frame1);
        imageview = findViewById(R.id.imageview);
        linearLayoutSeekbar = findViewById(R.id.linearLayoutSeekbar);
        backgroundlinear = findViewById(R.id.backgroundlinear);
        text = findViewById(R.id.text);
        // Placeholder note text. The same literal is compared in the share branch and in
        // editdialog, so every copy must stay identical or the placeholder would be treated as
        // real text.
        text.setText("Double Tap to Add Text Here\n\nOr\n\nClick on Add Text Button");
        add_text.setOnClickListener(this);
        background.setOnClickListener(this);
        share.setOnClickListener(this);
        text_colour.setOnClickListener(this);
        textsize.setOnClickListener(this);
        text_font.setOnClickListener(this);
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);
        cross3.setOnClickListener(this);
        cross4.setOnClickListener(this);

        // The detector is used only for double-tap detection. It is fed every event from the
        // text's touch listener, which always returns true itself, so the false values returned
        // here do not affect dragging.
        gd = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(@NonNull MotionEvent e) {


                return false;
            }

            @Override
            public void onShowPress(@NonNull MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(@NonNull MotionEvent e) {

            }

            @Override
            public boolean onFling(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });


        // A double tap on the text opens the editor dialog; the other tap callbacks do nothing.
        gd.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {

                return false;
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                editdialog();
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(@NonNull MotionEvent e) {

                return false;
            }
        });


        // Drags the text with the finger. On ACTION_DOWN the offset is stored; on ACTION_MOVE the
        // view is placed at the raw finger position plus that offset. Example: view x 100, finger
        // at raw x 250 gives dX -150; when the finger reaches 300 the view moves to x 150. Every
        // touch also marks the note as changed and is passed on to the gesture detector.
        text.setOnTouchListener((v, event) -> {

            exit=1;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dX = v.getX() - event.getRawX();
                    dY = v.getY() - event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A zero-duration animation moves the view at once. x() and y() work through
                    // the translation properties, which the reset button later clears.
                    v.animate()
                            .x(event.getRawX() + dX)
                            .y(event.getRawY() + dY)
                            .setDuration(0)
                            .start();
                    break;
            }

            gd.onTouchEvent(event);
            return true;

        });
        // getX() is getLeft() plus translationX, so setting X to getLeft() clears the drag
        // translation and returns the text to its layout position; the same applies to Y.
        reset.setOnClickListener(v -> {
            int x = text.getLeft();
            int y = text.getTop();
            //or you can get the position in px by the getX() and getY() of the widget
            text.setX(x);
            text.setY(y);
        });

        // Converts the layout text size from pixels to sp by dividing by scaledDensity, the same
        // unit that setTextSize(float) expects.
        textSize = text.getTextSize()/getResources().getDisplayMetrics().scaledDensity;

        // Applies seekbar progress as the text size in sp, but only for changes the user made (b
        // is true). Example: progress 5 is below 8, so the text is shown at 8 sp and textSize
        // keeps its previous value; progress 20 sets both to 20.
        seekbarTexrSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                exit=1;
                if (b) {
                    if (progress < default_textsize) {
                        text.setTextSize(default_textsize);
                    } else {
                        text.setTextSize(progress);
                        textSize = progress;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        // Routes system back presses to backPress so that unsaved changes prompt a confirmation
        // instead of closing the screen at once.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                    backPress();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);



    }



    /**
     * Closes the screen at once when exit is 0. Otherwise it shows a dialog that cannot be
     * cancelled by tapping outside; choosing Exit clears the flag before finishing.
     */
    private void backPress()
    {
        if(exit==0)
        {
            finish();
        }
        else
        {
             AlertDialog.Builder builder = new AlertDialog.Builder(Edit_Activity.this);
            builder.setCancelable(false);
            builder.setTitle("Confirm Exit");
            builder.setMessage("Do you really want to exit ?");
            builder.setPositiveButton("Exit", (dialog, which) -> {
                exit=0;
                finish();
                dialog.cancel();
            });
            builder.setNegativeButton("Cancel",  (dialog, which) -> dialog.cancel());
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
    /**
     * Handles every toolbar button. The panel buttons share one pattern: the chosen button is
     * highlighted and disabled, the others are re-enabled with their highlight cleared, and both
     * option panels are hidden unless the chosen button owns one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.add_text:

                // Add text highlights itself and opens the editor. Its highlight and enabled state
                // are restored by the editor's OK or Cancel button.
                add_text.setBackgroundResource(R.drawable.rectangle2);
                add_text.setEnabled(false);
                background.setEnabled(true);
                textsize.setEnabled(true);
                text_colour.setEnabled(true);
                text_font.setEnabled(true);
                background.setBackgroundResource(0);
                editdialog();
                backgroundlinear.setVisibility(View.GONE);
                linearLayoutSeekbar.setVisibility(View.GONE);
                textsize.setBackgroundResource(0);
                text_colour.setBackgroundResource(0);
                text_font.setBackgroundResource(0);
                break;
            // Background highlights itself and shows its panel; cross4 hides the panel and
            // re-enables the button.
            case R.id.background:
                add_text.setBackgroundResource(0);
                background.setEnabled(false);
                textsize.setEnabled(true);
                text_colour.setEnabled(true);
                text_font.setEnabled(true);
                background.setBackgroundResource(R.drawable.rectangle2);
                // Showing the background options
                backgroundlinear.setVisibility(View.VISIBLE);
                linearLayoutSeekbar.setVisibility(View.GONE);
                textsize.setBackgroundResource(0);
                text_colour.setBackgroundResource(0);
                text_font.setBackgroundResource(0);

                break;
            // Share clears every highlight and re-enables every button, because it opens no panel
            // of its own.
            case R.id.share:
                add_text.setEnabled(true);
                background.setEnabled(true);
                textsize.setEnabled(true);
                text_colour.setEnabled(true);
                text_font.setEnabled(true);
                linearLayoutSeekbar.setVisibility(View.GONE);
                backgroundlinear.setVisibility(View.GONE);
                text_colour.setBackgroundResource(0);
                text_font.setBackgroundResource(0);
                textsize.setBackgroundResource(0);
                background.setBackgroundResource(0);
                add_text.setBackgroundResource(0);
                //To Share image onto social page.

               if(text.getText().toString().trim().equals("Double Tap to Add Text Here\n\nOr\n\nClick on Add Text Button"))
               {
                   AlertDialog.Builder builder = new AlertDialog.Builder(Edit_Activity.this);
                   builder.setCancelable(false);
                   builder.setMessage("Write Something first");
                   builder.setPositiveButton("OK", (dialog, which) -> dialog.cancel());
                   AlertDialog alert = builder.create();
                   alert.show();
               }
               else
               {
                   // Recorded so that a later permission grant could repeat the share, although
                   // this branch calls shareimage directly without a permission check.
                   pendingAction=3;
                   shareimage();
               }


                break;

            case  R.id.cross4:
                background.setBackgroundResource(0);
                backgroundlinear.setVisibility(View.GONE);
              background.setEnabled(true);
                break;
            // Text size highlights itself and shows the seekbar panel; cross3 hides it and
            // re-enables the button.
            case  R.id.textsize:
                add_text.setEnabled(true);
                background.setEnabled(true);
                textsize.setEnabled(false);
                text_colour.setEnabled(true);
                text_font.setEnabled(true);
                text_colour.setBackgroundResource(0);
                add_text.setBackgroundResource(0);
                text_font.setBackgroundResource(0);
                textsize.setBackgroundResource(R.drawable.rectangle2);
                background.setBackgroundResource(0);
                backgroundlinear.setVisibility(View.GONE);
                linearLayoutSeekbar.setVisibility(View.VISIBLE);
                break;
            case  R.id.cross3:

                linearLayoutSeekbar.setVisibility(View.GONE);
                textsize.setEnabled(true);
                break;

            // Text colour builds a dialog around the colour grid supplied by ColorPickerDialog.
            case  R.id.text_colour:
                add_text.setEnabled(true);
                background.setEnabled(true);
                textsize.setEnabled(true);
                text_colour.setEnabled(false);
                text_font.setEnabled(true);
                text_colour.setBackgroundResource(R.drawable.rectangle2);
                text_font.setBackgroundResource(0);
                add_text.setBackgroundResource(0);
                textsize.setBackgroundResource(0);
                background.setBackgroundResource(0);
                linearLayoutSeekbar.setVisibility(View.GONE);
                backgroundlinear.setVisibility(View.GONE);
                GridView colorPicker = (GridView) ColorPickerDialog.getColorPicker(this);
                AlertDialog.Builder alertDialog =new AlertDialog.Builder(this);

                alertDialog.setView(colorPicker);

                AlertDialog dialog = alertDialog.create();

                dialog.show();
                // The button is re-enabled as soon as the dialog is shown, so only its highlight
                // marks it as active while the grid is open.
                text_colour.setEnabled(true);
                Point size=getScreenSize();
                // Sizes the dialog to the screen minus frame1's padding and, in height, the status
                // bar. This is done after show(), once the dialog window exists, so the size stays
                // in effect.
                dialog.getWindow().setLayout(size.x -frame1.getPaddingLeft()-frame1.getPaddingRight(), size.y -getStatusBarHeight()-frame1.getPaddingTop()-frame1.getPaddingBottom() );

                // Each grid item holds a colour int. Picking one colours the text, marks the note
                // as changed, closes the dialog and clears the button highlight. Dismissing the
                // dialog any other way leaves the highlight on.
                colorPicker.setOnItemClickListener((parent, view, position, id) -> {

                    exit=1;
                    mPickedColor = (int) parent.getItemAtPosition(position);

                    text.setTextColor(mPickedColor);

                    dialog.dismiss();
                    text_colour.setEnabled(true);
                    text_colour.setBackgroundResource(0);
                });

                break;
            // Text font highlights itself and opens the font chooser, whose rows and close button
            // remove the highlight again.
            case  R.id.text_font:
                add_text.setEnabled(true);
                background.setEnabled(true);
                textsize.setEnabled(true);
                text_colour.setEnabled(true);
                text_font.setEnabled(false);
                text_colour.setBackgroundResource(0);
                text_font.setBackgroundResource(R.drawable.rectangle2);
                textsize.setBackgroundResource(0);
                background.setBackgroundResource(0);
                add_text.setBackgroundResource(0);
                linearLayoutSeekbar.setVisibility(View.GONE);
                backgroundlinear.setVisibility(View.GONE);
                // Dialog for changing the style of the Editable Text
                changetextfont();

                break;
            // Camera starts the capture directly. pendingAction 1 lets a later permission grant
            // start it again.
            case  R.id.camera:

                linearLayoutSeekbar.setVisibility(View.GONE);
                pendingAction=1;
                takephoto();
                break;
            // On API 29 and lower, checkPermission tests WRITE_EXTERNAL_STORAGE; if it is missing,
            // a request is made and the picker opens from onRequestPermissionsResult after a
            // grant. Newer releases open the picker at once. Request code 1 here is the same one
            // onActivityResult checks for gallery results.
            case  R.id.gallery:
                linearLayoutSeekbar.setVisibility(View.GONE);
                pendingAction=2;
                if (!checkPermission()&& Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q)
                {
                    requestPermission();
                }
                else
                {
                    Intent i = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 1);
                }

                break;

        }

    }



    /**
     * Reloads the denial count each time the screen becomes visible, so a grant that reset the
     * in-memory count to 0 falls back to the stored value. It also makes sure the text view is
     * shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        permissionPref = getSharedPreferences("permissionPref", Context.MODE_PRIVATE);
        permissionno= permissionPref.getInt("PermissionNo1", 0);

        text.setVisibility(View.VISIBLE);
    }
    // Method for chaging font style of TextView.
    public void changetextfont() {try {
        // The dialog is shown before setContentView so that its window exists and the custom
        // font_type layout replaces the standard alert content; the findViewById calls below
        // depend on that layout.
        dialog1 = new AlertDialog.Builder(Edit_Activity.this).create();
        dialog1.show();
        dialog1.setContentView(R.layout.font_type);

        // Not cancelable, so only the cross or a font row closes it, and both clear the Text font
        // highlight.
        dialog1.setCancelable(false);

        TextView header1 = dialog1.findViewById(R.id.tt1);
        ImageView cross1 = dialog1.findViewById(R.id.cross_dialog);


        cross1.setOnClickListener((view) -> {
            dialog1.dismiss();
            text_font.setBackgroundResource(0);
            text_font.setEnabled(true);
        });

        // Each header previews the font its row applies; header n and row n load the same asset
        // file.
        header1.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font11.ttf"));

        TextView header2 = dialog1.findViewById(R.id.tt2);
        header2.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font12.otf"));

        TextView header3 = dialog1.findViewById(R.id.tt3);
        header3.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font13.ttf"));

        TextView header4 = dialog1.findViewById(R.id.tt4);
        header4.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font14.ttf"));

        TextView header5 = dialog1.findViewById(R.id.tt5);
        header5.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font15.otf"));

        TextView header6 = dialog1.findViewById(R.id.tt6);
        header6.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font16.otf"));

        TextView header7 = dialog1.findViewById(R.id.tt7);
        header7.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font17.TTF"));

        TextView header8 = dialog1.findViewById(R.id.tt8);
        header8.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font18.otf"));

        TextView header9 = dialog1.findViewById(R.id.tt9);
        header9.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font19.ttf"));

        TextView header10 = dialog1.findViewById(R.id.tt10);
        header10.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/font20.ttf"));

        TextView header11 = dialog1.findViewById(R.id.tt11);
        header11.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/font25.otf"));

        TextView header12 = dialog1.findViewById(R.id.tt12);
        header12.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/font26.ttf"));



        // Each font row applies its typeface to the text and closes the dialog

        LinearLayout font1=dialog1.findViewById(R.id.font1);
        LinearLayout font2=dialog1.findViewById(R.id.font2);
        LinearLayout font3=dialog1.findViewById(R.id.font3);
        LinearLayout font4=dialog1.findViewById(R.id.font4);
        LinearLayout font5=dialog1.findViewById(R.id.font5);
        LinearLayout font6 =dialog1.findViewById(R.id.font6 );
        LinearLayout font7=dialog1.findViewById(R.id.font7);
        LinearLayout font8=dialog1.findViewById(R.id.font8);
        LinearLayout font9=dialog1.findViewById(R.id.font9);
        LinearLayout font10=dialog1.findViewById(R.id.font10);
        LinearLayout font11=dialog1.findViewById(R.id.font11);
        LinearLayout font12=dialog1.findViewById(R.id.font12);


        // Every row applies its typeface to the note text, closes the dialog, marks the note as
        // changed and restores the Text font button. A new Typeface is loaded from assets on each
        // click.
        font1.setOnClickListener((view) -> {

            Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/font11.ttf");
            text.setTypeface(typeface);
            dialog1.dismiss();
            exit=1;
            text_font.setBackgroundResource(0);
            text_font.setEnabled(true);
        });

        font2.setOnClickListener((view) -> {

            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/font12.otf");
            text.setTypeface(typeface);
            dialog1.dismiss();
            exit=1;
            text_font.setBackgroundResource(0);
            text_font.setEnabled(true);
        });

        font3.setOnClickListener((view) -> {

            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/font13.ttf");
            text.setTypeface(typeface);
            dialog1.dismiss();
            exit=1;
            text_font.setBackgroundResource(0);
            text_font.setEnabled(true);
        });

        font4.setOnClickListener((view) -> {

            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/font14.ttf");
            text.setTypeface(typeface);
            dialog1.dismiss();
            exit=1;
            text_font.setBackgroundResource(0);
            text_font.setEnabled(true);
        });
        font5.setOnClickListener((view) -> {

            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/font15.otf");
            text.setTypeface(typeface);
            dialog1.dismiss();
            exit=1;
            text_font.setBackgroundResource(0);
            text_font.setEnabled(true);
        });
        font6.setOnClickListener((view) -> {

            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/font16.otf");
            text.setTypeface(typeface);
            dialog1.dismiss();
            exit=1;
            text_font.setBackgroundResource(0);
            text_font.setEnabled(true);
        });
        font7.setOnClickListener((view) -> {

            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/font17.TTF");
            text.setTypeface(typeface);
            dialog1.dismiss();
            exit=1;
            text_font.setBackgroundResource(0);
            text_font.setEnabled(true);
        });
        font8.setOnClickListener((view) -> {

            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/font18.otf");
            text.setTypeface(typeface);
            dialog1.dismiss();
            exit=1;
            text_font.setBackgroundResource(0);
            text_font.setEnabled(true);
        });
        font9.setOnClickListener((view) -> {

            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/font19.ttf");
            text.setTypeface(typeface);
            dialog1.dismiss();
            exit=1;
            text_font.setBackgroundResource(0);
            text_font.setEnabled(true);
        });
        font10.setOnClickListener((view) -> {

            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/font20.ttf");
            text.setTypeface(typeface);
            dialog1.dismiss();
            exit=1;
            text_font.setBackgroundResource(0);
            text_font.setEnabled(true);
        });
        font11.setOnClickListener((view) -> {

            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/font25.otf");
            text.setTypeface(typeface);
            dialog1.dismiss();
            exit=1;
            text_font.setBackgroundResource(0);
            text_font.setEnabled(true);
        });
        font12.setOnClickListener((view) -> {

            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/font26.ttf");
            text.setTypeface(typeface);
            dialog1.dismiss();
            exit=1;
            text_font.setBackgroundResource(0);
            text_font.setEnabled(true);
        });

    }
    catch (Exception e)
    {
        // Any exception while building the chooser, such as a missing font asset, is only logged.
        // The dialog may already be on screen at that point, and the button highlight stays on.
        Log.e("A","ERROR");
    }
    }
    //Dialog box for editing of Editable Text
    private void editdialog() {
        // Builds a new editor dialog on every call and assigns it to dialog5. As with the font
        // chooser, it is shown before setContentView so that the custom layout and its views are
        // in place.
        dialog5 = new AlertDialog.Builder(Edit_Activity.this).create();
        dialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog5.show();
        dialog5.setContentView(R.layout.text_editor_layout);
        dialog5.setCancelable(false);
        EditText edittext = dialog5.findViewById(R.id.edittext);
        Button ok = dialog5.findViewById(R.id.ok);
        Button cancel = dialog5.findViewById(R.id.cancel);
        edittext.setCursorVisible(true);
        edittext.setFocusable(true);
        // Allow the keyboard to appear for the dialog's EditText
        dialog5.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The edit field is new here, so its starting text comes from the second check below. That
        // check leaves it empty when the note shows the placeholder and otherwise copies the
        // current note text.
        if (edittext.getText().toString().equals(" ")) {
            text.setText("Double Tap to Add Text Here\n\nOr\n\nClick on Add Text Button");
        } else {
            edittext.setText(text.getText().toString());
        }
        if (text.getText().equals("Double Tap to Add Text Here\n\nOr\n\nClick on Add Text Button")) {
            edittext.setText("");
        } else {
            edittext.setText(text.getText().toString());
        }



        // Cancel leaves the note unchanged and restores the Add text button.
        cancel.setOnClickListener((view) -> {

            dialog5.dismiss();
            add_text.setBackgroundResource(0);
            add_text.setEnabled(true);

        });

        // An empty entry puts the placeholder back, which keeps sharing blocked. Any other text,
        // whitespace included, becomes the note. The text is then moved back to its layout
        // position in the same way as the reset button. This path does not set exit.
        ok.setOnClickListener((view) -> {

           if(edittext.getText().toString().equals(""))
           {
               text.setText("Double Tap to Add Text Here\n\nOr\n\nClick on Add Text Button");
           }
           else  text.setText(edittext.getText().toString());
            dialog5.dismiss();
            add_text.setBackgroundResource(0);

            int x = text.getLeft();
            int y = text.getTop();
            //or you can get the position in px by the getX() and getY() of the widget
            text.setX(x);
            text.setY(y);
            add_text.setEnabled(true);
        });
    }

    // ............ Methods for camera and gallery part ............

    // compress bitmap returned by gallery and camera
    public Bitmap compressBitmap(Bitmap original) {
        int minSide = original.getWidth();
        int height = original.getHeight();

        if (minSide >= height) {
            minSide = height;
        }
        if (minSide > 5500) {
            return BITMAP_RESIZER(original, original.getWidth() / 9, original.getHeight() / 9);

        } else if (minSide > 4500) {
            return BITMAP_RESIZER(original, original.getWidth() / 7, original.getHeight() / 7);

        } else if (minSide > 3500) {
            return BITMAP_RESIZER(original, original.getWidth() / 5, original.getHeight() / 5);

        } else if (minSide > 2500) {
            return BITMAP_RESIZER(original, original.getWidth() / 3, original.getHeight() / 3);

        } else if (minSide > 1500) {
            return BITMAP_RESIZER(original, original.getWidth() / 2, original.getHeight() / 2);

        }
        return BITMAP_RESIZER(original, original.getWidth(), original.getHeight());

    }

    /**
     * Draws the source into a new ARGB_8888 bitmap of the requested size. It centres the source on
     * the target's middle and scales by ratioX and ratioY about that middle point. Example: 4000
     * wide to 1333 gives a ratio of 0.333 and a middle of 666.5, so the source is drawn at x
     * -1333.5. Scaled about 666.5, that left edge lands at 0 and the right edge at 2666.5 lands at
     * 1333. The filter flag smooths the downscaled pixels.
     */
    private Bitmap BITMAP_RESIZER(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float ratioX = newWidth / (float) bitmap.getWidth();
        float ratioY = newHeight / (float) bitmap.getHeight();
        float middleX = newWidth / 2.0f;
        float middleY = newHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // bitmap.getWidth() / 2 is integer division, so for an odd source width the image sits
        // half a source pixel off centre.
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }


    //Methods for camera and gallery part
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera and gallery highlights are cleared for every result, including cancellations
        // and the share chooser's code 2, which neither branch below handles.
        super.onActivityResult(requestCode, resultCode, data);
        camera.setBackgroundResource(0);
        gallery.setBackgroundResource(0);

        // Camera result: the full-size photo written to pictureFilePath is decoded, rotated by its
        // EXIF angle, compressed and shown. Any failure, such as an unreadable file that makes
        // decodeFile return null, ends in the catch and shows a toast.
        if (requestCode == REQUEST_PICTURE_CAPTURE && resultCode == Activity.RESULT_OK) {
            try {
                loadedBitmap = BitmapFactory.decodeFile(pictureFilePath);
                Matrix matrix = new Matrix();
                matrix.postRotate(getImageOrientation(pictureFilePath));
                loadedBitmap = compressBitmap(Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), matrix, true));
                //for default image
                imageview.setBackgroundResource(0);
                imageview.setImageResource(0);
                imageview.setImageBitmap(loadedBitmap);
                imageview.setBackground(null);
                imageview.setBackgroundColor(0);
                exit=1;
                camera.setBackgroundResource(0);

            }
            catch (Exception e)
            {
                Log.e("A","ERROR");
                Toast.makeText(this, "The photo can't be loaded, please try again", Toast.LENGTH_SHORT).show();
            }
        }

        // Gallery result: the picked content URI is opened twice, once to read the EXIF
        // orientation and once to decode the pixels.
        if (requestCode == 1 && resultCode ==
                RESULT_OK && data != null) {

            Uri selectedImage = data.getData();
            InputStream imageStream = null;
            try {
                if (selectedImage != null)
                    imageStream = getContentResolver().openInputStream(selectedImage);

                int orientation = 0;
                // Only the three pure rotations are mapped; every other orientation value,
                // including the mirrored ones, leaves the angle at 0.
                switch (new ExifInterface(imageStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case  ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;
                    case  ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                }
                // Close and reopen the stream, the EXIF read has consumed the first one
                if (selectedImage != null) {
                    imageStream.close();
                    imageStream = getContentResolver().openInputStream(selectedImage);
                }

                bitmap = BitmapFactory.decodeStream(imageStream);

                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);

                // createBitmap with the rotation matrix and filtering yields an upright copy. For
                // 90 or 270 degrees its width and height are swapped, and compressBitmap works on
                // those swapped sizes.
                Bitmap rotatedBitmap = compressBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));

                //for default image
                imageview.setBackgroundResource(0);
                imageview.setImageResource(0);
                imageview.setBackground(null);
                imageview.setBackgroundColor(0);
                imageview.setImageBitmap(rotatedBitmap);
                exit=1;
                gallery.setBackgroundResource(0);

            } catch (IOException e) {
                Toast.makeText(this, "The image can't be loaded, please try again", Toast.LENGTH_SHORT).show();
            } finally {
                // The finally block closes whichever stream is still open; an exception on close
                // is ignored because the image has already been handled.
                try {
                    if (imageStream != null) {
                        imageStream.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }
    //To get orientation of image captured through camera
    public int getImageOrientation(String imagePath) {
        int rotate = 0;
        try {
            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;

            }

        }
        catch(IOException e)
        {
            Log.e("A","ERROR");
        }
        return rotate;
    }
    /**
     * Returns the default display size in pixels as reported by Display.getSize, which the colour
     * dialog uses as its outer bound.
     */
    private Point getScreenSize() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    /**
     * Looks up the platform dimension resource status_bar_height and returns its pixel size, or 0
     * when that resource is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // Handling permission:
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // This handler resumes the action through pendingAction.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is used by requestPermission. On a grant, pendingAction selects the action that
        // was waiting.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The grant resets only the in-memory count; the stored value is not changed
                    // here, so onStart restores the old count.
                    permissionno=0;
                    if(pendingAction==1)
                    {
                        takephoto();
                    }
                    else if(pendingAction==2){
                        Intent i = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, 1);
                    }
                    else if(pendingAction == 3)
                    {
                        shareimage();
                    }

                } else {
                    // The rationale check runs only on API 29 and lower, so on newer releases
                    // showRationale stays false and every denial is counted.
                    boolean showRationale = false;
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    // A denial without a rationale is counted and saved. From the second such
                    // denial on, a dialog offers the app settings. Example: the stored count 0
                    // becomes 1 with no dialog; the next denial makes it 2 and shows the dialog.
                    if (!showRationale) {
                        permissionno++;
                        permissionPref = getSharedPreferences("permissionPref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = permissionPref.edit();
                        editor.putInt("PermissionNo1", permissionno);
                        editor.apply();
                        if (permissionno >= 2) {
                            allow_permission();
                        }
                    } else {
                        Log.d("Permission", "First denial, can request again");
                    }
                }
            }
        }
    }
    // Dialogbox created
    public void allow_permission( ) {
        // The message is the string resource msg parsed as HTML, so markup in that resource is
        // rendered. Allow Permission opens this app's details page in system settings through a
        // package URI built from getPackageName().
        AlertDialog.Builder builder = new AlertDialog.Builder(Edit_Activity.this);
        builder.setMessage(Html.fromHtml(getResources().getString(R.string.msg)));
        builder.setCancelable(true);
        builder.setPositiveButton("Allow Permission", (dialog, which) -> {
            dialog.cancel();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        });
        AlertDialog alert = builder.create();
        alert.show();

    }
    // Implementing camera part:
    public void takephoto() {
        //create an intent that can be handeled by camera app
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // make sure that the activity exists
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = getPictureFile();
                if (photoFile == null) {
                    return;
                }
            } catch (IOException e) {
                Toast.makeText(this, "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
                return;
            }

            // The authority string must match the FileProvider declared for this package, or
            // getUriForFile throws; shareimage builds the same authority from the package name.
            Uri fileUri = FileProvider.getUriForFile(this,
                    "com.valnelia.CoolStickyNotes.provider", photoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(cameraIntent, REQUEST_PICTURE_CAPTURE);
        }
    }

    /**
     * Creates a uniquely named .jpg in the app's external Pictures directory, named from the
     * prefix image, a yyyyMMddHHmmss timestamp and the random digits that createTempFile adds. The
     * empty file is then deleted so that only its path remains for the camera app to write to.
     * pictureFilePath is set here as a side effect.
     */
    private File getPictureFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pictureFile = "image" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()){
            storageDir.mkdirs();
        }
        File image = File.createTempFile(pictureFile, ".jpg", storageDir);
        if (image.exists()){
            image.delete();
        }
        pictureFilePath = image.getAbsolutePath();
        return image;
    }

    // Working on Share Button Functionality:
    public void shareimage() {

        // The note is rendered to a PNG in the app's external files directory
        File imagePath = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), "my_images");
        // The file name is fixed, so each share overwrites the previous PNG.
        imagePath.mkdirs();
        File newFile = new File(imagePath, "Image_123.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(newFile);
            // Renders frame1 at its current on-screen size, so the PNG holds the background image
            // and the text exactly as placed. The PNG format is lossless, so the quality value 100
            // has no effect.
            Bitmap bitmap = viewToBitmap(frame1, frame1.getWidth(), frame1.getHeight());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            Log.e("A","ERROR");
            Toast.makeText(this, "The image can't be saved for sharing, please try again", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            Log.e("A","ERROR1");
            Toast.makeText(this, "The image can't be saved for sharing, please try again", Toast.LENGTH_SHORT).show();
            return;
        }

        // The content URI plus FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the PNG
        // without storage permissions. NEW_TASK is set on the inner intent, and the chooser is
        // started with request code 2.
        Uri uri = FileProvider.getUriForFile(Edit_Activity.this, getApplicationContext().getPackageName() + ".provider", newFile);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        emailIntent.setType("image/*");

        startActivityForResult(Intent.createChooser(emailIntent, "Share with"), 2);
        frame1.destroyDrawingCache();

}
    /**
     * Creates an ARGB_8888 bitmap of the given size and has the view draw itself and its children
     * into it through a Canvas.
     */
    private static Bitmap viewToBitmap(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
    // method used by gallery part

    private boolean checkPermission( ){
        // On API 30 to 32 this checks READ_EXTERNAL_STORAGE; on every other release it checks
        // WRITE_EXTERNAL_STORAGE. The gallery button calls it only together with the API 29 or
        // lower test, so there it always checks WRITE.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R && Build.VERSION.SDK_INT<=Build.VERSION_CODES.S) {
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
        else
        {
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }

    }


    /**
     * Requests the same permission that checkPermission tests for the running release, using
     * request code 1, which onRequestPermissionsResult expects.
     */
    private void requestPermission(){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R && Build.VERSION.SDK_INT<=Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(Edit_Activity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        else
        {
            ActivityCompat.requestPermissions(Edit_Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }




}
