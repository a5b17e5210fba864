/*
 * Fills the list with one APMCategory per element of the "categorie" JSON array, in order. A
 * missing array or a bad element is caught and printed, and categories added before the failure
 * stay in the list.
 */
package com.evrara.apmservices.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class APMCategories extends ArrayList implements Serializable {
	
	private static final long serialVersionUID 		= 1L;

	public void initWithJSONObject(JSONObject jsonObject) {
		if(jsonObject != null) {
			try {
				JSONArray jsonArrayProp = jsonObject.getJSONArray("categorie");
				for(int i=0; i<jsonArrayProp.length(); ++i) {
					JSONObject json = jsonArrayProp.getJSONObject(i);
					APMCategory cat = new APMCategory();
					cat.initWithJSONObject(json);
					this.add(cat);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
