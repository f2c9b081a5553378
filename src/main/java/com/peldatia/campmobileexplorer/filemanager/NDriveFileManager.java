/*
 * Lists the contents of a remote drive folder through two signed HTTP calls to an API server.
 * GetList first makes sure a cms domain and a user index are known, fetching them with
 * sendApiGetUser and caching them in fields and in the "NDrive" preferences. It then calls
 * sendApiGetList, which parses the XML reply into a PropstatList and passes it to the caller's
 * handler. Each request carries an OAuth Authorization header that getHeaderString builds from a
 * token stored in the same preferences, and getEncryptedUrl turns its query string into a
 * MAC-protected URL. Replies arrive asynchronously, so the boolean results only say whether a
 * request could be made.
 */
package com.peldatia.campmobileexplorer.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.peldatia.campmobileexplorer.api.ApiHandler;
import com.peldatia.campmobileexplorer.api.bean.APIResult;
import com.peldatia.campmobileexplorer.api.bean.response.PropstatList;
import com.peldatia.campmobileexplorer.api.bean.response.ResponseList;
import com.peldatia.campmobileexplorer.api.bean.response.ResponseObject;
import com.peldatia.campmobileexplorer.api.bean.response.UserforNDrive;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.naver.api.security.client.MACManager;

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

public class NDriveFileManager {

	private final String TAG = "NDriveFileManager";
	
	/**
	 * Signs request URLs; the stored user token and secret are set on it before each signing.
	 */
	private CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer(
			"CONSUMER_KEY_PLACEHOLDER", "CONSUMER_SECRET_PLACEHOLDER");
	
	private Context context;
	public static final String PREF_KEY = "NDrive";
	
	private String cmsDomain = "";
	private String userIdx = "";
	
	public NDriveFileManager(Context ct) {
		this.context = ct;
		
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY,
				Context.MODE_PRIVATE);
		
		// These stay empty until a user-info reply has been saved, and sendApiGetUser checks them
		// to decide whether to call the server.
		cmsDomain = pref.getString("cmsDomain", "");
		userIdx = pref.getString("userIdx", "");
	}
	
	/** The API server; the "apiServer" setting in these preferences points it at another one. */
	public static String apiServer(Context context, String defaultServer) {
		return context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE).getString("apiServer", defaultServer);
	}

	/*
	 * Ndrive 파일 검색
	 */
	public boolean GetList(final String root, final ApiHandler<ResponseList> handler){
		// Returns before any reply arrives. The list request is made from the user-info callback,
		// and handler is called only if both replies report resultcode 0.
		boolean isSuccess = sendApiGetUser( new ApiHandler<ResponseObject>() {
			@Override
			public void onSucess(ResponseObject result) {
				sendApiGetList(root, handler) ;
			}
		});
		
		return isSuccess;
	}
	
	/*
	 * 사용자 Infomation 가져오기
	 */
	private boolean sendApiGetUser(final ApiHandler<ResponseObject> handler) {
		
		boolean isValidParameter = true;
		// When either cached value is non-empty, no request is made and handler gets null at once,
		// which GetList ignores.
		if ((cmsDomain.length() > 0) || (userIdx.length() > 0)) {
			handler.onSucess(null);
			return true;
		}
		
		String addressUrl = apiServer(context, "http://dev.api-host.example") + "/dodolUtil/extndrive/extGetUserInfo.xml";
		String headerString = getHeaderString(addressUrl);
		
		// An empty header means no token is stored or signing failed; the method then returns
		// false and handler is never called.
		if (headerString.length() == 0) {
			isValidParameter = false;
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append( "?auth="    ).append( "1" );
			sb.append( "&svctype=" ).append( "dodolUtil" );
			
			String encryptedUrl = getEncryptedUrl(addressUrl, sb.toString());
			
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Authorization", headerString);
			client.get(context, encryptedUrl, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					StringReader reader = new StringReader(response);
					try {
						SAXBuilder saxBuilder = new SAXBuilder();
						// External entity resolution is turned off so the parser fetches nothing
						// that the reply references.
						saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
						saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						Document rspDoc = saxBuilder.build(reader);
						Element rspRootElement = rspDoc.getRootElement();
						APIResult result = APIResult.fromXml(rspRootElement);

						// A non-numeric resultcode throws and is only logged; any code other than
						// 0 leaves handler uncalled.
						int resultCode = Integer.parseInt(result.get("resultcode"));
						if (resultCode == 0) {
							UserforNDrive user = new UserforNDrive();
							user.parse(rspRootElement);
							
							cmsDomain = (String) user.get("cmsdomain");
							userIdx = (String) user.get("useridx");
							
							SharedPreferences pref = context.getSharedPreferences(PREF_KEY,
									Context.MODE_PRIVATE);
							// Saved so that later instances skip the user-info request through the
							// values the constructor loads.
							pref.edit().putString("cmsDomain", cmsDomain).commit();
							pref.edit().putString("userIdx", userIdx).commit();
							
							Log.i("request", "cmsDomain:" + cmsDomain);
							Log.i("request", "userIdx"+userIdx);
							handler.onSucess(user);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						reader.close();
					}

					// The base handler is still called after parsing, whether or not parsing
					// succeeded.
					super.onSuccess(response);
				}
			});
		}
		
		return isValidParameter;
	}
	
	/*
	 * NDrive XML Parsing 리스트 생성 
	 */
	private boolean sendApiGetList(String root, final ApiHandler<ResponseList> handler) {

		boolean isValidParameter = true;
		String addressUrl = apiServer(context, "http://dev.api-host.example") + "/dodolUtil/extndrive/extGetList.xml";
		String headerString = getHeaderString(addressUrl);
		
		// All three values must be present, so listing works only after a user-info reply has been
		// stored.
		if (headerString.length() == 0 || cmsDomain.length() == 0 || userIdx.length() == 0) {
			isValidParameter = false;
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append( "?auth="    	  ).append( "1" );
			sb.append( "&svctype="    ).append( "dodolUtil" ); 	  
			sb.append( "&useridx="    ).append( userIdx );
			sb.append( "&cmsdomain="  ).append( cmsDomain );
			// The folder path gets a trailing slash and is percent-encoded except for slashes, so
			// "/My Docs" becomes "/My%20Docs/".
			sb.append( "&orgresource=" ).append( Uri.encode(root+"/", "/") );
			
			String encryptedUrl = getEncryptedUrl(addressUrl, sb.toString());
			
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Authorization", headerString);
			
			client.get(context, encryptedUrl, new AsyncHttpResponseHandler() {
				@Override	
				public void onSuccess(String response) {
					Log.i("request", "arg0:" + response);
					
					StringReader reader = new StringReader(response);
					try {
						SAXBuilder saxBuilder = new SAXBuilder();
						saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
						saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						Document rspDoc = saxBuilder.build(reader);
						Element rspRootElement = rspDoc.getRootElement();
						APIResult result = APIResult.fromXml(rspRootElement);

						int resultCode = Integer.parseInt(result.get("resultcode"));
						if (resultCode == 0) {
							
							PropstatList list = new PropstatList();
							list.parse(rspRootElement);
							
							handler.onSucess(list);
							Log.i("response", "response data : " + list.toString());
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						reader.close();
					}

					super.onSuccess(response);
				}
			});
		}
		return isValidParameter;
	}
	
	/*
	 * URL 암호화에 사용될 내용 생성  
	 */
	private String getEncryptedUrl(String addressUrl, String parameterString) {
		// Stays empty if parsing the address or the MAC step fails; the exception is only logged.
		String encryptedUrl = "";
		try {
			URL url = new URL(addressUrl);
			MACManager.initialize();

			StringBuffer sb = new StringBuffer();
			sb.append( url.toURI().toString() );
			sb.append( parameterString );

			encryptedUrl = MACManager.getEncryptUrl(sb.toString());
			Log.i("request", "encryptedUrl : " + encryptedUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedUrl;
	}
	
	
	/**
	 * Header 생성
	 * 
	 */
	private String getHeaderString(String addressUrl) {
		
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY,
				Context.MODE_PRIVATE);
		String tokenString = pref.getString("token", "");
		String tokenSecretString = pref.getString("tokenSecret", "");
		String headerString = "";
		
		// With no token a toast is shown, and the empty header makes both API calls return false.
		if (tokenString.length() == 0) {
			Toast.makeText(context, "TOKEN NOT EXIST!",
					Toast.LENGTH_SHORT).show();
		} else if (consumer != null) {
			consumer.setTokenWithSecret(tokenString, tokenSecretString);
			try {
				Log.d(TAG, "signing ---(" + addressUrl + ")");
				Log.d(TAG, " consumer key   : " + consumer.getConsumerKey());
				
				// sign(String) returns the URL with the OAuth parameters appended as a query. The
				// steps below keep only that query, prefix "OAuth " and turn each & into a comma,
				// so "...?a=1&b=2" becomes "OAuth a=1,b=2" before the realm is added.
				String authString = consumer.sign(addressUrl);
				
				authString = authString.substring(authString.indexOf("?") + 1);
				authString = "OAuth " + authString;
				authString = authString.replace('&', ',');
				headerString = getRealm(authString, addressUrl);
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
	
	/**
	 * Appends the request address as the realm unless a realm is already present, giving for
	 * example "OAuth a=1,b=2, realm=\"<address>\"".
	 */
	private String getRealm(String authString, String addressUrl) {
		String oAuthString = new String(authString);
		if (!oAuthString.contains("realm=\"")) {
			oAuthString += ", realm=\"" + addressUrl + "\"";
		}
		return oAuthString;
	}
	
	private void insertRealm(HttpGet httpRequest, String addressUrl) {

		Header[] headArr = httpRequest.getAllHeaders();
		String headerValue = "";

		for (Header head : headArr) {

			if ("Authorization".equalsIgnoreCase(head.getName())) {
				headerValue = head.getValue();
				if (!headerValue.contains("realm=\"")) {
					headerValue += ", realm=\"" + addressUrl + "\"";
				}
			
				Log.d(TAG, " header name: " + head.getName());
				Log.d(TAG, " header value set");
			}
		}

		if (headerValue.length() > 0) {
			httpRequest.setHeader("Authorization", headerValue);
		}
	}
	
}
