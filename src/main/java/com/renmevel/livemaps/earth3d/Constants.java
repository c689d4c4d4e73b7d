/*
 * Shared constants; APP_DIR's leading dot makes it a hidden directory name on Unix-like file
 * systems.
 */
package com.renmevel.livemaps.earth3d;

/**
 * 共享常量类
 */
public class Constants {
  public static final String APP_DIR = ".livemap";
}
