/*
 * Checks the client-side rules for service replies: how the login reply string sets LoginFlag and
 * the user fields, that live service URLs use HTTPS, how GenericData answers lookups, and how
 * WebServiceVersionTwo strips quotes and falls back to an empty string. loginReplying replaces the
 * service's CheckUserCredential handler with a fixed reply and calls the client's login.
 */
package com.alrelia.iclinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import classes.DcUserDetails;
import classes.WebServiceAccess;

import custom.ConsumeWebService;
import custom.GenericData;
import custom.ServiceMethodMetaData;
import custom.UrlSetting;
import custom.WebServiceVersionTwo;

import org.junit.Test;

/** The reply rules that the login and every screen rest on. */
public class ServiceRulesTest extends ClinicAppTest {

    private DcUserDetails loginReplying(String reply) {
        // Every call answers the fixed reply, whatever credentials are sent.
        service.methods.put("CheckUserCredential", p -> reply);
        ConsumeWebService.setHitURL("L");
        return WebServiceAccess.invokeCheckUserLogin(new DcUserDetails());
    }

    @Test
    public void loginReplyRules() {
        // An empty reply gives 3, "2" gives 2, and "0" gives 0. A non-numeric first field, as in
        // "12a", also gives 0.
        assertEquals(3, loginReplying("").LoginFlag);
        assertEquals(2, loginReplying("2").LoginFlag);
        assertEquals(0, loginReplying("0").LoginFlag);
        assertEquals(0, loginReplying("12a,34,x,Org,Yes").LoginFlag);
        // Five comma-separated fields. The second becomes LoginID, the fourth OrganizationName and
        // the fifth PanelDoctor.
        DcUserDetails user = loginReplying("12,34,x,Org,No");
        assertEquals(1, user.LoginFlag);
        assertEquals("34", user.LoginID);
        assertEquals("Org", user.OrganizationName);
        assertEquals("No", user.PanelDoctor);
        // An empty last field still counts as a login with flag 1.
        user = loginReplying("12,34,x,Org,");
        assertEquals(1, user.LoginFlag);
        assertEquals("Org", user.OrganizationName);
    }

    @Test
    public void liveServiceIsReachedOverHttps() {
        System.clearProperty("iclinic.live");
        assertTrue(UrlSetting.getDataBaseAccessUrl("S").startsWith("https://"));
        assertTrue(UrlSetting.getUploadFileUrl("S").startsWith("https://"));
        assertTrue(UrlSetting.getDownloadFileUrl("S").startsWith("https://"));
    }

    @Test
    public void genericDataLookups() {
        // Parallel name and value arrays, including a null value and a null name.
        GenericData data = new GenericData(new String[] {"a", "b", null}, new String[] {"1", null, "3"});
        assertEquals("1", data.getValueBasedOnName("a"));
        // A name whose value is null answers "NF".
        assertEquals("NF", data.getValueBasedOnName("b"));
        // The value "3" is present, but its name is null, and the lookup gives -1.
        assertEquals(-1, data.getIndexBasedOnValue("3"));
        assertEquals(0, data.getIndexBasedOnName("a"));
    }

    @Test
    public void versionTwoUnquotesStringsAndGivesEmptyOnFailure() {
        ServiceMethodMetaData call = new ServiceMethodMetaData();
        call.WebMethodName = "Echo";
        // The reply arrives JSON-quoted and must come back as plain "1".
        service.methods.put("Echo", p -> "\"1\"");
        WebServiceVersionTwo.setHitURL("L");
        assertEquals("1", WebServiceVersionTwo.WebServiceCall1(call));
        // Once the service is stopped, the call answers an empty string instead of throwing.
        service.stop();
        assertEquals("", WebServiceVersionTwo.WebServiceCall1(call));
    }
}
