/*
 * Single-method callback; CheckingDialog.run calls onCheck only when a listener has been assigned.
 */
package com.uc.news;

/**
 * CheckingListenner:CheckingDialog在后台线程中执行的检查处理
 */
public interface CheckingDialog$CheckingListenner {

	void onCheck();
}
