package unnamed;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A topic entry with its related video, image and video list.
 */
public final class Topic implements Serializable {
	
	public int id;
	
	public String name;
	
	public int attention;
	
	/**
	 * The identifier of the corresponding video
	 */
	public int videoId;
	
	public String videoName;
	
	/**  
	 * The heat value of the topic.The greater, the hotter. 
	 */
	public double hot; // heat degree
	
	public String imageUrl;
	public String description;
	public boolean selected;
	public Drawable image = null;
	public ArrayList videos = new ArrayList();
	
	public String category;
	
	/**
	 * Copies every field except description, so the copy's description is always null.
	 */
	public final Topic copy() {
		final Topic topic = new Topic();
		topic.id = this.id;
		topic.name = this.name;
		topic.attention = this.attention;
		topic.videoId = this.videoId;
		topic.videoName = this.videoName;
		topic.hot = this.hot;
		topic.imageUrl = this.imageUrl;
		topic.selected = this.selected;
		topic.category = this.category;
		// The drawable is shared by reference, not duplicated, so both topics show the same image
		// object.
		topic.image = this.image;
		
		// The new list starts empty; clear keeps this safe if defaults change. Only the list is
		// new, its entries are shared.
		topic.videos.clear();
		topic.videos.addAll(videos);
		
		return topic;
	}
	
	@Override
	public final String toString() {
		return "{id=" + id + " ,name=" + name + " ,hot=" + hot
				+ " ,attention=" + attention + " ,videoId=" + videoId
				+ " ,videoName=" + videoName+",imageurl is"+imageUrl+" description "+description+"}";
	}
}
