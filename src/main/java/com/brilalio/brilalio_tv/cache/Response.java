package com.brilalio.brilalio_tv.cache;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "response_table")
public class Response {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "type")
    private int type;

    @ColumnInfo(name = "date")
    private String date;

    @ColumnInfo(name = "content")
    private String content;

    /**
     * Room also uses this constructor to read rows. Passing id 0 on insert lets Room generate the
     * key, since autoGenerate treats 0 as unset.
     */
    public Response(int id, int type, String date, String content) {
        this.id = id;
        this.type = type;
        this.date = date;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }
}
