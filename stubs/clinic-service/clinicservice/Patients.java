// Stand-in for the clinic's web service: patient search and details.
//
// The "patients" table of data.json, one row a patient: PatientID, OrganizationID, FirstName,
// LastName, Gender ("M"/"F"), DateOfBirth (dd/MM/yyyy or ""), PrimaryPhone, HospitalPatientCode
// (the MR code), BloodGroup, Address.
package clinicservice;

import static clinicservice.ClinicService.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Patients {

    static void register(ClinicService s) {
        s.methods.put("DoPatientSearch", p -> {
            JsonObject q = JsonParser.parseString(p.get("JsonPatientDatail")).getAsJsonObject();
            JsonArray reply = new JsonArray();
            for (JsonElement e : s.table("patients")) {
                JsonObject row = e.getAsJsonObject();
                boolean match = p.get("UserID").equals(str(row, "OrganizationID"));
                for (String field : new String[] {"FirstName", "LastName", "PrimaryPhone", "HospitalPatientCode"})
                    match &= str(row, field).toLowerCase().contains(str(q, field).toLowerCase());
                if (match)
                    reply.add(detail(s, row));
            }
            return reply.toString();
        });
        s.methods.put("GetPatientDetail", p -> {
            JsonObject row = s.find("patients", "PatientID", p.get("PatientID"));
            return row == null ? "" : detail(s, row).toString();
        });
    }

    /** The patient as the app's DcPatientDetail reads it. */
    static JsonObject detail(ClinicService s, JsonObject row) {
        JsonObject d = new JsonObject();
        for (String field : new String[] {"PatientID", "FirstName", "LastName", "DateOfBirth", "PrimaryPhone",
                "HospitalPatientCode", "Address"})
            d.addProperty(field, str(row, field));
        d.addProperty("PatientName", str(row, "FirstName") + " " + str(row, "LastName") + " (" + str(row, "Gender") + ")");
        d.addProperty("PatientGender", str(row, "Gender"));
        d.addProperty("PhoneNo", str(row, "PrimaryPhone"));
        d.addProperty("PatientOrgCode", str(row, "HospitalPatientCode"));
        d.addProperty("PublishImagePath", "");
        return d;
    }
}
