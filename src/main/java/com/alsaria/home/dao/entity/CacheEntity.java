/*
 * ORMLite mapping for the "cache" table: a generated integer id plus indexed key and plain value
 * string columns.
 */
package com.alsaria.home.dao.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One cached value, found by its key (base/dao/CacheDao).
 */
@DatabaseTable(tableName = "cache")
public class CacheEntity {

    /**
     * Boxed so a row not yet stored can hold null until ORMLite fills in the generated id.
     */
    @DatabaseField(generatedId = true)
    public Integer id;

    @DatabaseField(columnName = "key", index = true)
    public String key;

    @DatabaseField(columnName = "value")
    public String value;
}
