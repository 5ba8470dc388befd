/*
 * A PrivilegedAction that returns the value of the system property named at construction, or null
 * when that property is unset.
 */
package ting.shu.reader;

import java.security.PrivilegedAction;

public class SystemPropertyAction implements PrivilegedAction {
    public String propertyName;

    @Override
    public Object run() {
        String propertyValue = System.getProperty(propertyName);
        if (propertyValue == null) {
            return null;
        } else {
            return propertyValue;
        }
    }

    public SystemPropertyAction(String name) {
        propertyName = name;
    }
}
