/*
 * Tracks the app's current theme and the current 4x1 and 4x2 widget skins, and resolves layout and
 * drawable lookups either to files in a skin's directories or back to the bundled resources. The
 * private constructor, reached through the getInstance singleton, reads the stored ids and paths
 * once; the apply methods then change the ids and directories, rebuild the per-skin file maps,
 * clear caches and notify registered listeners. resourceMode is set by getDrawable, getBitmap and
 * the inflate methods, and resolveDrawablePath reads it to pick a map, so a lookup depends on
 * whichever of those calls ran last. Widget lists are built lazily from preset directories plus
 * entries reported by the service, then cached, while per-card id arrays are parsed lazily from
 * map files and dropped again on reset.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.uc.news.R;
import com.uc.news.bean.BWidgetInfo;
import com.uc.news.service.ServiceJni;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;

public class WidgetManager {
	/**
	 * Monitor taken by apply4x2Widget and apply4x1Widget so that skin switches run one at a time;
	 * the other methods read and write the same fields without it.
	 */
	public static final Object lock = new Object();
	/**
	 * NO_ID and DEFAULT_ID are both 0, so an id of 0 means the built-in widget both for inflating
	 * (bundled layout) and for isDefault checks, and it is also the default read from preferences.
	 * Neither is final, so assigning one would split those meanings.
	 */
	public static int NO_ID = 0;
	public static int DEFAULT_ID = 0;
	
	/**
	 * Created on the first getInstance call and never replaced, so the Context passed first is
	 * kept for the life of the process and later contexts are ignored.
	 */
	private static WidgetManager instance;
	
	private Context context;
	private Resources resources;
   
	/**
	 * Static, and -1 until loadPreferences reads the stored value (default 0); applyTheme compares
	 * against it, so applying the current value again does nothing.
	 */
	private static int themeValue = -1;
	/**
	 * Set when the current 4x2 skin was picked by selectWidget from an item with an index;
	 * restorePersistentWidget acts only while it is true.
	 */
	private boolean temporary4x2;
	private int id4x2 = 0;
	private String path4x2;
	
	private String themePath;
	private String themeLayoutDir;
	private String themeDrawableDir;
	private String layoutDir4x2;
	private String drawableDir4x2;
	
	private boolean temporary4x1;
	private int id4x1 = 0;
	private String path4x1;
	private String layoutDir4x1;
	private String drawableDir4x1;
	
	/**
	 * Drawable maps go from a file's base name (the text before its first dot) to its full path;
	 * each is null until the first resolve or apply that needs it.
	 */
	private Hashtable themeDrawableMap = null;
    private Hashtable themeLayoutMap = null;
	private Hashtable drawableMap4x2 = null;
	/**
	 * Card id arrays parsed from the 4x2 map file; null means not loaded yet, and reset4x2Maps
	 * sets them back to null.
	 */
	private int[] weather4x2Ids;
	private int[] enhance4x2Ids;
	private int[] news4x2Ids;
	private int[] time4x2Ids;
	
	private Hashtable drawableMap4x1 = null;
	private int[] weather4x1Ids;
	private int[] enhance4x1Ids;
	private int[] news4x1Ids;
	private int[] time4x1Ids;
	
	// Source of drawables: 0 = theme, 1 = 4x1 widget, 2 = 4x2 widget
	private int resourceMode = 2;
	/**
	 * Listener tables are keyed by the listener's class name, so a second listener of the same
	 * class replaces the first.
	 */
	private Hashtable listeners4x2;
	private Hashtable listeners4x1;
	private Hashtable themeListeners;

	/**
	 * Both widget lists are created together by the first getWidgets call, whichever size that
	 * call asks for.
	 */
	private ArrayList widgets4x1;
	private ArrayList widgets4x2;
	private ArrayList themes;
   
   /**
    * appliedIds holds ids of widgets loaded from disk (preset dirs or addWidgetFromFile); knownIds
    * also holds service-reported ids and keeps loadServiceWidgets from adding one twice. Ints are
    * autoboxed to Integer on add and contains.
    */
   private HashSet appliedIds = new HashSet();
   private HashSet knownIds = new HashSet();

	private WidgetManager(Context context) {
		this.context = context;
		resources = context.getResources();
		loadPreferences();
	}

	public static WidgetManager getInstance(Context context) {
		if (instance == null) {
			instance = new WidgetManager(context);
		}

		return instance;
	}
	
	/**
	 * Returns the path of color.xml in the current theme's drawable dir, or null when no such file
	 * exists there.
	 */
	public String getColorConfigPath(Context context) {
	    String colorConfig = getThemeDrawablePath("color.xml");
	    File dir = new File(colorConfig);
	    if (!dir.exists()) {
	        colorConfig = null;
	    }
       return colorConfig;
	}
	
	/**
	 * Plain concatenation; themeDrawableDir already ends in "/drawable/", so a theme path "/t" and
	 * "color.xml" give "/t/drawable/color.xml".
	 */
	public String getThemeDrawablePath(String drawable) {
	    return themeDrawableDir + drawable;
	}
	
    /**
     * Builds one item from a widget directory's config.txt and thumbnail, returning null when the
     * File is not a directory. A missing or unreadable config throws to the caller, and a
     * non-numeric WidgetId, StartDate or ExpiryDate throws NumberFormatException, which is not an
     * IOException.
     */
    private DisplayItem loadWidget(File dir) throws IOException {
        DisplayItem item = null;
        
        if (dir.isDirectory()) {
            Properties props = null;
            FileInputStream is = null;
            
            try {
                is = new FileInputStream(dir.getAbsolutePath() + "/" + "config.txt");
                props = new Properties();
                props.load(is);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
    
            item = new DisplayItem(this);
            try {
                // Properties.load reads ISO8859-1, so re-decode the raw bytes as UTF-8
                String name = props.getProperty("WidgetName");
                item.setTitle(new String(name.getBytes("ISO8859-1"), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // WidgetId becomes the sort order, which the rest of the class uses as the widget's id
            // (compared with id4x2, stored in appliedIds and preferences).
            item.setSortOrder(Integer.parseInt(props.getProperty("WidgetId")));
    
            // ValidVersion goes to setAlpha, StartDate to setIndex and ExpiryDate to setWidth;
            // findWidgetById matches on the index and restorePersistentWidget compares the width,
            // so those two fields carry the date values.
            String validVersion = props.getProperty("ValidVersion");
            if (validVersion != null) {
                item.setAlpha(Float.parseFloat(validVersion));
            }
            
            String startDate = props.getProperty("StartDate");
            if (startDate != null) {
                item.setIndex(Integer.parseInt(startDate));
            }
            
            String expiryDate = props.getProperty("ExpiryDate");
            if (expiryDate != null) {
                item.setWidth(Integer.parseInt(expiryDate));
            }
    
            File file = new File(dir.getAbsolutePath() + "/" + "thumbnail.png");
            if (file.exists()) {
                item.setImage(BitmapFactory.decodeFile(dir.getAbsolutePath() + "/thumbnail.png"));
            }
            
            // The absolute directory becomes the item's url, which selectWidget stores as the 4x2
            // path and apply4x2Widget uses as the base for the layout and drawable dirs.
            item.setUrl(dir.getAbsolutePath());
            item.setVisible(true);
            
            // "4x2" gives level 1 and "4x1" gives level 0; with any other value or no key,
            // setLevel is not called, and getWidgets adds the item only when its level is 0 or 1.
            String size = props.getProperty("WidgetSize");
            if (size != null) {
                if (size.equals("4x2")) {
                    item.setLevel(1);
                } else if (size.equals("4x1")) {
                    item.setLevel(0);
                }
            }
        }
        
        return item;
    }
    
    /**
     * Linear scan of the 4x2 list, loading it if needed, that matches on getIndex (the StartDate
     * value), not on the sort-order id; the first match wins and null means none.
     */
    private DisplayItem findWidgetById(int id) {
        ArrayList widgets = getWidgets(true);
        DisplayItem item;
        for (int i = 0; i < widgets.size(); ++i) {
            item = (DisplayItem) widgets.get(i);
            if (item.getIndex() == id) {
                return item;
            }
        }
        return null;
    }
    
    /**
     * While the 4x2 skin is temporary, finds the current widget by id4x2 and reverts when its
     * width (ExpiryDate) is at most id. Example: width 20, id 25 gives a match, and a stored
     * persistent id of 7 found in the list rewrites preferences and applies widget 7. If 7 is not
     * listed, only the stored id and id4x2 are set to 0, without apply4x2Widget, so path, maps and
     * the temporary flag stay unchanged.
     */
    private void restorePersistentWidget(int id) {
        if (!temporary4x2) {
            return;
        }
        
        boolean match = false;
        ArrayList widgets = getWidgets(true);
        DisplayItem item;
        for (int i = 0; i < widgets.size(); ++i) {
            item = (DisplayItem) widgets.get(i);
            // The loop stops at the first entry with the current id whatever its width; if no
            // entry has id4x2, match stays false and nothing is restored.
            if (item.getSortOrder() == id4x2) {
                if (item.getWidth() <= id) {
                    match = true;
                }
                break;
            }
        }
        if (!match) {
            return;
        }
        
        SharedPreferences sp = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        int originalId = sp.getInt("PREF_WIDGET4x2_PERSISTENT_ID", DEFAULT_ID);
        System.out.println("original widget id: " + originalId);
        for (int i = 0; i < widgets.size(); ++i) {
            item = (DisplayItem) widgets.get(i);
            if (item.getSortOrder() == originalId) {
                // Preferences are committed before apply4x2Widget, which writes none itself, so
                // the stored state and the in-memory state agree afterwards.
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("PREF_WIDGET4x2_ID", item.getSortOrder());
                editor.putBoolean("PREF_WIDGET4x2_TEMPORARY", false);
                editor.putString("PREF_WIDGET4x2_PATH", item.getUrl());
                editor.commit();
                
                apply4x2Widget(context, item.getSortOrder(), item.getUrl(), false);
                return;
            }
        }
        
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("PREF_WIDGET4x2_ID", WidgetManager.DEFAULT_ID);
        editor.commit();
        id4x2 = WidgetManager.DEFAULT_ID;
    }
	
	/**
	 * Called only from the constructor; each directory is derived by appending "/layout/" or
	 * "/drawable/" to the stored base path.
	 */
	private void loadPreferences() {
		SharedPreferences sp = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
		themeValue = sp.getInt("PREF_THEME_VALUE", 0);
		themePath = sp.getString("PREF_THEME_PATH", "");
		temporary4x2 = sp.getBoolean("PREF_WIDGET4x2_TEMPORARY", false);
		themeLayoutDir = themePath + "/layout/";
		themeDrawableDir = themePath + "/drawable/";		
		
		id4x2 = sp.getInt("PREF_WIDGET4x2_ID", 0);
		path4x2 = sp.getString("PREF_WIDGET4x2_PATH", "");
		layoutDir4x2 = path4x2 + "/layout/";
		drawableDir4x2 = path4x2 + "/drawable/";
		
		id4x1 = sp.getInt("PREF_WIDGET4x1_ID", 0);
		path4x1 = sp.getString("PREF_WIDGET4x1_PATH", "");
		layoutDir4x1 = path4x1 + "/layout/";
		drawableDir4x1 = path4x1 + "/drawable/";
	}
	
	
	/**
	 * Rebuilds the theme map from the current drawable dir. The suffix is taken after the last dot
	 * and the key before the first, so "bg.9.png" is kept under key "bg". When the directory
	 * cannot be listed, the map stays empty and lookups return null.
	 */
	private void loadThemeDrawableMap() {
	    themeDrawableMap = new Hashtable();
		File dir = new File(themeDrawableDir);
		String[] drawables = dir.list();
		if (drawables != null) {
			for (String drawable : drawables) {
				String suffix = drawable.substring(drawable.lastIndexOf("."));
				if (suffix.equalsIgnoreCase(".png") || suffix.equalsIgnoreCase(".xml") || suffix.equalsIgnoreCase(".jpg") || suffix.equalsIgnoreCase(".gif")) {
					// A later file with the same base name overwrites an earlier one, and
					// File.list gives no fixed order.
					themeDrawableMap.put(drawable.substring(0, drawable.indexOf(".")), themeDrawableDir + drawable);
				}
			}
		}
	}
	
    /**
     * Keeps only .xml names, with the table sized at twice the count; when the listing returns
     * null, themeLayoutMap keeps its previous value.
     */
    private void loadThemeLayoutMap() {
        File dir = new File(themeDrawableDir);
        String[] layouts = dir.list();
        if (layouts != null) {
            final int length = layouts.length;
            themeLayoutMap = new Hashtable(length * 2);
            String layout;
            for (int i = 0; i < length; ++i) {
                layout = layouts[i];
                String suffix = layout.substring(layout.lastIndexOf("."));
                if (suffix.equalsIgnoreCase(".xml")) {
                    themeLayoutMap.put(layout.substring(0, layout.indexOf(".")), themeLayoutDir + layout);
                }
            }
        }
    }
	
	/**
	 * Same filter and key rule as the theme map, over the current 4x2 drawable dir; an empty map
	 * makes getBitmap fall back to bundled resources.
	 */
	private void load4x2DrawableMap() {
	    drawableMap4x2 = new Hashtable();
		File dir = new File(drawableDir4x2);
		String[] drawables = dir.list();
		if (drawables != null) {
			for (String drawable : drawables) {
				String suffix = drawable.substring(drawable.lastIndexOf("."));
				if (suffix.equalsIgnoreCase(".png") || suffix.equalsIgnoreCase(".xml") || suffix.equalsIgnoreCase(".jpg") || suffix.equalsIgnoreCase(".gif")) {
					drawableMap4x2.put(drawable.substring(0, drawable.indexOf(".")), drawableDir4x2 + drawable);
				}
			}
		}
	}

	/**
	 * Same filter and key rule, over the current 4x1 drawable dir.
	 */
	private void load4x1DrawableMap() {
	    drawableMap4x1 = new Hashtable();
		File dir = new File(drawableDir4x1);
		String[] drawables = dir.list();
		if (drawables != null) {
			for (String drawable : drawables) {
				String suffix = drawable.substring(drawable.lastIndexOf("."));
				if (suffix.equalsIgnoreCase(".png") || suffix.equalsIgnoreCase(".xml") || suffix.equalsIgnoreCase(".jpg") || suffix.equalsIgnoreCase(".gif")) {
					drawableMap4x1.put(drawable.substring(0, drawable.indexOf(".")), drawableDir4x1 + drawable);
				}
			}
		}
	}
    
    /**
     * Merges service entries into the lists: type 1 is skipped, ids already in knownIds are
     * skipped so repeated calls add nothing twice, shape 41 goes to the 4x1 list and every other
     * shape to the 4x2 list. Both lists must already exist, which getWidgets ensures. These items
     * are not visible and not added to appliedIds, and decodeFile yields a null image when the
     * per-id thumbnail is missing.
     */
    private void loadServiceWidgets() {
        // Add widgets reported by the service
        BWidgetInfo[] wlist = (BWidgetInfo[]) ServiceJni.serviceJnigetWidgetInfoList();
        System.out.println("infoList: " + wlist.length);
        for (int i = 0; i < wlist.length; ++i) {
            BWidgetInfo info = wlist[i];
            if (info.getType() != 1) {
                if (!knownIds.contains(info.getId())) {
                    DisplayItem item = new DisplayItem(this);
                    item.setSortOrder(info.getId());
                    item.setTitle(info.getName());
                    item.setRank(info.getSize());
                    item.setVisible(false);
                    item.setImage(BitmapFactory.decodeFile("/data/data/com.uc.news/UCDeskData/WidgetInfo/" + info.getId()));
                    if (info.getShape() == 41) {
                        item.setLevel(0);
                        widgets4x1.add(item);
                        knownIds.add(item.getSortOrder());
                    } else {
                        item.setLevel(1);
                        widgets4x2.add(item);
                        knownIds.add(item.getSortOrder());
                    }
                }
            }
        }
    }
	
	/**
	 * Tables built by addThemeListener; Hashtable rejects null values, so the null check never
	 * skips a stored entry.
	 */
	private void notifyThemeListeners() {
		if (themeListeners != null) {
			Enumeration e = themeListeners.elements();
			ThemeListener l;
			while (e.hasMoreElements()) {
				l = (ThemeListener) e.nextElement();
				if (l != null) {
					l.onThemeChanged();
				}
			}
		}
	}
	
	public int getThemeValue() {
	    return themeValue;
	}
	   
	public Drawable getDrawable(int resId, int resourceMode) {
	    this.resourceMode = resourceMode;
	    String type = resources.getResourceTypeName(resId);
	    String name;
	    if (type.equals("drawable")) {
	        name = "@drawable/" + resources.getResourceEntryName(resId);
	        return AttrValueParser.getDrawable2(context, name);
	    } else if (type.equals("color")) {
	        name = "@color/" + resources.getResourceEntryName(resId);
	        return AttrValueParser.getDrawable2(context, name);
	    }
	    return null;
	}

	/**
	 * Looks the entry name up in the map for the given mode and decodes that file, or decodes the
	 * bundled resource when no skin file has that name.
	 */
	public Bitmap getBitmap(int resId, int resourceMode) {
	    this.resourceMode = resourceMode;
	    String name = resources.getResourceEntryName(resId);
	    String path = resolveDrawablePath(context, name);
	    return path == null ? BitmapFactory.decodeResource(resources, resId) : BitmapFactory.decodeFile(path);
	}
	
   /**
    * Uses the bundled layout when no 4x1 skin is applied or the skin has no file named after the
    * layout entry; otherwise loads that file. Example: id4x1 5 and entry "main" load layoutDir4x1
    * + "main.xml".
    */
   public View inflate4x1Layout(Context context, int layoutId, ViewGroup root, boolean attachToRoot) {
       View view = null;
       
       if (id4x1 == WidgetManager.NO_ID) {
           view = LayoutInflater.from(context).inflate(layoutId, root, attachToRoot);
       } else {
           String layoutName = context.getResources().getResourceEntryName(layoutId);
           String path = layoutDir4x1 + layoutName + ".xml";
           File file = new File(path);
           if (!file.exists()) {
               view = LayoutInflater.from(context).inflate(layoutId, root, attachToRoot);
           } else {
               // Sets the mode before loading, so drawable lookups made after this call resolve
               // against the 4x1 map.
               resourceMode = 1;
               view = XmlLayoutLoader.getInstance().load(context, path, root, attachToRoot);
           }
       }
       return view;
   }
	
	/**
	 * Same choice as inflate4x1Layout, using the 4x2 id and layout dir.
	 */
	public View inflate4x2Layout(Context context, int layoutId, ViewGroup root, boolean attachToRoot) {
		View view = null;
		if (id4x2 == WidgetManager.NO_ID) {
		    view = LayoutInflater.from(context).inflate(layoutId, root, attachToRoot);
		} else {
		    String layoutName = context.getResources().getResourceEntryName(layoutId);
		    String path = layoutDir4x2 + layoutName + ".xml";
		    File file = new File(path);
		    if (!file.exists()) {
		        view = LayoutInflater.from(context).inflate(layoutId, root, attachToRoot);
		    } else {
		        // Sets the mode before loading, so drawable lookups made after this call resolve
		        // against the 4x2 map.
		        resourceMode = 2;
			    view = XmlLayoutLoader.getInstance().load(context, path, root, attachToRoot);
		    }
		}
		return view;
	}

	public String getThemeLayoutPath(String layout) {
	    return themeLayoutDir + layout;
	}

	/**
	 * Builds the chosen map on first use and returns the file path for the name, or null when the
	 * mode is not 0, 1 or 2 or no file has that base name.
	 */
	public String resolveDrawablePath(Context context, String drawable) {
	    String path = null;
	    switch (resourceMode) {
	        case 0:
	            if (themeDrawableMap == null) {
	                loadThemeDrawableMap();
	            }
	            path = (String) themeDrawableMap.get(drawable);
	            break;
	        case 1:
	            if (drawableMap4x1 == null) {
	                load4x1DrawableMap();
	            }
	            path = (String) drawableMap4x1.get(drawable);
	            break;
	        case 2:
	            if (drawableMap4x2 == null) {
	                load4x2DrawableMap();
	            }
	            path = (String) drawableMap4x2.get(drawable);
	            break;
	    }
		return path;
	}

    /**
     * The first call, for either size, creates both lists, adds a default item to each and loads
     * every preset directory. Dirs that throw IOException or give null are skipped. Without a
     * preset directory the method merges service widgets, sorts and returns early.
     */
    public ArrayList getWidgets(boolean has4x2) {
        if (has4x2 && widgets4x2 == null || !has4x2 && widgets4x1 == null) {
            if (widgets4x1 == null) {
                widgets4x1 = new ArrayList();
            }
            if (widgets4x2 == null) {
                widgets4x2 = new ArrayList();
            }
    
            // Add the default widgets
            DisplayItem item = new DisplayItem(this);
            item.setTitle(context.getString(R.string.widget4x1_default));
            item.setVisible(true);
            item.setLevel(0);
            item.setImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.widget4x1_default));
            widgets4x1.add(item);
    
            item = new DisplayItem(this);
            item.setTitle(context.getString(R.string.widget4x2_default));
            item.setVisible(true);
            item.setLevel(1);
            item.setImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.widget4x2_default));
            widgets4x2.add(item);
    
            // Add the preset widgets
            String path = "data/data/com.uc.news/files/widget/";
    
            File baseDir = new File(path);
            File[] dirs = baseDir.listFiles();
    
            if (dirs == null) {
                // no preset widget is found
                // add service ones
                loadServiceWidgets();
                // Only the requested list is sorted here and at the end, so the other list keeps
                // insertion order until a call asks for it.
                Collections.sort(has4x2 ? widgets4x2 : widgets4x1);
    
                return has4x2 ? widgets4x2 : widgets4x1;
            }
    
            int length = dirs.length;
            File dir;
            for (int i = 0; i < length; ++i) {
                dir = dirs[i];
                try {
                    item = loadWidget(dir);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    continue;
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
    
                if (item == null) {
                    continue;
                }
    
                // Level 0 goes to the 4x1 list and level 1 to the 4x2 list, both recorded as
                // applied and known; items with any other level are dropped.
                switch (item.getLevel()) {
                    case 0:
                        widgets4x1.add(item);
                        appliedIds.add(item.getSortOrder());
                        knownIds.add(item.getSortOrder());
                        break;
                    case 1:
                        widgets4x2.add(item);
                        appliedIds.add(item.getSortOrder());
                        knownIds.add(item.getSortOrder());
                        break;
                    default:
                        break;
                }
            }
        }
        
        // Add widgets reported by the service
        loadServiceWidgets();
        
        // Service widgets are merged on every call, even with cached lists, so entries the service
        // reports later appear, and the returned list is sorted again each time.
        ArrayList result = has4x2 ? widgets4x2 : widgets4x1;
        Collections.sort(result);
        return result;
    }

	/**
	 * Built once: the default theme first, then one item per directory with a readable config.txt.
	 * One Properties object is reused across directories, so a key absent from a later config
	 * keeps the value read from an earlier one.
	 */
	public ArrayList getThemes() {
		if (themes == null) {
			themes = new ArrayList();

			// Add the default theme
			DisplayItem item = new DisplayItem(this);
			item.setTitle("经典主题");
			themes.add(item);

			// Add preset themes
			String path = "data/data/com.uc.news/files/theme/";

			File baseDir = new File(path);
			File[] dirs = baseDir.listFiles();

			if (dirs == null) {
				return themes;
			}

			int length = dirs.length;
			File dir;
			Properties props = new Properties();
			for (int i = 0; i < length; ++i) {
				dir = dirs[i];
				if (dir.isDirectory()) {
					FileInputStream is = null;
					try {
						is = new FileInputStream(dir.getAbsolutePath() + "/" + "config.txt");
						props.load(is);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// continue inside try still runs the finally block, so the stream is
						// closed before moving to the next directory.
						continue;
					} catch (IOException e) {
						e.printStackTrace();
						continue;
					} finally {
					    if (is != null) {
					        try {
				                is.close();
				            } catch (IOException e) {
				                e.printStackTrace();
				            }
					    }
					}

					item = new DisplayItem(this);
					try {
					// Properties.load reads ISO8859-1, so re-decode the raw bytes as UTF-8
                    String name = props.getProperty("ThemeName");
                    item.setTitle(new String(name.getBytes("ISO8859-1"), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
					    e.printStackTrace();
					}
					// ThemeId becomes the sort order; a missing or non-numeric value throws
					// NumberFormatException out of getThemes.
					item.setSortOrder(Integer.parseInt(props.getProperty("ThemeId")));

					File file = new File(dir.getAbsolutePath() + "/" + "thumbnail.png");
					if (file.exists()) {
						item.setImage(BitmapFactory.decodeFile(dir.getAbsolutePath() + "/thumbnail.png"));
					}
					item.setUrl(dir.getAbsolutePath());

					themes.add(item);
				}
			}

		}

		return themes;
	}

	/**
	 * Runs only when the value differs; the theme maps are rebuilt and the parser cache cleared
	 * before listeners are notified, so they see the new theme. Preferences are not written here.
	 */
	public void applyTheme(Context context, int newTheme, String newThemePath) {
		if (newTheme != themeValue) {
			themeValue = newTheme;
			themePath = newThemePath;
			themeLayoutDir = themePath + "/layout/";
			themeDrawableDir = themePath + "/drawable/";
			
			loadThemeDrawableMap();
			loadThemeLayoutMap();
			AttrValueParser.clearCache();
			
			notifyThemeListeners();
		}
	}

	/**
	 * Does nothing when newId is already current. When leaving the default widget, the background
	 * is saved once before switching and once more after the map reload and cache clears.
	 * reset4x2Maps runs last, so refreshed listeners read the new arrays. Callers write the
	 * preferences.
	 */
	public void apply4x2Widget(Context context, int newId, String newPath, boolean temporary) {
		synchronized (lock) {
			if (newId != this.id4x2) {
				SharedPreferences sp = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
				if (id4x2 == DEFAULT_ID) {
					UtilResources.saveWidgetBackground(context, R.drawable.widget4x2_bg, sp.getInt("PREF_WIDGET_ALPHA_VALUE", 0));
				}
				
				id4x2 = newId;
				path4x2 = newPath;
				temporary4x2 = temporary;
				
				layoutDir4x2 = path4x2 + "/layout/";
				drawableDir4x2 = path4x2 + "/drawable/";

				load4x2DrawableMap();
				
				WidgetImageCache.getInstance4x2(context).clearInstances();
				AttrValueParser.clearCache();

				UtilResources.saveWidgetBackground(context, R.drawable.widget4x2_bg, sp.getInt("PREF_WIDGET_ALPHA_VALUE", 0));

				reset4x2Maps();
			}
		}
	}

	/**
	 * Mirrors apply4x2Widget for the 4x1 fields, ending with reset4x1Maps so 4x1 listeners refresh
	 * after the switch.
	 */
	public void apply4x1Widget(Context context, int newId, String newPath, boolean temporary) {
		synchronized (lock) {
			if (newId != this.id4x1) {
				SharedPreferences sp = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
				if (id4x1 == DEFAULT_ID) {
					UtilResources.saveWidgetBackground(context, R.drawable.widget4x1_bg, sp.getInt("PREF_WIDGET_ALPHA_VALUE", 0));
				}
				
				id4x1 = newId;
				path4x1 = newPath;
				temporary4x1 = temporary;

				layoutDir4x1 = path4x1 + "/layout/";
				drawableDir4x1 = path4x1 + "/drawable/";

				load4x1DrawableMap();
				
				WidgetImageCache.getInstance4x2(context).clearInstances();
				AttrValueParser.clearCache();

				UtilResources.saveWidgetBackground(context, R.drawable.widget4x1_bg, sp.getInt("PREF_WIDGET_ALPHA_VALUE", 0));

				reset4x1Maps();
			}
		}
	}
	
	/**
	 * Finds the item by index; with no match, it may restore the persistent widget. A match that
	 * is not current and differs from the stored one-shot id is written to preferences and
	 * applied. Example: current 3, item 9 gives persistent 3 and one-shot 9; selecting 9 again
	 * does nothing, even after a restore.
	 */
	public void selectWidget(int id) {
	    DisplayItem item = findWidgetById(id);
	    if (item == null) {
	        restorePersistentWidget(id);
	    } else if (item.getSortOrder() != id4x2) {
	        SharedPreferences sp = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
	        if (item.getSortOrder() != sp.getInt("PREF_WIDGET4x2_ONESHOT_ID", DEFAULT_ID)) {
	            System.out.println("temp widget: " + item.getUrl());
	            SharedPreferences.Editor editor = sp.edit();
	            editor.putInt("PREF_WIDGET4x2_ID", item.getSortOrder());
	            editor.putInt("PREF_WIDGET4x2_ONESHOT_ID", item.getSortOrder());
	            editor.putString("PREF_WIDGET4x2_PATH", item.getUrl());
	            editor.putBoolean("PREF_WIDGET4x2_TEMPORARY", item.hasIndex());
	            // Read before apply4x2Widget runs, so this stores the outgoing widget's id as the
	            // persistent one.
	            editor.putInt("PREF_WIDGET4x2_PERSISTENT_ID", getId4x2());
	            editor.commit();

                apply4x2Widget(context, item.getSortOrder(), item.getUrl(), item.hasIndex());
            }
        }
	}

	/**
	 * Loads both lists first so appliedIds is filled; service-only ids never count as applied.
	 */
	public boolean isApplied(int id) {
	    getWidgets(true);
	    getWidgets(false);
	    return appliedIds.contains(id);
	}
	
	public void addThemeListener(ThemeListener listener) {
		if (themeListeners == null) {
			themeListeners = new Hashtable();
		}

		themeListeners.put(listener.getClass().getName(), listener);
	}

	public void add4x2Listener(Refreshable listener) {
		if (listeners4x2 == null) {
			listeners4x2 = new Hashtable();
		}

		listeners4x2.put(listener.getClass().getName(), listener);
	}

	public void add4x1Listener(Widget4x1Listener listener) {
		if (listeners4x1 == null) {
			listeners4x1 = new Hashtable();
		}

		listeners4x1.put(listener.getClass().getName(), listener);
	}

	/**
	 * Loads one widget directory and reports its id through the service call before changing any
	 * list. Load failures are printed and the method returns. An item whose level is not 1 goes to
	 * the 4x1 list.
	 */
	public void addWidgetFromFile(String widgetFilePath) {
	    DisplayItem item = null;
	    
	    try {
	        item = loadWidget(new File(widgetFilePath));
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    
	    if (item == null) {
	        return;
	    }
	    
	    ServiceJni.serviceJnisetWidgetDownloadTypeById(item.getSortOrder());
	    
	    // Replace an existing entry with the same id, or add a new one
	    ArrayList list = getWidgets(item.getLevel() == 1);
	    // The first entry with the same sort order is removed and the new item appended at the
	    // end; the list is unsorted until the next getWidgets call.
	    for (int i = 0; i < list.size(); ++i) {
	        DisplayItem existing = (DisplayItem) list.get(i);
	        if (existing.getSortOrder() == item.getSortOrder()) {
	            list.remove(i);
	            item.setVisible(true);
	            list.add(item);
	            appliedIds.add(item.getSortOrder());
	            knownIds.add(item.getSortOrder());
	            return;
	        }
	    }
	    
	    item.setVisible(true);
	    list.add(item);
	    appliedIds.add(item.getSortOrder());
	    knownIds.add(item.getSortOrder());
	}

	/**
	 * Dropping the arrays makes the next getMap4x2 call reread the map file under the current
	 * path4x2; listeners refresh after that.
	 */
	public void reset4x2Maps() {
		weather4x2Ids = null;
		enhance4x2Ids = null;
		news4x2Ids = null;
		time4x2Ids = null;

		if (listeners4x2 != null) {
			Enumeration e = listeners4x2.elements();
			Refreshable r;
			while (e.hasMoreElements()) {
				r = (Refreshable) e.nextElement();
				r.refresh();
			}
		}
	}

	public void reset4x1Maps() {
		weather4x1Ids = null;
		enhance4x1Ids = null;
		news4x1Ids = null;
		time4x1Ids = null;

		if (listeners4x1 != null) {
			Enumeration e = listeners4x1.elements();
			Widget4x1Listener r;
			while (e.hasMoreElements()) {
				r = (Widget4x1Listener) e.nextElement();
				r.refreshWidgetMain();
			}
		}
	}

	/**
	 * True when id4x2 is 0, which also equals NO_ID.
	 */
	public boolean isDefault4x2() {
		return id4x2 == DEFAULT_ID;
	}

	public boolean isDefault4x1() {
		return id4x1 == DEFAULT_ID;
	}

	/**
	 * Card types 0 to 3 select weather, enhance, news and time. On a cache miss, all four keys are
	 * parsed from the map file at once: "Weather=3,5,8" gives {3,5,8} and a missing key gives an
	 * empty array. If the file is missing, the arrays stay null, null is returned and the next
	 * call tries again.
	 */
	public int[] getMap4x2(int cardType) {
		int[] ids = null;

		switch (cardType) {
		case 0:
			ids = weather4x2Ids;
			break;
		case 1:
			ids = enhance4x2Ids;
			break;
		case 2:
			ids = news4x2Ids;
			break;
		case 3:
			ids = time4x2Ids;
			break;
		}

		if (ids == null) {
			Properties props = new Properties();
			FileInputStream is = null;

			try {
				is = new FileInputStream(path4x2 + "/" + "4x2_map.txt");
				props.load(is);

				String value = props.getProperty("Weather", null);
				if (value == null) {
					weather4x2Ids = new int[0];
				} else {
					// Parts are not trimmed, so "3, 5" passes " 5" to parseInt, and the resulting
					// NumberFormatException leaves the arrays after this one null.
					String[] parts = value.split(",");

					weather4x2Ids = new int[parts.length];
					for (int i = 0; i < parts.length; ++i) {
						weather4x2Ids[i] = Integer.parseInt(parts[i]);
					}
				}

				value = props.getProperty("Enhance", null);
				if (value == null) {
					enhance4x2Ids = new int[0];
				} else {
					String[] parts = value.split(",");

					enhance4x2Ids = new int[parts.length];
					for (int i = 0; i < parts.length; ++i) {
						enhance4x2Ids[i] = Integer.parseInt(parts[i]);
					}
				}

				value = props.getProperty("News", null);
				if (value == null) {
					news4x2Ids = new int[0];
				} else {
					String[] parts = value.split(",");

					news4x2Ids = new int[parts.length];
					for (int i = 0; i < parts.length; ++i) {
						news4x2Ids[i] = Integer.parseInt(parts[i]);
					}
				}

				value = props.getProperty("Time", null);
				if (value == null) {
					time4x2Ids = new int[0];
				} else {
					String[] parts = value.split(",");
					
					time4x2Ids = new int[parts.length];
					for (int i = 0; i < parts.length; ++i) {
					    time4x2Ids[i] = Integer.parseInt(parts[i]);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
			    if (is != null) {
			        try {
			            is.close();
			        } catch (IOException e) {
			            e.printStackTrace();
			        }
			    }
			}

			// An unknown cardType still triggers the parse but returns null.
			switch (cardType) {
			case 0:
				ids = weather4x2Ids;
				break;
			case 1:
				ids = enhance4x2Ids;
				break;
			case 2:
				ids = news4x2Ids;
				break;
			case 3:
			    ids = time4x2Ids;
			    break;
			}
		}

		return ids;
	}

	/**
	 * Same lazy parse as getMap4x2, reading the 4x1 map file under path4x1 into the 4x1 arrays.
	 */
	public int[] getMap4x1(int cardType) {
		int[] ids = null;

		switch (cardType) {
		case 0:
			ids = weather4x1Ids;
			break;
		case 1:
			ids = enhance4x1Ids;
			break;
		case 2:
			ids = news4x1Ids;
			break;
        case 3:
            ids = time4x1Ids;
            break;
		}

		if (ids == null) {
			Properties props = new Properties();
			FileInputStream is = null;

			try {
				is = new FileInputStream(path4x1 + "/" + "4x1_map.txt");
				props.load(is);

				String value = props.getProperty("Weather", null);
				if (value == null) {
					weather4x1Ids = new int[0];
				} else {
					String[] parts = value.split(",");

					weather4x1Ids = new int[parts.length];
					for (int i = 0; i < parts.length; ++i) {
						weather4x1Ids[i] = Integer.parseInt(parts[i]);
					}
				}

				value = props.getProperty("Enhance", null);
				if (value == null) {
					enhance4x1Ids = new int[0];
				} else {
					String[] parts = value.split(",");

					enhance4x1Ids = new int[parts.length];
					for (int i = 0; i < parts.length; ++i) {
						enhance4x1Ids[i] = Integer.parseInt(parts[i]);
					}
				}

				value = props.getProperty("News", null);
				if (value == null) {
					news4x1Ids = new int[0];
				} else {
					String[] parts = value.split(",");

					news4x1Ids = new int[parts.length];
					for (int i = 0; i < parts.length; ++i) {
						news4x1Ids[i] = Integer.parseInt(parts[i]);
					}
				}

                value = props.getProperty("Time", null);
                if (value == null) {
                    time4x1Ids = new int[0];
                } else {
                    String[] parts = value.split(",");
                    
                    time4x1Ids = new int[parts.length];
                    for (int i = 0; i < parts.length; ++i) {
                        time4x1Ids[i] = Integer.parseInt(parts[i]);
                    }
                }
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
			}

			switch (cardType) {
			case 0:
				ids = weather4x1Ids;
				break;
			case 1:
				ids = enhance4x1Ids;
				break;
			case 2:
				ids = news4x1Ids;
				break;
	        case 3:
	            ids = time4x1Ids;
                break;
			}
		}

		return ids;
	}

	/**
	 * selectWidget reads this before switching, to record the outgoing widget as the persistent
	 * one.
	 */
	public int getId4x2() {
		return id4x2;
	}
	
	public int getId4x1() {
	    return id4x1;
	}
}
