/*
 * Holds one request value: the two-argument constructor makes a named pair of type 1, and the
 * one-argument constructor makes a type 2 value whose name is always "filename".
 */
package com.peltetor.common.util;

public class Parameter {
    private int type;
    private String name;
    private String value;
    
    public Parameter(String name, String value) {
        this.type = 1;
        this.name = name;
        this.value = value;
    }
    
    public Parameter(String value) {
        this.type = 2;
        this.value = value;
        this.name = "filename";
    }
    
    public int getType() {
        return this.type;
    }
    
    public String getName() {
        return this.name;
    }
    
    public String getValue() {
        return this.value;
    }
}
