/*
 * Holds one product's name, image URL, category, indications and description, read and written
 * through plain accessors.
 */
package org.weldalio.javabean;

public class ProductsBean {
	private String name;//产品名称
	private String imageUrl;//产品图片的网络路径
	private String catagory;//分类的字符串
	private String function;//主治
	private String detail;//简介
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return this.name;
	}
	/**
	 * Stores a URL string, not image data. DisplayDetail writes it into the src attribute of an
	 * img tag.
	 */
	public void setImage(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getImage() {
		return this.imageUrl;
	}
	public void setCatagory(String catagory) {
		this.catagory = catagory;
	}
	public String getCatagory() {
		return this.catagory;
	}
	public void setFunction(String function) {
		this.function=function;
	}
	public String getFunction() {
		return this.function;
	}
	public void setDetail(String detail) {
		this.detail =detail;
	}
	public String getDetail() {
		return this.detail;
	}
	
}
