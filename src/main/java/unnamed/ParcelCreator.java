/*
 * Lets Parcelable restore CityConfigSavedState: a single instance is built from a parcel, and
 * arrays are allocated at the requested size with every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelCreator implements Parcelable.Creator<CityConfigSavedState> {

	@Override
	public CityConfigSavedState createFromParcel(Parcel parcel) {
		return new CityConfigSavedState(parcel);
	}

	@Override
	public CityConfigSavedState[] newArray(int size) {
		return new CityConfigSavedState[size];
	}
}
