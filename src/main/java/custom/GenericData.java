/*
 * Holds parallel arrays of names and values and finds entries by name or value with linear scans
 * that return the first match.
 */
package custom;

import java.util.ArrayList;
import java.util.List;

public class GenericData {

    private String[] Name, Value;

    /**
     * Pairs are kept only where both entries are non-null, and the shorter array sets the limit.
     * For example, names {a, b, c} with values {1, null} leave names {a} and values {1}.
     */
    public GenericData (String[] Names, String[] Values) {

        List<String> listName = new ArrayList<String>();
        List<String> listValue = new ArrayList<String>();

        for (int i = 0; i < Names.length && i < Values.length; i++) {
            if (Names[i] != null && Values[i] != null) {
                listName.add(Names[i]);
                listValue.add(Values[i]);
            }
        }

        Name =  listName.toArray(new String[listName.size()]);
        Value = listValue.toArray(new String[listValue.size()]);
    }

    /**
     * Value stays null here, so value lookups throw NullPointerException until setValues is
     * called.
     */
    public GenericData (String[] Names) {
        Name = Names;
    }

    public String[] getNames() {
        return Name;
    }
    public void setNames(String[] nm) {
        Name = nm;
    }

    public String[] getValues() {
        return Value;
    }
    public void setValues(String[] vl) {
        Value = vl;
    }

    /**
     * Returns "NF" when the name is missing or its index is beyond Value. Unlike the index
     * lookups, a null entry in Name throws here.
     */
    public String getValueBasedOnName(String Nam) {

        int index = -1;
        for (int i = 0; i < Name.length; i++) {
            if (Name[i].equals(Nam))
            {
                index = i;
                break;
            }
        }

        return (index < Value.length && index > -1) ? Value[index] : "NF";
    }
    /**
     * Returns -1 when no non-null name matches. getIndexBasedOnValue does the same for values.
     */
    public int getIndexBasedOnName(String Nam) {

        int index = -1;
        for (int i = 0; i < Name.length; i++) {
            if (Name[i]!=null && Name[i].equals(Nam))
            {
                index = i;
                break;
            }
        }

        return (index);
    }
    public int getIndexBasedOnValue(String Val) {

        int index = -1;
        for (int i = 0; i < Value.length; i++) {
            if (Value[i]!=null && Value[i].equals(Val))
            {
                index = i;
                break;
            }
        }

        return (index);
    }
}
