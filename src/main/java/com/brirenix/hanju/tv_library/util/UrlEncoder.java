/*
 * Form-encodes a string as UTF-8, so a space becomes "+"; on any exception the input is returned
 * unchanged.
 */
package com.brirenix.hanju.tv_library.util;

import java.net.URLEncoder;

public class UrlEncoder {

  public static String encode(String source) {
    try{
      return URLEncoder.encode(source, "utf-8");
    } catch (Exception e){
      return source;
    }
  }
}
