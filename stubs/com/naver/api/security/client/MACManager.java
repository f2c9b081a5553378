package com.naver.api.security.client;

import java.net.URI;
import java.net.URLEncoder;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the API gateway's URL signing library, which no package registry serves. It signs
 * a URL with an HMAC-SHA1 message authentication code over the URL's path and query and a time
 * pad, added as the query parameters "msgpad" and "md". The stand-in NDrive server
 * (ndrive.server.NDriveApiServer) checks it with sign().
 */
public class MACManager {

	private static final String ALGORITHM = "HmacSHA1";
	private static final byte[] KEY = "ndrive stand-in signing key".getBytes();
	private static Mac mac;

	public static synchronized void initialize() throws Exception {
		if (mac == null) {
			mac = Mac.getInstance(ALGORITHM);
			mac.init(new SecretKeySpec(KEY, ALGORITHM));
		}
	}

	public static String getEncryptUrl(String url) throws Exception {
		URI uri = new URI(url);
		String pathAndQuery = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
		String msgpad = String.valueOf(System.currentTimeMillis());
		return url + (uri.getRawQuery() == null ? "?" : "&") + "msgpad=" + msgpad
				+ "&md=" + URLEncoder.encode(sign(pathAndQuery, msgpad), "UTF-8");
	}

	/** The code for a URL's path and query (without msgpad and md) signed at msgpad, in Base64. */
	public static synchronized String sign(String pathAndQuery, String msgpad) throws Exception {
		initialize();
		return Base64.getEncoder().encodeToString(mac.doFinal((pathAndQuery + msgpad).getBytes("UTF-8")));
	}
}
