/*
 * Declares the Room reads and writes for the Configuration table.
 */
package com.melnovik.midimaestroconfigurator.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ConfigurationDao {

    @Query("Select * from Configuration where id = :id")
    ConfigurationEntity findById(long id);

    /**
     * Returns the row with the smallest id; on an empty table the subquery gives NULL, no row
     * matches and the result is null.
     */
    @Query("Select * from Configuration where id = (select min(id) from Configuration)")
    ConfigurationEntity findFirst();

    @Query("Select count(*) from Configuration")
    public long count();

    @Query("Select * from Configuration")
    public List<ConfigurationEntity> all();

    @Insert
    long insert(ConfigurationEntity entity);

    @Update
    void update(ConfigurationEntity entity);

    @Delete
    void delete(ConfigurationEntity entity);
}
