package com.ixledex.pullableview;

/**
 * 下拉和上拉刷新都需要继承此类
 */
public interface Pullable {
	/**
	 * 是否可以下拉
	 * 
	 * @return 如果可以下拉 true,否 false
	 */
	boolean canPullDown();

	/**
	 * 判断是否可以上拉
	 * 
	 * @return true如果可以上拉，否则false
	 */
	boolean canPullUp();

}
