// Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        /**
         * Hight_Accuracy is the only mode here; the real enum also has Battery_Saving and
         * Device_Sensors.
         */
        Hight_Accuracy
    }

    boolean needAddress;
    int scanSpan;

    // The fix comes from a setting, so GPS, coordinate type, cache and mode change nothing.
    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setCoorType(String coorType) {
    }

    // Milliseconds between fixes while the client is started; 0 gives single fixes only.
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disable) {
    }

    public void setLocationMode(LocationMode mode) {
    }
}
