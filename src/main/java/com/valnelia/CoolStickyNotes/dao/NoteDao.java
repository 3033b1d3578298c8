/*
 * Room query that reads every stored Note row; with no ORDER BY, the order is not guaranteed.
 */
package com.valnelia.CoolStickyNotes.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.valnelia.CoolStickyNotes.domain.Note;

import java.util.List;

@Dao
public interface NoteDao {
    @Query("SELECT * FROM Note")
    List<Note> getAll();
}
