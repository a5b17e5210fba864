/*
 * Fills this raw list with APMPage items taken in order from the "pages" array of a JSON object;
 * each page parses its own label and content.
 */
package com.evrara.apmservices.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * APMPages<br />
 * 
 */
@SuppressWarnings("rawtypes")
public class APMPages extends ArrayList implements Serializable {

	/**
	 * Generated serial UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Init pages in JSONObject
	 * @param jsonObject
	 */
	public void initWithJSONObject(final JSONObject jsonObject) {
		if (jsonObject != null) {
		    JSONObject jsonPageObject = null;
		    JSONArray jsonArray = null;
		    
		    try {
			    // Without a "pages" array this throws, the trace is printed and the list stays as
			    // it was.
			    jsonArray = jsonObject.getJSONArray("pages");
			    for (int i=0 ; i<jsonArray.length() ; i++) {
					jsonPageObject = jsonArray.getJSONObject(i);
					APMPage page = new APMPage();
					page.initWithJSONObject(jsonPageObject);
					this.add(page);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		    
		} 
	}
	
}
