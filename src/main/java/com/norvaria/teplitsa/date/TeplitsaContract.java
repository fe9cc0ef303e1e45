/*
 * Gives the table and column names of the saved-device table, so the SQL in HotelDbHelper spells
 * them consistently.
 */
package com.norvaria.teplitsa.date;

import android.provider.BaseColumns;

/**
 *  Класс для оглавления SQL таблицы
 */
public final class TeplitsaContract {

    //пустой конструктор что бы незвать этот класс
    private TeplitsaContract(){}



    public static final class SaveTeplitsa implements BaseColumns {

        /**
         * Name of the table built by HotelDbHelper's CREATE TABLE statement.
         */
        public final static String TABLE_NAME = "teplitsa";

        //ID
        public final static String _ID = BaseColumns._ID;

        public final static String COLUMN_NAME = "name";

        public final static String COLUMN_MAC = "mac";

        public final static String COLUMN_COD = "cod";

        public final static String COLUMN_VERS = "vers";

        public final static String COLUMN_NVERS = "nvers";


    }



}
