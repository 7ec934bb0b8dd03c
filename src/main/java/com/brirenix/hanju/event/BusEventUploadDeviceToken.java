package com.brirenix.hanju.event;

/**
 * Asks for the push registration id of one vendor to be reported to the server (1 = Xiaomi).
 */
public class BusEventUploadDeviceToken {
    public int vendor;

    public BusEventUploadDeviceToken(int vendor) {
        this.vendor = vendor;
    }
}
