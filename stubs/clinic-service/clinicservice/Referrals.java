// Stand-in for the clinic's web service: referrals (hospitals and referral doctors to send to,
// sending with an attachment and SMS alerts, the list of sent and received ones, attachments,
// statuses and their update).
//
// "hospitals": the organisations that take referrals, {HospitalID (an OrgID), Name}.
// "referralProviders": each organisation's outside referral doctors, {ProviderID, OrgID, Name}.
// "referralStatuses": {StatusID, Name}; "Others" (5) lets the user type the status.
// "referrals": the DcReferralRequest JSON as the app sends it (TxHospitalID the sending org,
// TxDoctorName, RxHospitalID the receiving org or "0", RxHospitalName, RxDoctorID and RxDoctorName
// (a referral doctor's, for RxEntityType 1), PatientID, NatureofReferral,
// Message, ExpectedVisitDate, AttachedFiles, ...) plus ReferralRequestID, CommRecipientID,
// ReferralDate (dd/MM/yyyy, the day it was sent), Attachment (the attachment's key in the file store,
// or ""), ReferralStatus ("" until updated) and ReferralStatusID ("0" until updated).
package clinicservice;

import static clinicservice.ClinicService.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class Referrals {

    static void register(ClinicService s) {
        s.methods.put("GetHospitalList", p -> list(s, "hospitals", "HospitalID", null));
        s.methods.put("GetReferralProviderList", p -> list(s, "referralProviders", "ProviderID", p.get("ProviderID")));
        s.methods.put("GetReferralStatus", p -> list(s, "referralStatuses", "StatusID", null));
        s.methods.put("SendReferralRequest", p -> {
            JsonObject r = JsonParser.parseString(p.get("JsonRequestString")).getAsJsonObject();
            JsonObject patient = s.find("patients", "PatientID", str(r, "PatientID"));
            if (patient == null)
                return "0";
            r.addProperty("ReferralRequestID", s.newId());
            r.addProperty("CommRecipientID", s.newId());
            r.addProperty("ReferralDate", LocalDate.now().format(Appointments.DATE));
            r.addProperty("Attachment", str(r, "AttachedFiles").isEmpty() ? "" : String.join("\\", str(s.data, "uploadRoot"),
                    str(r, "TxHospitalID"), "Referral", LocalDate.now().format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.US)),
                    str(r, "AttachedFiles")));
            r.addProperty("ReferralStatus", "");
            r.addProperty("ReferralStatusID", "0");
            s.table("referrals").add(r);
            String text = "Referral of " + str(patient, "FirstName") + " " + str(patient, "LastName") + " by "
                    + str(r, "TxDoctorName").trim() + " to " + str(r, "RxHospitalName") + ", visit " + str(r, "ExpectedVisitDate");
            if (str(r, "PatientAlertBySMS").equals("1") && !str(r, "EnterPatientMobileNumber").isEmpty())
                s.send(str(r, "EnterPatientMobileNumber"), text);
            if (str(r, "DoctorAlertBySMS").equals("1") && !str(r, "EnterDoctorMobileNumber").isEmpty())
                s.send(str(r, "EnterDoctorMobileNumber"), text);
            return "1";
        });
        s.methods.put("GetReferralList", p -> {
            List<JsonObject> reply = new ArrayList<>();
            LocalDate from = LocalDate.parse(p.get("FromDate"), Appointments.DATE);
            LocalDate to = LocalDate.parse(p.get("ToDate"), Appointments.DATE);
            for (JsonElement e : s.table("referrals")) {
                JsonObject r = e.getAsJsonObject();
                LocalDate date = LocalDate.parse(str(r, "ReferralDate"), Appointments.DATE);
                boolean sent = p.get("UserID").equals(str(r, "TxHospitalID"));
                if (date.isBefore(from) || date.isAfter(to) || !sent && !p.get("UserID").equals(str(r, "RxHospitalID")))
                    continue;
                JsonObject patient = s.find("patients", "PatientID", str(r, "PatientID"));
                JsonObject sender = s.find("users", "Name", str(r, "TxDoctorName").trim());
                JsonObject d = new JsonObject();
                for (String field : new String[] {"ReferralRequestID", "CommRecipientID", "ReferralDate", "ReferralStatus",
                        "ReferralStatusID", "PatientID"})
                    d.addProperty(field, str(r, field));
                d.addProperty("Flag", sent ? "Sent" : "Inbox");
                d.addProperty("PatientName", str(patient, "FirstName") + " " + str(patient, "LastName"));
                d.addProperty("PatientPhoneNo", str(patient, "Phone"));
                d.addProperty("FromDoctorName", str(r, "TxDoctorName").trim());
                d.addProperty("ReferrarPhone", sender == null ? "" : str(sender, "Phone"));
                d.addProperty("ToDoctorName", str(r, "RxDoctorName").isEmpty() ? str(r, "RxHospitalName") : str(r, "RxDoctorName"));
                d.addProperty("NatureOFReferral", str(r, "NatureofReferral"));
                d.addProperty("PatientReasonForReferral", str(r, "ReferralReason"));
                d.addProperty("AdditionalRemarks", str(r, "Message"));
                reply.add(d);
            }
            return ClinicService.GSON.toJson(reply);
        });
        s.methods.put("GetReferralAttachmentsBasedOnCommRecipientID", p -> {
            JsonObject r = s.find("referrals", "CommRecipientID", p.get("CommRecipientID"));
            if (r == null)
                return "";
            return str(r, "Attachment").isEmpty() ? ";" : str(r, "AttachedFiles") + "~" + str(r, "Attachment") + ";";
        });
        s.methods.put("UpdateReferralStatus", p -> {
            JsonObject r = s.find("referrals", "ReferralRequestID", p.get("ReferralRequestID"));
            if (r == null)
                return "0";
            r.addProperty("ReferralStatusID", p.get("ReferralStatusID"));
            r.addProperty("ReferralStatus", p.get("ReferralStatus"));
            return "1";
        });
    }

    /** The table's rows as "Name~id;..." (of the org, when org is given). */
    private static String list(ClinicService s, String table, String id, String org) {
        List<String> items = new ArrayList<>();
        for (JsonElement e : s.table(table))
            if (org == null || org.equals(str(e.getAsJsonObject(), "OrgID")))
                items.add(str(e.getAsJsonObject(), "Name") + "~" + str(e.getAsJsonObject(), id));
        return String.join(";", items);
    }
}
