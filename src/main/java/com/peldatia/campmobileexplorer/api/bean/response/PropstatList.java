package com.peldatia.campmobileexplorer.api.bean.response;

import java.util.List;

import org.jdom.Element;

/**
 * List of exist 이하의 리스트 DTO (List of exiet 레벨에 대한 데이터)<br>
 */
public class PropstatList extends ResponseList{
    
    public static final String PROPSTAT = "propstat";
    
    @Override
    public void parse(Element rootElement) {
        
        // JDOM's getChildren returns a raw List, hence the unchecked suppression.
        @SuppressWarnings("unchecked")
        List<Element> children = rootElement.getChild(ResponseObject.API_RESPONSE).getChildren(PROPSTAT);
        // Appends one entry per propstat element; an empty response adds nothing, and calling
        // parse again adds the entries a second time.
        for(Element child : children) {
            Propstat propstat = Propstat.parse(child);
            add(propstat);
        }

    }

}
