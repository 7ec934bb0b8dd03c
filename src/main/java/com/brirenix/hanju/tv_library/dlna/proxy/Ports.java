/*
 * Candidate proxy ports in the order they are tried; the default equals the first.
 */
package com.brirenix.hanju.tv_library.dlna.proxy;

/**
 * @func 端口配置
 *
 */
public class Ports {

    public static int[] ports = {23023, 10034, 48990};
    public static int defaultPort = 23023;
}
