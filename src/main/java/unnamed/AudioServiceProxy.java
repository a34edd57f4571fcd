/*
 * Client side of IAudioService, used when asInterface finds no local object behind the binder.
 * Each method writes the interface token and its arguments into a pooled Parcel, sends it with a
 * fixed transaction code, rethrows any exception the other side wrote, and then reads the result.
 * The codes and argument order must match the switch in AudioServiceStub.onTransact, which unpacks
 * them in the same order. Both Parcels are recycled in finally, even when transact or
 * readException throws.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class AudioServiceProxy implements IAudioService {
	/**
	 * Binder that every transaction is sent to; asBinder returns it unchanged.
	 */
	private IBinder remote;
	
	AudioServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public final IBinder asBinder() {
		return this.remote;
	}
	
	public final void playSource(String dataSource, int appid) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The token lets the stub's enforceInterface reject a parcel that was written for a
			// different interface.
			data.writeInterfaceToken("galmevel.MediaPlay.IAudio");
			data.writeString(dataSource);
			// The string goes first and the int second, and the stub reads them in that same
			// order, so reordering either side breaks the call.
			data.writeInt(appid);
			// Flags of 0 make a blocking two-way call, so the reply holds either the result or an
			// exception that was written into it.
			remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	
	public final void pause() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("galmevel.MediaPlay.IAudio");
			remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	public final void stop() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("galmevel.MediaPlay.IAudio");
			remote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	public final void play() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("galmevel.MediaPlay.IAudio");
			remote.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	public final void seek(int msec) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("galmevel.MediaPlay.IAudio");
			data.writeInt(msec);
			remote.transact(5, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	public final int reset() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("galmevel.MediaPlay.IAudio");
			remote.transact(6, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	
	public final int getDuration() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("galmevel.MediaPlay.IAudio");
			remote.transact(7, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	
	public final boolean isPlaying() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("galmevel.MediaPlay.IAudio");
			remote.transact(8, data, reply, 0);
			reply.readException();
			// The boolean arrives as an int, which the stub writes as 1 or 0; any nonzero value
			// reads as true.
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	
	public final int getCurrentPosition() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("galmevel.MediaPlay.IAudio");
			remote.transact(9, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
