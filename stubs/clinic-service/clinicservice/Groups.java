// Stand-in for the clinic's web service: the organisation's message groups and a patient's memberships.
//
// The "groups" table of data.json: GroupID, OrgID, Name, Description, IsDeleted ("1" deleted, else "0").
// Memberships are kept in the "Groups" field of the patients' rows (see Patients.java).
package clinicservice;

import static clinicservice.ClinicService.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Groups {

    static void register(ClinicService s) {
        s.methods.put("GetGroups", p -> {
            JsonArray reply = new JsonArray();
            for (JsonElement e : s.table("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (str(g, "OrgID").equals(p.get("OrganizationID")) && !"1".equals(str(g, "IsDeleted"))
                        && (p.get("GroupID").matches("0?") || p.get("GroupID").equals(str(g, "GroupID")))
                        && str(g, "Name").toLowerCase().contains(p.get("GroupName").toLowerCase())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("TextMessageGroupID", str(g, "GroupID"));
                    item.addProperty("TextMessageGroupName", str(g, "Name"));
                    item.addProperty("Description", str(g, "Description"));
                    item.addProperty("OrganizationID", str(g, "OrgID"));
                    item.addProperty("IsDeleted", str(g, "IsDeleted"));
                    reply.add(item);
                }
            }
            return reply.toString();
        });
        s.methods.put("GetMemberGroups", p -> {
            JsonObject patient = s.find("patients", "PatientID", p.get("PatientID"));
            JsonArray reply = new JsonArray();
            if (patient != null && p.get("OrganizationID").equals(str(patient, "OrgID")))
                for (JsonElement m : patient.getAsJsonArray("Groups")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("PatientID", str(patient, "PatientID"));
                    item.addProperty("TextMessageGroupID", str(m.getAsJsonObject(), "GroupID"));
                    item.addProperty("TextMemberGroupID", str(m.getAsJsonObject(), "MemberID"));
                    reply.add(item);
                }
            return reply.toString();
        });
    }
}
