package com.peldatia.campmobileexplorer.api.bean.response;

import java.util.HashMap;

import org.jdom.Element;

/**
 *  List of exist의 단일결과 데이터 DTO(List of exist 레벨에 대한 데이터)<br>
 * 
 * <pre>
 * xml Format:<br>
 *    <data><br>
 *    <exist><br>
 *    <href>/TestFolder/test</href><br>
 *    <prop><br>
 *    <resourceno>23225</resourceno><br>
 *    <resourcetype>F_c</resourcetype><br>
 *    <getcontentlength>0</getcontentlength><br>
 *    <creationdate>2011.05.31 18:00:10</creationdate><br>
 *    <lastaccessed><br>
 *    <getlastmodified><br>
 *    <fileuploadstatus><br>
 *    <protect>0</protect><br>
 *    <subfoldercnt>0</subfoldercnt><br>
 *    </prop><br>
 *    </exist><br>
 *    </data><br>
 * </pre>
 * 
 *
 */
public class Propstat extends HashMap<String, Object>{
    
    /** 컨텐츠 경로주소 */
    public static final String HREF = "href";
    /**  속성 프로퍼티 ( 별도테이블 ) */
    public static final String PROP = "prop";
    
    
    /**
     * The href is read from this element, and the nested prop element is parsed into its own Prop
     * map, stored under PROP.
     */
    public static Propstat parse(Element current){
        
        Propstat propstat = new Propstat();
        propstat.put(HREF, current.getChild(HREF).getValue());
        // If prop is missing, null is passed to Prop.parse, which then throws
        // NullPointerException.
        propstat.put(PROP, Prop.parse( current.getChild(PROP) ));
        
        return propstat;
    }

}
