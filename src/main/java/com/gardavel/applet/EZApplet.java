package com.gardavel.applet;

import com.gardavel.util.logging.Logger;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * An applet whose parameters are objects: each one reads its value from the
 * page (or from an href file, or from code), tells its listeners when the
 * value changes, and describes itself to the applet host.
 */
public class EZApplet extends Applet
{
	/**
	 * The parameters of this applet, in the order they were created.
	 */
	private Vector parameters = new Vector();

	/**
	 * The values set by code, ahead of the page's parameters.
	 */
	private Hashtable values = new Hashtable();

	private boolean doubleBuffered = true;

	/**
	 * A parameter of the applet that creates it.
	 */
	public abstract class AbstractParameter
	{
		private String name;
		private String description;
		private Vector listeners = new Vector();
		/**
		 * The current value, of the type of the parameter.
		 */
		protected Object value;

		protected AbstractParameter(String name, String description, Object defaultValue)
		{
			this.name = name;
			this.description = description;
			value = defaultValue;
			parameters.addElement(this);
		}

		public String getName()
		{
			return name;
		}

		public String getDescription()
		{
			return description;
		}

		public void addValueListener(ValueListener listener)
		{
			listeners.addElement(listener);
		}

		/**
		 * @return the type of the values, for getParameterInfo
		 */
		protected abstract String getType();

		/**
		 * Converts a parameter text to a value.
		 *
		 * @throws Exception when the text is not a value of this parameter
		 */
		protected abstract Object parse(String text) throws Exception;

		/**
		 * Reads the value through getParameter; a value that does not parse is
		 * reported and the parameter keeps its value.
		 *
		 * @return true when the value changed
		 */
		boolean read()
		{
			String text = getParameter(name);
			if (text == null)
				return false;
			Object newValue;
			try {
				newValue = parse(text);
			}
			catch (Exception ex) {
				Logger.global.warning("Bad value for parameter " + name + ": " + text);
				return false;
			}
			if (newValue == null ? value == null : newValue.equals(value))
				return false;
			value = newValue;
			return true;
		}

		void fireValueChanged()
		{
			ValueEvent event = new ValueEvent(this);
			for (int i = 0; i < listeners.size(); i++)
				((ValueListener) listeners.elementAt(i)).valueChanged(event);
		}
	}

	public class StringParameter extends AbstractParameter
	{
		public StringParameter(String name, String description, String defaultValue)
		{
			super(name, description, defaultValue);
		}

		public String getValue()
		{
			return (String) value;
		}

		protected String getType()
		{
			return "String";
		}

		protected Object parse(String text)
		{
			return text;
		}
	}

	public class IntParameter extends AbstractParameter
	{
		public IntParameter(String name, String description, int defaultValue)
		{
			super(name, description, Integer.valueOf(defaultValue));
		}

		public int getValue()
		{
			return ((Integer) value).intValue();
		}

		protected String getType()
		{
			return "int";
		}

		protected Object parse(String text)
		{
			return Integer.valueOf(text.trim());
		}
	}

	public class BooleanParameter extends AbstractParameter
	{
		public BooleanParameter(String name, String description, boolean defaultValue)
		{
			super(name, description, Boolean.valueOf(defaultValue));
		}

		public boolean getValue()
		{
			return ((Boolean) value).booleanValue();
		}

		protected String getType()
		{
			return "boolean";
		}

		protected Object parse(String text)
		{
			if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false"))
				throw new IllegalArgumentException(text);
			return Boolean.valueOf(text);
		}
	}

	/**
	 * A color: the name of one of java.awt.Color's colors, or #RRGGBB.
	 */
	public class ColorParameter extends AbstractParameter
	{
		public ColorParameter(String name, String description, Color defaultValue)
		{
			super(name, description, defaultValue);
		}

		public Color getValue()
		{
			return (Color) value;
		}

		protected String getType()
		{
			return "Color";
		}

		protected Object parse(String text) throws Exception
		{
			if (text.startsWith("#"))
				return Color.decode(text);
			return (Color) Color.class.getField(text).get(null);
		}
	}

	/**
	 * A font, as Font.decode reads it, e.g. "Arial-PLAIN-100".
	 */
	public class FontParameter extends AbstractParameter
	{
		public FontParameter(String name, String description, Font defaultValue)
		{
			super(name, description, defaultValue);
		}

		public Font getValue()
		{
			return (Font) value;
		}

		protected String getType()
		{
			return "Font";
		}

		protected Object parse(String text)
		{
			return Font.decode(text);
		}
	}

	/**
	 * One of several words, each standing for an Integer.
	 */
	public class IntChoiceParameter extends IntParameter
	{
		private Hashtable choices;

		public IntChoiceParameter(String name, String description, Hashtable choices, int defaultValue)
		{
			super(name, description, defaultValue);
			this.choices = choices;
		}

		protected String getType()
		{
			return "choice";
		}

		protected Object parse(String text)
		{
			Object choice = choices.get(text);
			if (choice == null)
				throw new IllegalArgumentException(text);
			return choice;
		}
	}

	/**
	 * A URL; a relative one resolves against the document base.
	 */
	public class URLParameter extends AbstractParameter
	{
		public URLParameter(String name, String description, URL defaultValue)
		{
			super(name, description, defaultValue);
		}

		public URL getValue()
		{
			return (URL) value;
		}

		protected String getType()
		{
			return "URL";
		}

		protected Object parse(String text) throws MalformedURLException
		{
			return new URL(getDocumentBase(), text);
		}
	}

	/**
	 * Returns the value set by code for the parameter, or else the page's.
	 */
	public String getParameter(String name)
	{
		String value = (String) values.get(name);
		if (value != null)
			return value;
		return super.getParameter(name);
	}

	/**
	 * Sets what getParameter answers for a parameter, ahead of the page.
	 */
	public void setParameterValue(String name, String value)
	{
		values.put(name, value);
	}

	/**
	 * Reads every parameter of this applet; once all are read, the listeners
	 * of those whose value changed are told.
	 */
	public void getParameters()
	{
		Vector changed = new Vector();
		for (int i = 0; i < parameters.size(); i++) {
			AbstractParameter parameter = (AbstractParameter) parameters.elementAt(i);
			if (parameter.read())
				changed.addElement(parameter);
		}
		for (int i = 0; i < changed.size(); i++)
			((AbstractParameter) changed.elementAt(i)).fireValueChanged();
	}

	/**
	 * When href has a value, reads name=value lines from it, and sets each
	 * as setParameterValue does.
	 */
	public void readParameters(URLParameter href)
	{
		href.read();
		URL url = href.getValue();
		if (url == null)
			return;
		Properties properties = new Properties();
		try {
			InputStream in = url.openStream();
			try {
				properties.load(in);
			}
			finally {
				in.close();
			}
		}
		catch (IOException ex) {
			Logger.global.warning("Cannot read parameters from " + url + ": " + ex);
		}
		for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			setParameterValue(name, properties.getProperty(name));
		}
	}

	/**
	 * When on (the default), update paints through an off-screen image.
	 */
	public void setDoubleBuffered(boolean doubleBuffered)
	{
		this.doubleBuffered = doubleBuffered;
	}

	public void update(Graphics g)
	{
		Dimension d = getSize();
		if (!doubleBuffered || d.width <= 0 || d.height <= 0) {
			super.update(g);
			return;
		}
		Image image = createImage(d.width, d.height);
		Graphics ig = image.getGraphics();
		ig.setColor(getBackground());
		ig.fillRect(0, 0, d.width, d.height);
		ig.setColor(getForeground());
		ig.setFont(getFont());
		paint(ig);
		ig.dispose();
		g.drawImage(image, 0, 0, this);
	}

	/**
	 * @return name, type and description of each parameter
	 */
	public String[][] getParameterInfo()
	{
		String[][] info = new String[parameters.size()][];
		for (int i = 0; i < info.length; i++) {
			AbstractParameter parameter = (AbstractParameter) parameters.elementAt(i);
			info[i] = new String[] { parameter.getName(), parameter.getType(), parameter.getDescription() };
		}
		return info;
	}

	/**
	 * Runs an applet outside a browser: in a window of its own, with the
	 * working directory as document and code base.
	 */
	public static void runAsApplication(final EZApplet applet, Dimension size)
	{
		final Frame frame = new Frame(applet.getClass().getName());
		applet.setStub(new AppletStub()
		{
			public boolean isActive()
			{
				return true;
			}

			public URL getDocumentBase()
			{
				try {
					return new File(System.getProperty("user.dir")).toURI().toURL();
				}
				catch (MalformedURLException ex) {
					return null;
				}
			}

			public URL getCodeBase()
			{
				return getDocumentBase();
			}

			/** No page: the values set by code are all there is. */
			public String getParameter(String name)
			{
				return null;
			}

			public AppletContext getAppletContext()
			{
				return null;
			}

			public void appletResize(int width, int height)
			{
			}
		});
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent event)
			{
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		applet.setPreferredSize(size);
		frame.add(applet);
		applet.init();
		applet.start();
		frame.pack();
		frame.setVisible(true);
	}
}

// Local Variables:
// tab-width: 2
// End:
