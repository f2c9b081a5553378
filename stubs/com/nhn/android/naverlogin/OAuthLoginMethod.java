package com.nhn.android.naverlogin;

/**
 * Stand-in for the sign-in SDK's choice of sign-in screen (see OAuthLogin).
 */
public enum OAuthLoginMethod {
	OAUTHLOGIN_METHOD_WEBVIEW_LOGIN
}
