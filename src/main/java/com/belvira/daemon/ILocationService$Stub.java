/*
 * Server-side binder base for ILocationService: a subclass supplies getPhoneNumberInfo, and the
 * constructor registers it under the descriptor string. onTransact decodes transaction 1, calls
 * the method and writes the reply in the flag-then-parcel layout the proxy reads back. asInterface
 * hands back the local object when the binder lives in this process, and wraps a remote binder in
 * the proxy otherwise.
 */
package com.belvira.daemon;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ILocationService$Stub extends Binder
  implements ILocationService
{
  public ILocationService$Stub()
  {
    attachInterface(this, "com.belvira.daemon.ILocationService");
  }

  public static ILocationService asInterface(IBinder paramIBinder)
  {
    // A null binder gives null rather than a proxy.
    if (paramIBinder == null)
      return null;
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.belvira.daemon.ILocationService");
    if ((localIInterface != null) && ((localIInterface instanceof ILocationService)))
      return (ILocationService)localIInterface;
    return new ILocationService$Stub$Proxy(paramIBinder);
  }

  public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    switch (paramInt1)
    {
    case 1:
      // The caller's token must match the descriptor before the string argument is read; a
      // mismatch stops the call here.
      paramParcel1.enforceInterface("com.belvira.daemon.ILocationService");
      Intent localIntent = getPhoneNumberInfo(paramParcel1.readString());
      paramParcel2.writeNoException();
      if (localIntent != null)
      {
        paramParcel2.writeInt(1);
        localIntent.writeToParcel(paramParcel2, 1);
      }
      else
      {
        paramParcel2.writeInt(0);
      }
      return true;
    // interface descriptor query
    case 1598968902:
      paramParcel2.writeString("com.belvira.daemon.ILocationService");
      return true;
    default:
      return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    }
  }
}
