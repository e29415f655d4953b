/*
 * Turns XML layout attribute strings into Android values and builds view trees from layout files
 * read with a pull parser. inflateChildren walks the parser recursively, and createView builds
 * each element through ViewInflater. createView hands each attribute to AttributeApplier, or, for
 * style and theme references, to the local applyAttribute, which expands the reference first. The
 * many small converters map attribute text to platform constants, sizes, colors, drawables and
 * resource ids. They resolve "@" references through WidgetManager and ColorManager before falling
 * back to resources in the hard-coded package. Shared static state is a lazily read DisplayMetrics
 * and a path-keyed bitmap cache that clearCache drops.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AttrValueParser {
    /**
     * Read from the default display on the first dp or dip conversion and reused by every later
     * call, so a later density change is not picked up.
     */
    private static DisplayMetrics displayMetrics;
    /**
     * Decoded bitmaps keyed by file path and shared by all callers; set up in the static
     * initializer, dropped by clearCache and recreated by getDrawable2 on its next file load.
     */
    private static Hashtable bitmapCache;

    public AttrValueParser() {
    }

    /**
     * Null yields the default; any other text must parse as a float or NumberFormatException
     * propagates.
     */
    public static final float getFloatAttr(String value, float defaultValue) {
        return value == null ? defaultValue : Float.parseFloat(value);
    }

    /**
     * Null yields the default; other text goes through parseDimension, so px, sp, dp, dip and
     * dimen references are accepted.
     */
    public static int getPixelSizeOr(Context context, String value, int defaultValue) {
        return value == null ? defaultValue : parseDimension(context, value);
    }

    /**
     * Maps a container to one of five integer codes that createLayoutParams switches on; null or
     * any other ViewGroup gets the same code as FrameLayout.
     */
    public static int getLayoutKind(View view) {
        return (view instanceof LinearLayout)?1127291599:((view instanceof RelativeLayout)?-443652810:((view instanceof FrameLayout)?1310765783:((view instanceof AbsListView)?1090310869:((view instanceof AbsoluteLayout)?-170947679:1310765783))));
    }

    /**
     * Null or unknown names give the default, e.g. "oval" gives 1 and "triangle" gives
     * defaultValue.
     */
    public static int getShapeType(String value, int defaultValue) {
        return value == null?defaultValue:(value.equals("rectangle")?0:(value.equals("oval")?1:(value.equals("line")?2:(value.equals("ring")?3:defaultValue))));
    }

    /**
     * Builds the view for the element the parser is on, in this order: create it, choose layout
     * params, apply each attribute, let XmlBindable views read the parser, then install the
     * params. Installing the params last lets attribute handlers fill in the params object before
     * the view receives it.
     */
    private static View createView(Context context, String className, ViewGroup container, XmlPullParser parser) {
        int layoutKind = getLayoutKind(container);
        int classKind = className.hashCode();
        View view = createViewWith(context, parser, container, className);
        // For one class-name hash the view keeps the params it was built with; every other class
        // gets fresh wrap-content params of the class that goes with the container kind.
        ViewGroup.LayoutParams layoutParams = (classKind == 1942574248) ? view.getLayoutParams() : createLayoutParams(layoutKind);
        int attributeCount = parser.getAttributeCount();
        for (int i = 0; i < attributeCount; ++i) {
            int attrNameHash = parser.getAttributeName(i).hashCode();
            String attrValue = parser.getAttributeValue(i);
            // One attribute-name hash is routed to the local applyAttribute, which expands style
            // and theme references first; every other attribute goes first to the class-specific
            // applier and, if that returns false, to the generic one.
            if (attrNameHash == 109780401) {
                applyAttribute(context, view, parser.getAttributeName(i), layoutParams, className, attrNameHash, attrValue);
            } else if (!AttributeApplier.applyAttrForClass(context, view, className, className, attrNameHash, attrValue)) {
                AttributeApplier.applyAttribute(context, view, parser.getAttributeName(i), layoutParams, attrNameHash, attrValue);
            }
        }
        // The parser still sits on this element's start tag, so an XmlBindable view can read any
        // attributes of its own from it.
        if (view instanceof XmlBindable) {
            ((XmlBindable) view).applyAttributes(parser);
        }
        view.setLayoutParams(layoutParams);
        return view;
    }

    private static View createViewWith(Context context, XmlPullParser parser, ViewGroup container, String className) {
        return ViewInflater.inflateView(context, parser, container, className);
    }

    /**
     * Inflates the element at the parser's current start tag and all its descendants, returning
     * the view, or null on an exception. The first start tag creates this element's view; each
     * later start tag is a child, handled by a recursive call that consumes events through the
     * child's end tag and attaches the child to this view. So the first end tag this loop sees is
     * this element's own: the view is optionally added to parent and returned. Text and other
     * events are skipped.
     */
    public static View inflateChildren(Context context, XmlPullParser parser, ViewGroup parent, boolean attachToParent) {
        String currentTag = null;
        try {
            View currentChild = null;
            boolean isRoot = true;
            int eventType = parser.getEventType();
            // The loop starts from the parser's current event, so it must already sit on this
            // element's start tag.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (isRoot) {
                            currentTag = parser.getName();
                            currentChild = createView(context, parser.getName(), parent, parser);
                            isRoot = false;
                        } else {
                            // The cast throws ClassCastException when a view that is not a
                            // ViewGroup has child elements; the catch below then makes this level
                            // return null.
                            inflateChildren(context, parser, (ViewGroup) currentChild, true);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parent != null && attachToParent) {
                            parent.addView(currentChild);
                        }
                        return currentChild;
                }
                // After a child call returns, the parser still sits on the child's end tag; this
                // next() steps past it so the loop does not take it for this element's end.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Failures from createView or addView are logged with the tag being built. A nested
            // call that fails returns null without stopping its caller, because the value at the
            // recursive call is not used.
            System.out.println("~~~~~~~~!!!exception when add : " + currentTag + " into " + parent);
            e.printStackTrace();
            return null;
        }
        // Reached only when the document ends before this element's end tag.
        return null;
    }

    /**
     * Every kind wraps its content in both directions; AbsoluteLayout also needs an x,y position, here 0,0.
     */
    private static ViewGroup.LayoutParams createLayoutParams(int layoutKind) {
        // Codes come from getLayoutKind; the default branch gives FrameLayout params for any other
        // value.
        switch (layoutKind) {
            case -443652810:
                return new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            case -170947679:
                return new android.widget.AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
            case 1090310869:
                return new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            case 1127291599:
                return new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            case 1310765783:
                return new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            default:
                return new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Appends ".xml" to the name, e.g. "main" becomes "main.xml", and returns whatever path
     * WidgetManager maps it to.
     */
    public static String getLayoutXmlPath(Context context, String layoutName) {
        return WidgetManager.getInstance(context).getThemeLayoutPath(layoutName + ".xml");
    }

    /**
     * Follows theme-attribute references until the value no longer starts with "?". Both
     * "?android:attr/foo" and "?foo" read static String field foo of AttrNames, and that field's
     * value is resolved again in case it is itself a reference. A missing field yields null, and
     * the next level then throws NullPointerException on startsWith.
     */
    public static String resolveAttrRef(String ref) {
        if (ref.startsWith("?android:attr/") ) {
            return resolveAttrRef(getStaticFieldValue(stripResourcePrefix(ref)));
        } else if(ref.startsWith("?")){
            return resolveAttrRef(getStaticFieldValue(ref.substring(1)));
        }else {
            return ref;
        }
    }

    /**
     * Reads an attribute in the standard Android XML namespace; the parser returns null when it is
     * absent.
     */
    public static String getAndroidAttribute(XmlPullParser parser, String name) {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", name);
    }

    /**
     * The next file-backed load in getDrawable2 creates a new, empty cache, so every bitmap is
     * decoded again.
     */
    public static void clearCache() {
        bitmapCache = null;
    }

    private static void applyAttribute(Context context, View view, String name, ViewGroup.LayoutParams layoutParams, String className, int classKind, String value) {
        if (value.startsWith("@android:style/")) {
            String s = stripResourcePrefix(value);
            String[][] styleAttrs = getStaticStyleArray(s);
            // An unknown style name makes getStaticStyleArray return null, and nothing is applied.
            if (styleAttrs != null) {
                for (int i = 0; i < styleAttrs.length; ++i) {
                    String[] attr = styleAttrs[i];
                    applyAttribute(context, view, name, layoutParams, className, attr[0].hashCode(), attr[1]);
                }
            }
            // Returning here keeps the style reference itself from reaching the appliers as a
            // literal value.
            return;
        }
        if (value.startsWith("?android:attr/")) {
            String value1 = getStaticFieldValue(stripResourcePrefix(value));
            applyAttribute(context, view, name, layoutParams, className, classKind, value1);
            return;
        } else if(value.startsWith("?")){
        	String value1 = getStaticFieldValue(value.substring(1));
            applyAttribute(context, view, name, layoutParams, className, classKind, value1);
            return;
        }
        if (!AttributeApplier.applyAttrForClass(context, view, className, className, classKind, value)) {
            AttributeApplier.applyAttribute(context, view, name, layoutParams, classKind, value);
        }
    }

    public static final boolean getBooleanAttr(String value, boolean defaultValue) {
        return value == null ? defaultValue : parseBoolean(value);
    }

    /**
     * "fill_parent" gives -1 and "wrap_content" gives -2, the values ViewGroup.LayoutParams uses
     * for MATCH_PARENT and WRAP_CONTENT; any other text, "match_parent" included, is parsed as a
     * dimension.
     */
    public static int getLayoutSize(Context context, String sizeSpec) {
        return sizeSpec.equals("fill_parent") ? -1 : (sizeSpec.equals("wrap_content") ? -2 : parseDimension(context, sizeSpec));
    }

    /**
     * Null yields the default; other text goes through getColor2.
     */
    public static int getColorOr(Context context, String colorSpec, int defaultColor) {
        return colorSpec == null ? defaultColor : getColor2(context, colorSpec);
    }

    /**
     * Null or unknown text gives the default, e.g. "radial" gives 1.
     */
    public static int getGradientType(String typeSpec, int defaultType) {
        return typeSpec == null ? defaultType :
                (typeSpec.equals("linear") ? 0 :
                        (typeSpec.equals("radial") ? 1 :
                                (typeSpec.equals("sweep") ? 2 :
                                        defaultType)));
    }

    /**
     * The parser is returned even when the file cannot be opened; the error is only printed, so
     * the caller then gets a parser with no input.
     */
    public static XmlPullParser openXmlParser(String path) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new FileInputStream(path), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parser;
    }

    /**
     * Converts a dimension string to pixels using the first unit found. The number before "px" or
     * "sp" is taken unchanged. The number before "dip" or "dp" is multiplied by display density. A
     * value containing "dimen" is looked up as a dimen resource in the hard-coded package. Text
     * with none of these gives 0, e.g. "12" gives 0 and "14sp" gives 14.
     */
    public static int parseDimension(Context context, String dimensionValue) {
        // px and sp values are parsed as integers, so a fractional value such as "1.5px" throws
        // NumberFormatException.
        int index = dimensionValue.indexOf("px");
        if (index != -1) {
            return Integer.parseInt(dimensionValue.substring(0, index));
        }
        index = dimensionValue.indexOf("sp");
        if (index != -1) {
            return Integer.parseInt(dimensionValue.substring(0, index));
        }
        index = dimensionValue.indexOf("dip");
        // "dp" is not a substring of "dip", so each spelling needs its own search; either way
        // index ends at the start of the unit.
        if (index == -1) {
            index = dimensionValue.indexOf("dp");
            if (index == -1) {
                // stripResourcePrefix turns "@dimen/gap" into "gap" for the resource lookup.
                return dimensionValue.indexOf("dimen") != -1?context.getResources().getDimensionPixelSize(context.getResources().getIdentifier(stripResourcePrefix(dimensionValue), "dimen", "com.uc.news")):0;
            }
        }
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        }
        // The number before the unit is parsed as a float, and the int cast drops any fraction
        // instead of rounding, e.g. "10dp" at density 1.5 gives 15 and "2.5dp" at density 1.5
        // gives 3.
        return (int) (Float.parseFloat(dimensionValue.substring(0, index)) * displayMetrics.density);
    }

    /**
     * Matching is to one whole word: "all" gives 15, the OR of web 1, email 2, phone 4 and map 8.
     * A combination such as "web|email" or any unknown text gives 0.
     */
    public static int getAutoLinkMask(String value) {
        return value.equals("none") ? 0 : (value.equals("web") ? 1 : (value.equals("email") ? 2 : (value.equals("phone") ? 4 : (value.equals("map") ? 8 : (value.equals("all") ? 15 : 0)))));
    }

    /**
     * Looks up an anim resource by the name after the slash in the hard-coded package;
     * getIdentifier gives 0 when no such resource exists.
     */
    public static int getAnimResId(Context context, String path) {
        return context.getResources().getIdentifier(stripResourcePrefix(path), "anim", "com.uc.news");
    }

    /**
     * Unknown text gives NORMAL.
     */
    public static TextView.BufferType getBufferType(String value) {
        return value.equals("normal") ? TextView.BufferType.NORMAL : (value.equals("spannable") ? TextView.BufferType.SPANNABLE : (value.equals("editable") ? TextView.BufferType.EDITABLE : TextView.BufferType.NORMAL));
    }

    public static String resolveStringRef(Context context, String ref) {
        return ref.startsWith("@string")||ref.startsWith("@+string") ? context.getString(context.getResources().getIdentifier(stripResourcePrefix(ref), "string", "com.uc.news")) : ref;
    }

    public static String stripResourcePrefix(String path) {
        return path.substring(path.indexOf("/") + 1, path.length());
    }

    /**
     * Flags other than "center" are found by substring, so one word also sets flags of words it is
     * part of; "fill_vertical" also matches "fill" and sets 119.
     */
    public static int getGravity(String gravityAttr) {
        byte gravity = 0;
        int gravity1;
        // The word-boundary regex keeps "center_vertical" and "center_horizontal" from setting 17,
        // since "_" is a word character. So "center_vertical" alone gives 16, while "center|left"
        // gives 17 | 3 = 19.
        if (gravityAttr.matches(".*\\bcenter\\b.*")) {
            gravity1 = gravity | 17;
        } else {
            gravity1 = gravity;
        }

        if (gravityAttr.contains("left")) {
            gravity1 |= 3;
        }

        if (gravityAttr.contains("right")) {
            gravity1 |= 5;
        }

        if (gravityAttr.contains("top")) {
            gravity1 |= 48;
        }

        if (gravityAttr.contains("bottom")) {
            gravity1 |= 80;
        }

        if (gravityAttr.contains("center_vertical")) {
            gravity1 |= 16;
        }

        if (gravityAttr.contains("center_horizontal")) {
            gravity1 |= 1;
        }

        if (gravityAttr.contains("fill_vertical")) {
            gravity1 |= 112;
        }

        if (gravityAttr.contains("fill_horizontal")) {
            gravity1 |= 7;
        }

        if (gravityAttr.contains("fill")) {
            gravity1 |= 119;
        }

        if (gravityAttr.contains("clip_vertical")) {
            gravity1 |= 128;
        }

        if (gravityAttr.contains("clip_horizontal")) {
            gravity1 |= 8;
        }

        return gravity1;
    }

    public static Drawable getDrawable2(Context context, String drawableRef) {
        if (!drawableRef.startsWith("@drawable") && !drawableRef.startsWith("@+drawable")) {
            // The platform lookup passes the full reference as the resource name, prefix included.
            return drawableRef.startsWith("@android:drawable")?context.getResources().getDrawable(context.getResources().getIdentifier(drawableRef, "drawable", "android")):(drawableRef.startsWith("?android:attr")?getDrawable2(context, resolveAttrRef(drawableRef)):new ColorDrawable(getColor2(context, drawableRef)));
        } else {
            String drawablePath = WidgetManager.getInstance(context).resolveDrawablePath(context, stripResourcePrefix(drawableRef));
            if (drawablePath == null) {
                return context.getResources().getDrawable(context.getResources().getIdentifier(stripResourcePrefix(drawableRef), "drawable", "com.uc.news"));
            } else {
                // An .xml file is parsed into a drawable; if parsing throws, the error is printed
                // and control falls through to decoding the same path as a bitmap.
                if (drawablePath.endsWith(".xml")) {
                    try {
                        return DrawableXmlParser.createDrawable(context, openXmlParser(drawablePath));
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Needed because clearCache sets the cache to null.
                if (bitmapCache == null) {
                    bitmapCache = new Hashtable();
                }

                // Each path is decoded once and reused. A failed decode returns null and is not
                // cached, so it is tried again on the next call, and the BitmapDrawable is built
                // with that null bitmap.
                Bitmap bitmap = (Bitmap) bitmapCache.get(drawablePath);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(drawablePath);
                    if (bitmap != null) {
                        bitmapCache.put(drawablePath, bitmap);
                    }
                }

                return new BitmapDrawable(context.getResources(), bitmap);
            }
        }
    }

    public static int getColor2(Context context, String colorRef) {
        if (!colorRef.startsWith("@color") && !colorRef.startsWith("@+color")) {
            return colorRef.startsWith("#")?(colorRef.length() == 7?(int)Long.parseLong("ff" + colorRef.substring(1), 16):(int)Long.parseLong(colorRef.substring(1), 16)):(colorRef.startsWith("@android:color")?context.getResources().getColor(context.getResources().getIdentifier(colorRef, "color", "android")):(colorRef.startsWith("?android:attr")?getColor2(context, resolveAttrRef(colorRef)):0));
        } else {
            String colorName = stripResourcePrefix(colorRef);
            // A color ColorManager knows by this name takes priority over the packaged color
            // resource of the same name.
            return ColorManager.getInstance(context).hasColor(colorName)?ColorManager.getInstance(context).getColor(colorName, 0):context.getResources().getColor(context.getResources().getIdentifier(colorName, "color", "com.uc.news"));
        }
    }

    /**
     * Unknown text gives 0, the same as "visible".
     */
    public static int getVisibility(String value) {
        return value.equals("visible") ? 0 : (value.equals("invisible") ? 4 : (value.equals("gone") ? 8 : 0));
    }

    /**
     * Looks the name up as an id in the hard-coded package, then in the platform's, and if both
     * give 0 falls back to the name's hash code. The absolute value is returned, so a negative
     * hash such as -5 becomes 5.
     */
    public static int getViewId(Context context, String idRef) {
        String idName = stripResourcePrefix(idRef);
        int viewId = context.getResources().getIdentifier(idName, "id", "com.uc.news");
        if (viewId == 0) {
            viewId = context.getResources().getIdentifier(idName, "id", "android");
        }
        if (viewId == 0) {
            viewId = idName.hashCode();
        }
        viewId = Math.abs(viewId);
        return viewId;
    }

    /**
     * Unknown text gives 0, the same as "auto".
     */
    public static int getCacheMode(String value) {
        return value.equals("auto") ? 0x00000000 : (value.equals("low") ? 0x00080000 : (value.equals("high") ? 0x00100000 : 0x00000000));
    }

    /**
     * Only the exact lowercase "true" is true; "True", "1" or "yes" give false.
     */
    public static final boolean parseBoolean(String value) {
        return value.equals("true");
    }

    /**
     * Unknown text gives END.
     */
    public static TextUtils.TruncateAt getEllipsize(String value) {
        return value.equals("start") ? TextUtils.TruncateAt.START : (value.equals("middle") ? TextUtils.TruncateAt.MIDDLE : (value.equals("end") ? TextUtils.TruncateAt.END : (value.equals("marquee") ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END)));
    }

    /**
     * Matching is by substring (except for date and time), so a longer flag name also sets the
     * flags of every shorter name it contains, e.g. "textPassword" also sets the "text" class bit 1.
     */
    public static int getInputType(String value) {
        byte inputType = 0;
        int inputType1;
        if (value.contains("text")) {
            inputType1 = inputType | 1;
        } else {
            inputType1 = inputType;
        }

        if (value.contains("textCapCharacters")) {
            inputType1 |= 4096;
        }

        if (value.contains("textCapSentences")) {
            inputType1 |= 16384;
        }

        if (value.contains("textAutoCorrect")) {
            inputType1 |= 32768;
        }

        if (value.contains("textAutoComplete")) {
            inputType1 |= 65536;
        }

        if (value.contains("textMultiLine")) {
            inputType1 |= 131072;
        }

        if (value.contains("textImeMultiLine")) {
            inputType1 |= 262144;
        }

        if (value.contains("textUri")) {
            inputType1 |= 16;
        }

        if (value.contains("textEmailAddress")) {
            inputType1 |= 32;
        }

        if (value.contains("textEmailSubject")) {
            inputType1 |= 48;
        }

        if (value.contains("textShortMessage")) {
            inputType1 |= 64;
        }

        if (value.contains("textLongMessage")) {
            inputType1 |= 80;
        }

        if (value.contains("textPersonName")) {
            inputType1 |= 96;
        }

        if (value.contains("textPostalAddress")) {
            inputType1 |= 112;
        }

        if (value.contains("textPassword")) {
            inputType1 |= 128;
        }

        if (value.contains("textVisiblePassword")) {
            inputType1 |= 144;
        }

        if (value.contains("textWebEditText")) {
            inputType1 |= 160;
        }

        if (value.contains("textFilter")) {
            inputType1 |= 176;
        }

        if (value.contains("textPhonetic")) {
            inputType1 |= 192;
        }

        // "numberDecimal" gives 2 | 8192 = 8194; "phone" below gives 3 because it does not contain
        // "text".
        if (value.contains("number")) {
            inputType1 |= 2;
        }

        if (value.contains("numberSigned")) {
            inputType1 |= 4096;
        }

        if (value.contains("numberDecimal")) {
            inputType1 |= 8192;
        }

        if (value.contains("phone")) {
            inputType1 |= 3;
        }

        // "datetime" gives 4 only: the word-boundary patterns below do not match inside it,
        // because "date" and "time" touch other letters.
        if (value.contains("datetime")) {
            inputType1 |= 4;
        }

        // A standalone "date" gives 20 and a standalone "time" gives 36.
        if (value.matches(".*\\bdate\\b.*")) {
            inputType1 |= 20;
        }

        if (value.matches(".*\\btime\\b.*")) {
            inputType1 |= 36;
        }

        return inputType1;
    }

    /**
     * Same value as getViewId's last fallback for the same string.
     */
    public static int getHashId(String idString) {
        return Math.abs(idString.hashCode());
    }

    /**
     * No default: bad text throws NumberFormatException to the caller, as in parseFloatValue.
     */
    public static final int parseInt(String value) {
        return Integer.parseInt(value);
    }

    public static final float parseFloatValue(String value) {
        return Float.parseFloat(value);
    }

    /**
     * Unknown text gives 0, the same as "insideOverlay".
     */
    public static int getInsetMode(String value) {
        return value.equals("insideOverlay") ? 0 : (value.equals("insideInset") ? 0x01000000 : (value.equals("outsideOverlay") ? 0x02000000 : (value.equals("outsideInset") ? 0x03000000 : 0)));
    }

    /**
     * Unknown text gives SANS_SERIF.
     */
    public static Typeface getTypeface(String value) {
        return value.equals("sans") ? Typeface.SANS_SERIF : (value.equals("serif") ? Typeface.SERIF : (value.equals("monospace") ? Typeface.MONOSPACE : Typeface.SANS_SERIF));
    }

    /**
     * "bold|italic" gives 1 | 2 = 3; text with neither word gives 0.
     */
    public static int getTextStyle(String value) {
        byte textStyle = 0;
        int textStyle1;
        if (value.contains("bold")) {
            textStyle1 = textStyle | 1;
        } else {
            textStyle1 = textStyle;
        }
        if (value.contains("italic")) {
            textStyle1 |= 2;
        }
        return textStyle1;
    }

    /**
     * Unknown text gives 0.
     */
    public static int getDescendantFocusability(String value) {
        return value.equals("beforeDescendants") ? 131072 : (value.equals("afterDescendants") ? 262144 : (value.equals("blocksDescendants") ? 393216 : 0));
    }

    /**
     * The result starts at 2, so that bit is always set; "none" adds nothing. E.g. "none" gives 2,
     * "animation" gives 2 | 1 = 3 and "all" gives 3.
     */
    public static int getScrollingFlags(String value) {
        byte scrolling_flags = 2;
        int scrolling_flags1;
        if (value.contains("none")) {
            scrolling_flags1 = scrolling_flags | 0;
        } else {
            scrolling_flags1 = scrolling_flags;
        }

        if (value.contains("animation")) {
            scrolling_flags1 |= 1;
        }

        if (value.contains("scrolling")) {
            scrolling_flags1 |= 2;
        }

        if (value.contains("all")) {
            scrolling_flags1 |= 3;
        }

        return scrolling_flags1;
    }

    /**
     * Unknown text gives FIT_XY.
     */
    public static ImageView.ScaleType getScaleType(String value) {
        return value.equals("fitXY") ? ImageView.ScaleType.FIT_XY : (value.equals("matrix") ? ImageView.ScaleType.MATRIX : (value.equals("fitStart") ? ImageView.ScaleType.FIT_START : (value.equals("fitCenter") ? ImageView.ScaleType.FIT_CENTER : (value.equals("fitEnd") ? ImageView.ScaleType.FIT_END : (value.equals("center") ? ImageView.ScaleType.CENTER : (value.equals("centerCrop") ? ImageView.ScaleType.CENTER_CROP : (value.equals("centerInside") ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.FIT_XY)))))));
    }

    /**
     * Maps a theme attribute name to a platform resource id. The textColor names give color ids
     * rather than style ids, and unknown names give TextAppearance.
     */
    public static int getTextAppearance(String value) {
        return value.equals("textAppearance") ? android.R.style.TextAppearance :
        		(value.equals("textAppearanceInverse") ? android.R.style.TextAppearance_Inverse : 
        			(value.equals("textColorPrimary") ? android.R.color.primary_text_dark :
        				(value.equals("textColorSecondary") ? android.R.color.secondary_text_dark :
        					(value.equals("textColorTertiary") ? android.R.color.tertiary_text_dark :
        						(value.equals("textColorPrimaryInverse") ? android.R.color.primary_text_light :
        							(value.equals("textColorSecondaryInverse") ? android.R.color.secondary_text_light :
        								(value.equals("textColorTertiaryInverse") ? android.R.color.tertiary_text_light :
        									(value.equals("textColorPrimaryNoDisable") ? android.R.color.primary_text_dark_nodisable :
        										(value.equals("textAppearanceLarge") ? android.R.style.TextAppearance_Large :
        											(value.equals("textAppearanceMedium") ? android.R.style.TextAppearance_Medium :
        												(value.equals("textAppearanceSmall") ? android.R.style.TextAppearance_Small :
        													(value.equals("textAppearanceLargeInverse") ? android.R.style.TextAppearance_Large_Inverse :
        														(value.equals("textAppearanceMediumInverse") ? android.R.style.TextAppearance_Medium_Inverse :
        															(value.equals("textAppearanceSmallInverse") ? android.R.style.TextAppearance_Small_Inverse :
        																(value.equals("textAppearanceButton") ? android.R.style.TextAppearance_Widget_Button :
        																		android.R.style.TextAppearance
        																)
        															)
        														)
        													)
        												)
        											)
        										)
        									)
        								)
        							)
        						)
        					)
        				)
        			)
        		);
    }

    /**
     * Reads the static String field of AttrNames named fieldName by reflection. Any failure, such
     * as no such field or a value that is not a String, prints the error and returns null.
     */
    public static String getStaticFieldValue(String fieldName) {
        try {
            Field field = AttrNames.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a static String[][] of ThemeAttributes by reflection after stripping any prefix up to
     * the first slash. Each row is a [name, value] pair as applyAttribute uses them, and any
     * failure prints the error and returns null.
     */
    public static String[][] getStaticStyleArray(String fieldName) {
        try {
            Field field = ThemeAttributes.class.getDeclaredField(stripResourcePrefix(fieldName));
            field.setAccessible(true);
            return (String[][]) field.get(null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    static {
        // The cache exists from class load, so getDrawable2's null check matters only after
        // clearCache.
        bitmapCache = new Hashtable();
    }
}
