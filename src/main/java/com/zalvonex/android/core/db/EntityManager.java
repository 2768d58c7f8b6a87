/*
 * Declares persistence over SQLite for entity classes: lookups by selection, field value or row
 * id, counting, inserts, updates, merging of remote entities, deletes and transaction control.
 * Unlike the other queries, countAll takes one selection string with its values already written
 * into it, with no separate argument array.
 */
package com.zalvonex.android.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/** Finds, stores and deletes entities of registered classes. */
public interface EntityManager {
    SQLiteDatabase getReadableDatabase();

    SQLiteDatabase getWritableDatabase();

    <T extends Entity> Cursor getCursor(Class<T> clazz, String selection, String[] selectionArgs, String orderBy);

    <T extends Entity> T findFirst(Class<T> clazz, String selection, String[] selectionArgs);

    <T extends Entity> T findFirstByField(Class<T> clazz, String field, int value);

    <T extends Entity> T findFirstByField(Class<T> clazz, String field, long value);

    <T extends Entity> T findFirstByField(Class<T> clazz, String field, String value);

    <T extends Entity> T findByRowId(Class<T> clazz, long rowId);

    <T extends Entity> List<T> findAll(Class<T> clazz, String selection, String[] selectionArgs, String orderBy);

    <T extends Entity> int countAll(Class<T> clazz, String selectionWithArgs);

    long create(Entity entity);

    <T extends Entity> long create(Class<T> clazz, ContentValues values);

    <T extends Entity> int update(Class<T> clazz, long rowId, ContentValues values);

    <T extends Entity> int update(T entity);

    <T extends Entity> int update(Class<T> clazz, String whereClause, String[] whereArgs, ContentValues values);

    <T extends RemoteEntity> long merge(T entity);

    <T extends Entity> int delete(Class<T> clazz, long rowId);

    <T extends Entity> int delete(Class<T> clazz, String selection, String[] selectionArgs);

    /**
     * Transactions are three separate calls. The caller brackets several creates, updates or
     * deletes between beginTransaction and endTransaction and calls setTransactionSuccessful in
     * between.
     */
    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();
}
