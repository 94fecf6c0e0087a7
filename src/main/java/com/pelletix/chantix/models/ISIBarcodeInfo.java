/*
 * Immutable pair of an ID and a barcode string, both set once by the constructor and never
 * validated.
 */
package com.pelletix.chantix.models;

public class ISIBarcodeInfo {

    private final String mId;
    private final String mBarcode;

    public ISIBarcodeInfo(String ID, String Barcode) {
        super();
        this.mBarcode = Barcode;
        this.mId = ID;
    }

    public String getmId() {
        return mId;
    }

    public String getmBarcode() {
        return mBarcode;
    }

}
