package com.evrara.apmservices.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrara.apmservices.sdk.SdkSettings;
import com.evrara.apmservices.utils.DebugSettings;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * APMProg<br />
 * 
 */
public class APMProg implements Serializable {

	/**
	 * Generated serial UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Is the programme active
	 */
	private Boolean isActive;

	/**
	 * Information message
	 */
	private String progInfoMsg;
	
	/**
	 * Off duration, in hours
	 */
	private Integer offDuration;
	
	/**
	 * Off duration end date
	 */
	private long offDurationEndDate;
	
	/**
	 * Level of partner programme
	 */
	private int partnerLevel;
	
	/**
	 * Virtual money
	 */
	private String money;
	
	/**
	 * Programme time to live, in seconds
	 */
	private Integer progTTL;
	
	/**
	 * Programme time to live end date
	 */
	private long progTTLEndDate;

	/**
	 * Get money
	 * @return Money
	 */
	public String getMoney() {
		// Fills in the default on first read, so this never returns null and the field changes as
		// a side effect.
		if (this.money == null)
			this.money = "app's miles";
		return this.money;
	}
	
	/**
	 * Get offDuration
	 * @return
	 */
	public Integer getOffDuration() {
		return this.offDuration;
	}

	/**
	 * Get off duration end date
	 * @return
	 */
	public long getOffDurationEndDate() {
		return this.offDurationEndDate;
	}
	
	/**
	 * Get partner level
	 * @return
	 */
	public int getPartnerLevel() {
		return this.partnerLevel;
	}
	
	/**
	 * Get progInfoMsg
	 * @return
	 */
	public String getProgInfoMsg() {
		return this.progInfoMsg;
	}
	
	/**
	 * Get progTTL
	 * @return
	 */
	public Integer getProgTTL() {
		return this.progTTL;
	}
	
	/**
	 * Get progTTL end date
	 * @return
	 */
	public long getProgTTLEndDate() {
		return this.progTTLEndDate;
	}
	
	/**
	 * Init APMProg with JSONObject data
	 * @param context
	 * @param p_jsonObject
	 */
	public void initWithJSONObject(final Context context, final JSONObject p_jsonObject) {
		if (p_jsonObject != null) {
			
			try {
				// Only the string "1" activates. A missing key or any other value gives false, so
				// after init isActive is never null.
				if (((String)p_jsonObject.get("isActive")).equals("1")) 
					this.isActive = true;
				else
					this.isActive = false;
			} catch (Exception e2) {
				this.isActive = false;
			}
			
			try {
				this.progInfoMsg = (String)p_jsonObject.get("progInfoMsg");
			} catch(Exception e2) {
			}
			
			try {
				// Hours become an absolute end time, e.g. 2 gives now + 7,200,000 ms. The product
				// is computed in long. Zero or less stores -1,
				// meaning no off period. If parsing fails, the end date keeps its previous value,
				// 0 on a fresh object, and still counts as elapsed.
				this.offDuration = Integer.parseInt((String)p_jsonObject.get("offDuration"));
				if (this.offDuration > 0)
					this.offDurationEndDate = System.currentTimeMillis() + this.offDuration*60L*60*1000;
				else
					this.offDurationEndDate = -1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				// Unlike the other numbers, progTTL must be a JSON integer; a string fails this
				// cast. Seconds become an end time, e.g. 300 gives now + 300,000 ms, and the
				// product is computed in long. Zero expires at once; negatives store
				// -1.
				this.progTTL = (Integer)p_jsonObject.get("progTTL");
				if (this.progTTL > -1)
					this.progTTLEndDate = System.currentTimeMillis() + this.progTTL*1000L;
				else
					this.progTTLEndDate = -1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				this.partnerLevel = Integer.parseInt((String)p_jsonObject.get("partnerLevel")); 
			} catch (Exception e) {
				// A missing or unparsable level falls back to 3.
				this.partnerLevel = 3;
			}
			
			// Runs even when parsing failed, so the global setting and the stored preference
			// always match this object's level. commit() writes synchronously.
			SdkSettings.getInstance().partnerLevel = this.partnerLevel;
			final SharedPreferences sharedPreferences = context.getSharedPreferences("shared_preference_sdk", Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("shared_preference_sdk_partner_level", this.partnerLevel);
			editor.commit();
			
			try {
				this.money = (String)p_jsonObject.get("money"); 
			} catch (Exception e) {
				// Missing key or a non-string value falls back to the same default as getMoney().
				this.money = "app's miles";
			}

			try {
				// Debug mode is always reset here: on only for the exact string "1", off for
				// anything else or a missing key.
				if (((String)p_jsonObject.get("debugMode")).equals("1")) 
					DebugSettings.getInstance().setDebugMode(true);
				else
					DebugSettings.getInstance().setDebugMode(false);
			} catch (Exception e) {
				DebugSettings.getInstance().setDebugMode(false);
			}

		} 
	}
	
	/**
	 * If the programme is active
	 * @return
	 */
	public Boolean isActive() {
		// An unset flag reads as false.
		if (this.isActive != null) 
			return this.isActive;
		else
			return false;
	}
	
	/**
	 * Is the off duration elapsed ?
	 * @return
	 */
	public boolean isOffDurationElapsed() {	
		// -1 means no off period, which counts as elapsed. Otherwise elapsed only strictly after
		// the end time.
		if (this.offDurationEndDate > -1)
			if (System.currentTimeMillis() > this.offDurationEndDate)
				return true;
			else
				return false;
		else
			return true;
	}
	
	/**
	 * Is time to live of APM Prog elapsed ?
	 * @return
	 */
	public boolean isProgTTLElapsed() {	
		// -1 means no TTL end, which counts as elapsed. A fresh object with 0 also reads as
		// elapsed.
		if (this.progTTLEndDate > -1)
			if (System.currentTimeMillis() > this.progTTLEndDate)
				return true;
			else
				return false;
		else
			return true;
	}
	
	/**
	 * Set is active
	 * @param isActive
	 */
	public void setIsActive(final Boolean isActive) {
		this.isActive = isActive;
	}
	
	/**
	 * Set offDuration
	 * @param offDuration
	 */
	public void setOffDuration(final Integer offDuration) {
		this.offDuration = offDuration;
	}
	
	/**
	 * Set offDuration end date
	 * @param offDurationEndDate
	 */
	public void setOffDurationEndDate(final long offDurationEndDate) {
		this.offDurationEndDate = offDurationEndDate;
	}
	
	/**
	 * Set partner level
	 * @param partnerLevel
	 */
	public void setPartnerLevel(final int partnerLevel) {
		this.partnerLevel = partnerLevel;
	}
	
	/**
	 * Set progInfoMsg
	 * @param progInfoMsg
	 */
	public void setProgInfoMsg(final String progInfoMsg) {
		this.progInfoMsg = progInfoMsg;
	}
	
	/**
	 * Set progTTL
	 * @param progTTL
	 */
	public void setProgTTL(final Integer progTTL) {
		this.progTTL = progTTL;
	}
	
	/**
	 * Set progTTL end date
	 * @param progTTLEndDate
	 */
	public void setProgTTLEndDate(final long progTTLEndDate) {
		this.progTTLEndDate = progTTLEndDate;
	}
	
}
