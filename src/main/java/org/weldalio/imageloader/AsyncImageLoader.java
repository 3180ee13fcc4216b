/*
 * Loads bitmaps from URLs for the UI. It first checks the application-wide soft-reference cache
 * held by StorageApp and otherwise decodes the image on a background thread. A cache hit is
 * returned directly. A miss returns null and later hands the bitmap to ImageCallback on the
 * calling thread.
 */
package org.weldalio.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;

import org.weldalio.storager.StorageApp;

public class AsyncImageLoader {
	
/**
 * Must be called on a thread with a Looper, because the no-argument Handler binds to it. A cache
 * hit never fires the callback.
 */
public Bitmap loadDrawable(final String imageURL, final ImageCallback callback) {
	if (StorageApp.storageApp.imageCache.containsKey(imageURL)) {
		SoftReference<Bitmap> softReference = StorageApp.storageApp.imageCache.get(imageURL);
	    if (softReference.get() != null) {
	    	return softReference.get();
	    }
	    
	 }
    final Handler handler = new Handler() {    //新建Handler  
    	@Override
    	public void handleMessage(Message msg) {  
    		super.handleMessage(msg);  
    		callback.imageLoaded((Bitmap) msg.obj);  
    	}
    };
    new Thread() {
    	@Override
    	public void run() {  
    		Bitmap bitmap = loadImageFromURL(imageURL);  
    		// A failed load caches a reference to null, so the next call finds get() null and
    		// downloads again.
    		StorageApp.storageApp.imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));  
    		Message message = handler.obtainMessage(0, bitmap);  
    		handler.sendMessage(message);  
    	}
    }.start();
    
    return null;  
}


	 protected Bitmap loadImageFromURL(String imageURL) {
		 Bitmap bitmap = null;
		 try {
		 	URL url = new URL(imageURL);
		 	URLConnection conn = url.openConnection();
		 	BitmapFactory.Options opts=new BitmapFactory.Options();
		 	// Halves width and height, so an 800x600 image decodes as 400x300.
		 	opts.inSampleSize=2 ;
		 	InputStream is = conn.getInputStream();
		 	bitmap = BitmapFactory.decodeStream(is, null, opts);
		 	is.close();
		 }catch (Exception e) {
		 	// 加载失败时返回null
		 }
		 	return bitmap;
		 }
    public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap);
	}

}
