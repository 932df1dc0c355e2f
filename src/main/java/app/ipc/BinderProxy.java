/*
 * Client-side base for a Binder interface that wraps a remote IBinder and its descriptor.
 * Subclasses start each call with newRequest, which writes the descriptor token, then send it
 * either as a one-way call with sendOneWay or as a blocking call with transactAndRead. Both
 * methods recycle the request parcel, so a request is used once. transactAndRead also recycles the
 * reply, so callers only learn whether the remote side threw.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderProxy implements IInterface {
   private final IBinder binder;

   private final String descriptor;

   protected BinderProxy(IBinder binder, String descriptor) {
      this.binder = binder;
      this.descriptor = descriptor;
   }

   // One-way call with the given transaction code.
   protected final void sendOneWay(int code, Parcel parcel) {
      try {
         // FLAG_ONEWAY: the caller does not wait and no reply parcel is passed.
         this.binder.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
      } catch (RemoteException e) {
         // Declaring a RuntimeException return lets this line read as a throw to the compiler,
         // although sneakyThrow itself never returns.
         throw sneakyThrow(e);
      } finally {
         parcel.recycle();
      }
   }

   @Override
   public final IBinder asBinder() {
      return this.binder;
   }

   protected final Parcel newRequest() {
      Parcel request = Parcel.obtain();
      request.writeInterfaceToken(this.descriptor);
      return request;
   }

   /**
    * readException rethrows an exception the remote side wrote into the reply. The reply is
    * recycled in the finally block, so no reply data is returned.
    */
   protected final void transactAndRead(int code, Parcel parcel) throws RemoteException {
      Parcel reply = Parcel.obtain();

      try {
         this.binder.transact(code, parcel, reply, 0);
         reply.readException();
      } finally {
         parcel.recycle();
         reply.recycle();
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site, so the cast is unchecked and the
      // RemoteException propagates as is.
      throw (T) thrown;
   }
}
