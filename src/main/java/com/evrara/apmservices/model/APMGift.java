package com.evrara.apmservices.model;

import android.graphics.Bitmap;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * APMGift<br />
 * 
 */
public class APMGift implements Serializable {

	/**
	 * Generated serial UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Bitmap of media
	 */
    private transient Bitmap bitmapMedia;
	
	/**
	 * If item is enought
	 */
	private boolean isEnought;
	
	/**
	 * If we are loading the item
	 */
	private transient boolean isImageMediaLoading = false;
	
	/**
	 * Image media load counter
	 */
	private transient int countImageMediaLoad = 0;
	
	/**
	 * Code
	 */
	private String code;
	
	/**
	 * Condition
	 */
	private String conditions;
	
	/**
	 * Content
	 */
	private String content;
	
	/**
	 * Content of confirmation message
	 */
	private String confirmMessage;
	
	/**
	 * Gift ID
	 */
	private Integer  giftID ;
	
	/**
	 * Label
	 */
	private String label;
	
	/**
	 * Image media
	 */
	private byte[]  imageMedia ;
	
	/**
	 * Media
	 */
	private String media;
	
	/**
	 * Partner Label
	 */
	private String partnerLabel;
	
	/**
	 * Quantity
	 */
	private Integer quantity ;
	
	/**
	 * Total
	 */
	private Integer total ;
	
	/**
	 * Type
	 */
	private Integer type ;
	
	/**
	 * Value
	 */
	private Integer value ;
	
	/**
	 * Bitmap of media
	 */
	public Bitmap getBitmapMedia() {
		// Bitmap, loading flag and load counter are transient. After deserialization they come
		// back as null, false and 0. The imageMedia bytes are serialized and kept.
		return this.bitmapMedia;
	}
	
	/** Code */
    public String getCode() {
		return this.code;
	}

	/**
	 * Get conditions
	 * @return
	 */
	public String getConditions() {
		return this.conditions;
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
		// This class never changes the counter; only setCountImageMediaLoad does.
		return this.countImageMediaLoad;
	}
	
	/**
	 * Get confirmMessage
	 * @return
	 */
	public String getConfirmMessage() {
		return this.confirmMessage;
	}

	/**
	 * Get giftID
	 * @return
	 */
	public Integer getGiftID() {
		return this.giftID;
	}
	
	/**
	 * Image media
	 * @return
	 */
	public byte[] getImageMedia() {
		// Returns the stored array itself, so changes to it show through.
		return this.imageMedia;
	}
	
	/**
	 * Get label
	 * @return
	 */
	public String getLabel() {
		return this.label;
	}
	
	/**
	 * Get media
	 * @return
	 */
	public String getMedia() {
		return this.media;
	}
	
	/**
	 * Get PartnerLabel
	 * @return
	 */
	public String getPartnerLabel() {
		return this.partnerLabel ;
	}
	
	/**
	 * Get quantity
	 * @return
	 */
	public Integer getQuantity() {
		return this.quantity;
	}
	
	/**
	 * Get total
	 * @return
	 */
	public Integer getTotal() {
		return this.total ;
	}
	
	/**
	 * Get type
	 * @return
	 */
	public Integer getType() {
		return this.type;
	}
	
	/**
	 * Get value
	 * @return
	 */
	public Integer getValue() {
		return this.value;
	}
	
	/**
	 * Init object with JSONObject data
	 * @param p_jsonObject
	 */
	public void initWithJSONObject(final JSONObject p_jsonObject) {
		// Each field is parsed in its own try, so a missing key or wrong type leaves only that
		// field unchanged. On a fresh gift that means null, or false for isEnought.
		if (p_jsonObject != null) {
			
			try {
				// giftID, value, type, quantity and total must be JSON strings such as "5". A JSON
				// number fails the String cast and is skipped.
				this.giftID = Integer.parseInt((String)p_jsonObject.get("giftID"));
			} catch (Exception e2) {
			}
			
			try {
				this.partnerLabel = (String)p_jsonObject.get("partnerLabel");
			} catch (Exception e2) {
			}
			
			try {
				this.label = (String)p_jsonObject.get("label");
			} catch (Exception e) {
			}
			
			try {
				this.content = (String)p_jsonObject.get("content");
			} catch (Exception e) {
			}
			
			try {
				this.media = (String)p_jsonObject.get("media");
			} catch (Exception e) {
			}
			
			try {
				this.value = Integer.parseInt((String)p_jsonObject.get("value"));
			} catch (Exception e) {
			}
			
			try {
				this.type = Integer.parseInt((String)p_jsonObject.get("type"));
			} catch (Exception e) {
			}
			
			try {
				this.code = (String)p_jsonObject.get("code");
			} catch (Exception e) {
			}
			
			try {
				this.conditions = (String)p_jsonObject.get("conditions");
			}catch (Exception e2) {
			}
			
			try {
				// Read from the key "isEnough". Only the exact string "1" gives true, while "0",
				// "true" or "" give false. A non-string value fails the cast and keeps the
				// previous flag.
				if (((String)p_jsonObject.get("isEnough")).equals("1")) 
					this.isEnought = true;
				else
					this.isEnought = false;
			} catch (Exception e2) {
			}
			
			try {
				this.quantity = Integer.parseInt((String)p_jsonObject.get("quantity"));
			} catch (Exception e) {
			}
			
			try {
				this.total = Integer.parseInt((String)p_jsonObject.get("total"));
			} catch (Exception e2) {
			}
			
			try {
				this.confirmMessage = (String)p_jsonObject.get("confirmMessage");
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Parsed from "isEnough"; false until parsed or set.
	 */
	public boolean isEnought() {
		return this.isEnought;
	}
	
	/**
	 * If image is loading
	 * @return
	 */
	public boolean isImageMediaLoading() {
		return this.isImageMediaLoading;
	}
	
	/**
	 * Set bitmap of media of content
	 * @param bitmapMedia
	 */
	public void setBitmapMedia(final Bitmap bitmapMedia) {
		this.bitmapMedia = bitmapMedia;
	}

    /**
	 * Set code of content
	 * @param code
	 */
	public void setCode(final String code) {
		this.code = code;
	}
	
	/**
	 * Set conditions of content code
	 * @param conditions
	 */
	public void setConditions(final String conditions) {
		this.conditions = conditions;
	}
	
	/**
	 * Set content of content
	 * @param p_content
	 */
	public void setContent(final String p_content) {
		this.content = p_content;
	}
	
	/**
	 * Set countImageMediaLoad
	 * @param countImageMediaLoad
	 */
	public void setCountImageMediaLoad(final int countImageMediaLoad) {
		this.countImageMediaLoad = countImageMediaLoad;
	}
	
	/**
	 * Set giftID of content
	 * @param giftID
	 */
	public void setGiftID(final Integer giftID) {
		this.giftID = giftID;
	}
	
	/**
	 * Set imageMedia of content
	 * @param imageMedia
	 */
	public void setImageMedia(final byte[] imageMedia) {
		// Stores the caller's array as given, without copying.
		this.imageMedia = imageMedia;
	}
	
	/**
	 * Set isEnought 
	 * @param isEnought
	 */
	public void setIsEnought(final boolean isEnought) {
		this.isEnought = isEnought;
	}

	/**
	 * Used to indicated that image of media is loading
	 * @param isImageMediaLoading
	 */
	public void setIsImageMediaLoading(final boolean isImageMediaLoading) {
		// Transient, so a deserialized gift always reports false here.
		this.isImageMediaLoading = isImageMediaLoading;
	}
	
	/**
	 * Set label of content
	 * @param p_label
	 */
	public void setLabel(final String p_label) {
		this.label = p_label;
	}
	
	/**
	 * Set media of content
	 * @param p_media
	 */
	public void setMedia(final String p_media) {
		this.media = p_media;
	}
	
	/**
	 * Set PartnerLabel of content
	 * @param partnerLabel
	 */
	public void setPartnerLabel(final String partnerLabel) {
		this.partnerLabel = partnerLabel;
	}
	
	/**
	 * Set quantity of content
	 * @param quantity
	 */
	public void setQuantity(final Integer quantity) {
		this.quantity = quantity;
	}
	
	/**
	 * Set total of content
	 * @param total
	 */
	public void setTotal(final Integer total) {
		this.total = total;
	}

	/**
	 * Set type of content
	 * @param p_type
	 */
	public void setType(final Integer p_type) {
		this.type = p_type;
	}
	
	/**
	 * Set value of content
	 * @param p_value
	 */
	public void setValue(final Integer p_value) {
		this.value = p_value;
	}

}
