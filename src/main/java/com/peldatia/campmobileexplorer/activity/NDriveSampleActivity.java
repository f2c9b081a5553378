/*
 * Runs an OAuth login, then calls two XML web APIs: one returns the user's storage domain and
 * index, the other lists files at the root path. The login button starts the login activity, and
 * onActivityResult stores the returned token and secret in the activity's private preferences.
 * getHeaderString later reads that pair back to build a signed Authorization header. Each request
 * URL is built as base address plus query string, passed through MACManager by getEncryptedUrl,
 * and sent with AsyncHttpClient. The user call saves cmsDomain and userIdx to the same
 * preferences, and the list call sends them as query parameters, so listing relies on the user
 * call having succeeded at least once.
 */
package com.peldatia.campmobileexplorer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.api.bean.APIResult;
import com.peldatia.campmobileexplorer.api.bean.response.PropstatList;
import com.peldatia.campmobileexplorer.api.bean.response.UserforNDrive;
import com.peldatia.campmobileexplorer.filemanager.NDriveFileManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.naver.api.security.client.MACManager;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginMethod;

import java.io.StringReader;
import java.net.URL;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class NDriveSampleActivity extends Activity {
	
	/** LOG TAG **/
	private final String TAG = "NDriveSampleActivity";

	/**
	 * Matched in onActivityResult to pick out the result of the login activity started by the
	 * login button.
	 */
	private static final int NAVER_LOGIN_REQUEST_CODE = 500;	// 네이버 로그인 요청 코드

	/** Resolves every external entity to empty content so responses cannot pull in outside resources **/
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			// SAXBuilder calls this for each external entity reference; a reader over nothing
			// gives the parser zero characters at that point.
			return new InputSource(new StringReader(""));
		}
	};

	/** NDRIVE USER INFOS **/
	private String cmsDomain;
	/**
	 * Both fields are empty until loaded from preferences in onCreate or set by a successful
	 * user-info response; sendApiGetList appends them to its query exactly as they are.
	 */
	private String userIdx;
	
	/** CONSUMER FOR OAUTH BY NAVER LOGIN MODULE FOR ANDROID **/
	private CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer("application consumer key", "application consumer secret");

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ndrive_sample);

		/**START NAVER LOGIN AS BUTTON CLICK EVENT**/
		findViewById(R.id.naver_login_button).setOnClickListener( new OnClickListener() {
			public void onClick(View v) {
				
				/** GET NEW NAVER LOGIN INSTANCE WITH APPLICATION INFOS **/
				OAuthLogin oauthLoginModule = OAuthLogin.getNewInstance("application consumer key", "application consumer secret","dodolFM");
				OAuthLogin.setDebugMode(true); 
				
				/**SET NAVER LOGIN METHOD (WEBVIEW ONLY)**/
				oauthLoginModule.setLoginMethodWithoutNaverApp(OAuthLoginMethod.OAUTHLOGIN_METHOD_WEBVIEW_LOGIN);
				
				/** START NAVER LOGIN **/
				oauthLoginModule.startOauthLoginActivityForResult(NDriveSampleActivity.this, NAVER_LOGIN_REQUEST_CODE);
			}
		});

		/** GET THE DOMAIN AND USER ID FOR GET OPENAPI**/
		SharedPreferences pref = getPreferences(Activity.MODE_PRIVATE);
		// The empty default means a first run, or any run before the user-info call has succeeded,
		// leaves cmsDomain at length zero, which triggers the fetch below.
		cmsDomain = pref.getString("cmsDomain", "");
		userIdx = pref.getString("userIdx", "");
		
		//if DOMAIN NOT EXIST GET UserInfo
		if(cmsDomain.length() == 0){
			// This uses whatever token is already stored; if there is none, getHeaderString shows
			// a toast and returns an empty string. onActivityResult calls this again after a login
			// if the domain is still empty.
			sendApiGetUser();
		}
		//disable get user button
		findViewById(R.id.api_get_user_button).setEnabled(false);
		
		//exec get file list openapi
		findViewById(R.id.api_get_list_button).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {				
				sendApiGetList();
			}
		});
	}
	
	/** OPENAPI GET USER INFO**/
	private void sendApiGetUser(){
		// apiServer is given a default host as its second argument, and the fixed path is appended
		// to whatever it returns.
		final String addressUrl = NDriveFileManager.apiServer(this, "http://dev.apis.naver.com") + "/dodolUtil/extndrive/extGetUserInfo.xml";
		
		// Only the base address, without the query string, is signed for the header.
		String headerString = getHeaderString(addressUrl);
		StringBuffer sb = new StringBuffer();
		// With the two values below the query becomes ?auth=1&svctype=dodolUtil, which
		// getEncryptedUrl appends to the base address before MAC signing.
		sb.append("?auth=").append("1");
		sb.append("&svctype=").append("dodolUtil");;
		String encryptedUrl = getEncryptedUrl(addressUrl, sb.toString());
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Authorization", headerString);
		client.get(this, encryptedUrl, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(String arg0) {
				StringReader reader = new StringReader(arg0);
				try {
					SAXBuilder builder = new SAXBuilder();
					builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
					Document doc = builder.build(reader);
					Element root = doc.getRootElement();
					
					APIResult tempResult = APIResult.fromXml(root);
					
					// A result code that does not parse as an integer throws into the catch, so
					// nothing is stored; any non-zero code also skips the update.
					if(Integer.parseInt(tempResult.get("resultcode")) == 0){
						UserforNDrive tempResponse = new UserforNDrive();
						tempResponse.parse(root);
						
						// These replace the in-memory fields, so a later list request in this same
						// activity uses them without reading preferences again.
						cmsDomain = (String) tempResponse.get("cmsdomain");
						userIdx = (String) tempResponse.get("useridx");
						
						//INSERT TO LOCAL PREF
						SharedPreferences pref = getPreferences(Activity.MODE_PRIVATE);
						// Stored under the same keys onCreate reads, so the next start skips the
						// user-info call.
						pref.edit().putString("cmsDomain", cmsDomain).commit();
						pref.edit().putString("userIdx", userIdx).commit();
					
						Log.i("request", "cmsDomain:" + cmsDomain);
						Log.i("request", "userIdx" + userIdx);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					reader.close();
				}
				
				// Reached whether parsing worked or failed, because the catch only prints the
				// stack trace and falls through.
				super.onSuccess(arg0);
			}
			
		});
	}
	
	/**
	 * Requests the listing of the root path for the stored user; the parsed result is only logged.
	 */
	private void sendApiGetList(){
		final String addressUrl = NDriveFileManager.apiServer(this, "http://dev.apis.naver.com") + "/dodolUtil/extndrive/extGetList.xml";
		
		String headerString = getHeaderString(addressUrl);
		
		StringBuffer sb = new StringBuffer();
		sb.append("?auth=").append("1");
		sb.append("&svctype=").append("dodolUtil");
		// If the user-info call has not yet succeeded, the query carries empty values, e.g.
		// ...&useridx=&cmsdomain=&orgresource=/.
		sb.append("&useridx=").append(userIdx);
		sb.append("&cmsdomain=").append(cmsDomain);
		sb.append("&orgresource=").append("/");
		String encryptedUrl = getEncryptedUrl(addressUrl, sb.toString());
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Authorization", headerString);
		client.get(this, encryptedUrl, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String arg0) {
				Log.i("request", "arg0:" + arg0);
				StringReader reader = new StringReader(arg0);
				try {
					SAXBuilder builder = new SAXBuilder();
					builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
					Document doc = builder.build(reader);
					Element root = doc.getRootElement();
					
					APIResult tempResult = APIResult.fromXml(root);
					
					if(Integer.parseInt(tempResult.get("resultcode")) == 0){
						
						// PropstatList parses the same root element that APIResult read the result
						// code from.
						PropstatList tempResponse = new PropstatList();
						tempResponse.parse(root);
						Log.i("response", "response data : " + tempResponse.toString());
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					reader.close();
				}
				
				super.onSuccess(arg0);
			}

			
			
		});
		
	}
	
	//Retrieve Encrypted URL
	private String getEncryptedUrl(String addressUrl, String queryString){
		// Stays empty when the address is malformed or signing throws, and callers then hand that
		// empty string to the HTTP client.
		String encryptUrl = "";
		
		try{
		URL url = new URL(addressUrl);
			
		// initialize MAC signing
		MACManager.initialize();
		
		// The address in URI form gets the query string appended, so MACManager receives the full
		// request URL as one string.
		StringBuffer sb = new StringBuffer(url.toURI().toString());
		sb.append(queryString);
		
		// need to pass URL string to this method including all query strings.
		encryptUrl = MACManager.getEncryptUrl(sb.toString());
		Log.i("request", "encryptedUrl : " + encryptUrl);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return encryptUrl;
	}
	
	//Retrieve OAUTH TOKEN & SIGNATURE
	private String getHeaderString(String url){
	
		// Reads the token pair that onActivityResult stored under the same keys.
		SharedPreferences pref = getPreferences(Activity.MODE_PRIVATE);
		String tokenString = pref.getString("token", "");
		String tokenSecretString = pref.getString("tokenSecret", "");
		String headerString = "";
		
		// With no stored token the caller gets an empty string and the user sees a toast.
		if(tokenString.length() == 0){
			Toast.makeText(NDriveSampleActivity.this, "TOKEN NOT EXIST!", Toast.LENGTH_SHORT).show();
		}else if(consumer != null){
			consumer.setTokenWithSecret(tokenString, tokenSecretString);
			
			try {
				Log.d(TAG, "signing ---("+url+")");
				Log.d(TAG, " consumer key   : " + consumer.getConsumerKey());
				Log.d(TAG, " token          : set");
				
				// Signpost's string signing returns the URL with the OAuth parameters added as a
				// query string; the next three steps turn that into header form.
				String strSigned = consumer.sign(url);
				// Everything after the first '?' is kept; with no '?', indexOf gives -1 and the
				// whole string is kept.
				strSigned = strSigned.substring(strSigned.indexOf("?")+1);
				strSigned = "OAuth "+strSigned;
				// Every '&' becomes a comma, e.g. 'OAuth oauth_consumer_key=k&oauth_nonce=n'
				// becomes 'OAuth oauth_consumer_key=k,oauth_nonce=n'.
				strSigned = strSigned.replace('&', ',');
				headerString = getRealm(strSigned, url);
				
				Log.d(TAG, " headerString signed");
			} catch (OAuthMessageSignerException e) {
				
				e.printStackTrace();
			} catch (OAuthExpectationFailedException e) {
				e.printStackTrace();
			} catch (OAuthCommunicationException e) {
				e.printStackTrace();
			}
		}
		
		return headerString;
	}

	private String getRealm(String headerString, String address) {
		String temp = new String(headerString);
		if(temp.contains("realm=\"") == false) {
			temp += ", realm=\""+address+"\"";
		}
		return temp;
	}
	
	/**
	 * Applies the same realm rule to a request's existing Authorization header; if several match,
	 * the last one's value is used, and a request without one is left unchanged.
	 */
	private void insertRealm(HttpGet httpRequest, String address) {

		Header[] headerList = httpRequest.getAllHeaders();
		String headerValue = "";
		for(Header head : headerList ) {
			if("Authorization".equalsIgnoreCase(head.getName())) {
				headerValue = head.getValue();
				if(headerValue.contains("realm=\"") == false) {
					headerValue += ", realm=\""+address+"\"";
				}
				Log.d(TAG, " header name: " + head.getName());		
				Log.d(TAG, " header value set");		
			}
		}
		if(headerValue.length() > 0){
			httpRequest.setHeader("Authorization", headerValue);
		}

	}
	
	//RECEIVE NAVER LOGIN RESULT
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the login request code is handled; results for any other code pass through without
		// effect.
		switch (requestCode) {
		case NAVER_LOGIN_REQUEST_CODE:
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (data != null) {
					data.getStringExtra("userid");
					String strOAuthToken = data.getStringExtra("oauth_token");
					String strOAuthTokenSecret = data.getStringExtra("oauth_token_secret");
					
					/** GET THE TOKEN AND SAVE TO APP**/
					Log.d(TAG, "Success!");
					
					//INSERT TOKEN TO LOCAL PREF
					SharedPreferences pref = getPreferences(Activity.MODE_PRIVATE);

					// Token and secret are committed in two separate edits to the keys
					// getHeaderString reads.
					pref.edit()
					.putString("token", strOAuthToken)
					.commit();
					
					pref.edit()
					.putString("tokenSecret", strOAuthTokenSecret)
					.commit();
					
					Log.d(TAG, "Token saved");

					// The user info is fetched now if the start had no token to fetch it with
					if(cmsDomain.length() == 0){
						sendApiGetUser();
					}
					

				}
				break;

			case Activity.RESULT_CANCELED:
				if (data != null) {
					String strErrorCode = data.getStringExtra("oauth_error_code");
					// An error code marks a failed login rather than a plain cancel; the inner
					// break leaves the switch, so exactly one message is logged.
					if (strErrorCode != null) {
						Log.d(TAG, "Naver login cancel failed! errorCode:'"+strErrorCode+"'");
						break;
					}
				}
				Log.d(TAG, "Naver login canceled!");
				break;

			default:
				break;
			}
		}
	}

	

}
