/*
 * Wraps each remote operation the program uses in a static helper. The helper fills two parallel
 * arrays, where entry i of ParameterNames names entry i of ParameterValues, and hands them with
 * the remote method name to ConsumeWebService.WebServiceCall, or to WebServiceCall1 when there are
 * no parameters. The reply string is then read in one of four ways: returned as is; wrapped as the
 * single "Result" entry of a GenericData; split on ";" and "~" into the Names and Values arrays of
 * a GenericData; or decoded by Gson into a list of data classes. No state is kept between calls,
 * so the helpers can be called in any order and each one stands on its own.
 */
package classes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import custom.ConsumeWebService;
import custom.GenericData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Has no fields and only static methods, so every helper builds its own arrays, its own Gson
 * instance and its own result, and nothing done in one call affects another.
 */
public class WebServiceAccess 
{
	/**
	 * Reads only UserName and Password from obj and returns a new DcUserDetails instead of
	 * changing obj. The reply sets LoginFlag: 3 for an empty reply, 2 for "2", 0 for "0" or for a
	 * user id that is blank or not all digits, and 1 for a non-blank all-digit user id.
	 */
	public static DcUserDetails invokeCheckUserLogin(DcUserDetails obj) {
		// Starts as true and is cleared by the digit scan further down; only the branch that
		// parses a user id reads it.
		boolean flag = true;
		DcUserDetails obDcuser = new DcUserDetails();
		String[] ParameterNames = new String[2];
		String[] ParameterValues = new String[2];
		ParameterNames[0] = "UserName";
		ParameterNames[1] = "Password";
		ParameterValues[0] = obj.UserName;
		ParameterValues[1] = obj.Password;
		String webMethodName = "CheckUserCredential";
		String result = ConsumeWebService.WebServiceCall(webMethodName,
				ParameterNames, ParameterValues);
		// The empty reply is tested first, which also keeps the "2" and "0" comparisons from
		// running on an empty string; each earlier case returns its code before any parsing is
		// tried.
		if (result.equals("")) {
			obDcuser.LoginFlag = 3;
		} else {
			if (result.equals("2")) {
				obDcuser.LoginFlag = 2;
			} else {
				if (result.equals("0")) {
					obDcuser.LoginFlag = 0;
					// For "0" only UserID is set, to the empty string; LoginID, OrganizationName
					// and PanelDoctor keep their default values.
					obDcuser.UserID = "";
				} else {
					
					// A reply with commas is read by position: field 0 is UserID, 1 is LoginID, 3
					// is OrganizationName and 4 is PanelDoctor; field 2 is not read. For
					// "12,ab,x,Org,Y" that gives UserID "12", LoginID "ab", OrganizationName "Org"
					// and PanelDoctor "Y". Fields the reply does not hold stay null.
					if (result.split(",").length > 1) {
						obDcuser.UserID = result.split(",")[0];
						obDcuser.LoginID = result.split(",")[1];
						if (result.split(",").length > 3) {
							obDcuser.OrganizationName =result.split(",")[3];
						}
						if (result.split(",").length > 4) {
							obDcuser.PanelDoctor =result.split(",")[4];
						}
					} else {
						// A reply with no comma is taken whole as the user id, so "57" gives
						// UserID "57".
						obDcuser.UserID = result;
					}
					// The user id is scanned character by character. "12" passes, while "12a"
					// stops at index 2 and clears flag.
					int size = obDcuser.UserID.length();
					String str = obDcuser.UserID;
					for (int i = 0; i < size; i++) {
						if (!Character.isDigit(str.charAt(i))) {
							flag = false;
							break;
						}
					}
					// An empty user id passes the digit scan because the loop runs zero times, so
					// this length test is what turns it into LoginFlag 0. The reply ",x" splits
					// into "" and "x", which gives UserID "" and so LoginFlag 0.
					if (obDcuser.UserID.trim().length() > 0&& flag) {
						obDcuser.LoginFlag = 1;
						return obDcuser;
					} else {
						obDcuser.LoginFlag = 0;
						return obDcuser;
					}
				}
			}
		}
		// Only the empty, "2" and "0" replies reach this return, because the parsing branch
		// returns from both of its arms.
		return obDcuser;
	}

	/**
	 * Sends the fixed value "0" under the name PatientID and returns the reply text unparsed.
	 */
	public static String invokeGetUploadPhysicalFilePath() 
	{
		String MemberID = "0";
		String[] ParameterNames = new String[1];
		String[] ParameterValues = new String[1];
		ParameterNames[0] = "PatientID";
		ParameterValues[0] = MemberID;
		String webMethodName = "GetUploadPhysicalFilePath";
		String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
		return result;
	}


	/**
	 * Turns a reply such as "X-ray~1;Lab~2" into Names ["X-ray","Lab"] and Values ["1","2"]. Each
	 * pair keeps the index of its ";" segment, so a segment without "~" leaves null at that index
	 * in both arrays. Only the first two "~" fields of a segment are read.
	 */
	public static GenericData invokeGetHelthRecordCategory(String MemberID) 
	{
		String[] ParameterNames = new String[1];
		String[] ParameterValues = new String[1];
		ParameterNames[0] = "PatientID";
		ParameterValues[0] = MemberID;
		String webMethodName = "GetHelthRecordCategory";
		String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
		// The arrays hold one slot per ";" segment. String.split drops trailing empty pieces, so
		// "a~1;b~2;" gives two slots. An empty reply still splits into one empty piece, which
		// gives the single slot that the else branch fills.
		String[] Names = new String[result.split(";").length];
		String[] Values = new String[result.split(";").length];

		if (!result.equals(""))
		{
			for (int i = 0; i < result.split(";").length; i++) 
			{
				String SubResult = result.split(";")[i];
				if (SubResult.split("~").length > 1)
				{
					Names[i] = SubResult.split("~")[0];
					Values[i] = SubResult.split("~")[1];
				}
			}
		} 
		else 
		{
			// This placeholder pair only applies when the reply is empty, and it fills the one
			// slot that such a reply produces.
			Names[0] = "--Select--";
			Values[0] = "0";
		}
		GenericData res = new GenericData(Names, Values);
		return res;
	}
	
/**
 * Each "name~value" segment becomes one DcPatientDetail holding ParaName and ParaValue. Segments
 * without "~" are skipped, so the list can be shorter than the segment count, and an empty reply
 * gives an empty list instead of null.
 */
public static List<DcPatientDetail> invokeGetPatientDetail(
		String PhoneNumber, String DoctorID) 
{
	List<DcPatientDetail> obMemList = new ArrayList<DcPatientDetail>();
	String[] ParameterNames = new String[2];
	String[] ParameterValues = new String[2];
	ParameterNames[0] = "PhoneNumber";
	ParameterNames[1] = "DoctorID";
	ParameterValues[0] = PhoneNumber;
	ParameterValues[1] = DoctorID;
	String webMethodName = "GetPatientInfoBasedOnPhoneAndDoctorID";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	for (int i=0; i < result.split(";").length; i++) {
		String SubResult = result.split(";")[i];
		if (SubResult.split("~").length > 1) 
		{
			DcPatientDetail obj = new DcPatientDetail();
			obj.ParaName = SubResult.split("~")[0];
			obj.ParaValue = SubResult.split("~")[1];
			obMemList.add(obj);
		}
	}		
	return obMemList;
}

/**
 * Serializes the whole objdc to JSON with Gson and sends it as JsonPatientDatail, together with
 * the user and doctor ids and a fixed UserTypeID of "1". The reply is expected to be a JSON array
 * of patients.
 */
public static List<DcPatientDetail> invokePatientSearch(
		DcPatientDetail objdc, String UserID, String DoctorID) {
	String[] ParameterNames = new String[4];
	String[] ParameterValues = new String[4];
	Gson gson = new Gson();
	String jsonRepresentation = gson.toJson(objdc);
	ParameterNames[0] = "JsonPatientDatail";
	ParameterValues[0] = jsonRepresentation;
	ParameterNames[1] = "UserID";
	ParameterValues[1] = UserID;
	ParameterNames[2] = "DoctorID";
	ParameterValues[2] = DoctorID;
	ParameterNames[3] = "UserTypeID";
	ParameterValues[3] = "1";
	String webMethodName = "DoPatientSearch";
	String json = ConsumeWebService.WebServiceCall(webMethodName,
			ParameterNames, ParameterValues);
	 // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson builds
	 // DcPatientDetail objects instead of generic maps.
	 Type token = new TypeToken<Collection<DcPatientDetail>>() {
	}.getType();
	 // Gson returns null for an empty reply, and a reply that is not a JSON array makes Gson throw
	 // instead of returning.
	 Collection<DcPatientDetail> resultList = gson.fromJson(json, token);
	 // The cast works because Gson creates a List implementation when the target type is a
	 // Collection.
	 List<DcPatientDetail> objList = (List<DcPatientDetail>) resultList;
     return objList;
}


/**
 * Serializes the scan document to JSON and sends it as the single JsonScanDoc parameter. The reply
 * text is returned unparsed as the one "Result" entry of a GenericData, which is the same wrapping
 * that the other save and send helpers here use.
 */
public static GenericData invokeDoSavePatientDocuments(DcScanDocument objdcData)
{
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	Gson gson = new Gson();
	String jsonRepresentation = gson.toJson(objdcData);
	ParameterNames[0] = "JsonScanDoc";
	ParameterValues[0] = jsonRepresentation;
	String webMethodName = "DoSavePatientDocuments";
	String result = ConsumeWebService.WebServiceCall(webMethodName, ParameterNames, ParameterValues);
	String[] Names=new String[1];
	String[] Values=new String[1];
	Names[0]="Result";
	Values[0]=result;
	GenericData res = new GenericData(Names,Values);
	return res;	
}




/**
 * Builds a doctor dropdown. The DoctorID argument is sent under the parameter name UserID. Index 0
 * holds "  --Select Doctor--" with value "0", and server entries move up by one with two spaces
 * before each name. "Dr A~5;Dr B~6" gives Names ["  --Select Doctor--","  Dr A","  Dr B"] and
 * Values ["0","5","6"].
 */
public static GenericData invokeDoctorNames(String DoctorID) {
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "UserID";
	ParameterValues[0] = DoctorID;
	String webMethodName = "GetDoctorNames";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	// The +1 reserves slot 0 for the placeholder. An empty reply still splits into one piece, so
	// the arrays have length 2 and slot 1 stays null.
	String[] Names = new String[result.split(";").length + 1];
	String[] Values = new String[result.split(";").length + 1];
	Names[0] = "  --Select Doctor--";
	Values[0] = "0";
	if (!result.equals(""))
	{
		for (int i = 0; i < result.split(";").length; i++)
		{
			String SubResult = result.split(";")[i];
			if (SubResult.split("~").length > 1) 
			{
				// Writing to i + 1 keeps each entry clear of the placeholder at slot 0, and a
				// segment without "~" leaves its shifted slot null.
				Names[i + 1] = "  "+SubResult.split("~")[0];
				Values[i + 1] = SubResult.split("~")[1];
			}
		}
	} else
	{
		// These values are already in slot 0, so an empty reply gives the placeholder followed by
		// one null slot.
		Names[0] = "  --Select Doctor--";
		Values[0] = "0";
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}


/**
 * Builds a reason-for-visit dropdown with a "--Select Reason--" placeholder at index 0 and server
 * entries after it, in the same shifted layout as the doctor list.
 */
public static GenericData invokeReasonForVisit(String UserID, String DoctorID) {
	String[] ParameterNames = new String[2];
	String[] ParameterValues = new String[2];
	ParameterNames[0] = "UserID";
	ParameterValues[0] = UserID;
	ParameterNames[1] = "DoctorID";
	ParameterValues[1] = DoctorID;
	String webMethodName = "GetReasonForVisit";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	// An empty reply is replaced by a built-in two-entry list before parsing, so even then the
	// dropdown offers two reasons after the placeholder.
	if(result.length() == 0)
	{
		result = "Sick Vist~3;Vist Follow Up~208;";
	}
	// The built-in text ends with ";", but split drops the trailing empty piece, so it gives 2
	// segments and 3 slots: the placeholder, then the pairs with values "3" and "208".
	String[] Names = new String[result.split(";").length + 1];
	String[] Values = new String[result.split(";").length + 1];
	Names[0] = "--Select Reason--";
	Values[0] = "0";
	for (int i = 0; i < result.split(";").length; i++) {
		String SubResult = result.split(";")[i];
		if (SubResult.split("~").length > 1) 
		{
			Names[i + 1] = SubResult.split("~")[0];
			Values[i + 1] = SubResult.split("~")[1];
		}
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}


/**
 * Sends the user id, doctor id and date to GetListOfPatientAppointment and decodes the JSON array
 * reply into DcAppointmentGridView rows. An empty reply gives null instead of an empty list.
 */
public static List<DcAppointmentGridView> invokeListOfAppointment(String UserID, String DoctorID, String AppointmentDate) 
{
	String[] ParameterNames = new String[3];
	String[] ParameterValues = new String[3];
	ParameterNames[0] = "UserID";
	ParameterValues[0] = UserID;
	ParameterNames[1] = "DoctorID";
	ParameterValues[1] = DoctorID;
	ParameterNames[2] = "AppointmentDate";
	ParameterValues[2] = AppointmentDate;
	String webMethodName = "GetListOfPatientAppointment";
	String json = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcAppointmentGridView>>() {
	}.getType();
	 Collection<DcAppointmentGridView> resultList = gson.fromJson(json, token);
	 List<DcAppointmentGridView> objList = (List<DcAppointmentGridView>) resultList;
    return objList;
}


/**
 * Fetches one appointment. The reply is treated as a single JSON object and is wrapped in brackets
 * so that it parses as a collection of one element.
 */
public static DcAppointmentDetail invokeAppointmentDetail(String AppointmentID, String PatientId) 
{
	String[] ParameterNames = new String[2];
	String[] ParameterValues = new String[2];
	ParameterNames[0] = "AppointmentID";
	ParameterValues[0] = AppointmentID;
	ParameterNames[1] = "PatientId";
	ParameterValues[1] = PatientId;
	String webMethodName = "GetAppointmentDetail";
	String json = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	// After wrapping, an empty reply becomes "[]". That decodes to an empty list instead of null,
	// so the size check below cannot hit a null list.
	json = "["+json;
	json = json +"]";
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcAppointmentDetail>>() {
	}.getType();
	 Collection<DcAppointmentDetail> resultList = gson.fromJson(json, token);
	 List<DcAppointmentDetail> objList = (List<DcAppointmentDetail>) resultList;
	 // The caller never gets null from this path. A reply with no object gives a new, default
	 // DcAppointmentDetail, and a reply with several objects gives only the first.
	 return (objList.size() > 0 ? objList.get(0) : new DcAppointmentDetail());
}

/**
 * Fetches one provider record. It uses the same bracket wrapping and first-or-default rule as
 * invokeAppointmentDetail, so an empty reply gives a new DcProviderDetail.
 */
public static DcProviderDetail invokeProviderDetail(String ProviderID) 
{
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "ProviderID";
	ParameterValues[0] = ProviderID;
	String webMethodName = "GetProviderDetail";
	String json = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	json = "["+json;
	json = json +"]";
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcProviderDetail>>() {
	}.getType();
	 Collection<DcProviderDetail> resultList = gson.fromJson(json, token);
	 List<DcProviderDetail> objList = (List<DcProviderDetail>) resultList;
	 return (objList.size() > 0 ? objList.get(0) : new DcProviderDetail());
}


/**
 * Fetches one patient record by id. It uses the same bracket wrapping, so an empty reply gives a
 * new DcPatientDetail instead of null.
 */
public static DcPatientDetail invokePatientDetail(String PatientID) 
{
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "PatientID";
	ParameterValues[0] = PatientID;
	String webMethodName = "GetPatientDetail";
	String json = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	json = "["+json;
	json = json +"]";
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcPatientDetail>>() {
	}.getType();
	 Collection<DcPatientDetail> resultList = gson.fromJson(json, token);
	 List<DcPatientDetail> objList = (List<DcPatientDetail>) resultList;
	 return (objList.size() > 0 ? objList.get(0) : new DcPatientDetail());
}



/**
 * Decodes the GetListOfPatientHealthRecords JSON array into DcTreeView entries. An empty reply
 * makes Gson return null, and that null is passed on to the caller.
 */
public static List<DcTreeView> invokeListOfPatientHealthRecords(String PatientID) 
{
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "PatientID";
	ParameterValues[0] = PatientID;
	String webMethodName = "GetListOfPatientHealthRecords";
	String json = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcTreeView>>() {
	}.getType();
	 Collection<DcTreeView> resultList = gson.fromJson(json, token);
	 List<DcTreeView> objList = (List<DcTreeView>) resultList;
    return objList;
}

/**
 * Fetches appointment totals for one user, date and provider. The single JSON object is decoded
 * into the same DcAppointmentDetail class used for one appointment, and the same bracket wrapping
 * and default fallback apply.
 */
public static DcAppointmentDetail invokeAppointmentStatistics(String UserID, String AppointmentDate, String ProviderID)
{
	String[] ParameterNames = new String[3];
	String[] ParameterValues = new String[3];
	ParameterNames[0] = "UserID";
	ParameterValues[0] = UserID;
	ParameterNames[1] = "AppointmentDate";
	ParameterValues[1] = AppointmentDate;
	ParameterNames[2] = "ProviderID";
	ParameterValues[2] = ProviderID;
	String webMethodName = "GetAppointmentStatistics";
	
	String json = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	json = "["+json;
	json = json +"]";
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcAppointmentDetail>>() {
	}.getType();
	 Collection<DcAppointmentDetail> resultList = gson.fromJson(json, token);
	 List<DcAppointmentDetail> objList = (List<DcAppointmentDetail>) resultList;
	 return (objList.size() > 0 ? objList.get(0) : new DcAppointmentDetail());
}

/**
 * Builds patient name and id arrays from "name~id" segments. Unlike the other list parsers, it
 * writes pairs one after another, so skipped segments leave no gaps. "A~1;bad;B~2" gives Names
 * ["A","B",null] and Values ["1","2",null]. The DoctorID argument is sent under the parameter name
 * UserID.
 */
public static GenericData invokePatientNames(String DoctorID, String LoginID, String FirstName, String LastName) 
{
	String[] ParameterNames = new String[4];
	String[] ParameterValues = new String[4];
	ParameterNames[0] = "UserID";
	ParameterValues[0] = DoctorID;
	ParameterNames[1] = "LoginID";
	ParameterValues[1] = LoginID;
	ParameterNames[2] = "FirstName";
	ParameterValues[2] = FirstName;
	ParameterNames[3] = "LastName";
	ParameterValues[3] = LastName;
	String webMethodName = "GetPatientNamesBasedOnOrganizationID";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	String[] Names = new String[result.split(";").length];
	String[] Values = new String[result.split(";").length];
	// index counts only the pairs that were stored, so it is always at most the segment count and
	// never runs past the array size.
	int index = 0;
	if (!result.equals("")) 
	{
		for (String SubResult : result.split(";"))
		{
			if (SubResult.split("~").length > 1) 
			{
				Names[index] = SubResult.split("~")[0];
				Values[index] = SubResult.split("~")[1];
				index++;
			}
		}
	} 
	else 
	{
		// An empty reply splits into one piece, and that one slot gets an empty name with value
		// "0".
		Names[0] = "";
		Values[0] = "0";
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}


/**
 * Builds the time-slot arrays from "name~value" segments, with each pair at its segment's index
 * and no placeholder. There is no branch for an empty reply, so "" gives one slot that stays null.
 * The parameters are listed in a different order from the method's arguments, with DoctorName
 * first.
 */
public static GenericData invokeTimeSlot(String DoctorID, String DoctorName, String UserID, String AppointmentDate) {
	String[] ParameterNames = new String[4];
	String[] ParameterValues = new String[4];
	ParameterNames[0] = "DoctorName";
	ParameterValues[0] = DoctorName;
	ParameterNames[1] = "UserID";
	ParameterValues[1] = UserID;
	ParameterNames[2] = "DoctorID";
	ParameterValues[2] = DoctorID;
	ParameterNames[3] = "AppointmentDate";
	ParameterValues[3] = AppointmentDate;
	String webMethodName = "GetTimeSlot";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	String[] Names = new String[result.split(";").length];
	String[] Values = new String[result.split(";").length];
	for (int i = 0; i < result.split(";").length; i++) 
	{
		String SubResult = result.split(";")[i];
		if (SubResult.split("~").length > 1) {
			Names[i] = SubResult.split("~")[0];
			Values[i] = SubResult.split("~")[1];
		}
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}

/**
 * Sends the same four parameters as invokeTimeSlot, but to GetColorTimeSlotBasedOnDoc, and decodes
 * the JSON array reply into DcTimeSlot objects. An empty reply gives null.
 */
public static List<DcTimeSlot> invokeColorTimeSlot(String DoctorID, String DoctorName, String UserID, String AppointmentDate) 
{
	String[] ParameterNames = new String[4];
	String[] ParameterValues = new String[4];
	ParameterNames[0] = "DoctorName";
	ParameterValues[0] = DoctorName;
	ParameterNames[1] = "UserID";
	ParameterValues[1] = UserID;
	ParameterNames[2] = "DoctorID";
	ParameterValues[2] = DoctorID;
	ParameterNames[3] = "AppointmentDate";
	ParameterValues[3] = AppointmentDate;
	String webMethodName = "GetColorTimeSlotBasedOnDoc";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcTimeSlot>>() {
	}.getType();
	 Collection<DcTimeSlot> resultList = gson.fromJson(result, token);
	 List<DcTimeSlot> objList = (List<DcTimeSlot>) resultList;
    return objList;
}


/**
 * Splits a "~" reply into fixed field names: part 0 is named "Payment" and part 1 "Message".
 * "500~Booked" gives Names ["Payment","Message"] and Values ["500","Booked"]. The appointment date
 * is sent under the parameter name "Date".
 */
public static GenericData invokeConsultationFeeOfTimeSlot(String UserID, String ProviderID, String AppointmentTime, String AppointmentDate) 
{
	String[] ParameterNames = new String[4];
	String[] ParameterValues = new String[4];
	ParameterNames[0] = "UserID";
	ParameterValues[0] = UserID;
	ParameterNames[1] = "ProviderID";
	ParameterValues[1] = ProviderID;
	ParameterNames[2] = "Date";
	ParameterValues[2] = AppointmentDate;
	ParameterNames[3] = "AppointmentTime";
	ParameterValues[3] = AppointmentTime;
	String webMethodName = "GetConsultationFeeOfTimeSlots";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	// The arrays hold one slot per "~" part. A part after the second gets a value but keeps a null
	// name, because only indexes 0 and 1 are named.
	String[] Names = new String[result.split("~").length];
	String[] Values = new String[result.split("~").length];
	if (!result.equals("")) 
	{
		for (int i = 0; i < result.split("~").length; i++) 
		{
			String SubResult = result.split("~")[i];
			if (i == 0) 
			{
				Names[i] = "Payment";
			} 
			else if (i == 1) 
			{
				Names[i] = "Message";
			}
			// Every part is copied into Values at its own index, whether or not it was given a
			// name.
			Values[i] = result.split("~")[i];
		}
	} 
	else 
	{
		// An empty reply becomes the single pair Payment = "error", which callers can test in
		// place of a fee.
		Names[0] = "Payment";
		Values[0] = "error";
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}


/**
 * Sends 21 parameters to CreateAppointmentByDoctor. Slots 0 to 13 come from objdc fields, with
 * AppointmentDate sent under the name AppointmentTextDate, and slots 14 to 20 come from the other
 * arguments. The array size must match the highest index used plus one, so adding a parameter
 * means growing both arrays.
 */
public static GenericData invokeCreateAppointment(DcAppointment objdc, String Gender, String DOB, String PatientPhoneNumber, String FollowupDate, String FollowupTime, String Flag, String InstructionstoStaff) 
{
	String[] ParameterNames = new String[21];
	String[] ParameterValues = new String[21];
	ParameterNames[0] = "UserID";
	ParameterValues[0] = objdc.UserID;
	ParameterNames[1] = "PatientID";
	ParameterValues[1] = objdc.PatientID;
	ParameterNames[2] = "FirstName";
	ParameterValues[2] = objdc.FirstName;
	ParameterNames[3] = "LastName";
	ParameterValues[3] = objdc.LastName;
	ParameterNames[4] = "DoctorID";
	ParameterValues[4] = objdc.DoctorID;
	ParameterNames[5] = "DoctorName";
	ParameterValues[5] = objdc.DoctorName;
	ParameterNames[6] = "AppointmentTextDate";
	ParameterValues[6] = objdc.AppointmentDate;
	ParameterNames[7] = "AppointmentTimeSlot";
	ParameterValues[7] = objdc.AppointmentTimeSlot;
	ParameterNames[8] = "ReasonForVisit";
	ParameterValues[8] = objdc.ReasonForVisit;
	ParameterNames[9] = "AppointmentStatus";
	ParameterValues[9] = objdc.AppointmentStatus;
	ParameterNames[10] = "TotalAmount";
	ParameterValues[10] = objdc.TotalAmount;
	ParameterNames[11] = "AmountPaid";
	ParameterValues[11] = objdc.AmountPaid;
	ParameterNames[12] = "DueAmount";
	ParameterValues[12] = objdc.DueAmount;
	ParameterNames[13] = "PaymentDate";
	ParameterValues[13] = objdc.PaymentDate;
	ParameterNames[14] = "Gender";
	ParameterValues[14] = Gender;
	ParameterNames[15] = "DOB";
	ParameterValues[15] = DOB;
	ParameterNames[16] = "PatientPhoneNumber";
	ParameterValues[16] = PatientPhoneNumber;
	ParameterNames[17] = "FollowupDate";
	ParameterValues[17] = FollowupDate;
	ParameterNames[18] = "FollowupTime";
	ParameterValues[18] = FollowupTime;
	ParameterNames[19] = "Flag";
	ParameterValues[19] = Flag;
	ParameterNames[20] = "InstructionstoStaff";
	ParameterValues[20] = InstructionstoStaff;
	String webMethodName = "CreateAppointmentByDoctor";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	// The reply text is not parsed; it becomes the one "Result" entry, and the caller reads it
	// from there.
	String[] Names = new String[1];
	String[] Values = new String[1];

	Names[0] = "Result";
	Values[0] = result;

	GenericData res = new GenericData(Names, Values);
	return res;
}



/**
 * Sends 17 parameters to UpdateAppointmentByDoctor. Compared with creation, it sends
 * objdc.PatientName instead of first and last names, adds objdc.AppointmentID in slot 13, and
 * leaves out gender, birth date, phone and flag.
 */
public static GenericData invokeUpdateAppointment(DcAppointment objdc, String FollowupDate, String FollowupTime, String InstructionstoStaff) 
{
	String[] ParameterNames = new String[17];
	String[] ParameterValues = new String[17];
	ParameterNames[0] = "UserID";
	ParameterValues[0] = objdc.UserID;
	ParameterNames[1] = "PatientID";
	ParameterValues[1] = objdc.PatientID;
	ParameterNames[2] = "PatientName";
	ParameterValues[2] = objdc.PatientName;
	ParameterNames[3] = "DoctorID";
	ParameterValues[3] = objdc.DoctorID;
	ParameterNames[4] = "DoctorName";
	ParameterValues[4] = objdc.DoctorName;
	ParameterNames[5] = "AppointmentTextDate";
	ParameterValues[5] = objdc.AppointmentDate;
	ParameterNames[6] = "AppointmentTimeSlot";
	ParameterValues[6] = objdc.AppointmentTimeSlot;
	ParameterNames[7] = "ReasonForVisit";
	ParameterValues[7] = objdc.ReasonForVisit;
	ParameterNames[8] = "AppointmentStatus";
	ParameterValues[8] = objdc.AppointmentStatus;
	ParameterNames[9] = "TotalAmount";
	ParameterValues[9] = objdc.TotalAmount;
	ParameterNames[10] = "AmountPaid";
	ParameterValues[10] = objdc.AmountPaid;
	ParameterNames[11] = "DueAmount";
	ParameterValues[11] = objdc.DueAmount;
	ParameterNames[12] = "PaymentDate";
	ParameterValues[12] = objdc.PaymentDate;
	ParameterNames[13] = "AppointmentID";
	ParameterValues[13] = objdc.AppointmentID;
	ParameterNames[14] = "FollowupDate";
	ParameterValues[14] = FollowupDate;
	ParameterNames[15] = "FollowupTime";
	ParameterValues[15] = FollowupTime;
	ParameterNames[16] = "InstructionstoStaff";
	ParameterValues[16] = InstructionstoStaff;
	
	String webMethodName = "UpdateAppointmentByDoctor";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);

	String[] Names = new String[1];
	String[] Values = new String[1];

	Names[0] = "Result";
	Values[0] = result;

	GenericData res = new GenericData(Names, Values);
	return res;
	
}


/**
 * Calls the same remote method as invokeListOfAppointment but decodes the rows into
 * DcDuplicateAppointment. By default Gson ignores JSON fields that the target class lacks, so this
 * class only needs the fields it reads. An empty reply gives null.
 */
public static List<DcDuplicateAppointment> invokeCheckDuplicateAppointment(
		String UserID, String DoctorID, String AppointmentDate) {
	String[] ParameterNames = new String[3];
	String[] ParameterValues = new String[3];
	ParameterNames[0] = "UserID";
	ParameterValues[0] = UserID;
	ParameterNames[1] = "DoctorID";
	ParameterValues[1] = DoctorID;
	ParameterNames[2] = "AppointmentDate";
	ParameterValues[2] = AppointmentDate;
	String webMethodName = "GetListOfPatientAppointment";
	String json = ConsumeWebService.WebServiceCall(webMethodName,
			ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcDuplicateAppointment>>() {
	}.getType();
	 Collection<DcDuplicateAppointment> resultList = gson.fromJson(json, token);
	 return (List<DcDuplicateAppointment>) resultList;
}
/**
 * Decodes the pending-dues summary for one organization into a DcPendingDues list; an empty reply
 * gives null.
 */
public static List<DcPendingDues> invokeDuesTotalCount(String OrganizationID)
{
	
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "OrganizationID";
	ParameterValues[0] = OrganizationID;
	String webMethodName = "GetPendingDuesInfo";
	String json = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcPendingDues>>() {
	}.getType();
	 Collection<DcPendingDues> resultList = gson.fromJson(json, token);
	 return (List<DcPendingDues>) resultList;
}

/**
 * Decodes the pending-dues rows for one organization and invoice type into a DcViewDuesDetails
 * list; an empty reply gives null.
 */
public static List<DcViewDuesDetails> invokeDuesDetails(String OrganizationID, String InvoiceTypeID)
{
	String[] ParameterNames = new String[2];
	String[] ParameterValues = new String[2];
	Gson gson = new Gson();
	ParameterNames[0] = "OrganizationID";
	ParameterValues[0] = OrganizationID;
	ParameterNames[1] = "InvoiceTypeID";
	ParameterValues[1] = InvoiceTypeID;
	String webMethodName = "GetPendingDuesDtl";
	String json = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	 Type token = new TypeToken<Collection<DcViewDuesDetails>>() {
	}.getType();
	 Collection<DcViewDuesDetails> resultList = gson.fromJson(json, token);
	 return (List<DcViewDuesDetails>) resultList;
}

/**
 * Makes no remote call. It runs the ";"/"~" parser over a fixed string to build the category
 * dropdown, with "--Select Category--" at index 0.
 */
public static GenericData invokeFetchPatientCategory()
{
	// The string has five entries, so the arrays have six slots. The values "1" and "4" each
	// appear twice, so a value alone does not tell which category was picked.
	String result = "Send to all~1;Data Range~1;Demographics~3;Send Manually~4;Medical Conditions~4";
	String[] Names = new String[result.split(";").length + 1];
	String[] Values = new String[result.split(";").length + 1];
	Names[0] = "--Select Category--";
	Values[0] = "0";
	for (int i = 0; i < result.split(";").length; i++) 
	{
		String SubResult = result.split(";")[i];
		if (SubResult.split("~").length > 1) 
		{
			Names[i + 1] = SubResult.split("~")[0];
			Values[i + 1] = SubResult.split("~")[1];
		}
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}


/**
 * Sends the organization, invoice type and message text to SendPendingDuesReminder, and returns
 * the reply unparsed as the "Result" entry.
 */
public static GenericData invokeSendPendingDuesReminder(String OrganizationID, String InvoiceTypeID, String Message)
{
	String[] ParameterNames = new String[3];
	String[] ParameterValues = new String[3];
	ParameterNames[0] = "OrganizationID";
	ParameterValues[0] = OrganizationID;
	ParameterNames[1] = "InvoiceTypeID";
	ParameterValues[1] = InvoiceTypeID;
	ParameterNames[2] = "Message";
	ParameterValues[2] = Message;
	String webMethodName = "SendPendingDuesReminder";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	String[] Names = new String[1];
	String[] Values = new String[1];

	Names[0] = "Result";
	Values[0] = result;

	GenericData res = new GenericData(Names, Values);
	return res;
}




/**
 * Sends the doctor id, date range and status to GetMemberCommunicationInfo and decodes the JSON
 * array reply into DcEConsultDetails rows. An empty reply gives null.
 */
public static List<DcEConsultDetails> invokeConsultDetails(String DoctorId, String FromDate, String ToDate, String Status)
{
	String[] ParameterNames = new String[4];
	String[] ParameterValues = new String[4];
	ParameterNames[0] = "DoctorId";
	ParameterValues[0] = DoctorId;
	ParameterNames[1] = "FromDate";
	ParameterValues[1] = FromDate;
	ParameterNames[2] = "ToDate";
	ParameterValues[2] = ToDate;
	ParameterNames[3] = "Status";
	ParameterValues[3] = Status;
	String webMethodName = "GetMemberCommunicationInfo";
	String json = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcEConsultDetails>>() {
	}.getType();
	 Collection<DcEConsultDetails> resultList = gson.fromJson(json, token);
	 return (List<DcEConsultDetails>) resultList;
	
}




/**
 * Fetches the messages of one communication thread by MemberCommunicationID as a
 * DcEConsultViewDetails list; an empty reply gives null.
 */
public static List<DcEConsultViewDetails> invokeChatDetails(String MemberCommunicationID)
{
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "MemberCommunicationID";
	ParameterValues[0] = MemberCommunicationID;
	String webMethodName = "GetMemberCommunicationDetails";
	String json = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcEConsultViewDetails>>() {
	}.getType();
	 Collection<DcEConsultViewDetails> resultList = gson.fromJson(json, token);
	 return (List<DcEConsultViewDetails>) resultList;
	
}




/**
 * Passes all 11 arguments in declaration order to SaveCommunicationWithMembers. The Tx and Rx
 * groups each send a type id, a name and an id, and the reply is wrapped as the single "Result"
 * entry.
 */
public static GenericData invokeSaveCommunicationWithMembers(String MemberCommunicationID, String TxEntityTypeID,
		String TxEntityName, String TxEntityID, String  RxEntityTypeID, String RxEntityName, String RxEntityID, String Response, String UserID, String FileEncodedName, String OrganizationID)
{
	String[] ParameterNames = new String[11];
	String[] ParameterValues = new String[11];
	ParameterNames[0] = "MemberCommunicationID";
	ParameterValues[0] = MemberCommunicationID;
	ParameterNames[1] = "TxEntityTypeID";
	ParameterValues[1] = TxEntityTypeID;
	ParameterNames[2] = "TxEntityName";
	ParameterValues[2] = TxEntityName;
	ParameterNames[3] = "TxEntityID";
	ParameterValues[3] = TxEntityID;
	ParameterNames[4] = "RxEntityTypeID";
	ParameterValues[4] = RxEntityTypeID;
	ParameterNames[5] = "RxEntityName";
	ParameterValues[5] = RxEntityName;
	ParameterNames[6] = "RxEntityID";
	ParameterValues[6] = RxEntityID;
	ParameterNames[7] = "Response";
	ParameterValues[7] = Response;
	ParameterNames[8] = "UserID";
	ParameterValues[8] = UserID;
	ParameterNames[9] = "FileEncodedName";
	ParameterValues[9] = FileEncodedName;
	ParameterNames[10] = "OrganizationID";
	ParameterValues[10] = OrganizationID;
	String webMethodName = "SaveCommunicationWithMembers";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	String[] Names = new String[1];
	String[] Values = new String[1];
	Names[0] = "Result";
	Values[0] = result;
	GenericData res = new GenericData(Names,Values);
	return res;	
}


/**
 * Sends the thread id, user id and Status to UpdateCommunicationWithMembers; the Status value
 * passed in decides the update. The reply comes back as the "Result" entry.
 */
public static GenericData invokeCloseReOpen(String MemberCommunicationID, String UserID, String Status)
{
	String[] ParameterNames = new String[3];
	String[] ParameterValues = new String[3];
	ParameterNames[0] = "MemberCommunicationID";
	ParameterValues[0] = MemberCommunicationID;
	ParameterNames[1] = "UserID";
	ParameterValues[1] = UserID;
	ParameterNames[2] = "Status";
	ParameterValues[2] = Status;
	String webMethodName = "UpdateCommunicationWithMembers";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	String[] Names = new String[1];
	String[] Values = new String[1];
	Names[0] = "Result";
	Values[0] = result;
	GenericData res = new GenericData(Names,Values);
	return res;	
}


/**
 * Sends UserID to RequestForPanelDoctor, and the raw reply becomes the single "Result" entry.
 */
public static GenericData InvokeRequestForPanelDoctor(String UserID)
{
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "UserID";
	ParameterValues[0] = UserID;
	String webMethodName = "RequestForPanelDoctor";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	
	String[] Names = new String[1];
	String[] Values = new String[1];
	Names[0] = "Result";
	Values[0] = result;
	GenericData res = new GenericData(Names,Values);
	return res;	
}




/**
 * Sends 13 sharing details to SaveDigitizedDocuments in argument order, and returns the reply as
 * the "Result" entry.
 */
public static GenericData invokeSharedDocument(String SharedDocumentOTPID, String MobileNumber, String MemberID, String SharedDateTime, String DocumentID, String Email, String MemberName, String salutation, String firstName, String lastName, String Country,String Flag,String DoctorName)
{
	String[] ParameterNames = new String[13];
	String[] ParameterValues = new String[13];
	ParameterNames[0] = "SharedDocumentOTPID";
	ParameterValues[0] = SharedDocumentOTPID;
	ParameterNames[1] = "MobileNumber";
	ParameterValues[1] = MobileNumber;
	ParameterNames[2] = "MemberID";
	ParameterValues[2] = MemberID;
	ParameterNames[3] = "SharedDateTime";
	ParameterValues[3] = SharedDateTime;
	ParameterNames[4] = "DocumentID";
	ParameterValues[4] = DocumentID;
	ParameterNames[5] = "Email";
	ParameterValues[5] = Email;
	ParameterNames[6] = "MemberName";
	ParameterValues[6] = MemberName;
	ParameterNames[7] = "salutation";
	ParameterValues[7] = salutation;
	ParameterNames[8] = "firstName";
	ParameterValues[8] = firstName;
	ParameterNames[9] = "lastName";
	ParameterValues[9] = lastName;
	ParameterNames[10] = "Country";
	ParameterValues[10] = Country;
	ParameterNames[11] = "Flag";
	ParameterValues[11] = Flag;
	ParameterNames[12] = "DoctorName";
	ParameterValues[12] = DoctorName;
	String webMethodName = "SaveDigitizedDocuments";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	String[] Names = new String[1];
	String[] Values = new String[1];
	Names[0] = "Result";
	Values[0] = result;
	GenericData res = new GenericData(Names,Values);
	return res;	
}


/**
 * Sends the user name, communication mode, mode id and OTP to IsUserAuthenticated and returns the
 * reply unparsed, so the caller must read its format itself.
 */
public static String  invokeGetForGetPassword(String UserName, String CommMode, String CommModeID, String OTP)
{
	String[] ParameterNames = new String[4];
	String[] ParameterValues = new String[4];
	DcForgetPassword dc = new DcForgetPassword();
	List<DcForgetPassword> obDCForgetPassword= new ArrayList<DcForgetPassword>();
	ParameterNames[0] = "UserName";
	ParameterValues[0] = UserName;
	ParameterNames[1] = "CommMode";
	ParameterValues[1] = CommMode;
	ParameterNames[2] = "CommModeID";
	ParameterValues[2] = CommModeID;
	ParameterNames[3] = "OTP";
	ParameterValues[3] = OTP;
	String webMethodName = "IsUserAuthenticated";
	String json = ConsumeWebService.WebServiceCall(webMethodName,
			ParameterNames, ParameterValues);
	return json;
}

/**
 * Sends the user id and new password to SaveChangePassword and returns the reply as the "Result"
 * entry.
 */
public static GenericData invokeSavePassword(String UserID, String Password)
{
	String[] ParameterNames = new String[2];
	String[] ParameterValues = new String[2];
	ParameterNames[0] = "UserID";
	ParameterValues[0] = UserID;
	ParameterNames[1] = "Password";
	ParameterValues[1] = Password;
	String webMethodName = "SaveChangePassword";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	String[] Names = new String[1];
	String[] Values = new String[1];
	Names[0] = "Result";
	Values[0] = result;
	GenericData res = new GenericData(Names,Values);
	return res;	
}




/**
 * Sends ten search filters, from name and age range to group ids, to SearchAnnouncments and
 * decodes the JSON array reply into DcAnnouncement rows. An empty reply gives null.
 */
public static List<DcAnnouncement> invokeAnnouncementDetails
(String OrganizationID, String FirstName, String LastName, 
 String FromAge, String ToAge, String Gender,String MemberID,
 String FromDate, String ToDate, String GroupIDs) 
{
	String[] ParameterNames = new String[10];
	String[] ParameterValues = new String[10];
	ParameterNames[0] = "OrganizationID";
	ParameterValues[0] = OrganizationID;
	ParameterNames[1] = "FirstName";
	ParameterValues[1] = FirstName;
	ParameterNames[2] = "LastName";
	ParameterValues[2] = LastName;
	ParameterNames[3] = "FromAge";
	ParameterValues[3] = FromAge;
	ParameterNames[4] = "ToAge";
	ParameterValues[4] = ToAge;
	ParameterNames[5] = "Gender";
	ParameterValues[5] = Gender;
	ParameterNames[6] = "MemberID";
	ParameterValues[6] = MemberID;
	ParameterNames[7] = "FromDate";
	ParameterValues[7] = FromDate;
	ParameterNames[8] = "ToDate";
	ParameterValues[8] = ToDate;
	ParameterNames[9] = "GroupIDs";
	ParameterValues[9] = GroupIDs;
	String webMethodName = "SearchAnnouncments";
	String json = ConsumeWebService.WebServiceCall(webMethodName,
			ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcAnnouncement>>() {
	}.getType();
	 Collection<DcAnnouncement> resultList = gson.fromJson(json, token);
	 return (List<DcAnnouncement>) resultList;
}

/**
 * Sends seven filters for dates, organization, patient, bill, invoice type and payment status to
 * GetpaymentDues and decodes the reply into DcPaymentDueDetails rows.
 */
public static List<DcPaymentDueDetails> invokeGetPaymentDuesDetails
(String FromDate, String ToDate, 
		String OrganizationID, String PatientName, String BillNo,String InvoiceType,String PaymentStatus) 
{
	String[] ParameterNames = new String[7];
	String[] ParameterValues = new String[7];
	
	ParameterNames[0] = "FromDate";
	ParameterValues[0] = FromDate;
	ParameterNames[1] = "ToDate";
	ParameterValues[1] = ToDate;
	ParameterNames[2] = "OrganizationID";
	ParameterValues[2] = OrganizationID;
	ParameterNames[3] = "PatientName";
	ParameterValues[3] = PatientName;
	ParameterNames[4] = "BillNo";
	ParameterValues[4] = BillNo;
	ParameterNames[5] = "InvoiceType";
	ParameterValues[5] = InvoiceType;
	ParameterNames[6] = "PaymentStatus";
	ParameterValues[6] = PaymentStatus;
	
	String webMethodName = "GetpaymentDues";
	String json = ConsumeWebService.WebServiceCall(webMethodName,
			ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcPaymentDueDetails>>() {
	}.getType();
	 Collection<DcPaymentDueDetails> resultList = gson.fromJson(json, token);
	 return (List<DcPaymentDueDetails>) resultList;
}



/**
 * Passes the selected items as one Checkditems string, together with the organization id and name,
 * and returns the SendRemindersofPaymentDues reply unparsed.
 */
public static String invokeSenfRemainderPaymentDues(String Checkditems,
		String OrganizationID, String OrganizationName) 
{
	
	String[] ParameterNames = new String[3];
	String[] ParameterValues = new String[3];
	ParameterNames[0] = "Checkditems";
	ParameterValues[0] = Checkditems;
	ParameterNames[1] = "OrganizationID";
	ParameterValues[1] = OrganizationID;
	ParameterNames[2] = "OrganizationName";
	ParameterValues[2] = OrganizationName;
	
	String webMethodName = "SendRemindersofPaymentDues";
	String json = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	return json;
}


/**
 * Decodes the message groups of one organization into a DcAnnouncementGroupDetails list; an empty
 * reply gives null.
 */
public static List<DcAnnouncementGroupDetails> invokeGetAnnoucementGroupDetalis(String OrganizationID) 
{
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "OrganizationID";
	ParameterValues[0] = OrganizationID;
	String webMethodName = "GetTextMessageGroups";
	String json = ConsumeWebService.WebServiceCall(webMethodName,
			ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcAnnouncementGroupDetails>>() {
	}.getType();
	 Collection<DcAnnouncementGroupDetails> resultList = gson.fromJson(json, token);
   return (List<DcAnnouncementGroupDetails>) resultList;
}

/**
 * Builds campaign name and id arrays from a JSON array of DcAnnouncementCampaignDetails, filling
 * from index 0 with no placeholder.
 */
public static GenericData  invokeGetCampaignName(String OrganizationID) 
{
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "OrganizationID";
	ParameterValues[0] = OrganizationID;
	String webMethodName = "GetCampaignNames";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	
	// The array size is estimated by splitting on "}" and adding one. "[{..},{..}]" splits into
	// "[{..", ",{.." and "]", which gives 3 + 1 = 4 slots; two are filled and the rest stay null.
	String[] Names = new String[result.split("\\}").length+1];
	String[] Values = new String[result.split("\\}").length+1];
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcAnnouncementCampaignDetails>>() 
	{
	}.getType();
	 Collection<DcAnnouncementCampaignDetails> resultMemList = gson.fromJson(result, token);
	 List<DcAnnouncementCampaignDetails> objList = (List<DcAnnouncementCampaignDetails>) resultMemList;
	// objList is null only when Gson finds nothing to read, such as an empty reply. That reply
	// splits into one piece, so there are two slots and slot 0 gets the empty name with value "0".
	if(objList != null)
	{
		for (int i = 0; i < objList.size(); i++)
		{
			Names[i] = objList.get(i).TextMessageCampaignName.toString();
			Values[i] = objList.get(i).TextMessageCampaignID.toString();

		}
	} 
	else 
	{
		Names[0] = "";
		Values[0] = "0";
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}


/**
 * Sends the same 15 announcement parameters as invokeSendAnnouncementToSelectedContacts.
 * sendToContactsIs is not sent; it only chooses which remote method receives them, and the reply
 * is returned unparsed.
 */
public static String invokeSendAnnouncementDetails
(String OrganizationID, String OrganizationName,
 String CampaignName, String CampaignID,
 String EventDate,String EventTime,
 String Message,String Day,String Day1,
 String Day2,String Day3,String GroupNames,String UserID,String Checkeditems,String Flag,int sendToContactsIs) 
{
	String[] ParameterNames = new String[15];
	String[] ParameterValues = new String[15];
	ParameterNames[0] = "OrganizationID";
	ParameterValues[0] = OrganizationID;
	ParameterNames[1] = "OrganizationName";
	ParameterValues[1] = OrganizationName;
	ParameterNames[2] = "CampaignName";
	ParameterValues[2] = CampaignName;
	ParameterNames[3] = "CampaignID";
	ParameterValues[3] = CampaignID;
	ParameterNames[4] = "EventDate";
	ParameterValues[4] = EventDate;
	ParameterNames[5] = "EventTime";
	ParameterValues[5] = EventTime;
	ParameterNames[6] = "Message";
	ParameterValues[6] = Message;
	ParameterNames[7] = "Day";
	ParameterValues[7] = Day;
	ParameterNames[8] = "Day1";
	ParameterValues[8] = Day1;
	ParameterNames[9] = "Day2";
	ParameterValues[9] = Day2;
	ParameterNames[10] = "Day3";
	ParameterValues[10] = Day3;
	ParameterNames[11] = "GroupNames";
	ParameterValues[11] = GroupNames;
	ParameterNames[12] = "UserID";
	ParameterValues[12] = UserID;
	ParameterNames[13] = "Checkeditems";
	ParameterValues[13] = Checkeditems;
	ParameterNames[14] = "Flag";
	ParameterValues[14] = Flag;
	
	String webMethodName;
	
	// A value of 2 chooses the vendor method and 3 the referral-doctor method. Any other value,
	// including 1 or 0, falls through to the text-message method.
	if (sendToContactsIs==2){
		
	webMethodName = "SendAnnouncmentstoVendors";
	
	} else if (sendToContactsIs==3){
		
	webMethodName = "SendAnnouncmentstoReferralDoctors";
	
	} else {
		
		webMethodName = "SendTextMessagesofAnnouncments";
	}
	
	String json = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	
	return json;
}





/**
 * Sends the same 15 parameters, in the same order as invokeSendAnnouncementDetails, but always to
 * SendAnnouncmentsforContacts.
 */
public static String invokeSendAnnouncementToSelectedContacts
(String OrganizationID, String OrganizationName,
 String CampaignName, String CampaignID,
 String EventDate,String EventTime,
 String Message,String Day,String Day1,
 String Day2,String Day3,String GroupNames,String UserID,String Checkeditems,String Flag) 
{
	String[] ParameterNames = new String[15];
	String[] ParameterValues = new String[15];
	ParameterNames[0] = "OrganizationID";
	ParameterValues[0] = OrganizationID;
	ParameterNames[1] = "OrganizationName";
	ParameterValues[1] = OrganizationName;
	ParameterNames[2] = "CampaignName";
	ParameterValues[2] = CampaignName;
	ParameterNames[3] = "CampaignID";
	ParameterValues[3] = CampaignID;
	ParameterNames[4] = "EventDate";
	ParameterValues[4] = EventDate;
	ParameterNames[5] = "EventTime";
	ParameterValues[5] = EventTime;
	ParameterNames[6] = "Message";
	ParameterValues[6] = Message;
	ParameterNames[7] = "Day";
	ParameterValues[7] = Day;
	ParameterNames[8] = "Day1";
	ParameterValues[8] = Day1;
	ParameterNames[9] = "Day2";
	ParameterValues[9] = Day2;
	ParameterNames[10] = "Day3";
	ParameterValues[10] = Day3;
	ParameterNames[11] = "GroupNames";
	ParameterValues[11] = GroupNames;
	ParameterNames[12] = "UserID";
	ParameterValues[12] = UserID;
	ParameterNames[13] = "Checkeditems";
	ParameterValues[13] = Checkeditems;
	ParameterNames[14] = "Flag";
	ParameterValues[14] = Flag;
	
	String webMethodName = "SendAnnouncmentsforContacts";
	String json = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	
	return json;
}

public static List<DcAnnouncement> invokeGetAllPatientsDetails
(String OrganizationID) 
{
	// obj is used only when the reply is not a JSON array; it then carries the reply text in its
	// Result field.
	DcAnnouncement obj = new DcAnnouncement();
	// The list starts out empty, so the non-array branch has somewhere to add obj, and callers get
	// a list there instead of null.
	List<DcAnnouncement> resultList1 = new ArrayList<DcAnnouncement>();
	Collection<DcAnnouncement> resultList = resultList1;
	
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "OrganizationID";
	ParameterValues[0] = OrganizationID;
	
	String webMethodName = "GetPatientsList";
	String json = ConsumeWebService.WebServiceCall(webMethodName,
			ParameterNames, ParameterValues);
	// A response that is not a JSON array is passed back as the Result of a single entry
	if(!json.startsWith("["))
	{
		obj.Result = json;
		resultList1.add(obj);
	}
	else
	{
		Gson gson = new Gson();
		 Type token = new TypeToken<Collection<DcAnnouncement>>() {
		}.getType();
		 // In this branch, the decoded list replaces the starting empty list. The checks above
		 // ensure json starts with "[", so it is not empty here.
		 resultList = gson.fromJson(json, token);
		 resultList1 = (List<DcAnnouncement>) resultList;
		 resultList = resultList1;
	}
	
	
   return (List<DcAnnouncement>) resultList;
}


/**
 * Builds patient name and id arrays from a JSON array of DcPatinetAutoCompleteDetails, with
 * MemberName as the name and MemberId as the value. It uses the same "}"-count sizing as the
 * campaign list, so unused trailing slots stay null.
 */
public static GenericData invokeGetAutoCompletePatientName(String PrefixText, String OrganizationID)
{
	String[] ParameterNames = new String[2];
	String[] ParameterValues = new String[2];
	ParameterNames[0] = "PrefixText";
	ParameterValues[0] = PrefixText;
	ParameterNames[1] = "OrganizationID";
	ParameterValues[1] = OrganizationID;
	String webMethodName = "GetPatientNamesAutoComplete";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	String[] Names = new String[result.split("\\}").length + 1];
	String[] Values = new String[result.split("\\}").length + 1];
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcPatinetAutoCompleteDetails>>() 
	{
	}.getType();
	 Collection<DcPatinetAutoCompleteDetails> resultMemList = gson.fromJson(result, token);
	 List<DcPatinetAutoCompleteDetails> objList = (List<DcPatinetAutoCompleteDetails>) resultMemList;
	if(objList != null)
	{
		for (int i = 0; i < objList.size(); i++)
		{
			Names[i] = objList.get(i).MemberName.toString();
			Values[i] = objList.get(i).MemberId.toString();
		}
	} 
	else 
	{
		// Only an unreadable or empty reply leads here, and it puts "--Select--" with value "0" in
		// slot 0.
		Names[0] = "--Select--";
		Values[0] = "0";
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}


/**
 * Matches invokeGetAutoCompletePatientName except that it calls GetNamesAutoComplete and uses an
 * empty name instead of "--Select--" when nothing decodes.
 */
public static GenericData invokeGetAutoCompletePatientNameSearch(String PrefixText, String OrganizationID)
{
	String[] ParameterNames = new String[2];
	String[] ParameterValues = new String[2];
	ParameterNames[0] = "PrefixText";
	ParameterValues[0] = PrefixText;
	ParameterNames[1] = "OrganizationID";
	ParameterValues[1] = OrganizationID;
	String webMethodName = "GetNamesAutoComplete";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	String[] Names = new String[result.split("\\}").length + 1];
	String[] Values = new String[result.split("\\}").length + 1];
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcPatinetAutoCompleteDetails>>() 
	{
	}.getType();
	 Collection<DcPatinetAutoCompleteDetails> resultMemList = gson.fromJson(result, token);
	 List<DcPatinetAutoCompleteDetails> objList = (List<DcPatinetAutoCompleteDetails>) resultMemList;
	if(objList != null)
	{
		for (int i = 0; i < objList.size(); i++)
		{
			Names[i] = objList.get(i).MemberName.toString();
			Values[i] = objList.get(i).MemberId.toString();
		}
	} 
	else 
	{
		Names[0] = "";
		Values[0] = "0";
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}


/**
 * Builds a state dropdown with "--Select State--" at index 0 and decoded DcState Text/Value pairs
 * from index 1. For a reply holding two objects, the "}" sizing gives 4 slots: the placeholder,
 * two states and one null.
 */
public static GenericData invokeStateNames(String CountryId)
{
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "CountryId";
	ParameterValues[0] = CountryId;
	String webMethodName = "GetStates";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	String[] Names = new String[result.split("\\}").length+1];
	String[] Values = new String[result.split("\\}").length+1];
	Names[0] = "--Select State--";
	Values[0] = "0";
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcState>>() {
	}.getType();
	 Collection<DcState> resultList = gson.fromJson(result, token);
	if(resultList != null)
	{
		List<DcState> objList = (List<DcState>) resultList;
		for (int i = 0; i < objList.size(); i++)
		{
			// The + 1 shift keeps states off the placeholder slot. Because the sizing adds one
			// slot, there is room for every object in a normally formatted array.
			Names[i +  1] = objList.get(i).Text.toString();
			Values[i + 1] = objList.get(i).Value.toString();
		}
	} 
	else 
	{
		Names[0] = "--Select State--";
		Values[0] = "0";
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}
/**
 * Matches invokeStateNames but calls GetCities with a StateID and uses "--Select City--". Cities
 * are also decoded into DcState, since only Text and Value are read.
 */
public static GenericData invokeCityNames(String StateID)
{
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "StateID";
	ParameterValues[0] = StateID;
	String webMethodName = "GetCities";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	String[] Names = new String[result.split("\\}").length+1];
	String[] Values = new String[result.split("\\}").length+1];
	Names[0] = "--Select City--";
	Values[0] = "0";
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcState>>() 
	{
	}.getType();
	 Collection<DcState> resultList = gson.fromJson(result, token);
	if(resultList != null)
	{
		List<DcState> objList = (List<DcState>) resultList;
		for (int i = 0; i < objList.size(); i++)
		{
			Names[i +  1] = objList.get(i).Text.toString();
			Values[i + 1] = objList.get(i).Value.toString();
		}
	} 
	else 
	{
		Names[0] = "--Select City--";
		Values[0] = "0";
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}

/**
 * Sends eight organization and contact-person fields to SaveContactUs and returns the reply
 * unparsed.
 */
public static String invokeSubmitSingUp(String OrganizationName, String OrganizationType, String State, String City,
		String Address, String ContactPersonName, String ContactPersonPhoneNumber, String ContactPersonEmail) 
{
	String[] ParameterNames = new String[8];
	String[] ParameterValues = new String[8];
	ParameterNames[0] = "OrganizationName";
	ParameterValues[0] = OrganizationName;
	ParameterNames[1] = "OrganizationType";
	ParameterValues[1] = OrganizationType;
	ParameterNames[2] = "State";
	ParameterValues[2] = State;
	ParameterNames[3] = "City";
	ParameterValues[3] = City;
	ParameterNames[4] = "Address";
	ParameterValues[4] = Address;
	ParameterNames[5] = "ContactPersonName";
	ParameterValues[5] = ContactPersonName;
	ParameterNames[6] = "ContactPersonPhoneNumber";
	ParameterValues[6] = ContactPersonPhoneNumber;
	ParameterNames[7] = "ContactPersonEmail";
	ParameterValues[7] = ContactPersonEmail;
	String webMethodName = "SaveContactUs";
	String json = ConsumeWebService.WebServiceCall(webMethodName,
			ParameterNames, ParameterValues);
	return json;
	
}
/**
 * Sends the country, phone number and message text to SendBloodDonorSMS and returns the reply
 * unparsed.
 */
public static String invokeSendMessage(String Country, String PhoneNumber, String Message)
{
	String[] ParameterNames = new String[3];
	String[] ParameterValues = new String[3];
	ParameterNames[0] = "Country";
	ParameterValues[0] = Country;
	ParameterNames[1] = "PhoneNumber";
	ParameterValues[1] = PhoneNumber;
	ParameterNames[2] = "Message";
	ParameterValues[2] = Message;
	String webMethodName = "SendBloodDonorSMS";
	String json = ConsumeWebService.WebServiceCall(webMethodName,
			ParameterNames, ParameterValues);
	return json;
}
/**
 * Serializes the patient to JSON, as invokePatientSearch does, with HospitalName added and
 * UserTypeID fixed at "1". It sends these to DoPatientRegistration and wraps the reply as the
 * "Result" entry.
 */
public static GenericData invokeSavePatientRegistrationDetails(DcPatientDetail objdc, String UserID, String HospitalName, String DoctorID) {
	String[] ParameterNames = new String[5];
	String[] ParameterValues = new String[5];
	Gson gson = new Gson();
	String jsonRepresentation = gson.toJson(objdc);
	ParameterNames[0] = "JsonPatientDatail";
	ParameterValues[0] = jsonRepresentation;
	ParameterNames[1] = "UserID";
	ParameterValues[1] = UserID;
	ParameterNames[2] = "HospitalName";
	ParameterValues[2] = HospitalName;
	ParameterNames[3] = "DoctorID";
	ParameterValues[3] = DoctorID;
	ParameterNames[4] = "UserTypeID";
	ParameterValues[4] = "1";
	String webMethodName = "DoPatientRegistration";
	String result = ConsumeWebService.WebServiceCall(webMethodName, ParameterNames, ParameterValues);
	String[] Names=new String[1];
	String[] Values=new String[1];
	Names[0]="Result";
	Values[0]=result;
	GenericData res = new GenericData(Names,Values);
	return res;	
}

/**
 * Unlike registration, it sends each patient field as its own parameter. Groups goes as one
 * string, and the reply is returned unparsed.
 */
public static String invokeUpdatePatientRegistrationDetails(String PatientID, String FirstName,
		String LastName, String DOB, String Age, String Phone, String Gender, String OrganizationID, String DoctorID, String Groups) {
	String[] ParameterNames = new String[10];
	String[] ParameterValues = new String[10];
	ParameterNames[0] = "PatientID";
	ParameterValues[0] = PatientID;
	ParameterNames[1] = "FirstName";
	ParameterValues[1] = FirstName;
	ParameterNames[2] = "LastName";
	ParameterValues[2] = LastName;
	ParameterNames[3] = "DOB";
	ParameterValues[3] = DOB;
	ParameterNames[4] = "Age";
	ParameterValues[4] = Age;
	ParameterNames[5] = "Phone";
	ParameterValues[5] = Phone;
	ParameterNames[6] = "Gender";
	ParameterValues[6] = Gender;
	ParameterNames[7] = "OrganizationID";
	ParameterValues[7] = OrganizationID;
	ParameterNames[8] = "DoctorID";
	ParameterValues[8] = DoctorID;
	ParameterNames[9] = "Groups";
	ParameterValues[9] = Groups;
	String webMethodName = "UpdatePatientDetails";
	String result = ConsumeWebService.WebServiceCall(webMethodName, ParameterNames, ParameterValues);
	return result;
}

/**
 * Sends the organization id and the group id and name filters to GetGroups, and decodes the JSON
 * array reply into DcGroupDetails rows.
 */
public static List<DcGroupDetails> getGroupName(
		String OrganizationID, String GroupID, String GroupName) {
	String[] ParameterNames = new String[3];
	String[] ParameterValues = new String[3];
	ParameterNames[0] = "OrganizationID";
	ParameterValues[0] = OrganizationID;
	ParameterNames[1] = "GroupID";
	ParameterValues[1] = GroupID;
	ParameterNames[2] = "GroupName";
	ParameterValues[2] = GroupName;
	String webMethodName = "GetGroups";
	String json = ConsumeWebService.WebServiceCall(webMethodName,
			ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcGroupDetails>>() {
	}.getType();
	 Collection<DcGroupDetails> resultList = gson.fromJson(json,
	 token);
   return (List<DcGroupDetails>) resultList;
}

/**
 * Passes GroupID, GroupName, Description, OrganizationID and IsDelete to SaveUpdateGroups
 * unchanged, and returns the reply unparsed.
 */
public static String invokeCreateGroupDetails
(String GroupID, String GroupName, 
 String Description, String OrganizationID,String IsDelete) {
	String[] ParameterNames = new String[5];
	String[] ParameterValues = new String[5];
	ParameterNames[0] = "GroupID";
	ParameterValues[0] = GroupID;
	ParameterNames[1] = "GroupName";
	ParameterValues[1] = GroupName;
	ParameterNames[2] = "Description";
	ParameterValues[2] = Description;
	ParameterNames[3] = "OrganizationID";
	ParameterValues[3] = OrganizationID;
	ParameterNames[4] = "IsDelete";
	ParameterValues[4] = IsDelete;
	String webMethodName = "SaveUpdateGroups";
	String json = ConsumeWebService.WebServiceCall(webMethodName,
			ParameterNames, ParameterValues);
	return json;
}
/**
 * Fetches the groups of one patient within an organization as a DcCheckedGroupValue list; an empty
 * reply gives null.
 */
public static List<DcCheckedGroupValue> invokeselectedGroupDetails(
		String PatientID, String OrganizationID) {
	
	String[] ParameterNames = new String[2];
	String[] ParameterValues = new String[2];
	ParameterNames[0] = "PatientID";
	ParameterValues[0] = PatientID;
	ParameterNames[1] = "OrganizationID";
	ParameterValues[1] = OrganizationID;
	String webMethodName = "GetMemberGroups";
	String json = ConsumeWebService.WebServiceCall(webMethodName,
			ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcCheckedGroupValue>>() {
	}.getType();
	 Collection<DcCheckedGroupValue> resultList = gson.fromJson(json, token);
   return (List<DcCheckedGroupValue>) resultList;
}


/**
 * Sends a fixed UserID of "0" and parses the "name~value" reply with the same per-index layout as
 * invokeGetHelthRecordCategory. An empty reply gives one slot with an empty name and value "0".
 */
public static GenericData invokeHospitalList() 
{
	String UserID = "0";
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "UserID";
	ParameterValues[0] = UserID;
	String webMethodName = "GetHospitalList";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	String[] Names = new String[result.split(";").length];
	String[] Values = new String[result.split(";").length];

	if (!result.equals(""))
	{
		for (int i = 0; i < result.split(";").length; i++) 
		{
			String SubResult = result.split(";")[i];
			if (SubResult.split("~").length > 1)
			{
				Names[i] = SubResult.split("~")[0];
				Values[i] = SubResult.split("~")[1];
			}
		}
	} else 
	{
		Names[0] ="";
		Values[0] = "0";
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}

/**
 * Sends the DoctorID argument under the parameter name ProviderID and parses "name~value" segments
 * by index. There is no empty-reply branch, so "" gives one null slot.
 */
public static GenericData invokeReferralDoctorList(String DoctorID) 
{
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "ProviderID";
	ParameterValues[0] = DoctorID;
	String webMethodName = "GetReferralProviderList";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	String[] Names = new String[result.split(";").length];
	String[] Values = new String[result.split(";").length];
	for (int i = 0; i < result.split(";").length; i++) {
		String SubResult = result.split(";")[i];
		if (SubResult.split("~").length > 1) 
		{
			Names[i] = SubResult.split("~")[0];
			Values[i] = SubResult.split("~")[1];
		}
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}


/**
 * Serializes the whole referral request to JSON as JsonRequestString, and returns the
 * SendReferralRequest reply as the "Result" entry.
 */
public static GenericData invokeSendReferralRequest(DcReferralRequest objdc) {
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	Gson gson = new Gson();
	String jsonRepresentation = gson.toJson(objdc);
	ParameterNames[0] = "JsonRequestString";
	ParameterValues[0] = jsonRepresentation;
	String webMethodName = "SendReferralRequest";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	
	String[] Names = new String[1];
	String[] Values = new String[1];
	
	Names[0] = "Result";
	Values[0] = result;
	
	GenericData res = new GenericData(Names,Values);
		return res;
}

/**
 * Sends the date range and user id to GetReferralList and decodes the JSON array reply into
 * DcReferralDetails rows; an empty reply gives null.
 */
public static List<DcReferralDetails> invokeGetReferralDetails(
		String FromDate, String ToDate, String UserID) {
	String[] ParameterNames = new String[3];
	String[] ParameterValues = new String[3];
	ParameterNames[0] = "FromDate";
	ParameterValues[0] = FromDate;
	
	ParameterNames[1] = "ToDate";
	ParameterValues[1] = ToDate;
	
	ParameterNames[2] = "UserID";
	ParameterValues[2] = UserID;
	String webMethodName = "GetReferralList";
	String json = ConsumeWebService.WebServiceCall(webMethodName,
			ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcReferralDetails>>() {
	}.getType();
	 Collection<DcReferralDetails> resultList = gson.fromJson(json, token);
	 return (List<DcReferralDetails>) resultList;
}

/**
 * Parses the attachment list for one CommRecipientID from "name~value" segments, keeping each pair
 * at its segment's index. An empty reply gives one slot with an empty name and value "0".
 */
public static GenericData GetAttachmentDetails(String CommRecipientID) {
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
ParameterNames[0] = "CommRecipientID";
ParameterValues[0] = CommRecipientID;
String webMethodName = "GetReferralAttachmentsBasedOnCommRecipientID";
String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
String[] Names = new String[result.split(";").length];
String[] Values = new String[result.split(";").length];

if (!result.equals("")) {
	for (int i = 0; i < result.split(";").length; i++) {
		String SubResult = result.split(";")[i];
		if (SubResult.split("~").length > 1) {
			Names[i] = SubResult.split("~")[0];
			Values[i] = SubResult.split("~")[1];
		}
	}
} else {
	Names[0] = "";
	Values[0] = "0";
}
GenericData res = new GenericData(Names, Values);
return res;
}


/**
 * Calls GetReferralStatus with no parameters through WebServiceCall1. It builds a status dropdown
 * with "--Select Status--" at index 0, and each server name gets two leading spaces, as in
 * invokeDoctorNames. An empty reply leaves the placeholder and one null slot.
 */
public static GenericData invokeStatusDetails() {
	String webMethodName = "GetReferralStatus";
	String result = ConsumeWebService.WebServiceCall1(webMethodName);

	String[] Names = new String[result.split(";").length + 1];
	String[] Values = new String[result.split(";").length + 1];
	Names[0] = "--Select Status--";
	Values[0] = "0";
	if (!result.equals(""))
	{
		for (int i = 0; i < result.split(";").length; i++) 
		{
			String SubResult = result.split(";")[i];
			if (SubResult.split("~").length > 1) 
			{
				Names[i + 1] = "  "+SubResult.split("~")[0];
				Values[i + 1] = SubResult.split("~")[1];
			}
		}
	} 
	else 
	{
		Names[0] = "--Select Status--";
		Values[0] = "0";
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}


/**
 * Sends the referral id, status id and status text to UpdateReferralStatus and returns the reply
 * unparsed.
 */
public static String invokeUpdateReferral
(String ReferralRequestID, String ReferralStatusID, String ReferralStatus) 
{
	String[] ParameterNames = new String[3];
	String[] ParameterValues = new String[3];
	ParameterNames[0] = "ReferralRequestID";
	ParameterValues[0] = ReferralRequestID;
	ParameterNames[1] = "ReferralStatusID";
	ParameterValues[1] = ReferralStatusID;
	ParameterNames[2] = "ReferralStatus";
	ParameterValues[2] = ReferralStatus;
	
	String webMethodName = "UpdateReferralStatus";
	String json = ConsumeWebService.WebServiceCall(webMethodName,
			ParameterNames, ParameterValues);
	return json;
}

/**
 * Sends seven contact filters, including ContactTypeID, to GetVendorsofAnnouncments and decodes
 * the rows into DcAnnouncement, the same class used for patient announcements.
 */
public static List<DcAnnouncement> invokeGetVendersDetails
(String Name, String PhoneNumber, String State, String City,
String Town,String OrganizationID,String ContactTypeID) {
	String[] ParameterNames = new String[7];
	String[] ParameterValues = new String[7];
	ParameterNames[0] = "Name";
	ParameterValues[0] = Name;
	ParameterNames[1] = "PhoneNumber";
	ParameterValues[1] = PhoneNumber;
	ParameterNames[2] = "State";
	ParameterValues[2] = State;
	ParameterNames[3] = "City";
	ParameterValues[3] = City;
	ParameterNames[4] = "Town";
	ParameterValues[4] = Town;
	ParameterNames[5] = "OrganizationID";
	ParameterValues[5] = OrganizationID;
	ParameterNames[6] = "ContactTypeID";
	ParameterValues[6] = ContactTypeID;
	
	String webMethodName = "GetVendorsofAnnouncments";
	String json = ConsumeWebService.WebServiceCall(webMethodName,
			ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcAnnouncement>>() {
	}.getType();
	 Collection<DcAnnouncement> resultList = gson.fromJson(json, token);
	 return (List<DcAnnouncement>) resultList;
}

/**
 * Sends the same filters as invokeGetVendersDetails except ContactTypeID, but to
 * GetReferraldoctorsofAnnouncments, and decodes the rows into DcAnnouncement.
 */
public static List<DcAnnouncement> invokeGetReferralAnnouncementDetails
(String Name, String PhoneNumber, String State, String City,
 String Town,String OrganizationID) {
	String[] ParameterNames = new String[6];
	String[] ParameterValues = new String[6];
	ParameterNames[0] = "Name";
	ParameterValues[0] = Name;
	ParameterNames[1] = "PhoneNumber";
	ParameterValues[1] = PhoneNumber;
	ParameterNames[2] = "State";
	ParameterValues[2] = State;
	ParameterNames[3] = "City";
	ParameterValues[3] = City;
	ParameterNames[4] = "Town";
	ParameterValues[4] = Town;
	ParameterNames[5] = "OrganizationID";
	ParameterValues[5] = OrganizationID;
	
	String webMethodName = "GetReferraldoctorsofAnnouncments";
	String json = ConsumeWebService.WebServiceCall(webMethodName,
			ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcAnnouncement>>() {
	}.getType();
	 Collection<DcAnnouncement> resultList = gson.fromJson(json, token);
	 return (List<DcAnnouncement>) resultList;
}


/**
 * Sends the document id with its patient id to DoDeletePatientDocuments and returns the reply
 * unparsed.
 */
public static String invokeDeleteHealthRecord
(String DocumentID, String PatientID) 
	{
		String[] ParameterNames = new String[2];
		String[] ParameterValues = new String[2];
		ParameterNames[0] = "DocumentID";
		ParameterValues[0] = DocumentID;
		ParameterNames[1] = "PatientID";
		ParameterValues[1] = PatientID;
		
		String webMethodName = "DoDeletePatientDocuments";
		String json = ConsumeWebService.WebServiceCall(webMethodName,
				ParameterNames, ParameterValues);
        return json;
	}

/**
 * Fetches the editable details of one health record by DocumentID as a DcHealthRecordsForUpdate
 * list; an empty reply gives null.
 */
public static List<DcHealthRecordsForUpdate> invokeListOfPatientHealthRecordsforUpdate(String DocumentID) 
{
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "DocumentID";
	ParameterValues[0] = DocumentID;
	String webMethodName = "GetDetailsOfHealthRecord";
	String json = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcHealthRecordsForUpdate>>() {
	}.getType();
	 Collection<DcHealthRecordsForUpdate> resultList = gson.fromJson(json, token);
	 List<DcHealthRecordsForUpdate> objList = (List<DcHealthRecordsForUpdate>) resultList;
    return objList;
}
/**
 * Calls GetAddContactType with no parameters and builds a contact-type dropdown, with "--Select
 * Type--" at index 0 and two-space-prefixed names after it. With no empty-reply branch, "" still
 * gives the placeholder and one null slot.
 */
public static GenericData  invokeGetVenderType() 
{
	String webMethodName = "GetAddContactType";
	String result = ConsumeWebService.WebServiceCall1(webMethodName);

	String[] Names = new String[result.split(";").length + 1];
	String[] Values = new String[result.split(";").length + 1];
	Names[0] = "--Select Type--";
	Values[0] = "0";
	for (int i = 0; i < result.split(";").length; i++) 
	{
		String SubResult = result.split(";")[i];
		if (SubResult.split("~").length > 1) {
			Names[i + 1] = "  "+SubResult.split("~")[0];
			Values[i + 1] = SubResult.split("~")[1];
		}
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}

/**
 * Decodes the receipt lines of one InvoiceID into a DcAppintmentInvoice list; an empty reply gives
 * null.
 */
public static List<DcAppintmentInvoice> invokeGetReceiptData(String InvoiceID) 
{
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "InvoiceID";
	ParameterValues[0] = InvoiceID;
	String webMethodName = "GetAppointmentReceiptDetails";
	String json = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcAppintmentInvoice>>() {
	}.getType();
	 Collection<DcAppintmentInvoice> resultList = gson.fromJson(json, token);
	 List<DcAppintmentInvoice> objList = (List<DcAppintmentInvoice>) resultList;
    return objList;
}


/**
 * Calls BindRoleDropdown with no parameters and decodes the JSON into DcAddDoctor. Each Name/ID
 * pair fills the dropdown from index 1, after "--Select--", using the "}"-count sizing plus one
 * slot for the placeholder.
 */
public static GenericData GetRoleDetails() {

String webMethodName = "BindRoleDropdown";
String result = ConsumeWebService.WebServiceCall1(webMethodName);
String[] Names = new String[result.split("\\}").length+1];
String[] Values = new String[result.split("\\}").length+1];
Names[0] = "--Select--";
Values[0] = "0";
Gson gson = new Gson();
 Type token = new TypeToken<Collection<DcAddDoctor>>() {
}.getType();
 Collection<DcAddDoctor> resultList = gson.fromJson(result, token);

if(resultList != null)
{
	List<DcAddDoctor> objList = (List<DcAddDoctor>) resultList;
	for (int i = 0; i < objList.size(); i++) 
	{
		Names[i +  1] = objList.get(i).Name.toString();
		Values[i + 1] = objList.get(i).ID.toString();
	}
} 
else 
{
	Names[0] = "--Select--";
	Values[0] = "0";
}
GenericData res = new GenericData(Names, Values);
return res;
}

/**
 * Matches GetRoleDetails but calls BindSpecialityDropdown, again reading the Name and ID fields of
 * DcAddDoctor.
 */
public static GenericData GetSpecialtyDetails() {
	
	String webMethodName = "BindSpecialityDropdown";
	String result = ConsumeWebService.WebServiceCall1(webMethodName);
	String[] Names = new String[result.split("\\}").length+1];
	String[] Values = new String[result.split("\\}").length+1];
	Names[0] = "--Select--";
	Values[0] = "0";
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcAddDoctor>>() {
	}.getType();
	 Collection<DcAddDoctor> resultList = gson.fromJson(result, token);
	
	if(resultList != null)
	{
		List<DcAddDoctor> objList = (List<DcAddDoctor>) resultList;
		for (int i = 0; i < objList.size(); i++) 
		{
			Names[i +  1] = objList.get(i).Name.toString();
			Values[i + 1] = objList.get(i).ID.toString();
		}
	} 
	else 
	{
		Names[0] = "--Select--";
		Values[0] = "0";
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}

/**
 * Sends the OrganizationID to BindDepartmentsDropdown. Unlike the role and specialty lists, it
 * reads the Text and Value fields of DcAddDoctor, so the reply objects must carry those fields.
 */
public static GenericData GetDepartmentDetails(String OrganizationID) {
	
	String[] ParameterNames = new String[1];
	String[] ParameterValues = new String[1];
	ParameterNames[0] = "OrganizationID";
	ParameterValues[0] = OrganizationID;
	
	String webMethodName = "BindDepartmentsDropdown";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	String[] Names = new String[result.split("\\}").length+1];
	String[] Values = new String[result.split("\\}").length+1];
	Names[0] = "--Select--";
	Values[0] = "0";
	Gson gson = new Gson();
	 Type token = new TypeToken<Collection<DcAddDoctor>>() {
	}.getType();
	 Collection<DcAddDoctor> resultList = gson.fromJson(result, token);
	 
	if(resultList != null)
	{
		List<DcAddDoctor> objList = (List<DcAddDoctor>) resultList;
		for (int i = 0; i < objList.size(); i++) 
		{
			Names[i +  1] = objList.get(i).Text.toString();
			Values[i + 1] = objList.get(i).Value.toString();
		}
	} 
	else 
	{
		Names[0] = "--Select--";
		Values[0] = "0";
	}
	GenericData res = new GenericData(Names, Values);
	return res;
}
/**
 * Sends 23 doctor fields to SaveDoctorDetails and returns the reply unparsed. All arguments are
 * plain strings except dcDoctorTimings, which travels as JSON.
 */
public static String invokeSaveAddDoctor(String FirstName, String LastName,
		String Gender, String DOB, String Salutation, String Phone,
		String Email, String followupDays, String FollowupVisits,
		String RoleID, String SendCredential, String UploadedPath,
		String ShowAppointmentList, String PracticingSince,
		String LicenceNo, String Speciality, String KnownLanguages,
		String DepartmentID, DcDoctorTimings dcDoctorTimings, String OrganizationID, String OrganizationName, String DoctorId, String LoginUserID) {
	
	
	Gson gson = new Gson();
		// The timings object is turned into one JSON string before the arrays are filled, and it
		// is sent in slot 18 under the name JsonAppointmentTimings.
		String JsonAppointmentTimings  = gson.toJson(dcDoctorTimings);
	
	
	// Both arrays are sized for indexes 0 to 22, so adding a parameter means growing them and
	// keeping names and values at the same index.
	String[] ParameterNames = new String[23];
	String[] ParameterValues = new String[23];
	ParameterNames[0] = "FirstName";
	ParameterValues[0] = FirstName;
	ParameterNames[1] = "LastName";
	ParameterValues[1] = LastName;
	ParameterNames[2] = "Gender";
	ParameterValues[2] = Gender;
	ParameterNames[3] = "DOB";
	ParameterValues[3] = DOB;
	ParameterNames[4] = "Salutation";
	ParameterValues[4] = Salutation;
	ParameterNames[5] = "Phone";
	ParameterValues[5] = Phone;
	ParameterNames[6] = "Email";
	ParameterValues[6] = Email;
	ParameterNames[7] = "followupDays";
	ParameterValues[7] = followupDays;
	ParameterNames[8] = "FollowupVisits";
	ParameterValues[8] = FollowupVisits;
	ParameterNames[9] = "RoleID";
	ParameterValues[9] = RoleID;
	ParameterNames[10] = "SendCredential";
	ParameterValues[10] = SendCredential;
	ParameterNames[11] = "UploadedPath";
	ParameterValues[11] = UploadedPath;
	ParameterNames[12] = "ShowAppointmentList";
	ParameterValues[12] = ShowAppointmentList;
	ParameterNames[13] = "PracticingSince";
	ParameterValues[13] = PracticingSince;
	ParameterNames[14] = "LicenceNo";
	ParameterValues[14] = LicenceNo;
	ParameterNames[15] = "Speciality";
	ParameterValues[15] = Speciality;
	ParameterNames[16] = "KnownLanguages";
	ParameterValues[16] = KnownLanguages;
	ParameterNames[17] = "DepartmentID";
	ParameterValues[17] = DepartmentID;
	ParameterNames[18] = "JsonAppointmentTimings";
	ParameterValues[18] = JsonAppointmentTimings;
	ParameterNames[19] = "OrganizationID";
	ParameterValues[19] = OrganizationID;
	ParameterNames[20] = "OrganizationName";
	ParameterValues[20] = OrganizationName;
	ParameterNames[21] = "DoctorId";
	ParameterValues[21] = DoctorId;
	ParameterNames[22] = "LoginUserID";
	ParameterValues[22] = LoginUserID;
	String webMethodName = "SaveDoctorDetails";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	
	return result;
}
/**
 * Sends the 14 staff fields, a subset of the doctor fields with no follow-up, practice or timing
 * data, to SaveStaffDetails, and returns the reply unparsed.
 */
public static String invokeSaveAddStaffDetails(String FirstName, String LastName,
		String Gender, String DOB, String Salutation, String Phone,
		String Email, String RoleID, String SendCredential, String UploadedPath,
		String OrganizationID, String OrganizationName, String DoctorId, String LoginUserID) {
	
	
	Gson gson = new Gson();
	
	
	// Indexes 0 to 13 fill the arrays exactly, and the names follow the argument order of the
	// method.
	String[] ParameterNames = new String[14];
	String[] ParameterValues = new String[14];
	ParameterNames[0] = "FirstName";
	ParameterValues[0] = FirstName;
	ParameterNames[1] = "LastName";
	ParameterValues[1] = LastName;
	ParameterNames[2] = "Gender";
	ParameterValues[2] = Gender;
	ParameterNames[3] = "DOB";
	ParameterValues[3] = DOB;
	ParameterNames[4] = "Salutation";
	ParameterValues[4] = Salutation;
	ParameterNames[5] = "Phone";
	ParameterValues[5] = Phone;
	ParameterNames[6] = "Email";
	ParameterValues[6] = Email;
	
	ParameterNames[7] = "RoleID";
	ParameterValues[7] = RoleID;
	ParameterNames[8] = "SendCredential";
	ParameterValues[8] = SendCredential;
	ParameterNames[9] = "UploadedPath";
	ParameterValues[9] = UploadedPath;
	ParameterNames[10] = "OrganizationID";
	ParameterValues[10] = OrganizationID;
	ParameterNames[11] = "OrganizationName";
	ParameterValues[11] = OrganizationName;
	ParameterNames[12] = "DoctorId";
	ParameterValues[12] = DoctorId;
	ParameterNames[13] = "LoginUserID";
	ParameterValues[13] = LoginUserID;
	String webMethodName = "SaveStaffDetails";
	String result = ConsumeWebService.WebServiceCall(webMethodName,ParameterNames, ParameterValues);
	
	return result;
}

}
