package com.peldatia.campmobileexplorer.api.bean.response;

import java.util.HashMap;

import org.jdom.Element;

/**
 *  List of crdate의 단일결과 데이터 DTO ( List of crdate 레벨에 대한 데이터)<br>
 * 
 * <pre>
 * Xml format:<br>
 *    < data><br>
 *    < crdate><br>
 *    < prop><br>
 *    <resourceno>15</resourceno><br>
 *     <resourcetype>F_c</resourcetype><br>
 *    <getcontentlength>0</getcontentlength><br>
 *    <creationdate>2010.05.03 18:20:01</creationdate><br>
 *    <lastaccessed><br>
 *    <getlastmodified><br>
 *    <fileuploadstatus><br>
 *    <protect>0</protect><br>
 *    <subfoldercnt>3</subfoldercnt><br>
 *    </prop><br>
 *    </crdate><br>
 *    </data><br>
 *  </pre>
 *
 */
public class Prop extends HashMap<String, Object>{
    
    /** 리소스 고유 아이디 */
    public static final String RESOURCE_NO = "resourceno";
    /** 리소스 타입(F_c:폴더, F_u:파일) */
    public static final String RESOURCE_TYPE = "resourcetype";
    /**  리소스 사이즈(파일 사이즈, 폴더는 0입니다.) */
    public static final String GET_CONTENT_LENGTH = "getcontentlength";
    /** 생성시간(yyyy.mm.dd hh:mi:ss) */
    public static final String CREATION_DATE = "creationdate";
    /** 최종접근시간(yyyy.mm.dd hh:mi:ss) */
    public static final String LAST_ACCESSED = "lastaccessed";
    /** 최종수정 시간(yyyy.mm.dd hh:mi:ss) - 생성시간과 같은값 */
    public static final String GET_LAST_MODIFIED = "getlastmodified";
    /** 파일 업로드 상태값 (0:업로드완료, 1:업로드중, 2:다운로드완료, 3:다운로드중) */
    public static final String FILE_UPLOAD_STATUS = "fileuploadstatus";
    /** 보안 폴더 설정 여부(0:설정안됨, 1:설정됨, 2:부모폴더가 보안폴더) */
    public static final String PROTECT = "protect";
    /** 보유 서브폴더 갯수 */
    public static final String SUBFOLDER_CNT = "subfoldercnt";
    
    
    /**
     * Expects the prop element itself. All nine children must exist, but empty ones such as
     * lastaccessed give an empty string.
     */
    public static Prop parse(Element current){
        
        Prop prop = new Prop();
        
        // All values stay as strings; resourcetype is kept as F_c or F_u and no conversion is
        // done.
        prop.put(RESOURCE_NO, current.getChild(RESOURCE_NO).getValue());
        prop.put(RESOURCE_TYPE, current.getChild(RESOURCE_TYPE).getValue());
        prop.put(GET_CONTENT_LENGTH, current.getChild(GET_CONTENT_LENGTH).getValue());
        prop.put(CREATION_DATE, current.getChild(CREATION_DATE).getValue());
        prop.put(LAST_ACCESSED, current.getChild(LAST_ACCESSED).getValue());
        prop.put(GET_LAST_MODIFIED, current.getChild(GET_LAST_MODIFIED).getValue());
        prop.put(FILE_UPLOAD_STATUS, current.getChild(FILE_UPLOAD_STATUS).getValue());
        prop.put(PROTECT, current.getChild(PROTECT).getValue());
        prop.put(SUBFOLDER_CNT, current.getChild(SUBFOLDER_CNT).getValue());
        
        return prop;
    }
}
