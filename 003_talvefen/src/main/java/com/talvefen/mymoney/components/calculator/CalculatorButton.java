/*
 * Calculator buttons that apply a command to a LittleCalculatorEngine's field and stack when
 * clicked. A button created with a command adds itself to the engine's button list. On a click, a
 * unary command first completes any pending function and then applies itself. A binary command
 * pushes the shown number and itself, so it waits for its second operand. An evaluator only
 * completes the pending function, and any other command acts on the engine directly. A button
 * without a command just completes the pending function.
 */
package com.talvefen.mymoney.components.calculator;

import com.talvefen.mymoney.components.calculator.CalculatorCommands.Binary;
import com.talvefen.mymoney.components.calculator.CalculatorCommands.CalculatorCommand;
import com.talvefen.mymoney.components.calculator.CalculatorCommands.Evaluator;
import com.talvefen.mymoney.components.calculator.CalculatorCommands.Function;
import com.talvefen.mymoney.components.calculator.CalculatorCommands.Unary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Simple button for the calculator components
 * 
 */
public class CalculatorButton extends JButton implements ActionListener
{
    /**
     * Null for plain icon buttons made by createButton, which only evaluate when clicked.
     */
    protected CalculatorCommand calculatorCommand;
    protected LittleCalculatorEngine calculator;

    public CalculatorButton(String text, LittleCalculatorEngine calculator, CalculatorCommand calculatorCommand)
    {
        super(text);
        this.calculator = calculator;
        this.calculatorCommand = calculatorCommand;
        addActionListener(this);
        setDefaultCapable(false);
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Clicking these buttons never takes the keyboard focus.
        setFocusable(false);
        setFocusPainted(false);
        // Only buttons that have a command are added to the engine's list.
        if (calculatorCommand != null)
            calculator.getButtons().add(this);
    }

    public static CalculatorButton createButton(Icon image, LittleCalculatorEngine calculator,
        ActionListener listener)
    {
        // The same icon serves as both the normal and the pressed image. With no command, a click
        // evaluates and the extra listener also runs.
        CalculatorButton cb = new CalculatorButton(image, image, calculator, null);
        cb.addActionListener(listener);
        return cb;
    }

    public CalculatorButton(Icon image, Icon pressedImage, LittleCalculatorEngine calculator,
        CalculatorCommand calculatorCommand)
    {
        this(image, pressedImage, null, calculator, calculatorCommand);
    }

    public CalculatorButton(Icon image, Icon pressedImage, Icon rolloverIcon, LittleCalculatorEngine calculator,
        CalculatorCommand calculatorCommand)
    {
        this((String) null, calculator, calculatorCommand);
        setIcon(image);
        setPressedIcon(pressedImage);
        if (rolloverIcon != null)
        {
            setRolloverEnabled(false);
            setRolloverIcon(rolloverIcon);
        }
        setContentAreaFilled(false);
    }

    public void actionPerformed(ActionEvent event)
    {
        if (calculatorCommand != null)
        {
            if (calculatorCommand instanceof Unary)
            {
                // Completes any pending binary operation first. For stack [3, +] with 4 shown, the
                // field becomes 7, and the unary function then applies to 7.
                evaluate();
                CalculatorStack stack = calculator.getStack();
                stack.pushFunction((Function)calculatorCommand);
                evaluate();
            }
            else if (calculatorCommand instanceof Binary)
            {
                // Evaluating first makes chained operations run left to right. With 2 + 3 and then
                // ×, the field shows 5, and 5 and × are pushed.
                evaluate();
                CalculatorField field = calculator.getField();
                CalculatorStack stack = calculator.getStack();
                stack.pushNumber(field.getNumber());
                stack.pushFunction((Function)calculatorCommand);
                // Sets a static flag, so every button and engine shares it.
                CalculatorCommands.needToClear = true;
            }
            else if (calculatorCommand instanceof Evaluator)
            {
                evaluate();
            }
            else
            {
                // Commands of other kinds get the engine and change its state themselves.
                calculatorCommand.exec(calculator);
            }
        }
        else
        {
            // just evaluate the last command
            evaluate();
        }
    }

    protected void evaluate()
    {
        CalculatorStack stack = calculator.getStack();
        // Nothing happens if the stack is empty or its top is a number. The function is popped
        // before the field's number is pushed, so when it runs, the current operand sits above any
        // earlier one. For [3, +] with 4 shown, the stack becomes [3, 4] before exec, and the
        // number exec leaves on top is popped into the field.
        if (!stack.isEmpty() && stack.isFunction())
        {
            CalculatorField field = calculator.getField();
            Function function = stack.popFunction();
            stack.pushNumber(field.getNumber());
            function.exec(calculator);
            field.setNumber(stack.popNumber());
        }
    }

    public CalculatorCommand getCommand()
    {
        return calculatorCommand;
    }

    /**
     * Registration in the engine's button list happens only in the constructor, so setting a
     * command here does not add the button to it.
     */
    public void setCommand(CalculatorCommand calculatorCommand)
    {
        this.calculatorCommand = calculatorCommand;
    }

}
