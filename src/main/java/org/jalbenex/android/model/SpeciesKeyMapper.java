/*
 * Turns raw species attribute keys into display labels; keys without an entry come back unchanged,
 * so "classname" yields "Class Name" while "genus" yields "genus".
 */
package org.jalbenex.android.model;

import java.util.HashMap;

public class SpeciesKeyMapper {

    HashMap<String, String> mapper;

    public SpeciesKeyMapper(){
        mapper = new HashMap<String, String>();
        mapper.put("eol_page_id", "Id");
        mapper.put("family", "Family");
        mapper.put("type_title", "Type");
        mapper.put("provider_title", "Provider");
        mapper.put("classname", "Class Name");
        mapper.put("year_assessed", "Year Assessed");
        // Both "type" and "type_title" display as "Type".
        mapper.put("type", "Type");
        mapper.put("order", "Order");
        mapper.put("scientificname","Scientific Name");
    }

    public String translate(String s){
        String out = mapper.get(s);
        return (out != null) ? out : s;
    }
}
