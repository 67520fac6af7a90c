/*
 * Holds the one shared CAPF status record. setValue overwrites its three fields, getStatus asks
 * the SECD library for the status and returns the shared record, and capfSessionInProgress
 * classifies a status code.
 */
package cip.sec;

/**
 *  CapfStatusObject is a cache for the information returned from the
 *  getCapfStatus() native call.
 */
public class CapfStatusObject {

    static final int STATUS_NEG_ONE_A = -1;
    static final int STATUS_0_A = 0;
    static final int STATUS_1_A = 1;
    static final int STATUS_2_A = 2;
    static final int STATUS_3_A = 3;
    static final int STATUS_4_A = 4;
    static final int STATUS_5_A = 5;
    static final int STATUS_6_A = 6;
    static final int STATUS_7_A = 7;
    static final int STATUS_8_A = 8;
    static final int STATUS_9_A = 9;
    static final int STATUS_10_A = 10;
    static final int STATUS_11_A = 11;
    static final int STATUS_12_A = 12;
    static final int STATUS_13_A = 13;
    static final int STATUS_14_A = 14;
    static final int STATUS_15_A = 15;
    static final int STATUS_16_A = 16;
    static final int STATUS_17_A = 17;
    static final int STATUS_18_A = 18;
    static final int STATUS_19_A = 19;

    static final int STATUS_NEG_ONE_B = -1;
    static final int STATUS_0_B = 0;
    static final int STATUS_1_B = 1;
    static final int STATUS_2_B = 2;

    /**
     * These start as an empty message, code 0 and error -1 until setValue runs.
     */
    public String statusMessage = "";
    public int statusCode = STATUS_0_B;
    public int lastError = STATUS_NEG_ONE_B;

    private CapfStatusObject() {
    }

    /**
     * A single instance is created at class load, and the private constructor keeps it the only
     * one, so every caller of getStatus sees the same mutable fields.
     */
    private static CapfStatusObject instance = new CapfStatusObject();

    public static void setValue(String statusMessage, int statusCode, int lastError) {
        instance.statusMessage = statusMessage;
        instance.statusCode = statusCode;
        instance.lastError = lastError;
    }

    public static CapfStatusObject getStatus() {
        // The record is returned even when this native call fails, so its fields then still hold
        // the values from the last setValue call.
        boolean success =  NativeSecurity.getCapfStatus() == 0;

        if (!success) {
            System.out.println("SECD library failed when trying to get CAPF status!");
        }

        return instance;
    }

    public static boolean capfSessionInProgress(int statusCode) {

        // Codes 1, 2, 4, 5, 7, 9 and 10 count as in progress; any other value, including 3 and -1,
        // gives false.
        switch (statusCode) {
            case STATUS_1_A:
            case STATUS_2_A:
            case STATUS_4_A:
            case STATUS_5_A:
            case STATUS_7_A:
            case STATUS_9_A:
            case STATUS_10_A: {
                return true;
            }
            default: {
                return false;
            }
        }

    }
}
