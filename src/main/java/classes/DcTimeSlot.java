/*
 * One slot's display text, colour code and value, all kept as strings.
 */
package classes;

public class DcTimeSlot {

    public String Text;
    public String ColorCode;
    public String Value;
}
