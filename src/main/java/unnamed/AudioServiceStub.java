/*
 * Server side of the binder interface. The constructor registers this object under the interface
 * descriptor so that a lookup in the same process finds it. asInterface chooses between that local
 * object and a new AudioServiceProxy, and onTransact decodes codes 1 to 9 into calls on the
 * IAudioService methods that a subclass such as AudioServiceBinder supplies. Each result is
 * written after writeNoException, so the proxy's readException passes before it reads the value.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AudioServiceStub extends Binder implements IAudioService {
	
	public AudioServiceStub() {
		this.attachInterface(this, "galmevel.MediaPlay.IAudio");
	}

	/**
	 * Returns null for a null binder and the object itself when the descriptor is registered
	 * locally; otherwise it wraps the binder in a proxy, so callers in the same process skip
	 * parceling.
	 */
	public static IAudioService asInterface(IBinder obj){
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("galmevel.MediaPlay.IAudio");
		if (((iin != null) && (iin instanceof IAudioService))) {
			return ((IAudioService)iin);
		}
		return new AudioServiceProxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code){
		// The framework sends this descriptor query without a token, so no interface check is
		// applied here.
		case INTERFACE_TRANSACTION:
		{
			reply.writeString("galmevel.MediaPlay.IAudio");
			return true;
		}
		case 1:
		{
			data.enforceInterface("galmevel.MediaPlay.IAudio");
			playSource(data.readString(), data.readInt());
			reply.writeNoException();
			return true;
		}
		case 2:
		{
			data.enforceInterface("galmevel.MediaPlay.IAudio");
			pause();
			reply.writeNoException();
			return true;
		}
		case 3:
		{
			data.enforceInterface("galmevel.MediaPlay.IAudio");
			stop();
			reply.writeNoException();
			return true;
		}
		case 4:
		{
			data.enforceInterface("galmevel.MediaPlay.IAudio");
			play();
			reply.writeNoException();
			return true;
		}
		case 5:
		{
			data.enforceInterface("galmevel.MediaPlay.IAudio");
			seek(data.readInt());
			reply.writeNoException();
			return true;
		}
		case 6:
		{
			data.enforceInterface("galmevel.MediaPlay.IAudio");
			int _result = reset();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 7:
		{
			data.enforceInterface("galmevel.MediaPlay.IAudio");
			int _result = getDuration();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 8:
		{
			data.enforceInterface("galmevel.MediaPlay.IAudio");
			boolean _result = isPlaying();
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case 9:
		{
			data.enforceInterface("galmevel.MediaPlay.IAudio");
			int _result = getCurrentPosition();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		}
		// Codes outside 1 to 9 fall through to Binder's own handling.
		return super.onTransact(code, data, reply, flags);
	}
}
