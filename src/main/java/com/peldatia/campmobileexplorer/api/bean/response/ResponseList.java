package com.peldatia.campmobileexplorer.api.bean.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.jdom.Element;

/**
 * List데이터 DTO (List 레벨에 대한 데이터)<br>
 * xml에서 List구조가 되는 테이블. 항목은 가변적이다(라고 규정한다고 이해하면됨)
 *
 */
public abstract class ResponseList extends ArrayList<HashMap<String, Object>>{
    
    /**
     * Subclasses fill this list from the root element passed in.
     */
    public abstract void parse(Element e);


}
