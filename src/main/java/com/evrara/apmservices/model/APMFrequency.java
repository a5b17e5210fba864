/*
 * Holds a frequency's label, offset and position. Label and offset come from JSON, while
 * APMFrequencies sets position from the entry's key.
 */
package com.evrara.apmservices.model;

import java.io.Serializable;

import org.json.JSONObject;

public class APMFrequency implements Serializable {
	
	private static final long serialVersionUID 		= 1L;

	private String label;
	private String offset;
	private Integer position;
	
	public String getLabel() {
		return label;
	}
	public Integer getPosition() {
		return position;
	}
	public void initWithJSONObject(JSONObject jsonObject) {
		if(jsonObject != null) {
			// Each value must be a JSON string; otherwise that field stays unchanged.
			try { this.label = (String) jsonObject.get("label"); } catch(Exception e) {}
			try { this.offset = (String) jsonObject.get("offset"); } catch(Exception e) {}
		}
	}
	public void setPosition(Integer position) {
		this.position = position;
	}
}
