/*
 * Sends a tap from any of the fragment's three galleries to the provider. The gallery, compared by
 * reference, picks which item list to index and which provider method to call. The position
 * indexes that list directly, so each list must stay in step with its adapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import galmevel.fragments.LabelFragments;

public final class LabelItemClickListener implements AdapterView.OnItemClickListener {

	final LabelFragments fragment;
	public LabelItemClickListener(LabelFragments fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onItemClick(AdapterView parent,View view,int index,long id){
		//如果是栏目列表项被点击。
		if(parent==LabelFragments.getColumnGallery(fragment)){
			LabelFragments.getProvider(fragment).showColumn((Topic)LabelFragments.getColumnItems(fragment).get(index));
		}else if(parent==LabelFragments.getChannelGallery(fragment)){//如果是频道列表项被点击。
			LabelFragments.getProvider(fragment).showChannelDetail((VideoInfo)LabelFragments.getChannelItems(fragment).get(index));
		}else if(parent==LabelFragments.getLabelGallery(fragment)){//如果是标签列表项被点击。
			LabelFragments.getProvider(fragment).showLabel((ErrorInfo)LabelFragments.getLabelItems(fragment).get(index));
		}
	}


	
}
