/*
 * Carries a member's data in both directions. Seven fields have both a getter and a setter: user
 * id, first and last name, nationality, gender, date of birth and OTP. Seven fields can only be
 * set, and so are only filled before sending: email, phone number, password, mobile number, device
 * key, login device and country id. Four fields can only be read, so they only come from the
 * server: user name, timer value, barcode and key. Every field is still declared, so a fetched
 * object keeps all of them when it is sent back.
 */
package com.ixtator.ansarsmile.model;

/**
 * A member as the user calls send and return it. Every field the server sends is kept, because
 * MainActivity and MyProfileActivity send a fetched user back whole.
 */
public class User {

	/**
	 * Defaults to 0 when the JSON has no such key.
	 */
	private int userId;
	private String firstName;
	private String lastName;
	private String nationality;
	private String gender;
	/**
	 * Server form "yyyy-MM-ddTHH:mm:ss"; "0001-01-01T00:00:00" means not set.
	 */
	private String dateOfBirth;
	/**
	 * Kept as text, so a code such as "0123" keeps its leading zero.
	 */
	private String otp;
	private String userName;
	/**
	 * Seconds the sent OTP stays valid.
	 */
	private int timerValue;
	private String email;
	private String phoneNumber;
	private String password;
	private String mobileNumber;
	private String barcode;
	private String key;
	private String appDeviceKey;
	private String loginDevice;
	/**
	 * Set-only; it defaults to 0 when never set.
	 */
	private int countryId;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	/**
	 * Stores the text exactly as given, with no format check, so callers must supply the server
	 * form described on the field.
	 */
	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}

	public String getUserName() {
		return userName;
	}

	public int getTimerValue() {
		return timerValue;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getBarcode() {
		return barcode;
	}

	public String getKey() {
		return key;
	}

	public void setAppDeviceKey(String appDeviceKey) {
		this.appDeviceKey = appDeviceKey;
	}

	public void setLoginDevice(String loginDevice) {
		this.loginDevice = loginDevice;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

}
