package com.peltetor.framework.log;

import java.io.PrintStream;

/**
 * One line a message, with its level and the caller's class: Logger.info, Logger.err (to stderr), Logger.debug.
 */
public class Logger {
	public static final Logger info = new Logger("INFO", System.out);
	public static final Logger err = new Logger("ERROR", System.err);
	public static final Logger debug = new Logger("DEBUG", System.out);

	private String level;
	private PrintStream out;

	private Logger(String level, PrintStream out) {
		this.level = level;
		this.out = out;
	}

	public void println(Object caller, Object message) {
		// A Class caller, as from static code, is logged under its own name, not java.lang.Class.
		// A null caller throws NullPointerException.
		String name = (caller instanceof Class) ? ((Class) caller).getName() : caller.getClass().getName();

		out.println("[" + level + "] [" + name + "] " + message);
	}
}
