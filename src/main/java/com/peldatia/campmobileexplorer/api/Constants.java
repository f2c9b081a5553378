package com.peldatia.campmobileexplorer.api;

/**
 * This Class have constants for NDriveAPI
 * 
 */
public class Constants {

    /** ConsumerKey can be obtained registering in OAuthServer */
    public static final String OAUTH_CONSUMER_KEY = "YOUR_OAUTH_CONSUMER_KEY";

    /** ConsumerSecret can be obtained registering in OAuthServer */
    public static final String OAUTH_CONSUMER_SECRET = "YOUR_OAUTH_CONSUMER_SECRET";

    /**
     * Value gave you meaning about Your OAuth Consumer.<br>
     * you can get it when register into OAuthServer
     */
    public static final String OAUTH_CONSUMER_NAME = "dodolFM";

    /**
     * Value gave you meaning about Your OAuth ServiceName.<br>
     * you can get it when register into OAuthServer
     */
    public static final String OAUTH_SVC_NAME = "dodolFM";

    /**
     * corpId, can be obtained registering corp for apigw
     */
    public static final String APIGW_COORP_ID = "YOUR_APIGW_CORP_ID";

    /**
     * serviceType, can be obtained registering service for apigw
     */
    public static final String NDRIVE_SVC_TYPE = "YOUR_NDRIVE_SVC_TYPE";


}
