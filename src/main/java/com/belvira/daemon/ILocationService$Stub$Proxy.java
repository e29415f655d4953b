/*
 * Client-side proxy that turns a getPhoneNumberInfo call into a binder transaction. It writes the
 * interface token and the string argument into a request parcel, sends transaction code 1 to the
 * remote binder, and rebuilds the returned Intent from the reply parcel.
 */
package com.belvira.daemon;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ILocationService$Stub$Proxy
  implements ILocationService
{
  private IBinder remote;

  ILocationService$Stub$Proxy(IBinder paramIBinder)
  {
    this.remote = paramIBinder;
  }

  public IBinder asBinder()
  {
    return this.remote;
  }

  public Intent getPhoneNumberInfo(String paramString)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    int i = 0;
    try
    {
      localParcel1.writeInterfaceToken("com.belvira.daemon.ILocationService");
      localParcel1.writeString(paramString);
      this.remote.transact(1, localParcel1, localParcel2, 0);
      // readException rethrows any exception the remote side wrote. The int that follows is a
      // presence flag: 0 yields null, and any other value means an Intent parcel follows.
      localParcel2.readException();
      if (0 != localParcel2.readInt())
        i = 1;
      Intent localIntent = null;
      if (i != 0)
        localIntent = (Intent)Intent.CREATOR.createFromParcel(localParcel2);
      return localIntent;
    }
    finally
    {
      // Both parcels go back to the pool on return and on exception alike, in the reverse order
      // they were obtained.
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }
}
