/*
 * Describes one kind of record. It gives whether its length is variable or fixed, a default
 * length, its CRC width and whether it is a last record. It also gives an index and a type name.
 * The int codes below name the header, H.263, Siren and G.723 record kinds.
 */
package com.sun.media.content.video.vivo;

public interface IVvRecordType {
    // for getLengthType
    public static final int VARIABLE = 0;
    public static final int FIXED = 1;

    // for getErrorDetectionType
    public static final int NO_CRC = 0;
    public static final int CRC8 = 1;
    public static final int CRC16 = 2;
    public static final int CRC32 = 3;



// getRecordType
    public static final int HEADER_RECORD = 0;
    public static final int H263_NON_LAST_RECORD = 1;
    public static final int H263_LAST_RECORD = 2;
    public static final int SIREN_RECORD = 3;
    public static final int G723_HIGH_RECORD = 4;
    public static final int G723_LOW_RECORD = 5;
    public static final int G723_SILENCE_RECORD = 6;


    /**
     * Returns VARIABLE or FIXED.
     */
    public int getLengthType(); 
    public int getDefaultLength();
    /**
     * Returns one of NO_CRC, CRC8, CRC16 or CRC32.
     */
    public int getErrorDetectionType(); 
    public boolean getIsLastRecord(); 
    public int getIndex();
    public String getRecordType();           // use the enum but need a string in a Record
}
