package com.gardavel.awt;

import java.awt.Graphics;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class activates antialiasing on Graphics objects if this can be done.
 */
public class AntiAliasing
{

	/**
	 * The method to call on the Graphics2D object (or null). 
	 */
  static Method s_setRenderHints = null;
	/**
	 * The necessary arguments for the method to activate antialiasing. 
	 */
	static Object[] s_args;

	static {
		// Looked up by reflection so this class loads even without Graphics2D; any lookup failure
		// leaves s_setRenderHints null.
		try {
			Class classGraphics2D=Class.forName("java.awt.Graphics2D");
			Class classRenderingHints=Class.forName("java.awt.RenderingHints");
			Field aa=classRenderingHints.getField("KEY_ANTIALIASING");
			Field aa_onv=classRenderingHints.getField("VALUE_ANTIALIAS_ON");
			Class[] param=new Class[2];
			Class classRenderingKey = Class.forName("java.awt.RenderingHints$Key");
			param[0] = classRenderingKey;
			param[1] = Object.class;
			s_setRenderHints=classGraphics2D.getMethod("setRenderingHint",param);
			// The hint pair is KEY_ANTIALIASING with VALUE_ANTIALIAS_ON, applied to all drawing on
			// that Graphics, not only text.
			s_args=new Object[] {aa.get(null),aa_onv.get(null)};
		}
		catch (IllegalAccessException ex) {
		}
		catch (IllegalArgumentException ex) {
		}
		catch (NoSuchMethodException ex) {
		}
		catch (SecurityException ex) {
		}
		catch (NoSuchFieldException ex) {
		}
		catch (ClassNotFoundException ex) {
		}
	}

	/**
	 * Activate antialiasing for text on the given Graphics object.
	 * <p>
	 * If the Graphics2D object does not have the setRenderingHint method or if it cannot be accessed
	 * no antialiasing is done.
	 * <p>
	 * @param g the Graphics object on which to activate antialiasing. 
	 */
	public static void activateForText(Graphics g) {
		// Null means the lookup failed, so calls are silently ignored.
		if (s_setRenderHints == null)
			return;
		try {
			// A g that is not a Graphics2D makes invoke throw IllegalArgumentException, which is
			// swallowed, so nothing changes.
			s_setRenderHints.invoke(g,s_args);
		}
		catch (InvocationTargetException ex) {
		}
		catch (IllegalArgumentException ex) {
		}
		catch (IllegalAccessException ex) {
		}
	}
}
