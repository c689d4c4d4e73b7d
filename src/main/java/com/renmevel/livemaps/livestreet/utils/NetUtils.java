/*
 * Blocking helpers that fetch data over HTTP with HttpURLConnection, so callers must run them off
 * the main thread. They return text, a file length, a file on disk or a decoded Bitmap. Most
 * methods catch their exceptions, print them, and signal failure through a sentinel: -1, null or
 * false. The exception is getImageViewInputStream, which throws IOException and returns a stream
 * the caller must close. The two image methods build on it, and one overload of downloadFile
 * reports progress through DownloadListener.
 */
package com.renmevel.livemaps.livestreet.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class NetUtils {

    /**
     * 获取网络文件的长度
     */
    public static int getNetFileLength(String url) {
        URL picurl = null;

        HttpURLConnection con;
        // Stays -1 on a malformed URL or an I/O error. getContentLength also gives -1 when the
        // server sends no length.
        int len = -1;
        try {
            picurl = new URL(url);
            con = (HttpURLConnection) picurl.openConnection();
            len = con.getContentLength();
            con.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return len;
    }
    /**
     * 获取网页的所有数据
     */
    public static String getUrlContent(String url) {
        // Null marks any failure, including a non-success response that makes getInputStream
        // throw.
        String result = null;
        try {
            URL infoUrl = new URL(url);
            URLConnection conn = infoUrl.openConnection();
            HttpURLConnection connection = (HttpURLConnection) conn;
            try (InputStream inputStream = connection.getInputStream();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                StringBuffer strbuffer = new StringBuffer();
                int count = 0;
                char[] c = new char[4096];
                while ((count = reader.read(c)) > 0) {
                    strbuffer.append(c,0,count);
                }
                result = strbuffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true only after the whole body has been copied and both streams closed. Any
     * exception gives false.
     */
    public static boolean downloadFile(String url,String destPath) {
    	long start = System.currentTimeMillis();
        boolean result = false;
        try {
            URL infoUrl = new URL(url);
            URLConnection conn = infoUrl.openConnection();
            HttpURLConnection connection = (HttpURLConnection) conn;
            try (InputStream inputStream = connection.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(new File(destPath))) {
                int count = 0;
                byte[] c = new byte[80*1024];
                while ((count = inputStream.read(c)) != -1) {
                    fileOutputStream.write(c,0,count);
                }
                fileOutputStream.flush();
            }
            result = true;
            // Logs the elapsed milliseconds, measured from before the connection was opened.
            Log.e("peace", "down filelist cost :"+(System.currentTimeMillis()-start));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean downloadFile(String url,String destPath,DownloadListener listner) {
        boolean result = false;
        try {
            URL infoUrl = new URL(url);
            URLConnection conn = infoUrl.openConnection();
            HttpURLConnection connection = (HttpURLConnection) conn;
            // Reading the length connects to the server first. The value is -1 when the server
            // sends none, and then no chunk progress is reported.
            int totalLen = connection.getContentLength();
            int progress = 0;
            try (InputStream inputStream = connection.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(new File(destPath))) {
                int count = 0;
                // The listener gets 0 before any data, then, when the length is known, one call
                // per chunk read, then onSuccessed or onError.
                if (listner != null) {
                    listner.onProcess(progress);
                }
                byte[] c = new byte[80*1024];
                int size = 0;
                while ((count = inputStream.read(c)) != -1) {
                    fileOutputStream.write(c,0,count);
                    size+=count;
                    // For example, 40960 of 81920 bytes gives 50.
                    progress = (int) (size*100f/totalLen);
                    if (listner != null && totalLen > 0) {
                        listner.onProcess(progress);
                    }
                }
                fileOutputStream.flush();
            }
            result = true;
            if (listner != null) {
                listner.onSuccessed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listner != null) {
                // Any failure, whether while connecting, reading or writing, ends here after the
                // stack trace and returns false.
                listner.onError();
            }
        }
        return result;
    }
    public interface DownloadListener{
        public void onProcess(int progress);
        public void onSuccessed();
        public void onError();
    }


    /**
     * The caller owns the returned stream and must close it. Null comes back for a null path or
     * any status other than 200. Connecting waits at most 3000 ms, and getResponseCode sends the
     * request.
     */
    public static InputStream getImageViewInputStream(String path) throws IOException {
		InputStream is = null;
		if (path != null) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream(); // 获得图片的数据流
			}
		}
		return is;
	}
	
	/**
	 * 加载网络图片
	 */
	public static Bitmap getNetImage(String path) {
		try {
			// try-with-resources skips closing when the stream is null.
			try (InputStream is = getImageViewInputStream(path)) {
				return BitmapFactory.decodeStream(is);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Decodes a network image, downsampled to about the desired size. The image is fetched once:
	 * its size is read from the bytes first, then they are decoded.
	 */
	public static Bitmap getNetImageFitImageView(String path,int desiredWidth,int desiredHeight){
		try (InputStream is = getImageViewInputStream(path)) {
			// Responses other than 200 give no stream, and null here, as in getNetImage.
			if (is == null) {
				return null;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int count = 0;
			byte[] c = new byte[8*1024];
			while ((count = is.read(c)) != -1) {
				bytes.write(c, 0, count);
			}
			// The whole body is buffered because a network stream cannot be rewound, and both
			// decode passes need the bytes.
			byte[] image = bytes.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
			// are allocated.
			BitmapFactory.decodeByteArray(image, 0, image.length, options);
			if (desiredWidth > 0 && desiredHeight > 0) {
				// A sample size below 2 decodes at full size.
				options.inSampleSize = Math.min(options.outWidth / desiredWidth, options.outHeight / desiredHeight);
			}
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(image, 0, image.length, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
