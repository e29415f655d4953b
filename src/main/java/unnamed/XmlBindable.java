/*
 * A single hook through which an implementing view is handed the layout's XML parser.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Implemented by view classes named in package layouts that read their own attributes.
 */
public interface XmlBindable {
	void applyAttributes(XmlPullParser parser);
}
