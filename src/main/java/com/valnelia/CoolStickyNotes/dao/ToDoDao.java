package com.valnelia.CoolStickyNotes.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.valnelia.CoolStickyNotes.domain.ToDo;

import java.util.List;

@Dao
public interface ToDoDao {
    /**
     * With no ORDER BY, SQLite does not guarantee the order of the rows.
     */
    @Query("SELECT * FROM ToDo")
    List<ToDo> getAll();
}
