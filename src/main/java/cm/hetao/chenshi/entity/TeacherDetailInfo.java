/*
 * Holds a teacher's profile, rating, video list and comment list, nesting other entity types as
 * list elements.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;
import java.util.List;

//明师详情.
public class TeacherDetailInfo implements Serializable {

	private String photo;// 头像, 相对 apiBaseUrl 的路径
	private String name;// 姓名
	private String gender;// 性别, "女" 或其它
	/**
	 * A float that reads 0.0 when unset; nothing here limits it to a range.
	 */
	private float stars;// 评分
	/**
	 * Both lists are stored and returned by reference without copying and stay null until set, so
	 * callers check for null before iterating.
	 */
	private List<VideoDetailInfo> videos;// 老师的视频
	private List<TeacherDetailVideoinfo> comments;// 学生留言

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public float getStars() {
		return stars;
	}

	public void setStars(float stars) {
		this.stars = stars;
	}

	public List<VideoDetailInfo> getVideos() {
		return videos;
	}

	public void setVideos(List<VideoDetailInfo> videos) {
		this.videos = videos;
	}

	public List<TeacherDetailVideoinfo> getComments() {
		return comments;
	}

	public void setComments(List<TeacherDetailVideoinfo> comments) {
		this.comments = comments;
	}
}
