/*
 * Pairs a campaign ID with its name as two unchecked strings.
 */
package classes;

public class DcAnnouncementCampaignDetails {
    public String TextMessageCampaignID;
    public String TextMessageCampaignName;
}
