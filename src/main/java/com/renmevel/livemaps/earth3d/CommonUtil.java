/*
 * Static helpers for an Android app: opening URLs in a browser, reading the app's version code and
 * manifest meta-data, hashing strings to MD5 hex, hiding the soft keyboard, setting the wallpaper,
 * sharing text, and checking storage and network state. Every method except isWifiAnd3G first
 * passes its arguments, a method index and its signature types to PatchProxy with the shared
 * changeQuickRedirect. When the result reports isSupported, that method returns early, with the
 * result's value where it has one, and skips its own body. getUmengChanel delegates to
 * getAppMetaData. startNativeBrowserSafe wraps startNativeBrower.
 */
package com.renmevel.livemaps.earth3d;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtil {
  /**
   * Tries the targeted launch first. Any exception from it, such as ActivityNotFoundException when
   * no activity matches, falls back to a generic ACTION_VIEW intent the system resolves. An
   * exception from the fallback itself propagates to the caller.
   */
  public static void startNativeBrowserSafe(Context context, String url) {
    if (PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 135, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
      return;
    }
    try {
      startNativeBrower(context, url);
    } catch (Exception e) {
      Uri uri = Uri.parse(url);
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      intent.setData(uri);
      // FLAG_ACTIVITY_NEW_TASK lets the launch start from a non-activity context such as the
      // application context.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  /**
   * Builds a view intent. For file-scheme URIs it pins the intent to the stock browser component
   * by package and class name, and other schemes keep an implicit intent.
   */
  private static void startNativeBrower(Context context, String url) {
    if (PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 136, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
      return;
    }
    Uri uri = Uri.parse(url);
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    intent.setData(uri);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    String scheme = uri.getScheme();
    // startsWith accepts any scheme beginning with "file". A URL without a scheme gives a null
    // scheme and takes the implicit branch.
    if (scheme != null && scheme.startsWith("file")) {
      intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
    } else {
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
    }
    context.startActivity(intent);
  }

  /**
   * Returns true for any context, with no patch check.
   */
  public static boolean isWifiAnd3G(Context context) {
    return true;
  }

  /**
   * Digests the bytes of str in the platform default charset. It returns null only when MD5 is
   * unavailable, and a null str throws NullPointerException from getBytes.
   */
  public static String getMd5(String str) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 137, new Class[]{String.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(str.getBytes());
      // Signum 1 reads the digest as non-negative, so the hex string carries no minus sign; it is
      // padded with leading zeros to 32 digits.
      BigInteger bigInteger = new BigInteger(1, messageDigest.digest());
      // The 16-byte digest is 128 bits, at most 32 hex digits. For example, a digest starting with
      // byte 0x0a yields only 31 digits from the number, and %032x restores the leading 0.
      return String.format("%032x", bigInteger);
    } catch (NoSuchAlgorithmException e) {
      return null;
    }
  }

  public static int getVersion(Context context) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 138, new Class[]{Context.class}, Integer.TYPE);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }
    // -1 when the package info cannot be read
    int Code = -1;
    // Reads versionCode of the app's own package. Any exception, not only NameNotFoundException,
    // keeps the -1 default.
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      Code = packageInfo.versionCode;
    } catch (Exception e) {

    }
    return Code;
  }

  /**
   * Returns the "UMENG_CHANNEL" string from the manifest meta-data, or null wherever
   * getAppMetaData returns null.
   */
  public static String getUmengChanel(Context context) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 139, new Class[]{Context.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return getAppMetaData(context, "UMENG_CHANNEL");
  }

  /**
   * GET_META_DATA is needed for metaData to be filled. getString returns null when the key is
   * absent or its value is not a string. A missing package is logged and also gives null.
   */
  public static String getAppMetaData(Context context, String key) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 140, new Class[]{Context.class, String.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    String msg = null;
    try {
      PackageManager packageManager = context.getPackageManager();
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      msg = applicationInfo.metaData.getString(key);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return msg;
  }

  /**
   * * @param context 关闭软键盘
   */
  public static void closeInputMethod(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 141, new Class[]{Context.class}, Void.TYPE).isSupported) {
      return;
    }
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    boolean isOpen = imm.isActive();
    // Hiding, unlike toggling, never opens a keyboard that is already closed. It needs the
    // focused view of an activity.
    View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
    // Both conditions must hold; otherwise the call does nothing.
    if (isOpen && focus != null) {
      imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
  }

  /**
   * Replaces the system wallpaper with bitmap. It returns false only on IOException, and other
   * exceptions propagate.
   */
  public static boolean SetWallPaper(Context context, Bitmap bitmap) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context, bitmap}, null, changeQuickRedirect, true, 142, new Class[]{Context.class, Bitmap.class}, Boolean.TYPE);
    if (result.isSupported) {
      return ((Boolean) result.result).booleanValue();
    }
    WallpaperManager wpm = WallpaperManager.getInstance(context);
    try {
      wpm.setBitmap(bitmap);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * "mounted" is the value of Environment.MEDIA_MOUNTED. A read-only mount reports a different
   * state and so gives false.
   */
  public static boolean hasSDCard() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 143, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      return ((Boolean) result.result).booleanValue();
    }
    String status = Environment.getExternalStorageState();
    return "mounted".equals(status);
  }

  /**
   * * @param activity * @param content 分享
   */
  public static void share(Activity activity, String content) {
    if (PatchProxy.proxy(new Object[]{activity, content}, null, changeQuickRedirect, true, 144, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
      return;
    }
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
    intent.putExtra(Intent.EXTRA_TEXT, content);
    // setFlags replaces any flags set earlier on this intent, leaving only NEW_TASK.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
  }

  /**
   * Instance method, unlike its neighbours, so it passes this and false to PatchProxy and needs a
   * CommonUtil object to be called. Returns false for a null context or when no Wi-Fi NetworkInfo
   * exists.
   */
  public boolean isWifiConnected(Context ctx) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx}, this, changeQuickRedirect, false, 146, new Class[]{Context.class}, Boolean.TYPE);
    if (result.isSupported) {
      return ((Boolean) result.result).booleanValue();
    }
    if (ctx != null) {
      ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
      // True only while Wi-Fi is connected, not merely switched on.
      NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if (mWifi != null) {
        return mWifi.isConnected();
      }
    }
    return false;
  }

  /**
   * Checks only the current default network, of any type. Returns false for a null context or when
   * no network is active.
   */
  public static boolean isNetConnected(Context ctx) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 145, new Class[]{Context.class}, Boolean.TYPE);
    if (result.isSupported) {
      return ((Boolean) result.result).booleanValue();
    }
    if (ctx != null) {
      ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
      if (activeNetwork != null) {
        return activeNetwork.isConnected();
      }
    }
    return false;
  }

  /**
   * Redirect target shared by every patched method of this class. It is public static, so code
   * outside the class can set it.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
}
