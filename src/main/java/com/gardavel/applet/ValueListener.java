package com.gardavel.applet;

public interface ValueListener extends java.util.EventListener
{
	/**
	 * The event's source is the parameter given to its constructor.
	 */
	void valueChanged(ValueEvent event);
}

// Local Variables:
// tab-width: 2
// End:
