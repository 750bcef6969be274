/*
 * Downloads an image into a cache file unless that file already exists, then decodes it and passes
 * the bitmap to the callback on this same thread. programScheduleId serves two roles. With
 * "detail" replaced by "on" it names the file. If it contains "on", the image is decoded at half
 * size.
 */
package net.ralrivia.wxqd.activity.live;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.ralrivia.wxqd.activity.util.Constant;

public class LiveImageThread extends Thread {
    private ImageCallback callback;
    private String urlStr,programScheduleId;
    public LiveImageThread(String str,ImageCallback callback,String programScheduleId) {
        this.urlStr = str;
        this.callback = callback;
        this.programScheduleId = programScheduleId;
    }
    
    @Override
    public void run() {
        // For example, id "detail5" gives the file "liveon5". That id holds no "on" itself, so it
        // is decoded at full size.
        String fileName = Constant.IMAGE_CACHE_DIR+"/live"+programScheduleId.replace("detail", "on");
        File file = new File(fileName);
        //如果图片不存在，则重新获取。
        if (!file.exists()) {
            try {
                //获取图片
                URL url = new URL(urlStr);
                // The file is created only after a 200 reply and is removed if the download fails,
                // so a later run tries again.
                HttpURLConnection conn = ((HttpURLConnection) url.openConnection());
                // Connecting gives up after 10000 ms.
                conn.setConnectTimeout(10000);
                conn.setDoInput(true);
                if(200 == conn.getResponseCode()){
                    FileOutputStream fOut = new FileOutputStream(fileName);
                    InputStream is = conn.getInputStream();
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    // Copies in 1024-byte chunks until read returns -1.
                    while((count = is.read(buffer))>0){
                        fOut.write(buffer, 0, count);
                    }
                    fOut.close();
                }
                conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            }
        }
        //开始加载图片
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (programScheduleId.contains("on")) {
            opts.inSampleSize = 2;
        }else{
            opts.inSampleSize = 1;
        }
        // decodeFile gives null when the file is absent or not an image, and that null reaches the
        // callback.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        //加载结束
        callback.receiveImg(bitmap, programScheduleId);
    }
    
    /**
     * Receives the possibly null bitmap together with the original programScheduleId, not the file
     * name.
     */
    interface ImageCallback{
        public void receiveImg(Bitmap bitmap, String fileName);
    }
}
