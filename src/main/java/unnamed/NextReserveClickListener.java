/*
 * Handles the reserve button on a channel detail fragment, reading and writing the fragment's
 * state through its static accessors. With the favorite flag off, it builds a TimedRef stamped
 * with the click time around a ProgramState of the fragment's channel and next programme, and
 * passes it to the ReserveManager's addReserveAndTrack. With the flag on, it cancels the reserve
 * keyed by the channel's index and the next programme's size. Both paths show a toast, set the
 * button's selected state and flip the flag.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import galmevel.fragments.CnlDetailFragment;
import galmevel.player.camera.R;

/**
 * 收藏按钮单击监听器
 * 保存当前节目信息到预约数据库
 *
 */
public final class NextReserveClickListener implements View.OnClickListener {

	/**
	 * 持有当前窗口实例的类
	 */
	final CnlDetailFragment fragment;

	/**
	 * 构造函数
	 * @param instance 当前详情窗口实例
	 */
	public NextReserveClickListener(CnlDetailFragment instance) {
		fragment=instance;
	}
	
	/**
	 * Toggles the reserve: adds one when the program is not a favorite, otherwise cancels it. The
	 * button and the fragment flag are updated to match.
	 */
	@Override
	public final void onClick(View v) {
		
		//当前节目是否收藏
		boolean isFav=CnlDetailFragment.isFavorite(fragment);
		// The branch is picked from the fragment flag alone; the reserve store is not asked, so
		// the flag set at the end of each path is what the next click sees.
		if(!isFav){
			//保存节目信息到数据库
			TimedRef reserve = new TimedRef();
			//当前时间（毫秒）
			reserve.time = System.currentTimeMillis();
			//实例化播放状态
			reserve.ref = new ProgramState();
			//实例化当前频道
			reserve.ref.program = CnlDetailFragment.getChannel(fragment);
			//实例化播放切片
			reserve.ref.currentSlot = CnlDetailFragment.getNextProgram(fragment);
			//实例化频道单
			reserve.ref.epg = new Topic();
			//设置频道单id，播放单名称
			reserve.ref.epg.id = CnlDetailFragment.getNextProgram(fragment).programId;
			// getNextProgram must be non-null here, or this throws.
			reserve.ref.epg.name = CnlDetailFragment.getNextProgram(fragment).playUrl;
			CnlDetailFragment.getMainActivity(fragment);
			//添加到预约
			CnlDetailFragment.getApp(fragment).getReserveManager().addReserveAndTrack(reserve);
			//气泡提示，保存成功
			ToastUtil.makeToast(CnlDetailFragment.getMainActivity(fragment), R.string.addpre_sucess, Toast.LENGTH_SHORT).show();
			//更改按钮状态
			CnlDetailFragment.getNextReserveButton(fragment).setSelected(true);
			//设置已收藏
			CnlDetailFragment.setFavorite(fragment, true);
		}else{
			//获取预约管理实例，取消预约
			CnlDetailFragment.getApp(fragment).getReserveManager().cancelReserve(
					CnlDetailFragment.getChannel(fragment).index,
					CnlDetailFragment.getNextProgram(fragment).size);
			
			//气泡提示：取消成功
			ToastUtil.makeToast(CnlDetailFragment.getMainActivity(fragment), R.string.delpre_sucess, Toast.LENGTH_SHORT).show();
			//更改按钮状态
			CnlDetailFragment.getNextReserveButton(fragment).setSelected(false);
			//设置取消收藏
			CnlDetailFragment.setFavorite(fragment, false);
		}

	}

}
