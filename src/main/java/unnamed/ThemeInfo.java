/*
 * Holds one theme's id, title, local path, download URL and selection flag as plain properties.
 * Until the setters run, the id is 0, the strings are null and the item is not selected.
 */
package unnamed;

public class ThemeInfo {

	private int id;

	private boolean selected = false;

	private String title;

	private String path;

	private String url;

	public String getTitle() {
		return title;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public String getPath() {
		return path;
	}

	public void setPath(final String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public int getId() {
		return id;
	}

	public boolean isSelected() {
		return selected;
	}
}
