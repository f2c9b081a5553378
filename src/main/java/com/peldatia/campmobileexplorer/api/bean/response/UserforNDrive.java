package com.peldatia.campmobileexplorer.api.bean.response;

import org.jdom.Element;

/**
 * UserForNDrice Information
 * <p>
 * Sample response<br>
 * < data><br>
 *  < useridx>12345678</useridx><br>
 * < setidc>3</setidc><br>
 * < cmsdomain>nl</cmsdomain><br>
 *  < /response><br>
 * < /data><br>
 * < /results><br>
 * <p>
 *
 */
public class UserforNDrive extends ResponseObject {
    /** User Index */
    public static final String USER_IDX = "useridx";

    /** NDrive Instance Index (1:1노드, 2:2.5노드, 3:3.5노드) */
    public static final String SET_IDC = "setidc";

    /** CMS Domain */
    public static final String CMS_DOMAIN = "cmsdomain";

    @Override
    public void parse(Element rootElement) {

        // The three fields are read from the response child, not from the root; if any element is
        // missing, this throws NullPointerException.
        Element response = rootElement.getChild(API_RESPONSE);
        /** User Index */
        put(USER_IDX, response.getChild(USER_IDX).getValue());

        /** NDrive Instance Index (1:1노드, 2:2.5노드, 3:3.5노드) */
        put(SET_IDC, response.getChild(SET_IDC).getValue());

        /** CMS Domain */
        put(CMS_DOMAIN, response.getChild(CMS_DOMAIN).getValue());
    }

}
