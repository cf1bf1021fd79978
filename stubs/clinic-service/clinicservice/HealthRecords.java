// Stand-in for the clinic's web service: the e-locker's health records (categories, the patient's
// records, saving, details, deleting and sharing them). The files themselves go through the upload
// and download endpoints, keyed by the record's path (see path).
//
// "recordCategories": CategoryID, Name.
// "healthRecords": DocumentID, PatientID, Category (a CategoryID), DocumentName (title and
//   extension), PreparedBy, DocumentDate (dd/MM/yyyy).
// "shares": the SaveDigitizedDocuments calls, as sent.
package clinicservice;

import static clinicservice.ClinicService.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class HealthRecords {

    static void register(ClinicService s) {
        // The seeded X-ray's picture.
        s.files.put(path(s, s.find("healthRecords", "DocumentID", "9001")), s.files.get("photo.png"));
        s.methods.put("GetHelthRecordCategory", p -> {
            StringBuilder reply = new StringBuilder("--Select--~0");
            for (JsonElement c : s.table("recordCategories"))
                reply.append(";").append(str(c.getAsJsonObject(), "Name")).append("~").append(str(c.getAsJsonObject(), "CategoryID"));
            return reply.toString();
        });
        s.methods.put("GetListOfPatientHealthRecords", p -> {
            // Grouped by category; the category's name ends in its record count, "X-Ray [2]".
            JsonArray reply = new JsonArray();
            for (JsonElement c : s.table("recordCategories")) {
                JsonArray rows = new JsonArray();
                for (JsonElement r : s.table("healthRecords"))
                    if (p.get("PatientID").equals(str(r.getAsJsonObject(), "PatientID"))
                            && str(c.getAsJsonObject(), "CategoryID").equals(str(r.getAsJsonObject(), "Category")))
                        rows.add(r);
                for (JsonElement r : rows) {
                    JsonObject item = new JsonObject();
                    item.addProperty("DocumentTypeName", str(c.getAsJsonObject(), "Name") + " [" + rows.size() + "]");
                    item.addProperty("DocumentPath", path(s, r.getAsJsonObject()));
                    item.addProperty("DocumentID", str(r.getAsJsonObject(), "DocumentID"));
                    reply.add(item);
                }
            }
            return reply.toString();
        });
        s.methods.put("DoSavePatientDocuments", p -> {
            JsonObject q = JsonParser.parseString(p.get("JsonScanDoc")).getAsJsonObject();
            JsonObject row = s.find("healthRecords", "DocumentID", str(q, "DocumentID"));
            if (row == null) {
                if (!str(q, "DocumentID").equals("0") || s.find("patients", "PatientID", str(q, "MemberId")) == null)
                    return "0";
                row = new JsonObject();
                row.addProperty("DocumentID", s.newId());
                row.addProperty("PatientID", str(q, "MemberId"));
                s.table("healthRecords").add(row);
            }
            row.addProperty("Category", str(q, "Category"));
            row.addProperty("DocumentName", str(q, "DocumentName"));
            row.addProperty("PreparedBy", str(q, "PreapredBy"));
            row.addProperty("DocumentDate", str(q, "DocumentDate"));
            return "1";
        });
        s.methods.put("GetDetailsOfHealthRecord", p -> {
            JsonObject row = s.find("healthRecords", "DocumentID", p.get("DocumentID"));
            if (row == null)
                return "";
            JsonObject item = new JsonObject();
            item.addProperty("DocumentID", str(row, "DocumentID"));
            item.addProperty("DocumentDate", str(row, "DocumentDate"));
            item.addProperty("PreapredBy", str(row, "PreparedBy"));
            item.addProperty("DocumentTypeName", str(row, "DocumentName"));
            item.addProperty("Category", str(s.find("recordCategories", "CategoryID", str(row, "Category")), "Name"));
            JsonArray reply = new JsonArray();
            reply.add(item);
            return reply.toString();
        });
        s.methods.put("DoDeletePatientDocuments", p -> {
            JsonObject row = s.find("healthRecords", "DocumentID", p.get("DocumentID"));
            if (row == null || !p.get("PatientID").equals(str(row, "PatientID")))
                return "0";
            s.table("healthRecords").remove(row);
            s.files.remove(path(s, row));
            return "1";
        });
        s.methods.put("SaveDigitizedDocuments", p -> {
            JsonObject row = s.find("healthRecords", "DocumentID", p.get("DocumentID"));
            if (row == null || p.get("Email").isEmpty() && p.get("MobileNumber").isEmpty())
                return "0";
            s.table("shares").add(ClinicService.GSON.toJsonTree(p));
            s.send(p.get("Email").isEmpty() ? p.get("MobileNumber") : p.get("Email"),
                    "Health record " + str(row, "DocumentName") + " of " + p.get("MemberName"));
            return s.newId();
        });
    }

    /** The record's file key: uploadRoot, PatientID, uploadSub and DocumentName joined by backslashes. */
    static String path(ClinicService s, JsonObject row) {
        return str(s.data, "uploadRoot") + "\\" + str(row, "PatientID") + "\\" + str(s.data, "uploadSub") + "\\" + str(row, "DocumentName");
    }
}
