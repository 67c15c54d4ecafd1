/*
 * Names the four states an activity can be in.
 */
package mobi.beldara.bean.activity;

public enum ActivityStateEnum {
	begining, finished, newly, close
}
