/*
 * Groups integer constants for parsed fields; MediaSource holds the ad source codes.
 */
package com.vivo.mobilead.parser;

/**
 * description :解析字段
 */
public class ParserField {

    /** 广告来源 */
    public interface MediaSource {
        int VIVO = 1;
    }
}
