/*
 * Checks under Robolectric that a BinderProxy subclass and a BinderStub subclass with the same
 * descriptor carry a call in-process. The proxy writes an int into a request made by newRequest,
 * and transactAndRead sends it as code 5. The stub then replies with twice that value. A second
 * case builds the request with a bare Parcel.obtain and expects a SecurityException.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderRoundTripTest {
   private static final String DESCRIPTOR = "app.compat.Doubler";

   // Answers code 5 with twice the int it is sent.
   private static final class Stub extends BinderStub {
      Stub() {
         super(DESCRIPTOR);
      }

      @Override
      protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
         // The stub declines any other code by returning false.
         if (code != 5) {
            return false;
         }
         int value = data.readInt();
         // The reply holds the no-exception header first and the result after it, and doubled
         // reads only the int that follows.
         reply.writeNoException();
         reply.writeInt(value * 2);
         return true;
      }
   }

   private static final class Proxy extends BinderProxy {
      Proxy(IBinder binder) {
         super(binder, DESCRIPTOR);
      }

      int doubled(int value) throws RemoteException {
         Parcel request = newRequest();
         request.writeInt(value);
         Parcel reply = transactAndRead(5, request);
         try {
            return reply.readInt();
         } finally {
            // The caller recycles the reply that transactAndRead returns, even when readInt
            // throws.
            reply.recycle();
         }
      }

      void withoutToken() throws RemoteException {
         // Parcel.obtain skips newRequest, so this request carries no interface token, and the
         // test expects a SecurityException.
         Parcel request = Parcel.obtain();
         request.writeInt(1);
         transactAndRead(5, request);
      }
   }

   @Test
   public void carriesATransactionToTheStubAndBack() throws RemoteException {
      assertEquals(42, new Proxy(new Stub()).doubled(21));
   }

   @Test
   public void refusesARequestWithoutTheInterfaceToken() {
      Proxy proxy = new Proxy(new Stub());
      assertThrows(SecurityException.class, proxy::withoutToken);
   }
}
