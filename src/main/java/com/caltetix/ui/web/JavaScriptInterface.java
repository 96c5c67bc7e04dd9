package com.caltetix.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.dallanex.creditcard.android.DallanexActivity;
import com.caltetix.common.util.DateUtils;
import com.caltetix.common.util.FileUtils;
import com.caltetix.common.util.StringUtils;
import com.caltetix.common.util.UrlEncoder;
import com.caltetix.location.LocationHelper;
import com.caltetix.ui.picker.AreaPickerDialog;
import com.caltetix.ui.picker.CalendarPickerDialog;
import com.caltetix.ui.picker.DateRangePickerDialog;
import com.caltetix.ui.picker.NumberPickerDialog;
import com.caltetix.ui.picker.ProvinceCityPickerDialog;
import com.caltetix.ui.picker.UserBankCardChooseDialog;
import com.caltetix.web.CropImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>webview回调接口对象</p>
 */
public class JavaScriptInterface {
	WebView webView;
	Activity activity;
	/**
	 * Callback id of the latest payment request; onActivityResult answers it under request code
	 * 23000, so a second payment request before the first returns replaces it.
	 */
	String payCallbackId;
	/**
	 * Result code the payment activity must return for its reply to be read; any other result code
	 * is only logged.
	 */
	private int payRequestCode = 88888;
	/**
	 * UploadTask instances in flight, read and changed only while holding taskLock so release can
	 * cancel them.
	 */
	List pendingTasks = new ArrayList();
	final ReentrantLock taskLock = new ReentrantLock();
	/**
	 * Upload parameters from the latest prepareImageUpload; handleSelectedImage attaches the
	 * chosen file to it, and the crop branches read its width and height.
	 */
	private UploadRequest uploadTask;
	/**
	 * Target file of the crop step; the 21000 result uploads whatever file it points to.
	 */
	private Uri photoUri = null;
	/**
	 * Target file of the camera capture, read again when the camera result arrives.
	 */
	private Uri cameraUri = null;
	private Handler handler = null;
	/**
	 * Callback id of the latest contact pick, answered under request code 22000.
	 */
	String contactCallbackId;
	LocationHelper locationHelper = null;
    /**
     * Latest raw fix with a non-empty address, set by setRawLocation; when present, getLocation
     * resolves it instead of asking for a new fix.
     */
    LocationFix pendingLocationTask = null;
	/**
	 * Resolved location that later getLocation calls reuse; setRawLocation clears it whenever a
	 * newer fix is recorded.
	 */
	LocationInfo cachedLocation = null;
	/**
	 * Callback ids waiting for a location, guarded by synchronizing on the list itself;
	 * sendLocationResult answers them all at once and empties it.
	 */
	List locationCallbacks = new ArrayList();
	String geoCodeUrl;
	
    /**
     * <p>构造</p>
     *
     * @param activity
     * @param webView
     */
    public JavaScriptInterface(Activity activity, WebView webView) {
        if (activity == null) {
            throw new IllegalArgumentException("activity param is null");
        }
        if (webView == null) {
            throw new IllegalArgumentException("activity param is null");
        }
        this.webView = webView;
        this.activity = activity;
        // The Handler binds to the looper of the thread running the constructor, and callJs and
        // notify post their work to that thread.
        this.handler = new Handler();
        
        // 给locationHelper增加回调
        locationHelper = new LocationHelper(activity);
        // The bridge listener lets location updates from LocationHelper reach this instance.
        locationHelper.addListener(new LocationCallbackBridge(this));
    }
    
    /**
	 * <p>封装网页返回的响应内容</p>
	 *
	 * @param code
	 * @param desc
	 * @param data
	 * @return
	 */
	private static String buildResponse(int code, String desc, JSONObject data) throws JSONException {
		// Every reply has the shape {code, msg, time[, data]}; for example buildResponse(1, "",
		// null) yields code 1, an empty msg and the current time as yyyy-MM-dd HH:mm:ss, with no
		// data key.
		JSONObject json = new JSONObject();
		json.put("code", code);
		json.put("msg", desc);
		json.put("time", DateUtils.format(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
		if (data != null) {
			json.put("data", data);
		}
		return json.toString();
	}
    
    /**
     * Resolves a picked or captured image URI to a local file, attaches it to the pending upload
     * request and starts an UploadTask; prepareImageUpload must have run first so the uploadTask
     * field is set.
     */
    private void handleSelectedImage(Uri uri) {
    	// 把图片上传，获取服务器返回信息,最好是异步处理
		File file = null;
		try {
			Context context = activity;
			if (uri != null) {
				// file URIs, as used for camera and crop output here, map straight to a path.
				if ("file".equals(uri.getScheme())) {
					file = new File(uri.getPath());
				} else if (context != null && "content".equals(uri.getScheme())) {
					// content URIs are resolved through the MediaStore data column to a file path;
					// only the first row is read.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = context.getContentResolver().query(uri,
							filePathColumn, null, null, null);
					cursor.moveToFirst();

					String filePath = cursor.getString(0);
					cursor.close();
					file = new File(filePath);
				}
			}
			if (file == null) {
				Log.w("JavaScriptInterface",
						String.format("文件%s不是有效的文件", uri.getPath()));
				return;
			}
		} catch (Exception e) {
			Log.w("JavaScriptInterface",
					String.format("读取选择的图片处理失败,%s", e.getMessage()));
			return;
		}
		uploadTask.setFile(file);
    	
    	// 执行上传动作
    	UploadTask uploadTask = new UploadTask(this, this.uploadTask);
    	// Registered under the lock before execute so release can cancel it; removeTask takes it
    	// out again under the same lock.
    	this.taskLock.lock();
    	try {
    		pendingTasks.add(uploadTask);
    	} finally {
    		this.taskLock.unlock();
    	}
        uploadTask.execute(new UploadRequest[] { this.uploadTask });
    }

	/**
	 * <p>记录定位得到的位置，地址为空时忽略</p>
	 */
	static void setRawLocation(JavaScriptInterface jsi, double longitude, double latitude,
			String address, String addressDetail) {
		// A fix with an empty address is dropped, so getLocation keeps using the previous fix, or
		// asks LocationHelper again if there is none.
		if (!StringUtils.isEmpty(address)) {
			jsi.pendingLocationTask = new LocationFix(jsi, latitude, longitude, address, addressDetail);
			// Clearing the cache makes the next getLocation resolve this newer fix instead of
			// replying with the old result.
			jsi.cachedLocation = null;
		}
	}

	/**
	 * Takes a task out of pendingTasks under taskLock, so release no longer tries to cancel it.
	 */
	static void removeTask(JavaScriptInterface jsi, UploadTask task) {
		jsi.taskLock.lock();
		try {
			jsi.pendingTasks.remove(task);
		} finally {
			jsi.taskLock.unlock();
		}
	}

	/**
	 * <p>生成图片缩略图并回调给网页</p>
	 */
	static void sendThumbnail(JavaScriptInterface jsi, UploadRequest request) {
		try {
			String path = request.getFile().getPath();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the image bounds, so the sample size can be chosen
			// without loading pixels.
			options.inJustDecodeBounds = true;
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			Bitmap bitmap;
			decode: {
				if (path instanceof String) {
					BitmapFactory.decodeFile(path.toString(), options);
				} else {
					if (!((Object) path instanceof InputStream)) {
						bitmap = null;
						break decode;
					}
					BitmapFactory.decodeStream((InputStream) (Object) path, null, options);
				}
				// Both limits evaluate to 100 pixels.
				int maxWidth = Math.min(200, 100);
				int maxHeight = Math.min(200, 100);
				int sampleSize;
				// The sample size is the smaller of the rounded height and width ratios; an image
				// 600 high and 800 wide gives 6 and 8, so 6 is used.
				if (options.outHeight <= maxHeight && options.outWidth <= maxWidth) {
					sampleSize = 1;
				} else {
					sampleSize = Math.round((float) options.outHeight / maxHeight);
					int widthRatio = Math.round((float) options.outWidth / maxWidth);
					if (sampleSize >= widthRatio) {
						sampleSize = widthRatio;
					}
				}
				String scaleLog = "scal =" + sampleSize;
				// The second pass decodes real pixels at the chosen sample size.
				options.inJustDecodeBounds = false;
				options.inSampleSize = sampleSize;
				if (path instanceof String) {
					bitmap = BitmapFactory.decodeFile(path.toString(), options).copy(Bitmap.Config.ARGB_8888, false);
				} else if ((Object) path instanceof InputStream) {
					bitmap = BitmapFactory.decodeStream((InputStream) (Object) path, null, options);
				} else {
					bitmap = null;
				}
			}
			if (bitmap != null) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// Any side still above 100 is scaled on each axis independently to exactly
				// 100x100, so a 150x120 bitmap becomes 100x100 without keeping its aspect ratio.
				if (width > 100 || height > 100) {
					float scaleX = 100.0F / width;
					float scaleY = 100.0F / height;
					Matrix matrix = new Matrix();
					matrix.postScale(scaleX, scaleY);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
				}
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// JPEG at quality 40, then Base64 with flag 2 (no line wrapping) so the preview
				// fits in a single JSON string.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
				byte[] bytes = stream.toByteArray();
				stream.close();
				String imageData = new String(Base64.encode(bytes, 2));
				JSONObject json = new JSONObject();
				// Type begin marks the first upload reply and carries the preview image.
				json.put("type", "begin");
				json.put("imageData", imageData);
				json.put("imageType", "image/jpg");
				String responseStr = buildResponse(1, "", json);
				String.format("返回长:%s", Integer.valueOf(responseStr.length()));
				jsi.callJs(request.callbackId, responseStr);
			}
		} catch (Exception e) {
			Log.w("JavaScriptInterface",
					String.format("初始图片上传出错:%s", e.getMessage()), e);
		}
	}

	/**
	 * Upload replies share one callback id and are told apart by type: begin, progress and
	 * completed.
	 */
	static void sendProgress(JavaScriptInterface jsi, String callbackId, float progress) {
		try {
			JSONObject json = new JSONObject();
			json.put("type", "progress");
			json.put("progress", progress);
			jsi.callJs(callbackId, buildResponse(1, "", json));
		} catch (Exception e) {
			Log.w("JavaScriptInterface",
					String.format("更新上传图片进度出错:%s", e.getMessage()), e);
		}
	}

	/**
	 * Reports the picked room and hall counts to the callback id given by selectHouseType.
	 */
	static void sendHouseType(JavaScriptInterface jsi, String callbackId, int roomCount, int hallCount) {
		try {
			JSONObject json = new JSONObject();
			json.put("roomCount", roomCount);
			json.put("hallCount", hallCount);
			jsi.callJs(callbackId, buildResponse(1, "", json));
		} catch (Exception e) {
			Log.w("JavaScriptInterface",
					String.format("回调户型处理出错%s", e.getMessage()));
		}
	}

	/**
	 * Final upload reply; unlike the other helpers it passes the caller's code and desc through,
	 * so a failed upload can report a code other than 1.
	 */
	static void sendUploadResult(JavaScriptInterface jsi, String callbackId, int code, String desc,
			String result) {
		try {
			JSONObject json = new JSONObject();
			json.put("type", "completed");
			json.put("result", result);
			jsi.callJs(callbackId, buildResponse(code, desc, json));
		} catch (Exception e) {
			Log.w("JavaScriptInterface",
					String.format("更新上传图片进度出错:%s", e.getMessage()), e);
		}
	}

	/**
	 * Dates go back to the page as epoch milliseconds, the same form selectRentData reads them in.
	 */
	static void sendRentPeriod(JavaScriptInterface jsi, String callbackId, int rentMonths, Calendar rentBegin) {
		try {
			JSONObject json = new JSONObject();
			json.put("rentMonths", rentMonths);
			json.put("rentBegin", rentBegin.getTimeInMillis());
			jsi.callJs(callbackId, buildResponse(1, "", json));
		} catch (Exception e) {
			Log.w("JavaScriptInterface",
					String.format("回调租期处理出错%s", e.getMessage()));
		}
	}

	/**
	 * payModel is returned unchanged next to the chosen months and start date.
	 */
	static void sendPayPeriod(JavaScriptInterface jsi, String callbackId, int payMonths, Calendar payBegin,
			int payModel) {
		try {
			JSONObject json = new JSONObject();
			json.put("payMonths", payMonths);
			json.put("payBegin", payBegin.getTimeInMillis());
			json.put("payModel", payModel);
			jsi.callJs(callbackId, buildResponse(1, "", json));
		} catch (Exception e) {
			Log.w("JavaScriptInterface",
					String.format("回调起付月份处理出错%s", e.getMessage()));
		}
	}

	/**
	 * <p>按网页请求的方法名分发处理</p>
	 *
	 * @param jsi
	 * @param method
	 * @param callbackId
	 * @param args
	 */
	static void dispatchMethod(JavaScriptInterface jsi, String method, String callbackId, String args) {
		// Each method name maps to one branch; an unknown name is only logged and its callback
		// never gets a reply.
		if ("showToast".equals(method)) {
			try {
				JSONObject json = new JSONObject(args);
				String msg = json.getString("msg");
				int duration = json.getInt("duration");
				// Only 0 and 1 (Toast.LENGTH_SHORT and LENGTH_LONG) pass; any other duration falls
				// back to 0.
				int toastDuration = duration != 1 && duration != 0 ? 0 : duration;
				Toast.makeText(jsi.activity, msg, toastDuration).show();
			} catch (Exception e) {
			}
		} else if ("exitApp".equals(method)) {
			jsi.activity.finish();
		} else if ("selectImage".equals(method)) {
			// The four image methods differ only in source and cropping: 20001 picks, 20002
			// shoots, and 20003 and 20004 do the same with a crop step; onActivityResult branches
			// on these codes.
			jsi.startImagePicker(callbackId, args, 20001);
		} else if ("takePicture".equals(method)) {
			jsi.startCameraCapture(callbackId, args, 20002);
		} else if ("selectImageCut".equals(method)) {
			jsi.startImagePicker(callbackId, args, 20003);
		} else if ("takePictureCut".equals(method)) {
			jsi.startCameraCapture(callbackId, args, 20004);
		} else if ("selectRentData".equals(method)) {
			try {
				JSONObject json = new JSONObject(args);
				int rentMonths = json.getInt("rentMonths");
				long rentBeginMillis = json.getLong("rentBegin");
				Calendar rentBegin = Calendar.getInstance();
				rentBegin.setTimeInMillis(rentBeginMillis);
				CalendarPickerDialog dialog = new CalendarPickerDialog(jsi.activity);
				dialog.addListener(new DateSetCallback(jsi, callbackId));
				dialog.show(rentMonths, rentBegin);
			} catch (Exception e) {
				Log.w("JavaScriptInterface", String.format("选择租期参数错误%s", args), e);
			}
		} else if ("selectPayData".equals(method)) {
			try {
				JSONObject json = new JSONObject(args);
				int rentMonths = json.getInt("rentMonths");
				long rentBeginMillis = json.getLong("rentBegin");
				Calendar rentBegin = Calendar.getInstance();
				rentBegin.setTimeInMillis(rentBeginMillis);
				int payModel = json.getInt("payModel");
				int payMonths = json.getInt("payMonths");
				long payBeginMillis = json.getLong("payBegin");
				Calendar payBegin = Calendar.getInstance();
				payBegin.setTimeInMillis(payBeginMillis);
				Calendar minPayBegin;
				// minPayBegin is optional and goes to the dialog as null when absent.
				if (json.has("minPayBegin")) {
					long minPayBeginMillis = json.getLong("minPayBegin");
					minPayBegin = Calendar.getInstance();
					minPayBegin.setTimeInMillis(minPayBeginMillis);
				} else {
					minPayBegin = null;
				}
				DateRangePickerDialog dialog = new DateRangePickerDialog(jsi.activity);
				dialog.addListener(new TimeSetCallback(jsi, callbackId));
				dialog.show2(rentMonths, rentBegin, payModel, payMonths, payBegin, minPayBegin);
			} catch (Exception e) {
				Log.w("JavaScriptInterface", String.format("选择租期参数错误%s", args), e);
			}
		} else if ("selectProvinceCityArea".equals(method)) {
			try {
				JSONObject json = new JSONObject(args);
				String provinceCode = json.getString("provinceCode");
				String cityCode = json.getString("cityCode");
				String areaCode = json.getString("areaCode");
				// title is optional, while the three codes are required; a missing one throws and
				// the dialog is not shown.
				String title = json.has("title") ? json.getString("title") : null;
				AreaPickerDialog dialog = new AreaPickerDialog(jsi.activity);
				dialog.addListener(new SixFieldCallback(jsi, callbackId));
				dialog.show3(provinceCode, cityCode, areaCode, title);
			} catch (Exception e) {
				Log.w("JavaScriptInterface", String.format("选择租期参数错误%s", args), e);
			}
		} else if ("selectProvinceCity".equals(method)) {
			try {
				JSONObject json = new JSONObject(args);
				String provinceCode = json.getString("provinceCode");
				String cityCode = json.getString("cityCode");
				String title = json.has("title") ? json.getString("title") : null;
				ProvinceCityPickerDialog dialog = new ProvinceCityPickerDialog(jsi.activity);
				dialog.addListener(new FourFieldCallback(jsi, callbackId));
				dialog.show4(provinceCode, cityCode, title);
			} catch (Exception e) {
				Log.w("JavaScriptInterface", String.format("选择租期参数错误%s", args), e);
			}
		} else if ("selectHouseType".equals(method)) {
			try {
				JSONObject json = new JSONObject(args);
				int roomCount = json.getInt("roomCount");
				int hallCount = json.getInt("hallCount");
				NumberPickerDialog dialog = new NumberPickerDialog(jsi.activity);
				dialog.addListener(new TwoIntCallback(jsi, callbackId));
				dialog.show(roomCount, hallCount);
			} catch (Exception e) {
				Log.w("JavaScriptInterface", String.format("选择户型参数错误%s", args), e);
			}
		} else if ("selectUserBankCard".equals(method)) {
			try {
				JSONObject json = new JSONObject(args);
				int currentIndex = json.getInt("currentIndex");
				JSONArray cardList = json.getJSONArray("cardList");
				UserBankCardChooseDialog dialog = new UserBankCardChooseDialog(jsi.activity);
				dialog.addCallback(new JsonCallback(jsi, callbackId));
				dialog.showCards(cardList, currentIndex);
			} catch (Exception e) {
				Log.w("JavaScriptInterface", String.format("选择用户银行卡参数错误%s", args), e);
			}
		} else if ("doLdNetPay".equals(method)) {
			// Stored before parsing so onActivityResult can answer it under request code 23000.
			jsi.payCallbackId = callbackId;
			try {
				JSONObject json = new JSONObject(args);
				String tradeNo = json.getString("tradeNo");
				int payType = json.getInt("payType");
				Intent intent = new Intent(jsi.activity, DallanexActivity.class);
				intent.putExtra("tradeNo", tradeNo);
				intent.putExtra("payType", payType);
				jsi.activity.startActivityForResult(intent, 23000);
			} catch (Exception e) {
				Log.w("JavaScriptInterface", String.format("选择租期参数错误%s", args), e);
			}
		} else if ("doLlNetPay".equals(method)) {
			Toast.makeText(jsi.activity, "该支付通道暂时关闭！", Toast.LENGTH_LONG).show();
		} else if ("getLocation".equals(method)) {
			// The id is queued before any checks, so it stays queued even when geoCodeUrl is
			// missing and is answered by the next location that gets delivered.
			synchronized (jsi.locationCallbacks) {
				jsi.locationCallbacks.add(callbackId);
			}
			try {
				String url = new JSONObject(args).getString("geoCodeUrl");
				if (StringUtils.isEmpty(url)) {
					return;
				}
				jsi.geoCodeUrl = url;
			} catch (Exception e) {
				Log.w("JavaScriptInterface", "获取geoCodeUrl参数出错");
				return;
			}
			// With a recorded fix, it is either resolved on a background thread through geoCodeUrl
			// or answered at once from the cache; with none, LocationHelper is asked for a fix.
			if (jsi.pendingLocationTask != null) {
				LocationFix location = jsi.pendingLocationTask;
				if (location != null && !StringUtils.isEmpty(jsi.geoCodeUrl)) {
					if (jsi.cachedLocation == null) {
						// 尚无解析结果，异步解析地址
						new Thread(new ProvinceLoader(jsi, location)).start();
					} else {
						jsi.sendLocationResult(jsi.cachedLocation);
					}
				}
			} else if (jsi.locationHelper != null) {
				jsi.locationHelper.requestLocation();
			}
		} else if ("shareInfo".equals(method)) {
			try {
				JSONObject json = new JSONObject(args);
				String title;
				if (json.has("title")) {
					title = json.getString("title");
				} else {
					title = null;
				}
				String content;
				if (json.has("content")) {
					content = json.getString("content");
				} else {
					content = null;
				}
				String imageUrl = null;
				if (json.has("imageUrl")) {
					imageUrl = json.getString("imageUrl");
				}
				if (!StringUtils.isEmpty(content) || !StringUtils.isEmpty(imageUrl)) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					if (!StringUtils.isEmpty(title)) {
						intent.putExtra(Intent.EXTRA_SUBJECT, title);
					}
					if (StringUtils.isEmpty(imageUrl)) {
						intent.setType("text/plain");
					} else {
						intent.setType("image/*");
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
					}
					if (!StringUtils.isEmpty(content)) {
						intent.putExtra(Intent.EXTRA_TEXT, content);
						// The same text also goes under sms_body for messaging apps that read that
						// extra.
						intent.putExtra("sms_body", content);
					}
					jsi.activity.startActivity(intent);
				}
			} catch (Exception e) {
				Log.w("JavaScriptInterface", String.format("shareInfo出错%s", e.getMessage()));
			}
		} else if ("selectContact".equals(method)) {
			// Kept for the 22000 result, which reads the picked contact and its phone numbers.
			jsi.contactCallbackId = callbackId;
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			jsi.activity.startActivityForResult(intent, 22000);
		} else if ("getVersion".equals(method)) {
			try {
				JSONObject json = new JSONObject();
				json.put("version", "2.3");
				jsi.callJs(callbackId, buildResponse(1, "", json));
			} catch (Exception e) {
				Log.w("JavaScriptInterface",
						String.format("获取版本号信息出错,%s", e.getMessage()));
			}
		} else {
			Log.w("JavaScriptInterface", "方法名" + method + "无效");
		}
	}

	/**
	 * Sends the picked province and city codes and names to the callback id given by
	 * selectProvinceCity.
	 */
	static void sendProvinceCity(JavaScriptInterface jsi, String callbackId, String provinceCode,
			String provinceName, String cityCode, String cityName) {
		try {
			JSONObject json = new JSONObject();
			json.put("provinceCode", provinceCode);
			json.put("provinceName", provinceName);
			json.put("cityCode", cityCode);
			json.put("cityName", cityName);
			jsi.callJs(callbackId, buildResponse(1, "", json));
		} catch (Exception e) {
			Log.w("JavaScriptInterface",
					String.format("回调省市区处理出错%s", e.getMessage()));
		}
	}

	static void sendProvinceCityArea(JavaScriptInterface jsi, String callbackId, String provinceCode,
			String provinceName, String cityCode, String cityName, String areaCode, String areaName) {
		try {
			JSONObject json = new JSONObject();
			json.put("provinceCode", provinceCode);
			json.put("provinceName", provinceName);
			json.put("cityCode", cityCode);
			json.put("cityName", cityName);
			json.put("areaCode", areaCode);
			json.put("areaName", areaName);
			jsi.callJs(callbackId, buildResponse(1, "", json));
		} catch (Exception e) {
			Log.w("JavaScriptInterface",
					String.format("回调省市区处理出错%s", e.getMessage()));
		}
	}

	/**
	 * The chosen card object is sent as the data field without changes.
	 */
	static void sendBankCard(JavaScriptInterface jsi, String callbackId, JSONObject card) {
		try {
			jsi.callJs(callbackId, buildResponse(1, "", card));
		} catch (Exception e) {
			Log.w("JavaScriptInterface",
					String.format("回调用户银行卡处理出错%s", e.getMessage()));
		}
	}
    
    /**
     * Builds one location payload and sends it to every waiting callback, then clears the queue so
     * each getLocation call gets one answer.
     */
    private void sendLocationResult(LocationInfo info) {
		JSONObject json;
		try {
			json = new JSONObject();
			json.put("longtitude", info.getLongitude());
			json.put("latitude", info.getLatitude());
			json.put("provinceCode", info.getProvinceCode());
			json.put("provinceName", info.getProvinceName());
			json.put("cityCode", info.getCityCode());
			json.put("cityName", info.getCityName());
			json.put("areaCode", info.getAreaCode());
			json.put("areaName", info.getAreaName());
			json.put("addr", info.getAddress());
		} catch (Exception e) {
			Log.w("JavaScriptInterface",
					String.format("生成定位信息回调出错,%s", e.getMessage()));
			return;
		}
		// The lock is held while sending so that an id added by getLocation on another thread
		// cannot be removed by the clear before it is answered.
		synchronized (locationCallbacks) {
			for (String callbackId : (List<String>) locationCallbacks) {
				try {
					callJs(callbackId, buildResponse(1, "", json));
				} catch (Exception ex) {
					Log.w("JavaScriptInterface",
							String.format("定位信息回调出错,%s", ex.getMessage()));
				}
			}
			locationCallbacks.clear();
		}
	}
    
    /**
	 * <p>开始选择图片</p>
	 *
	 * @param callbackId
	 * @param params
	 * @param requestCode
	 */
	private void startImagePicker(String callbackId, String params,
			int requestCode) {
		// The picker opens only when the upload parameters parse; otherwise the request is dropped
		// with only a log entry.
		if (this.prepareImageUpload(callbackId, params)) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			activity.startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * <p>对选择的图片进行裁剪</p>
	 *
	 * @param imageUri
	 * @param width
	 * @param height
	 * @return
	 */
	private boolean startCropImage(Uri imageUri, int width, int height) {
		try {
			File dir = FileUtils.getDir(activity, "caltetix/temp");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The temp file is created to reserve a unique name and then deleted; only its URI is
			// kept in photoUri as the crop output target.
			File file = File.createTempFile("takepicture", ".jpg", dir);
			if (file.exists()) {
				file.delete();
			}
			this.photoUri = Uri.fromFile(file);
		} catch (Exception e) {
			String.format("准备拍照过程出错.%s", e.getMessage());
			// A false return makes onActivityResult run the 21000 branch directly.
			return false;
		}
		Intent crop = new Intent(activity, CropImageActivity.class);
		crop.setDataAndType(imageUri, "image/*");
		crop.putExtra("aspectX", 1);
		crop.putExtra("aspectY", 1);
		// Output size is clamped: 0 or less, or above 200, becomes 200, so a width of 150 stays
		// 150 and a width of 0 becomes 200.
		if (width <= 0 || width > 200)
			width = 200;
		crop.putExtra("outputX", width);
		if (height <= 0 || height > 200)
			height = 200;
		crop.putExtra("outputY", height);
		crop.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		// The crop result comes back under 21000, which uploads the file at photoUri.
		activity.startActivityForResult(crop,
				21000);

		return true;
	}
	
	/**
	 * <p>准备上传图片</p>
	 *
	 * @param callbackId
	 * @param params
	 * @return
	 */
	private boolean prepareImageUpload(String callbackId, String params) {
		try {
			JSONObject json = new JSONObject(params);
			String postUrl = json.getString("postUrl");
			String fieldName = json.getString("fieldName");
			// postUrl, fieldName and params are required; a missing one throws and the method
			// returns false.
			String extraParam = json.getString("params");
			int width = 0;
			if (json.has("width")) {
				width = json.getInt("width");
			}
			int height = 0;
			if (json.has("height")) {
				height = json.getInt("height");
			}
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			// 制造其他需要发送的参数
			if (!StringUtils.isEmpty(extraParam)) {
				JSONObject extra = new JSONObject(extraParam);
				Iterator<?> keys = extra.keys();
				while (keys.hasNext()) {
					String name = keys.next().toString();
					String value = extra.getString(name.toString());
					paramList.add(new BasicNameValuePair(name, value));
				}
			}

			// Replaces any earlier request, so only the latest selection is uploaded with these
			// parameters.
			uploadTask = new UploadRequest(this, callbackId, postUrl,
					fieldName, paramList, width, height);
			return true;
		} catch (Exception e) {
			Log.w("JavaScriptInterface",
					String.format("上传文件参数错误%s", params), e);
			return false;
		}
	}

	/**
	 * Static entry that passes a resolved location to the waiting callbacks of the given instance.
	 */
	static void deliverLocation(JavaScriptInterface jsi, LocationInfo info) {
		jsi.sendLocationResult(info);
	}
    
	/**
	 * <p>webview调用js端回调函数</p>
	 *
	 * @param callback
	 * @param responseStr
	 */
	final void callJs(String callback, String responseStr) {
		// Every reply goes through the handler's thread; release nulls this handler, so callJs is
		// only for use before release.
		handler.post(new CallbackLoader(this, callback, responseStr));
	}
	
	/**
	 * <p>开始拍照</p>
	 *
	 * @param callbackId
	 * @param params
	 * @param requestCode
	 */
	final void startCameraCapture(String callbackId, String params,
			int requestCode) {
		if (this.prepareImageUpload(callbackId, params)) {
			try {
				File dir = FileUtils
						.getDir(activity, "caltetix/temp");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// As in startCropImage, the temp file only reserves a unique name; the camera
				// writes its picture to cameraUri.
				File file = File.createTempFile("takepicture", ".jpg",
						dir);
				if (file.exists()) {
					file.delete();
				}
				cameraUri = Uri.fromFile(file);
			} catch (Exception e) {
				String.format("准备拍照过程出错.%s", e.getMessage());
				return;
			}
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cameraUri);
			activity.startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * <p>释放资源</p>
	 */
	public final void release() {
		// 取消所有任务
		this.taskLock.lock();
		try {
			// Cancelling under the lock keeps the list stable while it is walked.
			for (UploadTask task : (List<UploadTask>) pendingTasks) {
				task.cancel(true);
			}
		} finally {
			this.taskLock.unlock();
		}
		if (this.locationHelper != null) {
			this.locationHelper.stop();
		}
		// Dropping the handler ends callback delivery, so release is meant to be the last call.
		this.handler = null;
	}

	/**
	 * <p>activity结果回调</p>
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return
	 */
	public final boolean onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 子窗口返回的事件处理
		if (requestCode == 20002) {
			// The camera wrote to cameraUri, so no data intent is read here.
			if (resultCode == Activity.RESULT_OK) {
				if (this.cameraUri != null) {
					handleSelectedImage(this.cameraUri);
				}
			}
			return true;
		} else if (requestCode == 20001) {
			if (resultCode == Activity.RESULT_OK) {
				// Picker results carry the chosen image as the intent data.
				Uri uri = data.getData();
				handleSelectedImage(uri);
			}
			return true;
		} else if (requestCode == 20004) {
			if (resultCode == Activity.RESULT_OK) {
				// 调用裁剪，裁剪后的图片放在photoUri对应的文件中
				if (this.cameraUri != null) {
					// The captured file is cropped first; if the crop cannot be prepared, the
					// 21000 branch runs directly with whatever photoUri holds.
					if (!this.startCropImage(this.cameraUri,
							this.uploadTask.getWidth(),
							this.uploadTask.getHeight())) {
						// 裁剪准备失败，则按裁剪结果处理
						onActivityResult(21000,
								resultCode, data);
					}
				}

			}
			return true;
		} else if (requestCode == 20003) {
			if (resultCode == Activity.RESULT_OK) {
				// 调用裁剪，裁剪后的图片放在photoUri对应的文件中
				if (!this.startCropImage(data.getData(),
						this.uploadTask.getWidth(), this.uploadTask.getHeight())) {
					// 裁剪准备失败，则按裁剪结果处理
					onActivityResult(21000,
							resultCode, data);
				}
			}
			return true;
		} else if (requestCode == 21000) {
			// Crop output sits in photoUri, set by startCropImage before the crop started.
			if (resultCode == Activity.RESULT_OK) {
				if (photoUri != null) {
					handleSelectedImage(photoUri);
				}
			}
			return true;
		} else if (requestCode == 23000) {
			// 支付业务
			if (resultCode == payRequestCode) {
				// 获取返回信息
				try {
					String responseStr;
					// A result code of 0000 maps to code 1 with no message; anything else maps to
					// code 1000 with the returned message.
					if ("0000".equals(
							data.getStringExtra("umpResultCode"))) {
						responseStr = buildResponse(1, "", null);
					} else {
						responseStr = buildResponse(1000, data
								.getStringExtra("umpResultMessage"), null);
					}
					callJs(payCallbackId, responseStr);
				} catch (JSONException e) {
					Log.w("JavaScriptInterface",
							String.format("回调联动支付处理出错%s", e.getMessage()));
				}
			} else {
				Log
						.w("JavaScriptInterface",
								"联动支付错误");
			}
			return true;
		} else if (requestCode == 22000) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					Uri result = data.getData();

					// managedQuery leaves the cursor to the activity's lifecycle, so it is not
					// closed here.
					Cursor cursor = activity.managedQuery(result, null, null,
							null, null);

					if (cursor.moveToFirst()) {

						String contactName = cursor
								.getString(cursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						int numeberCount = cursor
								.getInt(cursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
						JSONArray phoneList = new JSONArray();
						// Phone rows are only queried when the contact reports at least one
						// number; otherwise phoneList stays empty.
						if (numeberCount > 0) {
							String contactId = cursor
									.getString(cursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
							Cursor pCursor = activity
									.getContentResolver()
									.query(
											ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ " = " + contactId, null,
											null);
							if (pCursor.moveToFirst()) {
								while (!pCursor.isAfterLast()) {
									String phoneNumber = pCursor
											.getString(pCursor
													.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
									// Numbers shorter than 11 characters are skipped, so a 7-digit
									// number never reaches phoneList.
									if (!StringUtils.isEmpty(phoneNumber)
											&& phoneNumber.length() >= 11) {
										phoneList.put(phoneNumber);
									}
									pCursor.moveToNext();
								}
							}
							if (!pCursor.isClosed()) {
								pCursor.close();
							}
						}

						// 组装返回信息
						JSONObject contact = new JSONObject();
						contact.put("displayName", contactName);
						contact.put("phoneList", phoneList);

						// 回调
						String responseStr = buildResponse(1, "", contact);
						callJs(contactCallbackId, responseStr);
					}
				} catch (Exception e) {
					Log.w("JavaScriptInterface",
							String.format("处理选择的联系信息返回出错%s", e.getMessage()));
				}
			}
			return true;
		}
		// false means the request code is not one of these, and the activity handles it itself.
		return false;
	}
	
	public final void dispatchBackPress() {
		// Sends onKeyBackPress as the callback name with an empty response, so the page handles
		// the back key.
		callJs("onKeyBackPress", "");
	}

	/**
	 * <p>Note!!  webview页面调用的Android方法！！</p>
	 *
	 * @param url
	 */
	@JavascriptInterface
	public void notify(String url) {
		String message = "notify:" + url;

		if (url.startsWith("pg://")) {
			message = UrlEncoder.decode(url.substring(5));
			try {
				JSONObject params = new JSONObject(message);
				String action = params.getString("method");
				String callback = params.getString("callbackId");
				String args = params.getString("args");
				// Posted to the handler so the request runs on the thread that built this object
				// rather than the calling thread.
				handler.post(new StringResultTask(this, action, callback, args));
			} catch (Exception e) {
				String.format("JavaScriptInterface notice failed. %s",
						e.getMessage());
			}
		}
		
	}
    
}
