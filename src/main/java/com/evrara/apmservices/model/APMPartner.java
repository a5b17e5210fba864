package com.evrara.apmservices.model;

import android.graphics.Bitmap;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * APMPartner<br />
 * 
 */

public class APMPartner implements Serializable {

	/**
	 * Generated serialUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Is Image Media Loading
	 */
	private transient boolean isImageMediaLoading;
	
	/**
	 * Image media loading
	 */
	private transient int countImageMediaLoad;
	
	/**
	 * Bitmap of media
	 */
	private transient Bitmap bitmapMedia;
	
	/**
	 * apmScheme
	 */
	private String apmScheme;
	
	/**
	 * partnerUrl
	 */
	private String partnerUrl;
	
	/**
	 * content
	 */
	private String content;
	
	/**
	 * Image media
	 */
	private byte[]  imageMedia ;
	
	/**
	 * Maximum generosity
	 */
	private Integer maxGenerosity;
	
	/**
	 * media
	 */
	private String media;
	
	/**
	 * Partner ID
	 */
	private Integer partnerID;
	
	/**
	 * Partner label
	 */
	private String partnerLabel;

	/**
	 * Store ID
	 */
	private String storeID;
	
	/**
	 * Default constructor
	 */
	public APMPartner() {
		// Deserialization does not run this constructor. The transient fields then take the Java
		// defaults false and 0, which match these values.
		this.isImageMediaLoading = false;
		this.countImageMediaLoad = 0;
	}
	
	/**
	 * Get apmScheme
	 * @return apmScheme
	 */
	public String getApmScheme() {
		return this.apmScheme;
	}

	/**
	 * Bitmap of media
	 */
	public Bitmap getBitmapMedia() {
		// Transient, so null after deserialization until set again.
		return this.bitmapMedia;
	}
	
	/**
	 * Get content
	 * @return
	 */
	public String getContent() {
		return this.content;
	}

	/**
	 * Get countImageMediaLoad
	 * @return
	 */
	public int getCountImageMediaLoad() {
		return this.countImageMediaLoad;
	}	
	
	/**
	 * Get imageMedia
	 * @return
	 */
	public byte[] getImageMedia() {
		// Returns the stored array itself, not a copy. Unlike the bitmap, these bytes survive
		// serialization.
		return this.imageMedia;
	}	
	
	/**
	 * Get maxGenerosity
	 * @return
	 */
	public Integer getMaxGenerosity() {
		return this.maxGenerosity;
	}
	
	/**
	 * Get media
	 * @return
	 */
	public String getMedia() {
		return this.media;
	}
	
	/**
	 * Get partnerID
	 * @return
	 */
	public Integer getPartnerID() {
		return this.partnerID;
	}
	
	/**
	 * Get partnerLabel
	 * @return
	 */
	public String getPartnerLabel() {
		return this.partnerLabel;
	}
	
	/**
	 * Get partnerUrl
	 * @return
	 */
	public String getPartnerUrl() {
		return this.partnerUrl;
	}
	
	/**
	 * Get storeID
	 * @return
	 */
	public String getStoreID() {
		return this.storeID;
	}
	
	/**
	 * Init partner with json data
	 * @param p_jsonObject
	 */
	public void initWithJSONObject(final JSONObject p_jsonObject) {
		// Each field is parsed in its own try, so a missing key or wrong type leaves only that
		// field unchanged, null on a fresh partner.
		if (p_jsonObject != null) {
			try {
				this.apmScheme = (String)p_jsonObject.get("apmScheme");
			} catch (Exception e) {
			}
			try {
				this.partnerUrl = (String)p_jsonObject.get("partnerUrl");
			} catch (Exception e) {
			}
			try {
				this.content = (String)p_jsonObject.get("content");
			} catch (Exception e) {
			}
			try {
				// maxGenerosity and partnerID must be JSON strings such as "40". A JSON number
				// fails the String cast and the field is skipped.
				this.maxGenerosity = Integer.parseInt((String)p_jsonObject.get("maxGenerosity"));
			} catch (Exception e) {
			}
			try {
				this.media = (String)p_jsonObject.get("media");
			} catch (Exception e) {
			}
			try {
				this.partnerID = Integer.parseInt((String)p_jsonObject.get("partnerID"));
			} catch (Exception e) {
			}
			try {
				this.partnerLabel = (String)p_jsonObject.get("partnerLabel");
			} catch (Exception e) {
			}
			try {
				// storeID stays a string and is never parsed as a number.
				this.storeID = (String)p_jsonObject.get("storeID");
			} catch (Exception e) {
			}
		} 
	}
	
	/**
	 * If image is loading
	 * @return
	 */
	public boolean isImageMediaLoading() {
		return this.isImageMediaLoading;
	}

	/**
	 * Set apmScheme
	 * @param apmScheme
	 */
	public void setApmScheme(final String apmScheme) {
		this.apmScheme = apmScheme;
	}
	
	/**
	 * Set bitmap of media of content 
	 * @param p_bitmapMedia
	 */
	public void setBitmapMedia(final Bitmap p_bitmapMedia) {
		this.bitmapMedia = p_bitmapMedia;
	}
	
	/**
	 * Set content
	 * @param content
	 */
	public void setContent(final String content) {
		this.content = content;
	}

	/**
	 * Set countImageMediaLoad
	 * @param countImageMediaLoad
	 */
	public void setCountImageMediaLoad(final int countImageMediaLoad) {
		this.countImageMediaLoad = countImageMediaLoad;
	}

	/**
	 * Set image media
	 * @param imageMedia
	 */
	public void setImageMedia(final byte[] imageMedia) {
		// Stores the caller's array as given, without copying.
		this.imageMedia = imageMedia;
	}	
	
	/**
	 * Used to indicated that image of media is loading
	 * @param isImageMediaLoading
	 */
	public void setIsImageMediaLoading(final boolean isImageMediaLoading) {
		this.isImageMediaLoading = isImageMediaLoading;
	}

	/**
	 * Set maxGenerosity
	 * @param maxGenerosity
	 */
	public void setMaxGenerosity(final Integer maxGenerosity) {
		this.maxGenerosity = maxGenerosity;
	}
	
	/**
	 * Set media
	 * @param media
	 */
	public void setMedia(final String media) {
		this.media = media;
	}
	
	/**
	 * Set partnerID
	 * @param partnerID
	 */
	public void setPartnerID(final Integer partnerID) {
		this.partnerID = partnerID;
	}	
	
	/**
	 * Set partnerLabel
	 * @param partnerLabel
	 */
	public void setPartnerLabel(final String partnerLabel) {
		this.partnerLabel = partnerLabel;
	}
	
	/**
	 * Set partnerUrl
	 * @param partnerUrl
	 */
	public void setPartnerUrl(final String partnerUrl) {
		this.partnerUrl = partnerUrl;
	}
	
	/**
	 * Set storeID
	 * @param storeID
	 */
	public void setStoreID(final String storeID) {
		this.storeID = storeID;
	}
	
}
