/*
 * Name and number pair, where the number is text, so leading zeros survive.
 */
package classes;

public class DcContactDetails {
    public String Name;
    public String Number;
}
