package com.peldatia.campmobileexplorer.api.bean.response;

import java.util.HashMap;

import org.jdom.Element;

/**
 * DataList의 단일결과 데이터  DTO 단일결과에 대한 데이터 테이블
 */
public abstract class ResponseObject extends HashMap<String, Object>{
    
    public static final String API_RESPONSE = "response";
    
    /**
     * Subclasses fill this map from the root element; the keys they read sit under the response
     * child.
     */
    public abstract void parse(Element e);
    
}
