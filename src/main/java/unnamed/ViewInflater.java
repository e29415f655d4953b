/*
 * Creates Android views by class name through reflection, for layouts read from files instead of
 * resources. createView turns a tag into a full class name, caches that class's (Context,
 * AttributeSet) constructor and calls it with a null attribute set. inflateView adds two cases on
 * top: an include tag is inflated from the file its layout attribute names, and a TextView first
 * resets the static text settings. The constructor cache and the argument array are static and
 * shared by every call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ViewInflater
{
	
	public static View createView(Context context, String name)
	{
		Constructor constructor;
		String package_name;
		// A name without a dot is a framework tag: View and ViewGroup are looked up in
		// android.view and every other name in android.widget, so TextView becomes
		// android.widget.TextView. Dotted names are used as they stand.
		if (-1 == name.indexOf('.'))
		{
			String package_name_prefix;
			if (name.equals("View") || name.equals("ViewGroup"))
				package_name_prefix = "android.view.";
			else
				package_name_prefix = "android.widget.";
			package_name = (new StringBuilder(String.valueOf(package_name_prefix))).append(name).toString();
		} else
		{
			package_name = name;
		}
		// The cache is keyed by the full class name, so each class is loaded and its constructor
		// found only once per process.
		constructor = (Constructor)constructorCache.get(package_name);
        Class aclass [];
        try {
        	if(constructor == null)
            {
            	aclass = constructorSignature;
                Class class1 = context.getClassLoader().loadClass(package_name);
                constructor = class1.getConstructor(aclass);
                constructorCache.put(package_name, constructor);
            }
            constructorArgs[0] = context;
            // The attribute set is always null, so every view starts from its constructor
            // defaults.
            constructorArgs[1] = null;
            return (View) constructor.newInstance(constructorArgs);
        }  catch (NoSuchMethodException e) {
            InflateException inflateexception1 = new InflateException((new StringBuilder("Error inflating class ")).append(package_name).toString());
            inflateexception1.initCause(e);
            throw inflateexception1;
        } catch (ClassNotFoundException e) {
            InflateException inflateexception = new InflateException(e.getMessage());
            inflateexception.initCause(e);
            throw inflateexception;
            
        } catch (Exception e) {
                InflateException inflateexception2 = new InflateException(e.getMessage());
                inflateexception2.initCause(e);
                throw inflateexception2;
        }
	}

	
    public static  View inflateView(Context context,  XmlPullParser xmlpullparser, ViewGroup viewgroup, String name)
    {
        View view;
        if("include".equals(name))
        {
        	String layout_value = xmlpullparser.getAttributeValue(null, "layout");
            // The layout value has its resource prefix stripped and is mapped to a file path for
            // this context. That file's views are then inflated against viewgroup with the attach
            // flag false.
            XmlPullParser xml = AttrValueParser.openXmlParser(AttrValueParser.getLayoutXmlPath(context, AttrValueParser.stripResourcePrefix(layout_value)));
            view = AttrValueParser.inflateChildren(context, xml, viewgroup, false);
        } else if("TextView".equals(name))
        {
            // a TextView starts from the default text settings
            lineSpacingExtra = -1F;
            lineSpacingMultiplier = -1F;
            textStyle = 0;
            shadowRadius = 0.0F;
            shadowDx = 0.0F;
            shadowDy = 0.0F;
            typeface = null;
            shadowColor = -1;
            view = createView(context, name);
        } else
        {
            view = createView(context, name);
        }
        return view;
    }

    /**
     * Static text settings that inflateView resets whenever it meets a TextView tag: -1 for both
     * line spacing values and for the shadow color, zero for the style and shadow geometry, and
     * null for the typeface.
     */
    public static float lineSpacingExtra;
    public static float lineSpacingMultiplier;
    public static int textStyle = 0;
    public static float shadowRadius;
    public static float shadowDx;
    public static float shadowDy;
    public static Typeface typeface;
    public static int shadowColor = -1;
	
	private static final HashMap constructorCache = new HashMap();
    private static final Class constructorSignature[] = {
        android.content.Context.class, android.util.AttributeSet.class
    };
    private static Object constructorArgs[] = new Object[2];
    
    
}
