/*
 * Groups a chapter name with that chapter's videos.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;
import java.util.List;

//相关视频(按章节).
public class VideoRelatedInfo implements Serializable {

	private String chapter;// 章节名称
	/**
	 * The CourseInfo list is stored and returned by reference without copying and is null until
	 * set.
	 */
	private List<CourseInfo> video_list;// 该章节的视频

	public String getChapter() {
		return chapter;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public List<CourseInfo> getVideo_list() {
		return video_list;
	}

	public void setVideo_list(List<CourseInfo> video_list) {
		this.video_list = video_list;
	}
}
