package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Naver sign-in SDK, a sign-in service that can't be had here. It only asks the
 * calling activity to start the sign-in for a result; whatever answers that request returns to
 * the caller's onActivityResult with RESULT_OK and the extras "oauth_token",
 * "oauth_token_secret" and "userid", or RESULT_CANCELED with "oauth_error_code".
 */
public class OAuthLogin {

	public static final String ACTION_LOGIN = "com.nhn.android.naverlogin.action.OAUTH_LOGIN";

	private final String clientId;
	private final String clientName;
	private OAuthLoginMethod loginMethod = OAuthLoginMethod.OAUTHLOGIN_METHOD_WEBVIEW_LOGIN;

	private OAuthLogin(String clientId, String clientName) {
		this.clientId = clientId;
		this.clientName = clientName;
	}

	public static OAuthLogin getNewInstance(String clientId, String clientSecret, String clientName) {
		return new OAuthLogin(clientId, clientName);
	}

	public static void setDebugMode(boolean debugMode) {
	}

	public void setLoginMethodWithoutNaverApp(OAuthLoginMethod method) {
		loginMethod = method;
	}

	public void startOauthLoginActivityForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putExtra("client_id", clientId);
		intent.putExtra("client_name", clientName);
		intent.putExtra("login_method", loginMethod.name());
		activity.startActivityForResult(intent, requestCode);
	}
}
