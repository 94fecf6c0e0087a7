package com.pelletix.chantix.database;

import android.provider.BaseColumns;

/**
 *
 * ISIBarcodeColumn is one of the table in the databases and this class
 * used define following values as a column to isi_barcode table
 *
 */


class ISIBarcodeColumn implements BaseColumns {

        public static final String TABLE = "isi_barcode";

        private ISIBarcodeColumn() {
        }

        public static final String _ID = "_id";
        public static final String BARCODE = "barcode";
        /**
         * Name of the unique index on barcode. Inserting the same barcode twice fails.
         */
        public static final String BARCODE_INDEX = "barcodeIndex";
    }
