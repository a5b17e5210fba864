/*
 * Holds a category id and label read from a JSON object.
 */
package com.evrara.apmservices.model;

import java.io.Serializable;

import org.json.JSONObject;

public class APMCategory implements Serializable {
	
	private static final long serialVersionUID 		= 1L;
	
	private Integer categID;
	private String categoryLabel;
	
	public Integer getCategID() {
		return categID;
	}
	public String getCategoryLabel() {
		return categoryLabel;
	}
	public void initWithJSONObject(JSONObject jsonObject) {
		if(jsonObject != null) {
			// categID must be a JSON string of digits, so "3" gives 3. A number or a missing key
			// leaves it unchanged, and a failure here does not stop the label from being read.
			try { this.setCategID(Integer.parseInt((String) jsonObject.get("categID"))); } catch(Exception e) {}
			try { this.setCategoryLabel((String) jsonObject.get("categoryLabel")); } catch(Exception e) {}
		}
	}
	public void setCategID(Integer categID) {
		this.categID = categID;
	}
	public void setCategoryLabel(String categoryLabel) {
		this.categoryLabel = categoryLabel;
	}
}
