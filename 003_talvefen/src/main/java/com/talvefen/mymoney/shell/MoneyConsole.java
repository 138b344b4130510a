package com.talvefen.mymoney.shell;

import bsh.util.JConsole;

/**
 * The program's script console: a text area that reads the commands typed into it and shows the
 * interpreter's output and errors.
 */
@SuppressWarnings("serial")
public class MoneyConsole extends JConsole {
}
