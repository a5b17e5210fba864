/*
 * Holds one earn entry parsed from JSON: id, date, label, value and partner label. The date is
 * parsed and formatted through APMUtils with the default dd/MM/yyyy pattern. earnID is set only by
 * initWithJSONObject and read only by toString.
 */
package com.evrara.apmservices.model;

import com.evrara.apmservices.configuration.APMServicesConfig;
import com.evrara.apmservices.utils.APMUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class APMEarn implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private Integer earnID;
	private Date earnDate;
	private String label;
	private Integer value;
	private String partnerLabel;
	
	
	public Date getEarnDate() {
		return earnDate;
	}
	
	/**
	 * Returns null when no date is set; otherwise returns the date in the default pattern.
	 */
	public String getEarnDateString() {
		String stringDate = null;
		if(earnDate != null) {
			stringDate = APMUtils.formatDate(earnDate, APMServicesConfig.APM_DEFAULT_DATE_FORMAT);
		}
		return stringDate;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String getPartnerLabel() {
		return partnerLabel;
	}
	
	public Integer getValue() {
		return value;
	}
	
	public void initWithJSONObject(JSONObject jsonObject) {
		if(jsonObject != null) {
			// Each key is parsed in its own try, so one bad field doesn't block the rest. earnID
			// and earnValue must be JSON strings of digits, and the label and value come from the
			// earnLabel and earnValue keys.
			try { this.earnID = Integer.parseInt((String) jsonObject.get("earnID")); } catch(Exception e) {}
			try { this.setEarnDateString((String) jsonObject.get("earnDate")); } catch(Exception e) {}
			try { this.setPartnerLabel((String) jsonObject.get("partnerLabel")); } catch(Exception e) {}
			try { this.setLabel((String) jsonObject.get("earnLabel")); } catch(Exception e) {}
			try { this.setValue(Integer.parseInt((String) jsonObject.get("earnValue"))); } catch(Exception e) {}
		}
	}
	
	public void setEarnDateString(String earnDate) {
		this.earnDate = APMUtils.parseDate(earnDate, APMServicesConfig.APM_DEFAULT_DATE_FORMAT);
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setPartnerLabel(String partnerLabel) {
		this.partnerLabel = partnerLabel;
	}
	
	public void setValue(Integer value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		String s = "earnID : "+earnID+"\n";
		// Prints the raw Date, not the dd/MM/yyyy form that getEarnDateString returns.
		s += "earnDate : "+earnDate+"\n";
		s += "partnerLabel : "+partnerLabel+"\n";
		s += "label : "+label+"\n";
		s += "value : "+value;
		return s;
	}
	
	
	
}
