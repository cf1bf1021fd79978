// Stand-in for ksoap2's PropertyInfo: a named value of a request.
package org.ksoap2.serialization;

public class PropertyInfo {

    public static final Class STRING_CLASS = String.class;

    public String name;
    public Object value;
    public Object type = STRING_CLASS;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
