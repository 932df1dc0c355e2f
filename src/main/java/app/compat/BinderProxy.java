/*
 * Client-side base for a Binder interface that wraps a remote IBinder and its interface
 * descriptor. Subclasses build a call with newRequest, which writes the descriptor token the
 * receiving stub checks, then pass it to transactAndRead. That method consumes the request parcel
 * and hands back a reply parcel, which the caller must recycle.
 */
package app.compat;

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

   @Override
   public final IBinder asBinder() {
      return this.binder;
   }

   /**
    * The request parcel is recycled on every path, so callers must not reuse it. readException
    * rethrows any exception the remote side wrote into the reply. If a RuntimeException escapes,
    * the reply is recycled before rethrowing.
    */
   protected final Parcel transactAndRead(int code, Parcel parcel) throws RemoteException {
      Parcel reply = Parcel.obtain();

      try {
         this.binder.transact(code, parcel, reply, 0);
         reply.readException();
      } catch (RuntimeException e) {
         reply.recycle();
         throw e;
      } finally {
         parcel.recycle();
      }

      return reply;
   }

   protected final Parcel newRequest() {
      Parcel request = Parcel.obtain();
      request.writeInterfaceToken(this.descriptor);
      return request;
   }
}
