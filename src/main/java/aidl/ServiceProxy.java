/*
 * Wraps a binder together with the interface descriptor it was created for, and returns that
 * binder from asBinder.
 */
package aidl;

import android.os.IBinder;
import android.os.IInterface;

public class ServiceProxy implements IInterface
{
    public final IBinder binder;
    public final String descriptor;

    public ServiceProxy(IBinder impl, String interfaceDescriptor) {
        binder = impl;
        descriptor = interfaceDescriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

}
