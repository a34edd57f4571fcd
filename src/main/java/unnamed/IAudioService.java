/*
 * Playback control contract that AudioServiceStub implements on the serving side and
 * AudioServiceProxy implements for callers. Every method can throw RemoteException because it may
 * be reached across processes. reset returns an int and isPlaying a boolean, and both travel as
 * ints in the reply.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAudioService extends IInterface {
	public abstract  void play() throws  RemoteException;
	public abstract  void pause() throws RemoteException;
	public abstract  void seek(int msec) throws RemoteException;
	public abstract  void playSource(String dataSource, int appid) throws RemoteException;
	public abstract  void stop() throws RemoteException;
	public abstract  int  getCurrentPosition() throws RemoteException;
	public abstract  int  getDuration() throws RemoteException;
	public abstract  int reset() throws RemoteException;
	public abstract  boolean  isPlaying() throws RemoteException;
}
