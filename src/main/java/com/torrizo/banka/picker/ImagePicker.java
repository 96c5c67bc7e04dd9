/*
 * Drives a capture-then-crop flow through activity results. takePhoto starts the camera writing to
 * outputFile, and the owning activity must forward onActivityResult here. A successful capture, or
 * a uri returned under request 101, goes to the crop activity, which writes back into outputFile.
 * The crop result is then passed to the PickResultListener, and non-OK results end the flow
 * silently.
 */
package com.torrizo.banka.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.torrizo.banka.util.AppUtils;

import java.io.File;

public abstract class ImagePicker {

	private PickResultListener listener;
	
	protected Activity activity;

	protected File outputFile;

	protected int outputWidth;

	protected int outputHeight;

	private boolean returnData;

	public ImagePicker(Activity activity, File outputFile, int outputWidth, int outputHeight) {
		this.activity = activity;
		this.outputFile = outputFile;
		this.outputWidth = outputWidth;
		this.outputHeight = outputHeight;
		// returnData is only set here, so every crop request asks for the image data in the result
		// Intent as well as in the file.
		this.returnData = true;
	}

	private void cropImage(Uri uri, File f, int width, int height) {
		try {
			Intent i = new Intent("com.android.camera.action.CROP");
			i.setDataAndType(uri, "image/*");
			i.putExtra("crop", "true");
			i.putExtra("aspectX", 1);
			// The aspect ratio is fixed at 1:1 even when outputWidth and outputHeight differ.
			i.putExtra("aspectY", 1);// 此参数表示长宽的投影比例
			i.putExtra("outputX", width);
			i.putExtra("outputY", height);// 输出图片的分辨率大小
			i.putExtra("noFaceDetection", true);
			if (returnData) {
				i.putExtra("return-data", true);
			} else
				i.putExtra("return-data", false);
			i.putExtra("outputFormat", "JPEG");
			i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			// 102: crop request
			activity.startActivityForResult(i, 102);
		} catch (Exception e) {
			e.printStackTrace();

			// If the crop activity cannot be launched, a toast is shown and the listener is never
			// called.
			AppUtils.showToast(activity, "很抱歉，您的手机不支持图片剪切功能!");
		}
	}

	public final void takePhoto() {
		try {
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
			// 100: camera capture request
			activity.startActivityForResult(i, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				if (outputFile != null)
					cropImage(Uri.fromFile(outputFile), outputFile, outputWidth, outputHeight);
			} else if (requestCode == 101) {
				// picked from an external source: crop the returned uri
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						cropImage(uri, outputFile, outputWidth, outputHeight);
					}
				}
			} else if(requestCode == 102) {
				if(listener!=null) {
					// data is not checked here, so the listener may receive null.
					listener.onResult(data);
				}
			}
		}
	}
	
	public final void setListener(PickResultListener listener) {
		this.listener = listener;
	}
}
