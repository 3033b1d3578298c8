package com.valnelia.CoolStickyNotes.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.valnelia.CoolStickyNotes.dao.NoteDao;
import com.valnelia.CoolStickyNotes.dao.NotepadDao;
import com.valnelia.CoolStickyNotes.dao.ToDoDao;
import com.valnelia.CoolStickyNotes.domain.Note;
import com.valnelia.CoolStickyNotes.domain.Notepad;
import com.valnelia.CoolStickyNotes.domain.ToDo;

/** The app's Room database of notes, to-dos and notepads; one instance for the whole app. */
@Database(entities = {Note.class, ToDo.class, Notepad.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    // Synchronized so that two threads calling at once can't each build a database. The
    // application context is used so that the cached instance never holds on to an Activity.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "notes_database").build();
        }
        return instance;
    }

    public abstract NoteDao getNoteDao();

    public abstract ToDoDao getToDoDao();

    public abstract NotepadDao getNotepadDao();
}
