/*
 * Downloads an image over HTTP and turns it into a Bitmap, either at full resolution or
 * downsampled to fit the screen width and a 400-pixel height. createBitmapFromUrl chooses the path
 * from its flag. The small path opens an HttpURLConnection with 5-second timeouts, wraps the
 * stream in FlushedInputStream and hands it to getSmallBitmap, which buffers the bytes, reads the
 * bounds, picks a sample size and decodes. The full path decodes the connection stream directly.
 * In both paths a failure yields null rather than an exception.
 */
package net.ralrivia.wxqd.activity.subway.vote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;

public class DownloadDrawable {

    private static final String LOG_TAG = DownloadDrawable.class.getName();
    /**
     * 加载网络图片
     * 
     * @param url
     * @return
     */
    public static Bitmap createBitmapFromUrl(String url,boolean isSmall) {

    	Bitmap bitmap = null;
        // A null URL returns null at once, without logging or opening a connection.
        if (url == null)
            return null;
        else {
            Log.d(LOG_TAG, "Starting download");
            // isSmall selects the bounded, downsampled decode; otherwise the image is decoded at
            // its full size.
            if(isSmall){
            	bitmap = createSmallBitmapFromUrl(url);
            }else{
            	bitmap = readBitmapFromNetwork(url);
            }
            Log.d(LOG_TAG, "Download complete");
        }
        return bitmap;
    }
    
    /**
     * 获取网络小图片
     * @param imageURL
     * @return
     */
    public static Bitmap createSmallBitmapFromUrl(String imageURL)
    {
    	Bitmap bitmap = null;
        
        if (bitmap == null)
        {
            try
            {
                URL imgurl = new URL(imageURL);
                HttpURLConnection conn = (HttpURLConnection) imgurl
                        .openConnection();
                // Both the connect and the read wait are capped at 5000 ms. A timeout or any other
                // exception leaves bitmap null, so callers get null.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                InputStream is = conn.getInputStream();
               
                // getSmallBitmap closes this wrapper in its finally block, which also closes the
                // connection stream it wraps.
                FlushedInputStream pis = new FlushedInputStream(is);
                bitmap = getSmallBitmap(pis);
            }
            catch (SocketTimeoutException e)
            {
            }
            catch (Exception e)
            {
               
            }
        }
        
        return bitmap;
    }
    
    private static Bitmap getSmallBitmap(FilterInputStream pis) {
        Bitmap mbitmap = null;
        try {
            // The whole stream is read into memory first, so an empty response is returned as null
            // and both decode passes below start from the first byte.
            byte[] data = HttpClientUtil.readAll(pis);
            if (data.length == 0) {
                return null;
            }

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // This bounds-only pass reads the buffered bytes, which the second decode reuses.
            BitmapFactory.decodeByteArray(data, 0, data.length, o);
            o.inJustDecodeBounds = false;

            // BitmapFactory reports -1 for both dimensions when the bounds pass cannot decode the
            // bytes, so such data is returned as null.
            if (o.outWidth < 0 || o.outHeight < 0) {
                return null;
            }

            // Only the larger dimension sets the factor. For example, a 1440x900 image with a
            // screen width of 720 gives ceil(1440/720) = 2. A 300x1000 image gives ceil(1000/400)
            // = 3.
            int scale = 1;
            if (o.outWidth > Constant.screenWidth
                    || o.outHeight > 400) {
                if (o.outWidth >= o.outHeight) {
                    scale = (int) Math.ceil((float) o.outWidth / Constant.screenWidth);
                } else {
                    scale = (int) Math.ceil((float) o.outHeight / 400);
                }
            }

            // The same options object is reused, so this second pass produces real pixels at the
            // chosen sample size.
            o.inSampleSize = scale;
            mbitmap = BitmapFactory.decodeByteArray(data, 0, data.length, o);

        } catch (Exception e) {
            Log.e("载入图片出错", e.getMessage() + "", e);
            if (mbitmap != null)
                mbitmap.recycle();
        } finally {
            if (pis != null) {
                try {
                    pis.close();
                } catch (Exception e2) {
                }
            }
        }
        return mbitmap;

    }

    /**
     * Downloads and decodes the image at the given URL.
     * 
     * @param url
     * @return the decoded bitmap, or null on failure
     */

    private static Bitmap readBitmapFromNetwork(String url) {
        InputStream is = null;
        FlushedInputStream bis = null;
        Bitmap bmp = null;
        try {
            URL urlHttp = new URL(url);

            // Unlike the small path, this connection sets no timeouts.
            URLConnection conn = urlHttp.openConnection();
            conn.connect();

            is = conn.getInputStream();

            bis = new FlushedInputStream(is);

            // The stream is decoded in a single pass. Undecodable data gives null.
            bmp = BitmapFactory.decodeStream(bis);

        } catch (MalformedURLException e) {
            Log.e(LOG_TAG, "Bad image URL", e);

        } catch (IOException e) {
            Log.e(LOG_TAG, "Could not get remote image", e);
        } finally {

            try {

                if (is != null) {
                    is.close();
                }
                if (bis != null) {
                    bis.close();
                }

            } catch (IOException e) {
                Log.w(LOG_TAG, "Error closing stream.");
            }

        }
        // This is logged whether or not bmp is null.
        Log.d(LOG_TAG, "Got bitmap");
        return bmp;
    }
    /**
     * Input stream whose skip() reads a byte when the underlying stream skips none,
     * so that the requested count is skipped unless EOF is reached.
     */
    static class FlushedInputStream extends FilterInputStream {
        
        /**
         * Constructs a new {@code FilterInputStream} with the specified input stream as source.
         *
         * @param inputStream
         */
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }
        
        @Override
        public long skip(long n) throws IOException {
            // The loop keeps skipping until n bytes are consumed. For n = 10, if the wrapped
            // stream skips 0, one byte is read and counted, and the loop asks for the remaining 9.
            // It stops early only at end of stream.
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                      // read() here reads one byte from the wrapped stream, which advances it when
                      // skip makes no progress.
                      int byteValue = read();
                      if (byteValue < 0) {
                          break;  // we reached EOF
                      } else {
                          bytesSkipped = 1; // we read one byte
                      }
               }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }
}
