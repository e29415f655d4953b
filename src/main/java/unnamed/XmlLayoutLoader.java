/*
 * A lazily created single instance that opens a parser on a file path and inflates that file's
 * children against root.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout XML file of a downloaded widget package through AttrValueParser.
 */
public class XmlLayoutLoader {
	private static XmlLayoutLoader instance;

	public static XmlLayoutLoader getInstance() {
		if (instance == null) {
			instance = new XmlLayoutLoader();
		}
		return instance;
	}

	/**
	 * Returns null when the file cannot be parsed.
	 */
	public View load(Context context, String path, ViewGroup root, boolean attachToRoot) {
		// The path is a file path, not a resource id. attachToRoot is passed through unchanged.
		return AttrValueParser.inflateChildren(context, AttrValueParser.openXmlParser(path), root, attachToRoot);
	}
}
