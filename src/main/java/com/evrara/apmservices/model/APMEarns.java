/*
 * Fills the list with one APMEarn per element of the "earns" JSON array, in order. A missing array
 * or a bad element is caught and printed, and earns added before the failure stay in the list.
 */
package com.evrara.apmservices.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class APMEarns extends ArrayList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public void initWithJSONObject(JSONObject jsonObject) {
		if(jsonObject != null) {
			try {
				JSONArray jsonArrayEarns = jsonObject.getJSONArray("earns");
				for(int i=0; i<jsonArrayEarns.length(); ++i) {
					JSONObject json = jsonArrayEarns.getJSONObject(i);
					APMEarn earn = new APMEarn();
					earn.initWithJSONObject(json);
					this.add(earn);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
