/*
 * Attribute identifiers for the VociceWave styleable, plus the index of each attribute within that
 * array. For example, wave_period is index 0, so it selects the first entry of VociceWave.
 */
package com.coloros.speechassist.widget;

public final class StyleableRes {
    public static final int VociceWave_wave_amplitude = 5;
    public static final int VociceWave_wave_length = 6;
    public static final int VociceWave_wave_max_accelerated_speed = 4;
    public static final int VociceWave_wave_min_accelerated_speed = 3;
    public static final int VociceWave_wave_period = 0;
    public static final int VociceWave_wave_vertical_restorespeed = 2;
    public static final int VociceWave_wave_vertical_speed = 1;
    public static final int[] VociceWave = new int[]{
            0x7f0101c2,
            0x7f0101c3,
            0x7f0101c4,
            0x7f0101c5,
            0x7f0101c6,
            0x7f0101c7,
            0x7f0101c8
    };
}
