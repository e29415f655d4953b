/*
 * Parses a pull parser positioned at or before a root element. createDrawable skips to the first
 * start tag and dispatches on its name. It returns null for an empty document or for any root
 * other than selector or shape. createSelector turns each item's state_ attributes into a state
 * set and takes its drawable from the drawable attribute or a child shape. createShape reads the
 * shape attribute, then applies any solid, stroke, corners, gradient and size children to one
 * GradientDrawable. Attribute text is resolved through AttrValueParser helpers with defaults.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds drawables from the XML drawable files of widget packages and themes: &lt;selector&gt;
 * gives a StateListDrawable and &lt;shape&gt; a GradientDrawable.
 */
public class DrawableXmlParser {
	/**
	 * Indexed by angle / 45, so 0 maps to LEFT_RIGHT, 90 to BOTTOM_TOP, 180 to RIGHT_LEFT and 270
	 * to TOP_BOTTOM. The order must follow counter-clockwise steps of 45 degrees.
	 */
	private static final GradientDrawable.Orientation[] ORIENTATIONS = {
			GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
			GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
			GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
			GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR };

	public static Drawable createDrawable(Context context, XmlPullParser parser) throws XmlPullParserException, IOException {
		int type = parser.getEventType();
		while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
			type = parser.next();
		}
		if (type != XmlPullParser.START_TAG) {
			return null;
		}
		if ("selector".equals(parser.getName())) {
			return createSelector(context, parser);
		}
		if ("shape".equals(parser.getName())) {
			return createShape(context, parser);
		}
		return null;
	}

	private static Drawable createSelector(Context context, XmlPullParser parser) throws XmlPullParserException, IOException {
		StateListDrawable drawable = new StateListDrawable();
		int depth = parser.getDepth();
		int type;
		// The loop ends at the end tag at the selector's own depth, so end tags nested inside
		// items do not stop it.
		while ((type = parser.next()) != XmlPullParser.END_DOCUMENT && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
			if (type != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
				continue;
			}
			int count = parser.getAttributeCount();
			// The array is sized for every attribute. n counts only the state_ attributes that
			// resolve to an id, and the array is trimmed to that count below.
			int[] states = new int[count];
			int n = 0;
			for (int i = 0; i < count; ++i) {
				String name = parser.getAttributeName(i);
				if (name.startsWith("state_")) {
					// The name is looked up as an android attr id; an unknown name gives 0 and is
					// skipped.
					int state = context.getResources().getIdentifier(name, "attr", "android");
					if (state != 0) {
						// A false value stores the negated id, which StateListDrawable reads as
						// "state must be off". For example, state_pressed="false" adds minus the
						// pressed id.
						states[n++] = AttrValueParser.parseBoolean(parser.getAttributeValue(i)) ? state : -state;
					}
				}
			}
			int[] stateSet = new int[n];
			System.arraycopy(states, 0, stateSet, 0, n);
			String value = AttrValueParser.getAndroidAttribute(parser, "drawable");
			Drawable item = null;
			if (value != null) {
				item = AttrValueParser.getDrawable2(context, value);
			} else {
				// An item without a drawable attribute holds its drawable as a child element.
				while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_TAG && type != XmlPullParser.END_DOCUMENT) {
				}
				// Only a shape child is handled. With any other child, or none, item stays null,
				// and addState still records the state set.
				if (type == XmlPullParser.START_TAG && "shape".equals(parser.getName())) {
					item = createShape(context, parser);
				}
			}
			// Items are added in file order. StateListDrawable uses the first set that matches, so
			// an item with an empty set placed early hides every item after it.
			drawable.addState(stateSet, item);
		}
		return drawable;
	}

	private static Drawable createShape(Context context, XmlPullParser parser) throws XmlPullParserException, IOException {
		GradientDrawable drawable = new GradientDrawable();
		// The shape type defaults to 0 when the attribute is absent.
		drawable.setShape(AttrValueParser.getShapeType(AttrValueParser.getAndroidAttribute(parser, "shape"), 0));
		int depth = parser.getDepth();
		int type;
		// Like the selector loop, this stops at the shape's own end tag and visits children at any
		// depth.
		while ((type = parser.next()) != XmlPullParser.END_DOCUMENT && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if ("solid".equals(name)) {
				// A missing color gives 0, which is fully transparent.
				drawable.setColor(AttrValueParser.getColorOr(context, AttrValueParser.getAndroidAttribute(parser, "color"), 0));
			} else if ("stroke".equals(name)) {
				// A dash width and gap of 0 give a solid stroke.
				drawable.setStroke(AttrValueParser.getPixelSizeOr(context, AttrValueParser.getAndroidAttribute(parser, "width"), 0),
						AttrValueParser.getColorOr(context, AttrValueParser.getAndroidAttribute(parser, "color"), 0),
						AttrValueParser.getPixelSizeOr(context, AttrValueParser.getAndroidAttribute(parser, "dashWidth"), 0),
						AttrValueParser.getPixelSizeOr(context, AttrValueParser.getAndroidAttribute(parser, "dashGap"), 0));
			} else if ("corners".equals(name)) {
				// radius is the default for each corner, and each per-corner attribute overrides
				// it. Every corner needs an x and a y radius, hence the pairs. For example, radius
				// 8 with topLeftRadius 4 gives {4,4,8,8,8,8,8,8}.
				int radius = AttrValueParser.getPixelSizeOr(context, AttrValueParser.getAndroidAttribute(parser, "radius"), 0);
				float topLeft = AttrValueParser.getPixelSizeOr(context, AttrValueParser.getAndroidAttribute(parser, "topLeftRadius"), radius);
				float topRight = AttrValueParser.getPixelSizeOr(context, AttrValueParser.getAndroidAttribute(parser, "topRightRadius"), radius);
				float bottomRight = AttrValueParser.getPixelSizeOr(context, AttrValueParser.getAndroidAttribute(parser, "bottomRightRadius"), radius);
				float bottomLeft = AttrValueParser.getPixelSizeOr(context, AttrValueParser.getAndroidAttribute(parser, "bottomLeftRadius"), radius);
				drawable.setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft });
			} else if ("gradient".equals(name)) {
				int startColor = AttrValueParser.getColorOr(context, AttrValueParser.getAndroidAttribute(parser, "startColor"), 0);
				int endColor = AttrValueParser.getColorOr(context, AttrValueParser.getAndroidAttribute(parser, "endColor"), 0);
				String centerColor = AttrValueParser.getAndroidAttribute(parser, "centerColor");
				// Gives two or three colours depending on centerColor. The center colour goes
				// through getColor2 with no default, unlike the start and end colours.
				drawable.setColors(centerColor == null ? new int[] { startColor, endColor }
						: new int[] { startColor, AttrValueParser.getColor2(context, centerColor), endColor });
				// The angle is truncated to an int and normalised into 0 to 359 before indexing.
				// For example, -90 gives (-90 % 360 + 360) % 360 = 270, which is index 6,
				// TOP_BOTTOM. An angle of 100 gives index 2 by integer division, which is
				// BOTTOM_TOP.
				int angle = ((int) AttrValueParser.getFloatAttr(AttrValueParser.getAndroidAttribute(parser, "angle"), 0) % 360 + 360) % 360;
				drawable.setOrientation(ORIENTATIONS[angle / 45]);
				drawable.setGradientType(AttrValueParser.getGradientType(AttrValueParser.getAndroidAttribute(parser, "type"), 0));
				// A missing center defaults to 0.5 on each axis, the middle.
				drawable.setGradientCenter(AttrValueParser.getFloatAttr(AttrValueParser.getAndroidAttribute(parser, "centerX"), 0.5F),
						AttrValueParser.getFloatAttr(AttrValueParser.getAndroidAttribute(parser, "centerY"), 0.5F));
				drawable.setGradientRadius(AttrValueParser.getPixelSizeOr(context, AttrValueParser.getAndroidAttribute(parser, "gradientRadius"), 0));
				drawable.setUseLevel(AttrValueParser.getBooleanAttr(AttrValueParser.getAndroidAttribute(parser, "useLevel"), false));
			} else if ("size".equals(name)) {
				// A missing width or height is passed as -1.
				drawable.setSize(AttrValueParser.getPixelSizeOr(context, AttrValueParser.getAndroidAttribute(parser, "width"), -1),
						AttrValueParser.getPixelSizeOr(context, AttrValueParser.getAndroidAttribute(parser, "height"), -1));
			}
		}
		return drawable;
	}
}
