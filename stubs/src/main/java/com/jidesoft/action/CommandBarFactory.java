// Stand-in for the commercial JIDE action package's CommandBarFactory: the base of the classes that fill command bars.
package com.jidesoft.action;

public class CommandBarFactory {
}
