/*
 * Evaluates an arithmetic string entirely in its constructor. It first rewrites the text for
 * implied multiplication and a lone '~', then splits it into operand and operator lists. Each
 * parenthesised group is evaluated recursively through Calculator.evaluate. The lists are then
 * reduced in three passes: '~' and '^' first, then '×' and '÷', then the rest. Operators are the
 * Unicode '×', '÷' and '−' signs.
 */
package com.alnevio.u51.util;

final class ExpressionParser {
    
    private String expression;
    
    private CharDeque operators;
    
    private NodeDeque operands;
    
    private MathValue result;
    
    public ExpressionParser(String expression) {
        this.expression = expression;
        normalizeExpression();
        
        operands = new NodeDeque();
        operators = new CharDeque();
        
        tokenize();
        computeResult();
    }
    
    @Override
    public final String toString() {
        return expression;
    }
    
    /**
     * A slice that cannot be parsed, such as a lone "+" before "(", becomes a NaN operand instead
     * of an exception.
     */
    private static double parseNumber(String s) {
        double value = Double.NaN;
        try {
            value = Double.parseDouble(s);
        } catch (Exception e) {}
        return value;
    }
    
    private String sliceExpression(int start, int end) {
        return expression.substring(start, end);
    }
    
    private boolean hasCharAt(int index) {
        return expression.length() > index;
    }
    
    /**
     * Returns the first index from finger onward that is not a digit or '.', or the length if
     * there is none; in "12.5+3", scanning from 1 gives 4.
     */
    private int scanNumberEnd(int finger) {
        int head = finger;
        while (hasCharAt(finger) && isNumberChar(finger)) {
            finger = head + 1;
            head = finger;
        }
        return finger;
    }
    
    private void normalizeExpression() {
        // Implied multiplication is made explicit: ")(" becomes ")×(", and the loop below turns
        // "2(3)4" into "2×(3)×4".
        expression = expression.replaceAll("\\)\\(", ")×(");
        
        for (int i = 0; i < expression.length(); i++) {
            if (hasCharAt(i + 1) && isNumberChar(i) && expression.charAt(i + 1) == '(' || hasCharAt(i + 1)
                    && isNumberChar(i + 1) && expression.charAt(i) == ')') {
                expression = expression.substring(0, i + 1) + "×" + expression.substring(i + 1);
            }
        }
        
        for (int i = 0; i < expression.length(); i++) {
            if (expression.charAt(i) == '~' && isUnaryContext(i)) {
                // The inserted "2" becomes the left operand, and '~' now follows a digit so it is
                // not unary again; "~3" becomes "2~3".
                expression = expression.substring(0, i) + "2" + expression.substring(i);
            }
        }
        
    }
    
    private boolean isNumberChar(int index) {
        char p = expression.charAt(index);
        return p <= '9' && p >= '0' || p == '.';
    }
    
    private void computeResult() {
        // 先算高优先级
        for (int i = 0; i < operators.size(); i++) {
            char ch = operators.charAt(i);
            if (ch != '~' && ch != '^') {
                continue;
            }
            
            // Operator i sits between operands i and i+1, so removing index i twice takes both of
            // them.
            MathValue right = operands.removeAt(i);
            MathValue left = operands.removeAt(i);
            char op = operators.removeAt(i);
            // The operands swap roles by operator: for '~' compute is called on the operand
            // removed second, for '^' on the one removed first.
            MathValue result = op == '~' ? left.compute(right, op) : right.compute(left, op);
            operands.insertAt(i, result);
            // Two operands and one operator were replaced by one result at i, so i-- re-examines
            // the same index after the lists shift.
            i--;
        }
        
        // 从右算起 算第二层
        for (int i = operators.size() - 1; i >= 0; i--) {
            char ch = operators.charAt(i);
            if (ch != '×' && ch != '÷') {
                continue;
            }
            
            MathValue right = operands.removeAt(i + 1);
            MathValue left = operands.removeAt(i);
            char op = operators.removeAt(i);
            MathValue result = right.compute(left, op);
            operands.insertAt(i, result);
        }
        
        // 从右算起，算最后一层
        for (int i = operators.size() - 1; i >= 0; i--) {
            operators.charAt(i);
            // Whatever operators remain, such as '+', '−' and '%', are reduced here, again from
            // the right.
            MathValue right = operands.removeAt(i + 1);
            MathValue left = operands.removeAt(i);
            char op = operators.removeAt(i);
            MathValue result = right.compute(left, op);
            operands.insertAt(i, result);
        }
        
        // Only exactly one remaining operand counts as a result; zero or several give INVALID.
        if (!operands.isEmpty() && operands.size() <= 1) {
            result = operands.pop();
        } else {
            result = MathValue.INVALID;
        }
    }
    
    /**
     * A sign counts as unary at index 0 or right after an operator or '('.
     */
    private boolean isUnaryContext(int index) {
        boolean unary = true;
        if (index > 0) {
            switch (expression.charAt(index - 1)) {
                case '−':
                case '+':
                case '×':
                case '÷':
                case '(':
                case '~':
                case '^':
                    break;
                default:
                    unary = false;
                    break;
            }
        }
        return unary;
    }
    
    private void tokenize() {
        int i;
        for (i = 0; i < expression.length(); i++) {
            char ch = expression.charAt(i);
            
            switch (ch) {
                case '÷':
                case '~':
                case '^':
                case '%':
                case '×':
                    operators.addFirst(ch);
                    break;
                case '+':
                case '−': {
                    int start = i;
                    boolean unary = isUnaryContext(start);
                    int end = scanNumberEnd(start + 1);
                    if (unary) {
                        // The sign stays part of the number, with '−' mapped to ASCII '-'; "−3×2"
                        // gives operand -3 and moves on to the '×'.
                        operands.push(new MathValue(parseNumber(sliceExpression(start, end).replace('−', '-'))));
                        i = end - 1;
                    } else {
                        // 非一元时作为运算符处理
                        operators.addFirst(ch);
                    }
                    break;
                }
                case '(': {
                    int start = i + 1;
                    // An unmatched '(' yields -1, which substring rejects with an exception.
                    int end = findMacthedClosingBrancket(start);
                    String subExpression = sliceExpression(start, end);
                    // The nested call overwrites Calculator's static fields, but the outer
                    // evaluate stores its own result after this constructor returns, so
                    // formatResult sees the outermost value.
                    MathValue result = Calculator.evaluate(subExpression);
                    operands.push(result);
                    i = end; // end is the index of matched ')'
                    break;
                }
                default: { // 普通的数字
                    int start = i;
                    int end = scanNumberEnd(start + 1);
                    operands.push(new MathValue(parseNumber(sliceExpression(start, end))));
                    i = end - 1;
                }
            }
        }
    }
    
    /**
     * Tracks nesting depth from start; for "(2×(3+1))−1" with start 1, the inner pair raises and
     * lowers the depth, and index 8 is returned.
     */
    private int findMacthedClosingBrancket(int start) {
        final String subExpression = expression;
        int openCount = 0;
        final int length = subExpression.length();
        for (int i = start; i < length; i++) {
            final char ch = subExpression.charAt(i);
            if (ch == ')') {
                if (openCount == 0) {
                    return i;
                }
                openCount--;
            } else if (ch == '(') {
                openCount++;
            }
        }
        return -1;
    }
    
    public final MathValue getResult() {
        return result;
    }
    
}
