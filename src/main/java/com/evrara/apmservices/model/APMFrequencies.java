/*
 * Builds APMFrequency entries from the keys of the "frequencies" JSON object and looks them up by
 * position.
 */
package com.evrara.apmservices.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;

public class APMFrequencies extends ArrayList implements Serializable {
	
	private static final long serialVersionUID 		= 1L;
	
	/**
	 * Linear search that returns the first entry whose position matches, or null if none does.
	 */
	public APMFrequency getFromPosition(int position) {
		APMFrequency freq = null;
		for(int i=0; i<this.size(); ++i) {
			if(position == ((APMFrequency)this.get(i)).getPosition()) {
				freq = (APMFrequency)this.get(i);
				break;
			}
		}
		return freq;
	}
	
	public void initWithJSONObject(JSONObject jsonObject) {
		if(jsonObject != null) {
			try {
				JSONObject jsonFreq = jsonObject.getJSONObject("frequencies");
				Iterator<String> iter = jsonFreq.keys();
				ArrayList ar = new ArrayList();
				while (iter.hasNext()) {
					String key = iter.next();
					ar.add(key);
				}
				// Keys are sorted as strings, so "1", "2" and "10" are added in the order 1, 10,
				// 2. Each key is then parsed as that entry's position. A non-numeric key throws
				// into the catch, ending the loop with earlier entries kept.
				Collections.sort(ar);
				for(int i=0; i<ar.size(); ++i) {
					APMFrequency freq = new APMFrequency();
					freq.initWithJSONObject(jsonFreq.getJSONObject((String) ar.get(i)));
					freq.setPosition(Integer.parseInt((String)ar.get(i)));
					this.add(freq);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
