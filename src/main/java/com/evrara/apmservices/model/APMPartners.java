/*
 * Fills this raw list with APMPartner items read in order from the "partners" array of a JSON
 * object; a null object leaves it untouched.
 */
package com.evrara.apmservices.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * APMPartners<br />
 * 
 */
@SuppressWarnings("rawtypes")
public class APMPartners extends ArrayList implements Serializable {

	/**
	 * Generated serial UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Init APMPartners with JSON data
	 * @param p_jsonObject
	 */
	public void initWithJSONObject(final JSONObject p_jsonObject) {
		if (p_jsonObject != null) {
		    JSONObject jsonPartnerObject = null;
		    JSONArray jsonArray = null;
		    
		    try {
			    jsonArray = p_jsonObject.getJSONArray("partners");
			    for (int i=0 ; i<jsonArray.length() ; i++) {
					jsonPartnerObject = jsonArray.getJSONObject(i);
					APMPartner partner = new APMPartner();
					partner.initWithJSONObject(jsonPartnerObject);
					this.add(partner);
				}
			} catch (Exception e) {
				// Exceptions are printed and swallowed, so callers get a partial or empty list
				// rather than an error.
				e.printStackTrace();
			}
		    
		} 
	}

}
