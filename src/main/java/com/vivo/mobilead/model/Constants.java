package com.vivo.mobilead.model;

/**
 * description :常量
 */
public class Constants {

    /** 三方监测事件 */
    public enum AdEventType {SHOW, CLICK, STARTPLAY, PLAYEND}
}
