/*
 * Plain holder of four public string fields, each null until assigned.
 */
package classes;

public class DcAddDoctor {
    public String ID;
    public String Name;
    public String Value;
    public String Text;
}
