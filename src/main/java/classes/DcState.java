/*
 * Holds ID, Value, Text and Name strings for one entry.
 */
package classes;

public class DcState {
    public String ID;
    public String Value;
    public String Text;
    public String Name;
}
