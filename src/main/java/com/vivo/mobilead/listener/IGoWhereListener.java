/*
 * Callbacks for the two buttons of a dialog, each given press and release coordinates.
 */
package com.vivo.mobilead.listener;

/**
 * description :去哪儿弹窗的按钮回调，带点击坐标
 */
public interface IGoWhereListener {

    void continueButton(int downX, int downY, int upX, int upY);

    void closeButton(int downX, int downY, int upX, int upY);
}
