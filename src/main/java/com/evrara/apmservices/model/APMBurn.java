/*
 * Holds one burn record built from a JSON object and lets it be opened from an Activity.
 * initWithJSONObject fills the fields by key, and the date goes through APMUtils with the default
 * dd/MM/yyyy pattern. Getters such as getLabelFormated assemble display text from those fields,
 * and use launches a view intent when the type is the URL gift type. The bitmaps and loading state
 * are transient, so only the raw fields and the imageMedia bytes survive serialization.
 */
package com.evrara.apmservices.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.evrara.apmservices.configuration.APMServicesConfig;
import com.evrara.apmservices.utils.APMUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class APMBurn implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private Integer burnID;
	private Date burnDate;
	private String label;
	private Integer value;
	private String partnerLabel;
	private String conditions;
	private String code;
	private Integer type;
	private String storeID;
	private String apmScheme;
	private String urlScheme;
	private String media;
	
	/**
	 * Raw image bytes; unlike the Bitmap fields below, this is serialized with the object.
	 */
	private byte[] imageMedia;
	/**
	 * Marked transient because Bitmap is not Serializable, so after deserialization both bitmaps
	 * are null and must be rebuilt.
	 */
	private transient Bitmap bitmapMedia;
	private transient Bitmap	 barcode;
	
	/**
	 * Load bookkeeping is transient, so a deserialized object reads 0 and false again.
	 */
	private transient int countImageMediaLoad = 0;
	private transient boolean isImageMediaLoading = false;
	
	public String getApmScheme() {
		return apmScheme;
	}
	public Bitmap getBarcode() {
		return barcode;
	}
	public Bitmap getBitmapMedia() {
		return bitmapMedia;
	}
	public Date getBurnDate() {
		return burnDate;
	}
	/**
	 * Format date "dd/MM/yyyy"
	 * @return formatted burn date, or null if there is no date
	 */
	public String getBurnDateString() {
		String date = null;
		if(burnDate != null) {
			date = APMUtils.formatDate(burnDate, APMServicesConfig.APM_DEFAULT_DATE_FORMAT);
		}
		return date;
	}
	public Integer getBurnID() {
		return burnID;
	}
	public String getCode() {
		return code;
	}
	public String getConditions() {
		return conditions;
	}
	public int getCountImageMediaLoad() {
		return countImageMediaLoad;
	}
	public byte[] getImageMedia() {
		return imageMedia;
	}
	public String getLabel() {
		return label;
	}
	/**
	 * Return a formated label for display : burnDate + value + partnerLabel. Null components are skipped. We add " - " between components
	 * 
	 * @return formated label
	 */
	public String getLabelFormated() {
		// For example, with date set, value 50 and partnerLabel "Shop", this gives "<date> - 50 -
		// Shop". With no date it gives "50 - Shop", and with all three null it gives the empty
		// string. The separator is added only when something precedes it.
		String label = "";
		if(burnDate != null) {
			label += getBurnDateString();
		}
		if(this.value != null) {
			if(!label.equals(""))
				label += " - ";
			label += value;
		}
		if(partnerLabel != null) {
			if(!label.equals("")) {
				label += " - ";
			}
			label += partnerLabel;
		}
		return label;
	}
	public String getMedia() {
		return media;
	}
	public String getPartnerLabel() {
		return partnerLabel;
	}
	public String getStoreID() {
		return storeID;
	}
	public Integer getType() {
		return type;
	}
	public String getUrlScheme() {
		return urlScheme;
	}
	public Integer getValue() {
		return value;
	}
	public void initWithJSONObject(JSONObject jsonObject) {
		if(jsonObject != null) {
			// Each field is parsed in its own try, so a missing key or wrong type leaves only that
			// field at its previous value. Numeric fields must arrive as JSON strings:
			// "burnID":"42" gives 42, while a JSON number fails the String cast and is ignored.
			try { this.setBurnID(Integer.parseInt((String) jsonObject.get("burnID"))); } catch(Exception e) {}
			try { this.setBurnDateString((String) jsonObject.get("burnDate")); } catch(Exception e) {}
			try { this.setPartnerLabel((String) jsonObject.get("partnerLabel")); } catch(Exception e) {}
			try { this.setLabel((String) jsonObject.get("label")); } catch(Exception e) {}
			try { this.setValue(Integer.parseInt((String) jsonObject.get("value"))); } catch(Exception e) {}
			try { this.setType(Integer.parseInt((String) jsonObject.get("type"))); } catch(Exception e) {}
			try { this.setCode((String) jsonObject.get("code")); } catch(Exception e) {}
			try { this.setStoreID((String) jsonObject.get("storeID")); } catch(Exception e) {}
			try { this.setApmScheme((String) jsonObject.get("apmScheme")); } catch(Exception e) {}
			// The urlScheme field is read from the burnUrlScheme key.
			try { this.setUrlScheme((String) jsonObject.get("burnUrlScheme")); } catch(Exception e) {}
			try { this.setMedia((String) jsonObject.get("media")); } catch(Exception e) {}
			try { this.setConditions((String) jsonObject.get("conditions")); } catch(Exception e) {}
		}
	}
	public boolean isImageMediaLoading() {
		return isImageMediaLoading;
	}
	public void setApmScheme(String apmScheme) {
		this.apmScheme = apmScheme;
	}
	public void setBarcode(Bitmap barcode) {
		this.barcode = barcode;
	}
	public void setBitmapMedia(Bitmap bitmapMedia) {
		this.bitmapMedia = bitmapMedia;
	}
	public void setBurnDate(Date burnDate) {
		this.burnDate = burnDate;
	}
	public void setBurnDateString(String burnDate) {
		this.burnDate = APMUtils.parseDate(burnDate, APMServicesConfig.APM_DEFAULT_DATE_FORMAT);
	}
	public void setBurnID(Integer burnID) {
		this.burnID = burnID;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setConditions(String conditions) {
		this.conditions = conditions;
	}
	public void setCountImageMediaLoad(int countImageMediaLoad) {
		this.countImageMediaLoad = countImageMediaLoad;
	}
	public void setImageMedia(byte[] imageMedia) {
		this.imageMedia = imageMedia;
	}
	public void setIsImageMediaLoading(boolean isImageMediaLoading) {
		this.isImageMediaLoading = isImageMediaLoading;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setMedia(String media) {
		this.media = media;
	}
	public void setPartnerLabel(String partnerLabel) {
		this.partnerLabel = partnerLabel;
	}
	public void setStoreID(String storeID) {
		this.storeID = storeID;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	
	public void setUrlScheme(String urlScheme) {
		this.urlScheme = urlScheme;
	}
	public void setValue(Integer value) {
		this.value = value;
	}
	public void use(Activity activity) {
		// getType() is unboxed for the comparison, so type must be set before use is called. Only
		// the URL type with a non-empty code launches anything.
		if(this.getType() == APMServicesConfig.APM_GIFT_TYPE_URL && this.getCode() != null && !this.getCode().equals("")) {
			if(urlScheme != null && !urlScheme.equals("")) {
				Intent appLaunchIntent = new Intent(android.content.Intent.ACTION_VIEW);
				// First tries the scheme string followed directly by the code, with no separator.
				// If no activity can handle that, the same intent is retried with the code alone.
				appLaunchIntent.setData(Uri.parse(urlScheme+code));
				if (APMUtils.isIntentAvailable(activity, appLaunchIntent)) {
					activity.startActivity(appLaunchIntent);
				}
				else {
					appLaunchIntent.setData(Uri.parse(code));
					if (APMUtils.isIntentAvailable(activity, appLaunchIntent)) {
						activity.startActivity(appLaunchIntent);
					}
				}
			}else {
				Intent appLaunchIntent = new Intent(android.content.Intent.ACTION_VIEW);
				// With no scheme, the code itself is used as the URI, and nothing happens if no
				// activity can handle it.
				appLaunchIntent.setData(Uri.parse(code));
				if (APMUtils.isIntentAvailable(activity, appLaunchIntent)) {
					activity.startActivity(appLaunchIntent);
				}
			}
		}else if(this.getType() == APMServicesConfig.APM_GIFT_TYPE_OBJECT) {
			
		}else if(this.getType() == APMServicesConfig.APM_GIFT_TYPE_EMAIL) {
	
		}
	}
}
