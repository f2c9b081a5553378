package com.peldatia.campmobileexplorer.api.bean.response;

import java.util.HashMap;

import org.jdom.Element;

/**
 * List of 맨위의 단일결과 데이터  DTO (List of 맨위의 단일결과 레벨에 대한 데이터)<br> 
 * <pre>
 * Xml format:<br>
 *    <response><br>
 *    <totalspace>2097151</totalspace><br>
 *    <usedspace>52</usedspace><br>
 *    <unusedspace>2097099</unusedspace><br>
 *    <totallargespace>2097151</totallargespace><br>
 *    <largeusedspace>52</largeusedspace><br>
 *    <largeunusedspace>2097099</largeunusedspace><br>
 *    <largefileminsize>5</largefileminsize><br>
 *    <filemaxsize>200</filemaxsize><br>
 *    </response><br>
 * </pre>
 * 
 *
 */
public class Diskspace extends HashMap<String, Object> {

    /** 전체 드라이브 용량 */
    public static final String TOTAL_SPACE = "totalspace";
    /** 사용 중인 전체 용량 */
    public static final String USED_SPACE = "usedspace";
    /** 사용 가능 전체 용량 */
    public static final String UNUSED_SPACE = "unusedspace";
    /**  전체  large드라이브용량 */
    public static final String TOTAL_LARGE_SPACE = "totallargespace";
    /** 사용 중인 large용량 */
    public static final String LARGE_USED_SPACE = "largeusedspace";
    /**  사용 가능 large드라이브용량  */
    public static final String LARGE_UNUSED_SPACE = "largeunusedspace";
    /** large 파일 최소 사이즈 */
    public static final String LARGE_FILE_MIN_SIZE = "largefileminsize";
    /** 업로드 파일 최대 사이즈 */
    public static final String FILE_MAX_SIZE = "filemaxsize";
    
    
    /**
     * Every one of the eight child elements must be present, or getChild returns null and this
     * throws NullPointerException.
     */
    public static Diskspace parse(Element current){
        
        Diskspace space =new Diskspace();
        
        // Each value is stored as its element text, so callers need to parse it before doing
        // arithmetic even though the map's value type is Object.
        space.put(TOTAL_SPACE , current.getChild(TOTAL_SPACE).getValue());
        space.put(USED_SPACE , current.getChild(USED_SPACE).getValue());
        space.put(UNUSED_SPACE , current.getChild(UNUSED_SPACE).getValue());
        
        space.put(TOTAL_LARGE_SPACE , current.getChild(TOTAL_LARGE_SPACE).getValue());
        space.put(LARGE_USED_SPACE , current.getChild(LARGE_USED_SPACE).getValue());
        space.put(LARGE_UNUSED_SPACE , current.getChild(LARGE_UNUSED_SPACE).getValue());
        
        space.put(LARGE_FILE_MIN_SIZE , current.getChild(LARGE_FILE_MIN_SIZE).getValue());
        space.put(FILE_MAX_SIZE , current.getChild(FILE_MAX_SIZE).getValue());

        return space;
    }

}
