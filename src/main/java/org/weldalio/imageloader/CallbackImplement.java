/*
 * Adapts the loader callback to one image view, swapping a progress bar for the image once it
 * arrives.
 */
package org.weldalio.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class CallbackImplement  implements  AsyncImageLoader.ImageCallback{
	private ProgressBar progress;
	private ImageView imageView=null;
	public CallbackImplement(ImageView iv,ProgressBar p){
		 imageView=iv;
		 progress=p;
	}
	public void imageLoaded(Bitmap imageBitmap) {
			// A failed load leaves the progress bar showing and the image untouched.
			if(imageBitmap==null){
				progress.setVisibility(View.VISIBLE);
			}else{
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(imageBitmap);
			progress.setVisibility(View.GONE);
			}
		}
	
}
