/*
 * Wraps a request so that parameter lookups read an ordered list of Parameter objects instead of
 * the container's own data. The list is filled from the wrapped request once, in the constructor.
 * Later addParameter calls extend it, so added values appear in getParameter, getParameterValues,
 * getParameterNames and getParameterMap.
 */
package com.peltetor.common.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class RequestWrapper extends HttpServletRequestWrapper {
    private HttpServletRequest req;
    private ArrayList parameters = new ArrayList();
    private String encoding;
    boolean debug;
    
    public RequestWrapper(HttpServletRequest req, boolean debug) {
        super(req);
        this.req = req;
        this.debug = debug;
        parameters.clear();
        encoding = req.getCharacterEncoding();
        if (encoding == null) {
            encoding = "EUC-KR";
        }
        
        makeParameters();
    }
    
    private void makeParameters() {
        // request parameter key ... value
        Enumeration enumeration = req.getParameterNames();
        
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            // This reads from the wrapped request, not this class's overrides, because the list is
            // still being built; each of several values for one name becomes its own Parameter.
            String[] values = req.getParameterValues(key);
            addParameter(key, values);
        }
    }
    
    public ArrayList getParametors() {
        return parameters;
    }
    
    public void addParameter(String name, String value) {
        parameters.add(new Parameter(name, value));
    }
    
    public void addParameter(String value) {
        parameters.add(new Parameter(value));
    }
    
    public void addParameter(String name, String[] values) {
        for (int i = 0; i < values.length; i++) {
            addParameter(name, values[i]);
        }
    }
    
    public Enumeration getParameterNames() {
        // The Hashtable collapses repeated names to one; the enumeration follows the table's
        // order, not the list's, and a null name or value makes put throw NullPointerException.
        Hashtable parameterNames = new Hashtable();
        int n = parameters.size();
        int i;
        for (i = 0; i < n; i++) {
            Parameter p = (Parameter) parameters.get(i);
            parameterNames.put(p.getName(), p.getValue());
        }
        return parameterNames.keys();
    }
    
    public String[] getParameterValues(String name) {
        // Counts matches first to size the array, then fills it in list order; for the list a=1,
        // b=2, a=3, the name "a" gives {"1","3"}, and an absent name gives null.
        int count = 0;
        int n = parameters.size();
        int i;
        for (i = 0; i < n; i++) {
            Parameter p = (Parameter) parameters.get(i);
            if (p.getName().compareTo(name) == 0) {
                count++;
            }
        }
        
        if (count == 0) {
            return null;
        }
        
        String[] values = new String[count];
        
        count = 0;
        for (i = 0; i < n; i++) {
            Parameter p = (Parameter) parameters.get(i);
            if (p.getName().compareTo(name) == 0) {
                values[count++] = p.getValue();
            }
        }
        
        return values;
    }
    
    public String getParameter(String name) {
        int n = parameters.size();
        int i;
        for (i = 0; i < n; i++) {
            Parameter p = (Parameter) parameters.get(i);
            // Only the first value added under a name is returned, so a value added by
            // addParameter after the constructor never replaces an earlier one here.
            if (p.getName().compareTo(name) == 0) {
                return p.getValue();
            }
        }
        
        return null;
    }
    
    public boolean checkParameterReg(String name) {
        int n = parameters.size();
        int i;
        for (i = 0; i < n; i++) {
            Parameter p = (Parameter) parameters.get(i);
            if (p.getName().compareTo(name) == 0) {
                return true;
            }
        }
        
        return false;
    }
    
    public Map getParameterMap() {
        Map map = new HashMap();
        int n = parameters.size();
        
        for (int i = 0; i < n; i++) {
            Parameter p = (Parameter) parameters.get(i);
            // A name repeated n times is recomputed n times and put into the map with the same
            // array, so each key holds every value for that name.
            map.put(p.getName(), getParameterValues(p.getName()));
        }
        
        return map;
    }

}
