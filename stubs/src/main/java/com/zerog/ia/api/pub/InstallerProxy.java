/*
 * Stand-in for the installer's API (no registry serves it): the installer as a custom action sees
 * it, holding the installer's variables.
 */
package com.zerog.ia.api.pub;

import java.util.LinkedHashMap;
import java.util.Map;

public class InstallerProxy {

    private final Map<String, String> variables = new LinkedHashMap<String, String>();

    public void setVariable(String name, String value) {
        variables.put(name, value);
    }

    /**
     * Replaces each {@code $NAME$} of a variable held here by its value; all other text stays.
     */
    public String substitute(String text) {
        for (Map.Entry<String, String> variable : variables.entrySet()) {
            text = text.replace("$" + variable.getKey() + "$", variable.getValue());
        }
        return text;
    }
}
