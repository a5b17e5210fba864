/*
 * Fills this raw list with APMGift items parsed from the "gifts" array of a JSON object, keeping
 * array order; a null object is ignored.
 */
package com.evrara.apmservices.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * APMGifts<br />
 * 
 */
@SuppressWarnings("rawtypes")
public class APMGifts extends ArrayList implements Serializable {

	/**
	 * Generated serial UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Init gifts in JSONObject
	 * @param jsonObject
	 */
	public void initWithJSONObject(final JSONObject jsonObject) {
		if (jsonObject != null) {
		    JSONObject jsonGiftObject = null;
		    JSONArray jsonArray = null;
		    
		    try {
			    jsonArray = jsonObject.getJSONArray("gifts");
			    for (int i=0 ; i<jsonArray.length() ; i++) {
			    	// A non-object element throws here and ends the loop, but the gifts already
			    	// added stay; calling again appends to the list rather than replacing it.
			    	jsonGiftObject = jsonArray.getJSONObject(i);
			    	APMGift gift = new APMGift();
			    	gift.initWithJSONObject(jsonGiftObject);
					this.add(gift);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		    
		} 
	}
	
}
