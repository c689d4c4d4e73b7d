package com.renmevel.livemaps.utils;

/**
 * The user that AboutWebView keeps; it holds nothing yet.
 */
public class User {
}
