// Stand-in for the clinic's web service: saving patient groups (the "groups" table, see Groups.java),
// the role, speciality and department lists, and adding doctors and staff.
// Tables: roles {ID, Name}; specialities {ID, Name}; departments {Value, Text, OrganizationID}.
// A doctor or staff member becomes a "users" row: UserID (new), OrgID, Name (salutation, first and
// last name), Role ("Doctor" for SaveDoctorDetails, else the Name of RoleID), the fields sent, and
// a doctor's Timings: [the JsonAppointmentTimings object: Day, InTime, OutTime, DurationSlot,
// AppointmentsSlot, ConsultationFee, LocationID, Location].
package clinicservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

class Staff {

    static void register(ClinicService s) {
        s.methods.put("SaveUpdateGroups", p -> {
            JsonObject group = s.find("groups", "GroupID", p.get("GroupID"));
            if (p.get("GroupID").equals("0")) {
                group = new JsonObject();
                group.addProperty("GroupID", s.newId());
                group.addProperty("OrgID", p.get("OrganizationID"));
                s.table("groups").add(group);
            } else if (group == null || !p.get("OrganizationID").equals(ClinicService.str(group, "OrgID")))
                return "0";
            group.addProperty("Name", p.get("GroupName"));
            group.addProperty("Description", p.get("Description"));
            group.addProperty("IsDeleted", p.get("IsDelete"));
            return ClinicService.str(group, "GroupID");
        });
        s.methods.put("BindRoleDropdown", p -> s.table("roles").toString());
        s.methods.put("BindSpecialityDropdown", p -> s.table("specialities").toString());
        s.methods.put("BindDepartmentsDropdown", p -> Accounts.lookup(s.table("departments"), "OrganizationID", p.get("OrganizationID")));
        s.methods.put("SaveDoctorDetails", p -> {
            JsonObject user = save(s, p, "Doctor");
            JsonArray timings = new JsonArray();
            timings.add(JsonParser.parseString(p.get("JsonAppointmentTimings")));
            user.add("Timings", timings);
            user.remove("JsonAppointmentTimings");
            return "1";
        });
        s.methods.put("SaveStaffDetails", p -> {
            JsonObject role = s.find("roles", "ID", p.get("RoleID"));
            if (role == null)
                return "0";
            save(s, p, ClinicService.str(role, "Name"));
            return "1";
        });
    }

    private static JsonObject save(ClinicService s, ClinicService.Params p, String role) {
        JsonObject user = new JsonObject();
        for (Map.Entry<String, String> field : p.entrySet())
            user.addProperty(field.getKey(), field.getValue());
        user.addProperty("UserID", s.newId());
        user.addProperty("OrgID", p.get("OrganizationID"));
        user.addProperty("Name", (p.get("Salutation") + " " + p.get("FirstName") + " " + p.get("LastName")).trim().replaceAll(" +", " "));
        user.addProperty("Role", role);
        s.table("users").add(user);
        return user;
    }
}
