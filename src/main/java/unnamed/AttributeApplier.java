/*
 * Applies layout attributes, given as raw strings, to Android views and their layout params while
 * a layout is being inflated. applyAttribute handles attributes that any view can take and picks a
 * setter by a precomputed int hash of the attribute name. It writes either to the view or to the
 * LayoutParams passed alongside it. applyAttrForClass picks a widget-specific handler by the hash
 * of a class simple name, walks up the class hierarchy by reflection until some ancestor matches,
 * and each handler returns true when it consumed the attribute. AttrValueParser turns the strings
 * into ids, dimensions, colors, drawables and flags, while text shadow, line spacing and typeface
 * parts build up in static fields of ViewInflater.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Class for applying attributes
 */
public class AttributeApplier {
    /**
     * Applies attribute into the view being inflated
     * @param view Inflated view ot apply attribute
     * @param hash hash code of the attribute name
     */
    public static void applyAttribute (Context ctx, View view, String attr, ViewGroup.LayoutParams lp, int hash, String value) {
        // The switch never recomputes the hash from attr, so the caller must pass a hash that
        // matches attr or the wrong setter runs. Cases that touch lp only change the passed object
        // and nothing here calls setLayoutParams, so they affect layout only if lp is, or later
        // becomes, the view's params.
        switch (hash) {
            case -2116816901:
                // Anchor rules turn the value text into a view id through getViewId and store it
                // with the two-argument addRule. When lp belongs to a parent other than
                // RelativeLayout, the instanceof check drops the attribute instead of casting.
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_BOTTOM, AttrValueParser.getViewId(ctx, value));
                }
                break;
            case -2082866616:
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ABOVE, AttrValueParser.getViewId(ctx, value));
                }
                break;
            case -2081856804:
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.BELOW, AttrValueParser.getViewId(ctx, value));
                }
                break;
            // These hashes are accepted with no effect. They change nothing on the view, and they
            // never reach the default branch, which would print them as unknown.
            case -2066227211:
            case -1540171961:
            case -1451746981:
            case -1273585213:
            case -1109722326:
            case -812768782:
            case -715589316:
            case -75181557:
            case 114586:
            case 66699021:
            case 955202446:
            case 1388652436:
            case 1390157542:
            case 1917606089:
            case 2011569983:
                break;
            // lp is used here without an instanceof or null check, so lp must be non-null for this
            // case. getLayoutSize produces the int stored as the width.
            case -2062351247:
                lp.width = AttrValueParser.getLayoutSize(ctx, value);
                break;
            case -1964681502:
                view.setClickable(AttrValueParser.parseBoolean(value));
                break;
            case -1884884274:
                view.setSoundEffectsEnabled(AttrValueParser.parseBoolean(value));
                break;
            // Parent-alignment and centering rules use the one-argument addRule, so the value text
            // is never read here and the rule is added whatever the text says.
            case -1843564606:
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                break;
            case -1768054459:
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                break;
            case -1725075762:
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                break;
            // Replaces only the left padding and reads the other three sides back from the view,
            // so padding set by earlier attributes survives. If the all-sides padding case runs
            // later for the same view, it overwrites this value.
            case -1501175880:
                view.setPadding(AttrValueParser.parseDimension(ctx, value), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                break;
            // The unchecked cast means this case requires the view to be a ViewGroup. On a plain
            // View, the cast throws ClassCastException and the attribute is not applied.
            case -1473563042:
                ((ViewGroup) view).setAnimationCacheEnabled(AttrValueParser.parseBoolean(value));
                break;
            case -1375815020:
                view.setMinimumWidth(AttrValueParser.parseDimension(ctx, value));
                break;
            case -1343926870:
                view.setScrollContainer(AttrValueParser.parseBoolean(value));
                break;
            case -1332194002:
                // getDrawable2 builds the Drawable from the value text, and it replaces any
                // background the view already had.
                view.setBackgroundDrawable(AttrValueParser.getDrawable2(ctx, value));
                break;
            // AbsoluteLayout params carry explicit coordinates. The two adjacent hashes, which
            // differ by one, write x and y after parseDimension converts the value to pixels.
            case -1291262813:
                if (lp instanceof AbsoluteLayout.LayoutParams) {
                    ((AbsoluteLayout.LayoutParams) lp).x = AttrValueParser.parseDimension(ctx, value);
                }
                break;
            case -1291262812:
                if (lp instanceof AbsoluteLayout.LayoutParams) {
                    ((AbsoluteLayout.LayoutParams) lp).y = AttrValueParser.parseDimension(ctx, value);
                }
                break;
            case -1187005051:
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_TOP, AttrValueParser.getViewId(ctx, value));
                }
                break;
            // Margins are written only when lp extends MarginLayoutParams, which LinearLayout,
            // RelativeLayout and FrameLayout params all do. Any other params type ignores the
            // value.
            case -954382862:
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).topMargin = AttrValueParser.parseDimension(ctx, value);
                }
                break;
            case -918934780:
                view.setSaveEnabled(AttrValueParser.parseBoolean(value));
                break;
            // One dimension is parsed once and used for all four sides, which discards
            // side-specific padding set earlier. For example, a value that resolves to 8 px gives
            // padding 8, 8, 8, 8.
            case -806339567: {
                int padding = AttrValueParser.parseDimension(ctx, value);
                view.setPadding(padding, padding, padding, padding);
                break;
            }
            case -773005733:
                // getCacheMode maps the value text to the quality constant that
                // setDrawingCacheQuality expects.
                view.setDrawingCacheQuality(AttrValueParser.getCacheMode(value));
                break;
            case -751151029:
                view.setFocusableInTouchMode(AttrValueParser.parseBoolean(value));
                break;
            case -631506969:
                // Focus navigation stores only the resolved id of the target view, so the target
                // does not need to be inflated yet when this runs.
                view.setNextFocusDownId(AttrValueParser.getViewId(ctx, value));
                break;
            case -631278772:
                view.setNextFocusLeftId(AttrValueParser.getViewId(ctx, value));
                break;
            case -603137010:
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.LEFT_OF, AttrValueParser.getViewId(ctx, value));
                }
                break;
            case -511433157:
                ((ViewGroup) view).setPersistentDrawingCache(AttrValueParser.getScrollingFlags(value));
                break;
            case -500363477:
                view.setScrollBarStyle(AttrValueParser.getInsetMode(value));
                break;
            case -477820177:
                ((ViewGroup) view).setDescendantFocusability(AttrValueParser.getDescendantFocusability(value));
                break;
            case -372205757:
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.RIGHT_OF, AttrValueParser.getViewId(ctx, value));
                }
                break;
            case -336747103:
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                break;
            case -133587431:
                view.setMinimumHeight(AttrValueParser.parseDimension(ctx, value));
                break;
            case 3355:
                // The view's own id comes from the same getViewId used by the anchor and focus
                // cases. A sibling that names this view in those cases therefore gets a matching
                // int, as long as getViewId returns the same id for the same text.
                view.setId(AttrValueParser.getViewId(ctx, value));
                break;
            case 58626012:
                // Same contract as the width case: lp must be non-null, and getLayoutSize supplies
                // the stored height.
                lp.height = AttrValueParser.getLayoutSize(ctx, value);
                break;
            case 90130308:
                view.setPadding(view.getPaddingLeft(), AttrValueParser.parseDimension(ctx, value), view.getPaddingRight(), view.getPaddingBottom());
                break;
            case 125382522:
                ((ViewGroup) view).setLayoutAnimation(AnimationUtils.loadLayoutAnimation(ctx, AttrValueParser.getAnimResId(ctx, value)));
                break;
            case 148567150:
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).bottomMargin = AttrValueParser.parseDimension(ctx, value);
                }
                break;
            case 198345827:
                // Sets all four margins to one value and overwrites any single-side margins
                // applied before it. A single-side margin case that runs afterwards still
                // overrides its own side.
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    int margin = AttrValueParser.parseDimension(ctx, value);
                    ((ViewGroup.MarginLayoutParams) lp).leftMargin = margin;
                    ((ViewGroup.MarginLayoutParams) lp).rightMargin = margin;
                    ((ViewGroup.MarginLayoutParams) lp).topMargin = margin;
                    ((ViewGroup.MarginLayoutParams) lp).bottomMargin = margin;
                }
                break;
            case 202355100:
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), AttrValueParser.parseDimension(ctx, value));
                break;
            case 386071548:
                view.setDuplicateParentStateEnabled(AttrValueParser.parseBoolean(value));
                break;
            case 478654218:
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).leftMargin = AttrValueParser.parseDimension(ctx, value);
                }
                break;
            case 488063277:
                // The weight is parsed as a float and stored only in LinearLayout params, the only
                // ones with a weight field.
                if (lp instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) lp).weight = AttrValueParser.parseFloatValue(value);
                }
                break;
            case 524348576:
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_VERTICAL);
                }
                break;
            case 532060688:
                view.setKeepScreenOn(AttrValueParser.parseBoolean(value));
                break;
            case 543334523:
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                break;
            case 660795168:
                view.setNextFocusUpId(AttrValueParser.getViewId(ctx, value));
                break;
            case 713848971:
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), AttrValueParser.parseDimension(ctx, value), view.getPaddingBottom());
                break;
            case 758672748:
                ((ViewGroup) view).setAddStatesFromChildren(AttrValueParser.parseBoolean(value));
                break;
            case 997604294:
                view.setLongClickable(AttrValueParser.parseBoolean(value));
                break;
            case 1090721135:
                ((ViewGroup) view).setClipChildren(AttrValueParser.parseBoolean(value));
                break;
            case 1295141433:
                // This is the child's gravity inside its LinearLayout parent. It differs from the
                // view's own content gravity, which the LinearLayout and TextView handlers set.
                if (lp instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) lp).gravity = AttrValueParser.getGravity(value);
                }
                break;
            case 1372310438:
                ((ViewGroup) view).setClipToPadding(AttrValueParser.parseBoolean(value));
                break;
            case 1577249893:
                view.setHapticFeedbackEnabled(AttrValueParser.parseBoolean(value));
                break;
            case 1629011506:
                view.setFocusable(AttrValueParser.parseBoolean(value));
                break;
            case 1747415628:
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_RIGHT, AttrValueParser.getViewId(ctx, value));
                }
                break;
            case 1838732737:
                ((ViewGroup) view).setAlwaysDrawnWithCacheEnabled(AttrValueParser.parseBoolean(value));
                break;
            case 1857300951:
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_LEFT, AttrValueParser.getViewId(ctx, value));
                }
                break;
            case 1910855543:
                view.setNextFocusRightId(AttrValueParser.getViewId(ctx, value));
                break;
            case 1926689579:
                // Scroll offsets are set directly with scrollTo, keeping the other axis from the
                // view's current scroll position. The two adjacent hashes cover x and y.
                view.scrollTo(AttrValueParser.parseDimension(ctx, value), view.getScrollY());
                break;
            case 1926689580:
                view.scrollTo(view.getScrollX(), AttrValueParser.parseDimension(ctx, value));
                break;
            case 1941332754:
                // getVisibility maps the value text to one of the View visibility constants.
                view.setVisibility(AttrValueParser.getVisibility(value));
                break;
            case 1959039865:
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).rightMargin = AttrValueParser.parseDimension(ctx, value);
                }
                break;
            case 1970735125:
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_BASELINE, AttrValueParser.getViewId(ctx, value));
                }
                break;
            case 2044548953:
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                break;
            default:
                // Any hash not listed above is printed to standard output together with the view,
                // the attribute name and the value, and the view is left unchanged.
                System.out.println("Unkown attr " + view + " -- " + attr + " and value is: " + value);
                break;
        }
    }

    /**
     * Serves the generic view class. The one listed hash is consumed with no effect, and every
     * other hash returns false to signal that this handler did not apply it.
     */
    public static boolean applyGenericAttr (Context ctx, View view, int hash, String value) {
        switch (hash) {
            case -1109722326:
                return true;
        }
        return false;
    }

    /**
     * Applies a widget-specific attribute, chosen by the hash code of the view's simple class name.
     * Unknown classes are resolved (android.widget / android.view when no package is given)
     * and retried with their superclass.
     */
    public static boolean applyAttrForClass (Context ctx, View view, String attrName, String className, int attrHash, String value) {
        boolean result;

        // attrName here carries a class simple name, not an attribute name, and the recursion
        // below passes the superclass's simple name into it. attrHash goes to the chosen handler
        // unchanged. Each handler casts view to its own class, so view must be an instance of the
        // class that matched.
        switch (attrName.hashCode()) {
            case -1806280949:
                result = applyTextViewAttr(ctx, (TextView) view, attrHash, value);
                break;
            case -1495589242:
                result = applyProgressBarAttr(ctx, (ProgressBar) view, attrHash, value);
                break;
            case -1455429095:
                result = applyCheckedTextViewAttr(ctx, (CheckedTextView) view, attrHash, value);
                break;
            case -938935918:
                result = applyTextViewAttr(ctx, (TextView) view, attrHash, value);
                break;
            case -443652810:
                result = applyRelativeLayoutAttr(ctx, (RelativeLayout) view, attrHash, value);
                break;
            // These two class hashes report false at once, so attributes for those classes go
            // unhandled without any walk up the hierarchy.
            case -170947679:
                result = false;
                break;
            case 2666181:
                result = false;
                break;
            case 1125864064:
                result = applyImageViewAttr(ctx, (ImageView) view, attrHash, value);
                break;
            case 1127291599:
                result = applyLinearLayoutAttr(ctx, (LinearLayout) view, attrHash, value);
                break;
            case 1310765783:
                result = applyFrameLayoutAttr(ctx, (FrameLayout) view, attrHash, value);
                break;
            case 1410352259:
                result = applyListViewAttr(ctx, (ListView) view, attrHash, value);
                break;
            case 1601505219:
                result = applyCheckBoxAttr(ctx, (CheckBox) view, attrHash, value);
                break;
            case 1942574248:
                result = applyGenericAttr(ctx, view, attrHash, value);
                break;
            case 2001146706:
                result = applyButtonAttr(ctx, (android.widget.Button) view, attrHash, value);
                break;
            default:
                // A name with no dot is treated as unqualified and given a package. For example,
                // "SeekBar" becomes "android.widget.SeekBar", while "View" and "ViewGroup" go
                // under android.view.
                if (-1 == className.indexOf('.'))
                {
                    //We probably don't have the package of these android views.
                    if (className.equals("View") || className.equals("ViewGroup"))
                        className = "android.view."+className;
                    else
                        className = "android.widget."+className;
                }
                try {
                    // After the class loads, the method retries with the direct superclass's
                    // simple and full names. A class with no case of its own therefore falls
                    // through, one step at a time, to the nearest ancestor whose simple name does
                    // have one.
                    Class thisClass = Class.forName(className);
                    Class superClass = thisClass.getSuperclass();
                    result = applyAttrForClass (ctx, view, superClass.getSimpleName(), superClass.getName(), attrHash, value);
                } catch (ClassNotFoundException e) {
                    // If the class cannot be loaded, for example a custom view outside the
                    // classpath, the walk stops with false after the stack trace is printed.
                    e.printStackTrace();
                    result = false;
                }
                break;
        }
        return result;
    }

    /**
     * Handles the attributes shared by list views and is reached through the ListView handler.
     * false means neither hash matched.
     */
    public static boolean applyAbsListViewAttr (Context ctx, AbsListView view, int hash, String value) {
        switch (hash) {
            case 2105465640:
                // getColor2 resolves the value text to an int color for the cache color hint.
                view.setCacheColorHint(AttrValueParser.getColor2(ctx, value));
                return true;
            case -1376134285:
                view.setDrawSelectorOnTop(AttrValueParser.parseBoolean(value));
                return true;
            default:
                return false;
        }
    }

    public static boolean applyButtonAttr (Context ctx, android.widget.Button button, int hash, String value) {
        // Button has no cases of its own, so every hash goes to the TextView handler, which fits
        // because Button extends TextView.
        return applyTextViewAttr(ctx, button, hash, value);

    }

    private static boolean applyCheckBoxAttr(Context ctx, CheckBox view, int hash, String value) {
        // Only the checked state is handled here. Any other hash goes on through the Button
        // handler to the TextView handler, following the chain CheckBox, CompoundButton, Button,
        // TextView.
        switch (hash) {
            case 742313895:
                view.setChecked(AttrValueParser.parseBoolean(value));
                return true;
            default:
                return applyButtonAttr(ctx, view, hash, value);

        }

    }

    private static boolean applyCheckedTextViewAttr(Context ctx, CheckedTextView view, int hash, String value) {
        // Uses the same checked-state hash as the CheckBox handler. CheckedTextView extends
        // TextView directly, so its fallback goes straight to the TextView handler.
        switch (hash) {
            case 742313895:
                view.setChecked(AttrValueParser.parseBoolean(value));
                return true;
            default:
                return applyTextViewAttr(ctx, view, hash, value);

        }
    }

    public static boolean applyFrameLayoutAttr (Context ctx, FrameLayout layout, int hash, String value) {
        switch (hash) {
            case 1984457027:
                // getDrawable2 builds the foreground drawable that is drawn over the layout's
                // children.
                layout.setForeground(AttrValueParser.getDrawable2(ctx, value));
                return true;
            case 1744781195:
                layout.setForegroundGravity(AttrValueParser.getGravity(value));
                return true;
            case -1816232974:
                // The flag is written into a private FrameLayout field by reflection. If the field
                // is missing or cannot be accessed, the exception is printed and the case still
                // returns true, so the attribute counts as consumed even if nothing changed.
                try {
                    Field mForInPad = FrameLayout.class.getDeclaredField("mForegroundInPadding");
                    mForInPad.setAccessible(true);
                    // Field.set receives the boolean boxed and unboxes it into the primitive
                    // field.
                    mForInPad.set(layout, AttrValueParser.parseBoolean(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case -1519081854:
                layout.setMeasureAllChildren(AttrValueParser.parseBoolean(value));
                return true;
            default:
                return false;
        }

    }

    public static boolean applyImageViewAttr (Context ctx, ImageView view, int hash, String value) {
        switch (hash) {
            case -44966810:
                // Writes the private crop-to-padding field by reflection. Any failure is printed
                // and the case still reports the attribute as handled.
                try {
                    Field mCropToPadding = ImageView.class.getDeclaredField("mCropToPadding");
                    mCropToPadding.setAccessible(true);
                    mCropToPadding.set(view, AttrValueParser.parseBoolean(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case 769563147:
                // The parsed boolean goes into the private mBaselineAligned field of ImageView. As
                // with the other reflective writes, a failure is printed and the case returns
                // true.
                try {
                    Field disAlign = ImageView.class.getDeclaredField("mBaselineAligned");
                    disAlign.setAccessible(true);
                    disAlign.set(view, AttrValueParser.parseBoolean(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case 400381634:
                // Max width and height only limit the image when adjustViewBounds is on, and that
                // flag is set by its own case in this same switch.
                view.setMaxWidth(AttrValueParser.parseDimension(ctx, value));
                return true;
            case -906066005:
                view.setMaxHeight(AttrValueParser.parseDimension(ctx, value));
                return true;
            case 3560187:
                // The parsed color is applied as a SRC_ATOP filter, so it tints the image's opaque
                // pixels and keeps the image's transparency.
                view.setColorFilter(AttrValueParser.getColor2(ctx, value), PorterDuff.Mode.SRC_ATOP);
                return true;
            case 114148:
                view.setImageDrawable(AttrValueParser.getDrawable2(ctx, value));
                return true;
            case -257099095:
                view.setAdjustViewBounds(AttrValueParser.parseBoolean(value));
                return true;
            case -1877911644:
                // getScaleType maps the value text to an ImageView.ScaleType for setScaleType.
                view.setScaleType(AttrValueParser.getScaleType(value));
                return true;
            default:
                return false;
        }
    }

    public static boolean applyLinearLayoutAttr (Context ctx, LinearLayout layout, int hash, String value) {
        switch (hash) {
            case -1439500848:
                // Only the exact lowercase text "vertical" selects VERTICAL. Any other text,
                // including "Vertical", gives HORIZONTAL.
                layout.setOrientation(value.equals("vertical") ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                return true;
            case 160170079:
                layout.setBaselineAligned(AttrValueParser.parseBoolean(value));
                return true;
            case -1849080107:
                // parseInt turns the value into the index of the child whose baseline the layout
                // aligns to.
                layout.setBaselineAlignedChildIndex(AttrValueParser.parseInt(value));
                return true;
            case 1338462387:
                // The weight sum is parsed as a float and used as the total against which child
                // weights are shared.
                layout.setWeightSum(AttrValueParser.parseFloatValue(value));
                return true;
            case 280523342:
                layout.setGravity(AttrValueParser.getGravity(value));
                return true;
            default:
                return false;
        }
    }

    public static boolean applyListViewAttr(Context ctx, ListView view, int hash, String value) {
        // ListView has no cases of its own, so every hash goes to the AbsListView handler.
        return applyAbsListViewAttr (ctx, view, hash, value);
    }

    /**
     * Each case wraps its work in its own try/catch that only prints the stack trace. A listed
     * hash therefore returns true even when its body threw, and only an unlisted hash returns
     * false.
     */
    public static boolean applyProgressBarAttr(Context ctx, ProgressBar view, int hash, String value) {
        switch (hash) {
            case 107876:
                try {
                    // A value that parseInt cannot read is caught below, so max stays at its
                    // previous value.
                    view.setMax(AttrValueParser.parseInt(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case 2004149185:
                try {
                    view.setSecondaryProgress(AttrValueParser.parseInt(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case -1001078227:
                try {
                    view.setProgress(AttrValueParser.parseInt(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case 2096253127:
                try {
                    // The value is resolved to an animation resource id, and ProgressBar loads the
                    // interpolator from it.
                    view.setInterpolator(ctx, AttrValueParser.getAnimResId(ctx, value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            // Size limits live in private ProgressBar fields, which are written with setInt after
            // parseDimension converts the value to pixels. These hashes are the same ones the
            // generic and TextView handlers use for minimum and maximum size, so one attribute
            // reaches different targets depending on the matched class.
            case -133587431:
                try {
                    Field minHeight = ProgressBar.class.getDeclaredField("mMinHeight");
                    minHeight.setAccessible(true);
                    minHeight.setInt(view, AttrValueParser.parseDimension(ctx, value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case -906066005:
                try {
                    Field maxHeight = ProgressBar.class.getDeclaredField("mMaxHeight");
                    maxHeight.setAccessible(true);
                    maxHeight.setInt(view, AttrValueParser.parseDimension(ctx, value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case 400381634:
                try {
                    Field mMaxW = ProgressBar.class.getDeclaredField("mMaxWidth");
                    mMaxW.setAccessible(true);
                    mMaxW.setInt(view, AttrValueParser.parseDimension(ctx, value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case -1375815020:
                try {
                    Field mMinW = ProgressBar.class.getDeclaredField("mMinWidth");
                    mMinW.setAccessible(true);
                    mMinW.setInt(view, AttrValueParser.parseDimension(ctx, value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case -526064007:
                try {
                    // The drawable first goes through the private tileifyIndeterminate method,
                    // called by reflection with the parsed drawable as its only argument. The
                    // Drawable that method returns is what setIndeterminateDrawable receives.
                    Method m = ProgressBar.class.getDeclaredMethod("tileifyIndeterminate", new Class[]{Drawable.class});
                    m.setAccessible(true);
                    view.setIndeterminateDrawable((Drawable) m.invoke(view, new Object[]{AttrValueParser.getDrawable2(ctx, value)}));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case -284087829:

                try {
                    // getDrawable2 builds the progress drawable, and any failure is printed rather
                    // than passed on.
                    view.setProgressDrawable(AttrValueParser.getDrawable2(ctx, value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case -271078649:
                try {
                    // Writes the private only-indeterminate flag and, when it is true, also
                    // switches the bar into indeterminate mode. A false value clears the flag but
                    // leaves the current mode as it is.
                    Field onlyIndeterminate = ProgressBar.class.getDeclaredField("mOnlyIndeterminate");
                    onlyIndeterminate.setAccessible(true);
                    boolean b =  AttrValueParser.parseBoolean(value);
                    onlyIndeterminate.setBoolean(view, b);
                    if (b) {
                        view.setIndeterminate(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case 633138363:
                try {
                    boolean b = AttrValueParser.parseBoolean(value);
                    // Only a true value calls setIndeterminate. False leaves the bar in whatever
                    // mode it already has.
                    if (b) {
                        view.setIndeterminate(b);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case 1811355693:
                try {
                    Field beh = ProgressBar.class.getDeclaredField("mBehavior");
                    beh.setAccessible(true);
                    // "repeat" in any letter case maps to Animation.RESTART, and every other text
                    // maps to Animation.REVERSE before being stored in the private behavior field.
                    beh.setInt(view, value.equalsIgnoreCase("repeat") ? Animation.RESTART : Animation.REVERSE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case -1992012396:
                try {
                    Field dur = ProgressBar.class.getDeclaredField("mDuration");
                    dur.setAccessible(true);
                    // parseInt gives the value stored in the private duration field. Text that
                    // parseInt cannot read is caught and the field keeps its old value.
                    dur.setInt(view, AttrValueParser.parseInt(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return false;
        }
    }

    public static boolean applyRelativeLayoutAttr(Context ctx, RelativeLayout layout, int hash, String value) {
        return false;
    }

    /**
     * Shadow, line spacing, typeface and style values are kept in static fields of
     * ViewInflater. Together they form one setShadowLayer, setLineSpacing or setTypeface call.
     * That state is shared across all views and is not reset here. A view may pick up components
     * set while applying attributes to an earlier view.
     */
    public static boolean applyTextViewAttr(Context ctx, TextView view, int hash, String value) {
        // Hashes whose case only returns true are consumed with no change to the view, which keeps
        // them out of the superclass walk.
        switch (hash) {
            case -2056911842:
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, AttrValueParser.getDrawable2(ctx, value), null);
                return true;
            case -2039515683:
                view.setHintTextColor(AttrValueParser.getColor2(ctx, value));
                return true;
            case -2039396528:
                view.setLinkTextColor(AttrValueParser.getColor2(ctx, value));
                return true;
            case -1961467498:
                return true;
            case -1621067310:
                // Each of the four shadow parts updates its own static slot and then reapplies
                // setShadowLayer with all four slots. For example, if this view sets only a radius
                // of 2 and an earlier view left dx at 1, this view gets radius 2 with dx 1.
                ViewInflater.shadowRadius = AttrValueParser.parseFloatValue(value);
                view.setShadowLayer(ViewInflater.shadowRadius, ViewInflater.shadowDx, ViewInflater.shadowDy, ViewInflater.shadowColor);
                return true;
            case -1589741021:
                ViewInflater.shadowColor = AttrValueParser.getColor2(ctx, value);
                view.setShadowLayer(ViewInflater.shadowRadius, ViewInflater.shadowDx, ViewInflater.shadowDy, ViewInflater.shadowColor);
                return true;
            case -1455000016:
                return true;
            case -1385964595:
                view.setMinLines(AttrValueParser.parseInt(value));
                return true;
            case -1375815020:
                view.setMinWidth(AttrValueParser.parseDimension(ctx, value));
                return true;
            case -1351902487:
                return true;
            case -1331909402:
                return true;
            case -1221029593:
                // setHeight fixes the exact pixel height after parseDimension converts the value.
                view.setHeight(AttrValueParser.parseDimension(ctx, value));
                return true;
            case -1098340447:
                // The int dimension is stored as a float. setLineSpacing runs only when neither
                // static slot equals -1, so a parsed dimension of exactly -1 also blocks the call.
                ViewInflater.lineSpacingExtra = AttrValueParser.parseDimension(ctx, value);
                if (ViewInflater.lineSpacingExtra != -1.0F && ViewInflater.lineSpacingMultiplier != -1.0F) {
                    view.setLineSpacing(ViewInflater.lineSpacingExtra, ViewInflater.lineSpacingMultiplier);
                }
                return true;
            case -1081163577:
                view.setMaxEms(AttrValueParser.parseInt(value));
                return true;
            case -1074073319:
                view.setMinEms(AttrValueParser.parseInt(value));
                return true;
            case -1063571914:
                view.setTextColor(AttrValueParser.getColor2(ctx, value));
                return true;
            case -1048634236:
                // The style is stored before the typeface check. If no typeface has been set yet,
                // one is derived from the style, so a style that arrives before any typeface still
                // takes effect through setTypeface.
                ViewInflater.textStyle = AttrValueParser.getTextStyle(value);
                if (null == ViewInflater.typeface)
                    ViewInflater.typeface = Typeface.defaultFromStyle(ViewInflater.textStyle);
                view.setTypeface(ViewInflater.typeface, ViewInflater.textStyle);
                return true;
            case -1003668786:
                // parseDimension leaves sp unscaled, so sp keeps its unit; any other value is pixels.
                view.setTextSize(value.contains("sp") ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, AttrValueParser.parseDimension(ctx, value));
                return true;
            case -965862626:
                view.setHighlightColor(AttrValueParser.getColor2(ctx, value));
                return true;
            case -906066005:
                view.setMaxHeight(AttrValueParser.parseDimension(ctx, value));
                return true;
            case -826507106: {
                Drawable drawable = AttrValueParser.getDrawable2(ctx, value);
                // The same Drawable instance is placed on the left, top, right and bottom, each at
                // its intrinsic size.
                view.setCompoundDrawablesWithIntrinsicBounds(drawable, drawable, drawable, drawable);
                return true;
            }
            case -791400086:
                return true;
            case -756368940:
                ViewInflater.shadowDx = AttrValueParser.parseFloatValue(value);
                // Works like the other shadow parts. This case and the next are adjacent hashes
                // that update dx and dy, and each reapplies the full shadow from the four slots.
                view.setShadowLayer(ViewInflater.shadowRadius, ViewInflater.shadowDx, ViewInflater.shadowDy, ViewInflater.shadowColor);
                return true;
            case -756368939:
                ViewInflater.shadowDy = AttrValueParser.parseFloatValue(value);
                view.setShadowLayer(ViewInflater.shadowRadius, ViewInflater.shadowDx, ViewInflater.shadowDy, ViewInflater.shadowColor);
                return true;
            case -693229508:
                view.setCursorVisible(AttrValueParser.parseBoolean(value));
                return true;
            case -675792745:
                // The current static textStyle is reapplied with the new face, so a style parsed
                // earlier, for this view or a previous one, carries over.
                ViewInflater.typeface = AttrValueParser.getTypeface(value);
                view.setTypeface(ViewInflater.typeface, ViewInflater.textStyle);
                return true;
            case -133587431:
                view.setMinHeight(AttrValueParser.parseDimension(ctx, value));
                return true;
            case -74260515:
                return true;
            case 100555:
                view.setEms(AttrValueParser.parseInt(value));
                return true;
            case 3202695:
                // The value goes through resolveStringRef before becoming the hint, and the text
                // case below handles its value the same way.
                view.setHint(AttrValueParser.resolveStringRef(ctx, value));
                return true;
            case 3556653:
                view.setText(AttrValueParser.resolveStringRef(ctx, value));
                return true;
            case 102977279:
                view.setLines(AttrValueParser.parseInt(value));
                return true;
            case 109780401:
                // The resource prefix is stripped before getTextAppearance looks up the style.
                // setTextAppearance then replaces text color, size and style that earlier cases
                // set on this view.
                view.setTextAppearance(ctx, AttrValueParser.getTextAppearance(AttrValueParser.stripResourcePrefix(value)));
                return true;
            case 113126854:
                view.setWidth(AttrValueParser.parseDimension(ctx, value));
                return true;
            case 208115817:
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, AttrValueParser.getDrawable2(ctx, value));
                return true;
            case 280523342:
                view.setGravity(AttrValueParser.getGravity(value));
                return true;
            case 369190772:
                view.setSelectAllOnFocus(AttrValueParser.parseBoolean(value));
                return true;
            case 390232059:
                view.setMaxLines(AttrValueParser.parseInt(value));
                return true;
            case 400381634:
                view.setMaxWidth(AttrValueParser.parseDimension(ctx, value));
                return true;
            case 574397399:
                view.setCompoundDrawablesWithIntrinsicBounds(null, AttrValueParser.getDrawable2(ctx, value), null, null);
                return true;
            case 626202053:
                view.setCompoundDrawablesWithIntrinsicBounds(AttrValueParser.getDrawable2(ctx, value), null, null, null);
                return true;
            case 627277852:
                view.setFadingEdgeLength(AttrValueParser.parseDimension(ctx, value));
                return true;
            case 763934080:
                return true;
            case 892697810:
                return true;
            case 913392732:
                // Forces a single line with horizontal scrolling off and, unless an ellipsize mode
                // is already set, adds middle truncation. The value text is never read.
                view.setLines(1);
                view.setHorizontallyScrolling(false);
                if (view.getEllipsize() == null)
                    view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                return true;
            case 1187577040:
                // The -1 check below gates the setLineSpacing call.
                ViewInflater.lineSpacingMultiplier = AttrValueParser.parseFloatValue(value);
                if (ViewInflater.lineSpacingExtra != -1.0F && ViewInflater.lineSpacingMultiplier != -1.0F) {
                    view.setLineSpacing(ViewInflater.lineSpacingExtra, ViewInflater.lineSpacingMultiplier);
                }
                return true;
            case 1280705939:
                // parseDimension gives the pixel gap between the text and any compound drawables.
                view.setCompoundDrawablePadding(AttrValueParser.parseDimension(ctx, value));
                return true;
            case 1438487113:
                // getAutoLinkMask turns the value text into the link-detection mask for
                // setAutoLinkMask.
                view.setAutoLinkMask(AttrValueParser.getAutoLinkMask(value));
                return true;
            case 1450676254:
                view.setHorizontallyScrolling(AttrValueParser.parseBoolean(value));
                return true;
            case 1554823821:
                view.setEllipsize(AttrValueParser.getEllipsize(value));
                return true;
            case 1706976804:
                // getInputType maps the value text to an input type int. setInputType can change
                // the view's key listener and single-line state.
                view.setInputType(AttrValueParser.getInputType(value));
                return true;
            case 1720698665:
                view.setLinksClickable(AttrValueParser.parseBoolean(value));
                return true;
            case 1728121201:
                return true;
            case 1742240669:
                return true;
            case 1835662299:
                view.setTextScaleX(AttrValueParser.parseFloatValue(value));
                return true;
            case 1906276250:
                // Sets the current text again with the parsed buffer type, so the text stays the
                // same and only its storage type changes.
                view.setText(view.getText(), AttrValueParser.getBufferType(value));
                return true;
            case 2020113146:
                view.setIncludeFontPadding(AttrValueParser.parseBoolean(value));
                return true;
            case 2113875294:
                // The value is ignored and the limit is always -1, which TextView treats as
                // repeating the marquee forever.
                view.setMarqueeRepeatLimit(-1);
                return true;
            case 2134381577:
                // When freezesText is true, the view saves its text in its instance state, so the
                // text survives a restore.
                view.setFreezesText(AttrValueParser.parseBoolean(value));
                return true;
        }
        return false;
    }

}
