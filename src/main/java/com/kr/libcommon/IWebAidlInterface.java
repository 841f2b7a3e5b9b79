package com.kr.libcommon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface between the web-view process and the main process, written out as the AIDL
 * compiler would generate it from:
 * <pre>
 * interface IWebAidlInterface {
 *     String callFunction(String funName, String procName);
 * }
 * </pre>
 */
public interface IWebAidlInterface extends IInterface {

    /**
     * Runs the named function in the process that serves the binder and returns its answer.
     */
    String callFunction(String funName, String procName) throws RemoteException;

    /**
     * Base class of the serving side (WebViewBinder).
     */
    abstract class Stub extends Binder implements IWebAidlInterface {

        private static final String DESCRIPTOR = "com.kr.libcommon.IWebAidlInterface";

        static final int TRANSACTION_callFunction = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a proxy that transacts
         * with it.
         */
        public static IWebAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IWebAidlInterface) {
                return (IWebAidlInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_callFunction:
                    data.enforceInterface(DESCRIPTOR);
                    String funName = data.readString();
                    String procName = data.readString();
                    String result = this.callFunction(funName, procName);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IWebAidlInterface {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String callFunction(String funName, String procName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(funName);
                    data.writeString(procName);
                    mRemote.transact(Stub.TRANSACTION_callFunction, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
