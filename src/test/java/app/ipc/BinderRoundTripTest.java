/*
 * Checks the BinderProxy helpers against a stub that records what it receives. transactAndRead
 * delivers the code and the value, and it turns an exception written into the reply into a thrown
 * one. The proxy's sendOneWay passes IBinder.FLAG_ONEWAY. A request made without newRequest is
 * refused with a SecurityException.
 */
package app.ipc;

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
   private static final String DESCRIPTOR = "app.ipc.Recorder";

   // Records what it receives; answers with an exception for a negative value.
   private static final class Stub extends BinderStub {
      /**
       * The tests read these fields right after the proxy call returns, so they rely on the stub
       * having run by then.
       */
      int code;
      int flags;
      int value;

      Stub() {
         super(DESCRIPTOR);
      }

      @Override
      protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
         this.code = code;
         this.flags = flags;
         this.value = data.readInt();
         // A call may arrive without a reply parcel, which is why the stub writes a header only
         // when reply is non-null.
         if (reply != null) {
            if (this.value < 0) {
               // A negative value makes the stub answer with an exception instead of the
               // no-exception header.
               reply.writeException(new IllegalArgumentException("negative"));
            } else {
               reply.writeNoException();
            }
         }
         return true;
      }
   }

   private static final class Proxy extends BinderProxy {
      Proxy(IBinder binder) {
         super(binder, DESCRIPTOR);
      }

      void send(int code, int value) throws RemoteException {
         Parcel request = newRequest();
         request.writeInt(value);
         transactAndRead(code, request);
      }

      /**
       * This overload takes ints and hands the built parcel to the inherited sendOneWay(int,
       * Parcel).
       */
      void sendOneWay(int code, int value) {
         Parcel request = newRequest();
         request.writeInt(value);
         sendOneWay(code, request);
      }

      void sendWithoutToken() throws RemoteException {
         // Parcel.obtain leaves out the interface token that newRequest would add.
         Parcel request = Parcel.obtain();
         request.writeInt(1);
         transactAndRead(3, request);
      }
   }

   @Test
   public void carriesATransactionToTheStubAndReadsTheReply() throws RemoteException {
      Stub stub = new Stub();
      Proxy proxy = new Proxy(stub);
      proxy.send(3, 21);
      assertEquals(3, stub.code);
      assertEquals(21, stub.value);
      // The value -1 makes the stub write an IllegalArgumentException, and the test expects the
      // proxy call to rethrow it.
      assertThrows(IllegalArgumentException.class, () -> proxy.send(3, -1));
   }

   @Test
   public void sendOneWaySendsTheGivenCodeOneWay() {
      Stub stub = new Stub();
      new Proxy(stub).sendOneWay(7, 9);
      assertEquals(7, stub.code);
      // One-way delivery shows in the flags the stub records.
      assertEquals(IBinder.FLAG_ONEWAY, stub.flags);
      assertEquals(9, stub.value);
   }

   @Test
   public void refusesARequestWithoutTheInterfaceToken() {
      Proxy proxy = new Proxy(new Stub());
      assertThrows(SecurityException.class, proxy::sendWithoutToken);
   }
}
