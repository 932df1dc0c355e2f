/*
 * Server-side base for a Binder interface that registers itself under a descriptor and routes
 * incoming transactions to handleTransaction, which every subclass must implement. onTransact
 * offers system codes to Binder first and checks the interface token on user codes, which rejects
 * calls from a proxy using another descriptor.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {
   protected BinderStub(String descriptor) {
      this.attachInterface(this, descriptor);
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean handled;
      // Codes above IBinder.LAST_CALL_TRANSACTION are system transactions, so Binder's default
      // handling gets them first.
      if (code > IBinder.LAST_CALL_TRANSACTION) {
         handled = super.onTransact(code, data, reply, flags);
         if (handled) {
            return true;
         }
      } else {
         String descriptor = this.getInterfaceDescriptor();
         data.enforceInterface(descriptor);
      }

      // System codes that Binder did not handle also reach handleTransaction, without a token
      // check.
      handled = this.handleTransaction(code, data, reply, flags);
      return handled;
   }

   protected abstract boolean handleTransaction(int code, Parcel data, Parcel reply, int flags);
}
