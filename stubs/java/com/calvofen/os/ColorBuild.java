// Stand-in for the device's system framework class com.calvofen.os.ColorBuild (the vendor OS
// version of the firmware), which no SDK has. This host is not the vendor OS: version 0.
package com.calvofen.os;

public class ColorBuild {

    public static int getColorOSVERSION() {
        return 0;
    }
}
