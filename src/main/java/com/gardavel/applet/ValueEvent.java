/*
 * Event object whose source is the AbstractParameter it was created for.
 */
package com.gardavel.applet;

public class ValueEvent extends java.util.EventObject
{
	/**
	 * Package-private, so only code in this package creates these events.
	 */
	ValueEvent(EZApplet.AbstractParameter parameter)
	{
		super(parameter);
	}
}
