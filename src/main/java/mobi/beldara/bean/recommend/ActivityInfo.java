package mobi.beldara.bean.recommend;

import java.io.Serializable;

/** The party a recommendation links to, as its detail screen needs it. */
public class ActivityInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** "y" when the user has signed up. */
	private String reserved;
	private String remainTime;
	/** begining (sic), newly or finished. */
	private String state;
	/** "close" when it is full. */
	private String status;

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
