package com.selmetix.s1mobile.common.packet;

import java.io.Serializable;

/**
 * SensorPacket.
 * 
 */
public class SensorPacket implements Serializable {

    /** sensor. */
    public int sensor;
    public float[] values;

    /**
     * Instantiates a new motion packet. sensor type and sensor values
     * 
     * @param sensor
     * @param values
     */
    public SensorPacket(int sensor, float[] values) {
        this.sensor = sensor;
        // The array is kept as given, not copied. Changes the caller makes afterwards are seen
        // here.
        this.values = values;
    }
}
