/*
 * Loads name-to-colour-string pairs from a theme XML file and serves them as ints. getInstance
 * looks up the configured path on every call and rebuilds the singleton whenever it differs from
 * the cached one, including changes to or from null. getColor parses a stored string only when
 * asked and returns the default for an absent name.
 */
package unnamed;

import android.content.Context;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Colours of the current theme, read from its drawable/color.xml
 * (&lt;resources&gt;&lt;color name="x"&gt;#aarrggbb&lt;/color&gt;...). The file is read again when
 * the theme's colour file changes.
 */
public class ColorManager {
	private static ColorManager instance;

	private Context context;
	private String path;
	/**
	 * Keyed by colour name. A repeated name keeps the last value read.
	 */
	private Hashtable colors = new Hashtable();

	private ColorManager(Context context, String path) {
		this.context = context;
		this.path = path;
		if (path == null) {
			return;
		}
		try {
			// A parse failure keeps the entries read before it, and a null path leaves the map
			// empty.
			XmlPullParser parser = AttrValueParser.openXmlParser(path);
			String name = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					// name is set only on a color start tag; any other start tag clears it. The
					// next text event stores the trimmed content and clears it again, so text
					// outside a color element is ignored.
					name = "color".equals(parser.getName()) ? parser.getAttributeValue(null, "name") : null;
				} else if (type == XmlPullParser.TEXT && name != null) {
					colors.put(name, parser.getText().trim());
					name = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ColorManager getInstance(Context context) {
		String path = WidgetManager.getInstance(context).getColorConfigPath(context);
		if (instance == null || (path == null ? instance.path != null : !path.equals(instance.path))) {
			instance = new ColorManager(context, path);
		}
		return instance;
	}

	public boolean hasColor(String name) {
		return colors.containsKey(name);
	}

	public int getColor(String name, int defaultColor) {
		String value = (String) colors.get(name);
		return value == null ? defaultColor : AttrValueParser.getColor2(context, value);
	}
}
