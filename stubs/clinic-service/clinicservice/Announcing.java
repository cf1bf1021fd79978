// Stand-in for the clinic's web service: announcements (campaign names, the patient list and search
// by name, age, gender and groups, vendors and referral doctors, and the sends).
//
// Tables of data.json:
//   campaigns        CampaignID, OrgID, Name
//   contactTypes     ContactTypeID, Name
//   vendors          VendorID, ContactTypeID, Name, Phone, Address, State, City (state and city by name)
//   referralDoctors  ReferralID, OrgID, Name, Phone, Area, State, City
// A send puts one outbox message a recipient: the text, then " | send <Day>" and " | reminder <DayN>"
// for the send time and each reminder time given.
package clinicservice;

import static clinicservice.ClinicService.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Announcing {

    static void register(ClinicService s) {
        s.methods.put("GetCampaignNames", p -> {
            JsonArray reply = new JsonArray();
            for (JsonElement c : s.table("campaigns"))
                if (str(c.getAsJsonObject(), "OrgID").equals(p.get("OrganizationID"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("TextMessageCampaignID", str(c.getAsJsonObject(), "CampaignID"));
                    item.addProperty("TextMessageCampaignName", str(c.getAsJsonObject(), "Name"));
                    reply.add(item);
                }
            return reply.toString();
        });
        s.methods.put("GetTextMessageGroups", p -> s.methods.get("GetGroups").call(p));
        s.methods.put("GetPatientsList", p -> members(Patients.of(s, p.get("OrganizationID"))));
        s.methods.put("SearchAnnouncments", p -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : Patients.of(s, p.get("OrganizationID"))) {
                int age = str(row, "DOB").isEmpty() ? -1 : Period.between(
                        LocalDate.parse(str(row, "DOB"), DateTimeFormatter.ofPattern("dd/MM/yyyy")), LocalDate.now()).getYears();
                boolean inGroup = p.get("GroupIDs").isEmpty();
                for (JsonElement m : row.getAsJsonArray("Groups"))
                    inGroup |= Arrays.asList(p.get("GroupIDs").split(",")).contains(str(m.getAsJsonObject(), "GroupID"));
                if (str(row, "FirstName").toLowerCase().contains(p.get("FirstName").toLowerCase())
                        && str(row, "LastName").toLowerCase().contains(p.get("LastName").toLowerCase())
                        && (p.get("FromAge").isEmpty() || age >= Integer.parseInt(p.get("FromAge")))
                        && (p.get("ToAge").isEmpty() || age >= 0 && age <= Integer.parseInt(p.get("ToAge")))
                        && (p.get("Gender").matches("0?") || str(row, "Gender").equals(p.get("Gender").equals("1") ? "M" : "F"))
                        && inGroup)
                    found.add(row);
            }
            return members(found);
        });
        s.methods.put("GetAddContactType", p -> {
            List<String> types = new ArrayList<>();
            for (JsonElement t : s.table("contactTypes"))
                types.add(str(t.getAsJsonObject(), "Name") + "~" + str(t.getAsJsonObject(), "ContactTypeID"));
            return String.join(";", types);
        });
        s.methods.put("GetVendorsofAnnouncments", p -> {
            JsonArray reply = new JsonArray();
            for (JsonElement e : s.table("vendors")) {
                JsonObject v = e.getAsJsonObject();
                JsonObject type = s.find("contactTypes", "ContactTypeID", str(v, "ContactTypeID"));
                if (str(v, "ContactTypeID").equals(p.get("ContactTypeID")) && matches(v, p)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("PharmacyContactID", str(v, "VendorID"));
                    item.addProperty("NameOfTheEntity", str(v, "Name"));
                    item.addProperty("PhoneNumber", str(v, "Phone"));
                    item.addProperty("Address1", str(v, "Address"));
                    item.addProperty("ContactTypeName", str(type, "Name"));
                    reply.add(item);
                }
            }
            return reply.toString();
        });
        s.methods.put("GetReferraldoctorsofAnnouncments", p -> {
            JsonArray reply = new JsonArray();
            for (JsonElement e : s.table("referralDoctors")) {
                JsonObject d = e.getAsJsonObject();
                if (str(d, "OrgID").equals(p.get("OrganizationID")) && matches(d, p)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("OrganizationReferrenceID", str(d, "ReferralID"));
                    item.addProperty("ReferrenceName", str(d, "Name"));
                    item.addProperty("ReferrencePhoneNumber", str(d, "Phone"));
                    item.addProperty("Area", str(d, "Area"));
                    reply.add(item);
                }
            }
            return reply.toString();
        });
        s.methods.put("SendTextMessagesofAnnouncments", p -> {
            List<String> phones = new ArrayList<>();
            List<String> ids = Arrays.asList(p.get("Checkeditems").split(","));
            for (JsonObject row : Patients.of(s, p.get("OrganizationID")))
                if (p.get("Flag").equals("1") || ids.contains(str(row, "PatientID")))
                    phones.add(str(row, "Phone"));
            return send(s, p, phones);
        });
        s.methods.put("SendAnnouncmentsforContacts", p -> send(s, p, Arrays.asList(p.get("Checkeditems").split(","))));
        s.methods.put("SendAnnouncmentstoVendors", p -> send(s, p, phones(s, p, "vendors", "VendorID")));
        s.methods.put("SendAnnouncmentstoReferralDoctors", p -> send(s, p, phones(s, p, "referralDoctors", "ReferralID")));
    }

    /** The patients as the app's DcAnnouncement reads them. */
    private static String members(List<JsonObject> rows) {
        JsonArray reply = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            item.addProperty("MemberId", str(row, "PatientID"));
            item.addProperty("MemberCode", str(row, "Code"));
            item.addProperty("MemberName", str(row, "FirstName") + " " + str(row, "LastName"));
            item.addProperty("DOB", str(row, "DOB"));
            item.addProperty("PrimaryPhone", str(row, "Phone"));
            item.addProperty("Gender", str(row, "Gender").equals("F") ? "Female" : "Male");
            reply.add(item);
        }
        return reply.toString();
    }

    /** Name and phone hold the typed text; state and city, unless empty or a "--Select" entry, equal the row's. */
    private static boolean matches(JsonObject row, ClinicService.Params p) {
        return str(row, "Name").toLowerCase().contains(p.get("Name").toLowerCase())
                && str(row, "Phone").contains(p.get("PhoneNumber"))
                && (p.get("State").matches("|--.*") || p.get("State").equals(str(row, "State")))
                && (p.get("City").matches("|--.*") || p.get("City").equals(str(row, "City")));
    }

    /** The phones of the table's rows whose ids are among the checked items. */
    private static List<String> phones(ClinicService s, ClinicService.Params p, String table, String idField) {
        List<String> phones = new ArrayList<>();
        for (String id : p.get("Checkeditems").split(",")) {
            JsonObject row = s.find(table, idField, id);
            if (row != null)
                phones.add(str(row, "Phone"));
        }
        return phones;
    }

    /** Sends the message to each phone and keeps a new campaign name; "1" when anyone got it. */
    private static String send(ClinicService s, ClinicService.Params p, List<String> phones) {
        String text = p.get("Message") + (p.get("Day").isEmpty() ? "" : " | send " + p.get("Day"));
        for (String day : new String[] {"Day1", "Day2", "Day3"})
            text += p.get(day).isEmpty() ? "" : " | reminder " + p.get(day);
        int sent = 0;
        for (String phone : phones)
            if (!phone.isEmpty()) {
                s.send(phone, text);
                sent++;
            }
        if (sent > 0 && p.get("CampaignID").equals("0") && !p.get("CampaignName").isEmpty()) {
            JsonObject campaign = new JsonObject();
            campaign.addProperty("CampaignID", s.newId());
            campaign.addProperty("OrgID", p.get("OrganizationID"));
            campaign.addProperty("Name", p.get("CampaignName"));
            s.table("campaigns").add(campaign);
        }
        return sent > 0 ? "1" : "0";
    }
}
