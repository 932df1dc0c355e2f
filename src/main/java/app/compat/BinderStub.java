/*
 * Server-side base for a Binder interface that registers itself under a descriptor and routes
 * incoming transactions to handleTransaction. onTransact sends system codes to Binder first and
 * checks the interface token on user codes before dispatching. Subclasses override
 * handleTransaction; the default returns false, so an unrecognised code reports as unhandled.
 */
package app.compat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {
   protected BinderStub(String descriptor) {
      // attachInterface lets queryLocalInterface return this object for the same descriptor within
      // one process.
      this.attachInterface(this, descriptor);
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
      return false;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean handled;
      // Codes above LAST_CALL_TRANSACTION go to Binder first, and user codes must carry a matching
      // interface token.
      if (code > IBinder.LAST_CALL_TRANSACTION) {
         handled = super.onTransact(code, data, reply, flags);
         if (handled) {
            return true;
         }
      } else {
         String descriptor = this.getInterfaceDescriptor();
         data.enforceInterface(descriptor);
      }

      // System codes that Binder did not handle also reach this call, without a token check.
      handled = this.handleTransaction(code, data, reply, flags);
      return handled;
   }
}
