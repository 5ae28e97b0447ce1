/*
 * Stand-in for kSOAP2 (org.ksoap2), which no registry here serves: one named value of a SOAP
 * element.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    private String name;
    private Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** HttpTransportSE writes every value as a string, the one type WebServiceEngine sets. */
    public void setType(Object type) {
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
