// Stand-in for the clinic's web service: patients (name suggestions, search, details with the photo,
// registration and updates with group memberships).
//
// The "patients" table of data.json, one row a patient:
//   PatientID, OrgID       the patient's id and the organisation's (the app's session "doctorid")
//   FirstName, LastName
//   Gender                 "M" or "F"
//   DOB                    dd/MM/yyyy, or ""
//   Phone                  the mobile number, 10 digits
//   Code                   the MR code, e.g. "MR-1" (the app's PatientOrgCode, PatientCode, HospitalPatientCode)
//   BloodGroup, Address
//   Photo                  the photo's key in the file store (served by FileDownload.aspx?FP=key), or ""
//   Groups                 memberships: [{"GroupID": a GroupID of the "groups" table, "MemberID": the membership's id}]
package clinicservice;

import static clinicservice.ClinicService.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class Patients {

    static void register(ClinicService s) {
        s.files.put("photo.png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPwmnACK2IYWhIAtaBogZzOsUIAAAAASUVORK5CYII="));
        s.methods.put("GetNamesAutoComplete", p -> {
            JsonArray reply = new JsonArray();
            for (JsonObject row : of(s, p.get("OrganizationID"))) {
                String name = str(row, "FirstName") + " " + str(row, "LastName");
                String prefix = p.get("PrefixText").toLowerCase();
                if (name.toLowerCase().startsWith(prefix) || str(row, "Phone").startsWith(prefix)
                        || str(row, "Code").toLowerCase().startsWith(prefix)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("MemberId", str(row, "PatientID"));
                    item.addProperty("MemberName", name + ", " + str(row, "Phone") + ", " + str(row, "Code"));
                    reply.add(item);
                }
            }
            return reply.toString();
        });
        s.methods.put("DoPatientSearch", p -> {
            JsonObject q = JsonParser.parseString(p.get("JsonPatientDatail")).getAsJsonObject();
            JsonArray reply = new JsonArray();
            for (JsonObject row : of(s, p.get("UserID")))
                if (has(row, "FirstName", q, "FirstName") && has(row, "LastName", q, "LastName")
                        && has(row, "Phone", q, "PrimaryPhone") && has(row, "Code", q, "HospitalPatientCode"))
                    reply.add(detail(s, row));
            return reply.toString();
        });
        s.methods.put("GetPatientDetail", p -> {
            JsonObject row = s.find("patients", "PatientID", p.get("PatientID"));
            return row == null ? "" : detail(s, row).toString();
        });
        s.methods.put("DoPatientRegistration", p -> {
            JsonObject q = JsonParser.parseString(p.get("JsonPatientDatail")).getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("PatientID", s.newId());
            row.addProperty("OrgID", p.get("UserID"));
            row.addProperty("Code", "MR-" + (s.table("patients").size() + 1));
            row.add("Groups", new JsonArray());
            s.table("patients").add(row);
            store(s, row, str(q, "FirstName"), str(q, "LastName"), str(q, "Gender"), str(q, "DateOfBirth"),
                    str(q, "PrimaryPhone"), str(q, "Groups"));
            return "1";
        });
        s.methods.put("UpdatePatientDetails", p -> {
            JsonObject row = s.find("patients", "PatientID", p.get("PatientID"));
            if (row == null || !p.get("OrganizationID").equals(str(row, "OrgID")))
                return "0";
            store(s, row, p.get("FirstName"), p.get("LastName"), p.get("Gender"), p.get("DOB"), p.get("Phone"), p.get("Groups"));
            return str(row, "PatientID");
        });
    }

    /** The organisation's patients. */
    static List<JsonObject> of(ClinicService s, String orgId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : s.table("patients"))
            if (orgId.equals(str(row.getAsJsonObject(), "OrgID")))
                rows.add(row.getAsJsonObject());
        return rows;
    }

    /** Whether the row's field holds the filter's text (any case); an empty filter holds for all. */
    private static boolean has(JsonObject row, String field, JsonObject filter, String name) {
        return str(row, field).toLowerCase().contains(str(filter, name).toLowerCase());
    }

    /** The patient as the app's DcPatientDetail reads it. */
    static JsonObject detail(ClinicService s, JsonObject row) {
        JsonObject d = new JsonObject();
        d.addProperty("PatientID", str(row, "PatientID"));
        d.addProperty("PatientName", str(row, "FirstName") + " " + str(row, "LastName") + " (" + str(row, "Gender") + ")");
        d.addProperty("FirstName", str(row, "FirstName"));
        d.addProperty("LastName", str(row, "LastName"));
        d.addProperty("PatientGender", str(row, "Gender"));
        d.addProperty("DateOfBirth", str(row, "DOB"));
        d.addProperty("PrimaryPhone", str(row, "Phone"));
        d.addProperty("PhoneNo", str(row, "Phone"));
        for (String code : new String[] {"PatientOrgCode", "PatientCode", "HospitalPatientCode"})
            d.addProperty(code, str(row, "Code"));
        d.addProperty("Address", str(row, "Address"));
        d.addProperty("PublishImagePath", str(row, "Photo").isEmpty() ? "" : s.base() + "/App_Download/FileDownload.aspx?FP=" + str(row, "Photo"));
        return d;
    }

    /**
     * Stores the form's values: Gender "1" male or "2" female, DOB as MM-dd-yyyy, and the groups as
     * "groupID;flag;memberID,...", where flag 1 ends membership memberID and flag 0 with memberID 0
     * starts one.
     */
    private static void store(ClinicService s, JsonObject row, String first, String last, String gender, String dob,
            String phone, String groups) {
        row.addProperty("FirstName", first);
        row.addProperty("LastName", last);
        row.addProperty("Gender", "2".equals(gender) ? "F" : "M");
        String[] date = dob.split("-");
        row.addProperty("DOB", date.length == 3 ? date[1] + "/" + date[0] + "/" + date[2] : "");
        row.addProperty("Phone", phone);
        JsonArray members = row.getAsJsonArray("Groups");
        for (String group : groups.split(",")) {
            String[] g = group.split(";");
            if (g.length < 3)
                continue;
            for (int i = members.size() - 1; i >= 0; i--)
                if (g[1].equals("1") && g[2].equals(str(members.get(i).getAsJsonObject(), "MemberID")))
                    members.remove(i);
            if (g[1].equals("0") && g[2].equals("0")) {
                JsonObject member = new JsonObject();
                member.addProperty("GroupID", g[0]);
                member.addProperty("MemberID", s.newId());
                members.add(member);
            }
        }
    }
}
