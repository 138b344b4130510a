/*
 * Subclass of the unchecked MoneyRuntimeException that adds nothing, letting callers catch this
 * case on its own.
 */
package com.talvefen.mymoney.shared.exception;

public class OperationNotSupported extends MoneyRuntimeException {

}
