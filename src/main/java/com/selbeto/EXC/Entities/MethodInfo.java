package com.selbeto.EXC.Entities;

/**
 * A SOAP method and its arguments, in order.
 */
public class MethodInfo {
    private final String name;
    private final Object[] arguments;

    public MethodInfo(String name, Object[] arguments) {
        this.name = name;
        this.arguments = arguments;
    }

    public String getName() {
        return name;
    }

    public Object[] getArguments() {
        return arguments;
    }
}
