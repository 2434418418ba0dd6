/*
 * Carries the advert video's Aliyun video id and the StsInfo credentials needed to play it. Being
 * Serializable, it can be put as an extra in an Intent or Bundle.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//片头广告视频.
/**
 * The advert played before a video: its Aliyun video id and the credentials to play it.
 */
public class AdvertVideoInfo implements Serializable {

	private String aliyun_videoid;// 阿里云视频id, 详情页先播放它
	private StsInfo sts;// 播放用的临时凭证

	public String getAliyun_videoid() {
		return aliyun_videoid;
	}

	public void setAliyun_videoid(String aliyun_videoid) {
		this.aliyun_videoid = aliyun_videoid;
	}

	public StsInfo getSts() {
		return sts;
	}

	public void setSts(StsInfo sts) {
		this.sts = sts;
	}
}
