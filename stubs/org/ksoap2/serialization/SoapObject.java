/*
 * Stand-in for kSOAP2 (org.ksoap2), which no registry here serves: a SOAP element, its namespace
 * and name, and its child elements as properties in order.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.get(index);
    }

    /** The value of the first property of that name; a missing one throws. */
    public Object getProperty(String name) {
        for (PropertyInfo property : properties) {
            if (name.equals(property.getName())) {
                return property.getValue();
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }
}
