/*
 * Holds one user's account data on the client side. The data comes either from a server JSON
 * object through initWithJSONObject or field by field through the setters. Birth date and gender
 * are stored typed but can also be read and written as strings, with the date in dd/MM/yyyy form.
 * isConnected treats a non-empty userToken as a signed-in user. isAdmin(APMProg) combines the
 * stored admin flag with the prog's partner level.
 */
package com.evrara.apmservices.model;

import com.evrara.apmservices.configuration.APMServicesConfig;
import com.evrara.apmservices.utils.APMUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class APMUser implements Serializable {
	
	/**
	 * Kept fixed so that serialized instances still deserialize after compatible field edits;
	 * changing it makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	private String userToken;
	/**
	 * Null until something sets it; isAdmin(APMProg) reads null as no admin rights.
	 */
	private Boolean isAdmin;
	private Integer userBalance;
	private Integer userObsoleteBalance;
	private Integer status;
	private Date birthDate;
	private String email;
	/**
	 * Only setPassword fills this; initWithJSONObject never reads a password key.
	 */
	private String password;
	private Integer gender;
	private String firstName;
	private String lastName;
	private String mobileNumber;
	private String town;
	private String facebookID;
	private String partnerClientID;
	
	
	/** Update of the object using a Json object */  
	public void initWithJSONObject(JSONObject jsonObject) {
		// A null object changes nothing. Each key below is read in its own try block. A missing
		// key, a non-string value or an unparsable number leaves only that field at its previous
		// value, and the other fields still load.
		if (jsonObject != null) {
			
			try {
				userToken = (String) jsonObject.get("userToken");
			} catch (Exception e) {
			}
			
			try {
				// Only the string "1" gives true; any other string, such as "0" or "true", gives
				// false.
				if(((String) jsonObject.get("isAdmin")).equals("1")){
					this.isAdmin = true;}
				else{this.isAdmin = false;}
			} catch (Exception e) {
			}
			
			try {
				// Values arrive as strings, so "250" becomes 250. A JSON number fails the String
				// cast and leaves the balance unchanged.
				userBalance = Integer.parseInt((String) jsonObject.get("userBalance"));
			} catch (Exception e) {
			}
			
			try {
				userObsoleteBalance = Integer.parseInt((String) jsonObject.get("userObsoleteBalance"));
			} catch (Exception e) {
			}
			
			try {
				status = Integer.parseInt((String) jsonObject.get("status"));
			} catch (Exception e) {
			}
			
			try {
				// The key here is lower-case "birthdate", unlike the camel-case keys around it.
				setBirthDateString((String) jsonObject.get("birthdate"));
			} catch (Exception e) {
			}
			
			try {
				email = (String) jsonObject.get("email");
			} catch (Exception e) {
			}
			
			try {
				firstName = (String) jsonObject.get("firstName");
			} catch (Exception e) {
			}
			
			try {
				setGenderString((String) jsonObject.get("gender"));
			} catch (Exception e) {
			}
			
			try {
				lastName = (String) jsonObject.get("lastName");
			} catch (Exception e) {
			}
			
			try {
				mobileNumber = (String) jsonObject.get("mobileNumber");
			} catch (Exception e) {
			}
			
			try {
				town = (String) jsonObject.get("town");
			} catch (Exception e) {
			}
			
			try {
				// Stored as facebookID but read from the key "fbID".
				facebookID = (String) jsonObject.get("fbID");
			} catch (Exception e) {
			}
			
			try {
				partnerClientID = (String) jsonObject.get("partnerClientID");
			} catch (Exception e) {
			}
		}
	}
	
	
	
	// Admin rights also depend on the partner level of the prog
	public Boolean isAdmin(APMProg prog){
				
		if (this.isAdmin == null){ // user object isn't completed
			return false; 
		}
		else if((prog == null) || (prog.getPartnerLevel() == APMServicesConfig.APM_PARTNER_LEVEL_INITIAL)){ // no prog, or partner level 1
			return false;
		}
		else{
			// Reached only with a loaded flag and a non-null prog whose partner level differs from
			// APM_PARTNER_LEVEL_INITIAL.
			return this.isAdmin;
		}
	}
	
	
	public boolean isConnected() {
		// An empty token counts as signed out, the same as null.
		if (userToken == null || userToken.equals("")) {
			return false;
		} 
		else {
			return true;
		}
	}
	
	
	// Getters/Setters
	public Date getBirthDate() {
		return birthDate;
	}
	
	public String getBirthDateString() {
		return birthDate != null ? APMUtils.formatDate(birthDate, "dd/MM/yyyy") : null;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getFacebookID() {
		return facebookID;
	}
	
	public String getFirstName() {
		return firstName;
	}
	
	public Integer getGender() {
		return gender;
	}
	
	public String getGenderString() {
		// Gender 2 gives "2"; null stays null rather than becoming the text "null".
		return gender != null ? "" + gender : null;
	}
	
	public Boolean getIsAdmin() {
		return isAdmin;
	}
	
	public String getLastName() {
		return lastName;
	}
	
	public String getMobileNumber() {
		return mobileNumber;
	}
	
	public String getPartnerClientID() {
		return partnerClientID;
	}
	
	public String getPassword() {
		return password;
	}
	
	public Integer getStatus() {
		return status;
	}
	
	public String getTown() {
		return town;
	}
	
	public Integer getUserBalance() {
		return userBalance;
	}
	
	public Integer getUserObsoleteBalance() {
		return userObsoleteBalance;
	}
	
	public String getUserToken() {
		return userToken;
	}
	
	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}
	
	public void setBirthDateString(String birthdateString) {		
		// Uses the same dd/MM/yyyy pattern as getBirthDateString, so "05/03/1990" is the expected
		// form.
		this.birthDate = APMUtils.parseDate(birthdateString, "dd/MM/yyyy");
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setFacebookID(String facebookID) {
		this.facebookID = facebookID;
	}
	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public void setGender(Integer gender) {
		this.gender = gender;
	}
	
	public void setGenderString(String genderString) {
		// A null string leaves gender as it was. A non-numeric string such as "M" throws
		// NumberFormatException, which initWithJSONObject catches.
		if (genderString != null) {
			this.gender = Integer.parseInt(genderString);
		}
	}
	
	public void setIsAdmin(Boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	
	public void setPartnerClientID(String partnerClientID) {
		this.partnerClientID = partnerClientID;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setStatus(Integer status) {
		this.status = status;
	}
	
	public void setTown(String town) {
		this.town = town;
	}
	
	public void setUserBalance(Integer userBalance) {
		this.userBalance = userBalance;
	}
	
	public void setUserObsoleteBalance(Integer userObsoleteBalance) {
		this.userObsoleteBalance = userObsoleteBalance;
	}
	
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
	
	
	
	@Override
	public String toString() {
		// Lists every field on its own line as "name : value", with unset fields shown as null.
		return "userToken : " + userToken + "\n" +
			   "isAdmin : " + isAdmin + "\n" +
			   "userBalance : " + userBalance + "\n" +
			   "userObsoleteBalance : " + userObsoleteBalance + "\n" +
			   "status : " + status + "\n" +
			   "birthDate : " + birthDate + "\n" +
			   "email : " + email + "\n" +
			   "password : " + password + "\n" +
			   "gender : " + gender + "\n" +
			   "firstName : " + firstName + "\n" +
			   "lastName : " + lastName + "\n" +
			   "mobileNumber : " + mobileNumber + "\n" +
			   "town : " + town + "\n" +
			   "facebookID : " + facebookID + "\n" +
			   "partnerClientID : " + partnerClientID;
	}
	
}
