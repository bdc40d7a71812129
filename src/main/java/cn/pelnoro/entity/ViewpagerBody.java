/*
 * Holds one carousel image url, set only by reflection since there is no setter.
 */
package cn.pelnoro.entity;

/**
 * 
 *@类说明    首页轮播图片
 */
public class ViewpagerBody {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
