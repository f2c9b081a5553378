package com.peldatia.campmobileexplorer.api.bean.response;

import org.jdom.Element;

/**
 *  DTO of single data of property list<br>
 *  
 * <pre>
 * xml format :<br>
 *   <data><br>
 *   <property><br>
 *   <href>/folder/</href><br>
 *    <thumbnal>0</thumbnal><br>
 *    <totalfilecnt>4</totalfilecnt><br>
 *    <totalfoldercnt>4</totalfoldercnt><br>
 *    <exif><br>
 *    <crdate><br>
 *    <prop><br>
 *    <resourceno>20</resourceno><br>
 *    <resourcetype>F_c</resourcetype><br>
 *    <getcontentlength>0</getcontentlength><br>
 *    <creationdate>2011.05.18 18:43:22</creationdate><br>
 *    <lastaccessed></lastaccessed><br>
 *    <getlastmodified></getlastmodified><br>
 *    <fileuploadstatus></fileuploadstatus><br>
 *    <protect>0</protect><br>
 *    <subfoldercnt>0</subfoldercnt><br>
 *    </prop><br>
 *    </crdate><br>
 *    </property><br>
 *   </data><br>
 * </pre>
 * 
 * 
 */
public class Property extends Prop{
    
    /** 컨텐츠 경로주소 */
    public static final String HREF = "href";
    /** 컨텐츠 썸네일 URL */
    public static final String THUMBNAIL = "thumbnal";
    /** 속한 파일의 총 갯수, 보안폴더면 -1 return */
    public static final String TOTAL_FILE_COUNT = "totalfilecnt";
    /** 속한 폴더의 총 갯수, 보안폴더면 -1 return */
    public static final String TOTAL_FOLDER_COUNT = "totalfoldercnt";
    /** 이미지 파일의 경우 exif정보 파일 URL */
    public static final String EXIF = "exif";
    
   
    /**
     * Hides Prop.parse so that calling it through Property returns a Property, which includes the
     * extra fields.
     */
    public static Prop parse(Element e) {
    	return parseProperty(e);
    }
    public static Property parseProperty(Element current){
       
        // Prop.parse builds a plain Prop, so copy its entries into a Property
        Property property  = new Property();
        // The prop fields sit in the prop element nested under crdate, as the format above shows.
        property.putAll(Prop.parse(current.getChild("crdate").getChild("prop")));
        
        property.put(HREF, current.getChild(HREF).getValue());
        property.put(THUMBNAIL, current.getChild(THUMBNAIL).getValue());
        property.put(TOTAL_FILE_COUNT, current.getChild(TOTAL_FILE_COUNT).getValue());
        property.put(TOTAL_FOLDER_COUNT, current.getChild(TOTAL_FOLDER_COUNT).getValue());
        // Each of the five added fields must exist as a child element, or getChild returns null
        // and this throws NullPointerException.
        property.put(EXIF, current.getChild(EXIF).getValue());

        return property;
    }
}
