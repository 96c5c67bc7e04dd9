/*
 * Posts one file and its form fields as a multipart request and reports back through
 * JavaScriptInterface. onPreExecute sends a thumbnail, doInBackground runs upload, and
 * UploadProgressBridge feeds percent values to onProgressUpdate. onPostExecute or onCancelled then
 * sends the result or the cancellation and removes the task from the owner. Upload failures are
 * not thrown: they set errorCode and errorMessage, which onPostExecute reports with a null
 * response.
 */
package com.caltetix.ui.web;

import android.os.AsyncTask;
import android.util.Log;

import com.caltetix.common.util.StringUtils;
import com.caltetix.http.MultipartEntity;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class UploadTask extends AsyncTask {

	final JavaScriptInterface owner;

	private HttpPost httpPost;

	private UploadRequest request = null;

	/**
	 * Sent as the result code: it stays 1 when the upload succeeds and becomes 1000 when it fails,
	 * while cancellation reports -1 instead.
	 */
	private int errorCode = 1;

	private String errorMessage = "";

	long contentLength;

	public UploadTask(JavaScriptInterface owner, UploadRequest request) {

		super();

		this.owner = owner;
		this.request = request;
	}

	private String upload(UploadRequest... params) {

		// The request passed to execute replaces the one from the constructor, and onCancelled and
		// onPostExecute then report against it.
		this.request = params[0];

		String result = null;

		HttpClient httpClient = new DefaultHttpClient();

		HttpParams httpParams = httpClient.getParams();
		// Allows ten seconds to connect and sixty seconds of socket inactivity while reading.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 60000);

		this.httpPost = new HttpPost(this.request.getUrl());
		this.httpPost.setHeader("Accept", "text/plain");

		try {
			MultipartEntity entity = new MultipartEntity(
					new UploadProgressBridge(this));

			List<NameValuePair> params2 = this.request.getParams();
			for (NameValuePair nvp : params2) {
				// Fields without a name are skipped, and null values are sent as empty strings.
				if (StringUtils.isEmpty(nvp.getName()))
					continue;

				String val = nvp.getValue();
				if (val == null)
					val = "";

				StringBody stringBody = new StringBody(val);
				entity.addPart(nvp.getName(), stringBody);
			}

			FileBody fileBody = new FileBody(
					this.request.getFile());
			entity.addPart(this.request.getFileFieldName(), fileBody);

			// Read before sending so that UploadProgressBridge has a divisor for its percentage.
			this.contentLength = entity.getContentLength();

			this.httpPost.setEntity(entity);

			ResponseHandler<String> responseHandler = new BasicResponseHandler();

			result = httpClient.execute(this.httpPost, responseHandler);

		} catch (Exception ex) {

			String msg = String.format("上传图片过程出错%s", ex.getMessage());
			Log.w("JavaScriptInterface", msg);

			this.errorCode = 1000;
			this.errorMessage = ex.getMessage();
		}

		return result;
	}

	// Lets the progress listener publish through this task
	final void publishUploadProgress(Integer... values) {
		publishProgress(values);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return this.upload((UploadRequest[]) params);
	}

	@Override
	protected final void onCancelled() {

		if (this.httpPost != null) {
			// Aborting the request interrupts the blocking execute call in doInBackground.
			this.httpPost.abort();
		}

		String error = "上传已取消";

		if (this.request != null) {
			JavaScriptInterface.sendUploadResult(this.owner,
					this.request.getCallbackId(), -1, error, null);
		}

		JavaScriptInterface.removeTask(this.owner, this);
	}

	@Override
	protected final void onPostExecute(Object result) {

		String response = (String) result;

		if (this.request != null) {
			JavaScriptInterface.sendUploadResult(this.owner,
					this.request.getCallbackId(), this.errorCode, this.errorMessage,
					response);
		}

		JavaScriptInterface.removeTask(this.owner, this);
	}

	@Override
	protected final void onPreExecute() {
		if (this.request != null) {
			JavaScriptInterface.sendThumbnail(this.owner, this.request);
		}
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		// Values arrive from publishUploadProgress as a one-element Integer array holding the
		// percentage.
		Integer progress = ((Integer[]) values)[0].intValue();

		if (this.request != null) {
			JavaScriptInterface.sendProgress(this.owner, this.request.progressCallbackId,
					progress.intValue());
		}
	}
}
