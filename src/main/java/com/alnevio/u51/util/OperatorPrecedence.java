/*
 * Maps an operator code to a precedence level: 4 for codes in the high list, 3 for codes in the
 * mid list, and 2 for any other value.
 */
package com.alnevio.u51.util;

public final class OperatorPrecedence {
    
    private static final int[] highPrecedenceOps = {61, 62, 63};
    
    private static final int[] midPrecedenceOps = {55, 58};
    
    public static int getPrecedence(int ch) {
        int precedence = 0;
        for (int op : highPrecedenceOps) {
            if (op == ch) {
                return 4;
            }
        }
        for (int op : midPrecedenceOps) {
            if (op == ch) {
                return 3;
            }
        }
        precedence = 2;
        return precedence;
    }
    
}
