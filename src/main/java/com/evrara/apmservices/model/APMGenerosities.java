/*
 * Builds a raw list of APMGenerosity items from the "generosities" array of a JSON object,
 * appending them in array order; each item parses its own fields.
 */
package com.evrara.apmservices.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * APMGenerosities<br />
 * 
 */
@SuppressWarnings("rawtypes")
public class APMGenerosities extends ArrayList implements Serializable {

	/**
	 * Generated serial UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Init generosities in JSONObject
	 * @param jsonObject
	 */
	public void initWithJSONObject(final JSONObject jsonObject) {
		if (jsonObject != null) {
		    JSONObject jsonGenerosityObject = null;
		    JSONArray jsonArray = null;
		    
		    try {
			    // A missing key or a non-array value throws here and leaves the list unchanged; a
			    // failing element later stops the loop but keeps the items already added.
			    jsonArray = jsonObject.getJSONArray("generosities");
			    for (int i=0 ; i<jsonArray.length() ; i++) {
					jsonGenerosityObject = jsonArray.getJSONObject(i);
					APMGenerosity generosity = new APMGenerosity();
					generosity.initWithJSONObject(jsonGenerosityObject);
					this.add(generosity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		    
		} 
	}
	
}
