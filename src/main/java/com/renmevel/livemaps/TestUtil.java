/*
 * Holds LOCAL_PATH, a public static, non-final base URL string.
 */
package com.renmevel.livemaps;

public class TestUtil {
    public static String LOCAL_PATH = "https://maps-backend.example/";
}
