package com.talvefen.mymoney.components.calculator;

import com.talvefen.mymoney.components.calculator.CalculatorCommands.Function;

import java.util.Stack;

/**
 * The calculator's working stack: operands (Double) and pending functions, last in first out.
 */
public class CalculatorStack extends Stack<Object> {

    public void pushNumber(Double number) {
        push(number);
    }

    /**
     * Pops the operand on top. An empty stack, or a function on top, gives 0 and leaves the stack
     * as it is, so a missing operand counts as zero.
     */
    public Double popNumber() {
        // A function on top is left in place so that popFunction can still take it. On a stack of
        // [3.0, function], popNumber gives 0 and changes nothing.
        if (isEmpty() || !(peek() instanceof Double)) {
            return 0d;
        }
        return (Double) pop();
    }

    public void pushFunction(Function function) {
        push(function);
    }

    /**
     * Pops the function on top, or gives null when the top is no function.
     */
    public Function popFunction() {
        if (!isFunction()) {
            return null;
        }
        return (Function) pop();
    }

    /**
     * @return whether a function is on top of the stack.
     */
    public boolean isFunction() {
        // The empty check comes first because peek throws on an empty stack.
        return !isEmpty() && peek() instanceof Function;
    }
}
