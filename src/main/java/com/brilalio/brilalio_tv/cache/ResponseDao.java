/*
 * Room generates these queries, which find, remove or replace response_table rows by their type
 * value.
 */
package com.brilalio.brilalio_tv.cache;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface ResponseDao {

    @Query("SELECT COUNT(*) FROM response_table WHERE type = :type")
    Integer getCount(int type);

    /**
     * With no ORDER BY, an arbitrary row of that type comes back; when the type has no rows, the
     * result is null.
     */
    @Query("SELECT content FROM response_table WHERE type = :type LIMIT 1")
    String getContent(int type);

    @Query("DELETE FROM response_table WHERE type = :type")
    void deleteContent(int type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Response response);
}
