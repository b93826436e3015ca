/*
 * Divides two numbers as BigDecimal values built from their decimal strings and rounds the
 * quotient to scaleSize decimal places before converting it to float.
 */
package com.priravel.service.sdk;

import java.math.BigDecimal;

public class FloatDivUtil {
    public static float div(float f1, float f2, int scaleSize) {
        if (scaleSize < 0){  
            throw new IllegalArgumentException(  
                "scale cannot < 0");  
        }   
        BigDecimal b1 = new BigDecimal(Float.toString(f1));  
        BigDecimal b2 = new BigDecimal(Float.toString(f2));  
        // A zero divisor makes divide throw ArithmeticException; a negative scale is rejected
        // above.
        return b1.divide(b2, scaleSize, BigDecimal.ROUND_HALF_UP).floatValue();
    }
    public static float div(int f1, int f2, int scaleSize) {
        if (scaleSize < 0){  
            throw new IllegalArgumentException(  
                "scale cannot < 0");  
        }   
        BigDecimal b1 = new BigDecimal(Integer.toString(f1));  
        BigDecimal b2 = new BigDecimal(Integer.toString(f2));  
        return b1.divide(b2, scaleSize, BigDecimal.ROUND_HALF_UP).floatValue();
    }
    
    public static float div(long f1, long f2, int scaleSize) {
        if (scaleSize < 0){  
            throw new IllegalArgumentException(  
                "scale cannot < 0");  
        }   
        BigDecimal b1 = new BigDecimal(Long.toString(f1));  
        BigDecimal b2 = new BigDecimal(Long.toString(f2));  
        // Unlike the other overloads, ties round down: 1 / 8 at scale 2 gives 0.12 here but 0.13
        // from the int version.
        return b1.divide(b2, scaleSize, BigDecimal.ROUND_HALF_DOWN).floatValue();
    }
}
