/*
 * Binder interface for reading today's step count, possibly across processes. A service subclasses
 * Stub and implements getSteps. A client passes the IBinder it receives to asInterface, which
 * gives back the Stub itself within one process and a Proxy otherwise. The Proxy writes the
 * descriptor into a Parcel and transacts TRANSACTION_getSteps. Stub.onTransact checks the
 * descriptor, calls getSteps, then writes an exception marker followed by the int. The Proxy reads
 * those two back in the same order.
 */
package app.stepcounter.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The step service's binder interface (the form AIDL gives it): today's steps.
 */
public interface IStepService extends IInterface {
    int getSteps() throws RemoteException;

    abstract class Stub extends Binder implements IStepService {
        private static final String DESCRIPTOR = "app.stepcounter.service.IStepService";
        static final int TRANSACTION_getSteps = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IStepService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so calls skip
            // marshalling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IStepService) {
                return (IStepService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getSteps) {
                // Throws a SecurityException when the caller wrote a different descriptor.
                data.enforceInterface(DESCRIPTOR);
                int steps = getSteps();
                reply.writeNoException();
                reply.writeInt(steps);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IStepService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getSteps() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSteps, data, reply, 0);
                    // Rethrows any exception the remote side recorded, before the int is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Parcels come from a pool and are returned here even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
