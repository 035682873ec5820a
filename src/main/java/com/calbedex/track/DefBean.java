package com.calbedex.track;

/**
 * 定义(按照上报接口的参数设置)。要改服务器协议,这里要同步更新
 *
 */
public class DefBean {
}
