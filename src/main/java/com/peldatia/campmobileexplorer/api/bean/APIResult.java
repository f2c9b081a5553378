package com.peldatia.campmobileexplorer.api.bean;

import java.util.HashMap;

import org.jdom.Element;

/**
 * The result informations about API result
 * <pre>
 *   E.g : {res data}<br>
 *    {list data}<br>
 *   <result><br>
 *   <resultcode>0</resultcode>
 *   <message>success</message>
 *   </result>
 * 
 * </pre>
 * 
 * <P>
 * HashMap key string to can to get values easy. Key string is like this.<br>
 * - key string "RESULT_CODE" : format string <br>
 * - key string "RESULT_MESSAGE" : format string
 *
 */
public class APIResult extends HashMap<String,String>{
    
    public static final String API_RESULT = "result";
    public static final String RESULT_CODE = "resultcode";
    public static final String RESULT_MESSAGE = "message";
    
    /**
     * Reads only the result child of the root; if the result, resultcode or message element is
     * missing, getChild returns null and this throws NullPointerException.
     */
    public static APIResult fromXml(Element rootElement){
        
        Element e = rootElement.getChild(API_RESULT);
        APIResult result = new APIResult();
        // Values are stored as raw text; the result code is not parsed to a number.
        result.put(RESULT_CODE, e.getChild(RESULT_CODE).getValue());
        result.put(RESULT_MESSAGE, e.getChild(RESULT_MESSAGE).getValue());
        
        return result;
    }
    
}
