/*
 * Serializable bean holding one person's name, description and portrait URL, each set and read
 * through a plain getter and setter pair; ShopDetail keeps a list of them.
 */
package mobi.beldara.bean.shop;

import java.io.Serializable;

/** A connoisseur who vouches for a shop. */
public class Daren implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String desc;
	/** Portrait URL. */
	private String img;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
