/*
 * Holds app-wide constants: the custom grid size, dashboard view codes, and mutable statics,
 * including WebServiceVersion, which ConsumeWebService reads on every call to choose its service
 * version.
 */
package custom;

public class AppController {

    // Custom Grid size
    public static final int GRID_SIZE = 5;

    // Constants for Dashboard widgets control
    public final static int displayView_Home = 0;
    public final static int displayView_Appointment = 5;
    public final static int displayView_EConsult = 6;
    public final static int displayView_ELocker = 7;
    public final static int displayView_Announcement = 8;
    public final static int displayView_PaymentDues = 9;

    // Webservice version
    public static int WebServiceVersion = 2;
    public static int announcements = 5;
}
