/*
 * Stores login and app state in one private SharedPreferences file. Every setter writes through a
 * single shared editor and commits at once. Every getter reads with a fixed default: null for most
 * strings, false for the booleans and "L" for the login id. createLoginSession marks the user as
 * logged in, checkLogin and logoutUser send the user to the login screen, and logoutUser first
 * erases every key. The patient id and call-detect flag keys are the state that PhoneStateReceiver
 * passes between phone-state broadcasts.
 */
package custom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import classes.DcProviderDetail;

import com.alrelia.iclinicapp.Doctor_Userlogin;

import java.util.HashMap;

public class SessionManager {

	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = 0;

	// SharedPreferences file name
	private static final String PREF_NAME = "AndroidHivePref";

	// All Shared Preferences Keys
	private static final String IS_LOGIN = "IsLoggedIn";

	public static final String KEY_DOCTOR_ID = "doctorid";
	private static final String KEY_SHARE_PATIENTID = "sharpatientid";
	private static final String KEY_CONTACT_NAME = "contactname";
	private static final String KEY_CONTACT_NUMBER = "contactNumber";
	private static final String KEY_DOCUMENT_ID = "documentid";

	private static final String KEY_SHARED_PATIENTNAME = "sharedpateintname";
	private static final String KEY_PATIENTID = "patientid";
	private static final String KEY_CALLDETECTFLAG = "calldetectflag";
	public static final String KEY_CALL_DETECT = "calldetect";
	private static final String KEY_TEMPFIRSTLOGIN = "tempFirstLogin";
	private static final String KEY_DOCTORIMAGEPATH = "DoctorImagePath";
	private static final String KEY_LASTLOGINDATE = "LastLoginDate";
	private static final String KEY_PROVIRERNAME = "providername";
	private static final String KEY_ROOT_FOLDER_PATH = "rootfolderpath";
	private static final String KEY_SUB_FODER_PATH = "subfolderpath";
	private static final String KEY_MEMBER_LOGIN_ID = "memberloginid";
	private static final String KEY_PANEL_DOCOTR= "paneldoctor";
	private static final String KEY_ORGANIZATION_NAME= "organizationname";
	private static final String KEY_ORG_ID= "orgid";
	private static final String KEY_ATTACHMENT_PATH = "mCurrentphotopath";
	private static final String KEY_MEMBERNAME="MemberName";
	private static final String KEY_TEMP_PATIENTRECORDS = "patientrecords";
	private static final String KEY_DOCUMENT_PATH = "documentpath";
	public static final String KEY_URL_FLAG="urlflag";
	private static final String KEY_ATTACHMENT_LOC = "attachmentlocation";
	private static final String KEY_INSTALL_ID = "installid";
	public static final String KEY_LOGIN_ID = "loginid";
	public static final String KEY_DOCTOR_NAME = "doctorname";
	
	
	// Constructor
	public SessionManager(Context context) {
		this._context = context;
		// PRIVATE_MODE is 0, the value of Context.MODE_PRIVATE, so only this app can read the
		// file.
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// The one editor is reused by every setter; commit writes synchronously and its boolean
		// result is ignored throughout.
		editor = pref.edit();
	}

	/**
	 * All values are committed together, so readers see either none or all of them; the member
	 * login id is written as a fixed constant rather than from a parameter.
	 */
	public void createLoginSession(String doctorname, String doctorid,
			String loginID, String installid, String OrganizationName,String panelDoctor, String tempFirstLogin) {

		editor.putBoolean(IS_LOGIN, true);
		editor.putString(KEY_DOCTOR_ID, doctorid);
		editor.putString(KEY_DOCTOR_NAME, doctorname);
		editor.putString(KEY_LOGIN_ID, loginID);
		editor.putString(KEY_MEMBER_LOGIN_ID, "106068");
		editor.putString(KEY_INSTALL_ID, installid);
		editor.putString(KEY_PANEL_DOCOTR, panelDoctor);
		editor.putString(KEY_ORGANIZATION_NAME, OrganizationName);
		
		editor.putString(KEY_TEMPFIRSTLOGIN, tempFirstLogin);

		// commit changes
		editor.commit();
	}

	/**
	 * Controls whether PhoneStateReceiver acts on ringing, since getCallDetect defaults to false.
	 */
	public void setCallDetect(boolean callDetect) {

		editor.putBoolean(KEY_CALL_DETECT, callDetect);
		editor.commit();
	}
	
	/**
	 * Does nothing when IS_LOGIN is true; otherwise it opens the login activity from whatever
	 * context the manager was built with.
	 */
	public void checkLogin() {
		// Check login status
		if (!this.isLoggedIn()) {
			// user is not logged in redirect him to Login Activity
			Intent i = new Intent(_context, Doctor_Userlogin.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// setFlags replaces the flags added just above, so the intent carries only NEW_TASK,
			// which lets a non-Activity context start it.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			_context.startActivity(i);

		}

	}

	/**
	 * Returns a new two-entry map each call; a key never written maps to null.
	 */
	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(KEY_DOCTOR_ID, pref.getString(KEY_DOCTOR_ID, null));
		user.put(KEY_DOCTOR_NAME, pref.getString(KEY_DOCTOR_NAME, null));

		// return user
		return user;
	}

	public void logoutUser() {

		// clear removes every key in the file, including the call-detect setting, URL flag,
		// install id and stored patient id, not only the login data.
		editor.clear();
		editor.commit();

		Intent i = new Intent(_context, Doctor_Userlogin.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The last setFlags wins, leaving NEW_TASK with CLEAR_TASK, so the login activity starts
		// in a fresh task with the previous activities finished.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		_context.startActivity(i);
	}

	public boolean isLoggedIn() {
		return pref.getBoolean(IS_LOGIN, false);
	}

	public boolean getCallDetect() {
		return pref.getBoolean(KEY_CALL_DETECT, false);
	}
	public String  getInstallID() {
		// Null until setInstallID or createLoginSession has stored a value.
		return pref.getString(KEY_INSTALL_ID, null);
	}
	
	public void setInstallID(String installid) {

		editor.putString(KEY_INSTALL_ID, installid);
		editor.commit();
	}

	public String getUserID() {
		// Reads the doctor id key written by createLoginSession, so it stays null before login.
		return pref.getString(KEY_DOCTOR_ID, null);
	}

	public String getURLflag(){
		// Null until setURLflag runs; neither createLoginSession nor any other writer shown here
		// sets it.
		return pref.getString(KEY_URL_FLAG,null);
	}

	public String getMemberLoginID() {
		return pref.getString(KEY_MEMBER_LOGIN_ID, null);
	}

	public String  getPanelDoctorValue(){
		return pref.getString(KEY_PANEL_DOCOTR,null);
	}
	
	// set url flag 
	public void setURLflag(String flag) {
		editor.putString(KEY_URL_FLAG, flag);
		editor.commit();
	}
	

	public String getOrganizationID(){
		return pref.getString(KEY_ORG_ID,null);
	}
	public String getOrganizationName(){
		return pref.getString(KEY_ORGANIZATION_NAME,null);
	}
	public String getLoginID(){
		// Unlike the other getters, falls back to "L" instead of null when no login id was stored.
		return pref.getString(KEY_LOGIN_ID, "L");
	}
	public void setRootFolderPath(String FolderName) {
		
		editor.putString(KEY_ROOT_FOLDER_PATH, FolderName);
		editor.commit();
		
	}
	
	public void setSubFolderPath(String FolderName) {

		editor.putString(KEY_SUB_FODER_PATH, FolderName);
		editor.commit();

	}

	public String getRootFolderPath() {
		return pref.getString(KEY_ROOT_FOLDER_PATH, null);
	}

	public String getSubFolderPath() {
		return pref.getString(KEY_SUB_FODER_PATH, null);
	}
	public void createSaveMemberName(String providerName) {
		editor.putString(KEY_MEMBERNAME, providerName);
		// commit changes
		editor.commit();
	}

	public String getMemberName() {
		return pref.getString(KEY_MEMBERNAME, null);
	}
	
	
	public void setDoctorInFo(String ProviderName , String LastLoginDate , String PublishImagePath) {
		editor.putString(KEY_PROVIRERNAME, ProviderName);
		editor.putString(KEY_LASTLOGINDATE, LastLoginDate);
		editor.putString(KEY_DOCTORIMAGEPATH, PublishImagePath);
		//commit changes
		editor.commit();
	}

	public DcProviderDetail getDoctorInFo() {
		// Builds a new object on every call from three separately stored keys; each missing key
		// leaves its field null.
		DcProviderDetail obj= new DcProviderDetail();
		obj.ProviderName = pref.getString(KEY_PROVIRERNAME, null);
		obj.LastLoginDate = pref.getString(KEY_LASTLOGINDATE, null);
		obj.PublishImagePath = pref.getString(KEY_DOCTORIMAGEPATH, null);
		return obj ;
	}
	public String getFirstLoginStatus () {
		
		return pref.getString(KEY_TEMPFIRSTLOGIN, null);
	}
	
	public void setFirstLoginStatus(String tempValue) {
		
		editor.putString(KEY_TEMPFIRSTLOGIN, tempValue);
		editor.commit();
	}
	public void setPatientTD(String patientid){
		// Writes the key getPatientID reads; PhoneStateReceiver calls this when a caller matches a
		// patient.
		editor.putString(KEY_PATIENTID, patientid);
		editor.commit();
	}
   public String getPatientID(){
	   return pref.getString(KEY_PATIENTID, null);
   }
	public void setCallDetectFlag(String Flag){
		// PhoneStateReceiver writes "1" after a match and "0" when ringing starts or the
		// appointment screen opens.
		editor.putString(KEY_CALLDETECTFLAG, Flag);
		editor.commit();
	} 
	public String getCallDetectFlag(){
		// Null until first written, so callers comparing the result must expect null.
		return pref.getString(KEY_CALLDETECTFLAG, null);
	} 
	
	public void setContactName(String contactName){
		editor.putString(KEY_CONTACT_NAME, contactName);
		editor.commit();
	}
	
	public void setContactNumber(String contactNumber){
		editor.putString(KEY_CONTACT_NUMBER, contactNumber);
		editor.commit();
	}
	
	public String getKeyContactName(){
		return pref.getString(KEY_CONTACT_NAME, null);
	}
	
	public String getKeyContactNumber(){
		return pref.getString(KEY_CONTACT_NUMBER, null);
	}
	
	public void setDocumentID(String documentID){
		editor.putString(KEY_DOCUMENT_ID, documentID);
		editor.commit();
	}
	
	public String getDocumentID(){
		return pref.getString(KEY_DOCUMENT_ID, null);
	}
	
	public void setSharedPatientID(String sharedPatientID){
		editor.putString(KEY_SHARE_PATIENTID, sharedPatientID);
		editor.commit();
	}
	
	public void setSharedPatientName(String sharedPatientName){
		editor.putString(KEY_SHARED_PATIENTNAME, sharedPatientName);
		editor.commit();
		
	}
	public String getSharedPatientID(){
		// Read and written under a key separate from getPatientID, so sharing a patient does not
		// disturb call detection.
		return pref.getString(KEY_SHARE_PATIENTID, null);
	}
	
	public String getSharedPatientName(){
		return pref.getString(KEY_SHARED_PATIENTNAME, null);
	}
	
	public void setAttachmentPath(String attachmentPath){
		editor.putString(KEY_ATTACHMENT_PATH, attachmentPath);
		editor.commit();
	}
	public void setKeyAttachmentLoc(String attachmentLoc){
		editor.putString(KEY_ATTACHMENT_LOC, attachmentLoc);
		editor.commit();
	}
	
	public void setDocumentPath(String documentPath){
		editor.putString(KEY_DOCUMENT_PATH, documentPath);
		editor.commit();
	}
	
	public String getDocumentPath(){
		return pref.getString(KEY_DOCUMENT_PATH, null);
	}
	
	public void setTempPatientRecordsValue(String tempValue) {
		editor.putString(KEY_TEMP_PATIENTRECORDS, tempValue);
		editor.commit();
	}
	
	public String getTempPatientRecordsValue() {
		return pref.getString(KEY_TEMP_PATIENTRECORDS, null);
	}
	
	public String getAttachmentLoc(){
		return pref.getString(KEY_ATTACHMENT_LOC, null);
	}
	public String getAttachmentPath(){
		return pref.getString(KEY_ATTACHMENT_PATH, null);
	}
}
