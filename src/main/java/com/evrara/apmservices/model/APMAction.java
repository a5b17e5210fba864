package com.evrara.apmservices.model;

import android.util.Log;

import com.evrara.apmservices.utils.APMUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Class to representing actions that user will do
 * 
 */
public class APMAction implements Serializable {
	
	private static final long serialVersionUID 		= 1L;

	private String actionName;
	/**
	 * Labels and properties are paired by index, and their entries are cast to String when tag IDs
	 * are built.
	 */
	private ArrayList tagLabels;
	private ArrayList properties;
	private String classID;
	
	
	/**
	 * Create new APMAction contains unique label
	 * @param actionName The action name previously configured in your APMServices account
	 * @param tagLabel The unique tag label
	 * @param classIden The identifier or the category of the action previously configured in your APMSErvices account
	 */
	public APMAction(String actionName, String tagLabel, String classIden) {
		// A single label with an empty property list.
		ArrayList labels = new ArrayList();
		labels.add(tagLabel);
		init(actionName, labels, (new ArrayList()), classIden);
	}
	
	/**
	 * Create new APMAction contains unique label and property
	 * 
	 * @param actionName The action name previously configured in your APMServices account
	 * @param tagLabel The label's tag
	 * @param property The property's tag
	 * @param classIden The identifier or the category of the action previously configured in your APMSErvices account
	 */
	public APMAction(String actionName, String tagLabel, String property, String classIden) {
		ArrayList labels = new ArrayList();
		labels.add(tagLabel);
		ArrayList props = new ArrayList();
		props.add(property);
		init(actionName, labels, props, classIden);
	}
	
	/**
	 * Create new APMAction contains labels and properties
	 * @param actionName The action name previously configured in your APMServices account
	 * @param tagLabels The available list of tag labels that you defined previously
	 * @param properties The available list of tab properties that you defined previously
	 * @param classIden classIden The identifier or the category of the action previously configured in your APMSErvices account
	 */
	public APMAction(String actionName, ArrayList tagLabels, ArrayList properties, String classIden) {
		// The lists are stored as given, so later changes by the caller show up in this action.
		init(actionName, tagLabels, properties, classIden);
	}
	
	public APMAction(String actionName, String[] tagLabels, String[] properties, String classIden) {
		ArrayList labels = new ArrayList();
		// Collections.addAll throws NullPointerException for a null array.
		Collections.addAll(labels, tagLabels);
		ArrayList props = new ArrayList();
		Collections.addAll(props, properties);
		init(actionName, labels, props, classIden);
	}
	
	private void init(String actionName, ArrayList tagLabels, ArrayList properties, String classID) {
		this.actionName = actionName;
		this.tagLabels = tagLabels;
		this.properties = properties;
		this.classID = classID;
	}
	
	/**
	 * Return action name
	 * @return action name
	 */
	public String getActionName() {
		return actionName;
	}
	
	/**
	 * Return action classID
	 * @return classID
	 */
	public String getClassID() {
		return classID;
	}
	
	/**
	 * Return action properties
	 * @return properties
	 */
	public ArrayList getProperties() {
		return properties;
	}
	
	/**
	 * Return action tagLabels
	 * @return tagLabels
	 */
	public ArrayList getTagLabels() {
		return tagLabels;
	}
	
	/**
	 * Return true if the action is valid, return false if not.
	 * Is valid if actionName and classID are not null or empty, and tagLabels not null or empty
	 * @return valid or not
	 */
	public boolean isValid() {
		// Properties are not checked, so an action with no properties is still valid.
		if(actionName == null || actionName.equals("")) {
			APMUtils.log("actionName is nil or empty", Log.WARN);
			return false;
		}
		if(classID == null || classID.equals("")) {
			APMUtils.log("classID is nil or empty", Log.WARN);
			return false;
		}
		if(tagLabels == null || tagLabels.size() <= 0) {
			APMUtils.log("tagLabels is nil or empty", Log.WARN);
			return false;
		}
		return true;
	}
	
	/**
	 * Return the tag ID made of the action name and the properties, up to the given tag label.
	 * @param tagLabel label's tag
	 * @return tag ID associated to the tagLabel in parameter
	 */
	public String tagIDForLabel(String tagLabel) {
		// Example: action "a", properties ["p1","","p3"], labels ["l1","l2","l3"]. "l1" gives
		// "a#$#p1", "l3" gives "a#$#p1#$#p3", and an unknown label gives the full chain. Pairs
		// with an empty property or label are skipped. tagLabels needs at least as many entries as
		// properties.
		String s = actionName;
		if(properties != null && tagLabels != null) {
			for(int i=0; i<properties.size(); ++i) {
				String prop = (String) properties.get(i);
				if(prop != null && !prop.equals("")) {
					String label = (String) tagLabels.get(i);
					if(label != null && !label.equals("")) {
						s += "#$#"+prop;
						if(tagLabel != null && label != null && label.equals(tagLabel)) {
							return s;
						}
					}
				}
			}
		}
		return s;
	}
	
	/**
	 * Return the tag ID made of the action name and all non-empty properties.
	 * @return tag ID
	 */
	public String tagIDMax() {
		// Labels are ignored here. The example above gives "a#$#p1#$#p3".
		String s = actionName;
		if(properties != null) {
			for(int i=0; i<properties.size(); ++i) {
				String prop = (String) properties.get(i);
				if(prop != null && !prop.equals("")) {
					s += "#$#"+prop;
				}
			}
		}
		return s;
	}
	
	/**
	 * Overrides toString method, to display action description
	 * @return action description
	 */
	@Override
	public String toString() {
		String s = "ActionName : "+actionName+"\n";
		s += "ClassID : "+classID+"\n";
		s += "TagLabels : "+tagLabels+"\n";
		s += "Properties : "+properties+"\n";
		return s; 
				
	}
}
