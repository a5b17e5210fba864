package com.evrara.apmservices.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * APMGenerosity<br />
 * 
 */
public class APMGenerosity implements Serializable {
	
	/**
	 * Generated serial UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Class ID
	 */
	private String classID;
	
	/**
	 * Ceiling
	 */
	private Integer generosityCeiling;
	
	/**
	 * Frequence
	 */
	private Integer generosityFrequence;
	
	/**
	 * Generosity ID
	 */
	private Integer generosityID;
	
	/**
	 * Generosity Message
	 */
	private String generosityMsg;
	
	/**
	 * Points earned
	 */
	private Integer generosityValue;
	
	/**
	 * Action Name
	 */
	private String actionName;
	
	/**
	 * Tag ID
	 */
	private String tagID;
	
	/**
	 * Tag Label
	 */
	private String tagLabel;
	
	/**
	 * Get action name
	 * @return
	 */
	public String getActionName() {
		return this.actionName;
	}
	
	/**
	 * Get classID
	 * @return
	 */
	public String getClassID() {
		return this.classID;
	}
	
	/**
	 * Get ceiling
	 * @return
	 */
	public Integer getGenerosityCeiling() {
		return this.generosityCeiling;
	}
	
	/**
	 * Get frequence
	 * @return
	 */
	public Integer getGenerosityFrequence() {
		return this.generosityFrequence;
	}
	
	/**
	 * Get generosity ID
	 * @return
	 */
	public Integer getGenerosityID() {
		return this.generosityID;
	}
	
	/**
	 * Get generosityMsg
	 * @return
	 */
	public String getGenerosityMsg() {
		return this.generosityMsg;
	}
	
	/**
	 * Get generosityValue
	 * @return
	 */
	public Integer getGenerosityValue() {
		return this.generosityValue;
	}
	
	/**
	 * Get tag ID
	 * @return
	 */
	public String getTagID() {
		return this.tagID;
	}
	
	/**
	 * Get tag label
	 * @return
	 */
	public String getTagLabel() {
		return this.tagLabel;
	}

	/**
	 * Init fields of APMGenerosity with JSONObject
	 * @param jsonObject
	 */
	public void initWithJSONObject(final JSONObject jsonObject) {
		// Each field has its own try, so a missing key or wrong type skips only that field. The
		// field keeps its previous value, which is null on a fresh object.
		if (jsonObject != null) {
			
			try {
				// Numeric fields must arrive as JSON strings such as "12". A JSON number fails the
				// String cast and leaves the field unchanged.
				this.generosityID = Integer.parseInt((String)jsonObject.get("generosityID"));
			} catch (Exception e) {
			}
			
			try {
				this.generosityMsg = (String)jsonObject.get("generosityMsg");
			} catch (Exception e) {
			}
			
			try {
				this.generosityValue = Integer.parseInt((String)jsonObject.get("generosityValue"));
			} catch (Exception e) {
			}
			
			try {
				this.generosityFrequence = Integer.parseInt((String)jsonObject.get("generosityFrequence"));
			} catch (Exception e) {
			}
			
			try {
				this.tagID = (String)jsonObject.get("tagID");
			} catch (Exception e) {
			}
			
			try {
				this.tagLabel = (String)jsonObject.get("tagLabel");
			} catch (Exception e) {
			}
			
			try {
				// actionName is never read from JSON; only setActionName fills it.
				this.classID = (String)jsonObject.get("classID");
			} catch (Exception e) {
			}
			
			try {
				// The ceiling comes from the key "generosityPlafond", not "generosityCeiling".
				this.generosityCeiling = Integer.parseInt((String)jsonObject.get("generosityPlafond"));
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * If generosity is actived
	 * @return
	 */
	public boolean isActived() {
		// True only when both value and frequency are non-null. Ceiling, ID and message play no
		// part, so one unparsed numeric string is enough to make this false.
		if (getGenerosityValue() != null && getGenerosityFrequence() != null)
			return true;
		else
			return false;
	}

	
	/**
	 * Set action name
	 * @param actionName
	 */
	public void setActionName(final String actionName) {
		this.actionName = actionName;
	}
	
	/**
	 * Set classID
	 * @param classID
	 */
	public void setClassID(final String classID) {
		this.classID = classID;
	}
	
	/**
	 * Set generosity ceiling
	 * @param generosityCeiling
	 */
	public void setGenerosityCeiling(final Integer generosityCeiling) {
		this.generosityCeiling = generosityCeiling;
	}
	
	/**
	 * Set generosity frequence
	 * @param generosityFrequence
	 */
	public void setGenerosityFrequence(final Integer generosityFrequence) {
		this.generosityFrequence = generosityFrequence;
	}
	
	/**
	 * Set generosity ID
	 * @param generosityID
	 */
	public void setGenerosityID(final Integer generosityID) {
		this.generosityID = generosityID;
	}
	
	/**
	 * Set generosityMsg
	 * @param generosityMsg
	 */
	public void setGenerosityMsg(final String generosityMsg) {
		this.generosityMsg = generosityMsg;
	}
	
	/**
	 * Set generosity value
	 * @param generosityValue
	 */
	public void setGenerosityValue(final Integer generosityValue) {
		this.generosityValue = generosityValue;
	}
	
	/**
	 * Set tag ID
	 * @param tagID
	 */
	public void setTagID(final String tagID) {
		this.tagID = tagID;
	}

	/**
	 * Set tag label
	 * @param tagLabel
	 */
	public void setTagLabel(final String tagLabel) {
		this.tagLabel = tagLabel;
	}

	/**
	 * String representation of APMGenerosity object
	 */
	@Override
	public String toString() {
		// actionName shows null here unless it was set by hand, since parsing never fills it.
		return "generosityID : "+ generosityID+
				"\ngenerosityMsg : "+ generosityMsg + 
				"\ngenerosityValue : "+ generosityValue+ 
				"\ngenerosityFrequence : "+ generosityFrequence+ 
				"\ntagID : "+ tagID+ 
				"\ntagLabel : "+ tagLabel+
				"\nactionName : "+ actionName+
				"\nclassID : "+ classID+
				"\ngenerosityCeiling : "+ generosityCeiling;
	}
}
