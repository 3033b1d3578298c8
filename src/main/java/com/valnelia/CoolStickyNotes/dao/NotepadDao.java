/*
 * Room query that reads every stored Notepad row; with no ORDER BY, the order is not guaranteed.
 */
package com.valnelia.CoolStickyNotes.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.valnelia.CoolStickyNotes.domain.Notepad;

import java.util.List;

@Dao
public interface NotepadDao {
    @Query("SELECT * FROM Notepad")
    List<Notepad> getAll();
}
