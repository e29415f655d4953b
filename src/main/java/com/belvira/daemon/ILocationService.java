/*
 * Declares the single binder call, which maps a string to an Intent that may be null and can cross
 * process boundaries.
 */
package com.belvira.daemon;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface ILocationService
  extends IInterface
{
  public abstract Intent getPhoneNumberInfo(String paramString)
    throws RemoteException;
}
