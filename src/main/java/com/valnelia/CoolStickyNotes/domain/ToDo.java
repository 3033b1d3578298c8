package com.valnelia.CoolStickyNotes.domain;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A stored to-do: its task, the date and time it is due, and its category. */
@Entity
public class ToDo {
    /**
     * With autoGenerate, an id of 0 counts as unset, so an insert gets the next row id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String content;
    public String date;
    public String time;
    public String category;

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getCategory() {
        return category;
    }
}
