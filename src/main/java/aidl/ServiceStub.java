/*
 * Receives incoming binder transactions for a local object that registers under the descriptor
 * given at construction, and reads each call's arguments from the data parcel. Codes above the
 * last user transaction go to the base Binder first. For the remaining codes, the interface token
 * is checked before the switch runs. Codes 3, 4, 6 and 7 read their arguments and then reply with
 * no exception. Code 8 reads a response and posts a task built from it through the client object.
 * Any code not listed returns false and writes no reply.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import u5.h_2;

import w6.g_2;
import w6.l_2;

import x5.q_2;

public class ServiceStub extends Binder implements IInterface {

    public ServiceStub(String descriptor) {
        // Registers this object as the local implementation for the descriptor, so a same-process
        // queryLocalInterface with that descriptor returns this object itself rather than a proxy.
        this.attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result;
        // Codes above the last user transaction are left to the framework
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            result = super.onTransact(code, data, reply, flags);
        } else {
            // Throws if the interface token at the head of the parcel does not match this stub's
            // descriptor, so the call is rejected before any argument is read.
            data.enforceInterface(this.getInterfaceDescriptor());
            result = false;
        }
        // For user codes, result is always false at this point, so only a framework code that the
        // base class handled returns here.
        if (result) {
            return true;
        }
        g_2 callbacks = (g_2) this;
        switch (code) {
            case 3:
                // Arguments must be read in the order the caller wrote them; for code 3, the
                // config object comes before the payload.
                final v5.a_2 config = ParcelUtils.readTypedObject(data, v5.a_2.CREATOR);
                final w6.c_2 payload = ParcelUtils.readTypedObject(data, w6.c_2.CREATOR);
                break;
            case 4:
                final Status status1 = ParcelUtils.readTypedObject(data, Status.CREATOR);
                break;
            case 6:
                final Status status = ParcelUtils.readTypedObject(data, Status.CREATOR);
                break;
            case 7:
                final Status status2 = ParcelUtils.readTypedObject(data, Status.CREATOR);
                final GoogleSignInAccount account = ParcelUtils.readTypedObject(data, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                final l_2 response = ParcelUtils.readTypedObject(data, l_2.CREATOR);
                q_2 client = (q_2) callbacks;
                // The response is not handled inline on this transaction; it is wrapped in an h_2
                // task and posted through the client's b field.
                client.b.post(new h_2(client, response));
                break;
            default:
                return false;
        }

        // Each handled code writes an empty exception header, which the caller's readException
        // consumes before reading any result.
        reply.writeNoException();
        return true;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
