package com.dalterio.msdk.platform;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.http.HttpHelper;
import com.dalterio.open.common.EncodeUtils;
import com.dalterio.open.http.okgo.OkGo;
import com.dalterio.open.http.okgo.callback.StringCallback;
import com.dalterio.open.http.okgo.request.PostRequest;
import okhttp3.Call;
import okhttp3.Response;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class YSDKRequest {

	/**
	 * Created on the first request that asks for it and reused afterwards, so each instance has at
	 * most one dialog.
	 */
	private ProgressDialog loading;

	private Context mContext;
	/**
	 * This zero code and the strings below are joined into the onFail messages of
	 * submitTLogRequest.
	 */
	public final int TLOG_CODE_ERROR_DEFAULT = 0;
	public final String TLOG_STRING_ERROR_DEFAULT = "Request Fail:Not HttpException!";
	public final String TLOG_STRING_ERROR_HTTP = "Http Error!";
	public final String TLOG_HTTP_HEARD = "Authorization";

	HttpTlogCallBack httpCallBack;

	interface HttpTlogCallBack {
		void onSuccess(String res);

		void onFail(String reason);
	}

	public YSDKRequest(Context context) {
		mContext = context;
	}

	public static String encodingtoStr(String utfString) {
		Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
		Matcher matcher = pattern.matcher(utfString);
		char ch;
		while (matcher.find()) {
			ch = (char) Integer.parseInt(matcher.group(2), 16);
			utfString = utfString.replace(matcher.group(1), ch + "");
		}
		return utfString;
	}

	public void paySecondRequest(String url, HashMap<String, String> params, HttpCallBack back, boolean isShowLoadingTip) {
		sendRequest(url, params, back, isShowLoadingTip);
	}

	private void sendRequest(String url, HashMap<String, String> params, final HttpCallBack reqestCallback, final boolean
			isShowLoadingTip) {

		// When a tip is wanted, the dialog is shown only if it is not already visible, so
		// overlapping requests share one dialog; otherwise any dialog left from an earlier call is
		// dismissed.
		if (isShowLoadingTip) {
			if (loading == null) {
				loading = new ProgressDialog(mContext);
			}
			loading.setCancelable(false);
			if (loading != null && !loading.isShowing()) {
				loading.setMessage("请稍等..");
				loading.show();
			}
		} else {
			if (loading != null) {
				loading.dismiss();
			}
		}
		// Both paths close the dialog before calling back; on failure the code and message from
		// HttpHelper are dropped and the same fixed text is always reported.
		RSHttpCallback rsHttpCallback = new RSHttpCallback() {
			@Override
			public void onSuccess(String s) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				reqestCallback.onSuccess(s, "success");
			}

			@Override
			public void onFail(int i, String s) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				reqestCallback.onFail("网络异常，请稍候再试");
			}
		};

		HttpHelper.post2(url, params, rsHttpCallback);
	}

	/**
	 * 腾讯服务事件上报
	 *
	 * @param url
	 * @param json
	 * @param tlogKey
	 * @param httpCallBack
	 */
	protected void submitTLogRequest(String url, String json, String tlogKey, final HttpTlogCallBack httpCallBack) {
		// The three inputs are checked in order and the first empty one is named in the failure,
		// for example "json:null"; nothing is sent in that case.
		if (TextUtils.isEmpty(url)) {
			httpCallBack.onFail("url:null");
			return;
		}
		if (TextUtils.isEmpty(json)) {
			httpCallBack.onFail("json:null");
			return;
		}
		if (TextUtils.isEmpty(tlogKey)) {
			httpCallBack.onFail("tlogKey:null");
			return;
		}
		((PostRequest) OkGo.post(url)
				.tag(this))
				.headers(TLOG_HTTP_HEARD, getKey(json, tlogKey))
				.upJson(json)
				.execute(new StringCallback() {
					// Upload progress also arrives through onSuccess with the prefix "upload:", so
					// onSuccess can fire several times for one request before the "tlog_success:"
					// result.
					@Override
					public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
						httpCallBack.onSuccess("upload:" + progress);
					}

					@Override
					public void onSuccess(String s, Call call, Response response) {
						httpCallBack.onSuccess("tlog_success:" + s);
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						// With a response, the message is the code, then the fixed text, then the
						// reason phrase, so a 500 gives "500Http Error!" followed by the message;
						// without a response it is "0Request Fail:Not HttpException!".
						if (response != null) {
							httpCallBack.onFail(response.code() + TLOG_STRING_ERROR_HTTP + response.message());
						} else {
							httpCallBack.onFail(TLOG_CODE_ERROR_DEFAULT + TLOG_STRING_ERROR_DEFAULT);
						}
					}
				});
	}

	/**
	 * tlog 用localKey对params做HmacSHA1签名，返回Base64编码的签名。
	 *
	 * @param params
	 * @param localKey
	 * @return
	 */
	private String getKey(String params, String localKey) {
		// Computes HMAC-SHA1 over the UTF-8 bytes of the JSON, keyed with the UTF-8 bytes of
		// localKey, and Base64-encodes it; if any of the three caught exceptions occurs, it prints
		// the trace and returns null.
		String getKey = null;
		try {
			SecretKeySpec localSecretKey = new SecretKeySpec(localKey.getBytes("utf-8"), "HmacSHA1");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(localSecretKey);
			byte[] key1 = mac.doFinal(params.getBytes("utf-8"));
			getKey = EncodeUtils.base64Encode2String(key1);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		return getKey;
	}
}
