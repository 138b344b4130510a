package com.talvefen.mymoney.components.calculator;

/**
 * Holds every calculator key as a command object. Each exec works only on the engine's stack, its
 * input field or its memory.
 */
public class CalculatorCommands {


    /**
     * Command marker interface for top-level interpretable commands
     */
    public interface CalculatorCommand {

        /**
         * Binary commands pop the right operand first and the left second. Unary commands replace
         * the top value with their result.
         */
        void exec(LittleCalculatorEngine calculator);


        /**
         * If the user is using the keyboard, this method defines what char is
         * associated with each command.
         *
         */
        String getKeyChar();

    }

    public interface Evaluator extends CalculatorCommand {
    }

    /**
     * Command marker interface for functions, which are unary or binary
     */
    public interface Function extends CalculatorCommand {
    }


    public interface Unary extends Function
    {
    }

    /**
     * Command marker interface for functions, which are binary
     */
    public interface Binary extends Function {
    }


    /**
     * Operates on two operands in the Stack and puts the result back on the
     * Stack
     */
    public static class Plus implements Binary {
        /**
         * The operator character
         */
        public static String keyChar = "+";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            // The stack is last-in-first-out, so the first pop gives the right operand and the
            // second pop gives the left one.
            Double right = stack.popNumber();

            stack.pushNumber(stack.popNumber() + right);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }

    /**
     * Operates on two operands in the Stack and puts the result back on the
     * Stack
     */
    public static class Minus implements Binary {
        /**
         * The operator character
         */
        public static String keyChar = "-";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            // The pop order matters here: with 5 then 3 pushed, this gives 5 - 3 = 2, not -2.
            Double right = stack.popNumber();

            stack.pushNumber(stack.popNumber() - right);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }

    /**
     * Operates on two operands in the Stack and puts the result back on the
     * Stack
     */
    public static class Mult implements Binary {
        /**
         * The operator character
         */
        public static String keyChar = "*";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            Double right = stack.popNumber();

            stack.pushNumber(stack.popNumber() * right);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }

    /**
     * Operates on two operands in the Stack and puts the result back on the
     * Stack
     */
    public static class Div implements Binary {
        /**
         * The operator character
         */
        public static String keyChar = "/";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            // Double division never throws. For example, 4 / 0 pushes Infinity and 0 / 0 pushes
            // NaN.
            Double right = stack.popNumber();

            stack.pushNumber(stack.popNumber() / right);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Operates on the <b>AND</b> on the two operands in the Stack and puts the
     * result back on the Stack.
     */
    public static class And implements Binary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            // Operands are floored and then cast to int. So -2.5 becomes -3, NaN becomes 0, and
            // values beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
            int right = (int) Math.floor(stack.popNumber());
            int left = (int) Math.floor(stack.popNumber());
            stack.pushNumber(new Double(left & right));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }

    /**
     * Operates on the <b>OR</b> on the two operands in the Stack and puts the
     * result back on the Stack.
     */
    public static class Or implements Binary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            int right = (int) Math.floor(stack.popNumber());
            int left = (int) Math.floor(stack.popNumber());
            stack.pushNumber(new Double(left | right));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }

    /**
     * Operates on the <b>XOR</b> on the two operands in the Stack and puts the
     * result back on the Stack.
     */
    public static class Xor implements Binary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            int right = (int) Math.floor(stack.popNumber());
            int left = (int) Math.floor(stack.popNumber());
            stack.pushNumber(new Double(left ^ right));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Operates on the <b>LEFT</b> shift on the two operands in the Stack and puts the
     * result back on the Stack.
     */
    public static class Left implements Binary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            int right = (int) Math.floor(stack.popNumber());
            int left = (int) Math.floor(stack.popNumber());
            // Java uses only the low 5 bits of an int shift distance, so 1 << 33 gives 2. The
            // result can also overflow into the sign bit.
            stack.pushNumber(new Double(left << right));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }

    /**
     * Operates on the <b>RIGHT</b> shift on the two operands in the Stack and puts the
     * result back on the Stack.
     */
    public static class Right implements Binary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            int right = (int) Math.floor(stack.popNumber());
            int left = (int) Math.floor(stack.popNumber());
            // This is an arithmetic shift, so the sign is kept: -8 >> 1 gives -4.
            stack.pushNumber(new Double(left >> right));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Operates on the <b>Mod</b> on the two operands in the Stack and puts the
     * result back on the Stack. <br>
     */
    public static class Mod implements Binary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            Double right = stack.popNumber();

            // Double remainder takes the sign of the left operand: -7 % 3 gives -1.0. Any value %
            // 0 gives NaN.
            stack.pushNumber(stack.popNumber() % right);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }

    /**
     * Operates on the <b>Pow</b> on the two operands in the Stack and puts the
     * result back on the Stack. <br>
     */
    public static class Pow implements Binary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            Double right = stack.popNumber();

            // The left operand is the base and the right is the exponent. With 2 then 3 pushed,
            // this gives 8.0.
            stack.pushNumber(Math.pow(stack.popNumber(), right));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Calculates the percent of the last value in the stack (divides it by 100).<br>
     * This represent the <b>%</b> symbol.
     */
    public static class Percent implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();
            // 50 becomes 0.5.
            stack.pushNumber(stack.popNumber() / 100);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Calculates the inverse of the last value in the stack.<br>
     * This represents the <b>1/x</b> key.
     */
    public static class Reciprocal implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            // 1 / 0 pushes Infinity rather than throwing.
            stack.pushNumber(1 / stack.popNumber());
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Calculates the square root the last value in the stack.<br>
     * This represents the <b>sqrt</b> key.
     */
    public static class Sqrt implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            // A negative input pushes NaN.
            stack.pushNumber(Math.sqrt(stack.popNumber()));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }



    /**
     * Gives the absolute value the last value in the stack.
     */
    public static class Abs implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            stack.pushNumber(Math.abs(stack.popNumber()));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Gives the integer part (floor) of the last value in the stack.
     */
    public static class Int implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            // This floors rather than truncates: -2.5 becomes -3.0, not -2.0.
            stack.pushNumber(Math.floor(stack.popNumber()));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Rounds the last value in the stack to the nearest whole number.
     */
    public static class Round implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            // Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2. Its long result is
            // boxed into a Double.
            stack.pushNumber(new Double(Math.round(stack.popNumber())));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Gives the factorial of the integer part of the last value in the stack.
     */
    public static class Factorial implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            // The value is floored before the factorial. A negative value gives 1.0 because the
            // loop in factorial never runs.
            int value = (int) Math.floor(stack.popNumber());

            stack.pushNumber(factorial(value));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Pushes the value of pi onto the stack.
     */
    public static class PI implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            // Nothing is popped here, so unlike the other Unary commands the stack grows by one
            // entry.
            stack.pushNumber(Math.PI);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Gives the bitwise complement of the integer part of the last value in the stack.
     */
    public static class Not implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            int value = (int) Math.floor(stack.popNumber());

            // Bitwise complement of the floored value: ~5 gives -6.
            stack.pushNumber(new Double(~value));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Gives e raised to the last value in the stack.
     */
    public static class Exp implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            stack.pushNumber(Math.exp(stack.popNumber()));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Logarithm key; currently leaves the stack unchanged.
     */
    public static class Log implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Gives the natural logarithm of the last value in the stack.
     */
    public static class Ln implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            // Natural log. An input of 0 gives -Infinity and a negative input gives NaN.
            stack.pushNumber(Math.log(stack.popNumber()));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Gives the sin of the last value in the stack.
     */
    public static class Sin implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            // The input is taken in radians.
            stack.pushNumber(Math.sin(stack.popNumber()));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Gives the cos of the last value in the stack.
     */
    public static class Cos implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            stack.pushNumber(Math.cos(stack.popNumber()));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Gives the tan of the last value in the stack.
     */
    public static class Tan implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            stack.pushNumber(Math.tan(stack.popNumber()));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Gives the arcsin of the last value in the stack.
     */
    public static class Asin implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            // An input outside [-1, 1] gives NaN.
            stack.pushNumber(Math.asin(stack.popNumber()));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Gives the arccos of the last value in the stack.
     */
    public static class Acos implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            // An input outside [-1, 1] gives NaN.
            stack.pushNumber(Math.acos(stack.popNumber()));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Gives the arctan of the last value in the stack.
     */
    public static class Atan implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            stack.pushNumber(Math.atan(stack.popNumber()));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Gives the square power of the last value in the stack.
     */
    public static class Square implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            stack.pushNumber(Math.pow(stack.popNumber(), 2));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Gives the value cubed in the last value in the stack.
     */
    public static class Cube implements Unary {
        /**
         * The operator character
         */
        public static String keyChar = "[]";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();

            stack.pushNumber(Math.pow(stack.popNumber(), 3));
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Empties both the input field and the stack. ClearAll performs the same two steps.
     */
    public static class Clear implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "c";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorField field = calculator.getField();

            field.clearField();

            CalculatorStack stack = calculator.getStack();

            stack.clear();
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }

    public static class ClearAll implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "ca";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorField field = calculator.getField();
            CalculatorStack stack = calculator.getStack();
            field.clearField();
            stack.clear();
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * The equals key: applies the pending function to the operand on the stack and the field
     * value, and shows the result in the field.
     */
    public static class Evaluate implements Evaluator {
        /**
         * The operator character
         */
        public static String keyChar = "=";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorStack stack = calculator.getStack();
            if (stack.isFunction()) {
                CalculatorField field = calculator.getField();
                Function function = stack.popFunction();
                stack.pushNumber(field.getNumber());
                function.exec(calculator);
                field.setNumber(stack.popNumber());
                needToClear = true;
            }
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Changes only the field text. The stack is left as it is.
     */
    public static class Backspace implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "\b";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorField field = calculator.getField();

            field.backspace();
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Digit keys go through addDigit so that the needToClear flag is honoured.
     */
    public static class Zero implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "0";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            addDigit(calculator, 0);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    public static class One implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "1";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            addDigit(calculator, 1);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    public static class Two implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "2";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            addDigit(calculator, 2);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    public static class Three implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "3";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            addDigit(calculator, 3);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    public static class Four implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "4";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            addDigit(calculator, 4);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    public static class Five implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "5";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            addDigit(calculator, 5);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    public static class Six implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "6";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            addDigit(calculator, 6);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    public static class Seven implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "7";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            addDigit(calculator, 7);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    public static class Eight implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "8";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            addDigit(calculator, 8);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    public static class Nine implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "9";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            addDigit(calculator, 9);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    public static class Decimal implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = ".";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorField field = calculator.getField();
            // A Function on top of the stack means an operator was just entered and the field
            // still shows the previous operand. Blanking the field makes the decimal point start a
            // new number. This check relies on the stack holding commands as well as numbers.
            if (!calculator.getStack().isEmpty() && calculator.getStack().peek() instanceof Function) {
                field.setText("");
            }
            field.addDecimal();
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    /**
     * Flips the sign of the field's number only. Nothing on the stack changes.
     */
    public static class Sign implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "+/-";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorField field = calculator.getField();

            field.invertSign();
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    public static class MemClear implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "mc";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            // Memory resets to 0.0 rather than to an empty state, so a later MemPlus adds to zero.
            calculator.setMemory(0.0);
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    public static class MemRecall implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "mr";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorField field = calculator.getField();

            // The recalled value replaces the field contents and is not pushed onto the stack.
            field.setNumber(calculator.getMemory());
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    public static class MemStore implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "ms";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorField field = calculator.getField();

            calculator.setMemory(field.getNumber());
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }


    public static class MemPlus implements CalculatorCommand {
        /**
         * The operator character
         */
        public static String keyChar = "m+";


        @Override
        public void exec(LittleCalculatorEngine calculator) {
            CalculatorField field = calculator.getField();

            Double mem = calculator.getMemory();

            // Adds the field's value to the stored value: memory 10 plus field 5 stores 15.
            calculator.setMemory(mem + field.getNumber());
        }


        @Override
        public String getKeyChar() {
            return keyChar;
        }
    }

    /**
     * Computed as a double, so 5 gives 120.0. Any input of 171 or more overflows to Infinity, and
     * an input of zero or less returns 1.0.
     */
    protected static Double factorial(int number) {
		Double result = 1.0;
		for(int i= number; i>0 ; i--) {
			result = result * i;
		}
		return result;
	}
    
    // When set, the next digit starts a new number in the field
    static boolean needToClear = false;

    /**
     * Appends a digit to the field. When needToClear is set, the field is emptied first and the
     * flag is reset, so the following digits append normally. A lone "." typed right after an
     * operator survives the clear, so "." followed by 5 gives ".5".
     */
    public static void addDigit(LittleCalculatorEngine calculator, int digit) {
        CalculatorField field = calculator.getField();

        // Keep a leading decimal point typed right after an operator
        boolean needDecimal = false;
        if (needToClear) {
            // The field text must be read before clearField below, or the lone "." would already
            // be gone.
            if ((!calculator.getStack().isEmpty()) && calculator.getStack().peek() instanceof Function && field.getText().equals(".")) {
                needDecimal = true;
            }
            field.clearField();
            needToClear = false;
        }
        if (needDecimal) {
            // With digit 5, this sets the text to ".5".
            field.setText("." + digit);
        } else {
            field.addDigit(digit);
        }
    }
}
