package com.evrara.apmservices.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * APMPage<br />
 * 
 */
public class APMPage implements Serializable {

	/**
	 * Generated serial ID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Content
	 */
	private String content;
	
	/**
	 * Label
	 */
	private String label;
	
	/**
	 * Get content
	 * @return
	 */
	public String getContent() {
		return this.content;
	}
	
	/**
	 * Get label
	 * @return
	 */
	public String getLabel() {
		return this.label;
	}
	
	/**
	 * Init page with JSONObject data
	 * @param p_jsonObject
	 */
	public void initWithJSONObject(final JSONObject p_jsonObject) {
		// Label and content are parsed separately, so one failing does not block the other. A
		// missing or non-string value leaves the field unchanged, null on a fresh page.
		if (p_jsonObject != null) {
			try {
				this.label = (String)p_jsonObject.get("label");
			} catch (Exception e){
			}
			try {
				this.content = (String)p_jsonObject.get("content");
			} catch (Exception e){
			}
		}
	}
	
	/**
	 * Set content
	 * @param content
	 */
	public void setContent(final String content) {
		this.content = content;
	}
	
	/**
	 * Set label
	 * @param label
	 */
	public void setLabel(final String label) {
		this.label = label;
	}
	
}
