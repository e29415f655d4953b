/*
 * Carries one extra string through the preference save and restore parcel. The parcel constructor
 * reads it after the base state, and writeToParcel writes it in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Saved state of a non-persistent PrefCityConfigList: its current city value.
 */
public class CityConfigSavedState extends Preference.BaseSavedState {
	public String value;

	public static final Parcelable.Creator<CityConfigSavedState> CREATOR = new ParcelCreator();

	public CityConfigSavedState(Parcel source) {
		super(source);
		value = source.readString();
	}

	/**
	 * value stays null here until the caller assigns it.
	 */
	public CityConfigSavedState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(value);
	}
}
