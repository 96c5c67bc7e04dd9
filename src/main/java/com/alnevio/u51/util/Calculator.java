/*
 * Static front end for ExpressionParser: evaluate parses an expression and keeps the result.
 * formatResult prints that last result with two decimals, for example 3.14159 as "3.14". Calling
 * formatResult before any evaluate throws.
 */
package com.alnevio.u51.util;

import java.text.DecimalFormat;

public final class Calculator {
    
    private static MathValue result;
    
    private static ExpressionParser parser;
    
    private static final DecimalFormat formatter = new DecimalFormat("0.00");
    
    public static MathValue evaluate(String expression) {
        parser = new ExpressionParser(expression);
        result = parser.getResult();
        return result;
    }
    
    public static String formatResult() {
        return formatter.format(result.getValue());
    }
    
}
