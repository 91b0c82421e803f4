/*
 * Client for the account server. Each request method builds a JSON body, or a query string for the
 * float window config, and takes a text snapshot of it. It then wraps a BeanRequest or
 * ImageRequest whose callback turns the reply into a bean, and hands it to the shared Volley
 * instance. CYSecurity.getHeader builds the headers from that same text, so the sent body and its
 * signature must stay identical. init must run first: it stores the static CYConfig and sets up
 * Volley and CYSecurity, and every request method starts with checkCyConfig to copy the context
 * mode and device id from that config. Listener-based methods map a decodable code-400 error to
 * its client message and pass other errors through raw; the WeChat and QQ methods report through
 * WeiXinLogin or a FragmentHandleAble instead.
 */
package com.ixraro.mgp.sdk.mbi.account.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.Contants;
import com.ixraro.mgp.sdk.mbi.account.bean.IxraRoLogin;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouAccount;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouAuthSave;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.mbi.account.bean.DaoJianLogin;
import com.ixraro.mgp.sdk.mbi.authentication.bean.ErrorResult;
import com.ixraro.mgp.sdk.mbi.account.bean.FloatWindow;
import com.ixraro.mgp.sdk.mbi.account.bean.JinGangLogin;
import com.ixraro.mgp.sdk.mbi.account.bean.MyVoucher;
import com.ixraro.mgp.sdk.mbi.account.bean.MyVoucherData;
import com.ixraro.mgp.sdk.mbi.account.bean.QQLoginResult;
import com.ixraro.mgp.sdk.mbi.account.bean.WXLoginResult;
import com.ixraro.mgp.sdk.mbi.account.config.CYConfig;
import com.ixraro.mgp.sdk.mbi.account.interfaces.FragmentHandleAble;
import com.ixraro.mgp.sdk.mbi.account.otherlogin.WeiXinLogin;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.listener.OnErrorListener;
import com.ixraro.mgp.sdk.volley.param.UrlParam;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;
import com.ixraro.mgp.sdk.volley.request.ImageRequest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CyNetwork {
	/**
	 * Static, so the config stored by init is shared by the one instance. It stays null until init
	 * runs; in that case checkCyConfig changes nothing and requests use the constructor defaults.
	 */
	@SuppressWarnings("static-access")
	private static CYConfig cyConfig;

	/**
	 * Holder idiom. INSTANCE is created the first time getInstance reads SingleHolder.INSTANCE,
	 * and the JVM's class-initialization lock makes that creation happen once even when several
	 * threads call getInstance at the same time.
	 */
	private static class SingleHolder {
		private static CyNetwork INSTANCE = new CyNetwork();
	}

	/**
	 * Callback contract for the listener-based methods. onSuccess receives the parsed result.
	 * onFailed receives a message for display: the server's client_message for a decodable
	 * code-400 error, otherwise the raw error text. onFinish is forwarded from the request's
	 * finish hook, or called directly by the image request's success path.
	 */
	public interface OnRequestListener<T> {

		void onSuccess(T t);

		void onFailed(String message);

		void onFinish();
	}

	/**
	 * Passed to Contants.URL.getURL or getVouchersURL to pick the URL set. It is 0 until
	 * checkCyConfig copies the config's value.
	 */
	private int contextMode;
	/**
	 * Sent as device_id by the methods that take no device id argument. init fills it from
	 * SystemUtils, but checkCyConfig overwrites it with cyConfig.getDeviceId() at the start of
	 * every request, so the config's value is the one actually sent.
	 */
	private String devicedId;

	private CyNetwork() {
		contextMode = 0;
		devicedId = "";
		// This guard lets the first construction through. While SingleHolder is still
		// initializing, a recursive getInstance call in the same thread sees INSTANCE as null. A
		// later construction through reflection finds the instance already set and throws.
		if (getInstance() != null) {
			throw new RuntimeException("禁止使用反射来创建对象!");
		}
	}

	public static CyNetwork getInstance() {
		return SingleHolder.INSTANCE;
	}

	/**
	 * Must run before any request. It stores the config, reads a device id, initializes the Volley
	 * queue with logging set by isShowLog, and gives CYSecurity the app key, secret, ids, channel
	 * and device id it later uses to sign headers. A null cyConfig throws NullPointerException at
	 * the configNetwork call, after Volley has already been initialized.
	 */
	public void init(Context context, CYConfig cyConfig) {
		this.cyConfig = cyConfig;
		devicedId = SystemUtils.getDeviceId(context);
		Volley.getInstance().initialize(context);
		Volley.getInstance().configNetwork(cyConfig.isShowLog(), "CY_NETWORK_ACCOUNT");
		CYSecurity.getInstance().init(context, cyConfig.getAppKey(), cyConfig.getAppSecret(), cyConfig.getCmbiId(),
				cyConfig.getChannelId(), cyConfig.isShowLog(), cyConfig.getDeviceId());
	}

	/**
	 * tag is the label a request method returned. Labels are shared: IXRARO_LOGIN is used by
	 * both IxraRo login and union login, and ACTIVATE_CODE_VERIFY by both activation verify and
	 * the float window config. One cancel therefore stops all requests under that label.
	 */
	public void cannelRequest(Object tag) {
		Volley.getInstance().cancelAllByLabel(tag);
	}

	/**
	 * Every request method calls this first, so the URL choice and device id follow the current
	 * config. If init never ran, cyConfig is null and the fields keep their earlier values.
	 */
	private void checkCyConfig() {
		if (cyConfig != null) {
			devicedId = cyConfig.getDeviceId();
			contextMode = cyConfig.getContextMode();
		}
	}

	/*==========================================请求账户服务器数据start==============================================*/

	/**
	 * 请求畅游账号手机号注册
	 *
	 * @param phone
	 * @param verifyCode
	 * @return
	 */
	public String requestAccountPhoneRegister(String phone, String verifyCode,
			final OnRequestListener<ChengYouLogin> requestListener) {
		// Fields are put in this order: device_id, account, then the optional captcha. The text of
		// this object is both the body that is sent and the data that is signed.
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			postJsonData.put("device_id", devicedId);
			postJsonData.put("account", phone);
			// TextUtils.isEmpty is true for null and for a zero-length string, so in those cases
			// captcha is left out entirely and the server receives a two-field body.
			if (!TextUtils.isEmpty(verifyCode)) {
				postJsonData.put("captcha", verifyCode);
			}
		} catch (JSONException e) {
			AccountLog.e(e);
		}

		// Snapshot used for the signature. A field put into postJsonData after this line would be
		// sent but not covered by the headers, so any new field must be added above this line.
		final String signData = postJsonData.toString();

		String url = Contants.URL.getURL(contextMode, Contants.URL.CHENGYOU_PHONE_REGISTER);

		// The label given here is also the method's return value, so the caller can pass it to
		// cannelRequest.
		BeanRequest<ChengYouLogin> request = new BeanRequest<ChengYouLogin>(1, url, "CHENGYOU_PHONE_REGISTER",
				new OnNetworkCallBack<ChengYouLogin>() {
					@Override
					public ChengYouLogin onResultParser(Object tag, String response) throws ParseError {
						try {
							return ChengYouLogin.fromJson(response);
						} catch (JSONException e) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, ChengYouLogin result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						// For code 400 the error text is parsed as ErrorResult JSON and its
						// client_message is shown. For example, a 400 whose body has
						// client_message "wrong code" gives onFailed("wrong code"). If the text is
						// not valid ErrorResult JSON, the raw errMsg is passed instead. Every
						// other code passes errMsg unchanged.
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setRequestBody(postJsonData);
		// Headers come from a callback that runs when the library asks for them. It always signs
		// the fixed snapshot, not the live JSONObject.
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		Volley.getInstance().execute(request);
		return "CHENGYOU_PHONE_REGISTER";
	}

	/**
	 * 请求畅游账号自动注册游客
	 */
	public String requestAccountTouristRegister(final OnRequestListener<ChengYouLogin> requestListener) {
		// The body carries only device_id, taken from the config by checkCyConfig, so the device
		// id is the only thing that identifies the new guest.
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			postJsonData.put("device_id", devicedId);
		} catch (JSONException e) {
			AccountLog.e(e);
		}

		final String signData = postJsonData.toString();

		String url = Contants.URL.getURL(contextMode, Contants.URL.CHENGYOU_TOURIST_REGISTER);

		// The reply bean and the error mapping are the same as in requestAccountPhoneRegister;
		// only the URL, the label and the body differ.
		BeanRequest<ChengYouLogin> request = new BeanRequest<ChengYouLogin>(1, url,
				"CHENGYOU_TOURIST_REGISTER", new OnNetworkCallBack<ChengYouLogin>() {
					@Override
					public ChengYouLogin onResultParser(Object tag, String response) throws ParseError {
						try {
							return ChengYouLogin.fromJson(response);
						} catch (JSONException e) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, ChengYouLogin result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setRequestBody(postJsonData);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		Volley.getInstance().execute(request);
		return "CHENGYOU_TOURIST_REGISTER";
	}

	/**
	 * Registers a chosen account name with a password, phone and SMS code. Unlike most methods
	 * here, device_id comes from the deviceId argument, not from the config field.
	 */
	public String userDefinedRegister(String username, String pwd, String phone, String verifyCode, String deviceId,
			final OnRequestListener<ChengYouLogin> requestListener) {

		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			postJsonData.put("account", username);
			// Uses the two-argument encrypt with a null first argument, whereas the password
			// logins use the one-argument form. If encrypt throws, the generic catch swallows the
			// exception and the body is sent with account only.
			String password = CYSecurity.getInstance().encrypt(null, pwd);
			postJsonData.put("password", password);
			// On Android, JSONObject.put with a null value removes the key, so a null phone, code
			// or deviceId is left out of the body instead of being sent as null.
			postJsonData.put("phone", phone);
			postJsonData.put("code", verifyCode);
			postJsonData.put("device_id", deviceId);
		} catch (JSONException e2) {
			AccountLog.e(e2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String signData = postJsonData.toString();
		// contextMode here is the value that checkCyConfig refreshed at the top of the try block.
		String url = Contants.URL.getURL(contextMode, Contants.URL.CHENGYOU_CULTURE_USERDEFINDREGISTE);
		BeanRequest<ChengYouLogin> request = new BeanRequest<ChengYouLogin>(1, url,
				"CHENGYOU_CULTURE_USERDEFINDREGISTE", new OnNetworkCallBack<ChengYouLogin>() {
					@Override
					public ChengYouLogin onResultParser(Object tag, String response) throws Exception {
						try {
							return ChengYouLogin.fromJson(response);
						} catch (JSONException e) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, ChengYouLogin result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		// Headers are attached before the body here. The order does not matter, because signData
		// was already fixed above.
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		request.setRequestBody(postJsonData);

		// The return value is the result of execute cast to String, not a label literal as in most
		// methods here.
		return (String) Volley.getInstance().execute(request);
	}

	/**
	 * 请求畅游账号自动注册账号接口
	 *
	 * @return
	 */
	public String requestAutoAccountRegister(final OnRequestListener<ChengYouAccount> requestListener) {
		// Asks the server to create an account for this device. The only body field is the device
		// id from the config.
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			postJsonData.put("device_id", devicedId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		final String signData = postJsonData.toString();

		String url = Contants.URL.getURL(contextMode, Contants.URL.CHENGYOU_AUTO_GET_ACCOUNT);
		BeanRequest<ChengYouAccount> request = new BeanRequest<ChengYouAccount>(1, url,
				"CHENGYOU_AUTO_GET_ACCOUNT", new OnNetworkCallBack<ChengYouAccount>() {
					@Override
					public ChengYouAccount onResultParser(Object tag, String response) throws ParseError {
						try {
							return ChengYouAccount.fromJson(response);
						} catch (JSONException e) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, ChengYouAccount result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setRequestBody(postJsonData);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		Volley.getInstance().execute(request);
		return "CHENGYOU_AUTO_GET_ACCOUNT";

	}

	/**
	 * 请求畅游账号用户自主注册接口
	 *
	 * @param username
	 * @param pwd
	 * @param verifycode
	 * @return
	 */
	public String requestAccountUserRegister(String username, String pwd, String verifycode,
			final OnRequestListener<ChengYouLogin> requestListener) {
		// Field order is device_id, encrypted password, account, imagecode. The order matters for
		// partial failure, as noted at the encrypt call.
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			postJsonData.put("device_id", devicedId);
			// encrypt runs after device_id has been put, so if it throws, the body holds only
			// device_id and the request is still sent.
			String password = CYSecurity.getInstance().encrypt(null, pwd);
			postJsonData.put("password", password);
			postJsonData.put("account", username);
			// imagecode is always put, unlike the captcha check in requestAccountPhoneRegister. A
			// null verifycode removes the key rather than sending null.
			postJsonData.put("imagecode", verifycode);
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String signData = postJsonData.toString();
		String url = Contants.URL.getURL(contextMode, Contants.URL.CHENGYOU_USER_REGISTER);

		BeanRequest<ChengYouLogin> request = new BeanRequest<ChengYouLogin>(1, url, "CHENGYOU_USER_REGISTER",
				new OnNetworkCallBack<ChengYouLogin>() {
					@Override
					public ChengYouLogin onResultParser(Object tag, String response) throws ParseError {
						try {
							return ChengYouLogin.fromJson(response);
						} catch (JSONException e) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, ChengYouLogin result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setRequestBody(postJsonData);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		Volley.getInstance().execute(request);
		return "CHENGYOU_USER_REGISTER";
	}

	/**
	 * 畅游首页获取验证码
	 *
	 * @param deviceId
	 * @param ip
	 * @param phone
	 * @return
	 */
	public String requestAccountGetAuthPhoneCode(String deviceId, String ip, String phone,
			final OnRequestListener<ChengYouAuthSave> requestListener) {
		// deviceId, ip and phone are sent exactly as given. The config device id is not used here;
		// checkCyConfig only supplies contextMode.
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			postJsonData.put("device_id", deviceId);
			postJsonData.put("ip", ip);
			postJsonData.put("phone", phone);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		final String signData = postJsonData.toString();

		String url = Contants.URL.getURL(contextMode, Contants.URL.CHENGYOU_AUTHENTION_CULTURE_SEND);
		// The label CHENGYOU_AUTHENTION_SEND is not the URL constant's name, so cancel with the
		// returned string, not the constant.
		BeanRequest<ChengYouAuthSave> request = new BeanRequest<ChengYouAuthSave>(1, url,
				"CHENGYOU_AUTHENTION_SEND", new OnNetworkCallBack<ChengYouAuthSave>() {
					@Override
					public ChengYouAuthSave onResultParser(Object tag, String response) throws Exception {
						try {
							return ChengYouAuthSave.fromJson(response);
						} catch (JSONException e) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, ChengYouAuthSave result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setRequestBody(postJsonData);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		Volley.getInstance().execute(request);
		return "CHENGYOU_AUTHENTION_SEND";
	}



	/**
	 * 请求畅游账号验证码接口
	 * 
	 * @param requestBody
	 *            账号
	 * @return
	 */
	public String requestAccountGetAuthCode(String requestBody, final OnRequestListener<String> requestListener) {
		// The body has a single account field that holds requestBody.
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			postJsonData.put("account", requestBody);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		final String signData = postJsonData.toString();

		String url = Contants.URL.getURL(contextMode, Contants.URL.CHENGYOU_AUTH_CODE);
		// No onResultParser is overridden, so the String passed to onSuccess comes from the parser
		// that OnNetworkCallBack inherits.
		BeanRequest<String> request = new BeanRequest<String>(1, url, "CHENGYOU_AUTH_CODE",
				new OnNetworkCallBack<String>() {
					@Override
					public void onHandleResult(Object tag, String result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}

				});
		request.setRequestBody(postJsonData);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		Volley.getInstance().execute(request);
		return "CHENGYOU_AUTH_CODE";
	}

	/**
	 * 请求畅游账号登录接口
	 *
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param imageCode
	 *            图片验证码
	 * @param ip
	 */
	public String requestAccountChengYouLogin(String username, String password, String imageCode, String ip,
			final OnRequestListener<ChengYouLogin> requestListener) {
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			// The password is encrypted before any field is put. If encrypt throws, the catch
			// leaves the body as an empty JSON object and that empty body is still signed and
			// sent.
			String pwd = CYSecurity.getInstance().encrypt(password);
			postJsonData.put("device_id", devicedId);
			postJsonData.put("account", username);
			postJsonData.put("password", pwd);
			// imagecode is added only when it is non-empty. A first attempt without an image code
			// therefore sends four fields: device_id, account, password and ip.
			if (!TextUtils.isEmpty(imageCode))
				postJsonData.put("imagecode", imageCode);
			postJsonData.put("ip", ip);
		} catch (JSONException e) {
			AccountLog.e(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String signData = postJsonData.toString();
		String url = Contants.URL.getURL(contextMode, Contants.URL.CHENGYOU_LOGIN);
		BeanRequest<ChengYouLogin> request = new BeanRequest<ChengYouLogin>(1, url, "CHENGYOU_LOGIN",
				new OnNetworkCallBack<ChengYouLogin>() {
					@Override
					public ChengYouLogin onResultParser(Object tag, String response) throws ParseError {
						try {
							return ChengYouLogin.fromJson(response);
						} catch (JSONException e) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, ChengYouLogin result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setRequestBody(postJsonData);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		Volley.getInstance().execute(request);
		return "CHENGYOU_LOGIN";

	}

	/**
	 * 验证码请求畅游账号是否需要登录验证码
	 *
	 * @param username
	 * @return
	 */
	public String requestQueryNeedLoginSecurityCode(String username, final OnRequestListener<Boolean> requestListener) {
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			postJsonData.put("account", username);

		} catch (JSONException e) {
			AccountLog.e(e);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String signData = postJsonData.toString();

		String url = Contants.URL.getURL(contextMode, Contants.URL.QUERY_NEED_SECURITY_CODE);
		// The reply text is not parsed. Any successful reply counts as "no code needed".
		BeanRequest<String> request = new BeanRequest<String>(1, url, "QUERY_NEED_SECURITY_CODE",
				new OnNetworkCallBack<String>() {
					@Override
					public String onResultParser(Object tag, String response) throws ParseError {
						return response;
					}

					@Override
					public void onHandleResult(Object tag, String result) {
						// Success ignores the reply content and reports false.
						requestListener.onSuccess(false);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								// A 400 whose ErrorResult error_code equals 21016 is turned into
								// onSuccess(true); a 400 with any other error_code goes to
								// onFailed with its client message. The positive answer therefore
								// arrives through the error path but is reported to the listener
								// as a success.
								if (21016 == result.getError_code()) {
									requestListener.onSuccess(true);
								} else {
									requestListener.onFailed(result.getClient_message());
								}
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});

		request.setRequestBody(postJsonData);

		Volley.getInstance().execute(request);

		return "QUERY_NEED_SECURITY_CODE";
	}

	/**
	 * 验证码图片
	 *
	 * @param username
	 * @return
	 */
	public String requestSecurityCode(String username, final OnRequestListener<Bitmap> requestListener) {
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			postJsonData.put("account", username);

		} catch (JSONException e) {
			AccountLog.e(e);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String signData = postJsonData.toString();

		String url = Contants.URL.getURL(contextMode, Contants.URL.SECURITY_CODE_IMAGE);
		// ImageRequest decodes the reply straight into a Bitmap with a requested size of 120 by
		// 40, scaled with FIT_XY. RGB_565 uses 2 bytes per pixel and no alpha, so a full 120 by 40
		// image takes 9600 bytes.
		ImageRequest request = new ImageRequest(1, url, "SECURITY_CODE_IMAGE",
				new Response.Listener<Bitmap>() {
					// Response.Listener has no finish hook, so the success path calls onFinish
					// itself right after onSuccess.
					@Override
					public void onResponse(Bitmap response) {
						requestListener.onSuccess(response);
						requestListener.onFinish();
					}
				}, 120, 40, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new OnErrorListener("SECURITY_CODE_IMAGE",
						new OnNetworkCallBack<Object>() {

							// The parser returns null and onHandleResult does nothing, because the
							// Bitmap arrives through the Response.Listener above. This callback
							// object only forwards errors and finish.
							@Override
							public Object onResultParser(Object tag, String response) throws ParseError {
								return null;
							}

							@Override
							public void onHandleResult(Object tag, Object result) {

							}

							@Override
							public void onHandleError(Object tag, int errCode, String errMsg) {
								// The raw errMsg is passed on. Unlike the bean requests, there is
								// no decoding of code 400 into ErrorResult.
								requestListener.onFailed(errMsg);
								requestListener.onFinish();
							}

							@Override
							public void onHandleFinish(Object tag) {
								requestListener.onFinish();
							}
						}));

		// The body is set from the signed string and then again below from the JSONObject, whose
		// text is the same. Headers are supplied through setRequestHeaders here instead of
		// setAsyncHeaders.
		request.setRequestBody(signData);
		request.setRequestHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		request.setRequestBody(postJsonData);
		Volley.getInstance().execute(request);
		return "SECURITY_CODE_IMAGE";
	}

	/**
	 * 请求畅游和道剑登录接口
	 *
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param ip
	 */
	public String requestAccountIxraRoLogin(String username, String password, String ip,
			final OnRequestListener<IxraRoLogin> requestListener) {
		// IxraRo and DaoJian logins post to the same URL constant. Their bodies differ only in
		// type (1 here, 8 there), and the response is parsed into a different bean.
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			// Uses the one-argument encrypt, like the other password logins. If it throws, nothing
			// has been put yet and an empty body is sent.
			String pwd = CYSecurity.getInstance().encrypt(password);
			postJsonData.put("device_id", devicedId);
			postJsonData.put("account", username);
			postJsonData.put("password", pwd);
			postJsonData.put("type", 1);
			postJsonData.put("ip", ip);
		} catch (JSONException e1) {
			AccountLog.e(e1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String signData = postJsonData.toString();
		String url = Contants.URL.getURL(contextMode, Contants.URL.IXRARO_OR_DAOJIAN_LOGIN);
		BeanRequest<IxraRoLogin> request = new BeanRequest<IxraRoLogin>(1, url, "IXRARO_LOGIN",
				new OnNetworkCallBack<IxraRoLogin>() {
					@Override
					public IxraRoLogin onResultParser(Object tag, String response) throws ParseError {
						try {
							return IxraRoLogin.fromJson(response);
						} catch (JSONException e) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, IxraRoLogin result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setRequestBody(postJsonData);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		Volley.getInstance().execute(request);
		return "IXRARO_LOGIN";

	}

	/**
	 * 道剑登录
	 *
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param ip
	 */
	public String requestAccountDaoJianLogin(String username, String password, String ip,
			final OnRequestListener<DaoJianLogin> requestListener) {
		// Same URL constant as requestAccountIxraRoLogin with type 8. The response is parsed as
		// DaoJianLogin.
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			String pwd = CYSecurity.getInstance().encrypt(password);
			postJsonData.put("device_id", devicedId);
			postJsonData.put("account", username);
			postJsonData.put("password", pwd);
			postJsonData.put("type", 8);
			postJsonData.put("ip", ip);
		} catch (JSONException e1) {
			AccountLog.e(e1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String signData = postJsonData.toString();
		String url = Contants.URL.getURL(contextMode, Contants.URL.IXRARO_OR_DAOJIAN_LOGIN);
		// The label DAOJIAN_LOGIN is unique, so this login can be cancelled without touching the
		// IxraRo or union logins.
		BeanRequest<DaoJianLogin> request = new BeanRequest<DaoJianLogin>(1, url, "DAOJIAN_LOGIN",
				new OnNetworkCallBack<DaoJianLogin>() {
					@Override
					public DaoJianLogin onResultParser(Object tag, String response) throws Exception {
						try {
							return DaoJianLogin.fromJson(response);
						} catch (JSONException e) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, DaoJianLogin result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setRequestBody(postJsonData);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		Volley.getInstance().execute(request);
		return "DAOJIAN_LOGIN";
	}

	/**
	 * Password login against the JINGANG_LOGIN URL, parsed into JinGangLogin. Error mapping and
	 * label return follow the same pattern as the other password logins.
	 */
	public String requestAccountJinGang(String username, String password, String ip,
			final OnRequestListener<JinGangLogin> requestListener) {
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			String pwd = CYSecurity.getInstance().encrypt(password);
			postJsonData.put("device_id", devicedId);
			postJsonData.put("account", username);
			postJsonData.put("password", pwd);
			// otype is a fixed string. Unlike the IxraRo and DaoJian logins, the body has no
			// numeric type field and no ip field.
			postJsonData.put("otype", "android");
		} catch (JSONException e1) {
			AccountLog.e(e1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String signData = postJsonData.toString();
		String url = Contants.URL.getURL(contextMode, Contants.URL.JINGANG_LOGIN);
		BeanRequest<JinGangLogin> request = new BeanRequest<JinGangLogin>(1, url, "JINGANG_LOGIN",
				new OnNetworkCallBack<JinGangLogin>() {
					@Override
					public JinGangLogin onResultParser(Object tag, String response) throws Exception {
						try {
							return JinGangLogin.fromJson(response);
						} catch (JSONException e) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, JinGangLogin result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setRequestBody(postJsonData);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		Volley.getInstance().execute(request);
		return "JINGANG_LOGIN";
	}

	/**
	 * 查询是否需要激活码
	 * 
	 * @param userId
	 * @param requestListener
	 * @return
	 */
	public String requestUserNeedActivateCode(String userId, final OnRequestListener<Boolean> requestListener) {

		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			// The only body field is user_id; no device id is sent.
			postJsonData.put("user_id", userId);
		} catch (JSONException e) {
			AccountLog.e(e);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String signData = postJsonData.toString();

		String url = Contants.URL.getURL(contextMode, Contants.URL.ACTIVATE_CODE_VERIFY);
		// The URL constant is ACTIVATE_CODE_VERIFY but the label is NEED_ACTIVATE_CODE. The next
		// method uses the label ACTIVATE_CODE_VERIFY with a different URL.
		BeanRequest<Boolean> request = new BeanRequest<Boolean>(1, url, "NEED_ACTIVATE_CODE",
				new OnNetworkCallBack<Boolean>() {
					@Override
					public Boolean onResultParser(Object tag, String response) throws ParseError {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							// getInt requires activate_status: a missing or non-numeric value
							// throws JSONException, reported as ParseError. The answer is true
							// only for -1; for example, 0 or 1 give false.
							int need = jsonObject.getInt("activate_status");
							return need == -1;

						} catch (JSONException e1) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, Boolean result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		request.setRequestBody(postJsonData);

		// The return value is the result of execute cast to String, not a label literal.
		return (String) Volley.getInstance().execute(request);

	}

	/**
	 * 激活码验证
	 * 
	 * @param account
	 * @param code
	 * @param requestListener
	 * @return
	 */
	public String requestUserActivateCodeVerify(String account, String code, final OnRequestListener<Boolean> requestListener) {
		// Field order is code, sys_type "android", user_id. The account argument is what gets sent
		// as user_id.
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			postJsonData.put("code", code);
			postJsonData.put("sys_type", "android");
			postJsonData.put("user_id", account);
		} catch (JSONException e) {
			AccountLog.e(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String signData = postJsonData.toString();
		String url = Contants.URL.getURL(contextMode, Contants.URL.ACTIVATE_CODE_USE);
		BeanRequest<Boolean> request = new BeanRequest<Boolean>(1, url, "ACTIVATE_CODE_VERIFY",
				new OnNetworkCallBack<Boolean>() {
					@Override
					public Boolean onResultParser(Object tag, String response) throws ParseError {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							// True only when status is exactly 1. Any other integer, such as 0,
							// produces onSuccess(false), not onFailed, so a rejected code still
							// arrives as a success callback carrying false.
							int status = jsonObject.getInt("status");
							return status == 1;

						} catch (JSONException e1) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, Boolean result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		request.setRequestBody(postJsonData);

		return (String) Volley.getInstance().execute(request);

	}

	/**
	 * 获取悬浮窗请求
	 * 
	 * @param requestListener
	 * @return
	 */
	public String requestFloatWindowConfig(final OnRequestListener<FloatWindow> requestListener) {
		// Parameters travel in the query string as keys=KEY_ONLINECONFIG_BYTYPE, and no request
		// body is set.
		UrlParam urlParam = new UrlParam();
		urlParam.put("keys", "KEY_ONLINECONFIG_BYTYPE");
		checkCyConfig();
		// The signature is built from url(false), while the URL carries url(true); these are two
		// renderings of the same UrlParam, one for signing and one for sending.
		final String signData = urlParam.url(false);

		// The query is appended to the path constant before getURL resolves it for contextMode.
		String url = Contants.URL.getURL(contextMode, Contants.URL.FLOAT_ONLINE_CONFIG + "?" + urlParam.url(true));

		// This constructor takes no leading method number, unlike every other BeanRequest in this
		// class.
		BeanRequest<FloatWindow> request = new BeanRequest<FloatWindow>(url, "ACTIVATE_CODE_VERIFY",
				new OnNetworkCallBack<FloatWindow>() {
					@Override
					public FloatWindow onResultParser(Object tag, String response) throws ParseError {

					    try {
							JSONArray jsonArray = new JSONArray(response);
							// The reply is a JSON array. An empty array gives a FloatWindow with
							// isOpen false and none of the setters below called.
							boolean isOpen = jsonArray.length() > 0;
							FloatWindow floatWindow = new FloatWindow(isOpen);
							// 防止value取空数据
							if (jsonArray.length() > 0) {
								// Only the first element is read. Its value is a string such as
								// centre=YES&BBS=NO&tieba=x, split first on & and then on =; that
								// example sets center true, BBS false and postbarurl to x. Keys
								// not listed below are ignored, and a repeated key is applied
								// again, so the last one wins.
								JSONObject jsonObject = jsonArray.getJSONObject(0);
								String value = jsonObject.getString("value");
								String[] vals = value.split("&");
								for (String s : vals) {
									// A pair with no = or with nothing after it splits into one
									// element, so st[1] throws ArrayIndexOutOfBoundsException,
									// which the catch turns into a ParseError for the whole reply.
									// A pair with a second = keeps only the text between the first
									// and second =.
									String[] st = s.split("=");
									if ("centre".equals(st[0])) {
										// "YES".endsWith(st[1]) tests whether st[1] is a suffix of
										// YES: "YES", "ES" and "S" give true, while "yes", "NO" or
										// "YESS" give false. The same test is used for every flag
										// below.
										floatWindow.setCenter("YES".endsWith(st[1]));
									} else if ("BBS".equals(st[0])) {
										floatWindow.setBBS("YES".endsWith(st[1]));
									} else if ("kefu".equals(st[0])) {
										floatWindow.setKefu("YES".endsWith(st[1]));
									} else if ("gift".equals(st[0])) {
										floatWindow.setGift("YES".endsWith(st[1]));
									} else if ("capture".equals(st[0])) {
										floatWindow.setCapture("YES".endsWith(st[1]));
									} else if ("gameshare".equals(st[0])) {
										floatWindow.setGameshare("YES".endsWith(st[1]));
									} else if ("tieba".equals(st[0])) {
										// tieba is the only key stored as text. Because the whole
										// value was already split on & and =, a link containing
										// either character is cut at that character.
										floatWindow.setPostbarurl(st[1]);
									} else if ("voucher".equals(st[0])) {
										floatWindow.setVoucher("YES".endsWith(st[1]));
									} else if ("touristslogin".equals(st[0])) {
										floatWindow.setTouristslogin("YES".endsWith(st[1]));
									} else if ("cyoulogin".equals(st[0])) {
										floatWindow.setCyoulogin("YES".endsWith(st[1]));
									} else if ("djlogin".equals(st[0])) {
										floatWindow.setDjlogin("YES".endsWith(st[1]));
									} else if ("jinganglogin".equals(st[0])) {
										floatWindow.setJinganglogin("YES".endsWith(st[1]));
									} else if ("changyoulogin".equals(st[0])) {
										floatWindow.setChangyoulogin("YES".endsWith(st[1]));
									} else if ("qqlogin".equals(st[0])) {
										floatWindow.setQqlogin("YES".endsWith(st[1]));
									} else if ("wechatlogin".equals(st[0])) {
										floatWindow.setWechatlogin("YES".endsWith(st[1]));
									} else if ("TDPayValue".equals(st[0])) {
										floatWindow.setTdpayvalue("YES".endsWith(st[1]));
									}else if ("useragreement".equals(st[0])) {
										floatWindow.setUseragreement("YES".endsWith(st[1]));
									}else if ("mwunionlogin".equals(st[0])) {
										floatWindow.setMwunionlogin("YES".endsWith(st[1]));
									}
								}
							}
							return floatWindow;
						} catch (Exception e) {
							throw new ParseError();
						}
					}


					@Override
					public void onHandleResult(Object tag, FloatWindow result) {
						requestListener.onSuccess(
                                result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});

		// The return value is the result of execute cast to String, not a label literal.
		return (String) Volley.getInstance().execute(request);

	}

	/**
	 * 获取代金券列表接口
	 * 
	 * @param type
	 *            0 有效, 1 失效
	 * @param token
	 * @param pageNum
	 * @param pageSize
	 * @param requestListener
	 * @return
	 */
	public String requestMyVouchersListDatas(int type, String token, int pageNum, int pageSize,
			final OnRequestListener<List<MyVoucherData>> requestListener) {

		// The body holds token, pageNum and pageSize, passed through without any range check.
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			postJsonData.put("token", token);
			postJsonData.put("pageNum", pageNum);
			postJsonData.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If type matches neither TITLE_LEFT nor TITLE_RIGHT, url keeps its initial value and the
		// request is still built and executed with it.
		String url = "";
		if (type == Contants.VouchersParams.TITLE_LEFT) {
			// Voucher URLs come from getVouchersURL, not from getURL as everywhere else.
			url = Contants.URL.getVouchersURL(contextMode, Contants.URL.CHENGYOU_VOUCHER_VALID);
		} else if (type == Contants.VouchersParams.TITLE_RIGHT) {
			url = Contants.URL.getVouchersURL(contextMode, Contants.URL.CHENGYOU_VOUCHER_INVALID);
		}
		// Declared final because the header callback below reads beanRequest.getBody().
		final BeanRequest<List<MyVoucherData>> beanRequest = new BeanRequest<List<MyVoucherData>>(1, url,
				"MY_VOUCHERS_LIST", new OnNetworkCallBack<List<MyVoucherData>>() {

					@Override
					public List<MyVoucherData> onResultParser(Object tag, String response) throws Exception {
						// The returned list always holds exactly one MyVoucherData, which
						// describes the requested page.
						List<MyVoucherData> list = new ArrayList<MyVoucherData>();
						MyVoucherData myVoucherData = new MyVoucherData();
						JSONObject jo = null;
						jo = new JSONObject(response);
						// The parser does not branch on status or message. Any reply that has the
						// required data fields parses as a page.
						jo.optInt("status");
						jo.optString("message");
						// data, firstPage, lastPage and list are required: getJSONObject,
						// getBoolean and getJSONArray throw JSONException when any of them is
						// missing, and this parser passes that exception on without converting it
						// to ParseError. pages and total use optInt and default to 0.
						JSONObject mydata = jo.getJSONObject("data");
						myVoucherData.setFirstPage(mydata.getBoolean("firstPage"));
						myVoucherData.setLastPage(mydata.getBoolean("lastPage"));
						myVoucherData.setPages(mydata.optInt("pages"));
						myVoucherData.setTotal(mydata.optInt("total"));

						JSONArray array = mydata.getJSONArray("list");
						List<MyVoucher> mylist = new ArrayList<MyVoucher>();
						// Each item is read with opt accessors, so missing fields get org.json
						// defaults: false for booleans, 0 for ints and NaN for doubles. An empty
						// list gives a page with no vouchers.
						for (int i = 0; i < array.length(); i++) {
							JSONObject j = array.getJSONObject(i);
							MyVoucher mv = new MyVoucher();
							mv.setAboutTo(j.optBoolean("aboutTo"));
							mv.setAboutToTag(j.optString("aboutToTag"));
							mv.setBatchName(j.optString("batchName"));
							mv.setBatchType(j.optInt("batchType"));
							mv.setCode(j.optString("code"));
							mv.setConfine(j.optDouble("confine"));
							mv.setDescription(j.optString("description"));
							mv.setDisabledType(j.optInt("disabledType"));
							mv.setEndTime(j.optString("endTime"));
							mv.setStartTime(j.optString("startTime"));
							mv.setValue(j.optDouble("value"));
							mv.setValueTag(j.optString("valueTag"));
							mv.setExplain(j.optString("explain"));
							mylist.add(mv);
						}
						myVoucherData.setList(mylist);
						list.add(myVoucherData);
						return list;
					}

					@Override
					public void onHandleResult(Object tag, List<MyVoucherData> result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});

		beanRequest.setRequestBody(postJsonData);
		beanRequest.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				// 用实际发送的请求体签名
				String s = new String(beanRequest.getBody());
				return CYSecurity.getInstance().getHeader(s);
			}
		});

		// The return value is the result of execute cast to String, not a label literal.
		return (String) Volley.getInstance().execute(beanRequest);

	}

	/**
	 * 畅游微信登录
	 * @param resp
	 * @param context
	 * @param currentAppId
	 */
	public void requestWXLoginUserMessage(final SendAuth.Resp resp, final Context context, String currentAppId){
		// Exchanges a WeChat SendAuth code for an account session. The body uses
		// SystemUtils.getDeviceId and the local IP from NetWorkUtils, not the devicedId field.
		// Results go to WeiXinLogin instead of a listener, and nothing is returned, so the label
		// weixin_login is the only handle for cancelling.
		try {
			checkCyConfig();
			String url= Contants.URL.getURL(contextMode, Contants.URL.WEIXIN_ORANGE_LOGIN);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("device_id", SystemUtils.getDeviceId(context));
			jsonObj.put("userip",
					NetWorkUtils.getLocalIpAddress(context));
			jsonObj.put("code", resp.code);
			jsonObj.put("appid", currentAppId);
			// The whole request is built inside the try block, so a JSONException from any put
			// skips sending entirely, and neither loginSuccess nor loginFail runs.
			BeanRequest<WXLoginResult> beanRequest = new BeanRequest<WXLoginResult>(1,url,"weixin_login",
					new OnNetworkCallBack<WXLoginResult>() {
						@Override
						public WXLoginResult onResultParser(Object tag, String response) throws Exception {
							JSONObject object = new JSONObject(response);
							// sex "1" maps to 男, and every other value, such as "0" or "2", maps
							// to 女. getString throws if sex, uid, token, openid or nickname is
							// missing.
							String sex = object.getString("sex").equals("1")?"男":"女";
							return new WXLoginResult(object.getString("uid"),object.getString("token"),object.getString("openid"),object.getString("nickname"),sex);
						}

						@Override
						public void onHandleResult(Object tag, WXLoginResult result) {
							WeiXinLogin.getInstance().loginSuccess(result.getUid(),result.getToken(),result.getNickName());
						}

						@Override
						public void onHandleError(Object tag, int errCode, String errMsg) {
							// Every error is logged. For code 400, the server message is also
							// toasted when it can be decoded. After that, loginFail always runs
							// with the generic login-failed string, whatever the code.
							AccountLog.dd("微信登录失败,错误码:"+errCode+",错误信息:"+errMsg);
							switch (errCode) {
								case 400:
									try {
										ErrorResult result = ErrorResult.fromJson(errMsg);
										Toast.makeText(context, result.getClient_message(), Toast.LENGTH_SHORT).show();
									} catch (JSONException e) {
										e.printStackTrace();
									}
									break;
							}
							WeiXinLogin.getInstance().loginFail(context.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_fail")));
						}

						// Empty: completion is signalled only through loginSuccess or loginFail.
						@Override
						public void onHandleFinish(Object tag) {

						}
					});
			beanRequest.setRequestBody(jsonObj);
			beanRequest.setAsyncHeaders(new RequestHeaders() {

				@Override
				public Map<String, String> getHeaders(Object tag) {
					// Signs jsonObj.toString() at header time instead of using a snapshot. jsonObj
					// is not changed after the body is set, so the two texts match.
					return CYSecurity.getInstance().getHeader(jsonObj.toString());
				}
			});
			Volley.getInstance().execute(beanRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Exchanges a QQ access token and openid for an account session and reports the outcome to
	 * fragmentHandleAble. dialogType picks the callback: "login" calls handleLoginResult and
	 * "switch" calls handleSwitchUser. For any other value, no FragmentHandleAble callback runs on
	 * either outcome. Nothing is returned, so the label tencent_qq_login is the only handle for
	 * cancelling.
	 */
	public void requestQQLoginUserMessage(final Context context, String access_token,
			String openid,final String dialogType, final FragmentHandleAble fragmentHandleAble, final boolean isUnionLogin){
		try {
			checkCyConfig();
			String url= Contants.URL.getURL(contextMode, Contants.URL.QQ_ORANGE_LOGIN);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("device_id", SystemUtils.getDeviceId(context));
			jsonObj.put("userip",
					NetWorkUtils.getLocalIpAddress(context));
			jsonObj.put("access_token", access_token);
			jsonObj.put("openid", openid);
			// The appid comes from AccountUtil.getTQAppId, not from an argument as in the WeChat
			// login.
			jsonObj.put("appid", AccountUtil.getTQAppId(context));
			BeanRequest<QQLoginResult> beanRequest = new BeanRequest<QQLoginResult>(1,url,"tencent_qq_login",
					new OnNetworkCallBack<QQLoginResult>() {
						@Override
						public QQLoginResult onResultParser(Object tag, String response) throws Exception {
							JSONObject object = new JSONObject(response);
							QQLoginResult loginResult = new QQLoginResult(object.getString("uid"),object.getString("token"),object.getString("openid"),object.getString("nickname"));

							return loginResult;
						}

						@Override
						public void onHandleResult(Object tag, QQLoginResult result) {
							if ("login".equals(dialogType)) {
								// On success the display name is prefixed with TYPE:Q and the
								// login type is passed as "q"; for example, nickname abc becomes
								// TYPE:Qabc.
								fragmentHandleAble.handleLoginResult(true, context.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success")),
										result.getUid(), result.getToken(), "TYPE:Q"+result.getNickName(), "q");
							} else if ("switch".equals(dialogType)){
								fragmentHandleAble.handleSwitchUser(true, context.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success")),
										result.getUid(), result.getToken(), "TYPE:Q"+result.getNickName(), "q");
							}
						}

						@Override
						public void onHandleError(Object tag, int errCode, String errMsg) {
							AccountLog.dd("QQ登录失败,错误码:"+errCode+",错误信息:"+errMsg);
							// When isUnionLogin is true, the context must be an Activity. It is
							// cast and finished before the toast and the failure callback, and a
							// non-Activity context throws ClassCastException here.
							if (isUnionLogin){
								((Activity)context).finish();
							}
							switch (errCode) {
								case 400:
									try {
										ErrorResult result = ErrorResult.fromJson(errMsg);
										Toast.makeText(context, result.getClient_message(), Toast.LENGTH_SHORT).show();
									} catch (JSONException e) {
										e.printStackTrace();
									}
									break;
							}
							// Failure passes null uid, token and name with the same "q" type, and
							// the generic login-failed string as the message.
							if ("login".equals(dialogType)) {
								fragmentHandleAble.handleLoginResult(false, context.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_fail")),
										null,null,null,"q");
							}else if ("switch".equals(dialogType)) {
								fragmentHandleAble.handleSwitchUser(false, context.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_fail"))
										,null,null, null,"q");

							}
						}

						// Empty: completion is signalled only through the FragmentHandleAble
						// calls.
						@Override
						public void onHandleFinish(Object tag) {

						}
					});
			beanRequest.setRequestBody(jsonObj);
			beanRequest.setAsyncHeaders(new RequestHeaders() {

				@Override
				public Map<String, String> getHeaders(Object tag) {
					return CYSecurity.getInstance().getHeader(jsonObj.toString());
				}
			});
			Volley.getInstance().execute(beanRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * 请求畅游登录获取手机验证码
	 * 
	 * @param deviceId
	 * @param ip
	 * @param phone
	 * @return
	 */
	public String requestAccountGetPhoneVerifycCode(String deviceId, String ip, String phone,
			final OnRequestListener<Integer> requestListener) {
		// Sends deviceId, ip as userip and phone as telephone. These key names differ from
		// requestAccountGetAuthPhoneCode, which uses ip and phone.
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			postJsonData.put("device_id", deviceId);
			postJsonData.put("userip", ip);
			postJsonData.put("telephone", phone);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		final String signData = postJsonData.toString();

		String url = Contants.URL.getURL(contextMode, Contants.URL.CHENGYOU_LOGIN_SEND_PHONEVERIFYCODE);
		BeanRequest<Integer> request = new BeanRequest<Integer>(1, url, "CHENGYOU_PHONE_VERIFYC",
				new OnNetworkCallBack<Integer>() {
					@Override
					public Integer onResultParser(Object tag, String response) throws Exception {
						JSONObject jo;
						try {
							jo = new JSONObject(response);
							// The reply status is passed to onSuccess unchanged, and optInt gives
							// 0 when status is missing. A success callback alone therefore does
							// not show that a code was sent; the caller must check the number.
							int status = jo.optInt("status");
							jo.optString("message");
							return status;
						} catch (JSONException e) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, Integer result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setRequestBody(postJsonData);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		Volley.getInstance().execute(request);
		return "CHENGYOU_PHONE_VERIFYC";
	}

	/**
	 * 畅游账号模块根据手机号和验证码登录
	 *
	 * @param deviceId
	 * @param ip
	 * @param phone
	 * @param verifycCode
	 * @return
	 */
	public String requestAccountPhoneVerifycCodeLogin(String deviceId, String ip, String phone, String verifycCode,
			final OnRequestListener<ChengYouLogin> requestListener) {
		// Uses the same keys as the send-code request plus verifycode, and the reply is parsed as
		// a full ChengYouLogin.
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			postJsonData.put("device_id", deviceId);
			postJsonData.put("userip", ip);
			postJsonData.put("telephone", phone);
			postJsonData.put("verifycode", verifycCode);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		final String signData = postJsonData.toString();

		String url = Contants.URL.getURL(contextMode, Contants.URL.CHENGYOU_LOGIN_PHONEVERIFYCODE);
		BeanRequest<ChengYouLogin> request = new BeanRequest<ChengYouLogin>(1, url,
				"CHENGYOU_LOGIN_PHONEVERIFYCODE", new OnNetworkCallBack<ChengYouLogin>() {
					@Override
					public ChengYouLogin onResultParser(Object tag, String response) throws ParseError {
						try {
							return ChengYouLogin.fromJson(response);
						} catch (JSONException e) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, ChengYouLogin result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setRequestBody(postJsonData);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		Volley.getInstance().execute(request);
		return "CHENGYOU_LOGIN_PHONEVERIFYCODE";
	}

	/**
	 * 畅游账号模块的账号登录界面选择其他登录方式
	 *
	 * @param deviceId
	 * @param ip
	 * @param phone
	 * @return
	 */
	public String requestAccountPhoneLoginMode(String deviceId, String ip, String phone,
			final OnRequestListener<Integer> requestListener) {
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			postJsonData.put("device_id", deviceId);
			postJsonData.put("userip", ip);
			postJsonData.put("telephone", phone);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		final String signData = postJsonData.toString();

		String url = Contants.URL.getURL(contextMode, Contants.URL.CHENGYOU_LOGIN_PHONE_OTHERMODE);
		BeanRequest<Integer> request = new BeanRequest<Integer>(1, url, "CHENGYOU_LOGIN_PHONE_OTHERMODE",
				new OnNetworkCallBack<Integer>() {
					@Override
					public Integer onResultParser(Object tag, String response) throws ParseError {
						JSONObject jo;
						try {
							jo = new JSONObject(response);
							// Only the reply's code field is returned, or 0 if it is missing. A
							// reply that is not a JSON object becomes ParseError.
							return jo.optInt("code");
						} catch (JSONException e) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, Integer result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setRequestBody(postJsonData);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		Volley.getInstance().execute(request);
		return "CHENGYOU_LOGIN_PHONE_OTHERMODE";
	}

	/**
	 * 语音验证码
	 * @param phone
	 * @param deviceId
	 * @param ip
	 * @param type
	 * @param requestListener
	 * @return
	 */
	public String requestVoiceVer(String phone, String deviceId, String ip,int type, final OnRequestListener<String> requestListener) {

		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			postJsonData.put("device_id", deviceId);
			postJsonData.put("userip", ip);
			postJsonData.put("telephone", phone);
			// type is sent unchanged as a number.
			postJsonData.put("type", type);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		final String signData = postJsonData.toString();

		String url = Contants.URL.getURL(contextMode, Contants.URL.VOICE_VER);
		BeanRequest<String> beanRequest = new BeanRequest<String>(1, url, "VOICE_VER",
				new OnNetworkCallBack<String>() {
					@Override
					public String onResultParser(Object tag, String response) throws ParseError {
						try {
							String result = null;
							JSONObject jsonObject = new JSONObject(response);
							int status = jsonObject.optInt("status");
							// Status 1 becomes the string "1"; any other status passes the server
							// message instead. So {"status":1} gives "1" and
							// {"status":0,"message":"busy"} gives "busy", both through onSuccess,
							// and the caller tells success from refusal by comparing the result
							// with "1".
							if (status == 1) {
								result = "" + status;
							} else {
								String str = jsonObject.optString("message");
								result = str;
							}
							return result;
						} catch (JSONException e) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, String result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		beanRequest.setRequestBody(postJsonData);
		beanRequest.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		// The return value is the result of execute cast to String, not a label literal.
		return (String) Volley.getInstance().execute(beanRequest);
	}




	/**
	 * 请求畅游账号进行相关操作接口
	 *
	 * @param action
	 *            操作标识符
	 * @param uid
	 *            角色uid
	 * @param token
	 * @return
	 */
	public String requestAccountAction(String action, String uid, String token,
			final OnRequestListener<String> requestListener) {
		// The body holds the config device id, action, uid and token, with the action string sent
		// as given.
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			postJsonData.put("device_id", devicedId);
			postJsonData.put("action", action);
			postJsonData.put("uid", uid);
			postJsonData.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final String signData = postJsonData.toString();

		String url = Contants.URL.getURL(contextMode, Contants.URL.CHENGYOU_LOGIN_ACCOUNT_ACTION);
		BeanRequest<String> request = new BeanRequest<String>(1, url, "CHENGYOU_LOGIN_ACCOUNT_ACTION",
				new OnNetworkCallBack<String>() {
					@Override
					public String onResultParser(Object tag, String response) {
						return response;
					}

					@Override
					public void onHandleResult(Object tag, String result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setRequestBody(postJsonData);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		return (String) Volley.getInstance().execute(request);
	}
	/**
	 * 联合登录接口
	 * @param appid
	 * @param token
	 * @param userip
	 * @param requestListener
	 * @return
	 */
	public String requestAccountUnionLogin(String appid, String token,String userip, final OnRequestListener<IxraRoLogin> requestListener){
		// Union login with a token issued for appid. It is labelled IXRARO_LOGIN like
		// requestAccountIxraRoLogin, so cancelling that label stops both.
		JSONObject postJsonData = new JSONObject();
		try {
			checkCyConfig();
			// device_id comes from the config, while token, appid and userip come from the caller.
			// The reply is parsed as IxraRoLogin, as in the IxraRo password login.
			postJsonData.put("device_id", devicedId);
			postJsonData.put("token", token);
			postJsonData.put("appid", appid);
			postJsonData.put("userip", userip);
		} catch (JSONException e) {
			AccountLog.e(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String signData = postJsonData.toString();
		String url = Contants.URL.getURL(contextMode, Contants.URL.UNION_LOGIN);
		BeanRequest<IxraRoLogin> request = new BeanRequest<IxraRoLogin>(1, url, "IXRARO_LOGIN",
				new OnNetworkCallBack<IxraRoLogin>() {
					@Override
					public IxraRoLogin onResultParser(Object tag, String response) throws ParseError {
						try {
							return IxraRoLogin.fromJson(response);
						} catch (JSONException e) {
							throw new ParseError();
						}
					}

					@Override
					public void onHandleResult(Object tag, IxraRoLogin result) {
						requestListener.onSuccess(result);
					}

					@Override
					public void onHandleError(Object tag, int errCode, String errMsg) {
						switch (errCode) {
						case 400:
							try {
								ErrorResult result = ErrorResult.fromJson(errMsg);
								requestListener.onFailed(result.getClient_message());
							} catch (JSONException e) {
								e.printStackTrace();
								requestListener.onFailed(errMsg);
							}
							break;
						default:
							requestListener.onFailed(errMsg);
							break;
						}
					}

					@Override
					public void onHandleFinish(Object tag) {
						requestListener.onFinish();
					}
				});
		request.setRequestBody(postJsonData);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object tag) {
				return CYSecurity.getInstance().getHeader(signData);
			}
		});
		Volley.getInstance().execute(request);
		return "IXRARO_LOGIN";

	}

}
