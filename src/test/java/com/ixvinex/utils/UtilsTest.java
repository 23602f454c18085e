package com.ixvinex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Utils.Distance decides whether an order is within the 500 m that allows confirming delivery.
 */
public class UtilsTest {

    @Test
    public void distanceInMetresDecidesTheFiveHundredMetreRule() {
        // Along a meridian one thousandth of a degree is about 111 m.
        assertTrue(Utils.Distance(116.4, 39.900, 116.4, 39.904) < 500);
        assertTrue(Utils.Distance(116.4, 39.900, 116.4, 39.905) > 500);
        // Along a parallel at 60 degrees a degree of longitude is half as long, and the arguments
        // are longitude first.
        assertEquals(501, Utils.Distance(10.0, 60.0, 10.009, 60.0), 2);
        assertEquals(Utils.Distance(116.4, 39.9, 116.41, 39.91), Utils.Distance(116.41, 39.91, 116.4, 39.9), 1e-6);
    }
}
