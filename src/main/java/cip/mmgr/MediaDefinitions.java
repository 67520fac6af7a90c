/*
 * Names integer media type codes in a non-instantiable constant holder. The values run from 1 to
 * 37 with no gaps or repeats, so each int maps to at most one name here. MediaManagerDefinitions
 * declares the same names with the same values, and changing a value in one class doesn't change
 * the other. Because the fields are compile-time constants, code using them may hold copies of the
 * values from when it was compiled.
 */
package cip.mmgr;

/**
 * A helper class to give meaning to generic caps constants
 */

public final class MediaDefinitions
{
    /*-------------------------------------------------------------------------

                                PUBLIC CONSTANTS

     -------------------------------------------------------------------------*/


    /** xmtdNonStandard (1) */
    public static final int MEDIA_TYPE_NONSTANDARD = 1;

    /** xmtdG711Alaw64k (2) */
    public static final int MEDIA_TYPE_G711ALAW64K = 2;

    /** xmtdG711Alaw56k (3) */
    public static final int MEDIA_TYPE_G711ALAW56K = 3;

    /** xmtdG711Ulaw64k (4) */
    public static final int MEDIA_TYPE_G711ULAW64K = 4;

    /** xmtdG711Ulaw56k (5) */
    public static final int MEDIA_TYPE_G711ULAW56K = 5;

    /** xmtdG722_64k (6) */
    public static final int MEDIA_TYPE_G722_64K = 6;

    /** xmtdG722_56k (7) */
    public static final int MEDIA_TYPE_G722_56K = 7;

    /** xmtdG722_48k (8) */
    public static final int MEDIA_TYPE_G722_48K = 8;

    /** xmtdG7231_5_3k (9) */
    public static final int MEDIA_TYPE_G7231_5P3K = 9;

    /** xmtdG7231_6_3k (10) */
    public static final int MEDIA_TYPE_G7231_6P3K = 10;

    /** xmtdG728 (11) */
    public static final int MEDIA_TYPE_G728 = 11;

    /** xmtdG729 (12) */
    public static final int MEDIA_TYPE_G729 = 12;

    /** xmtdHdG729AnnexA (13) */
    public static final int MEDIA_TYPE_G729ANNEXA = 13;

    /** xmtdHdIs11172AudioCap (14) */
    public static final int MEDIA_TYPE_IS11172AUDIOCAP = 14;

    /** xmtdHdIs13818AudioCap (15) */
    public static final int MEDIA_TYPE_IS13818AUDIOCAP = 15;

    /** xmtdHdG729AnnexAwAnnexB (16) */
    public static final int MEDIA_TYPE_G729ANNEXB = 16;

    /** xmtdG729AnnexAwAnnexB (17) */
    public static final int MEDIA_TYPE_G729ANNEXAWANNEXB = 17;

    /** (18) */
    public static final int MEDIA_TYPE_GSM_FULL_RATE = 18;

    /** (19) */
    public static final int MEDIA_TYPE_GSM_HALF_RATE = 19;

    /** (20) */
    public static final int MEDIA_TYPE_GSM_ENHANCED_FULL_RATE = 20;

    /** xmtdWideband256k (21) */
    public static final int MEDIA_TYPE_WIDE_BAND_256K = 21;

    /** xmtdWideband128k (22) */
    public static final int MEDIA_TYPE_WIDE_BAND_128K = 22;

    /** xmtdData64 (23) */
    public static final int MEDIA_TYPE_DATA64 = 23;

    /** xmtdData56 (24) */
    public static final int MEDIA_TYPE_DATA56 = 24;

    /** xmtdGsm (25) */
    public static final int MEDIA_TYPE_GSM = 25;

    /** xmtdActiveVoice (26) */
    public static final int MEDIA_TYPE_ACTIVEVOICE = 26;

    /** xmtdG726_32k (27) */
    public static final int MEDIA_TYPE_G726_32K = 27;

    /** xmtdG726_24k (28) */
    public static final int MEDIA_TYPE_G726_24K = 28;

    /** xmtdG726_16k (29) */
    public static final int MEDIA_TYPE_G726_16K = 29;

    /** xmtdH261 (30) */
    public static final int MEDIA_TYPE_H261 = 30;

    /** xmtdH263 (31) */
    public static final int MEDIA_TYPE_H263 = 31;

    /** xmtdT120 (32) */
    public static final int MEDIA_TYPE_T120 = 32;

    /** xmtdH224 (33) */
    public static final int MEDIA_TYPE_H224 = 33;

    /**
     * 34 and 35 continue directly after 33 and carry no name tag in their comments, unlike the
     * entries above them.
     */
    public static final int MEDIA_TYPE_PCM_44_1K_16BIT_STEREO = 34;

    public static final int MEDIA_TYPE_PCM_44_1K_16BIT_MONO = 35;

    /**
     * 36 and 37 close the range and, like 34 and 35, have no comment.
     */
    public static final int MEDIA_TYPE_ZORAN_VIDEO = 36;
    public static final int MEDIA_TYPE_LOGITECH_VIDEO = 37;


    /*-------------------------------------------------------------------------

                              PRIVATE CONSTRUCTOR

     -------------------------------------------------------------------------*/

    private MediaDefinitions()
    {
    }
}
