/*
 * Fills the list with one APMBurn per element of the "burns" JSON array, in array order. A missing
 * array or a bad element is caught and printed, and burns added before the failure stay in the
 * list.
 */
package com.evrara.apmservices.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class APMBurns extends ArrayList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public void initWithJSONObject(JSONObject jsonObject) {
		if(jsonObject != null) {
			try {
				JSONArray jsonArrayProp = jsonObject.getJSONArray("burns");
				for(int i=0; i<jsonArrayProp.length(); ++i) {
					JSONObject json = jsonArrayProp.getJSONObject(i);
					APMBurn burn = new APMBurn();
					burn.initWithJSONObject(json);
					this.add(burn);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
