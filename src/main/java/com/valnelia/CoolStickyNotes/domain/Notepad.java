/*
 * Room entity for the Notepad table: each public field is a column, and the getters only read
 * those fields.
 */
package com.valnelia.CoolStickyNotes.domain;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A stored notepad page: its title, date and description. */
@Entity
public class Notepad {
    /**
     * With autoGenerate, an id of 0 counts as unset, so an insert gets the next row id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String title;
    public String date;
    public String description;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
}
