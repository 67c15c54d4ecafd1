package mobi.beldara.bean.common;

import java.io.Serializable;

/** A picture with its caption, as the backend lists them for a shop or a recommendation. */
public class Photo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String img;
	private String txt;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}
}
