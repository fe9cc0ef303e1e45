package com.norvaria.teplitsa.date;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Класс SQL таблицы данных
 */

public class HotelDbHelper extends SQLiteOpenHelper {
    // Название файле локальной базы данных
    private static final String DATABASE_NAME = "teplitsa.db";

    // Версия базы данных
    private static final int DATABASE_VERSION = 1;

    // Название таблицы данных.
    private static final String DATABASE_TABLE = "teplitsadb";

    // Конструктор класс. Срабатывает при создании экземпляра этого класс.
    public HotelDbHelper(Context context) {
        // Null factory means default cursors; onCreate runs only when the database file does not
        // exist yet.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Срабатывает когда файл локальной базы данных еще не создан, и его необходимо создать.
     *
     * @param sqLiteDatabase - экземпляр локальной базы данных.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Создаем строку, которая содержит инструкцию SQL для создание таблицы
        String SQL_CREATE_TEPLITSA_TABLE = "CREATE TABLE " + TeplitsaContract.SaveTeplitsa.TABLE_NAME + "("
                + TeplitsaContract.SaveTeplitsa._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TeplitsaContract.SaveTeplitsa.COLUMN_NAME + " TEXT NOT NULL, "
                + TeplitsaContract.SaveTeplitsa.COLUMN_MAC + " TEXT NOT NULL, "
                + TeplitsaContract.SaveTeplitsa.COLUMN_COD + " TEXT NOT NULL, "
                + TeplitsaContract.SaveTeplitsa.COLUMN_VERS + " TEXT NOT NULL, "
                + TeplitsaContract.SaveTeplitsa.COLUMN_NVERS + " TEXT NOT NULL );";
        // Выполняем SQL команду на создание таблицы
        sqLiteDatabase.execSQL(SQL_CREATE_TEPLITSA_TABLE);
    }
    /**
     * Nothing runs here, so raising DATABASE_VERSION leaves an existing table unchanged. Every
     * column is NOT NULL, so inserts must supply all five values.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
