/*
 * Hosts an EpgController's view for one channel: onCreateView creates the controller with the
 * MainActivity, and every onResume hands it the channel.
 */
package galmevel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import galmevel.player.camera.MainActivity;

import unnamed.EpgController;
import unnamed.VideoInfo;

public class CnlEpgFragment extends Fragment {

	private VideoInfo channel;
	private EpgController epgView;
	private MainActivity activity;

	public CnlEpgFragment(VideoInfo channel) {
		this.channel = channel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		activity = (MainActivity) getActivity();
		// The host must be a MainActivity, which is passed as both constructor arguments.
		epgView = new EpgController(activity, activity);		
		return epgView.getView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on each resume, so the controller receives the channel again whenever the
		// fragment returns to the foreground.
		epgView.setChannel(channel);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();		
	}

	
}
